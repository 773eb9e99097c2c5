/*
 * Shows a yearly study report poster with a QR code for a report link tagged with the current
 * user's id. The user can send it to a WeChat chat or to Moments, or save it as an image. onCreate
 * wires the views, builds reportUrl, generates the QR code off the main thread and requests
 * invitation remarks, which loadSuccess writes into the count and remark texts. Sharing and saving
 * render posterCard at its current size into a new bitmap. Tapping the intro header swaps between
 * the rules text and the poster card.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * 类Share Poster Year Report Activity——年度学习报告分享海报
 */
public class SharePosterYearReportActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private LinearLayout friendShareLayout;

    private LinearLayout circleShareLayout;

    private LinearLayout savePicLayout;

    private CardView posterCard;

    private ImageView introArrowImage;

    /**
     * Starts true; while true, a tap shows the rules, hides the poster card and flips this to
     * false, so the next tap restores the poster.
     */
    private boolean introExpanded = true;

    private LinearLayout introLayout;

    private LinearLayout introTotalLayout;

    private TextView introTitleText;

    private TextView introTitleExText;

    private TextView introTitleExxText;

    private TextView numText;

    private TextView remarkText;

    private ImageView qrImage;

    private TextView phoneText;

    private ImageView iconImage;

    private String baseUrl = ApiUrls.h5HostUrl;

    /**
     * Set in onCreate and read by loadQrCode's background task.
     */
    private String reportUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_year_report_share);
        initHeader();
        setHeadTitle("年度学习报告");

        initViews();

        // Must be assigned before loadQrCode, whose background subscriber reads this field. For
        // example, user id 42 gives the H5 host followed by "/#/yearlyReport?inviteId=42".
        reportUrl = baseUrl + "/#/yearlyReport?inviteId=" + UserStore.getInstance().getUserId();

        loadQrCode();

        // The listener is set before the request so that the tag 213 response reaches loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getSharePosterRemark(ECApplication.getInstance().getToken());

        // HTML font tags colour the key figures once Html.fromHtml converts the rules to styled
        // spans.
        introTitleText.setText(Html.fromHtml("① 邀请新用户注册并购买知识脱口秀年卡会员，邀请者会员期限可<font color='#f95119'> 延长15天</font>，新用户<font color='#f95119'>30天</font>内购买邀请者可获得奖励，超过<font color='#f95119'>30天</font>购买邀请者无任何奖励；"));
        introTitleExText.setText(Html.fromHtml("② 邀请近<font color='#f95119'>30天</font>未使用App听课的老用户购买知识脱口秀年卡会员，邀请者会员期可<font color='#f95119'> 延长15天</font>；"));
        introTitleExxText.setText(Html.fromHtml("③ 邀请奖励不设上限，多邀多得。"));

        // Value 1 shares to a chat; 2, like any value other than 1, goes to Moments.
        friendShareLayout.setOnClickListener(view -> shareToWeChat(1));
        circleShareLayout.setOnClickListener(view -> shareToWeChat(2));
        savePicLayout.setOnClickListener(view -> {
            // The card is captured as drawn at tap time, with the QR code included only if the
            // background task has delivered it.
            Bitmap shareBitmap = captureShareView();
            if (shareBitmap != null) {
                StorageUtils.saveImageWithPermission(SharePosterYearReportActivity.this, "", shareBitmap);
            } else {
                ToastUtils.showToast("保存图片失败，请重试");
            }
        });

        introTotalLayout.setOnClickListener(view -> {
            // The rules and the poster card are never visible together after a tap, and the arrow
            // image flips with them.
            if (introExpanded){
                introLayout.setVisibility(View.VISIBLE);
                posterCard.setVisibility(View.GONE);
                introArrowImage.setImageResource(R.mipmap.arrow_up);
                introExpanded = false;
            }else {
                introLayout.setVisibility(View.GONE);
                posterCard.setVisibility(View.VISIBLE);
                introArrowImage.setImageResource(R.mipmap.mp3_arrow_down);
                introExpanded = true;
            }
        });
    }

    private void initViews() {
        friendShareLayout = findViewById(R.id.share_to_wechat_friend);
        circleShareLayout = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        iconImage = findViewById(R.id.iv_icon);
        phoneText = findViewById(R.id.tv_phone);
        qrImage = findViewById(R.id.iv_qr);

        posterCard = findViewById(R.id.cv_view);
        introArrowImage = findViewById(R.id.iv_share_introduce);
        introLayout = findViewById(R.id.ll_title_introce);
        introTotalLayout = findViewById(R.id.ll_share_introduce_total);
        introTitleText = findViewById(R.id.tv_title_introce);
        introTitleExText = findViewById(R.id.tv_title_introce_ex);
        introTitleExxText = findViewById(R.id.tv_title_introce_exx);
        numText = findViewById(R.id.tv_num);
        remarkText = findViewById(R.id.tv_remark);
    }

    /**
     * 分享到微信
     */
    private void shareToWeChat(int shareScene) {
        // A fresh capture is wrapped in an image message and sent through the API held by
        // SplashActivity's static instance.
        WXImageObject imageObj = new WXImageObject(captureShareView());

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = imageObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Tagged "img" plus the current millisecond timestamp.
        req.transaction = createTransactionId("img");
        req.message = message;
        // Only 1 selects a chat session; anything else posts to Moments.
        if (shareScene == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String createTransactionId(String type) {
        // A null type gives the bare timestamp digits.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }



    /**
     * 截取分享视图
     *
     * @return Bitmap
     */
    private Bitmap captureShareView() {
        // Captures posterCard; destroyDrawingCache does not touch the separately drawn bitmap that
        // is returned.
        Bitmap bitmap = renderViewToBitmap(posterCard);
        posterCard.destroyDrawingCache();
        return bitmap;
    }

    /**
     * Sized from the view's current layout; a zero width or height makes Bitmap.createBitmap
     * throw.
     */
    private Bitmap renderViewToBitmap(View view) {
        // 创建一个新的位图
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建画布并将视图绘制到位图上
        Canvas canvas = new Canvas(bitmap);
        // 绘制背景颜色
        canvas.drawColor(Color.WHITE);
        // The white background goes down first so that transparent areas export as white.
        view.draw(canvas);
        // 返回生成的位图
        return bitmap;
    }

    /**
     * 在后台线程生成二维码，再在主线程显示
     */
    private void loadQrCode(){
        // QR encoding of reportUrl at 430 by 430 pixels runs on the io scheduler. The single
        // emitted bitmap is delivered on the main thread, where views may be changed.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap code = QrCodeUtils.createQrCode(reportUrl,
                        430, 430);
                emitter.onNext(code);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Runs on the main thread because of observeOn.
                        qrImage.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void loadSuccess(int viewTag, Object object) {
        // Only tag 213 is handled; this screen uses just the invitation count and remark from the
        // response.
        switch (viewTag){
            case 213:
                SharePosterRemarkBean remarkBean = (SharePosterRemarkBean) object;
                // Without data, the count and remark keep their layout defaults.
                if (remarkBean.getData() == null){
                    return;
                }
                numText.setText(remarkBean.getData().getInvitationCountStr() + " ");
                remarkText.setText(remarkBean.getData().getInvitationRemark());
                break;
        }
    }

    /**
     * Failures are ignored, so the count and remark stay as the layout defines them.
     */
    @Override
    public void loadFailure(int viewTag, String msg) {

    }


}
