package com.gardario.haofangfa.talkshow.utils;

import android.view.View;

/**
 * Drops a second tap on the same view within 1000 ms; each view keeps its own last tap.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 1000;

    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(android.R.id.button1);
        if (last instanceof Long && now - (Long) last >= 0 && now - (Long) last < MIN_INTERVAL) {
            return true;
        }
        view.setTag(android.R.id.button1, now);
        return false;
    }
}
