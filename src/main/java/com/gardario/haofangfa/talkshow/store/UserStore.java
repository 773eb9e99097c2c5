package com.gardario.haofangfa.talkshow.store;

import com.gardario.haofangfa.bean.PushBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.MyClassTopBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.bean.ToJsBean;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the app keeps about its user on the device: the logged-in member, the splash ad, the
 * downloaded chapters and files, play history, cached access answers and push messages. It lives
 * in MmkvStore as JSON. The token, phone and user name sit under SettingsUtils' keys, so the pages
 * that clear those keys on logout clear them here too.
 * <p>
 * Downloads are records of DownloadBean: a chapter has classId (chapter id) and srcCourseId
 * (course id), a file (PDF) has only fileName.
 */
public class UserStore {

    private static final String KEY_LOGIN_BEAN = "user_login_bean";
    private static final String KEY_SPLASH_BEAN = "user_splash_bean";
    private static final String KEY_DOWNLOADS = "user_downloads";
    private static final String KEY_DOWNLOAD_STATES = "user_download_states";
    private static final String KEY_DOWNLOAD_ORDERS = "user_download_orders";
    private static final String KEY_CURRENT_COURSE = "user_current_course";
    private static final String KEY_CHAPTER_BELONG = "user_chapter_belong";
    private static final String KEY_COURSE_ACCESS = "user_course_access";
    private static final String KEY_HISTORY = "user_play_history";
    private static final String KEY_TOP_LIST = "user_top_list_";
    private static final String KEY_MESSAGES = "user_push_messages";
    private static final String KEY_MESSAGE_STATES = "user_push_states";

    private static UserStore instance;

    private final Gson gson = new Gson();

    private UserStore() {
    }

    public static synchronized UserStore getInstance() {
        if (instance == null) {
            instance = new UserStore();
        }
        return instance;
    }

    // ---- the logged-in member ----

    /**
     * Keeps the member of a login or member answer: the bean, its token, phone and user name. An
     * answer without a token (the member refreshed) keeps the session's token.
     */
    public synchronized void save(PhoneLoginBean loginBean) {
        JsonObject login = gson.toJsonTree(loginBean).getAsJsonObject();
        putString(KEY_LOGIN_BEAN, login.toString());
        JsonObject member = member(login);
        if (!text(member, "token").isEmpty()) {
            putString(SettingsUtils.KEY_TOKEN, text(member, "token"));
        }
        putString(SettingsUtils.KEY_PHONE, text(member, "telephone"));
        putString(SettingsUtils.KEY_USER_NAME, text(member, "username"));
    }

    /**
     * The member saved by save; a guest, with an empty member, when nobody is logged in.
     */
    public synchronized PhoneLoginBean getLoginBean() {
        String json = getString(KEY_LOGIN_BEAN);
        return gson.fromJson(json.isEmpty() ? "{\"memberEntity\":{}}" : json, PhoneLoginBean.class);
    }

    /**
     * The member's token, "" when nobody is logged in.
     */
    public String getToken() {
        return getString(SettingsUtils.KEY_TOKEN);
    }

    /**
     * The member's user id, "" when nobody is logged in. Share links send it as inviteId.
     */
    public synchronized String getUserId() {
        return text(member(loginJson()), "userid");
    }

    public String getNickname() {
        return getString(SettingsUtils.KEY_USER_NAME);
    }

    public String getPhoneNumber() {
        return getString(SettingsUtils.KEY_PHONE);
    }

    public synchronized void setUserName(String userName) {
        updateMember("username", userName);
        putString(SettingsUtils.KEY_USER_NAME, userName);
    }

    public synchronized void setHeadImage(String headImage) {
        updateMember("headimage", headImage);
    }

    public synchronized void setIdentity(String identity) {
        updateMember("identity", identity);
    }

    /**
     * Forgets the logged-in member (logout, expired session); downloads stay.
     */
    public synchronized void clear() {
        putString(KEY_LOGIN_BEAN, "");
        putString(SettingsUtils.KEY_TOKEN, "");
        putString(SettingsUtils.KEY_PHONE, "");
        putString(SettingsUtils.KEY_USER_NAME, "");
    }

    /**
     * For the web pages: the member's id, name, phone, token and head image.
     */
    public synchronized ToJsBean getToJsBean() {
        JsonObject member = member(loginJson());
        JsonObject js = new JsonObject();
        js.addProperty("userId", text(member, "userid"));
        js.addProperty("userName", text(member, "username"));
        js.addProperty("userPhone", text(member, "telephone"));
        js.addProperty("token", getToken());
        js.addProperty("userIcon", text(member, "headimage"));
        return gson.fromJson(js, ToJsBean.class);
    }

    // ---- the splash ad ----

    public synchronized void save(SplashBean splashBean) {
        putString(KEY_SPLASH_BEAN, gson.toJson(splashBean));
    }

