package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The downloads that are selected for deletion.
 */
public class DownloadSelectionEvent {
    private List<String> selected;

    public DownloadSelectionEvent(List<String> selected) {
        this.selected = selected;
    }
}
