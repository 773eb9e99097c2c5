/*
 * Shows fixed explanatory text with a single button text and no cancel text. No data is passed in,
 * and onSure is empty.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;

/**
 * Tells what a gift card is.
 */
public class CardPopup extends TipPopupWindow {

    public CardPopup(Context context) {
        super(context);
        initData();
    }

    @Override
    protected void initData() {
        setTexts("什么是赠送卡", "赠送卡可以送给亲友：对方兑换后即可开通相应的会员权益。购买后可在「我的赠送卡」中查看并赠送。",
                null, "我知道了");
    }

    @Override
    protected void onSure() {
    }
}
