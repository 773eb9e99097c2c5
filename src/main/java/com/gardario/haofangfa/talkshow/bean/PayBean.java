/*
 * Carries the values returned when a payment or recharge order is created: an order number plus
 * the partner, prepay, nonce, timestamp and signature values. All six are Strings with plain
 * accessors and no checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to order/toPay and order/toRecharge.
 */
public class PayBean extends BaseBean {
    private String orderNum;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Stored as text, not a number, so no numeric conversion or range check happens here.
     */
    private String timestamp;
    private String paySign;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
