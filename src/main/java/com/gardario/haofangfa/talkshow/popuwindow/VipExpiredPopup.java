package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Tells that the membership has expired and offers to renew it. While it shows, the screen behind
 * it is dimmed.
 */
public class VipExpiredPopup extends TipPopupWindow {

    private final VipExpiredPopupListener listener;

    public VipExpiredPopup(Context context, VipExpiredPopupListener listener) {
        super(context);
        this.listener = listener;
        initData();
    }

    @Override
    protected void initData() {
        setTexts("会员已过期", "你的会员已过期，续费后可继续畅听全部会员课程。", "暂不续费", "立即续费");
    }

    @Override
    public void show(int layoutId) {
        setBackgroundAlpha(0.5f);
        super.show(layoutId);
    }

    /**
     * Sets the alpha of the activity's window behind the popup.
     */
    public void setBackgroundAlpha(float alpha) {
        if (mContext instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) mContext).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) mContext).getWindow().setAttributes(params);
        }
    }

    @Override
    protected void onSure() {
        listener.onPopupClick(1);
    }

    public interface VipExpiredPopupListener {
        void onPopupClick(int pos);
    }
}
