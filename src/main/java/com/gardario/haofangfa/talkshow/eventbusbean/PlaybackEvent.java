package com.gardario.haofangfa.talkshow.eventbusbean;

/**
 * The image shown in the image browser: the number of images, the kind of change and the position.
 */
public class PlaybackEvent {
    private int total;
    private int type;
    private int position;

    public PlaybackEvent(int total, int type, int position) {
        this.total = total;
        this.type = type;
        this.position = position;
    }

    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }
}
