package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `giftCard/toGive`: the card of the order about to be given.
 */
public class GiftCardSendFriendBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vipName;
        private String vipPrice;
        private String imgPath;

        public String getVipName() {
            return vipName;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public String getImgPath() {
            return imgPath;
        }
    }
}
