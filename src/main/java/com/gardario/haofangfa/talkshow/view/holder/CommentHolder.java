/*
 * Exposes the text and image views of one comment row through getters. Each getter looks its view
 * up by id on the first call and keeps the result in a field. The holder keeps the same row view
 * for its whole life, so cached references stay valid when the row is rebound to another item. A
 * lookup that returns null is retried on each call.
 */
package com.gardario.haofangfa.talkshow.view.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class CommentHolder extends RecyclerView.ViewHolder {

    /**
     * Protected so subclasses can reach the row view; it is the same object the superclass keeps
     * as itemView.
     */
    protected View itemView;

    public CommentHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
    }

    /**
     * Each field starts null and is filled once, by its getter.
     */
    private TextView userName;
    private TextView userTime;
    private TextView userComment;
    private TextView replyText;
    private TextView deletedText;
    private TextView loveNum;
    private ImageView icon;
    private ImageView userIcon;
    private ImageView commentImage;
    private ImageView commentImage2;
    private ImageView commentImage3;
    private ImageView replyCommentImage;
    private ImageView loveIcon;
    private ImageView crownIcon;
    private ImageView  headBadge;

    public TextView getReplyText() {
        if (replyText == null) {
            // The reply text and the deleted marker have their own ids. A layout that lacks one of
            // them gives null from that getter, while the other getters still work.
            replyText = itemView.findViewById(R.id.comment_item_user_comment_reply);
        }
        return replyText;
    }

    public TextView getDeletedText() {
        if (deletedText == null) {
            deletedText = itemView.findViewById(R.id.comment_item_deleted);
        }
        return deletedText;
    }

    public TextView getUserName() {
        if (userName == null) {
            userName = itemView.findViewById(R.id.comment_item_user_name_tv);
        }
        return userName;
    }

    public TextView getUserTime() {
        if (userTime == null) {
            userTime = itemView.findViewById(R.id.comment_item_user_time_tv);
        }
        return userTime;
    }

    public TextView getUserComment() {
        if (userComment == null) {
            userComment = itemView.findViewById(R.id.comment_item_user_comment_tv);
        }
        return userComment;
    }

    public ImageView getUserIcon() {
        if (userIcon == null) {
            userIcon = itemView.findViewById(R.id.comment_item_user_icon_iv);
        }
        return userIcon;
    }

    /**
     * The three comment-image getters differ only in id. Each slot is cached on its own, so using
     * only the first slot never looks up the other two.
     */
    public ImageView getCommentImage() {
        if (commentImage == null) {
            commentImage = itemView.findViewById(R.id.comment_item_user_comment_image);
        }
        return commentImage;
    }

    public ImageView getCommentImage2() {
        if (commentImage2 == null) {
            commentImage2 = itemView.findViewById(R.id.comment_item_user_comment_image2);
        }
        return commentImage2;
    }

    public ImageView getCommentImage3() {
        if (commentImage3 == null) {
            commentImage3 = itemView.findViewById(R.id.comment_item_user_comment_image3);
        }
        return commentImage3;
    }

    public ImageView getIcon() {
        if (icon == null) {
            icon = itemView.findViewById(R.id.iv_icon);
        }
        return icon;
    }


    public ImageView getReplyCommentImage() {
        if (replyCommentImage == null) {
            replyCommentImage = itemView.findViewById(R.id.comment_item_reply_comment_image);
        }
        return replyCommentImage;
    }

    public ImageView getLoveIcon() {
        if (loveIcon == null) {
            loveIcon = itemView.findViewById(R.id.iv_comment_love);
        }
        return loveIcon;
    }

    public TextView getLoveNum() {
        if (loveNum == null) {
            loveNum = itemView.findViewById(R.id.tv_comment_love_num);
        }
        return loveNum;
    }

    public ImageView getCrownIcon() {

        if (crownIcon == null) {
            crownIcon = itemView.findViewById(R.id.iv_crown);
        }

        return crownIcon;
    }

    /**
     * Like every getter here, this returns the cached view without checking it again. Because
     * itemView never changes, the first lookup's answer holds for the holder's lifetime.
     */
    public ImageView getHeadBadge() {

        if (headBadge == null) {
            headBadge = itemView.findViewById(R.id.iv_head_ress);
        }

        return headBadge;
    }

}
