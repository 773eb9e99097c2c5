/*
 * Shared by two purchase replies: data holds the order number, pay type, three price strings, a
 * new score count, a description image and payment parameters in wxPayResult. The class only
 * stores these values and any of them may be left unset, so every reference may be null and every
 * int may be 0.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to chapterCard/submitOrder and talkshow/buy/vip.
 */
public class MemberVipPayBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String orderNum;
        /**
         * A bare int with no named constants here; an unset value reads 0.
         */
        private int payType;
        /**
         * totalPrice, wxPrice and coinPrice are separate Strings. Nothing here checks that wxPrice
         * plus coinPrice equals totalPrice, so a caller that needs this must parse and compare
         * them itself.
         */
        private String totalPrice;
        private String wxPrice;
        private String coinPrice;
        /**
         * Same name and type as in IntegralWardSimpleBean, but here it sits under data, not at the
         * top level.
         */
        private int scoreNumNew;
        private String openingDescriptionImg;
        /**
         * May be null when no payment parameters were set; check it before reading its fields.
         */
        private WxPayResultBean wxPayResult;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getWxPrice() {
            return wxPrice;
        }

        public void setWxPrice(String wxPrice) {
            this.wxPrice = wxPrice;
        }

        public String getCoinPrice() {
            return coinPrice;
        }

        public void setCoinPrice(String coinPrice) {
            this.coinPrice = coinPrice;
        }

        public int getScoreNumNew() {
            return scoreNumNew;
        }

        public void setScoreNumNew(int scoreNumNew) {
            this.scoreNumNew = scoreNumNew;
        }

        public String getOpeningDescriptionImg() {
            return openingDescriptionImg;
        }

        public void setOpeningDescriptionImg(String openingDescriptionImg) {
            this.openingDescriptionImg = openingDescriptionImg;
        }

        public WxPayResultBean getWxPayResult() {
            return wxPayResult;
        }

        public void setWxPayResult(WxPayResultBean wxPayResult) {
            this.wxPayResult = wxPayResult;
        }

        /**
         * Has the same five String fields as the nested WxPayResultBean in
         * IntegralShoppingExchangeOrderSurePayFreight, yet is a separate class. Code handling both
         * must accept each type or copy the fields between them.
         */
        public static class WxPayResultBean {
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
