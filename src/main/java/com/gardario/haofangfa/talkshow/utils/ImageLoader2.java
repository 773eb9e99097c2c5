/*
 * Wraps Glide bitmap requests for ImageViews. Most methods resolve a relative path against a base
 * URL, return null without loading when the view or context is missing or the Activity is
 * finishing, then load with a default image as placeholder and error drawable and cache everything
 * on disk. The variants differ in the default image, in which base URL they prefix, and in whether
 * they resize the view first. Resource and GIF loaders skip the URL handling and most checks. Each
 * returns the Glide target, or null when a check skips the load.
 */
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
    public static com.bumptech.glide.request.target.BitmapImageViewTarget loadImageIntoTarget(Context context, String loadUrl, final ImageView imageView) {
        loadUrl = resolveUrl(context, loadUrl);

        // The context is cast to Activity to test isFinishing, so callers must pass an Activity;
        // any other Context fails with ClassCastException.
        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // -1 is MATCH_PARENT, so a match-parent width is kept and any other width is replaced by
        // the application's cell width.
        if (lp.width != -1) {
            lp.width = ECApplication.getInstance().getCellWidth();
        }
        // -2 is WRAP_CONTENT. A wrap-content height becomes cell height plus 45, so 200 becomes
        // 245; any other height becomes exactly the cell height.
        if (lp.height == -2) {
            lp.height = ECApplication.getInstance().getCellHeight() + 45;
        } else {
            lp.height = ECApplication.getInstance().getCellHeight();
        }

        // Setting the params back is what requests a new layout, so the changed size takes effect.
        imageView.setLayoutParams(lp);
        // DiskCacheStrategy.ALL keeps both the downloaded original and the resized result on disk,
        // so later loads of the same URL can skip the network.
        com.bumptech.glide.request.target.BitmapImageViewTarget target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载图片到自定义的ImageView目标, 不改变大小
     */
    public static com.bumptech.glide.request.target.BitmapImageViewTarget loadImageNoResize(Context context, String loadUrl, final ImageView imageView) {
        // Builds the same request as loadImageIntoTarget, but the view's layout parameters are
        // left untouched.
        loadUrl = resolveUrl(context, loadUrl);

        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        com.bumptech.glide.request.target.BitmapImageViewTarget target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载资源图片并设置控件大小
     */
    public static com.bumptech.glide.request.target.BitmapImageViewTarget loadResourceWithSize(Context context, Integer resId, final ImageView imageView, int width, int height) {

        // Resource loads skip resolveUrl and set no placeholder, error drawable or disk cache
        // strategy, so Glide's defaults apply.
        if (imageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // The view gets the caller's exact width and height in pixels, replacing any MATCH_PARENT
        // or WRAP_CONTENT value.
        lp.width = width;
        lp.height = height;

        imageView.setLayoutParams(lp);
        com.bumptech.glide.request.target.BitmapImageViewTarget target = com.bumptech.glide.Glide.with(context)
                .load(resId)
                .asBitmap()  //指定加载的格式为位图
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        imageView.setImageBitmap(resource);
                    }
                });
        return target;
    }

    /**
     * 加载图片
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadImage(Activity context, String loadUrl, ImageView mImageView) {

        // Takes an Activity directly, so no cast is needed, and the checks run before resolveUrl.
        if (mImageView == null || context == null || context.isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // into(ImageView) lets Glide choose the view target, with no setResource override.
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide
                .with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载网络图片
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadNetworkImage(Context context, String loadUrl, ImageView mImageView) {
        // There is no isFinishing check here, so any Context is accepted.
        if (mImageView == null || context == null) {
            return null;
        }

        if (loadUrl != null) {
            // A relative path gets ApiConstants.IMAGE_BASE_URL in front rather than the
            // SettingsUtils base used by resolveUrl; a null URL reaches Glide unchanged.
            if (!loadUrl.contains("http") && !loadUrl.contains("https")) {
                loadUrl = ApiConstants.IMAGE_BASE_URL + loadUrl;
            }
        }

        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon)
                .error(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载图片， 白色默认图
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadWhiteIconImage(Context context, String loadUrl, ImageView mImageView) {
        // There are only null checks, so a non-Activity Context works. The white default image
        // serves as both placeholder and error drawable.
        if (mImageView == null || context == null) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon_white)
                .error(R.mipmap.default_icon_white)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载网络图片， 白色默认图
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadNetworkImageWhite(Context context, String loadUrl, ImageView mImageView) {
        if (mImageView == null || context == null) {
            return null;
        }

        // Uses the same prefixing as loadNetworkImage, paired with the white default image.
        if (loadUrl != null) {
            if (!loadUrl.contains("http") && !loadUrl.contains("https")) {
                loadUrl = ApiConstants.IMAGE_BASE_URL + loadUrl;
            }
        }

        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon_white)
                .error(R.mipmap.default_icon_white)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载图片，使用指定的默认图
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadImageWithPlaceholder(Context context, String loadUrl, ImageView mImageView, int placeholder) {
        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // The caller's placeholder resource id also serves as the error drawable.
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载用户头像
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadUserAvatar(Context context, String loadUrl, ImageView mImageView) {

        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // Uses the default user logo as placeholder and error image.
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_user_logo)
                .error(R.mipmap.default_user_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载用户头像
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadUserLogo(Context context, String loadUrl, ImageView mImageView) {

        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // Builds the same request as loadUserAvatar.
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_user_logo)
                .error(R.mipmap.default_user_logo)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载图片，不设置加载失败的图
     */
    public static com.bumptech.glide.request.target.Target<Bitmap> loadImageNoError(Context context, String loadUrl, ImageView mImageView) {
        if (mImageView == null || context == null || ((Activity)context).isFinishing()) {
            return null;
        }

        loadUrl = resolveUrl(context, loadUrl);

        // Only a placeholder is set; no error drawable is configured for a failed load.
        com.bumptech.glide.request.target.Target<Bitmap> target = com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asBitmap()  //指定加载的格式为位图
                .placeholder(R.mipmap.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mImageView);
        return target;
    }

    /**
     * 加载GIF图片
     *
     * @param resourceId GIF图片id
     */
    public static com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> loadGifResource(Context context,int resourceId, ImageView mImageView){
        // No null or isFinishing checks run here. The resource is decoded as a GifDrawable and
        // never written to the disk cache.
        com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> target = com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(resourceId)).asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(mImageView);
        return target;
    }

    public static com.bumptech.glide.request.target.GlideDrawableImageViewTarget loadResourceWithoutCache(Context context,int resourceId, ImageView mImageView){
        // The second GlideDrawableImageViewTarget argument is the maximum loop count, so an
        // animated resource plays once; the disk cache is skipped.
        com.bumptech.glide.request.target.GlideDrawableImageViewTarget target = com.bumptech.glide.Glide.with(context)
                .load(Integer.valueOf(resourceId))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(mImageView, 1));
        return target;
    }


    public static com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.gif.GifDrawable> loadGifFromUrl(Context context, final String fileUrl, ImageView imageView) {
        String loadUrl = resolveUrl(context, fileUrl);
        // SOURCE caches only the downloaded original data on disk, not decoded results. No null
        // checks run before loading.
        return com.bumptech.glide.Glide.with(context)
                .load(loadUrl)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static String resolveUrl(Context context, String loadUrl) {
        // Any URL containing "http" is kept as is; anything else gets the SettingsUtils base
        // prepended, so "img/a.png" becomes base plus "img/a.png". A string containing "https"
        // also contains "http", so the first test alone decides. Null passes through.
        if (loadUrl != null && !loadUrl.contains("http") && !loadUrl.contains("https")) {
            loadUrl = SettingsUtils.getBaseUrl(context) + loadUrl;
        }
        return loadUrl;
    }
}
