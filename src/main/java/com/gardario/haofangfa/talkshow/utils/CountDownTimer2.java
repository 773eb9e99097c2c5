/*
 * Runs a countdown on a Handler. start fixes a deadline from totalTime and posts message 1, and
 * each message 1 runs dispatchTick, which reports the remaining time and posts the next message 1
 * until the deadline passes. Message 2 sets paused, and stop cancels pending ticks and drops the
 * handler, so a stopped instance posts nothing if started again.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public class CountDownTimer2 {
    private long totalTime = -1;
    private long intervalTime = 0;
    private long deadline;
    private long remainingTime;
    private TimerListener listener;
    private boolean paused = false;

    public interface TimerListener {
        void onTick(long millisUntilFinished);
        void onFinish();
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * The Handler is built with the no-argument constructor, so the thread that creates this timer
     * must have a Looper, and every tick and listener call runs on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1: {
                // A tick skipped while paused posts no follow-up message, so the countdown stops
                // advancing.
                if(!paused) {
                    dispatchTick();
                }
                break;
            }
                case 2:{
                    paused = true;
                    break;
                }
            default:
                break;
            }
        }

    };

    public void start() {
        if (totalTime <= 0 && intervalTime <= 0) {
            throw new RuntimeException("you must set the totalTime > 0 or intervalTime >0");
        }

        // With only intervalTime set, totalTime stays -1, so the deadline already lies in the past
        // and the first dispatch goes straight to onFinish.
        deadline = SystemClock.elapsedRealtime() + totalTime;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    public void stop() {
        if (handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
    }

    private void dispatchTick(){
        remainingTime = deadline - SystemClock.elapsedRealtime();
        if (remainingTime <= 0) {
            if (listener != null) {
                listener.onFinish();
                stop();
            }
        } else if (remainingTime < intervalTime) {
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, remainingTime);
            }
        } else {

            long lastTickStart = SystemClock.elapsedRealtime();
            if(listener != null) {
                listener.onTick(remainingTime);
            }

            // Keeps ticks on the interval grid. With a 1000 ms interval and an onTick that takes
            // 1300 ms, delay is -300 and is raised to 700.
            long delay = lastTickStart + intervalTime - SystemClock.elapsedRealtime();
            while (delay < 0) delay += intervalTime;
            if (handler != null) {
                handler.sendEmptyMessageDelayed(1, delay);
            }
        }
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }
}
