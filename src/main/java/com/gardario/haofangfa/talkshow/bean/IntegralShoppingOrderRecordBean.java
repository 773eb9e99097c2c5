package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/orderList`.
 */
public class IntegralShoppingOrderRecordBean extends BaseBean {
}
