/*
 * setData copies the points and asks for a redraw. onDraw then spreads the points evenly across
 * the width and scales each value against the largest one. Label size uses the scaled density, so
 * labels follow the user's font scale, while the stroke and dots use plain density.
 */
package com.gardario.haofangfa.talkshow.widget.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of the study minutes of the last days: one point a day, its value above it and its
 * date below the x axis. The highest value reaches the top of the plot.
 */
public class LineChart extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final float density;
    private final List<ChartItem> items = new ArrayList<>();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#F95119"));
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<ChartItem> data) {
        // Because of the copy, later changes to the caller's list show only after another setData;
        // null clears the chart.
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        // A band of 1.5 text sizes is kept above the plot for the value labels and below it for
        // the dates.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float top = textHeight;
        float bottom = getHeight() - textHeight;
        // Each point sits in the middle of an equal slot: 7 items on a 700 px view give step 100
        // and x = 50, 150, … 650.
        float step = getWidth() / (float) items.size();
        int max = 0;
        for (ChartItem item : items) {
            max = Math.max(max, item.getValue());
        }
        path.reset();
        for (int i = 0; i < items.size(); i++) {
            ChartItem item = items.get(i);
            float x = step * i + step / 2;
            // A maximum of 0 puts every point on the bottom and avoids dividing by zero. With top
            // 30, bottom 270 and max 60, a value of 30 gives y = 270 − 240 × 30 / 60 = 150.
            float y = max == 0 ? bottom : bottom - (bottom - top) * item.getValue() / max;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            canvas.drawCircle(x, y, 3 * density, textPaint);
            canvas.drawText(String.valueOf(item.getValue()), x, y - 6 * density, textPaint);
            if (item.getDate() != null) {
                canvas.drawText(item.getDate(), x, getHeight() - textHeight / 4, textPaint);
            }
        }
        // The line is drawn after the loop has built the whole path, so it lies over the dots and
        // labels.
        canvas.drawPath(path, linePaint);
    }
}
