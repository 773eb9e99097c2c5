package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to talkshow/group/chapter/ids/list; nothing past errCode and msg is read from it.
 */
public class MemberGroupBean extends BaseBean {
}
