/*
 * Lets the user ask a friend to pay for an order by sharing a web link through WeChat. onCreate
 * reads the order details from the intent, shows the title, price and image, and prepares a 150 by
 * 150 thumbnail. Tapping the share icon sends the link to a chat session through the API object
 * returned by SplashActivity.getInstance().getWxApi(). A NameEvent's name is sent to
 * getAccessToken. A type 55 result stores the openId and shares again only when pendingShare is
 * set.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayByFriendActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    private LinearLayout backLayout;
    private ImageView shareIv;

    private TextView backTv, titleTv, nameTv, priceTv;

    private RoundedImageView iconView;

    /**
     * Read only in loadSuccess; only when it is true can a token response trigger shareToWeChat.
     */
    private boolean pendingShare = false;
    private String openId;
    private String shareImgUrl, payPrice, orderId;
    private Bitmap thumbBitmap;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both this and the immersion bar setup run before super.onCreate, so the base class's
        // onCreate already sees noImmersionBar as true.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_friend);
        shareIv = findViewById(R.id.iv_send);
        backLayout = findViewById(R.id.head_back);
        backTv = findViewById(R.id.tv_back);
        iconView = findViewById(R.id.iv_icon);
        titleTv = findViewById(R.id.tv_title);
        nameTv = findViewById(R.id.tv_name);
        priceTv = findViewById(R.id.tv_price);

        pageName = "朋友代付界面";
        viewModel.setUiListener(this);
        EventBus.getDefault().register(this);
        shareImgUrl = getIntent().getStringExtra("shareImgUrl");
        payPrice = getIntent().getStringExtra("payPrice");
        orderId = getIntent().getStringExtra("orderId");
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        titleTv.setText(title);
        // The price is shown with a yuan sign in front, so payPrice "9.9" shows as "¥9.9".
        priceTv.setText("¥" + payPrice);
        ImageLoader2.loadImage(this, url, iconView);
        loadThumb(SettingsUtils.getServerUrl(this) + shareImgUrl);

        shareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat();
            }
        });
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on the main thread and uses the event's name as the authorization code for the token
     * request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent event) {
        String code = event.getName();
        viewModel.getAccessToken(code);
    }

    public void shareToWeChat() {
        WXWebpageObject mWxWebpageObject = new WXWebpageObject();
        String userId = UserStore.getInstance().getUserId();
        // Values are appended without encoding. For example, user 12 and order 34 give h5Url +
        // "/#/helpPay?inviteId=12&orderId=34".
        mWxWebpageObject.webpageUrl = ApiUrls.h5Url + "/#/helpPay?inviteId=" + userId + "&orderId=" + orderId;
        WXMediaMessage msg = new WXMediaMessage(mWxWebpageObject);
        msg.title = "帮我付款才是真友谊";
        msg.description = "你的一小笔开支，是我们关系的一大步，为我付款吧~";
        // The thumbnail comes from loadThumb, which runs in onCreate before any share can be
        // tapped.
        msg.setThumbImage(thumbBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Gives a transaction tag like "webpage123456": the type followed by the current time in
        // milliseconds.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // WXSceneSession sends the link to a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String buildTransaction(final String type) {
        // A null type yields only the millisecond count as a string.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Decodes the app icon resource and scales it to 150 by 150 pixels with filtering. The result
     * is the thumbnail attached to every shared message.
     */
    public void loadThumb(String thumbUrl) {
        Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.app_icon);
        thumbBitmap = Bitmap.createScaledBitmap(bmp, 150, 150, true);
    }

    @Override
    protected void backCall() {
        super.backCall();
        finish();
    }

    @Override
    public void loadSuccess(int type, Object object) {
        switch (type) {
            case 55:
                WeChatAccessTokenBean tokenBean = (WeChatAccessTokenBean) object;
                // A non-null unionid is treated as success. Otherwise the response's errMsg is
                // shown as a toast.
                if (tokenBean.getUnionid() != null) {
                    String unionid = tokenBean.getUnionid();
                    String accessToken = tokenBean.getAccess_token();
                    openId = tokenBean.getOpenid();
                    // Shares only when a share is pending and the response carried a non-empty
                    // openId.
                    if (pendingShare && !TextUtils.isEmpty(openId))
                        shareToWeChat();
                } else {
                    ToastUtils.show(tokenBean.getErrMsg());
                }
                break;

        }
    }

    @Override
    public void loadFailure(int type, String msg) {
        switch (type) {
            // Only type 35 failures produce a toast; failures of any other type are not shown.
            case 35:
                ToastUtils.show("绑定微信失败：" + msg);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen and returns true, so super.onKeyDown never sees it.
        // Other keys fall through to super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
