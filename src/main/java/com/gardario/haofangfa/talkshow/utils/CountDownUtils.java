package com.gardario.haofangfa.talkshow.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The one trial countdown: after the given seconds the listener is told on a timer thread. Starting
 * again replaces the countdown that runs.
 */
public class CountDownUtils {
    private static Timer timer;

    public interface OnCountDownListener {
        void onFinish(long seconds);
    }

    public static synchronized void start(final long seconds, final OnCountDownListener listener) {
        cancel();
        timer = new Timer("CountDownUtils", true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onFinish(seconds);
            }
        }, Math.max(0, seconds) * 1000);
    }

    public static synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
