package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gyf.immersionbar.ImmersionBar;

/**
 * The app's settings, kept in MmkvStore under the KEY constants below, so that what a page clears
 * through MmkvStore with these keys (logout) is gone here too. Switches and flags are stored as
 * int 1 or 0. The Context parameters are the callers' and are not needed by the store.
 * <p>
 * The server's base URL is not stored: it is the system property {@link #BASE_URL_PROPERTY},
 * which a run or a test sets to its server on this machine.
 */
public class SettingsUtils {

    /**
     * System property holding the server's base URL, e.g. http://127.0.0.1:8080/.
     */
    public static final String BASE_URL_PROPERTY = "talkshow.baseUrl";

    public static final String KEY_TOKEN = "token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_LOGIN_STATUS = "login_status";
    public static final String KEY_VIP_LEVEL = "vip_level";
    /** The head dress (avatar frame) the member wears. */
    public static final String KEY_HEAD_IMAGE = "head_image";
    public static final String TIMER_BEAN_KEY = "timer_bean";

    /*
     * The app widgets read under the first name of each group what the player and the pages write
     * under the others, so each group shares one key.
     */
    public static final String WIDGET_LOG_LIST = "widget_log_list";
    public static final String WIDGET_LIST_LOGS = WIDGET_LOG_LIST;
    public static final String WIDGET_LOG_KEY = WIDGET_LOG_LIST;
    public static final String PLAY_LOG_LIST_KEY = WIDGET_LOG_LIST;
    public static final String PLAY_TITLE = "play_title";
    public static final String PLAYING_TITLE = PLAY_TITLE;
    public static final String WIDGET_TITLE_KEY = PLAY_TITLE;
    public static final String CHAPTERNAME = PLAY_TITLE;
    public static final String PLAY_ICON = "play_icon";
    public static final String PLAYING_ICON = PLAY_ICON;
    public static final String WIDGET_BITMAP_KEY = PLAY_ICON;
    public static final String BITMAP_STR = PLAY_ICON;
    public static final String PLAY_CHAPTER_ID = "play_chapter_id";
    public static final String CHAPTER_ID = PLAY_CHAPTER_ID;
    public static final String KEY_LAST_CHAPTER_ID = PLAY_CHAPTER_ID;
    public static final String INTEGRAL_COUNT = "integral_count";
    public static final String SCORE_KEY = INTEGRAL_COUNT;

    private static final String KEY_VIP_END_TIME = "vip_end_time";
    private static final String KEY_LEARNING_INTERVAL = "learning_interval";
    private static final String KEY_COMMENT_MANAGE = "comment_manage";
    private static final String KEY_ROBOT_CHAT = "robot_chat_switch";
    private static final String KEY_DOUYIN_EXCHANGE = "douyin_exchange_switch";
    private static final String KEY_HEAD_DRESS_STATUS = "head_dress_status";
    private static final String KEY_CREATE_TIME = "create_time";
    private static final String KEY_VIEW_TYPE = "view_type";
    private static final String KEY_COUPON_FLAG = "coupon_flag";
    private static final String KEY_IS_LIVE = "is_live";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SETTING_ONE = "setting_one";
    private static final String KEY_SETTING_TWO = "setting_two";
    private static final String KEY_SETTING_THREE = "setting_three";
    private static final String KEY_FLAG_H = "flag_h";
    private static final String KEY_FLAG_I = "flag_i";
    private static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";
    private static final String KEY_GUIDE_SHOWN = "guide_shown";
    private static final String KEY_BUYED_FIVE_TIP_CLOSED = "buyed_five_tip_closed";
    private static final String KEY_INTEGRAL_WARD_PENDING = "integral_ward_pending";
    private static final String KEY_PLAY_VOLUME = "play_volume";
    private static final String KEY_QUALITY = "quality_preference";
    private static final String KEY_TIMER_SECONDS = "timer_seconds";
    private static final String KEY_TIMER_REMAINING = "timer_remaining";
    private static final String KEY_CAST_DEVICE = "cast_device_name";
    private static final String KEY_STUDY_TIME = "study_time";
    private static final String KEY_SPLASH_IMAGE = "splash_image_url";
    private static final String KEY_SPLASH_VIDEO = "splash_video_url";

    // ---- addresses ----

