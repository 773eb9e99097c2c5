/*
 * Holds a recharge flag, an info text and the list of offered products; each product bean also
 * carries a select flag that the shown code only stores and returns.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to new-iap/productionList.
 */
public class RechargeBean extends BaseBean {
    /**
     * rechargeFlag is an int, so it reads 0 when never set.
     */
    private int rechargeFlag;
    private String rechargeInfo;
    private List<ResultsBean> results;

    public int getRechargeFlag() {
        return rechargeFlag;
    }

    public void setRechargeFlag(int rechargeFlag) {
        this.rechargeFlag = rechargeFlag;
    }

    public String getRechargeInfo() {
        return rechargeInfo;
    }

    public void setRechargeInfo(String rechargeInfo) {
        this.rechargeInfo = rechargeInfo;
    }

    public List<ResultsBean> getResults() {
        return results;
    }

    public void setResults(List<ResultsBean> results) {
        this.results = results;
    }

    /**
     * One product, with id as an int and name, price and rebate as Strings, so the price must be
     * parsed before any arithmetic.
     */
    public static class ResultsBean {
        private int id;
        private String name;
        private String price;
        private String rebate;
        /**
         * select lives on the same object as the server data and reads false until setSelect is
         * called or the answer provides it, so the flag travels with the product wherever the list
         * goes.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getRebate() {
            return rebate;
        }

        public void setRebate(String rebate) {
            this.rebate = rebate;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
