package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/freeChapterlist; nothing past errCode and msg is read from it.
 */
public class TalkMemberFreeClassBean extends BaseBean {
}
