package com.gardario.haofangfa.talkshow.event;

/**
 * A file that finished or was removed, with its status.
 */
public class LabelEvent {
    private String label;
    private int status;

    public LabelEvent(String label, int status) {
        this.label = label;
        this.status = status;
    }
}
