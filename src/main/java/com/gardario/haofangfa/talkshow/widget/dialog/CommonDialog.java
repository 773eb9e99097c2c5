/*
 * Holds every setting in ConfirmDialogBuilder, whose create hands the builder itself to the
 * private constructor, and the dialog keeps that reference. The cancel flags are read in the
 * constructor. Texts, colours, listeners and the confirm flag are read in onCreate, which the
 * platform runs on the first show, so builder changes made between create and that show still
 * reach the views. onCreate sends each text view through setText and each button through
 * setButton.
 */
package com.gardario.haofangfa.talkshow.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gardario.haofangfa.talkshow.R;

/**
 * The app's message dialog: a title, a message and up to three buttons (cancel on the left,
 * positive and confirm on the right). A button shows only when it has a text; a tap dismisses the
 * dialog and then calls the button's listener, if any. Built with ConfirmDialogBuilder.
 */
public class CommonDialog extends Dialog {

    private final ConfirmDialogBuilder builder;

    private CommonDialog(ConfirmDialogBuilder builder) {
        super(builder.context);
        this.builder = builder;
        setCancelable(builder.cancelable);
        // A dialog that cannot be cancelled also ignores touches outside it, whatever
        // setCanceledOnTouchOutside asked for.
        setCanceledOnTouchOutside(builder.cancelable && builder.canceledOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The platform accepts window features only before any content is set, so this call has to
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        if (getWindow() != null) {
            // The transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView titleText = findViewById(R.id.tv_dialog_title);
        TextView messageText = findViewById(R.id.tv_dialog_message);
        setText(titleText, builder.title, builder.titleColor);
        setText(messageText, builder.message, builder.messageColor);
        setButton((TextView) findViewById(R.id.tv_dialog_negative), builder.negativeText,
                builder.negativeListener, builder.negativeColor);
        setButton((TextView) findViewById(R.id.tv_dialog_positive), builder.positiveText,
                builder.positiveListener, builder.positiveColor);
        setButton((TextView) findViewById(R.id.tv_dialog_confirm),
                builder.confirmVisible ? builder.confirmText : null, builder.confirmListener, builder.confirmColor);
    }

    private void setText(TextView view, CharSequence text, int colorRes) {
        // An empty or null text hides the view with GONE, so it takes no space. A colour of 0
        // means none was set, and the layout's colour stays.
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setText(text);
        if (colorRes != 0) {
            view.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        }
    }

    private void setButton(TextView button, CharSequence text, final DialogCallbacks listener, int colorRes) {
        setText(button, text, colorRes);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the listener runs. A null listener makes
                // the button only close the dialog.
                dismiss();
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
    }

    /**
     * Colours are colour resource ids (R.color...).
     */
    public static class ConfirmDialogBuilder {

        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence confirmText;
        private DialogCallbacks positiveListener;
        private DialogCallbacks negativeListener;
        private DialogCallbacks confirmListener;
        /**
         * The confirm button shows by default, but it still needs a confirm text to appear.
         */
        private boolean confirmVisible = true;
        /**
         * Both cancel flags start true; the constructor combines them.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        /**
         * The colour fields default to 0, which leaves the layout's colours.
         */
        private int titleColor;
        private int messageColor;
        private int positiveColor;
        private int negativeColor;
        private int confirmColor;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }

        public ConfirmDialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public ConfirmDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Each setter returns the builder for chaining. Calling one again overwrites the earlier
         * text and listener.
         */
        public ConfirmDialogBuilder setPositiveButton(CharSequence text, DialogCallbacks listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * addConfirmAction, setCancelButton, addCancelAction and the …TextColor setters forward to
         * the positive, negative and colour setters, so they write the same fields.
         */
        public ConfirmDialogBuilder addConfirmAction(CharSequence text, DialogCallbacks listener) {
            return setPositiveButton(text, listener);
        }

        public ConfirmDialogBuilder setNegativeButton(CharSequence text, DialogCallbacks listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setCancelButton(CharSequence text, DialogCallbacks listener) {
            return setNegativeButton(text, listener);
        }

        public ConfirmDialogBuilder addCancelAction(CharSequence text, DialogCallbacks listener) {
            return setNegativeButton(text, listener);
        }

        public ConfirmDialogBuilder setConfirmButton(CharSequence text, DialogCallbacks listener) {
            confirmText = text;
            confirmListener = listener;
            return this;
        }

        public ConfirmDialogBuilder setConfirmButtonVisible(boolean visible) {
            confirmVisible = visible;
            return this;
        }

        public ConfirmDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public ConfirmDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public ConfirmDialogBuilder setTitleColor(int colorRes) {
            titleColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setMessageColor(int colorRes) {
            messageColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setPositiveColor(int colorRes) {
            positiveColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setPositiveTextColor(int colorRes) {
            return setPositiveColor(colorRes);
        }

        public ConfirmDialogBuilder setNegativeColor(int colorRes) {
            negativeColor = colorRes;
            return this;
        }

        public ConfirmDialogBuilder setNegativeTextColor(int colorRes) {
            return setNegativeColor(colorRes);
        }

        public ConfirmDialogBuilder setConfirmColor(int colorRes) {
            confirmColor = colorRes;
            return this;
        }

        public CommonDialog create() {
            // Each call makes a new dialog bound to this same builder, so a later builder change
            // reaches every such dialog that has not been shown yet.
            return new CommonDialog(this);
        }

        public CommonDialog build() {
            return create();
        }
    }
}
