/*
 * Checks through a real View, with wall-clock sleeps, that SafeClickListener passes a first click,
 * swallows one 200 ms later and passes one about 1.1 s after the first.
 */
package com.gardario.haofangfa.talkshow.listener;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SafeClickListenerTest {

    @Test
    public void aSecondClickWithinASecondIsSwallowed() throws Exception {
        int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                clicks[0]++;
            }
        });
        Thread.sleep(5);
        view.performClick();
        Thread.sleep(200);
        view.performClick();
        assertEquals(1, clicks[0]);
        // The third click is only 900 ms after the swallowed one but about 1100 ms after the
        // accepted one, and it must count, so the window is timed from the last accepted click.
        Thread.sleep(900);
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
