/*
 * Stand-in for the app's backend server, written from the app's calls: what the audio and video players load and
 * report (a chapter's play page with its subtitles and AI outline, the play list around a chapter paged both
 * ways, the video service's play URL and play auth) and the study time the players report, with its daily points
 * reward (whether a chapter belongs to the member is CourseHandlers'). Field names are those of the app's beans
 * (ChapterPlayBean, PlayChapterPageListBean, VideoPlayUrlBean, VideoVidBean, SimpleBean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Chapter;
import com.gardario.haofangfa.standin.Store.Course;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

final class PlaybackHandlers {

    /** Chapters in a page of chapter/broadcast/list. */
    private static final int LIST_PAGE = 2;

    private final StandInServer server;
    private final Store store;
    /** userid -> chapter id -> the position (s) last reported for it, where the players resume. */
    private final Map<Integer, Map<Integer, Integer>> positions = new HashMap<>();
    /** userid -> the last day the study reward was given. */
    private final Map<Integer, LocalDate> rewarded = new HashMap<>();
    /** userid -> the chapters whose English words panel the member opened. */
    private final Map<Integer, Set<Integer>> englishOpened = new HashMap<>();
    /** play auths issued, auth -> video id. */
    private final Map<String, String> playAuths = new HashMap<>();

    private PlaybackHandlers(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        PlaybackHandlers handlers = new PlaybackHandlers(server, store);
        server.on("talkshow/chapter/info", handlers::chapterInfo);
        server.on("chapter/broadcast/list", handlers::broadcastList);
        server.on("chapter/tingwu/english/button/status", handlers::englishButton);
        server.on("Vod/GetVideoPlayUrl", handlers::videoPlayUrl);
        server.on("Vod/GetVideoPlayAuth", handlers::videoPlayAuth);
        server.on("course/saveStudyTime20", handlers::saveStudyTime);
        server.on("android/save", handlers::playerError);
    }

    private Chapter chapterOf(Request request) {
        Chapter chapter = store.chapter(request.intOf("chapterId", -1));
        if (chapter == null) {
            throw new Failure(4, "章节不存在");
        }
        return chapter;
    }

    /** Whether the member may play the whole chapter: a free chapter (type 1), a member, or a course owned. */
    private static boolean mayPlay(Member member, Chapter chapter) {
        return chapter.chaptertype == 1 || member != null
                && (member.isVip() || member.ownedCourses.contains(chapter.courseId));
    }

    /** The data file's playback entry of the chapter (page colour, texts, subtitles, outline), or null. */
    private JsonObject playback(Chapter chapter) {
        List<JsonObject> found = store.seedList("chapterPlayback", "chapterId", String.valueOf(chapter.id));
        return found.isEmpty() ? null : found.get(0);
    }

    private String text(JsonObject playback, String key, String otherwise) {
        return playback != null && playback.has(key) ? playback.get(key).getAsString() : otherwise;
    }

    private String videoId(Chapter chapter) {
        for (JsonObject video : store.seedList("vodVideos", "chapterId", String.valueOf(chapter.id))) {
            if (!video.has("lang")) {
                return video.get("vid").getAsString();
            }
        }
        return null;
    }

    /** A chapter's play page: chapter, course and speaker, access, recommendations, subtitles and outline. */
    private Map<String, Object> chapterInfo(Request request) {
        Member member = request.memberOrNull();
        Chapter chapter = chapterOf(request);
        Course course = store.courses.get(chapter.courseId);
        JsonObject playback = playback(chapter);
        String price = store.seedList("courses", "id", String.valueOf(course.id)).get(0).get("price").getAsString();
        int inCourse = 0;
        for (Chapter other : store.chapters) {
            inCourse += other.courseId == course.id ? 1 : 0;
        }
        // a chapter bought alone costs its share of the course's price
        String chapterPrice = String.format("%.1f", Double.parseDouble(price) / inCourse);
        List<Object> recommended = new ArrayList<>();
        for (Chapter other : store.chapters) {
            if (other.id != chapter.id && other.categoryId == chapter.categoryId) {
                recommended.add(object("chapterId", other.id, "chapterName", other.chaptername,
                        "courseId", other.courseId, "imgPath", other.imgpath, "playTotal", other.playTotal,
                        "speakerName", other.speakerName, "videoPath", other.videopath));
            }
        }
        Map<String, Object> data = object(
                "access", mayPlay(member, chapter) ? 1 : 0,
                "chapterInfo", object("id", chapter.id, "courseId", chapter.courseId,
                        "chapterCategoryId", String.valueOf(chapter.categoryId),
                        "chapterName", chapter.chaptername, "chapterDuration", chapter.chapterduration,
                        "chapterType", chapter.chaptertype, "createTime", chapter.createDay,
                        "chapterPrice", chapterPrice, "chapterOrignalPrice", chapterPrice,
                        "imgPath", chapter.imgpath, "videoPath", chapter.videopath, "videoId", videoId(chapter),
                        "chapterDesc", text(playback, "chapterDesc", "<p>" + chapter.chaptername + "</p>"),
                        "wxGroupInfo", text(playback, "wxGroupInfo", null)),
                "courseInfo", object("id", course.id, "courseName", course.name, "courseImgUrl", course.imgpath,
                        "courseType", course.sort, "orignalPrice", price, "activityPrice", price),
                "speakerInfo", object("speakerName", chapter.speakerName, "speakerImage", chapter.speakerImage,
                        "speakerDesc", text(playback, "speakerDesc", null)),
                "pageColor", text(playback, "pageColor", "#5B6B73"),
                "playTotal", chapter.playTotal,
                "chapterRecommendList", recommended,
                "videoTime", member == null ? 0
                        : positions.getOrDefault(member.userid, new HashMap<>()).getOrDefault(chapter.id, 0));
        if (playback != null && playback.has("autoChapters")) {
            data.put("tingwuAutoChapters", playback.get("autoChapters"));
        }
        if (playback != null && playback.has("chineseSegments")) {
            data.put("tingwuChapterSegments", object("videoId", text(playback, "englishVid", null),
                    "chineseSegmentList", playback.get("chineseSegments"),
                    "englishSegmentList", playback.get("englishSegments")));
            boolean opened = member != null
                    && englishOpened.getOrDefault(member.userid, new HashSet<>()).contains(chapter.id);
            data.put("tingwuChapterSegmentsButtonStatus", opened ? 1 : playback.get("englishButton").getAsInt());
        }
        return ok("data", data);
    }

    /**
     * The play list around chapterId: the chapters of chapterCategoryId (of the chapter's course when empty),
     * learned (learnedType 1) or not (2) by the member, newest first (order 1) or oldest first (order 2). first 2
     * gives the page that starts with the chapter; otherwise the page after it (selectOrder 2) or before it (1).
     */
    private Map<String, Object> broadcastList(Request request) {
        Member member = request.memberOrNull();
        Chapter at = chapterOf(request);
        String category = request.get("chapterCategoryId");
        int learned = request.intOf("learnedType", 0);
        List<Chapter> chapters = new ArrayList<>();
        for (Chapter chapter : store.chapters) {
            boolean heard = member != null && member.playLogs.containsKey(chapter.id);
            boolean inScope = category.isEmpty() ? chapter.courseId == at.courseId
                    : category.equals(String.valueOf(chapter.categoryId));
            if (chapter.id == at.id || inScope && !(learned == 1 && !heard) && !(learned == 2 && heard)) {
                chapters.add(chapter);
            }
        }
        Comparator<Chapter> byDay = Comparator.comparing((Chapter chapter) -> chapter.createDay)
                .thenComparingInt(chapter -> chapter.id);
        chapters.sort(request.intOf("order", 1) == 2 ? byDay : byDay.reversed());
        int index = chapters.indexOf(at);
        int from;
        int to;
        if (request.intOf("first", 1) == 2) {
            from = index;
            to = Math.min(chapters.size(), from + LIST_PAGE);
        } else if (request.intOf("selectOrder", 2) == 1) {
            from = Math.max(0, index - LIST_PAGE);
            to = index;
        } else {
            from = index + 1;
            to = Math.min(chapters.size(), from + LIST_PAGE);
        }
        List<Object> page = new ArrayList<>();
        for (Chapter chapter : chapters.subList(from, to)) {
            Course course = store.courses.get(chapter.courseId);
            page.add(object("id", chapter.id, "courseId", chapter.courseId, "chapterName", chapter.chaptername,
                    "chapterDuration", chapter.chapterduration, "courseName", course.name,
                    "courseImgUrl", course.imgpath, "imgPath", chapter.imgpath, "videopath", chapter.videopath,
                    "speakerEntity", object("speakername", chapter.speakerName,
                            "speakerimage", chapter.speakerImage)));
        }
        return ok("data", page);
    }

    /**
     * The member opened the chapter's English words panel: it stays open (button status 1) in the chapter's
     * later answers. flag tells whether the chapter has English segments (1) or not (0).
     */
    private Map<String, Object> englishButton(Request request) {
        Member member = request.member();
        Chapter chapter = chapterOf(request);
        JsonObject playback = playback(chapter);
        boolean english = playback != null && playback.has("englishSegments");
        if (english) {
            englishOpened.computeIfAbsent(member.userid, id -> new HashSet<>()).add(chapter.id);
        }
        return ok("flag", english ? 1 : 0);
    }

    private JsonObject video(Request request) {
        for (JsonObject video : store.seedList("vodVideos", "vid", request.get("vid"))) {
            return video;
        }
        throw new Failure(4, "视频不存在");
    }

    /** The video service's play URL of vid, for a member who may play its chapter. */
    private Map<String, Object> videoPlayUrl(Request request) {
        JsonObject video = video(request);
        Chapter chapter = store.chapter(video.get("chapterId").getAsInt());
        if (!mayPlay(request.memberOrNull(), chapter)) {
            throw new Failure(4, "开通会员后可观看");
        }
        List<Object> urls = new ArrayList<>();
        urls.add(object("playURL", server.baseUrl() + video.get("path").getAsString()));
        return ok("playUrlData", urls);
    }

    /** A play auth for vid, for a member who may play its chapter. */
    private Map<String, Object> videoPlayAuth(Request request) {
        JsonObject video = video(request);
        if (!mayPlay(request.memberOrNull(), store.chapter(video.get("chapterId").getAsInt()))) {
            throw new Failure(4, "开通会员后可观看");
        }
        String auth = UUID.randomUUID().toString().replace("-", "");
        playAuths.put(auth, request.get("vid"));
        return ok("playAuthData", object("requestId", UUID.randomUUID().toString(), "playAuth", auth));
    }

    /**
     * studyTime seconds studied of chapterId, played up to videoTime seconds: added to the member's study time
     * of the day; the day's first report earns the data file's study reward, given back as scoreNumNew.
     */
    private Map<String, Object> saveStudyTime(Request request) {
        Member member = request.member();
        Chapter chapter = chapterOf(request);
        int seconds = request.intOf("studyTime", -1);
        if (seconds <= 0) {
            throw new Failure(4, "学习时长无效");
        }
        String day = LocalDate.now().toString();
        member.studySeconds.computeIfAbsent(day, d -> new TreeMap<>()).merge(chapter.id, seconds, Integer::sum);
        positions.computeIfAbsent(member.userid, id -> new HashMap<>())
                .put(chapter.id, Math.max(0, request.intOf("videoTime", 0)));
        int reward = 0;
        if (!LocalDate.now().equals(rewarded.get(member.userid))) {
            rewarded.put(member.userid, LocalDate.now());
            reward = store.seed.get("studyRewardScore").getAsInt();
            member.score += reward;
        }
        return ok("userId", member.userid, "scoreNumNew", reward);
    }

    /** A player error the app reports: kept in the server's log. */
    private Map<String, Object> playerError(Request request) {
        System.out.println("player error " + request.get("code") + ": " + request.get("msg"));
        return ok();
    }
}
