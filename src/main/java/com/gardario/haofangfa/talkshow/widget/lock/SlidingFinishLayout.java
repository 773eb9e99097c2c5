/*
 * Takes a rightward drag away from the children once it passes the touch slop, then moves itself
 * with the finger through translationX. Both touch methods share downX and sliding.
 * onInterceptTouchEvent decides when to take the gesture, and onTouchEvent moves the view and, on
 * release, animates it out or back.
 */
package com.gardario.haofangfa.talkshow.widget.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The lock screen's root: a swipe to the right moves it with the finger; let go past a third of
 * its width and the listener is told to finish, else it springs back.
 */
public class SlidingFinishLayout extends RelativeLayout {

    private final int touchSlop;
    private float downX;
    private boolean sliding;
    private SlidingFinishListener onSlidingFinishListener;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingFinishListener(SlidingFinishListener onSlidingFinishListener) {
        this.onSlidingFinishListener = onSlidingFinishListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view itself moves; a position
                // relative to the view would shift with the translation.
                downX = ev.getRawX();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move to the right past the slop starts a slide. Leftward or small moves
                // leave the touch with the children.
                if (ev.getRawX() - downX > touchSlop) {
                    sliding = true;
                }
                break;
            default:
                break;
        }
        return sliding;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                // Accepting the down keeps the following moves coming here when no child took the
                // touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so the layout never moves left of its place.
                setTranslationX(Math.max(0, event.getRawX() - downX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // On a 1080 px wide layout, letting go past 360 px finishes, while 360 px or less
                // springs back. The listener runs only after the slide-out animation ends.
                if (getTranslationX() > getWidth() / 3f) {
                    animate().translationX(getWidth()).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (onSlidingFinishListener != null) {
                                onSlidingFinishListener.onSlidingFinish();
                            }
                        }
                    }).start();
                } else {
                    animate().translationX(0).start();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface SlidingFinishListener {
        void onSlidingFinish();
    }
}
