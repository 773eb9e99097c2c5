package com.gardario.haofangfa.talkshow.event;

/**
 * A choice made in the play list: code 1 is the play mode, and data the mode chosen (1 to 4).
 */
public class ResultEvent {
    private int code;
    private Integer data;
    private Object extra;

    public ResultEvent(int code, Integer data, Object extra) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }

    public int getCode() {
        return code;
    }

    /**
     * The kind of choice, the same as the code.
     */
    public int getType() {
        return code;
    }

    public Integer getData() {
        return data;
    }
}
