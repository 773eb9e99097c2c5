/*
 * Formats a duration in seconds as mm:ss, or as hh:mm:ss once it reaches an hour. The int and long
 * overloads are chosen by the argument's type and split the value into parts in different ways.
 */
package com.gardario.haofangfa.talkshow.utils;

import java.util.Locale;

public class TimeFormatUtils2 {



    /**
     * 将说话时长（previous，单位：秒）格式化为 mm:ss 或 hh:mm:ss
     * @param previous 说话时长 (单位，秒)
     */
    public static String formatDuration(int previous) {

        int second = previous % 60;
        // Removing the seconds and dividing by 60 gives whole minutes; subtracting the minute
        // remainder leaves a multiple of 60 for the hours. For 3725: second 5, then 62 minutes,
        // min 2, 60 left, hour 1, giving "01:02:05"; 125 gives "02:05". Hours of 100 or more print
        // in full.
        previous -= second;
        int min = 0, hour = 0;
        if (previous > 0) {
            previous /= 60;
            min = previous % 60;
            previous -= min;

            if (previous > 0) {
                hour = previous / 60;
            }
        }
        String hourStr = "";
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        String minStr = "";
        if (min < 10) {
            minStr = "0" + min;
        } else {
            minStr = "" + min;
        }
        String secStr = "";
        if (second < 10) {
            secStr = "0" + second;
        } else {
            secStr = "" + second;
        }
        String duration = "";
        if (hour > 0) {
            duration = hourStr + ":" + minStr + ":" + secStr;
        } else {
            duration = minStr + ":" + secStr;
        }

        return duration;
    }

    /**
     * 将音频时长（duration，单位：秒）格式化为 mm:ss 或 hh:mm:ss
     * @param duration 音频时长 (单位，秒)
     */
    public static String formatDuration(long duration) {
        String timeStr = "00:00";
        // Zero or negative durations return "00:00". For example, 59 gives "00:59" and 3725 gives
        // "01:02:05".
        if (duration <= 0) {
            return timeStr;
        }

        long second = duration % 60;
        if (duration < 60) {
            // 小于一分钟
            timeStr = String.format(Locale.getDefault(), "00:%02d", second);
        } else if (duration < 60 * 60) {
            // 小于一小时
            long min = duration / 60;
            timeStr = String.format(Locale.getDefault(), "%02d:%02d", min, second);
        } else {
            // 大于一小时
            long hour = duration / (60 * 60);
            long min = (duration % (60 * 60)) / 60;
            timeStr = String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, second);
        }
        return timeStr;
    }
}