    /**
     * The server's base URL from {@link #BASE_URL_PROPERTY}, always ending in "/", or "" when the
     * property is not set.
     */
    public static String getBaseUrl(Context context) {
        String url = System.getProperty(BASE_URL_PROPERTY, "").trim();
        return url.isEmpty() || url.endsWith("/") ? url : url + "/";
    }

    /** Relative image paths are served from the server's base URL. */
    public static String getImageBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    /** Relative file paths (PDF, share images) are served from the server's base URL. */
    public static String getServerUrl(Context context) {
        return getBaseUrl(context);
    }

    /** Relative audio paths are served from the server's base URL. */
    public static String getOssBaseUrl(Context context) {
        return getBaseUrl(context);
    }

    // ---- the screen ----

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE.
     */
    public static int getScreenType(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * Dark status bar text over the page's own background.
     */
    public static void applyStatusBar(Activity activity) {
        ImmersionBar.with(activity).statusBarDarkFont(true).init();
    }

    // ---- the member, from the member info answer; logout clears them ----

    public static void setVipType(Context context, int vipType) {
        putInt(KEY_VIP_LEVEL, vipType);
    }

    /**
     * The vip type setVipType stored; 0 when not a member or logged out.
     */
    public static int getVipLevel(Context context) {
        return getInt(KEY_VIP_LEVEL);
    }

    public static void setVipEndTime(Context context, String vipEndTime) {
        putString(KEY_VIP_END_TIME, vipEndTime);
    }

    public static String getVipExpireTime(Context context) {
        return getString(KEY_VIP_END_TIME);
    }

    /**
     * Seconds between two saves of the learning progress.
     */
    public static void setSaveLearningInterval(Context context, int seconds) {
        putInt(KEY_LEARNING_INTERVAL, seconds);
    }

    public static int getProgressInterval(Context context) {
        return getInt(KEY_LEARNING_INTERVAL);
    }

    /**
     * 1 when the member may manage comments (pin, reply, delete).
     */
    public static void setCommentSwitch(Context context, int commentManage) {
        putInt(KEY_COMMENT_MANAGE, commentManage);
    }

    public static int getCommentSwitch(Context context) {
        return getInt(KEY_COMMENT_MANAGE);
    }

    /** 1 shows the AI robot entry. */
    public static void setRobotChatSwitch(Context context, int value) {
        putInt(KEY_ROBOT_CHAT, value);
    }

    public static int getAiSwitch(Context context) {
        return getInt(KEY_ROBOT_CHAT);
    }

    /** 1 shows the Douyin exchange entry. */
    public static void setDouyinExchangeSwitch(Context context, int value) {
        putInt(KEY_DOUYIN_EXCHANGE, value);
    }

    public static int getExchangeSwitch(Context context) {
        return getInt(KEY_DOUYIN_EXCHANGE);
    }

    /** 0 hides the head dress entry. */
    public static void setHeadressStatus(Context context, int value) {
        putInt(KEY_HEAD_DRESS_STATUS, value);
    }

    public static int getRessSwitch(Context context) {
        return getInt(KEY_HEAD_DRESS_STATUS);
    }

    /**
     * The image of the head dress the member wears; "" for none.
     */
    public static void setHeadRessUrl(Context context, String url) {
        putString(KEY_HEAD_IMAGE, url);
    }

    public static String getHeadRessUrl(Context context) {
        return getString(KEY_HEAD_IMAGE);
    }

    public static void setCreateTime(Context context, String createTime) {
        putString(KEY_CREATE_TIME, createTime);
    }

    public static String getRegisterTime(Context context) {
        return getString(KEY_CREATE_TIME);
    }

    /**
     * 1 shows invited friends' full phone numbers, otherwise they are masked. Nothing sets it.
     */
    public static int getViewType(Context context) {
        return getInt(KEY_VIEW_TYPE);
    }

    public static void setCouponFlag(Context context, String flag) {
        putString(KEY_COUPON_FLAG, flag);
    }

    public static void setIsLive(Context context, int isLive) {
        putInt(KEY_IS_LIVE, isLive);
    }

    public static void saveUserName(Context context, String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public static void setUserId(Context context, String userId) {
        putString(KEY_USER_ID, userId);
    }

    public static void setLoginState(Context context, String state) {
        putInt(KEY_LOGIN_STATUS, Integer.parseInt(state));
    }

    public static void setSettingOne(Context context, String value) {
        putString(KEY_SETTING_ONE, value);
    }

    public static void setSettingTwo(Context context, String value) {
        putString(KEY_SETTING_TWO, value);
    }

    public static void setSettingThree(Context context, String value) {
        putString(KEY_SETTING_THREE, value);
    }

    public static void setFlagH(Context context, String value) {
        putString(KEY_FLAG_H, value);
    }

    public static void setFlagI(Context context, String value) {
        putString(KEY_FLAG_I, value);
    }

    // ---- one-time prompts ----

    public static boolean isPrivacyAccepted(Context context) {
        return getInt(KEY_PRIVACY_ACCEPTED) == 1;
    }

    public static void setPrivacyAccepted(Context context, boolean accepted) {
        putInt(KEY_PRIVACY_ACCEPTED, accepted ? 1 : 0);
    }

    public static boolean isGuideShown(Context context) {
        return getInt(KEY_GUIDE_SHOWN) == 1;
    }

    public static void setGuideShown(Context context, boolean shown) {
        putInt(KEY_GUIDE_SHOWN, shown ? 1 : 0);
    }

    public static boolean isBuyedFiveTipClosed(Context context) {
        return getInt(KEY_BUYED_FIVE_TIP_CLOSED) == 1;
    }

    public static void setBuyedFiveTipClosed(Context context, boolean closed) {
        putInt(KEY_BUYED_FIVE_TIP_CLOSED, closed ? 1 : 0);
    }

    /**
     * Points earned while the player was in the background; the player shows them when it comes
     * back and clears the flag.
     */
    public static void setIntegralWardPending(Context context, boolean pending) {
        putInt(KEY_INTEGRAL_WARD_PENDING, pending ? 1 : 0);
    }

    public static boolean isIntegralWardPending(Context context) {
        return getInt(KEY_INTEGRAL_WARD_PENDING) == 1;
    }

    // ---- the players ----

    /**
     * Volume boost from 0 (standard) to 100.
     */
    public static float getPlayVolume(Context context) {
        return getInt(KEY_PLAY_VOLUME);
    }

    public static void setPlayVolume(Context context, int volume) {
        putInt(KEY_PLAY_VOLUME, volume);
    }

    public static int getQualityPreference(Context context) {
        return getInt(KEY_QUALITY);
    }

    public static void setQualityPreference(Context context, int quality) {
        putInt(KEY_QUALITY, quality);
    }

    public static String getTimerSeconds(Context context) {
        return getString(KEY_TIMER_SECONDS);
    }

    public static void saveTimerSeconds(Context context, String seconds) {
        putString(KEY_TIMER_SECONDS, seconds);
    }

    public static void saveTimerRemaining(Context context, String remaining) {
        putString(KEY_TIMER_REMAINING, remaining);
    }

    public static void setCastDeviceName(Context context, String name) {
        putString(KEY_CAST_DEVICE, name);
    }

    public static void saveStudyTime(Context context, int seconds) {
        putInt(KEY_STUDY_TIME, seconds);
    }

    public static void setSplashImageUrl(Context context, String url) {
        putString(KEY_SPLASH_IMAGE, url);
    }

    public static void setSplashVideoUrl(Context context, String url) {
        putString(KEY_SPLASH_VIDEO, url);
    }

    /**
     * Keeps any object as its class name and JSON; null removes it.
     */
    public static void saveObject(Object object, Context context, String key) {
        if (object == null) {
            putString(key, "");
            return;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("class", object.getClass().getName());
        stored.add("value", new Gson().toJsonTree(object));
        putString(key, stored.toString());
    }

    /**
     * The object saveObject kept under key, or null.
     */
    public static Object getObject(Context context, String key) {
        String text = getString(key);
        if (text.isEmpty()) {
            return null;
        }
        JsonObject stored = JsonParser.parseString(text).getAsJsonObject();
        try {
            Class<?> type = Class.forName(stored.get("class").getAsString());
            return new Gson().fromJson(stored.get("value"), type);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static void putInt(String key, int value) {
        MmkvStore.INSTANCE.putValue(key, value);
    }

    private static void putString(String key, String value) {
        MmkvStore.INSTANCE.putValue(key, value == null ? "" : value);
    }

    private static int getInt(String key) {
        Integer value = MmkvStore.INSTANCE.getInt(key);
        return value == null ? 0 : value;
    }

    private static String getString(String key) {
        String value = MmkvStore.INSTANCE.getString(key);
        return value == null ? "" : value;
    }
}
