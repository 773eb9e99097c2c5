/*
 * Links a Keyboard and a PayEditText as the password screens do, presses keys by position and
 * counts the filled dots. The listener in setUp adds the key's value for positions 0 to 8 and 10,
 * ignores 9 and deletes on 11. Each finished password is kept in a list, so tests check both its
 * digits and how often it was handed on.
 */
package com.gardario.haofangfa.talkshow.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-password entry, wired as the password screens wire it: keys 0 to 8 and 10 add their
 * digit, key 9 is blank, key 11 deletes; the sixth digit hands the password on once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayEditTextTest {

    private final List<String> finished = new ArrayList<>();
    private Keyboard keyboard;
    private PayEditText payEditText;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        keyboard = new Keyboard(context);
        payEditText = new PayEditText(context);
        keyboard.setKeyboardKeys(new int[12]);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Position 9 matches neither branch, so that key does nothing.
                if (position < 11 && position != 9) {
                    payEditText.add(value);
                } else if (position == 11) {
                    payEditText.remove();
                    payEditText.refresh();
                }
            }
        });
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                finished.add(password);
            }
        });
    }

    private void press(int... positions) {
        for (int position : positions) {
            // Keys sit in rows of three: position 10 is row 3, column 1, and position 5 is row 1,
            // column 2.
            LinearLayout row = (LinearLayout) keyboard.getChildAt(position / 3);
            row.getChildAt(position % 3).performClick();
        }
    }

    private int dots() {
        int count = 0;
        for (int i = 0; i < payEditText.getChildCount(); i++) {
            // A filled cell shows "●"; an empty cell shows anything else.
            if ("●".contentEquals(((TextView) payEditText.getChildAt(i)).getText())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void theSixthDigitHandsOnThePasswordOnce() {
        // Positions 0 to 4 type 1 to 5 and key 9 adds nothing, so there are five dots and no
        // password yet.
        press(0, 1, 2, 9, 3, 4);
        assertEquals(5, dots());
        assertEquals(0, finished.size());
        // Position 10 types 0 and completes 123450; the following 5 finds six digits already there
        // and neither adds a dot nor hands the password on again.
        press(10, 5);
        assertEquals(1, finished.size());
        assertEquals("123450", finished.get(0));
        assertEquals(6, dots());
    }

    @Test
    public void deleteRemovesTheLastDigitAndClearStartsAgain() {
        // Four deletes after three digits leave zero dots, so a delete on an empty entry changes
        // nothing.
        press(0, 1, 2, 11, 11, 11, 11);
        assertEquals(0, dots());
        // Five 5s, one delete, then two 9s give 5555 followed by 99.
        press(4, 4, 4, 4, 4, 11, 8, 8);
        assertEquals("555599", finished.get(0));

        // clear() empties the entry, so six more digits hand on a second password.
        payEditText.clear();
        assertEquals(0, dots());
        press(0, 0, 0, 0, 0, 0);
        assertEquals("111111", finished.get(1));
    }
}
