/*
 * Click listener that drops any click arriving within one second of the last accepted click and
 * passes the rest to onSafeClick.
 */
package com.gardario.haofangfa.talkshow.listener;

import android.view.View;

public abstract class SafeClickListener implements View.OnClickListener{
    private long intervalMillis = 1000;
    // shared by all instances, so a fast click on any view is swallowed
    private static long lastClickTime;
    private boolean isFastClick(){
        long currentTimeMillis = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime, and a difference of zero or less passes.
        // Example: clicks at 5000, 5400 and 6000 ms give 5000 accepted, 5400 dropped, and 6000
        // accepted, since 1000 is not below the interval.
        if(0 < (currentTimeMillis - lastClickTime) && (currentTimeMillis - lastClickTime) < intervalMillis){
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    @Override
    public void onClick(View v) {
        if(isFastClick()) return;
        onSafeClick(v);
    }
    public abstract void onSafeClick(View v);
}
