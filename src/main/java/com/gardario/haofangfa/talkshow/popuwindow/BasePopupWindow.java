package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the popups. The constructor inflates getLayoutId, then calls findViews and setListeners;
 * a popup whose data comes in its own constructor calls initData itself once its fields are set.
 * A plain popup covers the screen (its layout's backdrop usually dismisses it); a bottom popup
 * spans the width, as high as its content or the height given (MATCH_PARENT for all of it).
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;

    public BasePopupWindow(Context context) {
        this(context, false, 0);
    }

    public BasePopupWindow(Context context, boolean bottom) {
        this(context, bottom, 0);
    }

    /**
     * @param height of a bottom popup in px; 0 wraps its content
     */
    public BasePopupWindow(Context context, boolean bottom, int height) {
        super(context);
        mContext = context;
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        if (!bottom) {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            setHeight(height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        }
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        findViews(contentView);
        setListeners();
    }

    protected abstract int getLayoutId();

    protected abstract void findViews(View contentView);

    protected abstract void initData();

    protected abstract void setListeners();

    /**
     * Shows the popup at the bottom of the screen whose layout is layoutId.
     */
    public void show(int layoutId) {
        View parent = mContext instanceof Activity
                ? ((Activity) mContext).getWindow().getDecorView()
                : LayoutInflater.from(mContext).inflate(layoutId, null);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
