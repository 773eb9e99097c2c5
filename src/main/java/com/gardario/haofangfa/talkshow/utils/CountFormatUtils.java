package com.gardario.haofangfa.talkshow.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Play, sale and like counts for display: below 10000 as they are, from 10000 in 万 with one
 * decimal, rounded down, e.g. 12345 gives "1.2万" and 20000 gives "2万".
 */
public class CountFormatUtils {

    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        BigDecimal wan = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
        return wan.stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * A count sent as text; a text that is no whole number throws NumberFormatException.
     */
    public static String formatCount(String count) {
        return formatCount(Long.parseLong(count.trim()));
    }
}
