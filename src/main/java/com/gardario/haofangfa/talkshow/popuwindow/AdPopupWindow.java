/*
 * Shows one ad: setData keeps only the first ad of the answer and loads its image into the view
 * found during construction. The close tap reports only when an ad is held, while the image tap
 * reports whatever is held, null included. Both taps dismiss the popup before the listener runs.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;

import java.util.List;

/**
 * The ad shown over the home screens: the image of the first ad of the answer. A tap on the image
 * or on the close button closes it and tells the listener which.
 */
public class AdPopupWindow extends BasePopupWindow {

    private final AdPopupListener listener;
    private ImageView adImage;
    private TextView closeButton;
    private AdPopupBean.ADList ad;

    public AdPopupWindow(Context context, AdPopupListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_ad_layout;
    }

    @Override
    protected void findViews(View contentView) {
        adImage = contentView.findViewById(R.id.iv_ad_image);
        closeButton = contentView.findViewById(R.id.tv_ad_close);
    }

    public void setData(AdPopupBean bean) {
        List<AdPopupBean.ADList> ads = bean == null ? null : bean.getPopupWindows();
        // A null answer, a null list or an empty list all leave ad null, so no image is loaded and
        // the view keeps its layout default.
        ad = ads == null || ads.isEmpty() ? null : ads.get(0);
        // initData runs here because the ad is known only now; the base constructor has already
        // found the views.
        initData();
    }

    @Override
    protected void initData() {
        if (ad != null) {
            ImageLoader2.loadNetworkImage(mContext, ad.getImage(), adImage);
        }
    }

    @Override
    protected void setListeners() {
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is gone before the listener acts on the ad.
                dismiss();
                listener.onAdClick(ad);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (ad != null) {
                    listener.onAdClose(ad);
                }
            }
        });
    }

    public interface AdPopupListener {
        void onAdClose(AdPopupBean.ADList ad);

        void onAdClick(AdPopupBean.ADList ad);
    }
}
