/*
 * Shows the confirmation screen after a gift-card purchase. It reads the order total, coin
 * deduction, paid amount, order number and a points count from the launching Intent, and writes
 * the three amounts into labelled text views. During creation it posts a BuyGiftCardBean on
 * EventBus, starts a background fetch of a 150x150 image into qrBitmap, and builds shareUrl from
 * baseUrl and the current user id. The buttons either open the send-to-friend screen with the
 * order number, open the order list and close the rest of the pay flow, or close only this screen.
 * A positive points count shows a points popup one second after creation.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BuyGiftCardBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.BuyClassGetIntegralPopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.viewModel.PaySucViewModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PaySuccessGiftCardActivity extends BaseActivity<PaySucViewModel> implements SimpleLoadListener {
    private TextView backView;
    private TextView showOrderView;
    private TextView sendFriendView;

    private TextView totalPriceView;
    private TextView totalCoinView;
    private TextView weixinPriceView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_gift_card);
        // Posted before any view is bound, so subscribers hear of the purchase as soon as this
        // screen is created, whichever button the user presses later.
        EventBus.getDefault().post(new BuyGiftCardBean());

        backView = (TextView) findViewById(R.id.tv_back);
        showOrderView = (TextView) findViewById(R.id.tv_show_order);
        sendFriendView = (TextView) findViewById(R.id.tv_send_friend);

        totalPriceView = (TextView) findViewById(R.id.tv_total_price);
        totalCoinView = (TextView) findViewById(R.id.tv_total_coin);
        weixinPriceView = (TextView) findViewById(R.id.tv_weixin_price);

        // A missing extra reads as 0, so an absent amount is formatted as zero; each primitive
        // double is boxed into a Double before formatting.
        Double totalPrice = getIntent().getDoubleExtra("totalPrice",0);
        Double weixinPrice = getIntent().getDoubleExtra("weixinPrice",0);
        Double totalCoin = getIntent().getDoubleExtra("totalCoin",0);
        // May be null when the extra is absent; it is passed unchanged to the send-to-friend
        // screen.
        orderNum = getIntent().getStringExtra("orderNum");
        // Read under the key scoreNumNew; only a value above 0 triggers the delayed points popup.
        scoreNum = getIntent().getIntExtra("scoreNumNew", 0);

        totalPriceView.setText("订单金额：¥ " + BigDecimalUtils.formatDecimal(totalPrice));
        totalCoinView.setText("铜钱抵扣：¥ " + BigDecimalUtils.formatDecimal(totalCoin));
        weixinPriceView.setText("微信支付：¥ " + BigDecimalUtils.formatDecimal(weixinPrice));

        viewModel.setUiListener(this);
        // The fetch runs on an io thread, so qrBitmap stays null until some time after onCreate
        // returns.
        loadBitmap(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + "url_image/temporary.png");

        //分享时的二维码跳转地址
        shareUrl = baseUrl + "/#/getFreeCard?inviteId=" + UserStore.getInstance().getUserId();

        sendFriendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGiftCardSendFriend(PaySuccessGiftCardActivity.this, orderNum);
            }
        });

        showOrderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyOrder(PaySuccessGiftCardActivity.this);
                // The order list is started before the flow is cleared, so the launch comes from
                // an activity that is still running.
                finishPayFlow();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this screen closes; the earlier screens of the pay flow stay open.
                finish();
            }
        });

        if(scoreNum > 0){
            final BuyClassGetIntegralPopupWindow popupWindow = new BuyClassGetIntegralPopupWindow(this, scoreNum, new BuyClassGetIntegralPopupWindow.OnIntegralClickListener() {
                @Override
                public void onIntegralChosen(int scoreNum) {

                }
            });
            // A plain thread does the one-second wait so onCreate is not blocked, and the show is
            // posted back with runOnUiThread because window work must happen on the UI thread; an
            // interrupted sleep skips the popup.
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


    }

    /**
     * Blocks inside Glide's get() on an io thread until a centre-cropped 150x150 bitmap of
     * imageUrl is ready. Any exception falls back to the default_icon resource scaled to 150x150,
     * so one bitmap is emitted either way. The result is observed on the main thread and stored in
     * qrBitmap.
     */
    public void loadBitmap(String imageUrl) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap;
                try {
                    bitmap = (Bitmap) com.bumptech.glide.Glide.with(PaySuccessGiftCardActivity.this).load(imageUrl).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150,150).get();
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
                qrBitmap = bitmap;
            }
        });
    }

    @Override
    public void loadSuccess(int loadType, Object result) {

    }

    @Override
    public void loadFailure(int loadType, String message) {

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
     * Works in two passes: it first copies every activity in activityStack that is not a
     * MainFragmentActivity, then finishes each copy, so no finish call runs while activityStack is
     * being iterated. The final finish() closes this screen whether or not it was in the stack.
     */
    public void finishPayFlow(){
        List<Activity> payActivityList = new ArrayList<Activity>();
        for (Activity activity:ECApplication.getInstance().activityStack) {
            if (!(activity instanceof MainFragmentActivity)) {
                payActivityList.add(activity);
            }
        }
        for (int i = 0; i < payActivityList.size(); i++) {
            payActivityList.get(i).finish();
        }
        finish();
    }

    /**
     * Assigned on the main thread when loadBitmap delivers; null before that.
     */
    private Bitmap qrBitmap;
    private String shareUrl;
    /**
     * Set by the field initializer when the object is constructed, so it already holds
     * ApiUrls.h5HostUrl when onCreate builds shareUrl.
     */
    private String baseUrl = ApiUrls.h5HostUrl;
    private int scoreNum;
    private String orderNum;


}
