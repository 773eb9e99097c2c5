package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `choice/question/activity/homepage/score`.
 */
public class AnswerSignBean extends BaseBean {
}
