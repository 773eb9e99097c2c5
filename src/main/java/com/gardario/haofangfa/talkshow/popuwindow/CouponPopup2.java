/*
 * Shows a single coupon in a popup and lets the user share it to a WeChat friend or to the WeChat
 * circle. The constructor stores the coupon and the listener, then bindCoupon fills the views that
 * findViews located in the layout. A share tap converts the coupon id to a string and hands it to
 * the caller-supplied listener, which does the actual sharing. The close icon dismisses the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CouponBean;

/**
 * description：分享优惠券给好友
 */
public class CouponPopup2 extends BasePopupWindow {

    private ImageView closeButton;
    private LinearLayout couponLayout;
    private TextView moneyText;
    private TextView typeText;
    private TextView typeNameText;
    private TextView timeText;
    private TextView statusText;
    private LinearLayout shareFriendLayout;
    private LinearLayout shareCircleLayout;
    private LinearLayout shareLayout;

    private Context context;
    private OnCouponShareListener listener;
    private CouponBean.ResultListBean coupon;

    public interface OnCouponShareListener {
        void onShareToFriend(String couponId);
        void onShareToCircle(String couponId);
    }

    public CouponPopup2(Context context, CouponBean.ResultListBean coupon,
                        OnCouponShareListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.coupon = coupon;
        // bindCoupon reads view fields that only findViews assigns, so the views must already be
        // found when this runs. The coupon must be non-null because every line of bindCoupon
        // dereferences it.
        bindCoupon();
    }

    protected void bindCoupon() {
        // An ftype of 0 marks a plain deduction coupon. Any other value is printed as the spending
        // threshold, so an ftype of 100 gives "满100可用".
        String typeStr = coupon.getFtype() == 0 ? "抵扣券" : "满" + coupon.getFtype() + "可用";
        typeText.setText(typeStr);
        moneyText.setText(coupon.getCost() + "");
        // A null title falls back to the store-wide label; an empty string is shown as it is.
        typeNameText.setText(coupon.getTitle() == null ? "全场可用" : coupon.getTitle());
        // For sharing, the status label is hidden and the share row is forced visible, whatever
        // the layout declares.
        statusText.setVisibility(View.GONE);
        couponLayout.setBackgroundResource(R.mipmap.deduction_coupon_icon);
        shareLayout.setVisibility(View.VISIBLE);
        timeText.setText(coupon.getTime());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.send_friend_coupon_pop_layout;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        closeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        shareFriendLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share clicks do not dismiss the popup, and with a null listener the share
                // buttons do nothing.
                if (listener != null){
                    listener.onShareToFriend(coupon.getId() + "");
                }

            }
        });
        shareCircleLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onShareToCircle(coupon.getId() + "");
                }
            }
        });
    }

    @Override
    protected void findViews(View rootView) {
        closeButton = rootView.findViewById(R.id.iv_pop_order_coupon_close);
        couponLayout = rootView.findViewById(R.id.coupon_item_coupon_ll);
        moneyText = rootView.findViewById(R.id.coupon_item_money);
        typeText = rootView.findViewById(R.id.coupon_item_type);
        typeNameText = rootView.findViewById(R.id.coupon_item_type_name);
        timeText = rootView.findViewById(R.id.coupon_item_time);
        shareLayout = rootView.findViewById(R.id.ll_coupon_share);
        statusText = rootView.findViewById(R.id.coupon_item_status_tv);
        shareFriendLayout = rootView.findViewById(R.id.share_to_wechat_friend);
        shareCircleLayout = rootView.findViewById(R.id.share_to_wechat_circle);
    }
}
