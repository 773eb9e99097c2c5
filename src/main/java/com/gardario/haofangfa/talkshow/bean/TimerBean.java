package com.gardario.haofangfa.talkshow.bean;

/**
 * An entry of the sleep-timer list: flag tells the entries apart, timerTime is the length in
 * milliseconds.
 */
public class TimerBean {
    private int flag;
    private String content;
    private int timerTime;
    private boolean select;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTimerTime() {
        return timerTime;
    }

    public void setTimerTime(int timerTime) {
        this.timerTime = timerTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
