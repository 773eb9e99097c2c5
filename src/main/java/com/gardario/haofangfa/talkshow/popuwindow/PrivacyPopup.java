/*
 * A two-button tip card that reports the user's choice through a single callback, each code sent
 * only after the card has been dismissed.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * The privacy notice of the first start: agreeing reports 1, disagreeing 0. Only a button closes it.
 */
public class PrivacyPopup extends TipPopupWindow {

    private final Callback callback;

    public PrivacyPopup(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
        setFocusable(false);
        // Neither focusable nor outside-touchable, the window does not take the back key and does
        // not close on taps outside it.
        setOutsideTouchable(false);
        initData();
    }

    @Override
    protected void initData() {
        setTexts("用户协议与隐私政策",
                "欢迎使用本应用！我们依据相关法律制定了《用户协议》和《隐私政策》，帮助你了解我们如何收集、使用、存储和保护你的个人信息。"
                        + "点击「同意」即表示你已阅读并同意上述协议；若不同意，将无法使用我们的服务。",
                "不同意", "同意");
    }

    @Override
    protected void onSure() {
        callback.onResult(1);
    }

    @Override
    protected void onCancel() {
        callback.onResult(0);
    }

    public interface Callback {
        void onResult(int code);
    }
}
