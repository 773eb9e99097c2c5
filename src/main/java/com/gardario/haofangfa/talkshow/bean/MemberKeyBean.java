package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/myChapterCardList; nothing past errCode and msg is read from it.
 */
public class MemberKeyBean extends BaseBean {
}
