package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The ids of the collected chapters that are selected for deletion.
 */
public class CollectionChapterSelectEvent {
    private List<String> selected;

    public CollectionChapterSelectEvent(List<String> selected) {
        this.selected = selected;
    }
}
