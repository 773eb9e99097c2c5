/*
 * Stand-in for the app's backend server, written from the app's calls: downloads. The chapters of a course that
 * may be downloaded, by page, with the size of their file (the file under stubs/server/files/ that the app then
 * fetches), the member's download records (course/saveDownload) and how many chapters of a course the member has
 * downloaded. Field names are those of the app's beans (DownloadChapterMoreBean, DownloadChapterTotalBean,
 * SimpleBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Course;
import com.gardario.haofangfa.standin.Store.Member;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class DownloadHandlers {

    /** Chapters in a page of chapter/download/chapter/all/page. */
    private static final int PAGE_SIZE = 10;

    private final Store store;
    /** member userid -> the chapters the member downloaded, in the order of their first download. */
    private final Map<Integer, Set<Integer>> downloads = new HashMap<>();

    private DownloadHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        DownloadHandlers handlers = new DownloadHandlers(store);
        server.on("chapter/download/chapter/all/page", handlers::chapterPage);
        server.on("chapter/download/chapter/total", handlers::total);
        server.signed("course/saveDownload", handlers::saveDownload);
    }

    /** The chapters of courseId with a file to download, in the course's order, by page. */
    private Map<String, Object> chapterPage(Request request) {
        Course course = course(request);
        List<Object> list = new ArrayList<>();
        int order = 0;
        for (Chapter chapter : store.chapters) {
            if (chapter.courseId == course.id) {
                order++;
                list.add(object("id", chapter.id, "courseId", course.id, "courseName", course.name,
                        "courseImgUrl", course.imgpath, "chapterName", chapter.chaptername,
                        "chapterDuration", chapter.chapterduration, "imgPath", chapter.imgpath,
                        "videoPath", chapter.videopath, "fileSize", fileSize(chapter.videopath), "orderNum", order,
                        "speakerName", chapter.speakerName, "speakerImage", chapter.speakerImage));
            }
        }
        return ok("data", object("pageSize", PAGE_SIZE,
                "list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** How many chapters of courseId the member has downloaded (0 for a guest). */
    private Map<String, Object> total(Request request) {
        Course course = course(request);
        Member member = request.memberOrNull();
        int count = 0;
        for (int id : member == null ? new LinkedHashSet<Integer>() : mine(member)) {
            count += store.chapter(id).courseId == course.id ? 1 : 0;
        }
        return ok("data", object("downloadChapterTotal", count));
    }

    /** Records that the member downloads chapterId: a member or the owner of the chapter's course may. */
    private Map<String, Object> saveDownload(Request request) {
        Member member = request.member();
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        if (!member.isVip() && !member.ownedCourses.contains(chapter.courseId)) {
            throw new Failure(4, "下载权益仅对知识脱口秀VIP开放");
        }
        mine(member).add(chapter.id);
        return ok();
    }

    private Set<Integer> mine(Member member) {
        return downloads.computeIfAbsent(member.userid, id -> new LinkedHashSet<>());
    }

    private Course course(Request request) {
        Course course = store.courses.get(request.intOf("courseId", -1));
        if (course == null) {
            throw new Failure(4, "课程不存在");
        }
        return course;
    }

    /** The length of the served file at path, in bytes; 0 when there is none. */
    private static long fileSize(String path) {
        try (InputStream in = DownloadHandlers.class.getResourceAsStream("/files/" + path)) {
            return in == null ? 0 : in.readAllBytes().length;
        } catch (IOException e) {
            return 0;
        }
    }
}
