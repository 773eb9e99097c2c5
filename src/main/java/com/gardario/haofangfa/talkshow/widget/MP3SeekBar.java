/*
 * Draws a horizontal track with a pill-shaped thumb and maps touches to a float between 0 and max.
 * Drawing and touch handling both work out the track ends from the thumb width, which grows with
 * the progress text, so the two stay in step. Every change, from code or from a finger, goes
 * through the private setProgress, which clamps the value and notifies the listener.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The audio player's progress bar: a track filled up to the progress, with a thumb that shows the
 * progress text ("01:05/12:30"). Dragging the thumb reports the progress with fromUser true;
 * setProgress reports it with fromUser false.
 */
public class MP3SeekBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Pixels per dp, read once for the sizes used in drawing and measuring.
     */
    private final float density;
    private float max = 100;
    private float progress;
    private String progressText = "";
    private OnProgressChangedListener onProgressChangedListener;

    public MP3SeekBar(Context context) {
        this(context, null);
    }

    public MP3SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.parseColor("#F95119"));
        textPaint.setColor(Color.WHITE);
        // Uses scaledDensity, so the text grows with the user's font scale.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        setProgress(progress, false);
    }

    private void setProgress(float value, boolean fromUser) {
        // Clamped to [0, max]: 150 with max 100 becomes 100, and -5 becomes 0. The listener is
        // told even when the value did not change.
        progress = Math.max(0, Math.min(value, max));
        invalidate();
        if (onProgressChangedListener != null) {
            onProgressChangedListener.onProgressChanged(this, progress, fromUser);
        }
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText == null ? "" : progressText;
        invalidate();
    }

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.onProgressChangedListener = onProgressChangedListener;
    }

    private float thumbWidth() {
        // Text width plus 12dp of margin, at least 16dp, so an empty text still gives a round
        // thumb.
        return Math.max(textPaint.measureText(progressText) + 12 * density, 16 * density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 20dp plus vertical padding, as far as the parent's spec allows; width takes
        // what the spec gives.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (20 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float thumb = thumbWidth();
        // The track is inset by half a thumb at each end, so the thumb stays inside the view at 0
        // and at max.
        float left = getPaddingLeft() + thumb / 2;
        float right = getWidth() - getPaddingRight() - thumb / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // E.g. width 300, no padding, thumb 60: left 30, right 270, and progress 50 of 100 gives x
        // 150.
        float x = left + (right - left) * (max > 0 ? progress / max : 0);
        float line = 2 * density;
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawRect(left, centerY - line / 2, right, centerY + line / 2, trackPaint);
        trackPaint.setColor(Color.parseColor("#F95119"));
        canvas.drawRect(left, centerY - line / 2, x, centerY + line / 2, trackPaint);
        float h = 16 * density;
        rect.set(x - thumb / 2, centerY - h / 2, x + thumb / 2, centerY + h / 2);
        canvas.drawRoundRect(rect, h / 2, h / 2, thumbPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offsetting the baseline by half of ascent plus descent centres the text vertically on
        // the thumb.
        canvas.drawText(progressText, x, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float thumb = thumbWidth();
        float left = getPaddingLeft() + thumb / 2;
        float right = getWidth() - getPaddingRight() - thumb / 2;
        // The inverse of the x in onDraw. With the numbers there, a touch at x 90 gives
        // (90-30)/240*100 = 25. Touches past either end are clamped by setProgress.
        float value = right > left ? (event.getX() - left) / (right - left) * max : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                return true;
            // Lifting the finger sets no value; the last down or move value stands.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (onProgressChangedListener != null) {
                    onProgressChangedListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(MP3SeekBar bar, float progress, boolean fromUser);

        void onStartTrackingTouch(MP3SeekBar bar);

        void onStopTrackingTouch(MP3SeekBar bar);
    }
}
