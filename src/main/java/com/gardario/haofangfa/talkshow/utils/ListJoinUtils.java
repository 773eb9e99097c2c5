package com.gardario.haofangfa.talkshow.utils;

import android.text.TextUtils;

import java.util.List;

/**
 * Request parameters made from ids.
 */
public class ListJoinUtils {

    public static String toParam(int value) {
        return String.valueOf(value);
    }

    /**
     * The ids with the separator between them; null or empty gives "".
     */
    public static String join(List<String> values, String separator) {
        if (values == null || values.isEmpty()) {
            return "";
        }
        return TextUtils.join(separator, values);
    }
}
