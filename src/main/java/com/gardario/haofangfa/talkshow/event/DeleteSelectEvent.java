package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The paths of the downloads that are selected for deletion; an empty list means none.
 */
public class DeleteSelectEvent {
    private List<String> urls;

    public DeleteSelectEvent(List<String> urls) {
        this.urls = urls;
    }

    public List<String> getUrls() {
        return urls;
    }
}
