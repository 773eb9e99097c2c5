package com.gardario.haofangfa.talkshow.utils;

/**
 * Splits a report text at its "$" marks, where the figures go: "学习了$门课" gives {"学习了", "门课"}.
 */
public class TextSplitUtils {

    public static String[] split(String text) {
        if (text == null) {
            return new String[0];
        }
        return text.split("\\$", -1);
    }
}
