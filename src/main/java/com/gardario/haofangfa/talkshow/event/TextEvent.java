package com.gardario.haofangfa.talkshow.event;

/**
 * A new phone number of the signed-in user.
 */
public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
