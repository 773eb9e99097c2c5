/*
 * Models a coin log reply: the top object holds a LogListBean, which holds a list of entries. Each
 * entry has an order code, resource name, coin value, flow flag and creation time. Callers walk
 * getLogList().getList(), and both may be null if never set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to order/newCoinlog.
 */
public class TransactionInfoNewBean extends BaseBean {
    private LogListBean logList;

    public LogListBean getLogList() {
        return logList;
    }

    public void setLogList(LogListBean logList) {
        this.logList = logList;
    }

    public static class LogListBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String ordercode;
            private String resourceName;
            /**
             * coinvalue is a String, so adding entries up requires parsing it first.
             */
            private String coinvalue;
            /**
             * flowflag is an int with no named constants here, so code that shows an entry must
             * map its values itself.
             */
            private int flowflag;
            /**
             * createtime stays a String, so sorting or comparing entries by it compares text, not
             * dates.
             */
            private String createtime;

            public String getOrdercode() {
                return ordercode;
            }

            public void setOrdercode(String ordercode) {
                this.ordercode = ordercode;
            }

            public String getResourceName() {
                return resourceName;
            }

            public void setResourceName(String resourceName) {
                this.resourceName = resourceName;
            }

            public String getCoinvalue() {
                return coinvalue;
            }

            public void setCoinvalue(String coinvalue) {
                this.coinvalue = coinvalue;
            }

            public int getFlowflag() {
                return flowflag;
            }

            public void setFlowflag(int flowflag) {
                this.flowflag = flowflag;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }
        }
    }
}
