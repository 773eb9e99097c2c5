/*
 * Shows a swipeable set of four invite posters and lets the user send a snapshot of the poster
 * area to a WeChat chat or Moments, or save it to storage. onCreate binds the views and click
 * handlers first, then builds the pager. It registers itself as the view model's listener before
 * requesting the invitation remark, and sets up the WeChat API last. The wxApi field starts as
 * SplashActivity's instance and is replaced in registerWxApp. A broadcast receiver registers the
 * app id again whenever WeChat's refresh action arrives, and onDestroy unregisters it. loadSuccess
 * fills the invitation count and remark from the response.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.InvitePagerAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.PageTransformer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享海报-邀请好友-邀请会员
 */
public class SharePosterInviteMemberActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    /**
     * Host of the H5 pages; the invite link is built on top of it.
     */
    private String baseUrl = ApiUrls.h5HostUrl;
    private String inviteUrl;

    private ViewPager invitePager;
    private List<View> pageViews;
    private InvitePagerAdapter pagerAdapter;
    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout saveLayout;
    private LinearLayout posterLayout;
    private TextView introText1, introText2, introText3;

    private ImageView arrowImage;
    private LinearLayout introLayout;
    private LinearLayout introToggleLayout;
    /**
     * True means the next tap on the toggle shows the intro; each tap flips it.
     */
    private boolean expanded = true;

    /**
     * Taken from the splash screen when the activity is constructed; registerWxApp overwrites it
     * with a new instance at the end of onCreate, before any button can be tapped.
     */
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();
    /**
     * Kept so onDestroy can unregister the same receiver instance.
     */
    private BroadcastReceiver wxRefreshReceiver;
    private TextView countText;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_share_member_invite);
        initHeader();
        setHeadTitle("邀请好友，会员期延长");
        initViews();
        // Appends the current user's id as the inviteId query parameter, e.g. id 42 gives the host
        // followed by /#/invitePage?inviteId=42.
        inviteUrl = baseUrl + "/#/invitePage?inviteId=" + UserStore.getInstance().getUserId();
        initViewPager();


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        // The listener must be set before the request below so the remark response reaches
        // loadSuccess.
        viewModel.setUiListener(this);

        String token = ECApplication.getInstance().getToken();
        viewModel.getSharePosterRemark(token);



        // Runs last, after the views exist, and replaces wxApi with a freshly registered instance.
        registerWxApp();
    }

    private void initViews() {
        invitePager = (ViewPager) findViewById(R.id.vp_invite);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.share_to_wechat_circle);
        saveLayout = (LinearLayout) findViewById(R.id.linear_savepic);
        posterLayout=(LinearLayout)findViewById(R.id.ll_view);

        introText1 = (TextView) findViewById(R.id.tv_title_introce);
        introText2 = (TextView) findViewById(R.id.tv_title_introce_ex);
        introText3 = (TextView) findViewById(R.id.tv_title_introce_exx);

        arrowImage = (ImageView) findViewById(R.id.iv_share_introduce);
        introLayout = (LinearLayout) findViewById(R.id.ll_title_introce);
        introToggleLayout = (LinearLayout) findViewById(R.id.ll_title_introce_total);

        countText = (TextView) findViewById(R.id.tv_num);
        remarkText = (TextView) findViewById(R.id.tv_remark);

        // The rule text uses font tags so that Html.fromHtml renders the day counts in the accent
        // color.
        String text1="① 邀请新用户注册并购买知识脱口秀年卡会员，邀请者会员期限可<font color='#f95119'> 延长15天</font>，新用户<font color='#f95119'>30天</font>内购买邀请者可获得奖励，超过<font color='#f95119'>30天</font>购买邀请者无任何奖励；";
        introText1.setText(Html.fromHtml(text1));

        String text2="② 邀请近<font color='#f95119'>30天</font>未使用App听课的老用户购买知识脱口秀年卡会员，邀请者会员期可<font color='#f95119'> 延长15天</font>；";
        introText2.setText(Html.fromHtml(text2));

        String text3="③ 邀请奖励不设上限，多邀多得。";
        introText3.setText(Html.fromHtml(text3));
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

                    StorageUtils.saveImageWithPermission(SharePosterInviteMemberActivity.this,"",bitmap);

                }else {
                    ToastUtils.show("保存图片失败，请重试");
                }

            }
        });
        introToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When expanded is true the intro is shown with an up arrow; otherwise it is
                // removed from layout with GONE and the arrow points down.
                if (expanded) {
                    introLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.share_arrow_up);
                    expanded = false;
                } else {
                    introLayout.setVisibility(View.GONE);
                    arrowImage.setImageResource(R.mipmap.share_arrow_down);
                    expanded = true;
                }
            }
        });

    }

    private void initViewPager() {

        // Shows the share tips overlay through the NewbieGuide library, keyed by the label
        // sharetips1.
        com.app.hubert.guide.NewbieGuide.with(this).setLabel("sharetips1").addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.share_tips)).show();


        // The four inflated pages go to the adapter in this order, so index 0 is the first poster
        // shown.
        pageViews = new ArrayList<>();
        pageViews.add(View.inflate(this, R.layout.layout_share_member_invite_one, null));
        pageViews.add(View.inflate(this, R.layout.layout_share_member_invite_two, null));
        pageViews.add(View.inflate(this, R.layout.layout_share_member_invite_three, null));
        pageViews.add(View.inflate(this, R.layout.layout_share_member_invite_four, null));

        // Passing true makes the pager draw pages in reverse order while the transformer changes
        // each page as it scrolls.
        invitePager.setPageTransformer(true, new PageTransformer());
        // A limit of 3 on each side keeps all four pages attached at once, so swiping never has to
        // re-create a page.
        invitePager.setOffscreenPageLimit(3);  //设置缓存3页
        // A negative margin of 40dp pulls neighbouring pages in so that their edges overlap the
        // current page.
        invitePager.setPageMargin(-DensityUtils.dp2px(40.0F));

        pagerAdapter = new InvitePagerAdapter(this, pageViews);
        invitePager.setAdapter(pagerAdapter);

    }

    /**
     * scene =1: 微信好友
     * 其他: 朋友圈
     *
     * @param scene
     */
    private void shareToWeChat(int scene) {
        // The poster is captured at the moment of sharing, so the image shows whatever
        // posterLayout currently draws.
        WXImageObject imageObject = new WXImageObject(getPosterBitmap());
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = mediaMessage;
        // Scene 1 sends to a chat; any other value, including 2 from the Moments button, posts to
        // the timeline.
        if (scene == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Goes through getWxApi, so a null wxApi is created and registered before sending.
        getWxApi().sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Builds the tag from the type and the current time in milliseconds, e.g. type img at
        // 12345 ms gives img12345; a null type yields just the number.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private Bitmap getPosterBitmap() {

        Bitmap bitmap=captureView(posterLayout);

        posterLayout.destroyDrawingCache();

        return bitmap;
    }

    private Bitmap captureView(View view) {

        // The bitmap takes the view's current laid-out size; a width or height of 0 makes
        // createBitmap throw, so capture only works after layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        //先铺白色背景
        canvas.drawColor(Color.WHITE);
        // An ARGB_8888 bitmap starts transparent, so the white fill shows wherever the view draws
        // nothing.
        view.draw(canvas);
        return bitmap;

    }

    public IWXAPI getWxApi() {
            // Creates and registers an API instance only when none is held.
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
                wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
            }
        return wxApi;
    }

    private void registerWxApp() {
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER", true);
        wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        // The receiver listens for WeChat's refresh action and registers the app id again on the
        // current wxApi when it fires.
        this.registerReceiver(wxRefreshReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call made in registerWxApp.
        unregisterReceiver(wxRefreshReceiver);
    }

    @Override
    public void loadSuccess(int requestCode, Object o) {
        // Only responses tagged 213 are handled, and the object is cast to SharePosterRemarkBean,
        // so that code must carry that type.
        if (requestCode==213){
            SharePosterRemarkBean sharePosterRemarkBean=(SharePosterRemarkBean)o;
            // Without data, both views are left unchanged.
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
