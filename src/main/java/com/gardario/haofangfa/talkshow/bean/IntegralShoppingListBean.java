/*
 * Carries three independent lists, each of items with the same four fields: id, name, image and
 * point cost. A getter returns whatever list was set, or null if none was, so callers must guard
 * before iterating. No sorting, paging or totals happen here.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/20241127/scoreGoodsPage`.
 */
public class IntegralShoppingListBean extends BaseBean {
    /**
     * The three element types are distinct classes despite identical fields, so a
     * List<VirtualListBean> cannot be handed to code written for GoodsListBean or
     * CourseOrVipCardListBean without copying each item.
     */
    private List<VirtualListBean> virtualList;
    private List<GoodsListBean> goodsList;
    private List<CourseOrVipCardListBean> courseOrVipCardList;

    public List<VirtualListBean> getVirtualList() {
        return virtualList;
    }

    public void setVirtualList(List<VirtualListBean> virtualList) {
        this.virtualList = virtualList;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public List<CourseOrVipCardListBean> getCourseOrVipCardList() {
        return courseOrVipCardList;
    }

    public void setCourseOrVipCardList(List<CourseOrVipCardListBean> courseOrVipCardList) {
        this.courseOrVipCardList = courseOrVipCardList;
    }

    /**
     * Item shape used by the first list; goodsIntegral is the point cost as an int, so 0 is also
     * what an unset field reads.
     */
    public static class VirtualListBean {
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

    /**
     * Same fields and behaviour as VirtualListBean; a change to one item shape must be repeated by
     * hand in the other two classes.
     */
    public static class GoodsListBean {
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

    /**
     * Third copy of the item shape. Its id is a plain int, nothing here keeps ids unique across
     * the three lists, and an id alone does not say which list an item came from.
     */
    public static class CourseOrVipCardListBean {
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
