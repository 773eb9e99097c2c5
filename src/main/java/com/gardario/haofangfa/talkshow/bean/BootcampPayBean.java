/*
 * Carries one camp sign-up order through getData: the camp's details, the price, the user's
 * remaining coins, the order code and status, the pay time, the sign-up instructions and, when
 * present, WeChat payment parameters. One type models three answers, so any field a given answer
 * does not send keeps its default, null or 0. The whole tree implements Serializable, so a
 * BootcampPayBean can go through Java serialization.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;

/**
 * The server's answer to `haofangfa/embed/training/camp/order/info`,
 * `haofangfa/embed/training/camp/order/pay`, `haofangfa/embed/training/camp/wx/query`.
 */
public class BootcampPayBean extends BaseBean implements Serializable {
    /**
     * A single record rather than a list, and null when unset.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The nested WxPayResultBean also implements Serializable, which Java serialization needs for
     * every non-transient field. Adding a field of a type that is not Serializable would make
     * writing the object throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private int trainingCampId;
        private String campImg;
        private String campTitle;
        private String campTime;
        /**
         * A double here, while the list beans keep this price as a String. Values from those lists
         * cannot be assigned here without parsing.
         */
        private double registrationPrice;
        /**
         * A double like the price. Nothing in this class compares it with registrationPrice.
         */
        private double remainingCoins;
        private String orderCode;
        private int orderStatus;
        private String payTime;
        /**
         * HTML markup kept as text exactly as received; nothing here parses or renders it.
         */
        private String registrationInstructionsHtml;
        /**
         * Null when the answer carries no payment parameters, for example in an answer that only
         * reports an order.
         */
        private WxPayResultBean wxPayResult;

        public int getTrainingCampId() {
            return trainingCampId;
        }

        public void setTrainingCampId(int trainingCampId) {
            this.trainingCampId = trainingCampId;
        }

        public String getCampImg() {
            return campImg;
        }

        public void setCampImg(String campImg) {
            this.campImg = campImg;
        }

        public String getCampTitle() {
            return campTitle;
        }

        public void setCampTitle(String campTitle) {
            this.campTitle = campTitle;
        }

        public String getCampTime() {
            return campTime;
        }

        public void setCampTime(String campTime) {
            this.campTime = campTime;
        }

        public double getRegistrationPrice() {
            return registrationPrice;
        }

        public void setRegistrationPrice(double registrationPrice) {
            this.registrationPrice = registrationPrice;
        }

        public double getRemainingCoins() {
            return remainingCoins;
        }

        public void setRemainingCoins(double remainingCoins) {
            this.remainingCoins = remainingCoins;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public void setOrderCode(String orderCode) {
            this.orderCode = orderCode;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getRegistrationInstructionsHtml() {
            return registrationInstructionsHtml;
        }

        public void setRegistrationInstructionsHtml(String registrationInstructionsHtml) {
            this.registrationInstructionsHtml = registrationInstructionsHtml;
        }

        public WxPayResultBean getWxPayResult() {
            return wxPayResult;
        }

        public void setWxPayResult(WxPayResultBean wxPayResult) {
            this.wxPayResult = wxPayResult;
        }

        /**
         * All five values are Strings, timestamp included, so they are kept exactly as received
         * with no numeric conversion. Each getter returns null for a value that was never set.
         */
        public static class WxPayResultBean implements Serializable {
            private String partnerid;
            private String prepayid;
            private String noncestr;
            private String timestamp;
            private String paySign;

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
    }
}
