package com.gardario.haofangfa.talkshow.event;

/**
 * The code of a WeChat sign-in, posted by the sign-in callback.
 */
public class NameEvent {
    private String name;

    public NameEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
