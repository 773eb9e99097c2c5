/*
 * Thin wrappers over android.util.Log at debug, info and error level, each passing tag and message
 * through unchanged.
 */
package com.pelnemex.wxcastcommonlib.logger;

import android.util.Log;

/**
 * 说明: 投屏日志
 */
public class WXCastLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
