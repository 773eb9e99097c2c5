/*
 * Shared by many requests, so a given answer fills only some of its fields. Every int left unset
 * reads 0 and info reads null, so a caller must know which field its own request fills before
 * trusting a zero.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The answer of the many requests that report only success (errCode, msg) or one small value.
 */
public class SimpleBean extends BaseBean {
    private int flag;
    private int value;
    private String info;
    private int userId;
    private int scoreNumNew;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getScoreNumNew() {
        return scoreNumNew;
    }

    public void setScoreNumNew(int scoreNumNew) {
        this.scoreNumNew = scoreNumNew;
    }
}
