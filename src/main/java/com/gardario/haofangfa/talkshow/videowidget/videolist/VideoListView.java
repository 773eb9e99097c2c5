package com.gardario.haofangfa.talkshow.videowidget.videolist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The surface the homework video list plays on; the screen moves it into the page shown.
 */
public class VideoListView extends SurfaceView {

    public VideoListView(Context context) {
        super(context);
    }

    public VideoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
