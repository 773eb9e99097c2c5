package com.gardario.haofangfa.talkshow.event;

/**
 * An order change: id 0 for all orders, 1 for one type, with the number of the order.
 */
public class DataEvent {
    private int id;
    private String payload;

    public DataEvent(int id, String payload) {
        this.id = id;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public String getPayload() {
        return payload;
    }
}
