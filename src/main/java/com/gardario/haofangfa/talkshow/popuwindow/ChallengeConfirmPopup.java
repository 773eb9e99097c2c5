/*
 * Stores the number of tries left and an icon, then fills the icon and the question through
 * initData once those fields are set. A tap on the sure button passes the same count back to the
 * listener unchanged.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * Asks before a new try at the day's challenge, with the number of tries left.
 */
public class ChallengeConfirmPopup extends TipPopupWindow {

    private final int count;
    private final int iconRes;
    private final OnConfirmListener listener;

    public ChallengeConfirmPopup(Activity activity, int count, int iconRes, OnConfirmListener listener) {
        super(activity);
        this.count = count;
        this.iconRes = iconRes;
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        setIcon(iconRes);
        // No title is given; the count goes into the text, e.g. a count of 2 reads 今日还剩2次挑战机会.
        setTexts(null, "今日还剩" + count + "次挑战机会，重新挑战将清除本次的答题结果，确定重新挑战吗？", "取消", "重新挑战");
    }

    @Override
    protected void onSure() {
        listener.onConfirm(count);
    }

    public interface OnConfirmListener {
        void onConfirm(int count);
    }
}
