/*
 * Snaps a RecyclerView laid out by PagerGridLayoutManager to page boundaries; with any other
 * layout manager each hook gives nothing to snap to, so no snap happens. RecyclerView's snapping
 * calls findTargetSnapPosition on a fling and findSnapView when a scroll settles, then
 * calculateDistanceToFinalSnap for the scroll still needed. All page arithmetic comes from the
 * layout manager's distanceToPage, getPageOfPosition, pageSize and page counts. A scroll listener
 * added on attach reports the page whenever the scroll goes idle.
 */
package com.gardario.haofangfa.talkshow.widget.pagergrid;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Stops a PagerGridLayoutManager's scrolling on a whole page: a fling turns one page, a drag
 * settles on the nearer page. Each time the scrolling stops it reports the page and the number of
 * pages.
 */
public class PagerGridSnapHelper extends SnapHelper {

    /**
     * Null means nothing is reported; it is read at each idle state, so it can be set before or
     * after attaching.
     */
    private OnPageChangeListener onPageChangeListener;

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) throws IllegalStateException {
        // The superclass makes this helper the RecyclerView's fling listener and throws
        // IllegalStateException if another fling listener is already set.
        super.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                    // Fires on every change to idle, including a drag that settles back on the
                    // same page, so the listener can get the same page twice in a row.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && onPageChangeListener != null
                            && rv.getLayoutManager() instanceof PagerGridLayoutManager) {
                        PagerGridLayoutManager manager = (PagerGridLayoutManager) rv.getLayoutManager();
                        onPageChangeListener.onPageChanged(manager.getCurrentPage(), manager.getTotalPageCount());
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager instanceof PagerGridLayoutManager) {
            PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
            int distance = manager.distanceToPage(manager.getPageOfPosition(manager.getPosition(targetView)));
            // Index 0 holds the x distance and index 1 the y distance; the other axis stays 0.
            out[manager.canScrollHorizontally() ? 0 : 1] = distance;
        }
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return null;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int page = manager.getCurrentPage();
        // Returns the first attached child on the current page; null tells the SnapHelper there is
        // nothing to settle to.
        for (int i = 0; i < manager.getChildCount(); i++) {
            View child = manager.getChildAt(i);
            if (child != null && manager.getPageOfPosition(manager.getPosition(child)) == page) {
                return child;
            }
        }
        return null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof PagerGridLayoutManager)) {
            return RecyclerView.NO_POSITION;
        }
        PagerGridLayoutManager manager = (PagerGridLayoutManager) layoutManager;
        int velocity = manager.canScrollHorizontally() ? velocityX : velocityY;
        int size = manager.pageSize();
        if (size <= 0) {
            return RecyclerView.NO_POSITION;
        }
        // Worked example: if distanceToPage(0) is -2500 and pageSize is 1000, offset is 2500; a
        // positive velocity gives page 2500 / 1000 + 1 = 3, a negative one page 2, and zero
        // velocity keeps the current page.
        int offset = -manager.distanceToPage(0);
        int page = velocity > 0 ? offset / size + 1 : velocity < 0 ? offset / size : manager.getCurrentPage();
        // Clamped to the existing pages; with no pages the result is 0, and the loop below then
        // finds no item.
        page = Math.max(0, Math.min(page, manager.getTotalPageCount() - 1));
        // The target is the first adapter position whose page is the chosen one.
        for (int i = 0; i < manager.getItemCount(); i++) {
            if (manager.getPageOfPosition(i) == page) {
                return i;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    public interface OnPageChangeListener {
        void onPageChanged(int currentPage, int totalPage);
    }
}
