package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `vip/myCourseCardList`.
 */
public class ClassKeyBean extends BaseBean {
}
