/*
 * Fills the pages of a ViewPager with caller-built share-poster views, one page per view in
 * pageViews. Each page shows the poster image and title at its index, the signed-in member's
 * avatar, masked phone number and VIP badge, and a QR code for a course-detail share link. Pages
 * are added to and removed from the container as the pager asks, and are bound again every time
 * they are instantiated. The share link and the login data are fixed when the adapter is built, so
 * every page's QR code encodes the same URL.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.constant.AppConstants;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程详情海报分享相关的adapter.
 */
public class ClassDetailShareAdapterNew extends PagerAdapter {
    /**
     * Owned by the caller and shown as-is; getCount is this list's size, and titles and posterUrls
     * are read with the same position, so each needs at least as many entries.
     */
    private List<View> pageViews;
    private List<String> titles;

    private String courseType;
    private String courseId;
    private String webBaseUrl = AppConstants.WEB_BASE_URL;
    private String shareUrl;

    private final PhoneLoginBean loginBean;

    private List<String> posterUrls;
    private Activity activity;

    public ClassDetailShareAdapterNew(Activity activity, List<View> pageViews,
                                      List<String> posterUrls, List<String> titles,
                                      String courseType, String courseId) {
        this.activity = activity;
        this.pageViews = pageViews;
        this.posterUrls = posterUrls;
        this.titles = titles;
        this.courseType = courseType;
        this.courseId = courseId;
        // For courseId "12" and courseType "1" this gives WEB_BASE_URL +
        // "/#/courseDetail?inviteId=" + the user id + "&id=12&courseType=1". It is built once, and
        // each page's QR code encodes it.
        shareUrl = webBaseUrl + "/#/courseDetail?inviteId=" + UserStore.getInstance().getUserId() + "&id=" + this.courseId + "&" +
                "courseType=" + this.courseType;

        // Read only once, here, so a login change after construction is not seen by pages bound
        // later.
        loginBean = ECApplication.getInstance().getLoginBean();
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same view instance is handed out again whenever this position is re-instantiated, so
        // all of its fields are rebound below.
        View pageView = pageViews.get(position);
        ImageView pager_iv = (ImageView) pageView.findViewById(R.id.iv_detail_poster);
        TextView title_tv = (TextView) pageView.findViewById(R.id.tv_title);
        ImageView icon = (ImageView) pageView.findViewById(R.id.iv_icon);
        ImageView vip = (ImageView) pageView.findViewById(R.id.iv_vip);
        TextView name = (TextView) pageView.findViewById(R.id.tv_name);
        ImageView code = (ImageView) pageView.findViewById(R.id.iv_code);

        // Starts the QR code work off the main thread; the code image keeps its current content
        // until the bitmap arrives.
        loadQrCode(code);

        // With no login bean or no member entity, the avatar, name and VIP badge are not touched
        // and keep what the layout or an earlier binding gave them.
        if (loginBean != null && loginBean.getMemberEntity() != null) {
            PhoneLoginBean.MemberEntityBean memberBean = loginBean.getMemberEntity();
            if (memberBean != null) {
                //用户头像
                ImageLoader2.loadUserAvatar(activity, memberBean.getHeadimage(), icon);
                //脱敏后的手机号
                String telphone = memberBean.getTelephone();

                if (telphone != null && !TextUtils.isEmpty(telphone)) {
                    // Masks the middle four digits of any run of eleven digits, e.g. "13812345678"
                    // becomes "138****5678"; text without such a run is shown unchanged.
                    name.setText(telphone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
            }
            //VIp标识
            if (KeyboardUtils.isVip(activity)) {
                vip.setVisibility(View.VISIBLE);
            } else {
                vip.setVisibility(View.GONE);
            }
        }
        //海报标题
        title_tv.setText("  " + "\u300a" + titles.get(position) + "\u300b");
        //海报图片
        ImageLoader2.loadNetworkImage(activity, posterUrls.get(position), pager_iv);

        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view kept at this position rather than the passed object; they are the same
        // instance because instantiateItem returns the page view.
        container.removeView(pageViews.get(position));
    }

    @SuppressLint("CheckResult")
    private void loadQrCode(final ImageView imageView) {
        Bitmap temp = null;
        //加载应用图标，结果未使用
        try {
            temp = Glide.with(activity)
                    .load(R.mipmap.app_icon)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(70, 70)
                    .get();
        } catch (Exception e) {

        }

        // The 430 by 430 bitmap for shareUrl is built on the io scheduler and delivered on the
        // main thread, where the ImageView may be updated.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                e.onNext(QrCodeUtils.createQrCode(shareUrl, 430, 430));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        imageView.setImageBitmap(bitmap);
                    }
                });

    }

}
