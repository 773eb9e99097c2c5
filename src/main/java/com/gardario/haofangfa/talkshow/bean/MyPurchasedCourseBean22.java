package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to order/myCourseList24; nothing past errCode and msg is read from it.
 */
public class MyPurchasedCourseBean22 extends BaseBean {
}
