/*
 * Shows a popup whose label is "+N积分", with N the integralNum passed to the constructor, and
 * reports a tap on its image through OnIntegralClickListener before closing.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;

/**
 * 购买课程获得积分的弹窗
 */

public class BuyClassGetIntegralPopupWindow extends BasePopupWindow{

    private Context context;
    private int integralNum;
    private TextView integralNumText;
    private ImageView knowImageView;
    private OnIntegralClickListener listener;

    public interface OnIntegralClickListener {
        void onIntegralChosen(int target);
    }

    public BuyClassGetIntegralPopupWindow(Context context,int integralNum, OnIntegralClickListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.integralNum = integralNum;
        LogUtils2.log("BuyClassGetIntegralPopupWindow mIntegrlNum = "+this.integralNum);
        // Requires integralNumText to be bound by findViews already; the label is written once
        // here and is not refreshed later.
        updateIntegralText();
    }

    @Override
    protected void setListeners() {
        knowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the popup does not close either;
                // with one, the listener always receives 0 and the popup is then dismissed.
                if (listener != null) {
                    listener.onIntegralChosen(0);
                    dismiss();
                }
            }
        });
    }

    private void updateIntegralText() {
        LogUtils2.log("mIntegrlNum = "+integralNum);
        // For integralNum 20 the label reads "+20积分".
        integralNumText.setText("+" + integralNum + "积分");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.buy_class_get_integral_pop_layout;
    }

    @Override
    protected void findViews(View contentView) {
        integralNumText = (TextView) contentView.findViewById(R.id.tv_integral_num);
        knowImageView = (ImageView) contentView.findViewById(R.id.iv_integral_know_pop);
    }
}
