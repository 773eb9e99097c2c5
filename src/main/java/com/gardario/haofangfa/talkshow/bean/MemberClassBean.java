package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to learningCenter/exclusiveTalkShow20; nothing past errCode and msg is read from it.
 */
public class MemberClassBean extends BaseBean {
}
