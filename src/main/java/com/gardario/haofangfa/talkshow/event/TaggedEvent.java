package com.gardario.haofangfa.talkshow.event;

/**
 * The result of a WeChat payment: code 0 paid, -1 failed, -2 cancelled, with the error code.
 */
public class TaggedEvent {
    private int code;
    private int errCode;

    public TaggedEvent(int code, int errCode) {
        this.code = code;
        this.errCode = errCode;
    }

    public int getCode() {
        return code;
    }

    public int getErrCode() {
        return errCode;
    }
}
