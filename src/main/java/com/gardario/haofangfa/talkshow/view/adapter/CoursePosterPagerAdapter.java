/*
 * Pages through a fixed set of pre-inflated poster views, one per course image and title. Each
 * time a page is instantiated, its child views are looked up and filled in: the signed-in member's
 * avatar, masked phone number, VIP badge and optional frame image. A QR code for a share link is
 * also generated off the main thread. The page view itself serves as the page key: instantiateItem
 * adds and returns it, destroyItem removes the same view, and isViewFromObject compares by
 * identity. imageUrls and titles are indexed by the same position as pageViews.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

public class CoursePosterPagerAdapter extends PagerAdapter {
  private Activity activity;
  private List<View> pageViews;
  private List<String> imageUrls;
  private List<String> titles;
  private String courseType;
  /**
   * Read once in the constructor, so a later login or logout is not reflected in the pages.
   */
  private final PhoneLoginBean loginBean;
  private String baseUrl = ApiUrls.h5HostUrl;
  private String shareUrl;
  private String courseId;

  public CoursePosterPagerAdapter(Activity activity,
      List<View> pageViews,
      List<String> imageUrls,
      List<String> titles,
      String courseType,
      String courseId) {
    this.activity = activity;
    this.pageViews = pageViews;
    this.imageUrls = imageUrls;
    this.titles = titles;
    this.courseType = courseType;
    this.courseId = courseId;
    // Built once from the H5 host, the current user id as invite id, and the course id and type.
    // Every page's QR code encodes this same string.
    shareUrl = baseUrl
        + "/#/courseDetail?inviteId="
        + UserStore.getInstance().getUserId()
        + "&id="
        + this.courseId
        + "&courseType="
        + courseType;
    loginBean = ECApplication.getInstance().getLoginBean();
  }

  @Override public int getCount() {
    return pageViews.size();
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    View view = pageViews.get(position);
    ImageView posterImage = view.findViewById(R.id.iv_detail_poster);
    TextView title = view.findViewById(R.id.tv_title);
    ImageView icon = view.findViewById(R.id.iv_icon);
    ImageView vip = view.findViewById(R.id.iv_vip);
    TextView name = view.findViewById(R.id.tv_name);
    ImageView code = view.findViewById(R.id.iv_code);
    ImageView headRess = view.findViewById(R.id.iv_head_ress);
    loadQrCode(code);
    // The member details, VIP badge and frame image are bound only when a login with a member
    // entity exists; otherwise those views keep their layout defaults.
    if (null != loginBean && null != loginBean.getMemberEntity()) {
      PhoneLoginBean.MemberEntityBean memberBean = loginBean.getMemberEntity();
      if (null != memberBean) {
        ImageLoader2.loadUserLogo(activity, memberBean.getHeadimage(), icon);
        String phone = memberBean.getTelephone();
        if (null != phone && !TextUtils.isEmpty(phone)) {
          // Mask the middle four digits of the phone number
          phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
          // For example, 12345678901 keeps its first three and last four digits and becomes
          // 123****8901. A string without eleven consecutive digits passes through unchanged.
          name.setText(phone);
        }
      }
      boolean ifVIP = KeyboardUtils.isVip(activity);
      if (ifVIP) {
        vip.setVisibility(View.VISIBLE);
      } else {
        vip.setVisibility(View.GONE);
      }
      String headResPath = SettingsUtils.getHeadRessUrl(activity);
      if (TextUtils.isEmpty(headResPath)) {
        headRess.setVisibility(View.GONE);
      } else {
        headRess.setVisibility(View.VISIBLE);
        ImageLoader2.loadImageIntoTarget(activity, headResPath, headRess);
      }
    }
    // The title is wrapped in book-title brackets with two leading spaces.
    title.setText("  《" + titles.get(position) + "》");
    ImageLoader2.loadImageIntoTarget(activity, imageUrls.get(position), posterImage);
    container.addView(view);
    return view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    View view = pageViews.get(position);
    // The same view instance is reused when this page is created again, so it must be detached
    // here before instantiateItem adds it back.
    container.removeView(view);
  }

  @Override public boolean isViewFromObject(View view, Object o) {
    return view == o;
  }

  /**
   * Called from every instantiateItem, so the QR bitmap is regenerated each time a page is
   * created.
   */
  private void loadQrCode(ImageView code) {
    Bitmap logoBitmap = null;
    try {
      logoBitmap = Glide.with(activity)
          .load(R.mipmap.app_icon)
          .asBitmap()
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(70, 70)
          .get();
    } catch (Exception e) {
    }

    // A 430 by 430 QR code is generated on the io scheduler and set on the ImageView on the main
    // thread, because views may only be touched there.
    Observable<Bitmap> observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {
      @Override public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
        Bitmap bitmap = QrCodeUtils.createQrCode(shareUrl, 430, 430);
        e.onNext(bitmap);
      }
    });
    observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Bitmap>() {
          @Override
          public void accept(Bitmap bitmap) throws Exception {
            code.setImageBitmap(bitmap);
          }
        });
  }
}
