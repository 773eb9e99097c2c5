/*
 * Base for the tip cards: subclasses supply texts through setTexts and setIcon and implement
 * onSure, while this class binds the shared layout's views and wires both buttons to dismiss the
 * card before calling the subclass hook.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * A centred tip card: an optional icon and title, a text, and one or two buttons. Either button
 * closes the popup; the confirm button then calls onSure, the other onCancel.
 */
abstract class TipPopupWindow extends BasePopupWindow {

    /**
     * These views are null until findViews has run, so setTexts and setIcon may be used only after
     * it.
     */
    protected ImageView iconView;
    protected TextView titleText;
    protected TextView contentText;
    protected TextView cancelButton;
    protected TextView sureButton;

    TipPopupWindow(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_tip_layout;
    }

    @Override
    protected void findViews(View contentView) {
        iconView = contentView.findViewById(R.id.iv_pop_icon);
        titleText = contentView.findViewById(R.id.tv_pop_title);
        contentText = contentView.findViewById(R.id.tv_pop_content);
        cancelButton = contentView.findViewById(R.id.tv_pop_cancel);
        sureButton = contentView.findViewById(R.id.tv_pop_sure);
    }

    @Override
    protected void setListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss comes first, so by the time onCancel or onSure runs the card is already
                // closed, and a hook that shows another popup or leaves the screen acts after it.
                dismiss();
                onCancel();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSure();
            }
        });
    }

    /**
     * Fills the card; a null title or cancel text leaves that view hidden.
     */
    protected void setTexts(String title, CharSequence content, String cancel, String sure) {
        // Views are only ever switched to visible here, never hidden, so a hidden title or cancel
        // button relies on the layout's own initial visibility.
        if (title != null) {
            titleText.setText(title);
            titleText.setVisibility(View.VISIBLE);
        }
        // Content and confirm text are set without a null check.
        contentText.setText(content);
        if (cancel != null) {
            cancelButton.setText(cancel);
            cancelButton.setVisibility(View.VISIBLE);
        }
        sureButton.setText(sure);
    }

    protected void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    protected abstract void onSure();

    /**
     * Empty by default, so subclasses without a cancel action only close the card.
     */
    protected void onCancel() {
    }
}
