package com.gardario.haofangfa.talkshow.widget.linechart;

/**
 * One point of the line chart: its label on the x axis and its value.
 */
public class ChartItem {

    private String date;
    private int value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
