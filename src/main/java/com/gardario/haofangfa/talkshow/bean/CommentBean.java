/*
 * Models a paged comment listing: the top bean holds one PageBean with a totalCount and the
 * current page's list of ListBean comments. Each ListBean combines the comment itself, its
 * author's profile images, like data and an optional reply in one flat record. All members are
 * plain fields behind getters and setters, with no validation or derived values.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * The server's answer to `course/pageCommentOrder`.
 */
public class CommentBean extends BaseBean {
    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class PageBean {
        /**
         * totalCount is a separate int from list.size(). The bean does not reconcile them, so
         * totalCount can differ from the number of entries in the current list.
         */
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int id;
            private int userid;
            private String nickname;
            private String headimage;
            private String headdressImage;
            private String commentcontent;
            /**
             * commenttime is kept as a String, so no date parsing or time zone handling happens in
             * this bean.
             */
            private String commenttime;
            /**
             * commentImages is a single String, unlike the List<String> in
             * CommentOrLingduListBean, so if it holds several images, this class does not split
             * them.
             */
            private String commentImages;
            /**
             * istop is the only boxed Integer among these fields, so it reads null when never set.
             * Unboxing it into an int at that point throws NullPointerException.
             */
            private Integer istop;
            /**
             * greatId and greatNum are primitive ints, so a missing value reads as 0 rather than
             * null.
             */
            private int greatId;
            private int greatNum;
            /**
             * reply, replyUserName and replyImage are three separate Strings, each null until set.
             * Nothing here ensures they are set together.
             */
            private String reply;
            private String replyUserName;
            private String replyImage;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getHeadimage() {
                return headimage;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public String getHeaddressImage() {
                return headdressImage;
            }

            public void setHeaddressImage(String headdressImage) {
                this.headdressImage = headdressImage;
            }

            public String getCommentcontent() {
                return commentcontent;
            }

            public void setCommentcontent(String commentcontent) {
                this.commentcontent = commentcontent;
            }

            public String getCommenttime() {
                return commenttime;
            }

            public void setCommenttime(String commenttime) {
                this.commenttime = commenttime;
            }

            public String getCommentImages() {
                return commentImages;
            }

            public void setCommentImages(String commentImages) {
                this.commentImages = commentImages;
            }

            public Integer getIstop() {
                return istop;
            }

            public void setIstop(Integer istop) {
                this.istop = istop;
            }

            public int getGreatId() {
                return greatId;
            }

            public void setGreatId(int greatId) {
                this.greatId = greatId;
            }

            public int getGreatNum() {
                return greatNum;
            }

            public void setGreatNum(int greatNum) {
                this.greatNum = greatNum;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }

            public String getReplyUserName() {
                return replyUserName;
            }

            public void setReplyUserName(String replyUserName) {
                this.replyUserName = replyUserName;
            }

            public String getReplyImage() {
                return replyImage;
            }

            public void setReplyImage(String replyImage) {
                this.replyImage = replyImage;
            }
        }
    }
}
