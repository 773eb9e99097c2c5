package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/getGenerateShare; nothing past errCode and msg is read from it.
 */
public class MemberShareBean extends BaseBean {
}
