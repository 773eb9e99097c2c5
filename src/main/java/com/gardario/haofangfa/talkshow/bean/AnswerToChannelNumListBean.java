/*
 * Adds to the shared envelope a data object that holds a page size and a list of entries. The
 * entries have the same shape as AnswerSignListBean.DataBean: a remark, a creation time and a
 * number.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `choice/question/activity/challenge/count/log`.
 */
public class AnswerToChannelNumListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Held beside list but not tied to it; list.size() may differ from pageSize, and nothing
         * here compares the two.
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

        /**
         * A static class nested inside another static nested class, so it can be built on its own;
         * its strings are null and num is 0 until set.
         */
        public static class ListBean {
            private String remark;
            private String createTime;
            private int num;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }
        }
    }
}
