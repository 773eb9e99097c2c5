package com.gardario.haofangfa.talkshow.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the server sends them ("2024-01-31 08:30:00") and as the screens show them.
 */
public class DateUtils {
    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm";

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /**
     * The time of a server date in milliseconds; a date without the time ("2024-01-31") is read as
     * its midnight. An empty or unreadable text gives 0.
     */
    public static long parseTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        String pattern = text.length() <= 10 ? "yyyy-MM-dd" : text.length() <= 16 ? "yyyy-MM-dd HH:mm" : DEFAULT_PATTERN;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatTime(long millis) {
        return formatTime(millis, DEFAULT_PATTERN);
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * A server date to the given unit: with 1000 the date is shown to the second.
     */
    public static String formatTime(String time, int unit) {
        return formatTime(parseTime(time) / unit * unit);
    }

    /**
     * Whole units from the given time to now, e.g. days since an account was made with
     * 86400000.
     */
    public static long getTimeSpanByNow(long millis, long unit) {
        return (getNowTime() - millis) / unit;
    }

    /**
     * Whole units from now to a server date; negative once the date has passed.
     */
    public static long getTimeLeft(String time, long unit) {
        return (parseTime(time) - getNowTime()) / unit;
    }

    /**
     * A study time in seconds as hours and minutes: 3720 gives "1小时2分钟", 300 gives "5分钟".
     */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
