package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The collected courses that are selected for deletion.
 */
public class ItemsEvent {
    private List<String> items;

    public ItemsEvent(List<String> items) {
        this.items = items;
    }

    public List<String> getItems() {
        return items;
    }
}
