package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

/**
 * Loads each banner picture, given as its address, into the banner's image view.
 */
public class BannerImageLoad extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ImageLoader2.loadNetworkImage(context, String.valueOf(path), imageView);
    }
}
