/*
 * Builds its views in code as a vertical, centred column. A default ProgressBar sits above a white
 * TextView. The text stays empty until setLoadingPercent writes the percent after a fixed label.
 */
package com.gardario.haofangfa.talkshow.videowidget.view.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The player's buffering tip: a spinner and how much is loaded, in percent.
 */
public class LoadingView extends LinearLayout {

    private final TextView percentText;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        percentText = new TextView(context);
        percentText.setTextColor(Color.WHITE);
        addView(percentText);
    }

    public void setLoadingPercent(int percent) {
        // The value is shown as given, for example 42 gives "正在缓冲 42%"; nothing keeps it within 0
        // to 100.
        percentText.setText("正在缓冲 " + percent + "%");
    }
}
