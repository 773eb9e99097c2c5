package com.gardario.haofangfa.talkshow.event;

/**
 * The index of the order list to show after a payment.
 */
public class IndexEvent {
    private int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
