package com.gardario.haofangfa.talkshow.bean;

/**
 * The envelope every server answer shares: errCode 0 is success, any other code comes with msg.
 */
public class BaseBean {
    private int errCode;
    private String msg;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
