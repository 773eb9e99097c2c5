/*
 * Stand-in for the app's backend server, written from the app's calls: the study report, the study-time rankings
 * and their likes, the monthly listening ranking, the 2025 annual report, and the redemption of a Douyin order
 * code. Study time is added up from the members' play logs: a chapter played counts its length on the day it was
 * last played. The data file's "studyLogs" are plays of members of its phones (made at the server's start, with
 * the quiz questions answered right that day where a log gives "rightAnswers"), so
 * that the rankings hold more than the one member a test logs in; "douyinOrders" are the codes a member may
 * redeem once. Field names are those of the app's beans (StudyTimeBean, StudyRankingBean, SimpleBean,
 * MonthListenRankingListBean, MonthListenRankingRuleBean, YearReportBean, DouyinExchangeOrdercodeNoticeBean,
 * ClassExchangeOrdercodeBean, DouyinExchangeOrdercodeRecordBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.ToIntFunction;

final class ReportHandlers {

    private static final int RANKING_PAGE_SIZE = 10;
    private static final int REPORT_YEAR = 2025;

    private final Store store;
    /** "type:userid" of a ranking row -> the userids of the members who like it. */
    private final Map<String, Set<Integer>> likes = new HashMap<>();

    private ReportHandlers(Store store) {
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        ReportHandlers handlers = new ReportHandlers(store);
        handlers.seedPlays();
        server.on("course/getStudyReport20", handlers::studyReport);
        server.on("learningCenter/durationRanking", handlers::durationRanking);
        server.on("learningCenter/durationRankingLikes", handlers::like);
        server.on("monthly/learning/ranking/list", handlers::monthRanking);
        server.on("monthly/learning/ranking/rule", handlers::monthRule);
        server.on("learning/rate/annual/learning/eport/2025", handlers::yearReport);
        server.on("douyin/exchange/ordercode/notice", request -> ok("data",
                object("douyinExchangeNotice", store.seed.get("douyinExchangeNotice").getAsString())));
        server.on("douyin/exchange/ordercode", handlers::redeem);
        server.on("douyin/exchange/ordercode/log/page", handlers::redeemed);
    }

    /** Makes the members of the data file's study logs and gives them their plays, the earliest first. */
    private void seedPlays() {
        List<JsonObject> logs = store.seedList("studyLogs", null, null);
        logs.sort(Comparator.comparing(this::playedAt));
        for (JsonObject log : logs) {
            String phone = log.get("telephone").getAsString();
            Member member = memberOf(phone);
            if (member == null) {
                member = store.member(store.login(phone, store.sendCode(phone)));
            }
            int chapter = log.get("chapterId").getAsInt();
            member.playLogs.remove(chapter);
            member.playLogs.put(chapter, playedAt(log).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            if (log.has("rightAnswers")) {
                member.rightAnswers.merge(playedAt(log).toLocalDate(), log.get("rightAnswers").getAsInt(), Integer::sum);
            }
        }
    }

    /** When a study log's play was: its day ("played") or so many days ago ("daysAgo"), at ten in the morning. */
    private LocalDateTime playedAt(JsonObject log) {
        LocalDate day = log.has("played") ? LocalDate.parse(log.get("played").getAsString())
                : LocalDate.now().minusDays(log.get("daysAgo").getAsInt());
        return day.atTime(10, 0);
    }

    private Member memberOf(String telephone) {
        for (Member member : store.members()) {
            if (member.telephone.equals(telephone)) {
                return member;
            }
        }
        return null;
    }

    private Member memberOf(int userid) {
        for (Member member : store.members()) {
            if (member.userid == userid) {
                return member;
            }
        }
        return null;
    }

    // ---- study time, from the play logs ----

    /** The seconds of a chapter's length ("mm:ss" or "hh:mm:ss"). */
    private static int seconds(Chapter chapter) {
        int seconds = 0;
        for (String part : chapter.chapterduration.split(":")) {
            seconds = seconds * 60 + Integer.parseInt(part.trim());
        }
        return seconds;
    }

    /** The member's study seconds by day. */
    private TreeMap<LocalDate, Integer> secondsByDay(Member member) {
        TreeMap<LocalDate, Integer> days = new TreeMap<>();
        for (Map.Entry<Integer, Long> play : member.playLogs.entrySet()) {
            Chapter chapter = store.chapter(play.getKey());
            if (chapter != null) {
                LocalDate day = Instant.ofEpochMilli(play.getValue()).atZone(ZoneId.systemDefault()).toLocalDate();
                days.merge(day, seconds(chapter), Integer::sum);
            }
        }
        return days;
    }

    private int minutesBetween(Member member, LocalDate from, LocalDate to) {
        int seconds = 0;
        for (Map.Entry<LocalDate, Integer> day : secondsByDay(member).entrySet()) {
            if (!day.getKey().isBefore(from) && !day.getKey().isAfter(to)) {
                seconds += day.getValue();
            }
        }
        return seconds / 60;
    }

    private int weekMinutes(Member member) {
        return minutesBetween(member, LocalDate.now().minusDays(6), LocalDate.now());
    }

    /** The days in a row the member studied, up to today (or yesterday, when not yet today). */
    private int continuousDays(Member member) {
        Set<LocalDate> days = secondsByDay(member).keySet();
        LocalDate day = days.contains(LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int count = 0;
        while (days.contains(day)) {
            count++;
            day = day.minusDays(1);
        }
        return count;
    }

    /** The members who have a value above 0, the highest first. */
    private List<Member> ranked(ToIntFunction<Member> value) {
        List<Member> members = new ArrayList<>();
        for (Member member : store.members()) {
            if (value.applyAsInt(member) > 0) {
                members.add(member);
            }
        }
        members.sort(Comparator.comparingInt(value).reversed().thenComparingInt(member -> member.userid));
        return members;
    }

    private static int rankOf(List<Member> ranked, Member member) {
        return ranked.indexOf(member) + 1;
    }

    private Map<String, Object> studyReport(Request request) {
        Member member = request.member();
        TreeMap<LocalDate, Integer> days = secondsByDay(member);
        List<String> dates = new ArrayList<>();
        List<Integer> minutes = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate day = LocalDate.now().minusDays(i);
            dates.add(day.format(DateTimeFormatter.ofPattern("MM-dd")));
            minutes.add(days.getOrDefault(day, 0) / 60);
        }
        int total = minutesBetween(member, LocalDate.MIN, LocalDate.MAX);
        int members = 0;
        int below = 0;
        for (Member other : store.members()) {
            members++;
            below += minutesBetween(other, LocalDate.MIN, LocalDate.MAX) < total ? 1 : 0;
        }
        long registerDays = ChronoUnit.DAYS.between(LocalDateTime.parse(member.createtime, Store.TIME).toLocalDate(),
                LocalDate.now()) + 1;
        int week = weekMinutes(member);
        return ok("todayDate", LocalDate.now().format(Store.DAY), "todayTime", days.getOrDefault(LocalDate.now(), 0) / 60,
                "totalTime", total, "totalWeekTime", week, "totalClassHour", member.playLogs.size(),
                "registerDays", registerDays, "studyDays", days.size(),
                "execution", String.valueOf(members > 1 ? below * 100 / (members - 1) : 100),
                "dateArr", dates, "tArr", minutes,
                "ranking", object("rankingByWeek", rankOf(ranked(this::weekMinutes), member),
                        "rankingByStudyDays", rankOf(ranked(this::continuousDays), member),
                        "studyDays", continuousDays(member), "weekTime", week * 60));
    }

    /** Type 1: minutes studied in the last seven days; type 2: days studied in a row. */
    private ToIntFunction<Member> rankingValue(int type) {
        if (type != 1 && type != 2) {
            throw new Failure(4, "排行类型错误");
        }
        return type == 1 ? this::weekMinutes : this::continuousDays;
    }

    private Map<String, Object> durationRanking(Request request) {
        Member member = request.member();
        int type = request.intOf("type", 1);
        ToIntFunction<Member> value = rankingValue(type);
        List<Member> ranked = ranked(value);
        List<Object> rows = new ArrayList<>();
        for (Member row : StandInServer.page(ranked, request.intOf("page", 1), RANKING_PAGE_SIZE)) {
            Set<Integer> likers = likes.getOrDefault(type + ":" + row.userid, new HashSet<>());
            rows.add(object("userId", row.userid, "userName", row.username, "headImage", "",
                    "rank", rankOf(ranked, row), "totalStudyTime", value.applyAsInt(row),
                    "likes", likers.size(), "isLike", likers.contains(member.userid)));
        }
        return ok("durationRankingList", object("list", rows),
                "myRanking", object("rank", rankOf(ranked, member), "totalStudyTime", value.applyAsInt(member)),
                "shareImgRanking", object("totalStudyTime", value.applyAsInt(member)));
    }

    /** The member likes a ranked member, or takes the like back. */
    private Map<String, Object> like(Request request) {
        Member member = request.member();
        int type = request.intOf("type", 1);
        rankingValue(type);
        Member liked = memberOf(request.intOf("userId", -1));
        if (liked == null) {
            throw new Failure(4, "用户不存在");
        }
        Set<Integer> likers = likes.computeIfAbsent(type + ":" + liked.userid, key -> new HashSet<>());
        if (!likers.remove(member.userid)) {
            likers.add(member.userid);
        }
        return ok();
    }

    /** This month's listeners by minutes listened, the most first. */
    private Map<String, Object> monthRanking(Request request) {
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        ToIntFunction<Member> minutes = member -> minutesBetween(member, first, LocalDate.now());
        List<Object> rows = new ArrayList<>();
        for (Member member : ranked(minutes)) {
            rows.add(object("userName", member.username, "score", minutes.applyAsInt(member)));
        }
        return ok("data", rows);
    }

    private Map<String, Object> monthRule(Request request) {
        LocalDate last = LocalDate.now().withDayOfMonth(LocalDate.now().lengthOfMonth());
        return ok("data", object("rule", store.seed.get("monthRankingRule").getAsString(),
                "endTime", "本期截止：" + last.format(Store.DAY) + " 23:59:59"));
    }

    /** The member's 2025 in study: courses, days, minutes, the longest run of days, the most studied category. */
    private Map<String, Object> yearReport(Request request) {
        Member member = request.member();
        if (!String.valueOf(member.userid).equals(request.get("userId"))) {
            throw new Failure(4, "只能查看自己的年度报告");
        }
        Set<Integer> courses = new HashSet<>();
        Map<Integer, Integer> categorySeconds = new HashMap<>();
        for (Map.Entry<Integer, Long> play : member.playLogs.entrySet()) {
            Chapter chapter = store.chapter(play.getKey());
            if (chapter != null && Instant.ofEpochMilli(play.getValue()).atZone(ZoneId.systemDefault()).getYear() == REPORT_YEAR) {
                courses.add(chapter.courseId);
                categorySeconds.merge(chapter.categoryId, seconds(chapter), Integer::sum);
            }
        }
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate day : secondsByDay(member).keySet()) {
            if (day.getYear() == REPORT_YEAR) {
                days.add(day);
            }
        }
        int longest = 0;
        int run = 0;
        for (int i = 0; i < days.size(); i++) {
            run = i > 0 && days.get(i - 1).plusDays(1).equals(days.get(i)) ? run + 1 : 1;
            longest = Math.max(longest, run);
        }
        int minutes = minutesBetween(member, LocalDate.of(REPORT_YEAR, 1, 1), LocalDate.of(REPORT_YEAR, 12, 31));
        int answeredRight = 0;
        for (Map.Entry<LocalDate, Integer> day : member.rightAnswers.entrySet()) {
            answeredRight += day.getKey().getYear() == REPORT_YEAR ? day.getValue() : 0;
        }
        String keyword = "开始学习";
        int most = 0;
        for (Map.Entry<Integer, Integer> category : categorySeconds.entrySet()) {
            if (category.getValue() > most) {
                most = category.getValue();
                keyword = store.seedList("categories", "id", String.valueOf(category.getKey())).get(0)
                        .get("name").getAsString();
            }
        }
        return ok("data", object(
                "one", object("smallCopywriting", "这一年你学完了$门课程，每一门都是给孩子的礼物",
                        "yearStudyCourseCount", courses.size()),
                "two", object("smallCopywriting", "你在$天里打开课程，坚持的每一天都算数", "yearStudyDays", days.size()),
                "three", object("smallCopywriting", "你答对了$道题，答题是最好的复习", "yearChallengeQuestionCount", answeredRight),
                "four", object("smallCopywriting", "你用$分钟陪孩子一起成长", "yearStudyMinutes", minutes),
                "five", object("copywriting", "你最长连续学习了$天\n陪伴贵在坚持", "smallCopywriting", "最长连续学习$天",
                        "continuousStudyDays", longest),
                "six", object("smallCopywriting", "你的年度关键词是「$」", "name", keyword)));
    }

    // ---- Douyin order codes ----

    /** Redeems a Douyin order code: the course becomes the member's; a code redeemed before is refused. */
    private Map<String, Object> redeem(Request request) {
        Member member = request.member();
        String code = request.get("ordercode");
        List<JsonObject> found = store.seedList("douyinOrders", "orderCode", code);
        if (code.isEmpty() || found.isEmpty()) {
            throw new Failure(4, "订单号不存在，请核对后再试");
        }
        for (Member other : store.members()) {
            if (other.douyinExchanges.containsKey(code)) {
                throw new Failure(4, "该订单已兑换");
            }
        }
        JsonObject order = found.get(0);
        member.douyinExchanges.put(code, LocalDate.now().plusDays(order.get("days").getAsInt()));
        member.ownedCourses.add(order.get("courseId").getAsInt());
        return ok("data", object("teacherImg", store.seed.get("teacherImg").getAsString()));
    }

    /** The member's redeemed codes, the latest first, by page. */
    private Map<String, Object> redeemed(Request request) {
        Member member = request.member();
        List<Object> rows = new ArrayList<>();
        for (Map.Entry<String, LocalDate> exchange : member.douyinExchanges.entrySet()) {
            JsonObject order = store.seedList("douyinOrders", "orderCode", exchange.getKey()).get(0);
            rows.add(0, object("dyOrderNo", exchange.getKey(),
                    "goodsName", store.courses.get(order.get("courseId").getAsInt()).name,
                    "createTime", exchange.getValue().minusDays(order.get("days").getAsInt()).format(Store.DAY),
                    "status", 1));
        }
        return ok("data", object("pageSize", RANKING_PAGE_SIZE,
                "list", StandInServer.page(rows, request.intOf("page", 1), RANKING_PAGE_SIZE)));
    }
}
