/*
 * Holds the result of submitting an order as one flat set of fields: an order number, a group of
 * payment fields ending in paySign, and a group of balance and coupon values. Every amount is a
 * String, so nothing here parses or rounds it, and the ints weChat and scoreNumNew read 0 when
 * unset. Getters and setters pass values through unchanged, with no checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to order/submitOrder and pay/submitOrder20.
 */
public class SubmitOrderBean extends BaseBean {
    private String orderNum;
    private int weChat;
    /**
     * partnerid, prepayid, noncestr, timestamp and paySign are all kept as Strings exactly as
     * received, timestamp included, so no number conversion here can change their text.
     */
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String paySign;
    private int scoreNumNew;
    /**
     * totalCoin, gold, oldcoppercash, newcoppercash and couponsCost are Strings, so comparing or
     * adding them needs parsing by the caller, which must also handle text that is not a number or
     * is null.
     */
    private String totalCoin;
    private String gold;
    private String oldcoppercash;
    private String newcoppercash;
    private String couponsCost;
    private String openingDescriptionImg;
    /**
     * draw and give_coupon are Strings; nothing here turns them into a flag or number, so a caller
     * testing them must compare text and allow for null.
     */
    private String draw;
    private String give_coupon;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public int getWeChat() {
        return weChat;
    }

    public void setWeChat(int weChat) {
        this.weChat = weChat;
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

    public int getScoreNumNew() {
        return scoreNumNew;
    }

    public void setScoreNumNew(int scoreNumNew) {
        this.scoreNumNew = scoreNumNew;
    }

    public String getTotalCoin() {
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getGold() {
        return gold;
    }

    public void setGold(String gold) {
        this.gold = gold;
    }

    public String getOldcoppercash() {
        return oldcoppercash;
    }

    public void setOldcoppercash(String oldcoppercash) {
        this.oldcoppercash = oldcoppercash;
    }

    public String getNewcoppercash() {
        return newcoppercash;
    }

    public void setNewcoppercash(String newcoppercash) {
        this.newcoppercash = newcoppercash;
    }

    public String getCouponsCost() {
        return couponsCost;
    }

    public void setCouponsCost(String couponsCost) {
        this.couponsCost = couponsCost;
    }

    public String getOpeningDescriptionImg() {
        return openingDescriptionImg;
    }

    public void setOpeningDescriptionImg(String openingDescriptionImg) {
        this.openingDescriptionImg = openingDescriptionImg;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getGive_coupon() {
        return give_coupon;
    }

    public void setGive_coupon(String give_coupon) {
        this.give_coupon = give_coupon;
    }
}
