/*
 * Holds one page of exchange records under data: a page size and a list of entries. Each entry has
 * an order number, a goods name, a creation time and an int status. No method computes anything;
 * all paging logic is left to callers.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `douyin/exchange/ordercode/log/page`.
 */
public class DouyinExchangeOrdercodeRecordBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The page size as stored, 0 when unset. Nothing ties it to the list, which may hold fewer
         * items.
         */
        private int pageSize;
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
            /**
             * The order number is kept as a String, so leading zeros and values too long for an
             * int or long survive intact.
             */
            private String dyOrderNo;
            private String goodsName;
            private String createTime;
            /**
             * An int, 0 when unset; the code that reads it decides what each value means.
             */
            private int status;

            public String getDyOrderNo() {
                return dyOrderNo;
            }

            public void setDyOrderNo(String dyOrderNo) {
                this.dyOrderNo = dyOrderNo;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
