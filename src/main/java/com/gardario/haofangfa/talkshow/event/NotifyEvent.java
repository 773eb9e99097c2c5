package com.gardario.haofangfa.talkshow.event;

/**
 * Posted when a PDF was opened, so the list refreshes; the type alone is the signal.
 */
public class NotifyEvent {
}
