/*
 * Three NumberPicker wheels hold the real year, month and day numbers, and their ranges are
 * rebuilt in a chain: updateYears calls updateMonths, which calls updateDays, so a change to an
 * outer range re-limits the inner wheels. A user scroll on the year or month wheel reruns the
 * chain from that wheel, and the wheel listener gets the offset from the wheel's minimum plus the
 * formatted value. Submit, through PickerDialog, reads the three wheels and hands strings to the
 * date listener.
 */
package com.gardario.haofangfa.talkshow.widget.picker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A year, month and day picker within a range of dates. The month and day wheels only offer the
 * dates inside the range; the month and day are given as two digits ("03").
 */
public class DatePickerDialog extends PickerDialog {

    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private final NumberPicker dayWheel;
    /**
     * One label per wheel in the order year, month, day, so the label colour setter reaches all
     * three.
     */
    private final TextView[] labels = new TextView[3];

    /**
     * The range is 1900-01-01 to 2100-12-31 until setRangeStart or setRangeEnd changes it.
     */
    private int startYear = 1900, startMonth = 1, startDay = 1;
    private int endYear = 2100, endMonth = 12, endDay = 31;
    /**
     * When true, a range change moves the month or day to the first allowed value instead of
     * keeping the old value as near as the range permits.
     */
    private boolean resetWhileWheel;
    private OnDatePickListener onDatePickListener;
    private OnWheelListener onWheelListener;

