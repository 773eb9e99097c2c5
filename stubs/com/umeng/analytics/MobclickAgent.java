/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics), written from the app's calls: no analytics
 * service can be had here, so events are only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public enum PageMode {
        AUTO
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "onEvent " + eventId);
    }

    public static void onKillProcess(Context context) {
    }
}
