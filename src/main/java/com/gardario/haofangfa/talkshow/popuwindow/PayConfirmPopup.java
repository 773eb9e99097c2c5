/*
 * Payment confirmation popup. It fills the price, original price, coupon and discount lines from
 * the strings given to the constructor, and adjusts the title and visible rows by orderType. It
 * calls onPayConfirm at most once when submit is pressed. The constructor stores the values and
 * then calls initData, which writes into the views that findViews assigned. Submit is gated by
 * FastClickUtils and the pending flag, and a tap on the root view dismisses without notifying.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;

/**
 * @desc : 支付弹窗
 */
public class PayConfirmPopup extends BasePopupWindow{


    private Context context;
    private OnPayConfirmListener listener;
    private TextView orderNameText,orderMoneyText,orderCoinText,orderCoinMoneyText;
    private TextView submitButton;
    /**
     * Amounts are kept as the caller's strings and shown verbatim after a currency prefix. Only
     * coinAmount is parsed, and only for the orderType 1 check.
     */
    private String price,originalPrice,couponPrice,orderName,discount;
    private LinearLayout orderInfoLayout,setPasswordLayout,forgetPasswordLayout;
    private TextView titleText;
    private TextView keyText;
    private int orderType;
    private LinearLayout orderNameLayout;
    private TextView discountText;
    private LinearLayout discountLayout;
    private TextView discountNameText;
    private String coinAmount;

    /**
     * Cleared after the first accepted pay tap, so onPayConfirm fires at most once per popup instance.
     */
    private boolean pending = true;
    private RelativeLayout rootView;
    private TextView couponText;

    public PayConfirmPopup(Context context, String orderName, String price, String couponPrice, String originalPrice, String discount, String coinAmount, int orderType, OnPayConfirmListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.price = price;
        this.originalPrice = originalPrice;
        this.couponPrice = couponPrice;
        this.orderName = orderName;
        this.discount = discount;
        this.coinAmount = coinAmount;
        this.orderType = orderType;
        // Called here, after every field above is set, because initData reads them all.
        initData();
    }




    @Override
    protected int getLayoutId() {
        return R.layout.pay_pop_layout;
    }

    @Override
    protected void initData() {
        // Values are concatenated without formatting, so a price of "12.5" shows as "¥ 12.5".
        orderMoneyText.setText("¥ "+price);
        orderCoinMoneyText.setText("¥ "+originalPrice);
        orderCoinText.setText("- ¥ "+couponPrice);
        BigDecimalUtils.subtract(BigDecimalUtils.parseDecimal(price),BigDecimalUtils.parseDecimal(couponPrice));
        // A null or empty discount shows "- ¥ 0".
        if (TextUtils.isEmpty(discount)){
            couponText.setText("- ¥ "+0);
        }else {
            couponText.setText("- ¥ "+discount);
        }
        if (!TextUtils.isEmpty(orderName)){
            orderNameText.setText(orderName);
        }
        // With type 1, the discount row appears only when coinAmount is numeric and greater than
        // 0. For example, "3.5" shows "- ¥ 3.5" and "0" hides the row. Empty or non-numeric input
        // leaves the row at its layout default. Type 2 shows the key notice built from price and
        // hides the name and discount rows. Type 3 sets only the title. Any other value changes
        // nothing here.
        if (orderType==1){
            titleText.setText("订单信息");
            discountNameText.setText("已购买课程抵扣");
            if (!TextUtils.isEmpty(coinAmount)&& BigDecimalUtils.isNumeric(coinAmount)){
                // Parsed only after the isNumeric check has passed.
                if (Double.valueOf(coinAmount)>0){
                    discountLayout.setVisibility(View.VISIBLE);
                    discountText.setText("- ¥ "+coinAmount.toString());
                }else {
                    discountLayout.setVisibility(View.GONE);
                }
            }
        }else if (orderType==2){
            titleText.setText("解锁章节");
            keyText.setVisibility(View.VISIBLE);
            keyText.setText("由于您的课程钥匙不足，需要支付"+price+"元来解锁章节");
            orderNameLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        }else if (orderType==3){
            titleText.setText("订单信息");
        }
    }


    @Override
    protected void setListeners() {
        // Tapping anywhere on the root view closes the popup without calling the listener.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Checks run in this order. With no listener nothing happens. A tap too soon after the
        // last one shows the repeat-click toast. If pending is already cleared, it shows the
        // re-enter toast. Otherwise it notifies, dismisses and clears pending. So a second
        // accepted tap on the same instance never reaches onPayConfirm again.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.log("flag = "+pending);
                if (listener != null) {
                    if (FastClickUtils.isClickAllowed()) {
                        if (pending) {
                            listener.onPayConfirm();
                            dismiss();
                            pending = false;
                        }else {
                            ToastUtils.show("请退出当前页面重新进入");
                        }
                    }else {
                        ToastUtils.show("请不要重复点击");
                    }
                }
            }
        });
    }

    @Override
    protected void findViews(View contentView) {
        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
        orderNameText = (TextView) contentView.findViewById(R.id.tv_card_order_name);
        orderMoneyText = (TextView) contentView.findViewById(R.id.tv_card_order_money);
        orderCoinText = (TextView) contentView.findViewById(R.id.tv_card_order_coin);
        discountText = (TextView) contentView.findViewById(R.id.tv_card_order_discount);
        orderCoinMoneyText = (TextView) contentView.findViewById(R.id.tv_card_order_coin_money);
        submitButton = (TextView) contentView.findViewById(R.id.tv_submit_order);
        orderInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info);
        setPasswordLayout = (LinearLayout) contentView.findViewById(R.id.ll_set_pass_word);
        forgetPasswordLayout = (LinearLayout) contentView.findViewById(R.id.ll_forget_password);
        titleText = (TextView) contentView.findViewById(R.id.tv_pop_order_title);
        keyText = (TextView) contentView.findViewById(R.id.tv_pop_order_key);
        orderNameLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_order_name);
        discountLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_order_discount);
        discountNameText = (TextView) contentView.findViewById(R.id.tv_discount_name);
        couponText = (TextView) contentView.findViewById(R.id.tv_card_order_coupon);

    }



    /**
     * Takes no arguments, so the caller must keep its own order data to act on.
     */
    public interface OnPayConfirmListener{
        void onPayConfirm();
    }

}
