package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/vipModule; nothing past errCode and msg is read from it.
 */
public class MemberModuleBean extends BaseBean {
}
