package org.fourthline.cling.model;

/**
 * Stand-in for Cling 2's ModelUtil: the UPnP time strings ("H+:MM:SS", a fraction of a second allowed)
 * to and from whole seconds.
 */
public class ModelUtil {

    public static long fromTimeString(String time) {
        String[] parts = time.split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("Can't parse time string: " + time);
        }
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60
                + (long) Double.parseDouble(parts[2]);
    }

    public static String toTimeString(long seconds) {
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
