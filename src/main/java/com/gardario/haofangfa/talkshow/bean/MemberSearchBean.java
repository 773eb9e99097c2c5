package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to search/memberKeywords; nothing past errCode and msg is read from it.
 */
public class MemberSearchBean extends BaseBean {
}
