/*
 * The constructor stores the bean and the listener, then calls initData, because initData reads
 * bean. A tap on the sure button reports type 1 to the listener.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

import com.gardario.haofangfa.talkshow.bean.BootcampMyBean;

/**
 * Asks to confirm cancelling the registration for a bootcamp.
 */
public class CancelBootcampPopup extends TipPopupWindow {

    private final BootcampMyBean.DataBean bean;
    private final OnCancelConfirmListener listener;

    public CancelBootcampPopup(Activity activity, BootcampMyBean.DataBean bean, OnCancelConfirmListener listener) {
        super(activity);
        this.bean = bean;
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        // bean must be non-null here, since its title is read and quoted into the question.
        setTexts("取消报名", "确定要取消「" + bean.getCampTitle() + "」的报名吗？", "再想想", "确定取消");
    }

    @Override
    protected void onSure() {
        listener.onConfirm(1);
    }

    public interface OnCancelConfirmListener {
        void onConfirm(int onclickType);
    }
}
