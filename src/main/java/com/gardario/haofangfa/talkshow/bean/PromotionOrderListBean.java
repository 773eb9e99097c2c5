package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to distribution/orderList; nothing past errCode and msg is read from it.
 */
public class PromotionOrderListBean extends BaseBean {
}
