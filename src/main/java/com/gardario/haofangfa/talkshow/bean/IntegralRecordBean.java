/*
 * Keeps a score total and two monthly counts at the top level, beside a PageUtilsBean that holds a
 * page size and a list of ListBean rows. Each row has a remark, a time and a num. All values are
 * stored and returned as given, and nothing here sums the rows or checks them against the totals.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `score/scoreLogPage`.
 */
public class IntegralRecordBean extends BaseBean {
    /**
     * A double, while the monthly counts are ints. A value such as 12.5 keeps its fraction here,
     * but casting it to int would cut it to 12.
     */
    private double score;
    private int monthGetScore;
    private int monthConsumeScore;
    private PageUtilsBean pageUtils;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getMonthGetScore() {
        return monthGetScore;
    }

    public void setMonthGetScore(int monthGetScore) {
        this.monthGetScore = monthGetScore;
    }

    public int getMonthConsumeScore() {
        return monthConsumeScore;
    }

    public void setMonthConsumeScore(int monthConsumeScore) {
        this.monthConsumeScore = monthConsumeScore;
    }

    public PageUtilsBean getPageUtils() {
        return pageUtils;
    }

    public void setPageUtils(PageUtilsBean pageUtils) {
        this.pageUtils = pageUtils;
    }

    public static class PageUtilsBean {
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
            private String remark;
            /**
             * Kept as the raw string, with no date parsing.
             */
            private String createTime;
            /**
             * A signed int, so a negative value can be stored, and its sign is kept as given.
             */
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