    /**
     * The splash ad saved last, or null.
     */
    public synchronized SplashBean getSplashBean() {
        String json = getString(KEY_SPLASH_BEAN);
        return json.isEmpty() ? null : gson.fromJson(json, SplashBean.class);
    }

    // ---- downloads ----

    /**
     * Adds a finished download; a record of the same chapter or file replaces the old one.
     */
    public synchronized void saveDownload(DownloadBean downloadBean) {
        JsonObject record = gson.toJsonTree(downloadBean).getAsJsonObject();
        JsonArray records = downloads();
        JsonArray kept = new JsonArray();
        for (JsonElement element : records) {
            JsonObject old = element.getAsJsonObject();
            boolean sameChapter = !text(record, "classId").isEmpty()
                    && text(record, "classId").equals(text(old, "classId"));
            boolean sameFile = text(record, "classId").isEmpty()
                    && text(record, "fileName").equals(text(old, "fileName"));
            if (!sameChapter && !sameFile) {
                kept.add(old);
            }
        }
        kept.add(record);
        putString(KEY_DOWNLOADS, kept.toString());
    }

    /**
     * Whether the chapter has been downloaded.
     */
    public synchronized boolean isDownloaded(int chapterId) {
        return find("classId", String.valueOf(chapterId)) != null;
    }

    /**
     * Whether the file has been downloaded.
     */
    public synchronized boolean isDownloaded(String fileName) {
        return find("fileName", fileName) != null;
    }

    /**
     * The downloaded chapters of a course in their order (see getDownloadList(String, boolean)).
     */
    public List<DownloadBean> getDownloadList(String courseId) {
        return getDownloadList(courseId, true);
    }

