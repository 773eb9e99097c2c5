/*
 * Stand-in for the app's backend server, written from the app's calls: the start's app version and splash ads,
 * and the AI assistant. Field names are those of the app's beans (VersionBean, SplashBean, AiRobotFirstBean,
 * AiRobotQuesBean, AiRobotLogBean, ABean).
 */
package com.gardario.haofangfa.standin;

import static com.gardario.haofangfa.standin.StandInServer.object;
import static com.gardario.haofangfa.standin.StandInServer.ok;

import com.gardario.haofangfa.standin.StandInServer.Failure;
import com.gardario.haofangfa.standin.StandInServer.Request;
import com.gardario.haofangfa.standin.Store.Member;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class AreaAHandlers {

    /** Questions the assistant offers at a time. */
    private static final int QUESTIONS_SHOWN = 3;

    /** The assistant's session of a member: its id, the chat so far and where "换一换" goes on from. */
    private static final class AiSession {
        final String id = UUID.randomUUID().toString().replace("-", "");
        final List<Object> chats = new ArrayList<>();
        int nextQuestion;
    }

    private final StandInServer server;
    private final Store store;
    /** The splash ads answered so far to each member (guests under 0): each request gives the next one running. */
    private final Map<Integer, Integer> splashAnswers = new HashMap<>();
    private final Map<Integer, AiSession> aiSessions = new HashMap<>();

    private AreaAHandlers(StandInServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    static void register(StandInServer server, Store store) {
        AreaAHandlers handlers = new AreaAHandlers(server, store);
        server.signed("ad/androidVersion", handlers::version);
        server.signed("ad/getImageOrVideo", handlers::splashAd);
        server.on("ai/robot/first/time/entry", handlers::aiFirstEntry);
        server.on("ai/robot/question/change", handlers::aiQuestions);
        server.on("ai/robot/history/log", handlers::aiHistory);
        server.on("ai/robot/history/delete", handlers::aiDelete);
    }

    /** The newest release of the app (type 2, Android), by versionCode. */
    private Map<String, Object> version(Request request) {
        if (!"2".equals(request.get("type"))) {
            throw new Failure(4, "不支持的平台");
        }
        JsonObject newest = null;
        for (JsonObject release : store.seedList("versions", null, null)) {
            if (newest == null || release.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                newest = release;
            }
        }
        return ok("version", newest.get("version").getAsString(), "versionCode", newest.get("versionCode").getAsInt(),
                "enforcement", newest.get("enforcement").getAsInt());
    }

    /**
     * The next of the splash ads running now (startdate..enddate, in seconds), in turn for each member, with its
     * image or video under this server's full URL, as the app loads them as they are.
     */
    private Map<String, Object> splashAd(Request request) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> running = new ArrayList<>();
        for (JsonObject ad : store.seedList("splashAds", null, null)) {
            if (ad.get("startdate").getAsLong() <= now && now <= ad.get("enddate").getAsLong()) {
                running.add(ad);
            }
        }
        if (running.isEmpty()) {
            throw new Failure(4, "暂无开屏广告");
        }
        int viewer = request.memberOrNull() == null ? 0 : request.memberOrNull().userid;
        int answered = splashAnswers.getOrDefault(viewer, 0);
        splashAnswers.put(viewer, answered + 1);
        JsonObject ad = running.get(answered % running.size());
        return ok("type", ad.get("type").getAsInt(), "courseId", ad.get("courseId").getAsInt(),
                "eventurl", ad.get("eventurl").getAsString(),
                "hightresolution", server.baseUrl() + ad.get("hightresolution").getAsString(),
                "lowresolution", server.baseUrl() + ad.get("lowresolution").getAsString(),
                "updatetime", ad.get("updatetime").getAsString(), "disable", ad.get("disable").getAsInt(),
                "startdate", ad.get("startdate").getAsLong(), "enddate", ad.get("enddate").getAsLong());
    }

    /**
     * The assistant's greeting, the questions it offers now and the member's session; a member's first entry
     * opens the session with the chat the member had before (aiChats of the data file).
     */
    private Map<String, Object> aiFirstEntry(Request request) {
        Member member = request.member();
        AiSession session = aiSessions.get(member.userid);
        if (session == null) {
            session = new AiSession();
            aiSessions.put(member.userid, session);
            for (JsonObject chat : store.seedList("aiChats", "telephone", member.telephone)) {
                session.chats.add(object("question", chat.get("question").getAsString(),
                        "answer", chat.get("answer").getAsString()));
            }
        }
        return ok("data", object("firstSessionId", session.id,
                "welcome", store.seed.getAsJsonObject("aiRobot").get("welcome").getAsString(),
                "questions", questions(session.nextQuestion)));
    }

    /** "换一换": the next questions after those offered now, from the first again after the last. */
    private Map<String, Object> aiQuestions(Request request) {
        AiSession session = session(request.member());
        int count = store.seed.getAsJsonObject("aiRobot").getAsJsonArray("questions").size();
        session.nextQuestion = (session.nextQuestion + QUESTIONS_SHOWN) % count;
        return ok("data", questions(session.nextQuestion));
    }

    /** The chat of the member's session firstSessionId, oldest first. */
    private Map<String, Object> aiHistory(Request request) {
        AiSession session = session(request.member());
        if (!session.id.equals(request.get("firstSessionId"))) {
            throw new Failure(4, "会话不存在");
        }
        return ok("data", session.chats);
    }

    /** Deletes the chat of the member's session. */
    private Map<String, Object> aiDelete(Request request) {
        session(request.member()).chats.clear();
        return ok();
    }

    private AiSession session(Member member) {
        AiSession session = aiSessions.get(member.userid);
        if (session == null) {
            throw new Failure(4, "请先进入AI助手");
        }
        return session;
    }

    /** QUESTIONS_SHOWN questions with their answers from index from of the data file's list, wrapping round. */
    private List<Object> questions(int from) {
        List<JsonObject> all = new ArrayList<>();
        store.seed.getAsJsonObject("aiRobot").getAsJsonArray("questions")
                .forEach(question -> all.add(question.getAsJsonObject()));
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < Math.min(QUESTIONS_SHOWN, all.size()); i++) {
            JsonObject question = all.get((from + i) % all.size());
            shown.add(object("question", question.get("question").getAsString(),
                    "answer", question.get("answer").getAsString()));
        }
        return shown;
    }
}
