package com.gardario.haofangfa.talkshow.event;

/**
 * The pay status of a course: 1 when paid.
 */
public class StatusEvent {
    private int status;

    public StatusEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
