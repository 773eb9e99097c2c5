/*
 * Extends BaseBean with a boolean flag and two text fields. The flag defaults to false and the
 * texts to null when not set, and nothing here clears the texts when the flag is false.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to member/getUserWx.
 */
public class UserWxBean extends BaseBean {
    private boolean wxFlag;
    private String wxnikename;
    private String wxheadimage;

    public boolean isWxFlag() {
        return wxFlag;
    }

    public void setWxFlag(boolean wxFlag) {
        this.wxFlag = wxFlag;
    }

    public String getWxnikename() {
        return wxnikename;
    }

    public void setWxnikename(String wxnikename) {
        this.wxnikename = wxnikename;
    }

    public String getWxheadimage() {
        return wxheadimage;
    }

    public void setWxheadimage(String wxheadimage) {
        this.wxheadimage = wxheadimage;
    }
}
