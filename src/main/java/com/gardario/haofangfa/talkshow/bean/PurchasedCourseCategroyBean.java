package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to order/orderCourseCategory22; nothing past errCode and msg is read from it.
 */
public class PurchasedCourseCategroyBean extends BaseBean {
}
