/*
 * Holds one boolean, read through isFlag, which returns false until setFlag runs, so an unset flag
 * and a false one look alike.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `member/memberInfoImprove`.
 */
public class ImproveInfoShowBean extends BaseBean {
    private boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
