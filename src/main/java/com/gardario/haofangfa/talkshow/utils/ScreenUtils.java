package com.gardario.haofangfa.talkshow.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size and density in pixels, read from the system's display metrics; no Context is
 * needed.
 */
public class ScreenUtils {
    private static DisplayMetrics metrics;

    /**
     * Reads the display metrics again, e.g. after the screen turned.
     */
    public static void init() {
        metrics = Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        if (metrics == null) {
            init();
        }
        return metrics;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getDensity() {
        return metrics().density;
    }

    public static int getDensityDpi() {
        return metrics().densityDpi;
    }
}
