/*
 * A one-button tip card whose text is built from the sign-in bean's day count; confirming reports
 * type 1 to the listener.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

import com.gardario.haofangfa.talkshow.bean.IntegralSignBean;

/**
 * Tells that today's sign-in is done, with the days signed in a row.
 */
public class IntegralSignPopup extends TipPopupWindow {

    private final IntegralSignBean bean;
    private final OnConfirmListener listener;

    public IntegralSignPopup(Activity activity, IntegralSignBean bean, OnConfirmListener listener) {
        super(activity);
        this.bean = bean;
        this.listener = listener;
        // initData reads bean, so it runs only after the fields are assigned; called before them,
        // getDays would be invoked on a null bean.
        initData();
    }

    @Override
    protected void initData() {
        setTexts("签到成功", "已连续签到" + bean.getDays() + "天", null, "确定");
    }

    @Override
    protected void onSure() {
        listener.onConfirm(1);
    }

    public interface OnConfirmListener {
        void onConfirm(int type);
    }
}
