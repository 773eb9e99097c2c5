/*
 * Models the reply to the physical-goods exchange call as a data object holding a pay type, the
 * created order's code and payment parameters in wxPayResult. Values only go in through setters
 * and come out through getters; nothing is computed. Each nested level is a reference that stays
 * null if never set, so callers must check data, then order or wxPayResult, before reading their
 * fields.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `score/exchange/physical/202506`.
 */
public class IntegralShoppingExchangeOrderSurePayFreight extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A bare int with no named constants here; a never-set value reads 0, so 0 cannot be told
         * apart from an absent one.
         */
        private int payType;
        private OrderBean order;
        private WxPayResultBean wxPayResult;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        public WxPayResultBean getWxPayResult() {
            return wxPayResult;
        }

        public void setWxPayResult(WxPayResultBean wxPayResult) {
            this.wxPayResult = wxPayResult;
        }

        public static class OrderBean {
            private String orderCode;

            public String getOrderCode() {
                return orderCode;
            }

            public void setOrderCode(String orderCode) {
                this.orderCode = orderCode;
            }
        }

        /**
         * Every field, timestamp included, is a String, so a caller needing a number must parse
         * it. MemberVipPayBean has a nested class with the same five fields, but the two are
         * separate types and not assignable to each other.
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
