package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/playLogList; nothing past errCode and msg is read from it.
 */
public class PlayLogListBean extends BaseBean {
}
