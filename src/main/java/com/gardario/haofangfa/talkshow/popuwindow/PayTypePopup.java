/*
 * Lets the user choose between paying with coins and paying through WeChat, and shows the amount
 * to pay. Tapping a row records its code in payType and swaps the two check icons. Confirming
 * passes the current code to the listener without closing the popup, while the cancel icon
 * dismisses it.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * description：选择支付方式
 */
public class PayTypePopup extends BasePopupWindow {

    private ImageView cancelImage;
    private LinearLayout coinLayout;
    private ImageView coinCheck;
    private LinearLayout wxLayout;
    private ImageView wxCheck;
    private TextView moneyText;
    private TextView sureButton;

    //1-金币支付  2-微信支付
    private int payType = 1;
    private Context context;
    private OnPayTypeConfirmListener listener;
    private String price;

    public interface OnPayTypeConfirmListener {
        void onPayTypeConfirmed(int payType);
    }

    public PayTypePopup(Context context, String price,
                        OnPayTypeConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.price = price;
        // The price is shown verbatim with the yuan suffix, so "9.9" becomes "9.9元". moneyText
        // must already have been found by findViews.
        showPrice();
    }

    private void showPrice() {
        moneyText.setText(price + "元");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_pay_type_pop_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        cancelImage.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        coinLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both icons are set on every tap, so exactly one row appears checked and it
                // matches payType.
                payType = 1;
                coinCheck.setImageResource(R.mipmap.select_yes);
                wxCheck.setImageResource(R.mipmap.select_no);
            }
        });
        wxLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payType = 2;
                coinCheck.setImageResource(R.mipmap.select_no);
                wxCheck.setImageResource(R.mipmap.select_yes);
            }
        });
        sureButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called without a null check, so a non-null listener must be
                // passed to the constructor.
                listener.onPayTypeConfirmed(payType);
            }
        });
    }

    @Override
    protected void findViews(View rootView) {
        cancelImage = rootView.findViewById(R.id.iv_cannel);
        coinCheck = rootView.findViewById(R.id.iv_pay_coin);
        wxCheck = rootView.findViewById(R.id.iv_pay_wx);
        moneyText = rootView.findViewById(R.id.tv_money);
        coinLayout = rootView.findViewById(R.id.ll_pay_coin);
        wxLayout = rootView.findViewById(R.id.ll_pay_wx);
        sureButton = rootView.findViewById(R.id.tv_sure);
    }
}
