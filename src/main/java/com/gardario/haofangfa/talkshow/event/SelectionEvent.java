package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The collected items that are selected for deletion.
 */
public class SelectionEvent {
    private List<String> selected;

    public SelectionEvent(List<String> selected) {
        this.selected = selected;
    }

    public List<String> getSelected() {
        return selected;
    }
}
