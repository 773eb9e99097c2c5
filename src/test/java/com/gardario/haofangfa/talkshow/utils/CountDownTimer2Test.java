/*
 * Drives CountDownTimer2 on Robolectric's paused main looper, recording each onTick value and
 * counting onFinish calls in fields that the helper's listener shares with the tests. The helper
 * sets the total, the interval and the listener before start. The tests then advance the looper's
 * clock by chosen amounts and compare what was recorded.
 */
package com.gardario.haofangfa.talkshow.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The sleep timer of the players and of the timer list: a tick each interval, then one finish.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownTimer2Test {

    /**
     * Milliseconds left, as each tick reported them, in order.
     */
    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    /**
     * Returns the timer unstarted, so a test can choose when to call start and stop.
     */
    private CountDownTimer2 timer(long total, long interval) {
        CountDownTimer2 timer = new CountDownTimer2();
        timer.setTotalTime(total);
        timer.setIntervalTime(interval);
        timer.setListener(new CountDownTimer2.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                finishes++;
            }
        });
        return timer;
    }

    @Test
    public void ticksEachIntervalThenFinishesOnce() {
        timer(3000, 1000).start();
        // idle runs only what is due now, and the first tick comes at start with the full 3000 ms
        // left.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ticks.size());
        assertEquals(3000L, (long) ticks.get(0));

        // One interval later the second tick reports 2000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, ticks.size());
        assertEquals(2000L, (long) ticks.get(1));

        // 5000 ms more is well past the end; exactly one finish must come, and no tick may report
        // 0 or less, so the last step is an onFinish instead of a tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, finishes);
        for (long left : ticks) {
            assertTrue(left > 0);
        }
    }

    @Test
    public void aStoppedTimerNeitherTicksNorFinishes() {
        CountDownTimer2 timer = timer(3000, 1000);
        timer.start();
        shadowOf(Looper.getMainLooper()).idle();
        // stop after the first tick cancels what was scheduled, so nothing further arrives in the
        // next 5000 ms.
        timer.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(1, ticks.size());
        assertEquals(0, finishes);
    }
}
