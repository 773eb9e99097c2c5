/*
 * Sends the image view's touches through a GestureDetector and, on each confirmed single tap, maps
 * the drawable's bounds into view coordinates to choose between onPhotoTap and onOutsidePhotoTap.
 * The constructor makes this object the view's touch listener, replacing any earlier one.
 */
package com.gardario.haofangfa.talkshow.widget.photoview;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Tells taps on an image view apart: on the photo (with the point as a fraction of the photo's
 * width and height) or beside it.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming here; without it
                // the up event never arrives and no tap is detected.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Confirmed only once the double-tap timeout passes without a second tap.
                onTap(e.getX(), e.getY());
                return true;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    void onTap(float x, float y) {
        if (onPhotoTapListener == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // Worked example: a 100×50 drawable under a 2× scale maps to 0..200 by 0..100; with 10
            // px padding it becomes 10..210 by 10..110, and a tap at (110, 60) reports (0.5, 0.5).
            imageView.getImageMatrix().mapRect(rect);
            rect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
            // Zero-size rectangles are excluded so the divisions below cannot divide by zero.
            if (rect.width() > 0 && rect.height() > 0 && rect.contains(x, y)) {
                onPhotoTapListener.onPhotoTap(imageView, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
                return;
            }
        }
        onPhotoTapListener.onOutsidePhotoTap();
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
