/*
 * A one-button information card about the study report; passing no cancel text keeps the second
 * button hidden.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * Explains the figures of the study report.
 */
public class QuestionPopup extends TipPopupWindow {

    public QuestionPopup(Activity activity) {
        super(activity);
        initData();
    }

    @Override
    protected void initData() {
        setTexts("学习报告说明", "学习时长按你收听和观看课程的时间统计，单位为分钟；"
                + "行动力为你的学习时长超过的用户比例。", null, "我知道了");
    }

    /**
     * Nothing to do here: the base click handler has already dismissed the card.
     */
    @Override
    protected void onSure() {
    }
}
