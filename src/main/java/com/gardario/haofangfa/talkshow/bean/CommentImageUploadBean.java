/*
 * Holds one commentImage String, which reads null until setCommentImage stores a value.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `courseOperation/addCommentImage`.
 */
public class CommentImageUploadBean extends BaseBean {
    private String commentImage;

    public String getCommentImage() {
        return commentImage;
    }

    public void setCommentImage(String commentImage) {
        this.commentImage = commentImage;
    }
}
