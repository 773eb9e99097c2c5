package com.gardario.haofangfa.talkshow.constant;

/**
 * Pattern dates are shown in, e.g. "2024-05-01".
 */
public class DateFormats {
    public static final String dateFormat = "yyyy-MM-dd";
}
