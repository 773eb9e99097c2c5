/*
 * Stand-in for youth banner 1.4 (com.youth.banner), written from the app's calls:
 * shows one of the banner's images (a URL, a resource or whatever the app put in the list) in its ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
