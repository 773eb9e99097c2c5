/*
 * Holds a list of exchange records under exchangeList, with no page size at either level.
 * ExchangeListBean holds the list, and each ListBean carries three strings. The getters hand back
 * the stored references, so anything never set comes back as null.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `physical/exchangeList`.
 */
public class GiftCardExchangeRecordBean extends BaseBean {
    private ExchangeListBean exchangeList;

    public ExchangeListBean getExchangeList() {
        return exchangeList;
    }

    public void setExchangeList(ExchangeListBean exchangeList) {
        this.exchangeList = exchangeList;
    }

    public static class ExchangeListBean {
        /**
         * getList returns exactly what setList stored, so callers must handle both a null list and
         * an empty one.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String vipName;
            private String receiveOrderCode;
            /**
             * A raw string that is not parsed to a date here, so ordering records by time is left
             * to the caller.
             */
            private String receiveTime;

            public String getVipName() {
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public String getReceiveOrderCode() {
                return receiveOrderCode;
            }

            public void setReceiveOrderCode(String receiveOrderCode) {
                this.receiveOrderCode = receiveOrderCode;
            }

            public String getReceiveTime() {
                return receiveTime;
            }

            public void setReceiveTime(String receiveTime) {
                this.receiveTime = receiveTime;
            }
        }
    }
}
