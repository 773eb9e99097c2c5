package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/doExchange/202506`.
 */
public class IntegralShoppingExchangeOrderSureBean extends BaseBean {
}
