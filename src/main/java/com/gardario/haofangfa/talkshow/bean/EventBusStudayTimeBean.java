package com.gardario.haofangfa.talkshow.bean;

/**
 * Tells the player service to count the study time from zero again.
 */
public class EventBusStudayTimeBean {
}
