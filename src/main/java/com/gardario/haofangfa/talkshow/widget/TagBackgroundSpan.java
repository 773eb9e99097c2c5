/*
 * Replaces a run of text with a tag drawn in its place. getSize reserves the text's width plus the
 * padding on both sides, and draw paints the background, the optional outline and then the text
 * inside that width. Both measure with the same adjusted copy of the line's paint, so the reserved
 * width and the drawn width agree. The setters change what the next draw shows, and each draw
 * overwrites the one shared RectF.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

/**
 * Draws a run of text as a tag: on the drawable (or a rounded rectangle of the background colour),
 * inset by the vertical margin, with the padding on both sides of the text, and an outline when
 * the stroke is shown. The text is centred unless aligned left or right.
 */
public class TagBackgroundSpan extends ReplacementSpan {

    private final Drawable drawable;
    private final int bgColor;
    private final float strokeWidth;
    private final float verticalMargin;
    private final RectF rect = new RectF();
    /**
     * Null keeps the colour of the line's paint; a textSize of 0 or less likewise keeps its size.
     */
    private Integer textColor;
    private float textSize;
    private float padding;
    private boolean stroke;
    private Paint.Align align = Paint.Align.CENTER;

    public TagBackgroundSpan(Drawable drawable, int bgColor, float strokeWidth, float verticalMargin) {
        this.drawable = drawable;
        this.bgColor = bgColor;
        this.strokeWidth = strokeWidth;
        this.verticalMargin = verticalMargin;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }

    public void showStroke() {
        stroke = true;
    }

    public void hideStroke() {
        stroke = false;
    }

    public void alignLeft() {
        align = Paint.Align.LEFT;
    }

    public void alignRight() {
        align = Paint.Align.RIGHT;
    }

    private Paint textPaint(Paint paint) {
        // Works on a copy, so the size and colour set here do not change the paint that the layout
        // passes on to the surrounding text.
        Paint p = new Paint(paint);
        if (textSize > 0) {
            p.setTextSize(textSize);
        }
        if (textColor != null) {
            p.setColor(textColor);
        }
        return p;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the line keeps the height of the surrounding
        // text. Text measuring 40 px with padding 8 reserves 56 px.
        return Math.round(textPaint(paint).measureText(text, start, end) + padding * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Paint p = textPaint(paint);
        float width = p.measureText(text, start, end) + padding * 2;
        rect.set(x, top + verticalMargin, x + width, bottom - verticalMargin);
        if (drawable != null) {
            drawable.setBounds((int) rect.left, (int) rect.top, (int) rect.right, (int) rect.bottom);
            drawable.draw(canvas);
        } else {
            Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
            bg.setColor(bgColor);
            // A corner radius of half the height rounds both ends into semicircles.
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, bg);
        }
        if (stroke && strokeWidth > 0) {
            Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(strokeWidth);
            // The outline takes the text colour, so the border matches the tag text.
            outline.setColor(p.getColor());
            canvas.drawRoundRect(rect, rect.height() / 2, rect.height() / 2, outline);
        }
        p.setTextAlign(align);
        // For the 56 px tag starting at x, the anchor is x + 8 for left, x + 48 for right and x +
        // 28 when centred; setTextAlign places the text around that anchor.
        float textX = align == Paint.Align.LEFT ? x + padding
                : align == Paint.Align.RIGHT ? x + width - padding : x + width / 2;
        canvas.drawText(text, start, end, textX, y, p);
    }
}
