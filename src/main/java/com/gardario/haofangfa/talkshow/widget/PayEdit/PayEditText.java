package com.gardario.haofangfa.talkshow.widget.PayEdit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A six-digit password or code entry fed by a Keyboard: each digit shows as a dot in its own box.
 * The sixth digit hands the whole entry to the OnInputFinishedListener; digits past six are
 * ignored until one is removed or the entry is cleared.
 */
public class PayEditText extends LinearLayout {

    private static final int LENGTH = 6;

    private final TextView[] boxes = new TextView[LENGTH];
    private final StringBuilder input = new StringBuilder();
    private OnInputFinishedListener onInputFinishedListener;

    public PayEditText(Context context) {
        this(context, null);
    }

    public PayEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                getResources().getDisplayMetrics());
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(Color.parseColor("#333333"));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(2, Color.parseColor("#CCCCCC"));
            box.setBackground(border);
            addView(box, new LayoutParams(0, size, 1));
            boxes[i] = box;
        }
    }

    /**
     * Adds one digit; the sixth one finishes the entry.
     */
    public void add(String value) {
        if (input.length() >= LENGTH) {
            return;
        }
        input.append(value);
        refresh();
        if (input.length() == LENGTH && onInputFinishedListener != null) {
            onInputFinishedListener.onInputFinished(input.toString());
        }
    }

    /**
     * Removes the last digit, if any.
     */
    public void remove() {
        if (input.length() > 0) {
            input.deleteCharAt(input.length() - 1);
        }
        refresh();
    }

    /**
     * Shows a dot in the box of each digit entered and leaves the others blank.
     */
    public void refresh() {
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < input.length() ? "●" : "");
        }
    }

    /**
     * Empties the entry, for a new one.
     */
    public void clear() {
        input.setLength(0);
        refresh();
    }

    public void reset() {
        clear();
    }

    public void setOnInputFinishedListener(OnInputFinishedListener onInputFinishedListener) {
        this.onInputFinishedListener = onInputFinishedListener;
    }

    public interface OnInputFinishedListener {
        void onInputFinished(String password);
    }
}
