package com.gardario.haofangfa.talkshow.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.constant.ApiConstants;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader2 {


    /**
     * 加载图片到自定义的ImageView目标，并调整控件大小
     */
    public static com.bumptech.glide.request.target.b loadImageIntoTarget(Context context, String loadUrl, final ImageView imageView) {
        // Resolved before the null checks. A null URL stays null.
        loadUrl = resolveUrl(context, loadUrl);

        // context must be an Activity, otherwise the cast throws ClassCastException. The null test
        // comes first so the cast never sees null.
        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // -1 is MATCH_PARENT and -2 is WRAP_CONTENT. Width is forced to the cell width unless it
        // matches the parent. WRAP_CONTENT height gets the cell height plus 45 px, and any other
        // height gets the cell height.
        if (lp.width != -1) {
            lp.width = ECApplication.getInstance().getCellWidth();
        }
        if (lp.height == -2) {
            lp.height = ECApplication.getInstance().getCellHeight() + 45;
        } else {
            lp.height = ECApplication.getInstance().getCellHeight();
        }

        imageView.setLayoutParams(lp);
        com.bumptech.glide.request.target.b target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon)
                .b(R.mipmap.default_icon)
                .a(DiskCacheStrategy.ALL)
                .a(new com.bumptech.glide.request.target.b(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载图片到自定义的ImageView目标, 不改变大小
     */
    public static com.bumptech.glide.request.target.b loadImageNoResize(Context context, String loadUrl, final ImageView imageView) {
        loadUrl = resolveUrl(context, loadUrl);

        // Same Activity requirement as above. The view's size is left untouched here.
        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        com.bumptech.glide.request.target.b target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon)
                .b(R.mipmap.default_icon)
                .a(DiskCacheStrategy.ALL)
                .a(new com.bumptech.glide.request.target.b(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载资源图片并设置控件大小
     */
    public static com.bumptech.glide.request.target.b loadResourceWithSize(Context context, Integer resId, final ImageView imageView, int width, int height) {

        // The width and height are applied as given, in pixels, before loading. No disk cache
        // strategy or default images are set for the resource.
        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = width;
        lp.height = height;

        imageView.setLayoutParams(lp);
        com.bumptech.glide.request.target.b target = com.bumptech.glide.i.c(context)
                .a(resId)
                .j()  //指定加载的格式为位图
                .a(new com.bumptech.glide.request.target.b(imageView) {
                    @Override
                    protected void a(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载图片
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadImage(Activity context, String loadUrl, ImageView mImageView) {

        // Typed as Activity, so no cast is needed. The checks run before the URL is resolved.
        if (mImageView == null || context == null || context.isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i
                .a(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon)
                .b(R.mipmap.default_icon)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载网络图片
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadNetworkImage(Context context, String loadUrl, ImageView mImageView) {
        // No isFinishing check, so any Context works.
        if (mImageView == null || context == null) {
            return null;
        }

        if (loadUrl != null) {
            if (!loadUrl.contains("http") && !loadUrl.contains("https")) {
                // Relative paths get ApiConstants.IMAGE_BASE_URL, not the settings base URL used
                // by resolveUrl.
                loadUrl = ApiConstants.IMAGE_BASE_URL + loadUrl;
            }
        }

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon)
                .b(R.mipmap.default_icon)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载图片， 白色默认图
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadWhiteIconImage(Context context, String loadUrl, ImageView mImageView) {
        // Accepts any Context. It shows default_icon_white instead of default_icon.
        if (mImageView == null || context == null) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);
        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon_white)
                .b(R.mipmap.default_icon_white)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载网络图片， 白色默认图
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadNetworkImageWhite(Context context, String loadUrl, ImageView mImageView) {
        if (mImageView == null || context == null) {
            return null;
        }

        if (loadUrl != null) {
            if (!loadUrl.contains("http") && !loadUrl.contains("https")) {
                loadUrl = ApiConstants.IMAGE_BASE_URL + loadUrl;
            }
        }

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon_white)
                .b(R.mipmap.default_icon_white)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载图片，使用指定的默认图
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadImageWithPlaceholder(Context context, String loadUrl, ImageView mImageView, int placeholder) {
        // The given placeholder resource is used in both calls where the other loaders pass
        // default_icon.
        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(placeholder)
                .b(placeholder)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载用户头像
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadUserAvatar(Context context, String loadUrl, ImageView mImageView) {

        // Same as loadUserLogo. Both show default_user_logo.
        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_user_logo)
                .b(R.mipmap.default_user_logo)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载用户头像
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadUserLogo(Context context, String loadUrl, ImageView mImageView) {

        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_user_logo)
                .b(R.mipmap.default_user_logo)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载图片，不设置加载失败的图
     */
    public static com.bumptech.glide.request.target.j<Bitmap> loadImageNoError(Context context, String loadUrl, ImageView mImageView) {
        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // Unlike the other loaders, only one default_icon call is made.
        com.bumptech.glide.request.target.j<Bitmap> target = com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .j()  //指定加载的格式为位图
                .a(R.mipmap.default_icon)
                .a(DiskCacheStrategy.ALL)
                .a(mImageView);
        return target;
    }

    /**
     * 加载GIF图片
     *
     * @param resourceId GIF图片id
     */
    public static com.bumptech.glide.request.target.j<com.bumptech.glide.load.resource.gif.b> loadGifResource(Context context,int resourceId, ImageView mImageView){
        // No null or lifecycle checks, so callers must pass a live context and view.
        // DiskCacheStrategy.NONE writes nothing to disk.
        com.bumptech.glide.request.target.j<com.bumptech.glide.load.resource.gif.b> target = com.bumptech.glide.i.c(context)
                .a(Integer.valueOf(resourceId)).k()
                .a(DiskCacheStrategy.NONE)
                .a(mImageView);
        return target;
    }

    public static com.bumptech.glide.request.target.d loadResourceWithoutCache(Context context,int resourceId, ImageView mImageView){
        // DiskCacheStrategy.NONE means the resource is decoded on every load.
        com.bumptech.glide.request.target.d target = com.bumptech.glide.i.c(context)
                .a(Integer.valueOf(resourceId))
                .a(DiskCacheStrategy.NONE)
                .a(new com.bumptech.glide.request.target.d(mImageView, 1));
        return target;
    }


    public static com.bumptech.glide.request.target.j<com.bumptech.glide.load.resource.gif.b> loadGifFromUrl(Context context, final String fileUrl, ImageView imageView) {
        String loadUrl = resolveUrl(context, fileUrl);
        // DiskCacheStrategy.SOURCE keeps only the original downloaded GIF data on disk.
        return com.bumptech.glide.i.c(context)
                .a(loadUrl)
                .k()
                .a(DiskCacheStrategy.SOURCE)
                .a(imageView);
    }

    public static String resolveUrl(Context context, String loadUrl) {
        // Any string containing "http" anywhere is left unchanged. Others get the settings base
        // URL prepended with no separator added, e.g. "a/b.png" becomes base + "a/b.png". Null
        // stays null.
        if (loadUrl != null && !loadUrl.contains("http") && !loadUrl.contains("https")) {
            loadUrl = SettingsUtils.getBaseUrl(context) + loadUrl;
        }
        return loadUrl;
    }
}
