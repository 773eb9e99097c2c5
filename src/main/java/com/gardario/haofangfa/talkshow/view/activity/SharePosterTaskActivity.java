/*
 * Builds a homework share poster from intent extras and the logged-in user's profile. The user can
 * send it as an image to a WeChat chat or to Moments, or save it to storage. onCreate fills the
 * poster views and asks the view model for invitation remarks. The result comes back through
 * loadSuccess, which overwrites the count, remark and study-days line that initViews set from
 * local data. Each share or save renders posterLayout at its current on-screen size into a fresh
 * bitmap, so the poster must already be laid out.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

/**
 * 类Share Poster Task Activity——作业分享海报
 */
public class SharePosterTaskActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private LinearLayout friendShareLayout;

    private LinearLayout circleShareLayout;

    private LinearLayout savePicLayout;

    private LinearLayout posterLayout;

    private ImageView introArrowImage;

    private ImageView headImage;

    /**
     * Starts true; while true, a tap on introTotalLayout reveals introLayout and flips this to
     * false, and the next tap hides it again.
     */
    private boolean introExpanded = true;

    private LinearLayout introLayout;

    private LinearLayout introTotalLayout;

    private TextView introTitleText;

    private TextView introTitleExText;

    private TextView introTitleExxText;

    private TextView numText;

    private TextView remarkText;

    private RoundedImageView logoImage;

    private TextView phoneText;


    private TextView contentText;

    private ImageView qrImage;

    private TextView resultText;

    private TextView talkShareText;

    private ImageView vipImage;

    private int shareScene = 0;

    private String baseUrl = ApiUrls.h5HostUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_task);
        initHeader();
        setHeadTitle("作业海报");

        // Must run first, because every view field used below is assigned there by findViewById.
        initViews();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);


        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        // The listener is registered before the request is made, so the remark response reaches
        // loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getSharePosterRemark(ECApplication.getInstance().getToken());
        // These extras come from the launching intent; a missing extra yields null, which
        // TextView.setText shows as empty text.
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String qrCode = getIntent().getStringExtra("qrCode");
        resultText.setText(title);
        contentText.setText(content);

        // The QR code is drawn only when a non-empty qrCode string was passed, as a 430 by 430
        // pixel bitmap of that string; otherwise qrImage keeps what the layout gives it.
        if (!TextUtils.isEmpty(qrCode)){
            Bitmap code = QrCodeUtils.createQrCode(qrCode,
                    430, 430);
            if (qrCode != null){
                qrImage.setImageBitmap(code);
            }
        }
        String headUrl = SettingsUtils.getHeadRessUrl(this);;
        // With no stored URL the header avatar is removed from the layout instead of showing an
        // empty image.
        if (TextUtils.isEmpty(headUrl)){
            headImage.setVisibility(View.GONE);
        }else {
            headImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this,headUrl,headImage);
        }
        if (KeyboardUtils.isVip(this)){
            vipImage.setVisibility(View.VISIBLE);
        }else {
            vipImage.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        friendShareLayout = findViewById(R.id.share_to_wechat_friend);
        circleShareLayout = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        posterLayout = findViewById(R.id.ll_task_share_bg);
        introArrowImage = findViewById(R.id.iv_share_introduce);
        introLayout = findViewById(R.id.ll_share_introduce);
        introTotalLayout = findViewById(R.id.ll_share_introduce_total);
        introTitleText = findViewById(R.id.tv_title_introce);
        introTitleExText = findViewById(R.id.tv_title_introce_ex);
        introTitleExxText = findViewById(R.id.tv_title_introce_exx);
        numText = findViewById(R.id.tv_num);
        remarkText = findViewById(R.id.tv_remark);
        logoImage = findViewById(R.id.iv_logo);
        phoneText = findViewById(R.id.tv_phone);
        contentText = findViewById(R.id.tv_content);
        qrImage = findViewById(R.id.iv_qr);
        resultText = findViewById(R.id.tv_result);
        talkShareText = findViewById(R.id.tv_share_talk);
        headImage = findViewById(R.id.iv_head_ress);
        vipImage = findViewById(R.id.iv_vip);

        // The rules are given as HTML so that the font tags colour the key figures; Html.fromHtml
        // turns them into styled spans.
        introTitleText.setText(Html.fromHtml("① 邀请新用户注册并购买脱口秀年卡会员，邀请者会员期限可<font color='#f95119'> 延长15天</font>，新用户<font color='#f95119'>30天</font>内购买邀请者可获得奖励，超过<font color='#f95119'>30天</font>购买邀请者无任何奖励；"));
        introTitleExText.setText(Html.fromHtml("② 邀请近<font color='#f95119'>30天</font>未使用App听课的老用户购买脱口秀年卡会员，邀请者会员期可<font color='#f95119'> 延长15天</font>；"));
        introTitleExxText.setText(Html.fromHtml("③ 邀请奖励不设上限，多邀多得。"));

        // The friend button passes 1 for a chat session, and the circle button passes 2, which
        // shareToWeChat sends to Moments.
        friendShareLayout.setOnClickListener(view -> shareToWeChat(1));
        circleShareLayout.setOnClickListener(view -> shareToWeChat(2));
        savePicLayout.setOnClickListener(view -> {
            // The poster is captured at tap time, so the image includes whatever the server
            // response has filled in by then.
            Bitmap shareBitmap = captureShareView();
            if (shareBitmap != null) {
                StorageUtils.saveImageWithPermission(SharePosterTaskActivity.this, "", shareBitmap);
            } else {
                ToastUtils.showToast("保存图片失败，请重试");
            }
        });
        introTotalLayout.setOnClickListener(view -> {
            if (introExpanded){
                introLayout.setVisibility(View.VISIBLE);
                introArrowImage.setImageResource(R.mipmap.share_arrow_up);
                introExpanded = false;
            }else {
                introLayout.setVisibility(View.GONE);
                introArrowImage.setImageResource(R.mipmap.share_arrow_down);
                introExpanded = true;
            }
        });

        // Phone, avatar and study line are filled only when a login bean has a member entity with
        // a non-empty telephone; otherwise they keep their layout defaults until loadSuccess runs.
        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();

        if (phoneLoginBean != null){
            if (phoneLoginBean.getMemberEntity() != null && !TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getTelephone())){
                // Masks the middle four digits of the first run of eleven digits, e.g. 12345678901
                // becomes 123****8901; a number without eleven consecutive digits stays unchanged.
                String phostr=phoneLoginBean.getMemberEntity().getTelephone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                phoneText.setText(phostr);
                // An uploaded avatar takes priority, and the WeChat avatar is used when none is
                // set.
                if (!TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getHeadimage())){
                    ImageLoader2.loadUserAvatar(this, phoneLoginBean.getMemberEntity().getHeadimage(), logoImage);
                }else {
                    ImageLoader2.loadUserAvatar(this, phoneLoginBean.getMemberEntity().getWxheadimage(), logoImage);
                }
                if (phoneLoginBean.getMemberEntity().getCreatetime() != null){
                    // Measures the parsed creation time against now, using 86400000 ms (one day)
                    // as the unit. This text is provisional, since loadSuccess rewrites it from
                    // the server's registerDays.
                    long timeSpanByNow = DateUtils.getTimeSpanByNow(DateUtils.parseTime(phoneLoginBean.getMemberEntity().getCreatetime()), 86400000);
                    LogUtils2.log("timeSpanByNow  = " + timeSpanByNow);
                    talkShareText.setText(Html.fromHtml("我已在知识脱口秀与李华老师<br>学习"+ timeSpanByNow + "天！<br>长按扫码，加入我们吧！"));
                }else {
                    // Without a creation time, the sentence drops the day count.
                    talkShareText.setText(Html.fromHtml("我已在知识脱口秀与李华老师 <br>学习！<br>长按扫码，加入我们吧！"));
                }
            }
        }
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(int shareScene) {
        // Every share captures the poster again. The bitmap is wrapped in a WXImageObject inside a
        // media message and sent through the API held by SplashActivity's static instance, which
        // must be non-null here.
        WXImageObject imageObj = new WXImageObject(captureShareView());

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObj;


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "img" followed by the current time in milliseconds, so requests
        // get distinct tags unless two happen in the same millisecond.
        req.transaction = createTransactionId("img");
        req.message = message;
        // Only 1 selects a chat session; every other value, including 2 from the circle button,
        // posts to the timeline (Moments).
        if (shareScene == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String createTransactionId(String type) {
        // A null type gives just the timestamp digits; otherwise the type is put in front of them.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 截取分享视图
     *
     * @return Bitmap
     */
    private Bitmap captureShareView() {
        // renderViewToBitmap draws into its own bitmap, so destroyDrawingCache afterwards only
        // frees the view's cache and leaves the returned bitmap intact.
        Bitmap bitmap = renderViewToBitmap(posterLayout);
        posterLayout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Uses the view's current laid-out size; before layout the width or height is 0, and
     * Bitmap.createBitmap then throws IllegalArgumentException instead of returning null.
     */
    private Bitmap renderViewToBitmap(View view) {
        // 创建一个新的位图
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建画布并将视图绘制到位图上
        Canvas canvas = new Canvas(bitmap);
        // 绘制背景颜色
        canvas.drawColor(Color.WHITE);
        // The white fill is drawn first, so transparent regions of the poster come out white in
        // the shared or saved image.
        view.draw(canvas);
        // 返回生成的位图
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadSuccess(int viewTag, Object object) {
        // Only tag 213 is handled, and its object is cast to SharePosterRemarkBean; other tags are
        // ignored.
        switch (viewTag){
            case 213:
                SharePosterRemarkBean remarkBean = (SharePosterRemarkBean) object;
                // A response without data leaves every poster text as initViews set it.
                if (remarkBean.getData() == null){
                    return;
                }
                numText.setText(remarkBean.getData().getInvitationCountStr() + " ");
                remarkText.setText(remarkBean.getData().getInvitationRemark());
                // A non-zero registerDays replaces the locally computed day count; zero switches
                // to the sentence without days, even if initViews had shown a number.
                if (remarkBean.getData().getRegisterDays() != 0){
                    talkShareText.setText(Html.fromHtml("我已在知识脱口秀与李华老师<br>学习"+ remarkBean.getData().getRegisterDays() + "天！<br>长按扫码，加入我们吧！"));
                }else {
                    talkShareText.setText(Html.fromHtml("我已在知识脱口秀与李华老师 <br>学习！<br>长按扫码，加入我们吧！"));
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the poster keeps the local values from initViews.
     */
    @Override
    public void loadFailure(int viewTag, String msg) {

    }


}
