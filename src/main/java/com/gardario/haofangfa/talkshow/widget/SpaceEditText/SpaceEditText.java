/*
 * Keeps the field's text in groups of four by rewriting it after each edit, then passes the
 * grouped text to the listener. The watcher's formatting flag stops the rewrite from re-entering
 * itself, and group is a static function of the text alone.
 */
package com.gardario.haofangfa.talkshow.widget.SpaceEditText;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A code input that groups what is typed in fours with a space between groups ("ABCD EFGH") and
 * reports the grouped text after each change.
 */
public class SpaceEditText extends AppCompatEditText {

    private TextChangeListener textChangeListener;

    public SpaceEditText(Context context) {
        this(context, null);
    }

    public SpaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            // True only while the watcher replaces the text itself. The replace fires
            // afterTextChanged again, and this flag makes that inner call return at once, so the
            // listener hears of each edit once.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String grouped = group(s.toString());
                // Text that is already grouped is left as it is, so only a change that breaks the
                // grouping replaces the text.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
                if (textChangeListener != null) {
                    textChangeListener.onTextChange(s.toString());
                }
            }
        });
    }

    static String group(String text) {
        // All spaces are dropped first, then one is put before every fourth character: "ABCDEFGHI"
        // gives "ABCD EFGH I", "AB CD" gives "ABCD", and an empty text stays empty.
        String plain = text.replace(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < plain.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(plain.charAt(i));
        }
        return grouped.toString();
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public interface TextChangeListener {
        void onTextChange(String source);
    }
}
