package com.gardario.haofangfa.talkshow.eventbusbean;

/**
 * The play time reached, sent to the lock screen.
 */
public class DurationEvent {
    private long duration;

    public DurationEvent(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
