/*
 * Adds to the shared envelope a flat list of entries, each holding a remark, a creation time and a
 * number.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `choice/question/activity/score/list`.
 */
public class AnswerSignListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String remark;
        /**
         * Kept as a String; nothing here parses it or orders entries by it.
         */
        private String createTime;
        /**
         * Any int, 0 by default; the class does not add up the entries.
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
