/*
 * Cycles views from an adapter inside a clipped frame, timed by posting a runnable to the view's
 * message queue. setDataAdapter resets to the first item. start posts the scroll runnable after
 * INTERVAL, and each run animates the next view in and then posts itself again. The loop ends on
 * stop, on detaching, or when the count falls under two. The runnable and the click listener share
 * currentView, so a tap names the item most recently brought in, or the first one.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A one-line news bar: it shows one item of its adapter at a time and, while started, scrolls the
 * next one up in its place every few seconds, back to the first after the last. A tap reports the
 * tag of the item shown; each scroll reports the 1-based position of the item it brings in.
 */
public class LimitScrollerView extends FrameLayout {

    /**
     * Milliseconds between scrolls, and below, the length of each slide animation.
     */
    private static final long INTERVAL = 3000;
    private static final long DURATION = 500;

    private LimitScrollerAdapter adapter;
    private View currentView;
    private int position;
    private boolean started;
    private OnItemClickListener onItemClickListener;
    private OnScrollPositionListener onScrollPositionListener;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            // Returning without posting again ends the loop; start must be called again to resume.
            if (!started || adapter == null || adapter.getCount() < 2) {
                return;
            }
            // Wraps round: with 3 items, position 2 goes to 0.
            position = (position + 1) % adapter.getCount();
            final View old = currentView;
            View next = adapter.getView(position);
            addView(next);
            // The new view starts one frame height below and the old one leaves one height above;
            // the clipping set in the constructor hides both outside the frame.
            next.setTranslationY(getHeight());
            next.animate().translationY(0).setDuration(DURATION).start();
            old.animate().translationY(-getHeight()).setDuration(DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Removed only once its slide ends, so both views show during the animation.
                    removeView(old);
                }
            }).start();
            currentView = next;
            if (onScrollPositionListener != null) {
                // Position 0 is reported as 1, the last of 3 as 3.
                onScrollPositionListener.onScrollPosition(position + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public LimitScrollerView(Context context) {
        this(context, null);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && currentView != null) {
                    onItemClickListener.onItemClick(currentView.getTag());
                }
            }
        });
    }

    /**
     * Shows the adapter's first item.
     */
    public void setDataAdapter(LimitScrollerAdapter adapter) {
        this.adapter = adapter;
        // Drops the previous adapter's views; the timer is not touched, so a started bar keeps
        // scrolling and its next step brings in item 1 of the new adapter.
        removeAllViews();
        position = 0;
        currentView = null;
        if (adapter != null && adapter.getCount() > 0) {
            currentView = adapter.getView(0);
            addView(currentView);
        }
    }

    public void start() {
        // Clears any pending run first, so repeated calls never queue two loops.
        removeCallbacks(scroll);
        started = true;
        postDelayed(scroll, INTERVAL);
    }

    public void stop() {
        started = false;
        removeCallbacks(scroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer without clearing started; after reattaching, start must be called again
        // to scroll.
        removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnScrollPositionListener(OnScrollPositionListener onScrollPositionListener) {
        this.onScrollPositionListener = onScrollPositionListener;
    }

    public interface LimitScrollerAdapter {
        int getCount();

        View getView(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }

    public interface OnScrollPositionListener {
        void onScrollPosition(int pos);
    }
}
