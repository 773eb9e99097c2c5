/*
 * Process-wide holder for one Context, reached through the shared instance; getContext returns
 * null until setContext has been called.
 */
package com.pelnemex.dlnasender.context;

import android.content.Context;

/**
 * 说明: 持有应用上下文, 由 CastManager.init 设置
 */
public class AppContextHolder {
    public static final AppContextHolder instance = new AppContextHolder();

    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
