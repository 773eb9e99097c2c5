/*
 * Models a list of past membership purchases: data holds vos, and each entry gives a plan name, a
 * price, a pay type and three time strings. Every entry field is a String, including price and
 * payType, so the class does no conversion and callers get back exactly what was set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to talkshow/order/list.
 */
public class MemberOpenRecordBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null unless set; callers that show an empty state must handle a missing list separately
         * from an empty one.
         */
        private List<VosBean> vos;

        public List<VosBean> getVos() {
            return vos;
        }

        public void setVos(List<VosBean> vos) {
            this.vos = vos;
        }

        public static class VosBean {
            private String vipName;
            private String price;
            /**
             * In the pay replies payType is an int, but here it is a String, so the same code
             * cannot compare both without converting.
             */
            private String payType;
            private String payTime;
            private String startTime;
            private String endTime;

            public String getVipName() {
                return vipName;
            }

            public void setVipName(String vipName) {
                this.vipName = vipName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getPayType() {
                return payType;
            }

            public void setPayType(String payType) {
                this.payType = payType;
            }

            public String getPayTime() {
                return payTime;
            }

            public void setPayTime(String payTime) {
                this.payTime = payTime;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
