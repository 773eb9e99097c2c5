/*
 * Carries one card record under a field named giftCard instead of data. The nested GiftCardBean
 * holds a name, an image path, a price and a description. getGiftCard returns null until
 * setGiftCard is called.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `giftCard/info`.
 */
public class GiftCardDetailBean extends BaseBean {
    private GiftCardBean giftCard;

    public GiftCardBean getGiftCard() {
        return giftCard;
    }

    public void setGiftCard(GiftCardBean giftCard) {
        this.giftCard = giftCard;
    }

    public static class GiftCardBean {
        private String name;
        private String imgPath;
        /**
         * Held as a double, so a value such as 0.1 is only approximate. Display code that wants
         * two decimals must round it; for example, String.format("%.2f", 19.9) gives 19.90.
         */
        private double activityPrice;
        private String cardDesc;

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

        public String getCardDesc() {
            return cardDesc;
        }

        public void setCardDesc(String cardDesc) {
            this.cardDesc = cardDesc;
        }
    }
}
