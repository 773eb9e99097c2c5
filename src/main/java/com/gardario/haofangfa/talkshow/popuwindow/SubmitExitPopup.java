/*
 * A tip card with no title and two buttons that feed one listener with different codes, so the
 * caller tells the choices apart by the value it receives.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * Leaving the challenge before submitting: submit and leave (1), or keep answering (2).
 */
public class SubmitExitPopup extends TipPopupWindow {

    private final OnSubmitListener listener;

    public SubmitExitPopup(Activity activity, OnSubmitListener listener) {
        super(activity);
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        // A null title leaves the title view hidden; the cancel-side label leads to onCancel and
        // code 2.
        setTexts(null, "答题还未提交，退出前是否提交已作答的题目？", "继续答题", "提交并退出");
    }

    @Override
    protected void onSure() {
        listener.onSubmit(1);
    }

    @Override
    protected void onCancel() {
        listener.onSubmit(2);
    }

    public interface OnSubmitListener {
        void onSubmit(int submitType);
    }
}
