package com.gardario.haofangfa.talkshow.utils;

import android.util.Log;

/**
 * The app's log. Messages go to the Android log under one tag, or under the tag given; nothing is
 * written while ConfigUtils has logging switched off.
 */
public class LogUtils2 {
    private static final String TAG = "TalkShow";

    public static void log(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void log(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void print(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void d(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void debug(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void logDebug(Object msg) {
        logWithTag(TAG, msg);
    }

    public static void info(Object msg) {
        if (ConfigUtils.isEnabled()) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logInfo(Object msg) {
        info(msg);
    }

    public static void error(Object msg) {
        if (ConfigUtils.isEnabled()) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void logTag(String tag, Object msg) {
        logWithTag(tag, msg);
    }

    public static void logWithTag(String tag, Object msg) {
        if (ConfigUtils.isEnabled()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
