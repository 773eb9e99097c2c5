package com.gardario.haofangfa.talkshow.utils;

/**
 * Switches the app's debug log (LogUtils2) on or off; it is on until the application sets it.
 */
public class ConfigUtils {
    private static volatile boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        ConfigUtils.enabled = enabled;
    }

    static boolean isEnabled() {
        return enabled;
    }
}
