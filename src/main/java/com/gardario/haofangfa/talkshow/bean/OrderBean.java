/*
 * Holds the priced result of an order calculation: a numeric deduction, text amounts, a coupon
 * warning flag, an optional activity and a list of offered coupons. Each nested type is a plain
 * holder with no logic, and values are only stored and returned.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to order/toCalNew and order/toCalNew3.
 */
public class OrderBean extends BaseBean {
    /**
     * Kept as a double while the other amounts in this file are Strings, so code that combines
     * them must parse the text first; it stays 0.0 when never set.
     */
    private double deductionPrice;
    private String coins;
    /**
     * Held as text, so a caller doing arithmetic must parse it and handle null, since an unset
     * String field stays null.
     */
    private String cutCoursePrice;
    /**
     * Defaults to false when never set, so an absent flag reads the same as a sent false.
     */
    private boolean couponWarn;
    /**
     * Null when never set; check it before reading its id, title or cost.
     */
    private ActivityBean activity;
    /**
     * Elements are typed only as Object, so any use needs a cast or an instanceof check on each
     * element.
     */
    private List<Object> resultList;
    private List<CouponsList> couponsList;

    public double getDeductionPrice() {
        return deductionPrice;
    }

    public void setDeductionPrice(double deductionPrice) {
        this.deductionPrice = deductionPrice;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getCutCoursePrice() {
        return cutCoursePrice;
    }

    public void setCutCoursePrice(String cutCoursePrice) {
        this.cutCoursePrice = cutCoursePrice;
    }

    public boolean isCouponWarn() {
        return couponWarn;
    }

    public void setCouponWarn(boolean couponWarn) {
        this.couponWarn = couponWarn;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public void setActivity(ActivityBean activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it change this bean.
     */
    public List<Object> getResultList() {
        return resultList;
    }

    public void setResultList(List<Object> resultList) {
        this.resultList = resultList;
    }

    public List<CouponsList> getCouponsList() {
        return couponsList;
    }

    public void setCouponsList(List<CouponsList> couponsList) {
        this.couponsList = couponsList;
    }

    public static class ActivityBean {
        private int id;
        private String title;
        private String cost;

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

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }
    }

    /**
     * Each couponsList entry is one of these, with its cost kept as unparsed text.
     */
    public static class CouponsList {
        private int id;
        private String title;
        private int ftype;
        private String cost;
        /**
         * Starts false and changes only through setSelect; nothing here limits how many coupons in
         * the list are selected at once.
         */
        private boolean select;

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

        public String getCost() {
            return cost;
        }

        public void setCost(String cost) {
            this.cost = cost;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
