/*
 * A bottom popup for the comment actions. The constructor sets adjust-resize after the base
 * constructor has already wired the buttons, so the window resizes above the keyboard when the
 * reply input takes focus. The pin, delete and cancel buttons dismiss the popup. Reply keeps it
 * open, shows the input and passes that EditText to the callback.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * The actions on a comment, at the bottom: pin (0), reply (1) and delete (2). Pin and delete close
 * the popup; reply opens its input, which the callback gets and sends from.
 */
public class CommentActionPopup extends BasePopupWindow {

    private final CommentActionCallback callback;
    private EditText replyEdit;
    private TextView topButton, replyButton, deleteButton, cancelButton;

    public CommentActionPopup(Activity activity, CommentActionCallback callback) {
        super(activity, true);
        this.callback = callback;
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_comment_action_layout;
    }

    @Override
    protected void findViews(View contentView) {
        replyEdit = contentView.findViewById(R.id.et_comment_reply);
        topButton = contentView.findViewById(R.id.tv_comment_top);
        replyButton = contentView.findViewById(R.id.tv_comment_reply);
        deleteButton = contentView.findViewById(R.id.tv_comment_delete);
        cancelButton = contentView.findViewById(R.id.tv_comment_cancel);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Pin carries no text, so the callback gets null in place of the input.
                callback.onAction(0, null);
            }
        });
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is shown and focused before the callback runs, so the callback
                // receives a visible field; each further reply tap calls it again with the same
                // EditText.
                replyEdit.setVisibility(View.VISIBLE);
                replyEdit.requestFocus();
                callback.onAction(1, replyEdit);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Delete, like pin, passes null for the input.
                callback.onAction(2, null);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface CommentActionCallback {
        void onAction(int actionId, EditText commentEdittext);
    }
}
