/*
 * Wraps one DataBean holding a tips String and a commentManage int. Since commentManage is
 * primitive, an absent value reads as 0, and data itself is null until setData runs.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `courseOperation/add/tips`.
 */
public class CommentTipsBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String tips;
        private int commentManage;

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public int getCommentManage() {
            return commentManage;
        }

        public void setCommentManage(int commentManage) {
            this.commentManage = commentManage;
        }
    }
}
