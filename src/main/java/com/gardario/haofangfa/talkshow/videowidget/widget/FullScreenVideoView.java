/*
 * A VideoView that measures itself to the full space its parent allows, not to the size of the
 * video.
 */
package com.gardario.haofangfa.talkshow.videowidget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * VideoView铺满全屏
 */
public class FullScreenVideoView extends VideoView {
    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a default of 0, an EXACTLY or AT_MOST spec yields the spec's size and an
        // UNSPECIFIED spec yields 0, so the video's aspect ratio plays no part in the measured
        // size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
