/*
 * Describes one goods item together with three int flags at the top level, vipExist, goodsExist
 * and courseExist, each 0 until set. The nested GoodsInfoBean carries a type, a name, a single
 * image plus a list of images, a detail string, an integral value and an exchange count. All
 * members are stored and returned as given, with no derived values.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/scoreGoodsInfo`.
 */
public class IntegralShoppingDetailBean extends BaseBean {
    /**
     * Three separate ints with no rule linking them in this class, so any combination of values
     * can be held.
     */
    private int vipExist;
    private int goodsExist;
    private int courseExist;
    private GoodsInfoBean goodsInfo;

    public int getVipExist() {
        return vipExist;
    }

    public void setVipExist(int vipExist) {
        this.vipExist = vipExist;
    }

    public int getGoodsExist() {
        return goodsExist;
    }

    public void setGoodsExist(int goodsExist) {
        this.goodsExist = goodsExist;
    }

    public int getCourseExist() {
        return courseExist;
    }

    public void setCourseExist(int courseExist) {
        this.courseExist = courseExist;
    }

    public GoodsInfoBean getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(GoodsInfoBean goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public static class GoodsInfoBean {
        private int goodsType;
        private String goodsName;
        /**
         * Kept beside goodsImgList, and nothing here makes it equal to the list's first entry.
         */
        private String goodsImg;
        /**
         * Returned as the stored list itself, or null if never set. Changes made through the
         * returned list change this bean.
         */
        private List<String> goodsImgList;
        /**
         * A plain string with no parsing or length limit here.
         */
        private String goodsDetail;
        private int goodsIntegral;
        /**
         * An int count that reads 0 until set, which is the same value a real count of zero gives.
         */
        private int goodsExchangeNumber;

        public int getGoodsType() {
            return goodsType;
        }

        public void setGoodsType(int goodsType) {
            this.goodsType = goodsType;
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

        public List<String> getGoodsImgList() {
            return goodsImgList;
        }

        public void setGoodsImgList(List<String> goodsImgList) {
            this.goodsImgList = goodsImgList;
        }

        public String getGoodsDetail() {
            return goodsDetail;
        }

        public void setGoodsDetail(String goodsDetail) {
            this.goodsDetail = goodsDetail;
        }

        public int getGoodsIntegral() {
            return goodsIntegral;
        }

        public void setGoodsIntegral(int goodsIntegral) {
            this.goodsIntegral = goodsIntegral;
        }

        public int getGoodsExchangeNumber() {
            return goodsExchangeNumber;
        }

        public void setGoodsExchangeNumber(int goodsExchangeNumber) {
            this.goodsExchangeNumber = goodsExchangeNumber;
        }
    }
}
