package com.gardario.haofangfa.talkshow.bean;

/**
 * Posted when a play has been logged on the server, so that the play log lists reload.
 */
public class EventBusPlayLogBean {
}
