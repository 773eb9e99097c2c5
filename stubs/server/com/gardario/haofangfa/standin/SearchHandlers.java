/*
 * Stand-in for the app's backend server, written from the app's calls: search. Hot words (the data file's
 * searchHotWords, by search type: 3 talk show, 1 courses), the member's search history (each search of a member
 * is recorded under its type, the latest first) and its clearing, suggestions as one types, the talk-show and
 * course results, the search inside a course or a package and the member-library search. Field names are those
 * of the app's beans (SearchHotAndRecordBean, SearchMathPromptWordBean, SearchMathPrompTalkListBean,
 * SearchMathPrompMoreClassListBean, SearchClassBean, SearchChapterBean, SearchCardIdChapterBean,
 * MemberSearchResultBean).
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

final class SearchHandlers {

    /** The most keywords a member's history keeps per type. */
    private static final int HISTORY_SIZE = 10;

    private final Store store;
    private final CourseHandlers courses;
    /** The course keys a member has left, by member userid (seeded by the members entry's chapterKeys). */
    private final Map<Integer, Integer> keys = new HashMap<>();
    /** member userid -> search type -> keywords, the latest first. */
    private final Map<Integer, Map<Integer, LinkedList<String>>> history = new HashMap<>();

    private SearchHandlers(Store store, CourseHandlers courses) {
        this.store = store;
        this.courses = courses;
    }

    static void register(StandInServer server, Store store, CourseHandlers courses) {
        SearchHandlers handlers = new SearchHandlers(store, courses);
        server.on("search/hot/keyword", handlers::hotAndHistory);
        server.on("search/member/keyword/clean", handlers::cleanHistory);
        server.signed("search/searchHotKeyword", handlers::hotWords);
        server.signed("search/searchOnlineHotKeyword", request -> handlers.hotWords(null));
        server.on("search/match/prompt/word/talkshow", handlers::talkshowPrompts);
        server.on("search/match/prompt/word/course", handlers::coursePrompts);
        server.on("search/match/talkshow", handlers::talkshowResults);
        server.on("search/match/course/202608", handlers::courseResults);
        server.signed("search/course", handlers::courseSearch);
        server.on("search/searchChapter", handlers::courseChapterSearch);
        server.on("talkshow/card/chapter/search/page", handlers::packageChapterSearch);
        server.on("vip/querySearchMyVip", handlers::memberLibrarySearch);
        server.on("vipPay/exchangeChapter", handlers::unlockWithKeys);
    }

    private List<String> hotList(String type) {
        List<String> words = new ArrayList<>();
        for (JsonElement word : store.seed.getAsJsonObject("searchHotWords").getAsJsonArray(type)) {
            words.add(word.getAsString());
        }
        return words;
    }

    private LinkedList<String> historyOf(Member member, int type) {
        return history.computeIfAbsent(member.userid, id -> new HashMap<>())
                .computeIfAbsent(type, key -> new LinkedList<>());
    }

    /** A member's search of keywords under type goes first in the history. */
    private String searched(Request request, int type) {
        String keywords = request.get("keywords");
        if (keywords.isEmpty()) {
            throw new Failure(4, "请输入搜索内容");
        }
        Member member = request.memberOrNull();
        if (member != null) {
            LinkedList<String> words = historyOf(member, type);
            words.remove(keywords);
            words.addFirst(keywords);
            while (words.size() > HISTORY_SIZE) {
                words.removeLast();
            }
        }
        return keywords;
    }

    /** keywords in text marked as the result lists show it (the bean's nameHtml). */
    private static String marked(String text, String keywords) {
        return text.replace(keywords, "<font color='#FD5A35'>" + keywords + "</font>");
    }

    private Map<String, Object> hotAndHistory(Request request) {
        int type = request.intOf("type", 3);
        Member member = request.memberOrNull();
        return ok("data", object("hotList", hotList(String.valueOf(type)),
                "recordList", member == null ? List.of() : new ArrayList<>(historyOf(member, type))));
    }

    private Map<String, Object> cleanHistory(Request request) {
        historyOf(request.member(), request.intOf("type", 3)).clear();
        return ok();
    }

    private Map<String, Object> hotWords(Request request) {
        return ok("data", hotList(request == null ? "3" : String.valueOf(request.intOf("type", 3))));
    }

    /** The talk-show chapters whose name holds keywords, the newest first. */
    private List<Chapter> talkshowMatches(String keywords) {
        List<Chapter> found = new ArrayList<>();
        for (Chapter chapter : courses.chaptersOf(CourseHandlers.TALKSHOW)) {
            if (!keywords.isEmpty() && chapter.chaptername.contains(keywords)) {
                found.add(0, chapter);
            }
        }
        return found;
    }

    private Map<String, Object> talkshowPrompts(Request request) {
        List<String> words = new ArrayList<>();
        for (Chapter chapter : talkshowMatches(request.get("keywords"))) {
            words.add(chapter.chaptername);
        }
        return ok("data", words);
    }

    private Map<String, Object> coursePrompts(Request request) {
        List<String> words = new ArrayList<>();
        String keywords = request.get("keywords");
        for (Course course : store.courses.values()) {
            if (!keywords.isEmpty() && course.name.contains(keywords)) {
                words.add(course.name);
            }
        }
        for (Chapter chapter : talkshowMatches(keywords)) {
            words.add(chapter.chaptername);
        }
        return ok("data", words);
    }

    private Map<String, Object> talkshowResults(Request request) {
        String keywords = searched(request, 3);
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : talkshowMatches(keywords)) {
            list.add(object("id", chapter.id, "nameHtml", marked(chapter.chaptername, keywords),
                    "chapterDuration", chapter.chapterduration, "createTime", chapter.createDay + " 08:00:00",
                    "playTotal", chapter.playTotal));
        }
        int limit = request.intOf("limit", 10);
        return ok("data", object("name", "知识脱口秀", "desc", "每周更新的家庭教育脱口秀", "img", "img/course/1.png",
                "speakerName", "林老师、周老师", "saleNum", 5000, "updateInfo", 52,
                "pageUtils", object("pageSize", limit, "totalCount", list.size(),
                        "list", StandInServer.page(list, request.intOf("page", 1), limit))));
    }

    private Map<String, Object> courseRow(Course course, String keywords) {
        return object("id", course.id, "nameHtml", marked(course.name, keywords), "name", course.name,
                "speakerNameHtml", course.speakerName, "speakerName", course.speakerName, "img", course.imgpath,
                "price", courses.price(course), "chapterNum", courses.chaptersOf(course.id).size(),
                "saleNum", course.saleNum);
    }

    /** Packages and courses whose name holds keywords, and courses with chapters whose name holds it. */
    private Map<String, Object> courseResults(Request request) {
        String keywords = searched(request, 1);
        List<Object> cards = new ArrayList<>();
        List<Object> courseList = new ArrayList<>();
        List<Object> chapterCourses = new ArrayList<>();
        for (Course course : store.courses.values()) {
            if (course.name.contains(keywords)) {
                (courses.isPackage(course) ? cards : courseList).add(courseRow(course, keywords));
            }
            List<Object> chapters = new ArrayList<>();
            for (Chapter chapter : store.chapters) {
                if (chapter.courseId == course.id && chapter.chaptername.contains(keywords)) {
                    chapters.add(object("id", chapter.id, "nameHtml", marked(chapter.chaptername, keywords),
                            "chapterDuration", chapter.chapterduration, "playTotal", chapter.playTotal));
                }
            }
            if (!chapters.isEmpty()) {
                Map<String, Object> row = courseRow(course, keywords);
                row.put("matchSearchChapterList", chapters);
                chapterCourses.add(row);
            }
        }
        return ok("data", object("matchSearchCourseToCardList", cards, "matchSearchCourseToCourseList", courseList,
                "matchSearchCourseToChapterList", chapterCourses));
    }

    /** The older search: packages, courses and chapters whose name holds keywords. */
    private Map<String, Object> courseSearch(Request request) {
        String keywords = searched(request, 1);
        List<Object> cards = new ArrayList<>();
        List<Object> courseList = new ArrayList<>();
        List<Object> chapters = new ArrayList<>();
        int position = 0;
        for (Course course : store.courses.values()) {
            if (!course.name.contains(keywords)) {
                continue;
            }
            if (courses.isPackage(course)) {
                Map<String, Object> card = courses.packageEntity(course);
                card.put("position", position++);
                card.put("logoUrl", course.imgpath);
                cards.add(card);
            } else {
                Map<String, Object> info = courses.courseEntity(course);
                info.put("position", position++);
                info.put("logoUrl", course.imgpath);
                courseList.add(info);
            }
        }
        for (Chapter chapter : store.chapters) {
            if (chapter.chaptername.contains(keywords)) {
                chapters.add(object("id", chapter.id, "position", position++, "chaptername", chapter.chaptername,
                        "chapterdesc", "", "chapterprice", 0, "chaptertype", chapter.chaptertype,
                        "chaptersalenumber", chapter.playTotal, "imgpath", chapter.imgpath,
                        "videopath", chapter.videopath, "logoUrl", chapter.imgpath,
                        "wfSpeakerEntity", object("speakername", chapter.speakerName)));
            }
        }
        return ok("vipCardlist", cards, "courseInfolist", courseList, "courseChapterlist", chapters);
    }

    /** The chapters of courseId whose name holds keywords, with the member's progress. */
    private Map<String, Object> courseChapterSearch(Request request) {
        String keywords = request.get("keywords");
        if (keywords.isEmpty()) {
            throw new Failure(4, "请输入搜索内容");
        }
        Member member = request.memberOrNull();
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : courses.chaptersOf(request.intOf("courseId", -1))) {
            if (chapter.chaptername.contains(keywords)) {
                Map<String, Object> item = courses.chapterEntity(member, chapter);
                item.put("chapterprice", "0");
                item.put("speakerEntity", object("speakername", chapter.speakerName));
                list.add(item);
            }
        }
        return ok("courseChapterlist", list);
    }

    /** The chapters of package cardId's courses whose name holds keywords, by page of 10. */
    private Map<String, Object> packageChapterSearch(Request request) {
        String keywords = request.get("keywords");
        if (keywords.isEmpty()) {
            throw new Failure(4, "请输入搜索内容");
        }
        Member member = request.memberOrNull();
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : courses.chaptersOf(request.intOf("cardId", -1))) {
            if (chapter.chaptername.contains(keywords)) {
                list.add(courses.chapterEntity(member, chapter));
            }
        }
        return ok("data", object("pageSize", 10, "totalCount", list.size(),
                "list", StandInServer.page(list, request.intOf("page", 1), 10)));
    }

    /** The price of a chapter of the member library bought singly (pay/submitOrder20 type 2), in yuan. */
    static final int CHAPTER_PRICE = 1;

    /** The keys a chapter of the member library takes to unlock. */
    private static final int KEYS_PER_CHAPTER = 1;

    private int keysOf(Member member) {
        return keys.computeIfAbsent(member.userid, id -> {
            for (com.google.gson.JsonObject seeded : store.seedList("members", "telephone", member.telephone)) {
                return seeded.has("chapterKeys") ? seeded.get("chapterKeys").getAsInt() : 0;
            }
            return 0;
        });
    }

    /** The talk-show chapters whose name holds keywords, with the member's keys, coins and progress. */
    private Map<String, Object> memberLibrarySearch(Request request) {
        Member member = request.member();
        String keywords = searched(request, 3);
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : talkshowMatches(keywords)) {
            Map<String, Object> item = courses.chapterEntity(member, chapter);
            item.put("chapterprice", String.valueOf(CHAPTER_PRICE));
            item.put("keyNumbers", KEYS_PER_CHAPTER);
            list.add(item);
        }
        return ok("cardNum", String.valueOf(keysOf(member)), "coins", member.coins, "list", list);
    }

    /** Unlocks chapterId (type 2) for the member with the member's keys. */
    private Map<String, Object> unlockWithKeys(Request request) {
        Member member = request.member();
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        if (request.intOf("type", -1) != 2 || chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        if (courses.mayHear(member, chapter)) {
            throw new Failure(4, "该章节已解锁");
        }
        if (keysOf(member) < KEYS_PER_CHAPTER) {
            throw new Failure(4, "课程钥匙不足");
        }
        keys.put(member.userid, keysOf(member) - KEYS_PER_CHAPTER);
        member.unlockedChapters.add(chapter.id);
        return ok();
    }
}
