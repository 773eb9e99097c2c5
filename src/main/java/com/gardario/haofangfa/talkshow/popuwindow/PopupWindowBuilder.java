/*
 * Shows a single-row choice popup whose label depends on type and passes the tapped index to the
 * listener.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

/**
 * The account binding actions: type 1 changes the phone number, 2 binds WeChat, 3 unbinds it.
 */
public class PopupWindowBuilder extends ChoicePopupWindow {

    private final PopupItemListener listener;

    public PopupWindowBuilder(Activity activity, int type, PopupItemListener listener) {
        super(activity);
        this.listener = listener;
        // Types 1 and 2 pick their own labels; any other value falls to the unbind label, and the
        // one row is added with index 0.
        addItem(type == 1 ? "更换手机号" : type == 2 ? "绑定微信" : "解除绑定", false, 0);
    }

    @Override
    protected void onItemClick(int index) {
        listener.onItemSelected(index);
    }

    public interface PopupItemListener {
        void onItemSelected(int position);
    }
}
