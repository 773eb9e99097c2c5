package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The ids of the collected courses that are selected for deletion.
 */
public class CollectionClassSelectEvent {
    private List<String> selected;

    public CollectionClassSelectEvent(List<String> selected) {
        this.selected = selected;
    }
}
