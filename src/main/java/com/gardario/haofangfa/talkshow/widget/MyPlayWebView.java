package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view for the pages of the player and the articles, whose audio and video may start
 * without a tap.
 */
public class MyPlayWebView extends WebView {

    public MyPlayWebView(Context context) {
        this(context, null);
    }

    public MyPlayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setMediaPlaybackRequiresUserGesture(false);
    }
}
