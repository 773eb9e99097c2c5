/*
 * Builds a title-less dialog from the dialog_loading layout through the create factory; callers
 * then set its texts and show it.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * A small spinner dialog with a message and, while a download runs, its progress text. It cannot be
 * cancelled from outside its window.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageText;
    private final TextView progressText;

    private LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, which is why it is the first step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // A transparent window background, so only the layout's own drawing shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Outside taps are ignored, but cancelable stays at the Dialog default, so the back key
        // can still dismiss it.
        setCanceledOnTouchOutside(false);
        messageText = findViewById(R.id.tv_loading_message);
        progressText = findViewById(R.id.tv_loading_progress);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageText.setText(message);
    }

    public void setProgressText(String progress) {
        progressText.setText(progress);
        // Made visible with each value, so the text appears once a download reports progress.
        progressText.setVisibility(View.VISIBLE);
    }
}
