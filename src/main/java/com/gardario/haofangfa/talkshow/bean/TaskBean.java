package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/work/myCourseWork; nothing past errCode and msg is read from it.
 */
public class TaskBean extends BaseBean {
}
