package com.gardario.haofangfa.talkshow.utils;

import android.content.pm.PackageManager;
import android.os.Build;

import com.gardario.haofangfa.talkshow.ECApplication;

/**
 * Drops a second tap that follows the last accepted one within 800 ms, and answers what the
 * device offers for sharing and opening files.
 */
public class FastClickUtils {
    private static final long MIN_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * True for a tap that comes too soon after the last accepted one; a tap that is let through
     * becomes the last accepted one.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (lastClickTime != 0 && now - lastClickTime >= 0 && now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isNotFastClick() {
        return !isFastClick();
    }

    public static boolean isClickAllowed() {
        return !isFastClick();
    }

    public static boolean isWeChatInstalled() {
        try {
            ECApplication.getInstance().getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * From Android 7 a file is handed to another app only through a content URI.
     */
    public static boolean isFileProviderNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * Whether the manifest declares the app's file provider.
     */
    public static boolean isFileProviderSupported() {
        return ECApplication.getInstance().getPackageManager()
                .resolveContentProvider("com.gardario.haofangfa.talkshow.fileprovider", 0) != null;
    }
}
