/*
 * Turns a millisecond duration into a clock string. The hour field is dropped when it is zero, and
 * any field below ten gets a leading zero.
 */
package com.gardario.haofangfa.talkshow.videowidget.view.utils;

/**
 * 时间格式化工具类，将毫秒转换为字符串,(时:分:秒）
 */
public class TimeFormatUtils {

    public static String formatDuration(long durations) {
        // Integer division drops leftover milliseconds. For example, 3725000 gives 3725 seconds,
        // which is split below into 1 hour, 2 minutes and 5 seconds and formatted as 01:02:05.
        int t_seconds = (int) (durations / 1000L);
        int seconds = t_seconds % 60;
        int minutes = (t_seconds / 60) % 60;
        // Hours are not wrapped, so 100 hours prints as 100. An input of 59000 has no hour part
        // and gives 00:59.
        int hours = t_seconds / 3600;
        StringBuilder sbuilder = new StringBuilder("");
        if (hours > 9) {
            sbuilder.append(hours);//这样显示的时候是10:20:00
            sbuilder.append(":");
        } else if (hours > 0) {
            sbuilder.append(0).append(hours);
            sbuilder.append(":");
        }
        if (minutes > 9) {
            sbuilder.append(minutes);
            sbuilder.append(":");
        } else if (minutes > 0) {
            sbuilder.append(0).append(minutes);
            sbuilder.append(":");
        } else {
            sbuilder.append("00");
            sbuilder.append(":");
        }
        if (seconds > 9) {
            sbuilder.append(seconds);
        } else if (seconds > 0) {
            sbuilder.append(0).append(seconds);
        } else {
            sbuilder.append("00");
        }
        return sbuilder.toString();
    }
}
