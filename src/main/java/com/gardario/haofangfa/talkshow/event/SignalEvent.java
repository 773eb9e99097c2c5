package com.gardario.haofangfa.talkshow.event;

/**
 * Posted when the account was bound, unbound or cancelled; the type alone is the signal.
 */
public class SignalEvent {
}
