package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.view.View;

import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

/**
 * Puts a screen's content view under a status layout, which switches it with the loading, empty
 * and error views; the taps on those views go to the listener.
 */
public class StatusLayoutHelper {

    public static StatusLayoutManager create(View contentView, Context context, StatusLayoutListener listener) {
        return new StatusLayoutManager(contentView, listener);
    }
}
