/*
 * A two-button tip card built from the caller's icon, title, text and button label; only the
 * unlock button reaches the listener, while the cancel button just closes the card through
 * TipPopupWindow.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * Offers to unlock a chapter: an icon, a title, a text and the unlock button.
 */
public class LockDialogPopup extends TipPopupWindow {

    private final int iconRes;
    private final String title;
    private final String content;
    private final String buttonText;
    private final OnUnlockListener listener;

    public LockDialogPopup(Activity activity, int iconRes, String title, String content, String buttonText,
                           OnUnlockListener listener) {
        super(activity);
        this.iconRes = iconRes;
        this.title = title;
        this.content = content;
        this.buttonText = buttonText;
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        setIcon(iconRes);
        setTexts(title, content, "取消", buttonText);
    }

    @Override
    protected void onSure() {
        // The listener always gets 0, whatever chapter the card was opened for, so the caller has
        // to keep track of which chapter it offered.
        listener.onUnlock(0);
    }

    public interface OnUnlockListener {
        void onUnlock(int position);
    }
}
