/*
 * Splits gift cards into two lists held directly on the bean, noReceive and receive, each with its
 * own element type. NoReceiveBean describes a card by order code, name, price and image, and
 * ReceiveBean describes a claim by telephone, head image and date. Both lists start null, and
 * their getters return the stored list itself.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to giftCard/myGiftCards.
 */
public class MyGiftCardBean extends BaseBean {
    private List<NoReceiveBean> noReceive;
    private List<ReceiveBean> receive;

    public List<NoReceiveBean> getNoReceive() {
        return noReceive;
    }

    public void setNoReceive(List<NoReceiveBean> noReceive) {
        this.noReceive = noReceive;
    }

    public List<ReceiveBean> getReceive() {
        return receive;
    }

    public void setReceive(List<ReceiveBean> receive) {
        this.receive = receive;
    }

    public static class NoReceiveBean {
        private String orderCode;
        private String vipName;
        /**
         * vipPrice is a String, so it must be parsed before it is compared or summed.
         */
        private String vipPrice;
        private String imgPath;

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public String getVipName() {
            return vipName;
        }

        public void setVipName(String vipName) {
            this.vipName = vipName;
        }

        public String getVipPrice() {
            return vipPrice;
        }

        public void setVipPrice(String vipPrice) {
            this.vipPrice = vipPrice;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }

    /**
     * Holds personal data such as a telephone number; all three fields are plain strings with no
     * format check.
     */
    public static class ReceiveBean {
        private String telephone;
        private String headImage;
        /**
         * receiveDate is kept as text; no date parsing happens here.
         */
        private String receiveDate;

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getHeadImage() {
            return headImage;
        }

        public void setHeadImage(String headImage) {
            this.headImage = headImage;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public void setReceiveDate(String receiveDate) {
            this.receiveDate = receiveDate;
        }
    }
}
