/*
 * Holds a warning text and a new score count from the homework-submit reply; warn is null and
 * scoreNumNew is 0 when they were never set.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `course/work/insertHomework`.
 */
public class IntegralWardSimpleBean extends BaseBean {
    private String warn;
    private int scoreNumNew;

    public String getWarn() {
        return warn;
    }

    public void setWarn(String warn) {
        this.warn = warn;
    }

    public int getScoreNumNew() {
        return scoreNumNew;
    }

    public void setScoreNumNew(int scoreNumNew) {
        this.scoreNumNew = scoreNumNew;
    }
}
