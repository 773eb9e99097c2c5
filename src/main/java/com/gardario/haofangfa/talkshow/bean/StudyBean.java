package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to course/getStudyTime20; nothing past errCode and msg is read from it.
 */
public class StudyBean extends BaseBean {
}
