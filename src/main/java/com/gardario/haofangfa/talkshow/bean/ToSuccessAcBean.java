/*
 * Collects an order's result in one flat object: an int type, the order number, several price
 * Strings, a score count, two draw Strings, a coupon String and an image address. It extends
 * nothing, so it carries no error code. Callers fill the fields with setters and read them back
 * with getters.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * What the pay-success screen shows, handed to it as JSON after an order is paid.
 */
public class ToSuccessAcBean {
    private int type;
    private String orderNum;
    /**
     * All price fields are Strings, not numbers, so this bean does no arithmetic. Nothing here
     * checks that totalPrice minus couponPrice and coinsPrice equals realPrice; for example, 100
     * minus 20 and 10 is not required to give 70.
     */
    private String totalPrice;
    private String realPrice;
    private String couponPrice;
    private String coinsPrice;
    private String weChatPrice;
    /**
     * scoreNum is the only count kept as an int, and it defaults to 0.
     */
    private int scoreNum;
    private String draw;
    private String weixinDraw;
    /**
     * The field and its accessors keep the underscore, so a mapper that goes by field name uses
     * the key give_coupon.
     */
    private String give_coupon;
    private String openingDescriptionImg;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(String couponPrice) {
        this.couponPrice = couponPrice;
    }

    public String getCoinsPrice() {
        return coinsPrice;
    }

    public void setCoinsPrice(String coinsPrice) {
        this.coinsPrice = coinsPrice;
    }

    public String getWeChatPrice() {
        return weChatPrice;
    }

    public void setWeChatPrice(String weChatPrice) {
        this.weChatPrice = weChatPrice;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getWeixinDraw() {
        return weixinDraw;
    }

    public void setWeixinDraw(String weixinDraw) {
        this.weixinDraw = weixinDraw;
    }

    public String getGive_coupon() {
        return give_coupon;
    }

    public void setGive_coupon(String give_coupon) {
        this.give_coupon = give_coupon;
    }

    public String getOpeningDescriptionImg() {
        return openingDescriptionImg;
    }

    public void setOpeningDescriptionImg(String openingDescriptionImg) {
        this.openingDescriptionImg = openingDescriptionImg;
    }
}
