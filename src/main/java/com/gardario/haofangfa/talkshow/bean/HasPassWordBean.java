/*
 * Holds an int named password and a time string at the top level, with no data wrapper. Until they
 * are set, they read 0 and null.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `member/hasPassword`, `member/secretPayLock`.
 */
public class HasPassWordBean extends BaseBean {
    private int password;
    private String time;

    public int getPassword() {
        return password;
    }

    public void setPassword(int password) {
        this.password = password;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
