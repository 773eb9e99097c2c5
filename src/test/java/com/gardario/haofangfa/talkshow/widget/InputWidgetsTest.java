/*
 * Exercises three input views, either on their own or in a bare activity. The card code test types
 * a 16-character code and checks both the spaced text and what reaches the change listener. The
 * picker test sets a range plus out-of-range and impossible dates, then checks the adjusted
 * selection and what the submit button reports. The seek bar test feeds it player progress and
 * then a touch, recording each callback in order.
 */
package com.gardario.haofangfa.talkshow.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.gardario.haofangfa.talkshow.widget.SpaceEditText.SpaceEditText;
import com.gardario.haofangfa.talkshow.widget.picker.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The inputs the jobs read: the gift card code grouped in fours, the birthday picker kept inside
 * its range, and the audio seek bar telling a drag from the player's own progress.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InputWidgetsTest {

    @Test
    public void theExchangeCodeIsGroupedInFours() {
        final List<String> seen = new ArrayList<>();
        SpaceEditText input = new SpaceEditText(RuntimeEnvironment.getApplication());
        input.setTextChangeListener(new SpaceEditText.TextChangeListener() {
            @Override
            public void onTextChange(String source) {
                seen.add(source);
            }
        });
        input.setText("ABCD1234efgh5678");
        assertEquals("ABCD 1234 efgh 5678", input.getText().toString());
        // Four groups of four plus three spaces make 19 characters, so the listener receives the
        // spaced text, not the 16 typed characters.
        assertEquals(19, seen.get(seen.size() - 1).length());
        // Deleting index 14 to 19 removes " 5678", the space along with the last group, so no
        // trailing space is left.
        input.getText().delete(14, 19);
        assertEquals("ABCD 1234 efgh", input.getText().toString());
    }

    @Test
    public void theBirthdayPickerStaysInsideItsRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        DatePickerDialog picker = new DatePickerDialog(activity);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(2024, 3, 15);
        // May 2024 lies past the range end, so the selection is pulled back to the end date,
        // 2024-03-15; month and day come back padded to two digits.
        picker.setSelectedItem(2024, 5, 20);
        assertEquals("2024-03-15", picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
        // February 2023 has 28 days, so day 31 is cut to 28.
        picker.setSelectedItem(2023, 2, 31);
        assertEquals("2023-02-28", picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
        picker.setOnDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                picked.add(year + "-" + month + "-" + day);
            }
        });
        picker.show();
        picker.findViewById(com.gardario.haofangfa.talkshow.R.id.tv_picker_submit).performClick();
        assertEquals("[2023-02-28]", picked.toString());
    }

    @Test
    public void theSeekBarTellsADragFromThePlayersProgress() {
        final List<String> events = new ArrayList<>();
        MP3SeekBar bar = new MP3SeekBar(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(bar);
        // Lays the bar out 1000 pixels wide and 60 high, so the touch at x=500, y=30 falls inside
        // it.
        bar.layout(0, 0, 1000, 60);
        bar.setMax(120000);
        bar.setOnProgressChangedListener(new MP3SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MP3SeekBar b, float progress, boolean fromUser) {
                events.add((fromUser ? "user " : "player ") + Math.round(progress));
            }

            @Override
            public void onStartTrackingTouch(MP3SeekBar b) {
                events.add("start");
            }

            @Override
            public void onStopTrackingTouch(MP3SeekBar b) {
                events.add("stop");
            }
        });
        // A call from code reports fromUser as false, so the first event is "player 30000".
        bar.setProgress(30000L);
        assertEquals("player 30000", events.get(0));
        // 500000 is above the max of 120000, so progress is held at 120000; this call adds the
        // second event, which is why the touch events start at index 2.
        bar.setProgress(500000);
        assertEquals(120000f, bar.getProgress(), 0f);

        long now = SystemClock.uptimeMillis();
        // A down and then an up at the same point report start, one user progress, then stop; the
        // exact progress value is not checked.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 30, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 500, 30, 0));
        assertEquals("start", events.get(2));
        assertEquals(true, events.get(3).startsWith("user "));
        assertEquals("stop", events.get(4));
    }
}
