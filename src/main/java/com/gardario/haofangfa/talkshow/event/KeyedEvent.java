package com.gardario.haofangfa.talkshow.event;

/**
 * Asks the main screen to show the tab of the given key; the value may be null.
 */
public class KeyedEvent {
    private int key;
    private Object value;

    public KeyedEvent(int key, Object value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }
}
