/*
 * Carries one CommentBean holding the reply text and the replying user's name; comment stays null
 * until setComment runs. Inside this file, the nested CommentBean hides the top-level CommentBean
 * class of the same package, so the two must not be confused.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `chapter/comment/toComment`.
 */
public class ComentReplayBean extends BaseBean {
    private CommentBean comment;

    public CommentBean getComment() {
        return comment;
    }

    public void setComment(CommentBean comment) {
        this.comment = comment;
    }

    public static class CommentBean {
        private String reply;
        private String replyUserName;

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
    }
}
