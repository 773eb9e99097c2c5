/*
 * Stand-in for the app's backend server, written from the app's calls: what the start and the Home and
 * Good-courses tabs load (global parameters, version, splash ad, chapter categories and pages, the home and course
 * home pages, ad popups) and the member's play log. Field names are those of the app's beans (MainUrlBean,
 * VersionBean, SplashBean, TalkMemberClassCategoryBean, MemberClassGroupBean, TalkShowHomeMemberBean,
 * MoreClassBean, AdPopupBean, PlayLogBean, PlayLogListPagerBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Course;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ContentHandlers {

    /** Chapters in a page of talkshow/ids/chapter/page and play logs in a page of course/playLogListPage. */
    private static final int PAGE_SIZE = 10;

    private final Store store;

    private ContentHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        ContentHandlers handlers = new ContentHandlers(store);
        server.on("indexRecommend/globalParam", request -> handlers.seedObject("globalParam"));
        server.on("chapter/category/list", handlers::categories);
        server.on("talkshow/ids/chapter/page", handlers::chapterPage);
        server.on("homepage/talkshow/20230612", handlers::talkshowHome);
        server.on("homepage/course/20230612", handlers::courseHome);
        server.signed("popupWindow/get/20230612", handlers::popups);
        server.on("talkshow/popupWindow/click", handlers::popupClick);
        server.on("course/playLog", handlers::lastPlayed);
        server.signed("course/playLogListPage", handlers::playLogPage);
        server.signed("course/savePlayLog", handlers::savePlayLog);
    }

    /** The fields of the data file's object name, in the envelope. */
    private Map<String, Object> seedObject(String name) {
        Map<String, Object> answer = ok();
        for (Map.Entry<String, JsonElement> field : store.seed.getAsJsonObject(name).entrySet()) {
            answer.put(field.getKey(), field.getValue());
        }
        return answer;
    }

    private Map<String, Object> categories(Request request) {
        List<Object> list = new ArrayList<>();
        for (JsonObject category : store.seedList("categories", null, null)) {
            int id = category.get("id").getAsInt();
            int chapters = 0;
            for (Chapter chapter : store.chapters) {
                chapters += chapter.categoryId == id ? 1 : 0;
            }
            list.add(object("id", id, "name", category.get("name").getAsString(), "keyNumbers", chapters));
        }
        return ok("data", list);
    }

    /**
     * The chapters of a category (all when chapterCategoryId is empty), of groupChapterIds when given, learned
     * (learnedType 1) or not (2) by the member; newest first (order 1), oldest first (order 0) or most played
     * first (orderType 1). chapterId is the cursor: type 2 gives the page after it, type 1 the page before it,
     * no cursor the first page.
     */
    private Map<String, Object> chapterPage(Request request) {
        Member member = request.memberOrNull();
        String category = request.get("chapterCategoryId");
        List<String> ids = Arrays.asList(request.get("groupChapterIds").split(","));
        int learned = request.intOf("learnedType", 0);
        List<Chapter> chapters = new ArrayList<>();
        for (Chapter chapter : store.chapters) {
            boolean heard = member != null && member.playLogs.containsKey(chapter.id);
            if ((category.isEmpty() || category.equals(String.valueOf(chapter.categoryId)))
                    && (request.get("groupChapterIds").isEmpty() || ids.contains(String.valueOf(chapter.id)))
                    && !(learned == 1 && !heard) && !(learned == 2 && heard)) {
                chapters.add(chapter);
            }
        }
        Comparator<Chapter> byDay = Comparator.comparing((Chapter chapter) -> chapter.createDay)
                .thenComparingInt(chapter -> chapter.id);
        if (request.intOf("orderType", 0) == 1) {
            chapters.sort(Comparator.comparingInt((Chapter chapter) -> chapter.playTotal).reversed());
        } else {
            chapters.sort(request.intOf("order", 1) == 0 ? byDay : byDay.reversed());
        }
        int cursor = -1;
        for (int i = 0; i < chapters.size(); i++) {
            cursor = request.get("chapterId").equals(String.valueOf(chapters.get(i).id)) ? i : cursor;
        }
        int from = 0;
        int to = Math.min(PAGE_SIZE, chapters.size());
        if (cursor >= 0 && request.intOf("type", 0) == 1) {
            from = Math.max(0, cursor - PAGE_SIZE);
            to = cursor;
        } else if (cursor >= 0) {
            from = cursor + 1;
            to = Math.min(chapters.size(), from + PAGE_SIZE);
        }
        List<Object> page = new ArrayList<>();
        for (Chapter chapter : chapters.subList(from, to)) {
            page.add(chapterItem(chapter));
        }
        return ok("data", object("totalCount", chapters.size(), "vipChapters", page));
    }

    /**
     * The Home tab's header: the newest chapter, the home banners, the recommended chapters, whether the member
     * may still claim the free membership, and (once) that the member's membership has ended.
     */
    private Map<String, Object> talkshowHome(Request request) {
        Member member = request.memberOrNull();
        Chapter newest = null;
        List<Object> recommended = new ArrayList<>();
        for (Chapter chapter : store.chapters) {
            if (newest == null || chapter.createDay.compareTo(newest.createDay) > 0) {
                newest = chapter;
            }
            if (chapter.recommend) {
                recommended.add(chapterItem(chapter));
            }
        }
        boolean expired = member != null && member.vipEnd != null && !member.isVip() && !member.expiredNoticeSent;
        if (expired) {
            member.expiredNoticeSent = true;
        }
        return ok("data", object(
                "recentRecommendTitle", store.seed.get("recentRecommendTitle").getAsString(),
                "claimFreeVipStatus", member != null && !member.freeVipClaimed ? 1 : 0,
                "vipExpiredPopUpWindow", expired ? 1 : 0,
                "chapterEntity", newest == null ? null : chapterItem(newest),
                "adList", store.seedList("banners", "position", "home"),
                "recentRecommendChapterEntityList", recommended));
    }

    /** The Good-courses tab: its banners and the course sections of the data file. */
    private Map<String, Object> courseHome(Request request) {
        List<Object> sections = new ArrayList<>();
        for (JsonObject section : store.seedList("courseSections", null, null)) {
            List<Object> courses = new ArrayList<>();
            for (JsonElement id : section.getAsJsonArray("courseIds")) {
                Course course = store.courses.get(id.getAsInt());
                courses.add(object("goodsId", String.valueOf(course.id), "goodsSort", String.valueOf(course.sort),
                        "goodsName", course.name, "goodsImgUrl", course.imgpath, "speakerName", course.speakerName,
                        "saleNum", course.saleNum));
            }
            sections.add(object("indexTypeName", section.get("indexTypeName").getAsString(),
                    "displaytype", section.get("displaytype").getAsInt(), "recommendCourseList", courses));
        }
        return ok("data", object(
                "haofangfaDownloadRedirectStatus", store.seed.get("haofangfaDownloadRedirectStatus").getAsInt(),
                "adList", store.seedList("banners", "position", "good"),
                "recommendTypeList", sections));
    }

    /** The ad popups of a tab (position 1 Home, 2 Good courses, 3 My) that the member has not clicked or closed. */
    private Map<String, Object> popups(Request request) {
        Member member = request.memberOrNull();
        List<JsonObject> popups = new ArrayList<>();
        for (JsonObject popup : store.seedList("popups", "position", request.get("position"))) {
            if (member == null || !member.seenPopups.contains(popup.get("id").getAsInt())) {
                popups.add(popup);
            }
        }
        return ok("popupWindows", popups);
    }

    /** A popup clicked (type 1) or closed (type 2): it is not shown to the member again. */
    private Map<String, Object> popupClick(Request request) {
        Member member = request.member();
        int id = request.intOf("windowId", -1);
        if (store.seedList("popups", "id", String.valueOf(id)).isEmpty()) {
            throw new Failure(4, "弹窗不存在");
        }
        member.seenPopups.add(id);
        return ok();
    }

    /** The chapter the member played last, at the top level; no chapter for a member who played none. */
    private Map<String, Object> lastPlayed(Request request) {
        Member member = request.member();
        Chapter last = null;
        for (int id : member.playLogs.keySet()) {
            last = store.chapter(id);
        }
        return last == null ? ok() : ok("chapterId", last.id, "chapterName", last.chaptername,
                "speakerImage", last.speakerImage, "videoPath", last.videopath);
    }

    /** The member's played chapters, the last played first, by page. */
    private Map<String, Object> playLogPage(Request request) {
        Member member = request.member();
        List<Object> logs = new ArrayList<>();
        for (Map.Entry<Integer, Long> log : member.playLogs.entrySet()) {
            Map<String, Object> chapter = chapterItem(store.chapter(log.getKey()));
            LocalDateTime played = LocalDateTime.ofInstant(Instant.ofEpochMilli(log.getValue()), ZoneId.systemDefault());
            chapter.put("lastStudyDayDate", played.format(Store.DAY));
            chapter.put("lastStudyDayTimeMinute", String.valueOf(member.studySeconds
                    .getOrDefault(played.toLocalDate().toString(), Map.of()).getOrDefault(log.getKey(), 0) / 60));
            logs.add(0, object("chapter", chapter));
        }
        return ok("chapterPlayRecordList", object("pageSize", PAGE_SIZE,
                "list", StandInServer.page(logs, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** The member plays chapterId: it becomes the last played and counts one more play. */
    private Map<String, Object> savePlayLog(Request request) {
        Member member = request.member();
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        member.playLogs.remove(chapter.id);
        member.playLogs.put(chapter.id, System.currentTimeMillis());
        chapter.playTotal++;
        return ok();
    }

    /** A chapter under the names of the chapter beans; new when made in the last seven days. */
    private static Map<String, Object> chapterItem(Chapter chapter) {
        boolean isNew = !LocalDate.parse(chapter.createDay).isBefore(LocalDate.now().minusDays(7));
        return object("id", chapter.id, "chaptername", chapter.chaptername,
                "chapterduration", chapter.chapterduration, "chaptertype", chapter.chaptertype,
                "videopath", chapter.videopath, "imgpath", chapter.imgpath, "speakerName", chapter.speakerName,
                "speakerImage", chapter.speakerImage, "createDay", chapter.createDay, "isNew", isNew ? 1 : 0,
                "playTotal", chapter.playTotal);
    }
}
