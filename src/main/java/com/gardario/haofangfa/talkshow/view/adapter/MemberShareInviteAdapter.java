/*
 * Fills the pages of an invite-share pager with the signed-in member's avatar, masked phone
 * number, member badge, head decoration and a QR code of a personal invite link. The invite link,
 * login data and screen width are read once in the constructor and stay fixed for the adapter's
 * life. Pages are not inflated here: instantiateItem binds the list's view for a position and adds
 * it to the container, and destroyItem removes it. The same view is therefore rebound, and its QR
 * code regenerated, each time it comes back into range.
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
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;

import java.util.List;

public class MemberShareInviteAdapter extends PagerAdapter {

	private List<View> views;// 视图集合
	private Activity activity;
	private String baseUrl = AppConstants.WEB_BASE_URL;
	private String inviteUrl;// 邀请页面的地址
	private final PhoneLoginBean member;
	private final int screenWidth;

	public MemberShareInviteAdapter(Activity activity, List<View> list) {
		this.activity = activity;
		views = list;
		// The invite link carries the current user id as the inviteId query parameter of the web
		// invite page.
		inviteUrl = baseUrl + "/#/invitePage?inviteId="
				+ UserStore.getInstance().getUserId();
		member = ECApplication.getInstance().getLoginBean();
		screenWidth = SettingsUtils.getScreenWidth(this.activity);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as its
		// key.
		return view == object;
	}

	/**
	 * 将要显示的视图填充数据后加入到容器中
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Views are taken from the list by position, so the list must hold one ready-made view per
		// page.
		View view = views.get(position);
		ImageView headImg = (ImageView) view.findViewById(R.id.iv_icon);
		ImageView ivCrown = (ImageView) view.findViewById(R.id.iv_crown);
		TextView callName = (TextView) view.findViewById(R.id.tv_name);
		ImageView ivVip = (ImageView) view.findViewById(R.id.iv_vip);//会员标识图标

		ImageView ivCode = (ImageView) view.findViewById(R.id.iv_code);//二维码

        ImageView ivHeadRess = (ImageView) view.findViewById(R.id.iv_head_ress);//会员头饰
		loadQrCode(ivCode);//生成二维码
		if (member != null && member.getMemberEntity() != null) {
			PhoneLoginBean.MemberEntityBean memberEntityBean = member
						.getMemberEntity();
			if (memberEntityBean != null) {
				ImageLoader2.loadUserAvatar(activity,memberEntityBean.getHeadimage(),
						headImg);//设置头像

				String phone = memberEntityBean.getTelephone();
				if (phone != null && !TextUtils.isEmpty(phone)) {
					// Masks the middle four digits of an eleven-digit run, e.g. 12345678901
					// becomes 123****8901. Text without such a run is left unchanged.
					callName.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})",
							"$1****$2"));
				}

				// Badge visibility is looked up on every bind, unlike the member data captured in
				// the constructor.
				if (KeyboardUtils.isVip(activity)) {
					ivVip.setVisibility(View.VISIBLE);
				} else {
					ivVip.setVisibility(View.GONE);
				}


                String headRess = SettingsUtils.getHeadRessUrl(activity);
                // With no head decoration URL the decoration view is hidden. With one, it is
                // loaded from the network. The crown view is hidden in each branch of this check.
                if (TextUtils.isEmpty(headRess)) {
                    ivHeadRess.setVisibility(View.GONE);
                    if (screenWidth == 5){
                        ivCrown.setVisibility(View.GONE);
                    }else if (screenWidth ==0){
                        ivCrown.setVisibility(View.GONE);
                    }
                    else {
                        ivCrown.setVisibility(View.GONE);
                    }
                }else {
                    ivHeadRess.setVisibility(View.VISIBLE);
                    ImageLoader2.loadNetworkImage(activity,headRess, ivHeadRess);
                    ivCrown.setVisibility(View.GONE);
                }


			}
		}

		container.addView(view);// 将视图放到容器中
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the list's view for this position, which is the same object instantiateItem
		// added and returned.
		container.removeView(views.get(position));
	}

	/**
	 * 生成二维码
	 */
	@SuppressLint("CheckResult")
	private void loadQrCode(final ImageView qrView) {
		Bitmap logo = null;
		try {
			logo = Glide.with(activity)
					.load(R.mipmap.app_icon)
					.asBitmap()
					.diskCacheStrategy(DiskCacheStrategy.ALL).into(70, 70).get();

		}catch (Exception e){}

		// 在后台线程生成二维码，在主线程显示
		Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
			@Override
			public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) throws Exception {
				// Encodes inviteUrl as a 430 by 430 bitmap and emits it once. Each page bind
				// starts a new encoding.
				emitter.onNext(QrCodeUtils.createQrCode(inviteUrl, 430, 430));
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
					@Override
					public void accept(Bitmap qrBitmap) throws Exception {
						// Runs on the main thread, where the view may be updated.
						qrView.setImageBitmap(qrBitmap);
					}
				});
	}
}
