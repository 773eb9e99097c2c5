/*
 * Draws one oval per page in a horizontal row, with the current page's oval in the first color and
 * the rest in the second, sized in dp and scaled by screen density. Changing the page count or dot
 * size re-measures and redraws. Changing the current page only redraws, because the size depends
 * only on the count and the dot size.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the current page's dot filled.
 */
public class CircleIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int totalPages;
    private int currentPage;
    private int dotWidthDp = 6;
    private int dotHeightDp = 6;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
        requestLayout();
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /**
     * The size of a dot, in dp.
     */
    public void setIndicatorSize(int width, int height) {
        dotWidthDp = width;
        dotHeightDp = height;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each dot gets a slot twice its width, so 5 pages of 6 dp at density 3 need 5*6*2*3 = 180
        // px; zero pages measure zero wide.
        int width = (int) (totalPages * dotWidthDp * 2 * density);
        int height = (int) (dotHeightDp * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = dotWidthDp * density;
        float h = dotHeightDp * density;
        // Centers the row, which spans 2w per dot less the last gap. With 180 px and w = 18, left
        // = (180 - 180 + 18) / 2 = 9, so dots start at 9, 45, 81, 117 and 153. A currentPage
        // outside 0 to totalPages - 1 fills no dot.
        float left = (getWidth() - totalPages * w * 2 + w) / 2f;
        float top = (getHeight() - h) / 2f;
        for (int i = 0; i < totalPages; i++) {
            paint.setColor(i == currentPage ? Color.parseColor("#F95119") : Color.parseColor("#DDDDDD"));
            float x = left + i * w * 2;
            canvas.drawOval(x, top, x + w, top + h, paint);
        }
    }
}
