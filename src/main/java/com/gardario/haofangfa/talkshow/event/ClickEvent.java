package com.gardario.haofangfa.talkshow.event;

/**
 * Posted when an answered question is to move on to the next one; the type alone is the signal.
 */
public class ClickEvent {
}
