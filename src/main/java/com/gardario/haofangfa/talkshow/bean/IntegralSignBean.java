/*
 * Holds one int, days, from the sign-in reply; if never set it reads 0, the same as a real zero.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/saveSignInLog`.
 */
public class IntegralSignBean extends BaseBean {
    private int days;

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }
}
