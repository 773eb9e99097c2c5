package com.gardario.haofangfa.talkshow.bean;

/**
 * Posted when a question of a homework is picked in the answer sheet: its position.
 */
public class EventBusTaskSelectBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
