package com.gardario.haofangfa.talkshow.event;

import java.util.List;

/**
 * The collected member cards that are selected for deletion.
 */
public class TagsEvent {
    private List<String> tags;

    public TagsEvent(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getTags() {
        return tags;
    }
}