    public DatePickerDialog(Activity activity) {
        super(activity);
        yearWheel = addWheel(activity, 0, "年");
        monthWheel = addWheel(activity, 1, "月");
        dayWheel = addWheel(activity, 2, "日");
        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        };
        monthWheel.setFormatter(twoDigits);
        dayWheel.setFormatter(twoDigits);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // NumberPicker.setValue does not notify change listeners, so the chain below
                // changes months and days silently; only the wheel the user turned reports.
                updateMonths();
                if (onWheelListener != null) {
                    // Example: with a range starting in 2020, turning to 2023 reports index 3 and
                    // "2023".
                    onWheelListener.onYearWheeled(newVal - yearWheel.getMinValue(), getSelectedYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(newVal - monthWheel.getMinValue(), getSelectedMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(newVal - dayWheel.getMinValue(), getSelectedDay());
                }
            }
        });
        // Also builds the year range, since setSelectedItem starts with updateYears.
        setSelectedItem(startYear, startMonth, startDay);
    }

    private NumberPicker addWheel(Activity activity, int index, String label) {
        NumberPicker wheel = new NumberPicker(activity);
        // Keeps the wheel's inner text field from taking focus, so a tap scrolls the wheel instead
        // of opening the keyboard.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Width 0 with weight 1 gives each wheel an equal share of the row; the label added after
        // it keeps its natural width.
        wheelLayout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        labels[index] = new TextView(activity);
        labels[index].setText(label);
        labels[index].setGravity(Gravity.CENTER);
        wheelLayout.addView(labels[index]);
        return wheel;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
        // Rebuilt at once so the wheels drop dates outside the new bound.
        updateYears();
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
        updateYears();
    }

    /**
     * Puts the wheels on the given date, kept inside the range.
     */
    public void setSelectedItem(int year, int month, int day) {
        // The year range must exist before the year is set, and each inner range is rebuilt after
        // its outer value is set, because months depend on the year and days on both.
        updateYears();
        setClamped(yearWheel, year);
        updateMonths();
        setClamped(monthWheel, month);
        updateDays();
        setClamped(dayWheel, day);
    }

    /**
     * A looping wheel would wrap a value past its ends round to the other end; this keeps it at
     * the end.
     */
    private static void setClamped(NumberPicker wheel, int value) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(value, wheel.getMaxValue())));
    }

    public String getSelectedYear() {
        return String.valueOf(yearWheel.getValue());
    }

    public String getSelectedMonth() {
        return String.format(Locale.US, "%02d", monthWheel.getValue());
    }

    public String getSelectedDay() {
        return String.format(Locale.US, "%02d", dayWheel.getValue());
    }

    private void updateYears() {
        yearWheel.setMinValue(startYear);
        // An end year before the start year still leaves the start year as the one choice.
        yearWheel.setMaxValue(Math.max(startYear, endYear));
        updateMonths();
    }

    private void updateMonths() {
        int year = yearWheel.getValue();
        int old = monthWheel.getValue();
        // Worked example: for a range 2020-03-15 to 2024-06-10, year 2020 allows months 3 to 12,
        // 2024 allows 1 to 6, and the years between allow all twelve.
        monthWheel.setMinValue(year == startYear ? startMonth : 1);
        monthWheel.setMaxValue(year == endYear ? endMonth : 12);
        // Moving from month 9 of 2023 to 2024 clamps the month to 6; with reset on it goes to the
        // minimum instead.
        setClamped(monthWheel, resetWhileWheel ? monthWheel.getMinValue() : old);
        updateDays();
    }

    private void updateDays() {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        int old = dayWheel.getValue();
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the time and other fields taken from now, so only the date set next
        // counts.
        calendar.clear();
        // Calendar months start at 0, the wheel's at 1.
        calendar.set(year, month - 1, 1);
        // Days in that month, e.g. 29 for February 2024 and 28 for February 2023.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == endYear && month == endMonth) {
            last = Math.min(last, endDay);
        }
        int first = year == startYear && month == startMonth ? startDay : 1;
        // Keeps the minimum no greater than the maximum when the start day lies past the last
        // usable day, e.g. start day 31 in a 30-day month leaves the single day 30.
        dayWheel.setMinValue(Math.min(first, last));
        dayWheel.setMaxValue(last);
        setClamped(dayWheel, resetWhileWheel ? dayWheel.getMinValue() : old);
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setCanLoop(boolean canLoop) {
        // Looping changes only how the user scrolls; values set in code still go through
        // setClamped.
        yearWheel.setWrapSelectorWheel(canLoop);
        monthWheel.setWrapSelectorWheel(canLoop);
        dayWheel.setWrapSelectorWheel(canLoop);
    }

    /**
     * Equal widths for the three wheels, else each as wide as its content.
     */
    public void setWeightEnable(boolean weightEnable) {
        for (NumberPicker wheel : new NumberPicker[]{yearWheel, monthWheel, dayWheel}) {
            wheel.setLayoutParams(weightEnable
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setTopPadding(int dp) {
        // Converts dp to pixels for this screen, e.g. 10 dp at density 3 gives 30 px; the cast
        // drops any fraction.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
        wheelLayout.setPadding(wheelLayout.getPaddingLeft(), px, wheelLayout.getPaddingRight(), wheelLayout.getPaddingBottom());
    }

    public void setLabelTextColor(int color) {
        for (TextView label : labels) {
            label.setTextColor(color);
        }
    }

    /**
     * The wheels draw every row in one colour: this one.
     */
    public void setSelectedTextColor(int color) {
        yearWheel.setTextColor(color);
        monthWheel.setTextColor(color);
        dayWheel.setTextColor(color);
    }

    /**
     * The wheels draw every row in the selected colour, so the others' colour is not used.
     */
    public void setUnSelectedTextColor(int color) {
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    public void setTitleTextColor(int color) {
        titleText.setTextColor(color);
    }

    public void setTitleTextSize(int sp) {
        // TextView.setTextSize with one argument takes scaled pixels.
        titleText.setTextSize(sp);
    }

    public void setCancelTextColor(int color) {
        cancelText.setTextColor(color);
    }

    public void setCancelTextSize(int sp) {
        cancelText.setTextSize(sp);
    }

    public void setSubmitTextColor(int color) {
        submitText.setTextColor(color);
    }

    public void setSubmitTextSize(int sp) {
        submitText.setTextSize(sp);
    }

    public void setTopBackgroundColor(int color) {
        topLayout.setBackgroundColor(color);
    }

    /**
     * The drawable goes on the parent of the top bar rather than on the bar itself.
     */
    public void setBackgroundDrawable(Drawable drawable) {
        ((android.view.View) topLayout.getParent()).setBackground(drawable);
    }

    public void setOnDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public void setOnWheelListener(OnWheelListener onWheelListener) {
        this.onWheelListener = onWheelListener;
    }

    /**
     * Runs after the dialog is dismissed; the month and day arrive as two digits, e.g. "2024",
     * "03", "09".
     */
    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    public interface OnDatePickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }
}
