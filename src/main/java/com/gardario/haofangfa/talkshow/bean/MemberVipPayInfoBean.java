/*
 * Holds a coin balance, a purchase description text and a nested plan with a name, an image and an
 * activity price; vipTalkShow is null when unset.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to vipPay/getVipInfo.
 */
public class MemberVipPayInfoBean extends BaseBean {
    private double coins;
    private String talkShowPurchaseInstructionsBuyDesc;
    private VipTalkShowBean vipTalkShow;

    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public String getTalkShowPurchaseInstructionsBuyDesc() {
        return talkShowPurchaseInstructionsBuyDesc;
    }

    public void setTalkShowPurchaseInstructionsBuyDesc(String talkShowPurchaseInstructionsBuyDesc) {
        this.talkShowPurchaseInstructionsBuyDesc = talkShowPurchaseInstructionsBuyDesc;
    }

    public VipTalkShowBean getVipTalkShow() {
        return vipTalkShow;
    }

    public void setVipTalkShow(VipTalkShowBean vipTalkShow) {
        this.vipTalkShow = vipTalkShow;
    }

    public static class VipTalkShowBean {
        private String name;
        private String image;
        /**
         * activityPrice is a double here while other beans keep prices as Strings, so values of
         * the two kinds cannot be compared without converting one side, and doubles also carry
         * binary rounding.
         */
        private double activityPrice;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public double getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(double activityPrice) {
            this.activityPrice = activityPrice;
        }
    }
}
