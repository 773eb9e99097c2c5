package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.bean.MoreClassBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture, given as its address or as the ad it shows, into the banner's image view.
 */
public class BannerImageLoad extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The Home and Good-courses banners hand over their ad beans, the others the image paths.
        if (path instanceof TalkShowHomeMemberBean.DataBean.AdListBean) {
            path = ((TalkShowHomeMemberBean.DataBean.AdListBean) path).getImage();
        } else if (path instanceof MoreClassBean.DataBean.AdListBean) {
            path = ((MoreClassBean.DataBean.AdListBean) path).getImage();
        }
        ImageLoader2.loadNetworkImage(context, String.valueOf(path), imageView);
    }
}
