package com.gardario.haofangfa.talkshow.widget;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out in lines, left to right, starting a new line when an item does not fit; the
 * lines scroll vertically when the list is shorter than them. Keeps each item's line index.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    private final SparseArray<Rect> frames = new SparseArray<>();
    private final List<Integer> lineOfItem = new ArrayList<>();
    private int contentHeight;
    private int offset;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        frames.clear();
        lineOfItem.clear();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, line = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (x > 0 && x + w > width) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
                line++;
            }
            frames.put(i, new Rect(x, y, x + w, y + h));
            lineOfItem.add(line);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        contentHeight = y + lineHeight;
        offset = Math.max(0, Math.min(offset, maxOffset()));
        layoutFrames();
    }

    private void layoutFrames() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Rect frame = frames.get(getPosition(child));
            if (frame != null) {
                layoutDecorated(child, getPaddingLeft() + frame.left, getPaddingTop() + frame.top - offset,
                        getPaddingLeft() + frame.right, getPaddingTop() + frame.bottom - offset);
            }
        }
    }

    private int maxOffset() {
        return Math.max(0, contentHeight - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(offset + dy, maxOffset()));
        int consumed = target - offset;
        offset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * The line (from 0) of the item at position, or -1 before the first layout.
     */
    public int getLineIndex(int position) {
        return position >= 0 && position < lineOfItem.size() ? lineOfItem.get(position) : -1;
    }

    /**
     * Scrolls to the last lines (toEnd) or to the first.
     */
    public void scrollToEdge(boolean toEnd) {
        offset = toEnd ? maxOffset() : 0;
        requestLayout();
    }

    /**
     * After the list is folded to a few lines: shows the last of them, where the later items are.
     */
    public void collapseToLine() {
        scrollToEdge(true);
    }
}
