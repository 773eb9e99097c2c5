/*
 * Draws 27 index letters in rows of equal height and turns each touch's y position into a row
 * index. The chosen index drives both the highlighted letter and the listener call, and any action
 * other than down or move clears it.
 */
package com.gardario.haofangfa.talkshow.widget.side;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter index beside the country list: A to Z and #. Touching or dragging over a letter
 * reports it, once each time the letter changes.
 */
public class SideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is highlighted.
     */
    private int chosen = -1;
    private ItemSelectedListener itemSelectedListener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 sp in pixels, following the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 540 px tall bar gives 20 px cells, and B's baseline sits at 20 + 15 = 35 px.
        float cell = getHeight() / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == chosen ? Color.parseColor("#F95119") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y = 45 on that 540 px bar gives 45 / 540 × 27 = 2.25, truncated to 2, which is
        // C.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Rows outside the bar from dragging past the ends are ignored, and staying on the
                // same row reports nothing.
                if (index != chosen && index >= 0 && index < LETTERS.length) {
                    chosen = index;
                    if (itemSelectedListener != null) {
                        itemSelectedListener.onItemSelected(LETTERS[index]);
                    }
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action clear the highlight.
                chosen = -1;
                invalidate();
                return true;
        }
    }

    public interface ItemSelectedListener {
        void onItemSelected(String s);
    }
}
