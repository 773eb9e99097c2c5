package com.gardario.haofangfa.talkshow.bean;

/**
 * Posted when the member's data changed (membership, name, head image, points), so that the
 * screens showing it reload.
 */
public class EventMemberBean {
}
