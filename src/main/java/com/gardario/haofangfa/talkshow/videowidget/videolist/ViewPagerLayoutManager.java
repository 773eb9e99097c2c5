/*
 * A vertical LinearLayoutManager paired with a PagerSnapHelper, so that each fling settles on one
 * page. Attaching to a RecyclerView wires up the snap helper and a child-attach listener, and
 * detaching undoes both. The first child attached triggers onInitComplete. Each time scrolling
 * goes idle, the snapped page is reported through onPageSelected if it differs from the last one.
 * Each child that leaves the window is reported through onPageRelease, with the direction of the
 * latest scroll step.
 */
package com.gardario.haofangfa.talkshow.videowidget.videolist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list of full-screen pages, one page a swipe, that reports the pages shown and left.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    private RecyclerView recyclerView;
    /**
     * The dy of the latest scroll step, positive when moving toward later pages; onPageRelease
     * reads drift >= 0 as "next", so a release before any scroll (drift 0) also counts as next.
     */
    private int drift;
    /**
     * The page last reported, or NO_POSITION until the first child attaches; setting it there
     * stops the first idle settle on that same page from firing onPageSelected.
     */
    private int selected = RecyclerView.NO_POSITION;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // A child count of 1 means the first page is alone on screen; because a
                    // listener must also be set, a listener set later can still get this call on a
                    // later first attach.
                    if (onViewPagerListener != null && getChildCount() == 1 && selected == RecyclerView.NO_POSITION) {
                        selected = getPosition(view);
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                    }
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Pages are picked only in the idle state, after the snap has finished; recyclerView is
        // null once the manager is detached, which skips this step.
        if (state == RecyclerView.SCROLL_STATE_IDLE && recyclerView != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                int position = getPosition(snap);
                if (position != selected) {
                    selected = position;
                    if (onViewPagerListener != null) {
                        // isBottom example: with 5 items, page 4 settling gives 4 == 5 - 1, so it
                        // is true.
                        onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
                    }
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Stored before scrolling, so the detach callbacks fired during this step see its
        // direction.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
