/*
 * Draws a grey full ring, then an accent arc over it whose sweep is the progress share of 360
 * degrees.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to the max.
 */
public class MyCircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public MyCircleProgress(Context context) {
        this(context, null);
    }

    public MyCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the stroke is not cut off at the edges; a
        // non-square view gives an ellipse.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#F95119"));
        // E.g. 25 of 100 gives 90 degrees. Progress past max draws a full ring, and a max of 0 or
        // less draws no arc.
        float sweep = max > 0 ? 360f * Math.min(progress, max) / max : 0;
        // Starting at -90 puts the start of the arc at the top.
        canvas.drawArc(oval, -90, sweep, false, paint);
    }
}
