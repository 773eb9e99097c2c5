/*
 * Serves only as a namespace: the outer class has no fields, and PageCourseListBean has none of
 * its own. All data sits in the nested ListBean, which records one good's id, type, name,
 * description, image URL, activity price, speakers and sales count. Because the nested classes are
 * static, a ListBean can be created without any outer instance.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * A good a coupon applies to, as the cart shows it (PageCourseListBean.ListBean);
 * CartListTotalBean.CouponCarGoodClassBean holds the page of them.
 */
public class CouponCarGoodClassBean {
    public static class PageCourseListBean {
        public static class ListBean {
            private int goodId;
            private int goodType;
            private String goodName;
            private String goodDesc;
            private String goodImgUrl;
            /**
             * goodActivityPrice is kept as a String, not a number, so it keeps its exact text
             * form. For example, "9.90" keeps its trailing zero, and the value must be parsed
             * before any arithmetic.
             */
            private String goodActivityPrice;
            /**
             * speakers is one String, not a list, so this class does no splitting of it.
             */
            private String speakers;
            /**
             * saleNum is a primitive int and reads 0 when unset.
             */
            private int saleNum;

            public int getGoodId() {
                return goodId;
            }

            public void setGoodId(int goodId) {
                this.goodId = goodId;
            }

            public int getGoodType() {
                return goodType;
            }

            public void setGoodType(int goodType) {
                this.goodType = goodType;
            }

            public String getGoodName() {
                return goodName;
            }

            public void setGoodName(String goodName) {
                this.goodName = goodName;
            }

            public String getGoodDesc() {
                return goodDesc;
            }

            public void setGoodDesc(String goodDesc) {
                this.goodDesc = goodDesc;
            }

            public String getGoodImgUrl() {
                return goodImgUrl;
            }

            public void setGoodImgUrl(String goodImgUrl) {
                this.goodImgUrl = goodImgUrl;
            }

            public String getGoodActivityPrice() {
                return goodActivityPrice;
            }

            public void setGoodActivityPrice(String goodActivityPrice) {
                this.goodActivityPrice = goodActivityPrice;
            }

            public String getSpeakers() {
                return speakers;
            }

            public void setSpeakers(String speakers) {
                this.speakers = speakers;
            }

            public int getSaleNum() {
                return saleNum;
            }

            public void setSaleNum(int saleNum) {
                this.saleNum = saleNum;
            }
        }
    }
}
