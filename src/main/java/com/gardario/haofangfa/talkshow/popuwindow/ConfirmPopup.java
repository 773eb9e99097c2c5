/*
 * Shows a tip popup whose buttons depend on an integer type: type 1 shows a single acknowledge
 * button, and types 2 to 4 show a confirm/cancel pair with labels chosen per type. The constructor
 * stores the text and type and then calls updateContent, which writes into the views that
 * findViews assigned. The acknowledge and confirm buttons both report 0 to the listener, while
 * cancel only closes the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class ConfirmPopup extends BasePopupWindow{


    /**
     * Optional. Each click handler that uses it checks it for null first.
     */
    private OnTipClickListener listener;
    private TextView sureButton,cancelButton;
    private Context context;
    private TextView knowButton;
    private TextView contentText;
    private String tipText;
    private int tipType;
    private LinearLayout sureLayout;

    public ConfirmPopup(Context context, String tipText,int type, OnTipClickListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.tipText = tipText;
        this.tipType = type;
        // Runs after the fields are set because it reads tipText and tipType; the views it touches
        // come from findViews.
        updateContent();
    }

    /**
     * Changes the views only when tipText is non-empty and tipType is 1 to 4. With null or empty
     * text, or any other type, the layout keeps its default visibility and labels. For example,
     * type 3 with text "x" hides knowButton, shows sureLayout, sets the type-3 labels on both
     * buttons and puts "x" in contentText.
     */
    private void updateContent() {
        if (!TextUtils.isEmpty(tipText) && (tipType == 1)) {
            knowButton.setVisibility(View.VISIBLE);
            sureLayout.setVisibility(View.GONE);
            contentText.setText(tipText);
        } else if (!TextUtils.isEmpty(tipText) && (tipType == 2)) {
            knowButton.setVisibility(View.GONE);
            sureLayout.setVisibility(View.VISIBLE);
            sureButton.setText("确定");
            cancelButton.setText("取消");
            contentText.setText(tipText);
        }else if (!TextUtils.isEmpty(tipText) && (tipType == 3)) {
            knowButton.setVisibility(View.GONE);
            sureLayout.setVisibility(View.VISIBLE);
            sureButton.setText("开通会员");
            cancelButton.setText("以后再说");
            contentText.setText(tipText);
        }else if (!TextUtils.isEmpty(tipText) && (tipType == 4)) {
            knowButton.setVisibility(View.GONE);
            sureLayout.setVisibility(View.VISIBLE);
            sureButton.setText("去查看");
            cancelButton.setText("关闭");
            contentText.setText(tipText);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_tips_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        // Dismisses whether or not a listener is set.
        knowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClick(0);
                }
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // dismiss sits inside the null check, so with no listener this button leaves the popup
        // open.
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClick(0);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void findViews(View contentView) {
        knowButton = (TextView) contentView.findViewById(R.id.tv_tip_know);
        contentText = (TextView) contentView.findViewById(R.id.tv_tip_content);
        sureLayout = (LinearLayout) contentView.findViewById(R.id.ll_task_pop_sure);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_task_pop_cannel);
        sureButton = (TextView) contentView.findViewById(R.id.tv_task_pop_sure);
    }

    public interface OnTipClickListener {
        /**
         * Both handlers that call this pass 0 whatever tipType is, so the argument alone does not
         * identify the button.
         */
        void onTipClick(int type);
    }
}
