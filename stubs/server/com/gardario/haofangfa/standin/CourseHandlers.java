/*
 * Stand-in for the app's backend server, written from the app's calls: course and package browsing (details,
 * chapter pages, package contents, chapter ownership), the member's own course categories, course PDFs and
 * chapter tests. Field names are those of the app's beans (CourseDetailsBean, CoursePackageDetailsBean,
 * ChapterPageBean, MemberBelongBean, CourseChapterListPageBean, ClassManagerListBean, FilePDFPreviewBean,
 * TestQuestionBean, ...). A package is a course of sort 3 whose courses the data file's coursePackages lists;
 * course id 1000 is the talk-show library, whose chapters members may hear.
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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CourseHandlers {

    /** The course id of the talk-show library. */
    static final int TALKSHOW = 1000;

    private final Store store;
    /** The member's own course categories, by member userid; the first holds every owned course. */
    private final Map<Integer, List<Cate>> cates = new HashMap<>();
    private int nextCateId = 1;

    private CourseHandlers(Store store) {
        this.store = store;
    }

    static CourseHandlers register(StandInServer server, Store store) {
        CourseHandlers handlers = new CourseHandlers(store);
        server.on("course/courseInfo", handlers::courseInfo);
        server.signed("course/vipCard", handlers::packageInfo);
        server.on("talkshow/chapter/page", handlers::chapterPage);
        server.on("vip/chapterBelong", handlers::chapterBelong);
        server.on("order/courseChapterByPage/20240304", handlers::courseChapterPage);
        server.on("order/time/cate/list", handlers::chapterYears);
        server.on("order/chapter/cate/list", handlers::chapterCategories);
        server.on("learning/rate/reset", handlers::resetProgress);
        server.on("course/filepreview/exist", handlers::pdfExists);
        server.signed("order/vipCard", handlers::packageCourses);
        server.signed("order/courseChapter", handlers::courseChapters);
        server.on("v2/course/filepreview/category/list", handlers::pdfCategories);
        server.on("v2/course/filepreview/", handlers::pdfPage);
        server.on("course/tests", handlers::chapterTests);
        server.on("custom/member/course/cate/list", handlers::cateList);
        server.on("custom/member/course/cate/insert", handlers::cateInsert);
        server.on("custom/member/course/cate/name/update", handlers::cateRename);
        server.on("custom/member/course/cate/delete", handlers::cateDelete);
        server.on("custom/member/course/cate/reset", handlers::cateReset);
        server.on("custom/member/course/cate/sort/batch/update", handlers::cateSort);
        server.on("custom/member/course/list", handlers::cateCourses);
        server.on("custom/member/course/cate/course/delete", handlers::cateCourseDelete);
        server.on("custom/member/course/cate/course/list", handlers::cateCourseList);
        server.on("custom/member/course/not/insert/list", handlers::coursesNotInCate);
        server.on("custom/member/course/cate/course/batch/insert", handlers::cateCoursesInsert);
        server.on("custom/member/course/cate/course/sort/batch/update", handlers::cateCoursesSort);
        return handlers;
    }

    // ---- the catalogue, as the other handlers of this area read it ----

    /** The data file's object of list whose id is id, or an empty object. */
    JsonObject seedOf(String list, int id) {
        List<JsonObject> found = store.seedList(list, "id", String.valueOf(id));
        return found.isEmpty() ? new JsonObject() : found.get(0);
    }

    static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    boolean isPackage(Course course) {
        return course.sort == 3;
    }

    /** The course of id, or a refusal the app shows. */
    Course course(int id) {
        Course course = store.courses.get(id);
        if (course == null) {
            throw new Failure(4, "课程不存在");
        }
        return course;
    }

    String price(Course course) {
        return text(seedOf("courses", course.id), "price");
    }

    boolean isFree(Course course) {
        return !isPackage(course) && seedOf("courseInfo", course.id).has("coursetype")
                && seedOf("courseInfo", course.id).get("coursetype").getAsInt() == 1;
    }

    /** The courses of package id, in the data file's order. */
    List<Course> packageCourses(int id) {
        List<Course> courses = new ArrayList<>();
        JsonObject pack = seedOf("coursePackages", id);
        if (pack.has("courseIds")) {
            for (JsonElement course : pack.getAsJsonArray("courseIds")) {
                courses.add(store.courses.get(course.getAsInt()));
            }
        }
        return courses;
    }

    /** The chapters of a course, of a package's courses, or (id 1000) of the talk-show library. */
    List<Chapter> chaptersOf(int courseId) {
        List<Integer> courseIds = new ArrayList<>();
        courseIds.add(courseId);
        for (Course course : packageCourses(courseId)) {
            courseIds.add(course.id);
        }
        List<Chapter> chapters = new ArrayList<>();
        for (Chapter chapter : store.chapters) {
            if (courseId == TALKSHOW || courseIds.contains(chapter.courseId)) {
                chapters.add(chapter);
            }
        }
        chapters.sort(Comparator.comparingInt((Chapter chapter) -> chapter.id));
        return chapters;
    }

    /** Whether member owns course id, bought by itself or in a package. */
    boolean owns(Member member, int courseId) {
        if (member == null) {
            return false;
        }
        if (member.ownedCourses.contains(courseId)) {
            return true;
        }
        for (int owned : member.ownedCourses) {
            for (Course course : packageCourses(owned)) {
                if (course.id == courseId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether member may hear chapter: a free one, of a free or owned course, unlocked, or a member's. */
    boolean mayHear(Member member, Chapter chapter) {
        Course course = store.courses.get(chapter.courseId);
        return chapter.chaptertype == 1 || (course != null && isFree(course)) || owns(member, chapter.courseId)
                || (member != null && (member.isVip()
                || member.unlockedChapters.contains(chapter.id)));
    }

    /** The learning progress of chapter: 100 once the member played it (a play log), else 0. */
    static int playPlan(Member member, Chapter chapter) {
        return member != null && member.playLogs.containsKey(chapter.id) ? 100 : 0;
    }

    Map<String, Object> courseEntity(Course course) {
        JsonObject info = seedOf("courseInfo", course.id);
        Chapter first = chaptersOf(course.id).isEmpty() ? null : chaptersOf(course.id).get(0);
        return object("id", course.id, "coursename", course.name, "coursedesc", text(info, "coursedesc"),
                "coursetype", isFree(course) ? 1 : 0, "coursestatus", 1, "courseimgurl", course.imgpath,
                "coursedetails", text(info, "coursedetails"), "coursesalenumber", course.saleNum,
                "chaptercount", chaptersOf(course.id).size(), "activityprice", price(course),
                "purchaseInstructions", text(info, "purchaseInstructions"), "wxGroupInfo", text(info, "wxGroupInfo"),
                "speakerEntity", object("speakername", course.speakerName, "speakerdesc", text(info, "speakerdesc"),
                        "speakerimage", first == null ? "" : first.speakerImage));
    }

    Map<String, Object> packageEntity(Course pack) {
        JsonObject info = seedOf("coursePackages", pack.id);
        return object("id", pack.id, "cardname", pack.name, "carddesc", text(info, "carddesc"),
                "cardimg", pack.imgpath, "cardprice", price(pack), "cardstatus", 1,
                "carddetail", text(info, "carddetail"), "cardsalenumber", pack.saleNum,
                "chapterCount", chaptersOf(pack.id).size(), "teachers", pack.speakerName,
                "purchaseInstructions", text(info, "purchaseInstructions"), "wxGroupInfo", text(info, "wxGroupInfo"));
    }

    /** A chapter under the names of ChapterPageBean's items, with the member's progress and ownership. */
    Map<String, Object> chapterEntity(Member member, Chapter chapter) {
        return object("id", chapter.id, "courseId", chapter.courseId, "chaptername", chapter.chaptername,
                "chaptertype", chapter.chaptertype, "chapterduration", chapter.chapterduration,
                "imgpath", chapter.imgpath, "videopath", chapter.videopath, "playTotal", chapter.playTotal,
                "playPlan", playPlan(member, chapter), "time", 0, "belongFlag", mayHear(member, chapter) ? 1 : 0,
                "isNew", 0, "createDay", chapter.createDay, "speakerName", chapter.speakerName);
    }

    // ---- course and package details ----

    private Map<String, Object> courseInfo(Request request) {
        Member member = request.memberOrNull();
        Course course = course(request.intOf("courseId", -1));
        List<Object> chapters = new ArrayList<>();
        for (Chapter chapter : chaptersOf(course.id)) {
            chapters.add(object("id", chapter.id, "chaptername", chapter.chaptername,
                    "chaptertype", chapter.chaptertype, "chapterprice", "0", "imgpath", chapter.imgpath));
        }
        return ok("access", owns(member, course.id) ? 1 : -1,
                "collection", member != null && member.isFavourite(1, course.id) ? 1 : 0,
                "courseInfoEntity", courseEntity(course), "chapterlist", chapters);
    }

    private Map<String, Object> packageInfo(Request request) {
        Member member = request.memberOrNull();
        Course pack = course(request.intOf("vipCardId", -1));
        if (!isPackage(pack)) {
            throw new Failure(4, "课程包不存在");
        }
        List<Object> courses = new ArrayList<>();
        List<Object> teachers = new ArrayList<>();
        int position = 0;
        for (Course course : packageCourses(pack.id)) {
            courses.add(object("id", course.id, "coursename", course.name, "courseimgurl", course.imgpath,
                    "activityprice", price(course), "logoUrl", course.imgpath, "position", position++));
            teachers.add(object("cardCourseRelationList", List.of(object("courseInfoEntity",
                    object("speakerEntity", courseEntity(course).get("speakerEntity"))))));
        }
        return ok("access", owns(member, pack.id) ? 1 : -1,
                "collection", member != null && member.isFavourite(3, pack.id) ? 1 : 0,
                "vipCardEntity", packageEntity(pack), "courseInfoList", courses, "vipteacherList", teachers);
    }

    /** A course's chapters by page, those whose name holds keywords, oldest first (order 1: newest first). */
    private Map<String, Object> chapterPage(Request request) {
        Member member = request.memberOrNull();
        List<Object> found = new ArrayList<>();
        for (Chapter chapter : chaptersOf(request.intOf("courseId", -1))) {
            if (chapter.chaptername.contains(request.get("keywords"))) {
                found.add(chapterEntity(member, chapter));
            }
        }
        if (request.intOf("order", 0) == 1) {
            java.util.Collections.reverse(found);
        }
        int limit = request.intOf("limit", 10);
        return ok("data", object("pageUtils", object("pageSize", limit, "totalCount", found.size(),
                "list", StandInServer.page(found, request.intOf("page", 1), limit))));
    }

    /** Whether the member may hear chapterId (belong 1), with its course and media path. */
    private Map<String, Object> chapterBelong(Request request) {
        Member member = request.memberOrNull();
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        Course course = store.courses.get(chapter.courseId);
        return ok("belong", mayHear(member, chapter) ? 1 : 0, "courseId", chapter.courseId,
                "chapterId", chapter.id, "videopath", chapter.videopath,
                "courseInfo", object("coursetype", course != null && isFree(course) ? 1 : 0));
    }

    // ---- the chapter list of a course ----

    /**
     * A course's chapters by page of 20 with the member's progress: order 1 oldest first, 2 newest first;
     * learningCompletedType 1 those heard, 2 those not; of chapterCategoryId and of the year timeCate when
     * given; the chapter the member heard last among them.
     */
    private Map<String, Object> courseChapterPage(Request request) {
        Member member = request.memberOrNull();
        int learned = request.intOf("learningCompletedType", 0);
        List<Chapter> chapters = new ArrayList<>();
        for (Chapter chapter : chaptersOf(request.intOf("courseId", -1))) {
            boolean heard = playPlan(member, chapter) > 0;
            String category = request.get("chapterCategoryId");
            String year = request.get("timeCate");
            if (!(learned == 1 && !heard) && !(learned == 2 && heard)
                    && (category.isEmpty() || category.equals("0") || category.equals(String.valueOf(chapter.categoryId)))
                    && (year.isEmpty() || year.equals("-1") || chapter.createDay.startsWith(year))) {
                chapters.add(chapter);
            }
        }
        Comparator<Chapter> byDay = Comparator.comparing((Chapter chapter) -> chapter.createDay)
                .thenComparingInt(chapter -> chapter.id);
        chapters.sort(request.intOf("order", 1) == 2 ? byDay.reversed() : byDay);
        List<Object> list = new ArrayList<>();
        Chapter last = null;
        for (Chapter chapter : chapters) {
            Map<String, Object> item = chapterEntity(member, chapter);
            item.put("courseid", chapter.courseId);
            item.put("lastStudyPercentage", 0);
            item.put("scoreObtained", 0);
            list.add(item);
        }
        if (member != null) {
            for (int id : member.playLogs.keySet()) {
                last = chaptersOf(request.intOf("courseId", -1)).contains(store.chapter(id)) ? store.chapter(id) : last;
            }
        }
        Map<String, Object> answer = ok("pageUtils", object("pageSize", 20, "totalCount", list.size(),
                "list", StandInServer.page(list, request.intOf("page", 1), 20)));
        if (last != null) {
            answer.put("lastStudyChapter", object("id", last.id, "chapterName", last.chaptername,
                    "videoPath", last.videopath));
        }
        return answer;
    }

    /** Clears the member's study record of a course's chapters (type 1, id a course) or of one chapter (type 2). */
    private Map<String, Object> resetProgress(Request request) {
        Member member = request.member();
        int id = request.intOf("id", -1);
        if (request.intOf("type", -1) == 1) {
            for (Chapter chapter : chaptersOf(course(id).id)) {
                member.playLogs.remove(chapter.id);
            }
        } else if (request.intOf("type", -1) == 2 && store.chapter(id) != null) {
            member.playLogs.remove(id);
        } else {
            throw new Failure(4, "没有这个学习记录");
        }
        return ok();
    }

    /** 1 when the course (or a course of the package) has PDF materials, else 0. */
    private Map<String, Object> pdfExists(Request request) {
        return ok("data", pdfsOf(request.intOf("courseId", -1)).isEmpty() ? 0 : 1);
    }

    /** The data file's pdfs of a course, of a package's courses or of the talk-show library. */
    List<JsonObject> pdfsOf(int courseId) {
        List<JsonObject> pdfs = new ArrayList<>();
        for (JsonObject pdf : store.seedList("pdfs", null, null)) {
            int of = pdf.get("courseId").getAsInt();
            if (of == courseId || packageCourses(courseId).contains(store.courses.get(of))) {
                pdfs.add(pdf);
            }
        }
        return pdfs;
    }

    // ---- the contents of a package ----

    /** The courses of a package the member owns, one relation list each. */
    private Map<String, Object> packageCourses(Request request) {
        Member member = request.member();
        Course pack = course(request.intOf("vipCardId", -1));
        if (!isPackage(pack) || !owns(member, pack.id)) {
            throw new Failure(4, "您还没有购买这个课程包");
        }
        List<Object> list = new ArrayList<>();
        for (Course course : packageCourses(pack.id)) {
            int heard = 0;
            for (Chapter chapter : chaptersOf(course.id)) {
                heard += playPlan(member, chapter) > 0 ? 1 : 0;
            }
            list.add(object("cardCourseRelationList", List.of(object("courseInfoEntity", object("id", course.id,
                    "coursename", course.name, "courseimgurl", course.imgpath,
                    "chaptercount", chaptersOf(course.id).size(), "chapterupdatecount", chaptersOf(course.id).size(),
                    "time", heard, "speakerEntity", object("speakername", course.speakerName))))));
        }
        return ok("courseList", list);
    }

    /** The chapters of a course the member may hear, with the member's progress. */
    private Map<String, Object> courseChapters(Request request) {
        Member member = request.member();
        Course course = course(request.intOf("courseId", -1));
        if (!owns(member, course.id) && !isFree(course)) {
            throw new Failure(4, "您还没有购买这门课程");
        }
        List<Object> list = new ArrayList<>();
        for (Chapter chapter : chaptersOf(course.id)) {
            list.add(object("id", chapter.id, "chaptername", chapter.chaptername,
                    "chapterduration", chapter.chapterduration, "imgpath", chapter.imgpath,
                    "videopath", chapter.videopath, "playTotal", chapter.playTotal,
                    "playplan", playPlan(member, chapter), "currentPlan", 0,
                    "wfSpeakerEntity", object("speakername", chapter.speakerName)));
        }
        return ok("courseChapterList", list);
    }

    // ---- PDF materials ----

    /** The PDF categories that hold a file of the course. */
    private Map<String, Object> pdfCategories(Request request) {
        List<Object> list = new ArrayList<>();
        List<JsonObject> pdfs = pdfsOf(request.intOf("courseId", -1));
        for (JsonObject category : store.seedList("pdfCategories", null, null)) {
            if (pdfs.stream().anyMatch(pdf -> pdf.get("cateId").equals(category.get("id")))) {
                list.add(object("id", category.get("id").getAsInt(), "name", category.get("name").getAsString()));
            }
        }
        return ok("data", list);
    }

    /** The course's PDFs of category cateId (any when empty) whose name holds name, by page. */
    private Map<String, Object> pdfPage(Request request) {
        List<Object> list = new ArrayList<>();
        for (JsonObject pdf : pdfsOf(request.intOf("courseId", -1))) {
            if ((request.get("cateId").isEmpty() || request.get("cateId").equals(pdf.get("cateId").getAsString()))
                    && text(pdf, "name").contains(request.get("name"))) {
                list.add(object("name", text(pdf, "name"), "icon", "img/course/1.png", "url", text(pdf, "url"),
                        "fileSize", fileSize(text(pdf, "url")), "createTime", text(pdf, "createTime")));
            }
        }
        int limit = request.intOf("limit", 10);
        return ok("data", object("pageSize", limit, "totalCount", list.size(),
                "list", StandInServer.page(list, request.intOf("page", 1), limit)));
    }

    /** The size in bytes of the served file path. */
    private static int fileSize(String path) {
        try (java.io.InputStream in = CourseHandlers.class.getResourceAsStream("/files/" + path)) {
            return in == null ? 0 : in.readAllBytes().length;
        } catch (java.io.IOException e) {
            return 0;
        }
    }

    // ---- the chapter test ----

    /** The test of a chapter (the data file's chapterTests) with its course's speaker and notes. */
    private Map<String, Object> chapterTests(Request request) {
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        List<JsonObject> tests = store.seedList("chapterTests", "chapterId", request.get("chapterId"));
        if (chapter == null || tests.isEmpty()) {
            throw new Failure(4, "本章节暂无测试题");
        }
        JsonObject info = seedOf("courseInfo", chapter.courseId);
        return ok("tests", text(tests.get(0), "tests"), "mindMap", text(tests.get(0), "mindMap"),
                "speakerdesc", text(info, "speakerdesc"), "wxGroupInfo", text(info, "wxGroupInfo"),
                "purchaseInstructions", text(info, "purchaseInstructions"),
                "courseFilePreviewExist", pdfsOf(chapter.courseId).isEmpty() ? 0 : 1);
    }

    // ---- the member's own course categories ----

    /** A category of the member's courses: its name and the course ids put in it, in their order. */
    private static final class Cate {
        final int id;
        String name;
        final boolean fixed;
        final List<Integer> courseIds = new ArrayList<>();

        Cate(int id, String name, boolean fixed) {
            this.id = id;
            this.name = name;
            this.fixed = fixed;
        }
    }

    /** The member's categories: the data file's courseCategories until the member changes them. */
    private List<Cate> catesOf(Member member) {
        return cates.computeIfAbsent(member.userid, id -> defaultCates());
    }

    private List<Cate> defaultCates() {
        List<Cate> list = new ArrayList<>();
        for (JsonObject seeded : store.seedList("courseCategories", null, null)) {
            list.add(new Cate(nextCateId++, text(seeded, "cateName"), seeded.get("fixed").getAsBoolean()));
        }
        return list;
    }

    private Cate cateOf(Member member, int id) {
        for (Cate cate : catesOf(member)) {
            if (cate.id == id) {
                return cate;
            }
        }
        throw new Failure(4, "分类不存在");
    }

    private Map<String, Object> cateList(Request request) {
        List<Object> list = new ArrayList<>();
        for (Cate cate : catesOf(request.member())) {
            list.add(object("id", cate.id, "oldCateId", cate.fixed ? 0 : cate.id, "cateName", cate.name,
                    "disableEdit", cate.fixed ? 1 : 0));
        }
        return ok("data", list);
    }

    private String newCateName(Member member, String name) {
        if (name.isEmpty()) {
            throw new Failure(4, "请输入分类名称");
        }
        for (Cate cate : catesOf(member)) {
            if (cate.name.equals(name)) {
                throw new Failure(4, "分类名称已存在");
            }
        }
        return name;
    }

    private Map<String, Object> cateInsert(Request request) {
        Member member = request.member();
        catesOf(member).add(new Cate(nextCateId++, newCateName(member, request.get("cateName")), false));
        return ok();
    }

    private Map<String, Object> cateRename(Request request) {
        Member member = request.member();
        Cate cate = cateOf(member, request.intOf("cateId", -1));
        if (cate.fixed) {
            throw new Failure(4, "该分类不能修改");
        }
        cate.name = newCateName(member, request.get("cateName"));
        return ok();
    }

    private Map<String, Object> cateDelete(Request request) {
        Member member = request.member();
        Cate cate = cateOf(member, request.intOf("cateId", -1));
        if (cate.fixed) {
            throw new Failure(4, "该分类不能删除");
        }
        catesOf(member).remove(cate);
        return ok();
    }

    private Map<String, Object> cateReset(Request request) {
        cates.put(request.member().userid, defaultCates());
        return ok();
    }

    /** The categories in the order of cateIdList, which must name each of them once. */
    private Map<String, Object> cateSort(Request request) {
        Member member = request.member();
        List<Cate> sorted = new ArrayList<>();
        for (String id : request.get("cateIdList").split(",")) {
            Cate cate = cateOf(member, Integer.parseInt(id.trim()));
            if (!sorted.contains(cate)) {
                sorted.add(cate);
            }
        }
        if (sorted.size() != catesOf(member).size()) {
            throw new Failure(4, "分类排序不完整");
        }
        cates.put(member.userid, sorted);
        return ok();
    }

    /**
     * The owned courses and packages of a category (the fixed one, or no category as the search of my courses
     * sends: all of them) whose name holds keywords, by page.
     */
    private Map<String, Object> cateCourses(Request request) {
        Member member = request.member();
        Cate cate = request.get("cateId").isEmpty() ? null : cateOf(member, request.intOf("cateId", -1));
        List<Object> list = new ArrayList<>();
        for (int id : cate == null || cate.fixed ? new ArrayList<>(member.ownedCourses) : cate.courseIds) {
            Course course = store.courses.get(id);
            if (course == null || !course.name.contains(request.get("keywords"))) {
                continue;
            }
            int heard = 0;
            for (Chapter chapter : chaptersOf(id)) {
                heard += playPlan(member, chapter) > 0 ? 1 : 0;
            }
            list.add(object("goodsId", id, "goodsSort", course.sort, "name", course.name, "imgurl", course.imgpath,
                    "speakerName", course.speakerName, "chapterCount", chaptersOf(id).size(),
                    "chapterUpdateCount", chaptersOf(id).size(), "chapterCountShowType", 1, "learningTimes", heard));
        }
        int limit = request.intOf("limit", 10);
        return ok("data", object("pageUtils", object("pageSize", limit, "totalCount", list.size(),
                "list", StandInServer.page(list, request.intOf("page", 1), limit))));
    }

    private Map<String, Object> cateCourseDelete(Request request) {
        Cate cate = cateOf(request.member(), request.intOf("cateId", -1));
        if (cate.fixed || !cate.courseIds.remove(Integer.valueOf(request.intOf("goodsId", -1)))) {
            throw new Failure(4, "该课程不在这个分类里");
        }
        return ok();
    }

    private Map<String, Object> goodsItem(Member member, int cateId, Course course) {
        int heard = 0;
        for (Chapter chapter : chaptersOf(course.id)) {
            heard += playPlan(member, chapter) > 0 ? 1 : 0;
        }
        return object("id", course.id, "cateId", cateId, "goodsId", course.id, "goodsSort", course.sort,
                "name", course.name, "speakerName", course.speakerName, "chapterCountShowType", 1,
                "chapterUpdateCount", chaptersOf(course.id).size(), "chapterCount", chaptersOf(course.id).size(),
                "imgurl", course.imgpath, "learningTimes", heard);
    }

    /** The courses of a category, in their order (the fixed one: every owned course). */
    private Map<String, Object> cateCourseList(Request request) {
        Member member = request.member();
        Cate cate = cateOf(member, request.intOf("cateId", -1));
        List<Object> list = new ArrayList<>();
        for (int id : cate.fixed ? new ArrayList<>(member.ownedCourses) : cate.courseIds) {
            list.add(goodsItem(member, cate.id, store.courses.get(id)));
        }
        return ok("data", object("customCourseList", list));
    }

    /** The owned courses not yet in the category of the JSON body {cateId, courseList}. */
    private Map<String, Object> coursesNotInCate(Request request) {
        Member member = request.member();
        JsonObject body = com.google.gson.JsonParser.parseString(request.get("json")).getAsJsonObject();
        Cate cate = cateOf(member, body.get("cateId").getAsInt());
        List<Object> list = new ArrayList<>();
        for (int id : member.ownedCourses) {
            if (!cate.courseIds.contains(id)) {
                Map<String, Object> item = goodsItem(member, cate.id, store.courses.get(id));
                item.put("select", false);
                list.add(item);
            }
        }
        return ok("data", list);
    }

    /** Puts the owned courses of the JSON body [{cateId, goodsId, goodsSort}] into their categories. */
    private Map<String, Object> cateCoursesInsert(Request request) {
        Member member = request.member();
        for (JsonElement element : com.google.gson.JsonParser.parseString(request.get("json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            Cate cate = cateOf(member, item.get("cateId").getAsInt());
            int id = item.get("goodsId").getAsInt();
            if (!member.ownedCourses.contains(id) || cate.fixed) {
                throw new Failure(4, "不能添加这门课程");
            }
            if (!cate.courseIds.contains(id)) {
                cate.courseIds.add(id);
            }
        }
        return ok();
    }

    /** The courses of a category in the order of the JSON body [{cateId, goodsId, goodsSort}]. */
    private Map<String, Object> cateCoursesSort(Request request) {
        Member member = request.member();
        Cate cate = null;
        List<Integer> sorted = new ArrayList<>();
        for (JsonElement element : com.google.gson.JsonParser.parseString(request.get("json")).getAsJsonArray()) {
            JsonObject item = element.getAsJsonObject();
            cate = cateOf(member, item.get("cateId").getAsInt());
            sorted.add(item.get("goodsId").getAsInt());
        }
        if (cate == null || cate.fixed || !new java.util.HashSet<>(sorted).equals(new java.util.HashSet<>(cate.courseIds))) {
            throw new Failure(4, "课程排序不完整");
        }
        cate.courseIds.clear();
        cate.courseIds.addAll(sorted);
        return ok();
    }

    /** The years the talk-show chapters came out in, the latest first, after -1 for all of them. */
    private Map<String, Object> chapterYears(Request request) {
        java.util.TreeSet<Integer> years = new java.util.TreeSet<>(java.util.Collections.reverseOrder());
        for (Chapter chapter : store.chapters) {
            years.add(Integer.parseInt(chapter.createDay.substring(0, 4)));
        }
        List<Integer> list = new ArrayList<>();
        list.add(-1);
        list.addAll(years);
        return ok("data", list);
    }

    /** The chapter categories, after 0 for all of them. */
    private Map<String, Object> chapterCategories(Request request) {
        List<Object> list = new ArrayList<>();
        list.add(object("id", 0, "name", "全部"));
        for (JsonObject category : store.seedList("categories", null, null)) {
            list.add(object("id", category.get("id").getAsInt(), "name", category.get("name").getAsString()));
        }
        return ok("data", list);
    }
}
