package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `choice/question/activity/homepage/homework/activity/list/202601`.
 */
public class AnswerDayListBean extends BaseBean {
}
