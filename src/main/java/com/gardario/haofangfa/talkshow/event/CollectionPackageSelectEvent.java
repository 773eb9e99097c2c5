package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The ids of the collected packages that are selected for deletion.
 */
public class CollectionPackageSelectEvent {
    private List<String> selected;

    public CollectionPackageSelectEvent(List<String> selected) {
        this.selected = selected;
    }
}
