/*
 * Keeps one scroll offset, in pixels along the paging axis from the start of page 0, which layout,
 * scrolling and the page queries all read. onLayoutChildren places every item by its page, row and
 * column, less that offset. scrollBy clamps and moves the offset, and the children shift by the
 * amount consumed. notifyPages reports changes to the page count and the current page.
 */
package com.gardario.haofangfa.talkshow.widget.pagergrid;

import android.graphics.PointF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays items out in pages of rows x columns, page after page (HORIZONTAL: side by side, VERTICAL:
 * one under the other), each page the size of the list. A list that wraps its height is as tall
 * as rows items. PagerGridSnapHelper stops the scrolling on whole pages.
 */
public class PagerGridLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    private final int rows;
    private final int columns;
    private final int orientation;
    private int offset;
    /**
     * Both start at -1, so the first notifyPages reports the page count and the page.
     */
    private int lastPageCount = -1;
    private int lastPage = -1;
    private PageListener pageListener;

    public PagerGridLayoutManager(int rows, int columns, int orientation) {
        // Clamped to at least 1, so the page and position arithmetic never divides by zero.
        this.rows = Math.max(1, rows);
        this.columns = Math.max(1, columns);
        this.orientation = orientation;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    int pageSize() {
        return orientation == HORIZONTAL ? pageWidth() : pageHeight();
    }

    public int getTotalPageCount() {
        int perPage = rows * columns;
        // Rounds up: 10 items on 2 × 3 pages give (10 + 5) / 6 = 2 pages, and no items give 0.
        return (getItemCount() + perPage - 1) / perPage;
    }

    public int getCurrentPage() {
        // Rounds to the nearest page: an offset of 1500 with 1000 px pages gives page 2, and 1400
        // gives page 1.
        return pageSize() > 0 ? Math.round(offset / (float) pageSize()) : 0;
    }

    int getPageOfPosition(int position) {
        return position / (rows * columns);
    }

    /**
     * The distance from the current scroll to the start of page.
     */
    int distanceToPage(int page) {
        // Positive when the page lies ahead: page 2, size 1000 and offset 1300 give 700.
        return page * pageSize() - offset;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = View.MeasureSpec.getSize(widthSpec);
        // The height is computed here only when the parent leaves it open and there are items. The
        // width is taken from the spec's size, whatever its mode.
        if (View.MeasureSpec.getMode(heightSpec) == View.MeasureSpec.EXACTLY || state.getItemCount() == 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View first = recycler.getViewForPosition(0);
        int itemWidth = (width - getPaddingLeft() - getPaddingRight()) / columns;
        first.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Item 0 is measured at one column's width with free height. Items 120 px tall in 3 rows,
        // with 10 px padding at top and bottom, give 380.
        int height = first.getMeasuredHeight() * rows + getPaddingTop() + getPaddingBottom();
        recycler.recycleView(first);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every item is added again, not only those on screen, so scrolling only has to shift the
        // attached views.
        detachAndScrapAttachedViews(recycler);
        if (getItemCount() == 0 || pageWidth() <= 0 || pageHeight() <= 0) {
            return;
        }
        // Clamped again because the item count or size may have shrunk since the offset was set.
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int itemWidth = pageWidth() / columns;
        int itemHeight = pageHeight() / rows;
        int perPage = rows * columns;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            int page = i / perPage;
            int row = (i % perPage) / columns;
            // With 2 rows and 3 columns, item 8 lands on page 1, row (8 % 6) / 3 = 0 and column 2.
            int column = (i % perPage) % columns;
            int left = getPaddingLeft() + column * itemWidth;
            int top = getPaddingTop() + row * itemHeight;
            if (orientation == HORIZONTAL) {
                left += page * pageWidth() - offset;
            } else {
                top += page * pageHeight() - offset;
            }
            layoutDecorated(child, left, top, left + itemWidth, top + itemHeight);
        }
        notifyPages();
    }

    private int maxOffset() {
        return Math.max(0, (getTotalPageCount() - 1) * pageSize());
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = scrollBy(dx);
        offsetChildrenHorizontal(-consumed);
        return consumed;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = scrollBy(dy);
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    private int scrollBy(int delta) {
        // Stops at the start of the first and of the last page. Consuming less than was asked
        // tells RecyclerView that the edge was reached.
        int target = Math.max(0, Math.min(offset + delta, maxOffset()));
        int consumed = target - offset;
        offset = target;
        notifyPages();
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        // Only the offset is set here; the next layout clamps it and places the children.
        offset = getPageOfPosition(position) * pageSize();
        requestLayout();
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Gives -1 toward earlier pages, 1 toward later ones, and 0 when the target page starts at
        // the current offset.
        int direction = Integer.signum(distanceToPage(getPageOfPosition(targetPosition)));
        return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
    }

    private void notifyPages() {
        if (pageListener == null) {
            return;
        }
        int count = getTotalPageCount();
        // Each callback fires only when its value differs from the last one reported.
        if (count != lastPageCount) {
            lastPageCount = count;
            pageListener.onStatusSwitch(count);
        }
        int page = getCurrentPage();
        if (page != lastPage) {
            lastPage = page;
            pageListener.onStatusRetry(page);
        }
    }

    /**
     * onStatusSwitch: the number of pages changed; onStatusRetry: the page shown changed.
     */
    public interface PageListener {
        void onStatusSwitch(int pageCount);

        void onStatusRetry(int page);
    }
}
