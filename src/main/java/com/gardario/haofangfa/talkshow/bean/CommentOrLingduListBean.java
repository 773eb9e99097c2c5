/*
 * Models one page of comments: the top bean holds a DataBean with a pageSize and a list of
 * ListBean rows. Each row gives a commenter's nickname, head image, phone, time, text and a list
 * of image URLs. Getters return stored references directly, so changing a returned list changes
 * the bean's own list.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `chapter/comment/admin/commentOrLingdu/list`.
 */
public class CommentOrLingduListBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pageSize and list.size() are not kept in step by this class, and pageSize reads 0 if
         * never set.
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
            private int id;
            private String nickname;
            private String headImage;
            /**
             * commentPhone is a String, so leading zeros and formatting characters are kept
             * exactly as stored rather than lost to numeric conversion.
             */
            private String commentPhone;
            private String commentTime;
            private String commentContent;
            /**
             * Unlike the single-String commentImages of CommentBean, images here are a
             * List<String>, which is null when never set. Callers must check for null as well as
             * for an empty list.
             */
            private List<String> commentImageList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public String getCommentPhone() {
                return commentPhone;
            }

            public void setCommentPhone(String commentPhone) {
                this.commentPhone = commentPhone;
            }

            public String getCommentTime() {
                return commentTime;
            }

            public void setCommentTime(String commentTime) {
                this.commentTime = commentTime;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public void setCommentContent(String commentContent) {
                this.commentContent = commentContent;
            }

            public List<String> getCommentImageList() {
                return commentImageList;
            }

            public void setCommentImageList(List<String> commentImageList) {
                this.commentImageList = commentImageList;
            }
        }
    }
}
