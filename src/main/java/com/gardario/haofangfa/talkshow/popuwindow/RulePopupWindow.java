/*
 * A one-button card listing the coupon rules; it reports nothing back, and the confirm button only
 * closes it.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * The rules of the coupons.
 */
public class RulePopupWindow extends TipPopupWindow {

    public RulePopupWindow(Activity activity) {
        super(activity);
        initData();
    }

    @Override
    protected void initData() {
        setTexts("使用规则", "1. 优惠券须在有效期内使用，过期作废；\n2. 满减券在订单金额满足条件时可用；\n"
                + "3. 每个订单限用一张优惠券，不可与其他优惠叠加；\n4. 优惠券不可兑换现金。", null, "我知道了");
    }

    /**
     * Empty because dismissal happens in TipPopupWindow before onSure runs.
     */
    @Override
    protected void onSure() {
    }
}
