/*
 * Stand-in for the app's backend server, written from the app's calls: homework of the courses a member owns
 * (the list by course, the chapters' homework with its status, the questions, the answers handed in and checked
 * against the data file's keys), the wrong-question book the wrong answers go to, the daily answer activity (its
 * points, question sets, treasure box and challenge counts), and the work showcase with its likes. Field names are
 * those of the app's beans (TaskNewBean, TaskChapterBean, DoTaskBean, IntegralWardSimpleBean, WrongQuestionBean,
 * AnswerDoTaskBean, BaseDataBean, AnswerSignBean, AnswerDayListBean, AnswerSignListBean,
 * AnswerToChannelNumListBean, TaskShowInfoBean, SimpleBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Course;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class HomeworkHandlers {

    private static final int PAGE_SIZE = 10;
    /** Homework status: 3 not yet done, 2 handed in; homework type 1 choices, 2 written with photos. */
    private static final int TODO = 3, DONE = 2, WRITTEN = 2;

    private final Store store;
    /** Member -> chapter ids whose homework the member handed in. */
    private final Map<Integer, Set<Integer>> done = new HashMap<>();
    /** Member -> chapter id -> the answers handed in (the questions with the member's value), and the grade. */
    private final Map<Integer, Map<Integer, JsonArray>> answers = new HashMap<>();
    private final Map<Integer, Map<Integer, String>> grades = new HashMap<>();
    /** Member -> the questions answered wrong, not yet answered right again, with their course and day. */
    private final Map<Integer, List<Wrong>> wrongBook = new HashMap<>();
    /** Member -> the day the treasure box was opened last; the answer activity's points and challenge-count records. */
    private final Map<Integer, LocalDate> boxOpened = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> answerPoints = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> challengeLog = new HashMap<>();
    /** Member -> the answer sets answered. */
    private final Map<Integer, Set<Integer>> setsAnswered = new HashMap<>();
    /** Work id -> the members who like it; the count starts from the data file's greateNum. */
    private final Map<Integer, Set<Integer>> likes = new HashMap<>();

    private static final class Wrong {
        final int courseId;
        final JsonObject question;
        final LocalDate day = LocalDate.now();

        Wrong(int courseId, JsonObject question) {
            this.courseId = courseId;
            this.question = question;
        }
    }

    private HomeworkHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        HomeworkHandlers handlers = new HomeworkHandlers(store);
        server.on("course/work/myCourseWork20", handlers::myCourseWork);
        server.on("course/work/chapterHomeWork", handlers::chapterHomework);
        server.on("course/work/doHomework", request -> handlers.homework(request, false));
        server.on("course/work/getHomework", request -> handlers.homework(request, true));
        server.on("course/work/insertHomework", handlers::insertHomework);
        server.on("upload/formdata/file", handlers::upload);
        server.on("wrong/question/book/front/page", handlers::wrongBookPage);
        server.on("wrong/question/book/query/homework", handlers::wrongQuestions);
        server.on("wrong/question/book/delete/homework", handlers::deleteWrong);
        server.on("choice/question/activity/homepage/score", handlers::answerHome);
        server.on("choice/question/activity/homepage/homework/activity/list/202601", handlers::answerSets);
        server.on("choice/question/activity/extra/score", handlers::openBox);
        server.on("choice/question/activity/query/homework", handlers::answerSet);
        server.on("choice/question/activity/insert/homework", handlers::insertAnswers);
        server.on("choice/question/activity/goods/list", handlers::recommendedCourses);
        server.on("choice/question/activity/score/list", handlers::answerPointsList);
        server.on("choice/question/activity/challenge/count/log", handlers::challengeCountLog);
        server.on("haofangfa/embed/goodWork/goodWorkInfoList", handlers::goodWorkInfoList);
        server.on("haofangfa/embed/goodWork/great", handlers::great);
    }

    private Set<Integer> done(Member member) {
        return done.computeIfAbsent(member.userid, id -> new HashSet<>());
    }

    /** The homework of the course's chapters, in chapter order. */
    private List<JsonObject> homeworks(int courseId) {
        return store.seedList("homeworks", "courseId", String.valueOf(courseId));
    }

    /** The member's owned courses that have homework, with how much of it is handed in; and the totals. */
    private Map<String, Object> myCourseWork(Request request) {
        Member member = request.member();
        List<Object> list = new ArrayList<>();
        int chapters = 0;
        int finished = 0;
        for (int courseId : member.ownedCourses) {
            List<JsonObject> homeworks = homeworks(courseId);
            if (homeworks.isEmpty()) {
                continue;
            }
            int handedIn = 0;
            for (JsonObject homework : homeworks) {
                handedIn += done(member).contains(homework.get("chapterId").getAsInt()) ? 1 : 0;
            }
            Course course = store.courses.get(courseId);
            list.add(object("id", courseId, "coursename", course.name, "chaptercount", homeworks.size(),
                    "chapterupdatecount", handedIn));
            chapters += homeworks.size();
            finished += handedIn;
        }
        return ok("courseCount", list.size(), "chapterCount", chapters - finished, "finishedCount", finished,
                "page", object("list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** The course's chapter homework: all (completeStatus 1), not done (2) or done (3), by page. */
    private Map<String, Object> chapterHomework(Request request) {
        Member member = request.member();
        int courseId = request.intOf("courseId", -1);
        if (!member.ownedCourses.contains(courseId)) {
            throw new Failure(4, "您还没有购买该课程");
        }
        int filter = request.intOf("completeStatus", 1);
        List<Object> list = new ArrayList<>();
        int finished = 0;
        List<JsonObject> homeworks = homeworks(courseId);
        for (JsonObject homework : homeworks) {
            int chapterId = homework.get("chapterId").getAsInt();
            int status = done(member).contains(chapterId) ? DONE : TODO;
            finished += status == DONE ? 1 : 0;
            if (filter == 1 || (filter == 2 && status == TODO) || (filter == 3 && status == DONE)) {
                list.add(object("courseId", courseId, "chapterId", chapterId,
                        "chapterName", store.chapter(chapterId).chaptername,
                        "type", homework.get("type").getAsInt(), "status", status));
            }
        }
        return ok("finish", finished, "myCourseWorkList", object("totalCount", homeworks.size(),
                "pageSize", PAGE_SIZE, "list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** The homework of chapterId, when the member owns its course. */
    private JsonObject ownHomework(Member member, int chapterId) {
        List<JsonObject> found = store.seedList("homeworks", "chapterId", String.valueOf(chapterId));
        if (found.isEmpty()) {
            throw new Failure(4, "该章节没有作业");
        }
        if (!member.ownedCourses.contains(found.get(0).get("courseId").getAsInt())) {
            throw new Failure(4, "您还没有购买该课程");
        }
        return found.get(0);
    }

    private JsonArray questions(int chapterId) {
        JsonElement questions = store.seed.getAsJsonObject("homeworkQuestions").get(String.valueOf(chapterId));
        return questions == null ? new JsonArray() : questions.getAsJsonArray().deepCopy();
    }

    /**
     * The chapter's homework: the questions (status 1), or the answers the member handed in with their grade
     * (status 2). A redo (getHomework) gives the questions again.
     */
    private Map<String, Object> homework(Request request, boolean redo) {
        Member member = request.member();
        int chapterId = request.intOf("chapterId", -1);
        JsonObject homework = ownHomework(member, chapterId);
        JsonArray handedIn = answers.computeIfAbsent(member.userid, id -> new HashMap<>()).get(chapterId);
        boolean showAnswers = handedIn != null && !redo;
        int courseId = homework.get("courseId").getAsInt();
        return ok("courseWork", object("courseId", courseId, "courseName", store.courses.get(courseId).name,
                "chapterId", chapterId, "chapterName", store.chapter(chapterId).chaptername,
                "status", showAnswers ? DONE : TODO,
                "grade", showAnswers ? grades.get(member.userid).get(chapterId) : "",
                "data", (showAnswers ? handedIn : questions(chapterId)).toString(),
                "createTime", LocalDateTime.now().format(Store.TIME), "updateTime", "",
                "adminHeadImage", "", "adminNickName", ""));
    }

    /**
     * The member hands in the chapter's answers: each choice is checked against the data file's key, the wrong
     * ones go to the wrong-question book, and the grade is the right ones out of all.
     */
    private Map<String, Object> insertHomework(Request request) {
        Member member = request.member();
        int chapterId = request.intOf("chapterId", -1);
        JsonObject homework = ownHomework(member, chapterId);
        JsonArray given = JsonParser.parseString(request.get("data")).getAsJsonArray();
        if (homework.get("type").getAsInt() == WRITTEN) {
            return insertWritten(member, chapterId, given, request.get("grade"));
        }
        JsonArray keys = questions(chapterId);
        if (given.size() != keys.size()) {
            throw new Failure(4, "请完成所有题目后再提交");
        }
        JsonArray checked = new JsonArray();
        int right = 0;
        for (int i = 0; i < keys.size(); i++) {
            JsonObject key = keys.get(i).getAsJsonObject();
            JsonObject answer = given.get(i).getAsJsonObject();
            String value = answer.has("value") && !answer.get("value").isJsonNull() ? answer.get("value").getAsString() : "";
            if (value.isEmpty()) {
                throw new Failure(4, "请完成所有题目后再提交");
            }
            boolean correct = value.equals(key.get("answer").getAsString());
            right += correct ? 1 : 0;
            JsonObject saved = key.deepCopy();
            saved.addProperty("value", value);
            saved.addProperty("questionIsTrue", correct ? 2 : 1);
            checked.add(saved);
            if (!correct) {
                wrongBook(member).removeIf(wrong -> wrong.question.get("id").equals(key.get("id")));
                wrongBook(member).add(new Wrong(homework.get("courseId").getAsInt(), key));
            }
        }
        answers.computeIfAbsent(member.userid, id -> new HashMap<>()).put(chapterId, checked);
        grades.computeIfAbsent(member.userid, id -> new HashMap<>()).put(chapterId, right + "/" + keys.size());
        done(member).add(chapterId);
        return ok("warn", "", "scoreNumNew", 0);
    }

    /** A written homework: its text and photos as handed in, kept with the grade (school year) chosen. */
    private Map<String, Object> insertWritten(Member member, int chapterId, JsonArray given, String grade) {
        JsonObject answer = given.size() == 0 ? new JsonObject() : given.get(0).getAsJsonObject();
        boolean text = answer.has("answer") && !answer.get("answer").getAsString().trim().isEmpty();
        boolean photos = answer.has("answerImages") && !answer.get("answerImages").getAsString().isEmpty();
        if (!text && !photos) {
            throw new Failure(4, "请先答题再提交");
        }
        if (grade.isEmpty()) {
            throw new Failure(4, "请选择年级");
        }
        answers.computeIfAbsent(member.userid, id -> new HashMap<>()).put(chapterId, given);
        grades.computeIfAbsent(member.userid, id -> new HashMap<>()).put(chapterId, grade);
        done(member).add(chapterId);
        return ok("warn", "", "scoreNumNew", 0);
    }

    /** A photo for a written homework: kept by the server, its address answered. */
    private Map<String, Object> upload(Request request) {
        request.member();
        if (!request.get("file").startsWith("upload/")) {
            throw new Failure(4, "请选择要上传的图片");
        }
        return ok("data", object("ossUrl", request.get("file")));
    }

    private List<Wrong> wrongBook(Member member) {
        return wrongBook.computeIfAbsent(member.userid, id -> new ArrayList<>());
    }

    /** The wrong-question book: today's and all wrong questions, counted by course. */
    private Map<String, Object> wrongBookPage(Request request) {
        Member member = request.member();
        Map<Integer, Integer> counts = new java.util.LinkedHashMap<>();
        int today = 0;
        for (Wrong wrong : wrongBook(member)) {
            counts.merge(wrong.courseId, 1, Integer::sum);
            today += wrong.day.equals(LocalDate.now()) ? 1 : 0;
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, Integer> count : counts.entrySet()) {
            list.add(object("courseId", count.getKey(), "courseName", store.courses.get(count.getKey()).name,
                    "count", count.getValue()));
        }
        return ok("data", object("newWrongQuestionCount", today, "allWrongQuestionCount", wrongBook(member).size(),
                "knowledgePointsList", list));
    }

    /** The course's wrong questions, to answer again. */
    private Map<String, Object> wrongQuestions(Request request) {
        Member member = request.member();
        int courseId = request.intOf("courseId", -1);
        JsonArray questions = new JsonArray();
        for (Wrong wrong : wrongBook(member)) {
            if (wrong.courseId == courseId) {
                questions.add(wrong.question);
            }
        }
        if (questions.size() == 0) {
            throw new Failure(4, "该课程没有错题");
        }
        return ok("data", object("id", courseId, "data", questions.toString(), "day", 0, "score", 0, "status", 0,
                "successStatus", 0, "challengeStatus", 0, "remainingChallengeTimes", 0,
                "continuousAnswerRemindersCount", 0));
    }

    /** The questions answered right on a redo leave the book. */
    private Map<String, Object> deleteWrong(Request request) {
        Member member = request.member();
        List<String> ids = Arrays.asList(request.get("correctQuestionIds").split(","));
        wrongBook(member).removeIf(wrong -> ids.contains(wrong.question.get("id").getAsString()));
        return ok();
    }

    private JsonObject answerActivity() {
        return store.seed.getAsJsonObject("answerActivity");
    }

    /** The challenge counts of the day are given at the member's first visit of the day. */
    private List<Map<String, Object>> challengeLog(Member member) {
        List<Map<String, Object>> log = challengeLog.computeIfAbsent(member.userid, id -> new ArrayList<>());
        String today = LocalDate.now().format(Store.DAY);
        if (log.isEmpty() || !String.valueOf(log.get(0).get("createTime")).startsWith(today)) {
            log.add(0, object("remark", "每日赠送挑战次数", "createTime", LocalDateTime.now().format(Store.TIME),
                    "num", answerActivity().get("dailyChallenges").getAsInt()));
        }
        return log;
    }

    /** The member's points, the rules, and today's treasure box (its id is the day; no points once opened). */
    private Map<String, Object> answerHome(Request request) {
        Member member = request.member();
        challengeLog(member);
        boolean opened = LocalDate.now().equals(boxOpened.get(member.userid));
        return ok("data", object("score", member.score, "ruleContent", answerActivity().get("ruleContent").getAsString(),
                "boxId", LocalDate.now().getDayOfYear(), "useForDraw", opened ? 0 : answerActivity().get("boxScore").getAsInt()));
    }

    /** The question sets, answered (status 2) or not (1). */
    private Map<String, Object> answerSets(Request request) {
        Member member = request.member();
        List<Object> list = new ArrayList<>();
        for (JsonElement element : answerActivity().getAsJsonArray("sets")) {
            JsonObject set = element.getAsJsonObject();
            boolean answered = setsAnswered.computeIfAbsent(member.userid, id -> new HashSet<>())
                    .contains(set.get("id").getAsInt());
            list.add(object("id", set.get("id").getAsInt(), "title", set.get("title").getAsString(),
                    "status", answered ? DONE : TODO));
        }
        return ok("data", list);
    }

    private JsonArray answerQuestions(int setId) {
        JsonElement questions = store.seed.getAsJsonObject("answerQuestions").get(String.valueOf(setId));
        if (questions == null) {
            throw new Failure(4, "题目不存在");
        }
        return questions.getAsJsonArray().deepCopy();
    }

    /** An answer set's questions, with the member's challenge counts left today. */
    private Map<String, Object> answerSet(Request request) {
        Member member = request.member();
        int id = request.intOf("id", -1);
        JsonArray questions = answerQuestions(id);
        int used = 0;
        int given = 0;
        for (Map<String, Object> entry : challengeLog(member)) {
            int num = (Integer) entry.get("num");
            if (String.valueOf(entry.get("createTime")).startsWith(LocalDate.now().format(Store.DAY))) {
                given += Math.max(0, num);
                used -= Math.min(0, num);
            }
        }
        boolean answered = setsAnswered.computeIfAbsent(member.userid, userid -> new HashSet<>()).contains(id);
        return ok("data", object("id", id, "data", questions.toString(), "day", id, "score", 0,
                "status", answered ? DONE : TODO, "successStatus", 0, "challengeStatus", given > used ? 1 : 0,
                "remainingChallengeTimes", given - used, "continuousAnswerRemindersCount", questions.size() + 1));
    }

    /**
     * The member's answers to a set: each checked against the data file's key; the right ones give the set's
     * points, the wrong ones go to the wrong-question book, and one challenge is used.
     */
    private Map<String, Object> insertAnswers(Request request) {
        Member member = request.member();
        int id = request.intOf("id", -1);
        JsonArray keys = answerQuestions(id);
        @SuppressWarnings("unchecked")
        Map<String, Object> before = (Map<String, Object>) answerSet(request).get("data");
        if ((Integer) before.get("remainingChallengeTimes") <= 0) {
            throw new Failure(4, "今天的挑战次数已用完");
        }
        JsonArray given = JsonParser.parseString(request.get("data")).getAsJsonArray();
        int right = 0;
        for (int i = 0; i < keys.size(); i++) {
            JsonObject key = keys.get(i).getAsJsonObject();
            JsonObject answer = i < given.size() ? given.get(i).getAsJsonObject() : new JsonObject();
            String value = answer.has("value") && !answer.get("value").isJsonNull() ? answer.get("value").getAsString() : "";
            if (value.equals(key.get("answer").getAsString())) {
                right++;
            } else {
                wrongBook(member).removeIf(wrong -> wrong.question.get("id").equals(key.get("id")));
                wrongBook(member).add(new Wrong(key.get("courseId").getAsInt(), key));
            }
        }
        member.rightAnswers.merge(LocalDate.now(), right, Integer::sum);
        int points = right * answerActivity().get("setScore").getAsInt();
        boolean first = setsAnswered.computeIfAbsent(member.userid, userid -> new HashSet<>()).add(id);
        if (!first) {
            points = 0;
        }
        if (points > 0) {
            member.score += points;
            answerPoints.computeIfAbsent(member.userid, userid -> new ArrayList<>()).add(0, object("remark",
                    "答题奖励", "createTime", LocalDateTime.now().format(Store.TIME), "num", points));
        }
        challengeLog(member).add(0, object("remark", "答题挑战", "createTime", LocalDateTime.now().format(Store.TIME),
                "num", -1));
        Map<String, Object> answer = answerSet(request);
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) answer.get("data");
        data.put("score", points);
        data.put("successStatus", right == keys.size() ? 1 : 0);
        return answer;
    }

    /** The courses a question comes from, to study (by its course, or its card and course). */
    private Map<String, Object> recommendedCourses(Request request) {
        List<Object> list = new ArrayList<>();
        Course course = store.courses.get(request.intOf("courseId", -1));
        if (course != null) {
            list.add(object("name", course.name, "img", course.imgpath, "speakerName", course.speakerName,
                    "saleNum", course.saleNum));
        }
        return ok("data", list);
    }

    /** Opens today's treasure box id: its points, once a day. */
    private Map<String, Object> openBox(Request request) {
        Member member = request.member();
        if (request.intOf("id", -1) != LocalDate.now().getDayOfYear()) {
            throw new Failure(4, "宝箱不存在");
        }
        if (LocalDate.now().equals(boxOpened.get(member.userid))) {
            throw new Failure(4, "今天的宝箱已经开过了");
        }
        boxOpened.put(member.userid, LocalDate.now());
        int points = answerActivity().get("boxScore").getAsInt();
        member.score += points;
        answerPoints.computeIfAbsent(member.userid, id -> new ArrayList<>()).add(0,
                object("remark", "开宝箱奖励", "createTime", LocalDateTime.now().format(Store.TIME), "num", points));
        return ok();
    }

    /** The points the answer activity gave, newest first. */
    private Map<String, Object> answerPointsList(Request request) {
        Member member = request.member();
        return ok("data", answerPoints.computeIfAbsent(member.userid, id -> new ArrayList<>()));
    }

    /** The challenge counts given and used, newest first, by page. */
    private Map<String, Object> challengeCountLog(Request request) {
        Member member = request.member();
        int limit = Math.max(1, request.intOf("limit", PAGE_SIZE));
        return ok("data", object("pageSize", limit,
                "list", StandInServer.page(challengeLog(member), request.intOf("page", 1), limit)));
    }

    private Set<Integer> likes(JsonObject work) {
        return likes.computeIfAbsent(work.get("id").getAsInt(), id -> new HashSet<>());
    }

    /** The showcase's works by page, each with its likes and whether the member likes it; id puts that work first. */
    private Map<String, Object> goodWorkInfoList(Request request) {
        Member member = request.memberOrNull();
        List<Object> list = new ArrayList<>();
        for (JsonObject seeded : store.seedList("goodWorks", null, null)) {
            JsonObject work = seeded.deepCopy();
            Set<Integer> likers = likes(seeded);
            work.addProperty("greateNum", seeded.get("greateNum").getAsInt() + likers.size());
            work.addProperty("isGreat", member != null && likers.contains(member.userid) ? "1" : "0");
            if (request.get("id").equals(work.get("id").getAsString())) {
                list.add(0, work);
            } else {
                list.add(work);
            }
        }
        return ok("goodWorkList", object("pageSize", PAGE_SIZE,
                "list", StandInServer.page(list, request.intOf("page", 1), PAGE_SIZE)));
    }

    /** The member likes the work, or takes the like back. */
    private Map<String, Object> great(Request request) {
        Member member = request.member();
        List<JsonObject> found = store.seedList("goodWorks", "id", request.get("id"));
        if (found.isEmpty()) {
            throw new Failure(4, "作品不存在");
        }
        Set<Integer> likers = likes(found.get(0));
        if (!likers.remove(member.userid)) {
            likers.add(member.userid);
        }
        return ok();
    }
}
