/*
 * Shows the confirmation screen after an order is paid, driven by a ToSuccessAcBean that arrives
 * as JSON in the payStr extra. The bean supplies the background image, the order number, the
 * amount line and a points count; a positive count shows a points popup after one second. Home and
 * order always close every non-main activity of the pay flow. The on-screen back and the hardware
 * back key choose by the pageFrom extra: either they post StatusEvent(1) and close just this
 * screen, or they post KeyedEvent(0, null) and clear the flow. When loadSuccess receives coupon
 * data, the share-coupon button becomes visible and its image is fetched in the background into
 * shareBitmap.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.event.ResetEvent;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PayCouponBean;
import com.gardario.haofangfa.talkshow.bean.ToSuccessAcBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.event.StatusEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.BuyClassGetIntegralPopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.viewModel.PaySucViewModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessNewActivity extends BaseActivity<PaySucViewModel> implements SimpleLoadListener {
    private TextView moneyView;
    private TextView shareView;
    private ImageView homeButton;
    private TextView backView;
    private ImageView shareCouponButton;
    private ImageView orderButton;
    /**
     * A value of 1 makes back post StatusEvent(1) and close only this screen; any other value,
     * including the default 0, clears the whole pay flow.
     */
    private int pageFrom;

    /**
     * Filled by loadSuccess; while it is null or lacks a share block, shareCouponButton stays
     * invisible.
     */
    private PayCouponBean coupon;
    private ImageView detailImage;
    private ImageView backgroundImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_new);
        pageName = "支付成功界面";

        moneyView = (TextView) findViewById(R.id.tv_success_money);
        shareView = (TextView) findViewById(R.id.tv_share);
        homeButton = (ImageView) findViewById(R.id.iv_show_home);
        orderButton = (ImageView) findViewById(R.id.iv_show_order);
        backView = (TextView) findViewById(R.id.tv_back);
        shareCouponButton = (ImageView) findViewById(R.id.iv_share_coupon);
        detailImage = (ImageView) findViewById(R.id.iv_detail);
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);

        pageFrom = getIntent().getIntExtra("pageFrom", 0);
        String paySuccess = getIntent().getStringExtra("payStr");
        // The payStr extra must hold a ToSuccessAcBean in JSON form; every read that follows goes
        // through paySuc.
        ToSuccessAcBean paySuc = new Gson().fromJson(paySuccess, ToSuccessAcBean.class);

        ImageLoader2.loadImageNoResize(PaySuccessNewActivity.this, paySuc.getOpeningDescriptionImg(), backgroundImage);
        viewModel.setUiListener(this);
        orderNum = paySuc.getOrderNum();

        /*此为订单金额，订单金额根据不同类型有不同显示*/
        if (paySuc.getType() == 1) {
            // Type 1 shows getTotalPrice() with the coin unit; every other type shows
            // getWeChatPrice() after the currency sign, so the type also decides which price field
            // appears.
            moneyView.setText("订单金额：" + paySuc.getTotalPrice() + "铜钱");
        } else {
            moneyView.setText("订单金额 ¥：" + paySuc.getWeChatPrice());
        }

        if(paySuc.getScoreNum() > 0){
            // Built now on the UI thread but shown one second later from the thread below; an
            // interrupted sleep skips it.
            final BuyClassGetIntegralPopupWindow popupWindow = new BuyClassGetIntegralPopupWindow(PaySuccessNewActivity.this, paySuc.getScoreNum(), new BuyClassGetIntegralPopupWindow.OnIntegralClickListener() {
                @Override
                public void onIntegralChosen(int scoreNum) {

                }
            });
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A screen closed within that second shows no popup.
                                if (!isFinishing()) popupWindow.show(R.layout.activity_pay_success_new);
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        // Posted once each time this screen is created, before any button can be pressed.
        EventBus.getDefault().post(new ResetEvent());

        // The clicked view is passed along, but openInviteShare builds its link only from the
        // current user id.
        shareView.setOnClickListener(view -> PaySuccessNewActivity.this.openInviteShare(view));

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same rule as onKeyDown, so the on-screen back and the hardware back
                // key leave in the same way.
                if (pageFrom == 1) {
                    EventBus.getDefault().post(new StatusEvent(1));
                    finish();
                } else {
                    EventBus.getDefault().post(new KeyedEvent(0, null));
                    finishPayFlow();
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new KeyedEvent(0, null));
                finishPayFlow();
            }
        });

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The class list is started before the flow is cleared, so the launch comes from
                // an activity that is still running.
                Navigator.openMyClass(PaySuccessNewActivity.this, 0);
                finishPayFlow();
            }
        });
        // The picture path is fixed; only the base URL comes from SettingsUtils.
        ImageLoader2.loadImageIntoTarget(this, SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + "interactive/order-payresult.png", detailImage);
    }

    private void openInviteShare(View view) {
        // The link is ApiUrls.h5Url with the current user id appended as inviteId.
        Navigator.openSharePosterOnly(PaySuccessNewActivity.this, ApiUrls.h5Url + "/#/?inviteId=" + UserStore.getInstance().getUserId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void backCall() {
        super.backCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returning true consumes the back key, so the default back handling does not also finish the
     * screen; every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pageFrom == 1) {
                EventBus.getDefault().post(new StatusEvent(1));
                finish();
            } else {
                EventBus.getDefault().post(new KeyedEvent(0, null));
                finishPayFlow();
            }
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Copies each activity in activityStack that is not a MainFragmentActivity, then finishes them
     * in a second loop, so nothing is finished while the stack is being iterated. The closing
     * finish() ends this screen even if the stack does not hold it.
     */
    public void finishPayFlow() {
        List<Activity> payActivityList = new ArrayList<Activity>();
        for (Activity activity : ECApplication.getInstance().activityStack) {
            if (!(activity instanceof MainFragmentActivity)) {
                payActivityList.add(activity);
            }
        }
        for (int i = 0; i < payActivityList.size(); i++) {
            payActivityList.get(i).finish();
        }
        finish();
    }

    @Override
    public void loadSuccess(int loadType, Object result) {
        // 69: coupon info for the finished order
        if (loadType == 69) {
            coupon = (PayCouponBean) result;
            if (coupon == null || coupon.getShare() == null) {
                // INVISIBLE rather than GONE keeps the button's space in the layout; a coupon
                // without a share block is treated the same as no coupon.
                shareCouponButton.setVisibility(View.INVISIBLE);
                return;
            }
            shareCouponButton.setVisibility(View.VISIBLE);
            // The share image path is appended to the image base URL; the fetched bitmap arrives
            // later in shareBitmap.
            loadBitmap(SettingsUtils.getImageBaseUrl(this) + coupon.getShare().getImg());
        }
    }

    @Override
    public void loadFailure(int loadType, String message) {
    }

    /**
     * Blocks in Glide's get() on an io thread until a centre-cropped 150x150 bitmap of imageUrl is
     * ready. Any exception falls back to the default_icon resource scaled to 150x150, so one
     * bitmap is emitted either way. The result is delivered on the main thread and stored in
     * shareBitmap.
     */
    public void loadBitmap(String imageUrl) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap;
                try {
                    bitmap = (Bitmap) com.bumptech.glide.Glide.with(PaySuccessNewActivity.this).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon);
                    bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                }
                e.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                PaySuccessNewActivity.this.shareBitmap = bitmap;
            }
        });
    }

    /**
     * Null until loadBitmap delivers, which happens only after loadSuccess has received a coupon
     * with a share block.
     */
    private Bitmap shareBitmap;
    /**
     * Copied from the parsed bean during onCreate.
     */
    private String orderNum;

}
