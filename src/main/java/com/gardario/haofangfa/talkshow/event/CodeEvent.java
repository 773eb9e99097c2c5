package com.gardario.haofangfa.talkshow.event;

/**
 * A code from a year report page: 0 goes to the first page, 7 opens the share popup.
 */
public class CodeEvent {
    private int code;

    public CodeEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
