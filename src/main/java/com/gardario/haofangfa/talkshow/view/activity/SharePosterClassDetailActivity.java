/*
 * Builds a course poster screen: onCreate reads courseId, type and title from the intent, binds
 * views, shows the NewbieGuide page and prepares an empty pager, then requests poster data and the
 * invitation remark and registers with WeChat. When tag 171 returns a ChapterSharePosterInfoBean
 * with error code 0, one poster page is inflated per returned image URL and handed to
 * CoursePosterPagerAdapter along with the course id and type, while tag 213 fills the count and
 * remark text. Share and save actions render posterLayout into a bitmap and send it through wxApi
 * or write it to the gallery. A broadcast receiver re-registers the app while the screen lives and
 * is unregistered in onDestroy.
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
import com.gardario.haofangfa.talkshow.bean.ChapterSharePosterInfoBean;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CoursePosterPagerAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.PageTransformer;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 海报分享
 */

public class SharePosterClassDetailActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private ViewPager viewPager;
    /**
     * views, imageUrls and titles are parallel lists: index i in each describes the same poster
     * page, and loadSuccess fills all three in the same loop.
     */
    private List<View> views;
    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout savePicLayout;
    private List<String> imageUrls;
    private CoursePosterPagerAdapter posterAdapter;
    private LinearLayout posterLayout;
    /**
     * Set from SplashActivity when the activity is constructed; registerWxApp later replaces it
     * with an instance created for this activity.
     */
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();
    private BroadcastReceiver broadcastReceiver;
    private String courseId;
    private String type;
    private List<String> titles;
    private String title;
    /**
     * Read by the toggle listener: when true a click shows introLayout with the up arrow and sets
     * it false, and when false a click hides it with the down arrow and sets it true.
     */
    private boolean expanded = true;
    private LinearLayout introLayout;
    private ImageView introArrow;
    private LinearLayout introToggleLayout;
    private TextView introTitle;
    private TextView introTitleEx;
    private TextView introTitleExx;
    private TextView numText;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_share_class_detail);
        initHeader();
        setHeadTitle("生成海报");
        Intent intent = getIntent();
        courseId = intent.getStringExtra("courseId");
        type = intent.getStringExtra("type");
        // These extras must be read before the poster data arrives, because loadSuccess passes
        // type and courseId to the adapter and repeats title for every page.
        title = intent.getStringExtra("title");
        //初始化控件
        initViews();
        //初始化viewpager
        initPosterPager();
        //获取屏幕宽高
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // The listener must be set before both requests so that the responses for tags 171 and 213
        // reach loadSuccess.
        viewModel.setUiListener(this);
        // The dialog is dismissed when tag 171 delivers a ChapterSharePosterInfoBean or fails.
        showLoadingDialog(SharePosterClassDetailActivity.this);
        viewModel.getChapterSharePoster();
        viewModel.getSharePosterRemark(ECApplication.getInstance().getToken());
        registerWxApp();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_invite);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.share_to_wechat_circle);
        savePicLayout = (LinearLayout) findViewById(R.id.linear_savepic);
        posterLayout = (LinearLayout) findViewById(R.id.ll_view);
        introArrow = (ImageView) findViewById(R.id.iv_share_introduce);
        introLayout = (LinearLayout) findViewById(R.id.ll_share_introduce);
        introToggleLayout = (LinearLayout) findViewById(R.id.ll_share_introduce_total);
        introTitle = (TextView) findViewById(R.id.tv_title_introce);
        introTitleEx = (TextView) findViewById(R.id.tv_title_introce_ex);
        introTitleExx = (TextView) findViewById(R.id.tv_title_introce_exx);
        numText = (TextView) findViewById(R.id.tv_num);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        // The text goes through Html.fromHtml so the font color spans render the reward terms in
        // the highlight color.
        introTitle.setText(Html.fromHtml("① 邀请新用户注册并购买脱口秀年卡会员，邀请者会员期限可<font color='#f95119'> 延长15天</font>，新用户<font color='#f95119'>30天</font>内购买邀请者可获得奖励，超过<font color='#f95119'>30天</font>购买邀请者无任何奖励；"));
        introTitleEx.setText(Html.fromHtml("② 邀请近<font color='#f95119'>30天</font>未使用App听课的老用户购买脱口秀年卡会员，邀请者会员期可<font color='#f95119'> 延长15天</font>；"));
        introTitleExx.setText(Html.fromHtml("③ 邀请奖励不设上限，多邀多得。"));
        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWechat(1);
            }
        });
        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareToWechat(2);
            }
        });
        savePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //保存图片到本地
                Bitmap bitmap = getPosterBitmap();
                if (bitmap != null) {
                    StorageUtils.saveImageToGallery(SharePosterClassDetailActivity.this, "", bitmap);
                } else {
                    ToastUtils.show("保存图片失败，请重试");
                }
            }
        });
        introToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (expanded) {
                    introLayout.setVisibility(View.VISIBLE);
                    introArrow.setImageResource(R.mipmap.share_arrow_up);
                    expanded = false;
                } else {
                    introLayout.setVisibility(View.GONE);
                    introArrow.setImageResource(R.mipmap.share_arrow_down);
                    expanded = true;
                }
            }
        });
    }

    private void initPosterPager() {
        //显示海报使用说明
        NewbieGuide.with(this)
                    .setLabel("sharetips1")
                    .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.share_tips))
                    .show();
        //存放海报的LIST
        views = new ArrayList<>();
        // The lists start empty and no adapter is set here, so the pager shows nothing until tag
        // 171 succeeds.
        imageUrls = new ArrayList<>();
        titles = new ArrayList<>();
        // Keeps up to three pages on each side alive, and the negative margin draws adjacent pages
        // 40dp into the current page's space.
        viewPager.setPageTransformer(true,new PageTransformer());
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(-DensityUtils.dp2px(40.0F));
    }


    //分享到微信
    private void shareToWechat(int type) {
        //获取海报图片
        Bitmap bitmap = getPosterBitmap();

        //初始化图片
        WXImageObject imgObj = new WXImageObject(bitmap);

        //设置分享的消息模式
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        //设置分享的场景
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        if (type == 1) {
            //设置发送到会话
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            //设置发送到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        //调用微信接口发送
        getWxApi().sendReq(req);
    }

    /**
     * 生成带时间戳的唯一事务标识
     */
    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the prefix, so "img" at millisecond count
        // 12345 gives "img12345", and a null prefix gives only "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * 将海报布局绘制为bitmap
     */
    private Bitmap getPosterBitmap() {
        Bitmap bitmap = drawViewToBitmap(posterLayout);
        posterLayout.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 将控件转换成bitmap图片
     */
    private Bitmap drawViewToBitmap(View view) {
        // The bitmap takes the view's current laid-out size at 4 bytes per pixel, and the white
        // fill makes transparent areas come out white; a view with zero width or height makes
        // createBitmap throw.
        Bitmap returnBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnBitmap;
    }

    /**
     * Creates and registers an API instance only when wxApi is null; otherwise it returns the
     * instance set at construction or by registerWxApp.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
            wxApi.registerApp("YOUR_WX_APP_ID");
        }
        return wxApi;
    }

    private void registerWxApp() {
        // Passing true as the third argument asks the SDK to check the app signature; the receiver
        // below reuses this same instance.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // Registers the app again each time WeChat sends its refresh broadcast, until this screen
        // is destroyed.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WX_APP_ID");
            }
        };
        // The receiver is registered at runtime, so it only receives the refresh broadcast between
        // onCreate and onDestroy.
        registerReceiver(broadcastReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in registerWxApp so the receiver does not outlive
        // the activity.
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void loadSuccess(int tag, Object result) {
        switch (tag) {
            case 171:
                // The dialog is dismissed only when the result has the expected type; any other
                // result type leaves it showing.
                if (result instanceof ChapterSharePosterInfoBean) {
                    dismissLoadingDialog();
                    ChapterSharePosterInfoBean infoBean = (ChapterSharePosterInfoBean) result;
                    // A nonzero error code leaves the pager without an adapter and shows no
                    // message.
                    if (infoBean.getErrCode() == 0) {
                        List<ChapterSharePosterInfoBean.DataBean> list = infoBean.getData();
                            String url;
                            // For example, three returned items give three image URLs, three
                            // copies of the intent title and three inflated poster views, so the
                            // adapter gets three pages.
                            for (int i = 0; i < list.size(); i++) {
                                url = list.get(i).getImageUrl();
                                imageUrls.add(url);
                                titles.add(title);
                                views.add(View.inflate(SharePosterClassDetailActivity.this, R.layout.layout_share_class_detail_poster, null));
                            }
                            // A new adapter is built from the filled lists and replaces any
                            // earlier one.
                            posterAdapter = new CoursePosterPagerAdapter(SharePosterClassDetailActivity.this, views, imageUrls, titles, type, courseId);
                            viewPager.setAdapter(posterAdapter);
                    }
                }
                break;
            case 213:
                // The result is cast without a type check, unlike the tag 171 branch.
                SharePosterRemarkBean bean = (SharePosterRemarkBean) result;
                if (bean.getData() != null) {
                    numText.setText(bean.getData().getInvitationCountStr() + " ");
                    remarkText.setText(bean.getData().getInvitationRemark());
                }
                break;
        }
    }

    @Override
    public void loadFailure(int tag, String res) {
        // Only a failed poster request dismisses the dialog; a failed remark request is ignored.
        if (tag == 171) {
            dismissLoadingDialog();
        }
    }
}
