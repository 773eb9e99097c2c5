/*
 * Holds the order query values in nine String fields and one int, each with a plain getter and
 * setter that store and return the value as given, with no parsing or checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to order/doQuery.
 */
public class QueryOrderBean extends BaseBean {
    /**
     * price, totalPrice, totalCoin and the other amounts are kept as Strings, so any arithmetic or
     * comparison on them needs the caller to parse them first, and a field the answer leaves out
     * stays null.
     */
    private String price;
    private String totalPrice;
    private String totalCoin;
    private String gold;
    private String oldcoppercash;
    private String newcoppercash;
    private String couponsCost;
    /**
     * scoreNum is the only primitive field, so it reads 0 rather than null when never set, and a 0
     * cannot be told apart from an absent value.
     */
    private int scoreNum;
    private String draw;
    private String give_coupon;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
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

    public String getGive_coupon() {
        return give_coupon;
    }

    public void setGive_coupon(String give_coupon) {
        this.give_coupon = give_coupon;
    }
}
