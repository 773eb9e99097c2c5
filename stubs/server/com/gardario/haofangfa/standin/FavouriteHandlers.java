/*
 * Stand-in for the app's backend server, written from the app's calls: the member's favourites (courses type 1,
 * chapters type 2, packages type 3), added from the details page and the players, listed and removed on the
 * favourites screen, and listed as the players' favourite-chapter playlist. Field names are those of the app's
 * beans (AddCollectionBean, CollectionBean, PlayChapterPageListBean). The favourites live on Store.Member, where
 * the details and chapter answers read them.
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Course;
import com.gardario.haofangfa.standin.Store.Member;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

final class FavouriteHandlers {

    private final Store store;
    private final CourseHandlers courses;

    private FavouriteHandlers(Store store, CourseHandlers courses) {
        this.store = store;
        this.courses = courses;
    }

    static void register(StandInServer server, Store store, CourseHandlers courses) {
        FavouriteHandlers handlers = new FavouriteHandlers(store, courses);
        server.signed("favorite/add", handlers::add);
        server.signed("favorite/del", handlers::remove);
        server.signed("favorite/list", handlers::list);
        server.on("favorites/chapterList/android", handlers::chapterPlaylist);
    }

    /** Whether foreignId names an item of type (1 course, 2 chapter, 3 package). */
    private boolean exists(int type, int id) {
        Course course = store.courses.get(id);
        switch (type) {
            case 1:
                return course != null && !courses.isPackage(course);
            case 2:
                return store.chapter(id) != null;
            case 3:
                return course != null && courses.isPackage(course);
            default:
                return false;
        }
    }

    /** Adds foreignId to the member's favourites of type, or removes it when it is there: collection tells which. */
    private Map<String, Object> add(Request request) {
        Member member = request.member();
        int type = request.intOf("type", -1);
        int id = request.intOf("foreignId", -1);
        if (!exists(type, id)) {
            throw new Failure(4, "收藏的内容不存在");
        }
        LinkedHashSet<Integer> ids = member.favourites.computeIfAbsent(type, key -> new LinkedHashSet<>());
        boolean added = ids.add(id);
        if (!added) {
            ids.remove(id);
        }
        return ok("collection", added ? 1 : 0);
    }

    /** Removes the favourites collectionId (ids joined by commas) of the types at the same places. */
    private Map<String, Object> remove(Request request) {
        Member member = request.member();
        String[] ids = request.get("collectionId").split(",");
        String[] types = request.get("type").split(",");
        if (request.get("collectionId").isEmpty() || ids.length != types.length) {
            throw new Failure(4, "请选择要删除的收藏");
        }
        for (int i = 0; i < ids.length; i++) {
            LinkedHashSet<Integer> favourites = member.favourites.get(Integer.parseInt(types[i].trim()));
            if (favourites == null || !favourites.remove(Integer.parseInt(ids[i].trim()))) {
                throw new Failure(4, "收藏不存在");
            }
        }
        return ok();
    }

    /** The member's favourites of type, the latest first. */
    private Map<String, Object> list(Request request) {
        Member member = request.member();
        int type = request.intOf("type", -1);
        List<Object> list = new ArrayList<>();
        for (int id : member.favourites.getOrDefault(type, new LinkedHashSet<>())) {
            Map<String, Object> item = object("type", type, "foreignid", id);
            if (type == 2) {
                Chapter chapter = store.chapter(id);
                item.put("courseChapterEntity", object("id", chapter.id, "chaptername", chapter.chaptername,
                        "chaptertype", chapter.chaptertype, "chapterduration", chapter.chapterduration,
                        "imgpath", chapter.imgpath, "videopath", chapter.videopath, "playTotal", chapter.playTotal));
            } else if (type == 1) {
                item.put("courseInfoEntity", courses.courseEntity(store.courses.get(id)));
            } else {
                item.put("vipCardEntity", courses.packageEntity(store.courses.get(id)));
            }
            list.add(0, item);
        }
        return ok("resultList", list);
    }

    /** The member's favourite chapters as the players' playlist, in the order they were added. */
    private Map<String, Object> chapterPlaylist(Request request) {
        Member member = request.member();
        List<Object> list = new ArrayList<>();
        int orderNum = 1;
        for (int id : member.favourites.getOrDefault(2, new LinkedHashSet<>())) {
            Chapter chapter = store.chapter(id);
            Course course = store.courses.get(chapter.courseId);
            list.add(object("id", chapter.id, "courseId", chapter.courseId, "chapterName", chapter.chaptername,
                    "chapterDuration", chapter.chapterduration, "courseName", course == null ? "" : course.name,
                    "courseImgUrl", course == null ? "" : course.imgpath, "imgPath", chapter.imgpath,
                    "videopath", chapter.videopath, "orderNum", orderNum++,
                    "playPlan", CourseHandlers.playPlan(member, chapter),
                    "speakerEntity", object("speakername", chapter.speakerName, "speakerimage", chapter.speakerImage)));
        }
        return ok("data", list);
    }
}
