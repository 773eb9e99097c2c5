package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `ai/robot/history/delete`.
 */
public class ABean extends BaseBean {
}
