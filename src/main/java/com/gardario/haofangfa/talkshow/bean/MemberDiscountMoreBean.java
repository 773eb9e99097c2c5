package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vip/queryVipCourseList; nothing past errCode and msg is read from it.
 */
public class MemberDiscountMoreBean extends BaseBean {
}
