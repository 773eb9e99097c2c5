/*
 * Pairs a small card record with three pay amounts at the top level: coins and cutCoins as
 * doubles, and realPay as text. Nothing here derives one amount from the others, and each getter
 * returns its value as stored.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `vipPay/toCalNew`.
 */
public class GiftCardNowBuyBean extends BaseBean {
    private GiftCardBean giftCard;
    private double coins;
    private double cutCoins;
    /**
     * Stored as text rather than a number, so arithmetic needs parsing first. For example,
     * Double.parseDouble("12.50") gives 12.5, a null value throws NullPointerException, and a
     * non-numeric value throws NumberFormatException.
     */
    private String realPay;

    public GiftCardBean getGiftCard() {
        return giftCard;
    }

    public void setGiftCard(GiftCardBean giftCard) {
        this.giftCard = giftCard;
    }

    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public double getCutCoins() {
        return cutCoins;
    }

    public void setCutCoins(double cutCoins) {
        this.cutCoins = cutCoins;
    }

    public String getRealPay() {
        return realPay;
    }

    public void setRealPay(String realPay) {
        this.realPay = realPay;
    }

    public static class GiftCardBean {
        private String name;
        private String imgPath;
        private double activityPrice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }
    }
}
