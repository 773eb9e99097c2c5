/*
 * Image view that fits its picture centered and hands itself to a PhotoViewAttacher when built.
 * Taps are handled by the attacher, and this class only forwards a tap listener to it.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.gardario.haofangfa.talkshow.widget.photoview.PhotoViewAttacher;

/**
 * The full-screen photo of the image browser; it reports taps on and beside the photo.
 */
public class BrowsePhotoView extends AppCompatImageView {

    /**
     * Made once per view in the constructor and kept for the view's lifetime.
     */
    private final PhotoViewAttacher attacher;

    public BrowsePhotoView(Context context) {
        this(context, null);
    }

    public BrowsePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
        attacher.setOnPhotoTapListener(listener);
    }
}
