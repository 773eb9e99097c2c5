/*
 * Models a paged order list as read-only data: the outer object holds pageUtils, which holds a
 * page size and the list of orders. Unlike its neighbours it has getters only, so code cannot fill
 * or change these objects through setters.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/orderList`: one page of the member's points-shop orders.
 */
public class IntegralShoppingOrderRecordBean extends BaseBean {
    /**
     * Null unless filled, so callers must check it before calling getList on it.
     */
    private PageUtilsBean pageUtils;

    public PageUtilsBean getPageUtils() {
        return pageUtils;
    }

    public static class PageUtilsBean {
        /**
         * The page size sits apart from the list and there is no total count, so within this
         * object a list shorter than pageSize is the only hint that no further page follows.
         */
        private int pageSize;
        private List<ListBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One order; the express fields stay empty until the goods are shipped.
         */
        public static class ListBean {
            private String orderCode;
            private String goodsName;
            private String goodsImg;
            private int goodsIntegral;
            private String createTime;
            private String expressName;
            private String expressNum;
            private String expressCom;

            public String getOrderCode() {
                return orderCode;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getGoodsImg() {
                return goodsImg;
            }

            public int getGoodsIntegral() {
                return goodsIntegral;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getExpressName() {
                return expressName;
            }

            public String getExpressNum() {
                return expressNum;
            }

            public String getExpressCom() {
                return expressCom;
            }
        }
    }
}
