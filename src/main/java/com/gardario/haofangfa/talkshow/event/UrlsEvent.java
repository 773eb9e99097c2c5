package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The ids of the downloaded courses that are selected for deletion.
 */
public class UrlsEvent {
    private List<String> urls;

    public UrlsEvent(List<String> urls) {
        this.urls = urls;
    }
}
