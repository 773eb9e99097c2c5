package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/vipPage; nothing past errCode and msg is read from it.
 */
public class TalkShowMemberBean extends BaseBean {
}
