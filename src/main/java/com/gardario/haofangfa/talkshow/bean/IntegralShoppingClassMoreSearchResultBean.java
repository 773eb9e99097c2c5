/*
 * Returns two lists side by side in one DataBean, vipCardList and courseList. Each list has its
 * own nested element type, and both types have the same four fields: id, name, image and an int
 * integral value. There is no page size, and the two element types share no supertype, so code
 * that treats them alike has to handle each class separately.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/mall/courseOrVipcard/search`.
 */
public class IntegralShoppingClassMoreSearchResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Null until it is set and independent of courseList, so either list may be empty or null
         * on its own.
         */
        private List<VipCardListBean> vipCardList;
        private List<CourseListBean> courseList;

        public List<VipCardListBean> getVipCardList() {
            return vipCardList;
        }

        public void setVipCardList(List<VipCardListBean> vipCardList) {
            this.vipCardList = vipCardList;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        /**
         * Has the same fields as CourseListBean but is a distinct class, so a VipCardListBean
         * cannot be put into a List<CourseListBean>.
         */
        public static class VipCardListBean {
            private int id;
            private String goodsName;
            private String goodsImg;
            /**
             * An int that reads 0 when unset.
             */
            private int goodsIntegral;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public int getGoodsIntegral() {
                return goodsIntegral;
            }

            public void setGoodsIntegral(int goodsIntegral) {
                this.goodsIntegral = goodsIntegral;
            }
        }

        /**
         * A separate type with identical members, so a change to one class's fields does not carry
         * over to the other.
         */
        public static class CourseListBean {
            /**
             * Reads 0 until it is set, so a 0 cannot mark a real id apart from a missing one.
             */
            private int id;
            private String goodsName;
            private String goodsImg;
            private int goodsIntegral;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public void setGoodsImg(String goodsImg) {
                this.goodsImg = goodsImg;
            }

            public int getGoodsIntegral() {
                return goodsIntegral;
            }

            public void setGoodsIntegral(int goodsIntegral) {
                this.goodsIntegral = goodsIntegral;
            }
        }
    }
}
