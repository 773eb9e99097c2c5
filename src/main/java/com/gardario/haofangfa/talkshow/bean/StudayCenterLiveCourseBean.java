package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to online/studyCourseList; nothing past errCode and msg is read from it.
 */
public class StudayCenterLiveCourseBean extends BaseBean {
}
