/*
 * Shows the user's own share poster: a card with a QR code for the share URL passed in the intent,
 * the masked phone number, the avatar and a VIP badge chosen by level. onCreate reads shareUrl
 * before starting QR generation. It requests the invitation remark after registering as the view
 * model's listener, then wires the share, save and intro toggle buttons. Sharing and saving both
 * snapshot the card into a bitmap at the time of the tap. Sends go through SplashActivity's WeChat
 * API instance.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class SharePosterOnlyActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout saveLayout;

    /**
     * Link encoded in the QR code, read from the shareUrl intent extra.
     */
    private String shareUrl;

    private ImageView qrImage;
    private ImageView avatarImage;
    private TextView phoneText;

    private CardView posterCard;
    private ImageView arrowImage;
    private LinearLayout introLayout;
    private LinearLayout introToggleLayout;
    /**
     * True means the next tap on the toggle shows the intro and hides the poster card; each tap
     * flips it.
     */
    private boolean expanded = true;
    private ImageView crownImage;
    private ImageView vipImage;

    private TextView countText;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_only_class);
        initHeader();
        setHeadTitle("我的专属海报");
        initViews();
        // Must be set before loadQrCode, which reads this field on a background thread.
        shareUrl = getIntent().getStringExtra("shareUrl");


        // Registered before the request so that its response reaches loadSuccess.
        viewModel.setUiListener(this);

        String token = ECApplication.getInstance().getToken();
        viewModel.getSharePosterRemark(token);


        loadQrCode();

        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
        // Phone and avatar are filled only when a login bean with a member entity exists;
        // otherwise those views keep their layout defaults.
        if (phoneLoginBean != null) {
            if (phoneLoginBean.getMemberEntity() != null) {
                String phone = phoneLoginBean.getMemberEntity().getTelephone();
                if (phone != null) {
                    // Masks the middle four of eleven consecutive digits, e.g. 13812345678 becomes
                    // 138****5678; a string without eleven consecutive digits is left as it is.
                    String phoneShow = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                    phoneText.setText(phoneShow);
                }

                if(phoneLoginBean.getMemberEntity().getHeadimage()!=null){
                    ImageLoader2.loadImage(this,phoneLoginBean.getMemberEntity().getHeadimage().toString(),avatarImage);
                }


            }
        }

        // Level 5 shows the super VIP badge and 0 hides badge and crown with INVISIBLE, so their
        // space is kept; any other level shows the regular VIP badge.
        int level = SettingsUtils.getVipLevel(this);
        if (level==5){
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.mipmap.fragment_super_vip);
            crownImage.setVisibility(View.VISIBLE);
        }else if(level==0){
            vipImage.setVisibility(View.INVISIBLE);
            crownImage.setVisibility(View.INVISIBLE);
        }else{
            vipImage.setVisibility(View.VISIBLE);
            vipImage.setBackgroundResource(R.mipmap.fragment_vip);
            crownImage.setVisibility(View.VISIBLE);
        }




        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(1);
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(2);
            }
        });

        saveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存图片
                Bitmap bitmap = getPosterBitmap();
                if (bitmap!=null){

                    StorageUtils.saveImageWithPermission(SharePosterOnlyActivity.this,"",bitmap);

                }else {
                    ToastUtils.show("保存图片失败，请重试");
                }

            }
        });

        introToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intro and the poster card swap places: showing the intro removes the card
                // with GONE, and the reverse tap restores it.
                if (expanded) {
                    introLayout.setVisibility(View.VISIBLE);
                    posterCard.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.arrow_up);
                    expanded = false;
                } else {
                    introLayout.setVisibility(View.GONE);
                    posterCard.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.mp3_arrow_down);
                    expanded = true;
                }
            }
        });

    }

    private void initViews() {
        wechatFriendLayout = (LinearLayout) findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.share_to_wechat_circle);
        saveLayout = (LinearLayout) findViewById(R.id.linear_savepic);
        avatarImage = (ImageView) findViewById(R.id.iv_icon);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        qrImage = (ImageView) findViewById(R.id.iv_qr);

        posterCard = (CardView) findViewById(R.id.cv_view);

        arrowImage = (ImageView) findViewById(R.id.iv_share_introduce);
        introLayout = (LinearLayout) findViewById(R.id.ll_share_introduce);
        introToggleLayout = (LinearLayout) findViewById(R.id.ll_share_introduce_total);
        crownImage=findViewById(R.id.iv_crown);
        vipImage=findViewById(R.id.iv_vip);

        countText = (TextView) findViewById(R.id.tv_num);
        remarkText = (TextView) findViewById(R.id.tv_remark);
    }

    // 后台生成二维码，主线程显示
    private void loadQrCode() {

        // QR generation runs on the io scheduler, and only setting the bitmap happens on the main
        // thread, where views must be touched.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // The QR bitmap is 430 by 430 pixels and is built from shareUrl at subscribe time.
                Bitmap bitmap = QrCodeUtils.createQrCode(shareUrl, 430, 430);
                emitter.onNext(bitmap);

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        qrImage.setImageBitmap(bitmap);

                    }
                });
    }

    /**
     * scene =1: 微信好友
     * 其他: 朋友圈
     *
     * @param scene
     */
    private void shareToWeChat(int scene) {
        // The card is captured when the button is tapped, so the QR code appears in the image only
        // if it has already loaded.
        Bitmap bitmap = getPosterBitmap();
        WXImageObject imageObject = new WXImageObject(bitmap);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        // Scene 1 targets a chat; anything else, including 2 from the Moments button, posts to the
        // timeline.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Sends through the splash screen's WeChat API instance, since this activity holds none of
        // its own.
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String buildTransaction(final String type) {
        // The tag is the type followed by the current milliseconds, e.g. img12345; a null type
        // gives only the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private Bitmap getPosterBitmap() {
        Bitmap bitmap = captureView(posterCard);

        posterCard.destroyDrawingCache();

        return bitmap;
    }

    private Bitmap captureView(View view) {
        // The bitmap takes the card's laid-out size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //先铺白色背景
        canvas.drawColor(Color.WHITE);
        // The white fill shows through wherever the card draws nothing, so the ARGB_8888 bitmap
        // has no transparent pixels there.
        view.draw(canvas);
        return bitmap;

    }

    @Override
    public void loadSuccess(int requestCode, Object o) {
        // Only response code 213 is handled, cast to SharePosterRemarkBean; without data both
        // views are left unchanged.
        if (requestCode==213){
            SharePosterRemarkBean sharePosterRemarkBean=(SharePosterRemarkBean)o;
            if (sharePosterRemarkBean.getData()!=null){
                countText.setText(sharePosterRemarkBean.getData().getInvitationCountStr()+" ");
                remarkText.setText(sharePosterRemarkBean.getData().getInvitationRemark());
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String reason) {

    }
}
