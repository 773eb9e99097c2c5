/*
 * Tells whether a service with the given class name is among the services the system reports as
 * running, by comparing class names one by one.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether one of the app's own services runs.
 */
public class ServiceUtils {

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for as many running services as the system will report.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
