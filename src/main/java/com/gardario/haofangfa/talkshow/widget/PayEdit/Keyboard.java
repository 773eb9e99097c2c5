/*
 * Builds its keys only in setKeyboardKeys, so the pad is empty until that is called, and each call
 * discards the previous keys. Keys go three to a row, and each click sends its position and the
 * matching VALUES entry to the listener.
 */
package com.gardario.haofangfa.talkshow.widget.PayEdit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A number pad of four rows of three keys. Positions 0 to 8 are the digits 1 to 9, 9 is a blank
 * key, 10 is 0 and 11 is backspace; a tap reports the position and the key's digit ("" for the
 * blank and backspace keys). setKeyboardKeys gives each position its image, 0 for none.
 */
public class Keyboard extends LinearLayout {

    /**
     * Used for both the labels and the reported values, so changing an entry changes both, except
     * the label of key 11.
     */
    private static final String[] VALUES = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", ""};
    private static final String BACKSPACE = "删除";

    private OnKeyboardClickListener onClickKeyboardListener;

    public Keyboard(Context context) {
        this(context, null);
    }

    public Keyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setKeyboardKeys(int[] keys) {
        removeAllViews();
        // Each row is 54dp high.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54,
                getResources().getDisplayMetrics());
        LinearLayout row = null;
        for (int i = 0; i < VALUES.length; i++) {
            // A new row starts at positions 0, 3, 6 and 9; row is set on the first pass, before
            // any key is added to it.
            if (i % 3 == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            TextView key = new TextView(getContext());
            key.setGravity(Gravity.CENTER);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            key.setTextColor(Color.parseColor("#333333"));
            // Only key 11 gets a different label; the value it reports stays the empty VALUES
            // entry.
            key.setText(i == 11 ? BACKSPACE : VALUES[i]);
            // A keys array shorter than 12, or a 0 entry, leaves that key with the default
            // background: grey for 9 and 11, white for the others.
            if (keys != null && i < keys.length && keys[i] != 0) {
                key.setBackgroundResource(keys[i]);
            } else {
                key.setBackgroundColor(i == 9 || i == 11 ? Color.parseColor("#E5E5E5") : Color.WHITE);
            }
            // Copied into a final local so each listener keeps its own position.
            final int position = i;
            key.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickKeyboardListener != null) {
                        onClickKeyboardListener.onKeyClick(position, VALUES[position]);
                    }
                }
            });
            // Zero width with weight 1 splits each row into three equal keys.
            row.addView(key, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnClickKeyboardListener(OnKeyboardClickListener onClickKeyboardListener) {
        this.onClickKeyboardListener = onClickKeyboardListener;
    }

    public interface OnKeyboardClickListener {
        void onKeyClick(int position, String value);
    }
}
