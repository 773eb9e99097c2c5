package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

/**
 * The share targets: WeChat chat (1) and Moments (2), then, by mode, the poster (3, the default),
 * nothing more (mode 2) or another app that opens the file (5, mode 3).
 */
public class SharePopupWindow extends ChoicePopupWindow {

    private final OnShareItemClickListener listener;
    private final int[] types = {1, 2, 3};
    private int gravity = Gravity.BOTTOM;

    public SharePopupWindow(Activity activity, OnShareItemClickListener listener) {
        super(activity);
        this.listener = listener;
        setShareMode(1);
    }

    public void setShareMode(int mode) {
        itemsLayout.removeAllViews();
        addItem("微信好友", false, 0);
        addItem("朋友圈", false, 1);
        if (mode == 3) {
            types[2] = 5;
            addItem("其他应用打开", false, 2);
        } else if (mode != 2) {
            types[2] = 3;
            addItem("生成海报", false, 2);
        }
    }

    /**
     * Where show puts the popup on the screen; the bottom unless set.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void show(int layoutId) {
        View parent = ((Activity) mContext).getWindow().getDecorView();
        showAtLocation(parent, gravity, 0, 0);
    }

    @Override
    protected void onItemClick(int index) {
        listener.onShareItemClick(types[index]);
    }

    public interface OnShareItemClickListener {
        void onShareItemClick(int type);
    }
}
