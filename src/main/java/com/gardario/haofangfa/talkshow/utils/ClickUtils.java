package com.gardario.haofangfa.talkshow.utils;

import android.view.View;

import com.gardario.haofangfa.talkshow.R;

/**
 * Drops a second tap on the same view within 1000 ms; each view keeps its own last tap.
 */
public class ClickUtils {
    private static final long MIN_INTERVAL = 1000;

    public static boolean isFastClick(View view) {
        long now = System.currentTimeMillis();
        Object last = view.getTag(R.id.last_click_time);
        if (last instanceof Long && now - (Long) last >= 0 && now - (Long) last < MIN_INTERVAL) {
            return true;
        }
        view.setTag(R.id.last_click_time, now);
        return false;
    }
}
