/*
 * Holds one page of goods entries. DataBean keeps a page size and a list of ListBean items, each
 * with an id, a name, an image and an int integral value. These entries match the course-list
 * entries of the search result member for member. They are still their own nested classes, so
 * entries of the two results are not interchangeable.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/mall/courseOrVipcard/list`.
 */
public class IntegralShoppingClassMoretBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Reads 0 until it is set, and it is not derived from list.size().
         */
        private int pageSize;
        /**
         * Stored and returned as the same reference, and null when never set.
         */
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private String goodsName;
            private String goodsImg;
            /**
             * An int that reads 0 until it is set.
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
    }
}
