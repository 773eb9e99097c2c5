package com.gardario.haofangfa.talkshow.event;

/**
 * Whether the list of running downloads has any task: 1 when it has, 0 when it is empty.
 */
public class CountEvent {
    private int count;

    public CountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
