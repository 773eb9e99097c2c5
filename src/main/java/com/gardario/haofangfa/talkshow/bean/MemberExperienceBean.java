package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/myTemporaryVip20; nothing past errCode and msg is read from it.
 */
public class MemberExperienceBean extends BaseBean {
}
