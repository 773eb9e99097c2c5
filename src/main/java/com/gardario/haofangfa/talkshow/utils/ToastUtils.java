/*
 * Every public method goes to the one private show, with a short or a long duration. The work is
 * posted to a Handler on the main looper. There the single current Toast is cancelled before the
 * next one is made with the application context. current is read and written only inside those
 * posted runnables, so it is touched on the main thread alone.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.gardario.haofangfa.talkshow.ECApplication;

/**
 * Shows a toast from any thread: the toast is posted to the main thread. An empty message shows
 * nothing, and a new toast replaces the one still on screen.
 */
public class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static Toast current;

    public static void show(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(final String msg, final int duration) {
        // Null and "" return before anything is posted, so nothing is queued for them.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                // The application context is used, so callers need no activity to show a toast.
                current = Toast.makeText(ECApplication.getInstance(), msg, duration);
                current.show();
            }
        });
    }
}
