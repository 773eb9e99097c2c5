/*
 * Reports whether the manufacturer equals the literal in the code, ignoring case, or the
 * lowercased model name contains it.
 */
package com.gardario.haofangfa.talkshow.utils;

public class VivoUtils {

    /**
     * 是否是vivo手机
     */
    public static boolean isVivoDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        return "vivo".equalsIgnoreCase(manufacturer) || model.toLowerCase().contains("vivo");
    }
}