    /**
     * The downloaded chapters of a course, by the order the user set (updateOrder) or else the
     * chapter's own orderNum; ascending or descending.
     */
    public synchronized List<DownloadBean> getDownloadList(String courseId, final boolean ascending) {
        final JsonObject orders = map(KEY_DOWNLOAD_ORDERS);
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement element : downloads()) {
            JsonObject record = element.getAsJsonObject();
            if (courseId.equals(text(record, "srcCourseId"))) {
                records.add(record);
            }
        }
        Collections.sort(records, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Integer.compare(order(orders, a), order(orders, b));
                return ascending ? order : -order;
            }
        });
        List<DownloadBean> list = new ArrayList<>();
        for (JsonObject record : records) {
            list.add(gson.fromJson(record, DownloadBean.class));
        }
        return list;
    }

    /**
     * The downloaded chapters grouped by course, courses in the order of their first download.
     */
    public synchronized List<List<DownloadBean>> getDownloadGroups() {
        Map<String, Boolean> courses = new LinkedHashMap<>();
        for (JsonElement element : downloads()) {
            String courseId = text(element.getAsJsonObject(), "srcCourseId");
            if (!courseId.isEmpty()) {
                courses.put(courseId, true);
            }
        }
        List<List<DownloadBean>> groups = new ArrayList<>();
        for (String courseId : courses.keySet()) {
            groups.add(getDownloadList(courseId, true));
        }
        return groups;
    }

    /**
     * Forgets the downloaded file of that name.
     */
    public synchronized void deleteDownload(String fileName) {
        remove("fileName", fileName);
    }

    public synchronized void deleteDownloadByPath(String downloadPath) {
        remove("downloadPath", downloadPath);
    }

    /**
     * Forgets every downloaded chapter of the course.
     */
    public synchronized void deleteCourse(String courseId) {
        remove("srcCourseId", courseId);
    }

    /**
     * Forgets all downloads (their files are cleared with the cache).
     */
    public synchronized void clearCacheData() {
        putString(KEY_DOWNLOADS, "");
        putString(KEY_DOWNLOAD_STATES, "");
        putString(KEY_DOWNLOAD_ORDERS, "");
    }

    /**
     * State of a chapter's download; 1 while it is being downloaded.
     */
    public synchronized void updateDownloadState(int state, int chapterId) {
        putInMap(KEY_DOWNLOAD_STATES, String.valueOf(chapterId), state);
    }

    /**
     * The user's own place for a downloaded chapter.
     */
    public synchronized void updateOrder(String chapterId, int order) {
        putInMap(KEY_DOWNLOAD_ORDERS, chapterId, order);
    }

    /**
     * The place updateOrder gave the chapter, or -1.
     */
    public synchronized int getFileSettingOrder(int chapterId) {
        return getInMap(KEY_DOWNLOAD_ORDERS, String.valueOf(chapterId), -1);
    }

    /**
     * The course whose downloads are on screen.
     */
    public void setCurrentCourse(int courseId) {
        MmkvStore.INSTANCE.putValue(KEY_CURRENT_COURSE, courseId);
    }

    // ---- access answers, kept for offline use ----

    public synchronized void saveChapterBelong(int belong, int chapterId) {
        putInMap(KEY_CHAPTER_BELONG, String.valueOf(chapterId), belong);
    }

    /**
     * 1 when the member may play the chapter, as the server last said; 0 when unknown.
     */
    public synchronized int getChapterBelong(int chapterId) {
        return getInMap(KEY_CHAPTER_BELONG, String.valueOf(chapterId), 0);
    }

    public synchronized void saveCourseAccess(int access, int courseId) {
        putInMap(KEY_COURSE_ACCESS, String.valueOf(courseId), access);
    }

    /**
     * 1 when the member may open the course, as the server last said; 0 when unknown.
     */
    public synchronized int getCourseAccess(int courseId) {
        return getInMap(KEY_COURSE_ACCESS, String.valueOf(courseId), 0);
    }

    // ---- play history of downloaded videos ----

    /**
     * Where the user stopped in a chapter, in seconds.
     */
    public synchronized void saveHistory(int userId, int classId, long seconds) {
        putInMap(KEY_HISTORY, historyKey(classId, userId), (int) seconds);
    }

    /**
     * The position saveHistory kept, in seconds; 0 when none.
     */
    public synchronized int getHistory(int classId, int userId) {
        return getInMap(KEY_HISTORY, historyKey(classId, userId), 0);
    }

    /**
     * 1 when the chapter's file is to be removed after playing; nothing sets it, so 0.
     */
    public synchronized int getStatus(int classId, int userId) {
        return getInMap(KEY_HISTORY, historyKey(classId, userId) + "_status", 0);
    }

    // ---- my courses ----

    /**
     * The courses the user pinned in list type (1 courses, 3 vip cards), newest first.
     */
    public synchronized List<MyClassTopBean> getTopList(int type) {
        String json = getString(KEY_TOP_LIST + type);
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        return gson.fromJson(json, new TypeToken<List<MyClassTopBean>>() {
        }.getType());
    }

    // ---- push messages ----

    /**
     * Keeps a message of the notification list.
     */
    public synchronized void saveMessage(PushBean pushBean) {
        JsonArray messages = array(KEY_MESSAGES);
        messages.add(gson.toJsonTree(pushBean));
        putString(KEY_MESSAGES, messages.toString());
    }

    /**
     * Marks a pushed item (by its notification id or key) with status, 1 once opened.
     */
    public synchronized void updateStatus(Object id, int status) {
        String key = String.valueOf(id);
        putInMap(KEY_MESSAGE_STATES, key, status);
        JsonArray messages = array(KEY_MESSAGES);
        for (JsonElement element : messages) {
            JsonObject message = element.getAsJsonObject();
            if (key.equals(text(message, "notificationId"))) {
                message.addProperty("status", status);
            }
        }
        putString(KEY_MESSAGES, messages.toString());
    }

    // ---- storage ----

    private JsonObject loginJson() {
        String json = getString(KEY_LOGIN_BEAN);
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private static JsonObject member(JsonObject login) {
        JsonElement member = login.get("memberEntity");
        return member != null && member.isJsonObject() ? member.getAsJsonObject() : new JsonObject();
    }

    private void updateMember(String field, String value) {
        JsonObject login = loginJson();
        if (!login.has("memberEntity")) {
            return;
        }
        member(login).addProperty(field, value);
        putString(KEY_LOGIN_BEAN, login.toString());
    }

    /**
     * A field as text, "" when absent or null; numbers come as they were sent, e.g. "12".
     */
    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private JsonArray downloads() {
        return array(KEY_DOWNLOADS);
    }

    private JsonObject find(String field, String value) {
        for (JsonElement element : downloads()) {
            if (value.equals(text(element.getAsJsonObject(), field))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private void remove(String field, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement element : downloads()) {
            if (!value.equals(text(element.getAsJsonObject(), field))) {
                kept.add(element);
            }
        }
        putString(KEY_DOWNLOADS, kept.toString());
    }

    private static int order(JsonObject orders, JsonObject record) {
        JsonElement set = orders.get(text(record, "classId"));
        if (set != null) {
            return set.getAsInt();
        }
        String orderNum = text(record, "orderNum");
        return orderNum.isEmpty() ? 0 : Integer.parseInt(orderNum);
    }

    private static String historyKey(int classId, int userId) {
        return userId + "_" + classId;
    }

    private JsonArray array(String key) {
        String json = getString(key);
        return json.isEmpty() ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }

    private JsonObject map(String key) {
        String json = getString(key);
        return json.isEmpty() ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    private void putInMap(String key, String field, int value) {
        JsonObject map = map(key);
        map.addProperty(field, value);
        putString(key, map.toString());
    }

    private int getInMap(String key, String field, int fallback) {
        JsonElement value = map(key).get(field);
        return value == null ? fallback : value.getAsInt();
    }

    private static void putString(String key, String value) {
        MmkvStore.INSTANCE.putValue(key, value == null ? "" : value);
    }

    private static String getString(String key) {
        String value = MmkvStore.INSTANCE.getString(key);
        return value == null ? "" : value;
    }
}
