package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * Reminds of points that are about to expire; the confirm button leads to the details.
 */
public class ScoreRemindPopup extends TipPopupWindow {

    private final OnConfirmListener listener;

    public ScoreRemindPopup(Activity activity, OnConfirmListener listener) {
        super(activity);
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        setTexts("积分提醒", "你有积分即将过期，快去积分商城兑换吧～", "关闭", "去看看");
    }

    @Override
    protected void onSure() {
        listener.onConfirm(1);
    }

    public interface OnConfirmListener {
        void onConfirm(int type);
    }
}
