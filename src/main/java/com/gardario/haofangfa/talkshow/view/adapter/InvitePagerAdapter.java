/*
 * Drives a ViewPager of invitation cards whose views are built elsewhere and passed in as a list.
 * Each card, when instantiated, gets a QR code of the user's invite link, plus the member's
 * avatar, masked phone number and optional overlay image from the login bean and settings. The
 * view itself is the page key, so instantiateItem adds the listed view to the container and
 * destroyItem removes the same view by position. The invite URL, login bean and level value are
 * read once in the constructor, so later changes to them do not reach this adapter.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class InvitePagerAdapter extends PagerAdapter {


    private List<View> pages;
    private Activity activity;
    private String baseUrl = ApiUrls.h5HostUrl;
    private String inviteUrl;
    private final PhoneLoginBean loginBean;
    private final int screenHeight;

    public InvitePagerAdapter(Activity ctx, List<View> pages) {
        super();
        this.activity = ctx;
        this.pages = pages;
        // The invite link is the H5 host plus an invitePage route carrying the current user's id;
        // it is fixed here and encoded into every card's QR code.
        this.inviteUrl = baseUrl + "/#/invitePage?inviteId=" + UserStore.getInstance().getUserId();
        loginBean = ECApplication.getInstance().getLoginBean();
        // Holds the result of SettingsUtils.getVipLevel, read once; instantiateItem compares it
        // with 5 and 0.
        screenHeight = SettingsUtils.getVipLevel(activity);
    }

    @Override
    public int getCount() {
        return this.pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Pages are keyed by their own view, because instantiateItem returns the view it adds.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same view instances come back each time a page is instantiated, so the bindings
        // below are re-applied to them.
        View view = pages.get(position);

        ImageView ivAvatar = view.findViewById(R.id.iv_icon);
        ImageView ivCrown = view.findViewById(R.id.iv_crown);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivVip = view.findViewById(R.id.iv_vip);
        ImageView ivCode = view.findViewById(R.id.iv_code);
        ImageView iv_head_ress = view.findViewById(R.id.iv_head_ress);

        // The QR code is generated for every instantiated page, even when no member data is
        // present.
        loadQrCode(ivCode);

        PhoneLoginBean loginBean = this.loginBean;
        if (loginBean != null && loginBean.getMemberEntity() != null) {
            PhoneLoginBean.MemberEntityBean member = loginBean.getMemberEntity();
            if (member != null) {
                ImageLoader2.loadUserLogo(activity, member.getHeadimage(), ivAvatar);
                String tel = member.getTelephone();
                // Masks the middle four of eleven digits, e.g. 12345678901 becomes 123****8901; a
                // number with no run of eleven digits is shown unchanged.
                if (tel != null && !TextUtils.isEmpty(tel))
                    tvName.setText(tel.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                if(KeyboardUtils.isLargeScreen(activity)){
                    ivVip.setVisibility(View.VISIBLE);
                }else {
                    ivVip.setVisibility(View.GONE);
                }

                // A null or empty saved URL means no overlay image was chosen; otherwise the
                // overlay is shown and loaded.
                String saveUrl = SettingsUtils.getHeadRessUrl(activity);
                if( TextUtils.isEmpty(saveUrl)){
                    //未设置头像
                    iv_head_ress.setVisibility(View.GONE);
                    // ivCrown ends up hidden for level 5, level 0 and any other level alike.
                    if(screenHeight == 5){
                        ivCrown.setVisibility(View.GONE);
                    }else if(screenHeight == 0){
                        ivCrown.setVisibility(View.GONE);
                    }else{
                        ivCrown.setVisibility(View.GONE);
                    }
                }else{
                    iv_head_ress.setVisibility(View.VISIBLE);

                    ImageLoader2.loadImageIntoTarget(activity,saveUrl,iv_head_ress);
                    ivCrown.setVisibility(View.GONE);
                }
            }
        }
        // The page has to be added to the container before it is returned, or the ViewPager has
        // nothing to display.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes by position from the same list, which relies on the list not changing while the
        // adapter is in use.
        container.removeView(pages.get(position));
    }

    private void loadQrCode(final ImageView ivCode) {

        Bitmap logoBitmap = null;
        try {
            logoBitmap = Glide.with(activity).load(R.mipmap.app_icon).asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(70, 70).get();
        } catch (Exception e) {
        }

        // QR encoding runs on an io thread and the 430x430 bitmap is set on the main thread, since
        // views may only be touched there.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                emitter.onNext(QrCodeUtils.createQrCode(inviteUrl, 430, 430));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())  //后面内容运行于UI线程
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        ivCode.setImageBitmap(bitmap);
                    }
                });

    }

}
