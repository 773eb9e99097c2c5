/*
 * Plain JUnit checks, with no Android runtime, of the static formatters. They cover player
 * durations, server date strings and spans, counts in units of ten thousand, BigDecimal money
 * helpers, and the splitting of report text at its placeholder.
 */
package com.gardario.haofangfa.talkshow.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;

import org.junit.Test;

import java.math.BigDecimal;

/**
 * The rules by which the screens show times, counts and money.
 */
public class FormatRulesTest {

    @Test
    public void playerTimesShowHoursOnlyWhenThereAreAny() {
        assertEquals("00:00", TimeFormatUtils.formatDuration(0));
        assertEquals("01:05", TimeFormatUtils.formatDuration(65_000));
        // TimeFormatUtils takes milliseconds and drops the remainder: 3 725 999 ms is 3725 s, or 1
        // h 2 min 5 s, with no rounding up to 06.
        assertEquals("01:02:05", TimeFormatUtils.formatDuration(3_725_999));
        // TimeFormatUtils2 takes seconds instead: 125 s is 2 min 5 s.
        assertEquals("02:05", TimeFormatUtils2.formatDuration(125));
        assertEquals("01:02:05", TimeFormatUtils2.formatDuration(3725L));
    }

    @Test
    public void serverDatesCountWholeDaysAndStudyTimesHoursAndMinutes() {
        long created = DateUtils.parseTime("2024-01-31 08:30:00");
        assertEquals("2024-01-31 08:30:00", DateUtils.formatTime(created));
        // A date without a time parses as that day's 00:00:00, and text that is no date parses to
        // 0 instead of throwing.
        assertEquals(DateUtils.parseTime("2024-01-31 00:00:00"), DateUtils.parseTime("2024-01-31"));
        assertEquals(0, DateUtils.parseTime("not a date"));

        long threeDaysAndAnHourAgo = DateUtils.getNowTime() - (3 * 24 + 1) * 3_600_000L;
        // Counted in units of 86 400 000 ms, 3 days and 1 hour ago gives 3; the extra hour is
        // dropped.
        assertEquals(3, DateUtils.getTimeSpanByNow(threeDaysAndAnHourAgo, 86_400_000));
        assertTrue(DateUtils.getTimeLeft("2000-01-01 00:00:00", 1000) < 0);

        // 3720 s is 62 minutes, shown as hours and minutes; under an hour only minutes are shown.
        assertEquals("1小时2分钟", DateUtils.formatDuration(3720));
        assertEquals("5分钟", DateUtils.formatDuration(300));
    }

    @Test
    public void countsFromTenThousandAreShownInWan() {
        assertEquals("9999", CountFormatUtils.formatCount(9999));
        assertEquals("1万", CountFormatUtils.formatCount(10000));
        // 12999 is 1.2999 ten-thousands, cut to 1.2 rather than rounded to 1.3, and 10000 shows no
        // ".0".
        assertEquals("1.2万", CountFormatUtils.formatCount(12999));
        // The string overload reads the number first: 356789 gives 35.6.
        assertEquals("35.6万", CountFormatUtils.formatCount("356789"));
    }

    @Test(expected = NumberFormatException.class)
    public void aCountThatIsNoNumberThrows() {
        // Text that is not a number is not caught, so NumberFormatException reaches the caller.
        CountFormatUtils.formatCount("12a");
    }

    @Test
    public void moneyIsExactAndShownToTwoPlaces() {
        BigDecimal total = BigDecimalUtils.add(BigDecimalUtils.parseDecimal("0.1"), BigDecimalUtils.parseDecimal("0.2"));
        // Values are parsed from decimal strings, so 0.1 + 0.2 is exactly 0.3.
        assertEquals("0.3", total.toString());
        assertEquals("6.9", BigDecimalUtils.subtract(BigDecimalUtils.parseDecimal("9.9"), BigDecimalUtils.parseDecimal("3.0")).stripTrailingZeros().toPlainString());
        assertTrue(BigDecimalUtils.isGreaterThan(BigDecimalUtils.parseDecimal("10"), BigDecimalUtils.parseDecimal("9.99")));
        // Unparseable text gives ZERO, and an empty string does not count as numeric.
        assertEquals(BigDecimal.ZERO, BigDecimalUtils.parseDecimal("abc"));
        assertFalse(BigDecimalUtils.isNumeric(""));

        assertEquals("9.9", BigDecimalUtils.formatDecimal(9.90));
        assertEquals("10", BigDecimalUtils.formatDecimal("10.00"));
        // formatDecimal keeps at most two places and drops trailing zeros: 9.90 becomes 9.9, 10.00
        // becomes 10, 0.005 becomes 0.01.
        assertEquals("0.01", BigDecimalUtils.formatDecimal(0.005));
        assertEquals("0", BigDecimalUtils.formatDecimal(0.0));
        // divideByHundred divides the string's value by 100 and drops trailing zeros: 990 becomes
        // 9.9.
        assertEquals("9.9", BigDecimalUtils.divideByHundred("990"));
    }

    @Test
    public void aReportTextIsSplitWhereItsFiguresGo() {
        // The text is cut at "$", and text without one comes back as a single piece.
        assertArrayEquals(new String[]{"学习了", "门课"}, TextSplitUtils.split("学习了$门课"));
        assertEquals(1, TextSplitUtils.split("没有数字").length);
    }
}
