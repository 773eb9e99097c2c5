/*
 * Holds a resultList of coupon entries. Each entry is a flat record of id, title, integer ftype,
 * cost, time text, a colour type and a giveFlag, and no value is checked or derived.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `coupon/coupons`.
 */
public class CouponBean extends BaseBean {
    private List<ResultListBean> resultList;

    public List<ResultListBean> getResultList() {
        return resultList;
    }

    public void setResultList(List<ResultListBean> resultList) {
        this.resultList = resultList;
    }

    public static class ResultListBean {
        private int id;
        private String title;
        private int ftype;
        /**
         * cost is an int, so it carries no fractional part; any amount it holds is a whole number.
         */
        private int cost;
        /**
         * time is a free String, not a parsed date, so ordering or comparing times needs parsing
         * outside this class.
         */
        private String time;
        private int couponColorType;
        /**
         * giveFlag and couponColorType are int codes stored as received, each 0 when absent. This
         * class maps neither to any behaviour.
         */
        private int giveFlag;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getFtype() {
            return ftype;
        }

        public void setFtype(int ftype) {
            this.ftype = ftype;
        }

        public int getCost() {
            return cost;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getCouponColorType() {
            return couponColorType;
        }

        public void setCouponColorType(int couponColorType) {
            this.couponColorType = couponColorType;
        }

        public int getGiveFlag() {
            return giveFlag;
        }

        public void setGiveFlag(int giveFlag) {
            this.giveFlag = giveFlag;
        }
    }
}
