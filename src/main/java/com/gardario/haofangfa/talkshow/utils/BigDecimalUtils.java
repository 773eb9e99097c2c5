package com.gardario.haofangfa.talkshow.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic in decimal, so that 0.1 + 0.2 is 0.3, and the display of amounts.
 */
public class BigDecimalUtils {

    /**
     * An empty or non-numeric text counts as 0.
     */
    public static BigDecimal parseDecimal(String value) {
        if (!isNumeric(value)) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value.trim());
    }

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return a.add(b);
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return a.subtract(b);
    }

    public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
        return a.compareTo(b) > 0;
    }

    /**
     * Cents to yuan: "990" gives "9.9".
     */
    public static String divideByHundred(String cents) {
        return parseDecimal(cents).divide(BigDecimal.valueOf(100)).stripTrailingZeros().toPlainString();
    }

    public static boolean isNumeric(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        try {
            new BigDecimal(value.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * An amount to at most two decimals, rounded half up, without trailing zeros: 9.90 gives "9.9",
     * 10.0 gives "10" and 0.005 gives "0.01".
     */
    public static String formatDecimal(double value) {
        return format(new BigDecimal(Double.toString(value)));
    }

    public static String formatDecimal(String value) {
        return format(parseDecimal(value));
    }

    private static String format(BigDecimal value) {
        BigDecimal rounded = value.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }
}
