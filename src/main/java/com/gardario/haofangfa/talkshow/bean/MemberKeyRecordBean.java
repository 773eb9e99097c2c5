package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/getChapterCardLogList; nothing past errCode and msg is read from it.
 */
public class MemberKeyRecordBean extends BaseBean {
}
