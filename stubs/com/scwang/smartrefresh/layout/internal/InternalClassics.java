/*
 * Stand-in for SmartRefreshLayout 1.0.5 (com.scwang.smartrefresh.layout), written from the app's calls:
 * the row shared by ClassicsHeader and ClassicsFooter, a spinner while busy and a line of text.
 */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A horizontal, centred row at least 60dp tall, holding a 20dp spinner that shows only while busy
 * and a line of text. Unlike the library's classic row, it has no arrow image beside the text.
 */
public class InternalClassics extends LinearLayout {

    protected final ProgressBar progressView;
    protected final TextView titleText;

    public InternalClassics(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(60));
        progressView = new ProgressBar(context);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(dp(20), dp(20)));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleText.setTextColor(Color.DKGRAY);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        addView(titleText, textParams);
    }

    public View getView() {
        return this;
    }

    /** The background colour, then the text colour. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            setBackgroundColor(colors[0]);
        }
        if (colors.length > 1) {
            titleText.setTextColor(colors[1]);
        }
    }

    protected void show(String text, boolean busy) {
        titleText.setText(text);
        progressView.setVisibility(busy ? VISIBLE : GONE);
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
