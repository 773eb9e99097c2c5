/*
 * Shows a pager of invitation posters built from an integer list and a URL passed in the launching
 * intent, and shows invitation count and remark text fetched through the view model. onCreate
 * binds views and click listeners first, then reads the extras, registers this screen as the view
 * model's UI listener before requesting the remark, and builds the pager last. Each share or save
 * action renders posterLayout into a new bitmap at its current size and either sends it through
 * the WeChat API held by SplashActivity or writes it to the gallery.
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

import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.QrPagerAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.PageTransformer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.List;

public class SharePosterActivityActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private ViewPager viewPager;
    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout savePicLayout;
    private LinearLayout posterLayout;
    private QrPagerAdapter adapter;
    /**
     * Integers read from the "view" extra and handed to QrPagerAdapter together with url; the
     * pager gets an adapter only when this list is non-null.
     */
    private List<Integer> viewList;
    private String url;
    private TextView introTitle;
    private TextView introTitleEx;
    private TextView introTitleExx;
    private LinearLayout introLayout;
    private ImageView introArrow;
    private LinearLayout introToggleLayout;
    /**
     * Read by the toggle listener: when true a click shows introLayout with the up arrow and sets
     * it false, and when false a click hides it with the down arrow and sets it true.
     */
    private boolean introExpanded = true;
    private TextView numText;
    private TextView remarkText;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_share_activity);
        initHeader();
        initViews();
        String title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        viewList = getIntent().getIntegerArrayListExtra("view");
        LogUtils2.log("SharePosterActivityActivity viewList = " + viewList.size());
        setHeadTitle(title);
        // The listener must be set before the request so that the remark response reaches
        // loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getSharePosterRemark(ECApplication.getInstance().getToken());
        initViewPager();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_invite);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.share_to_wechat_circle);
        savePicLayout = (LinearLayout) findViewById(R.id.linear_savepic);
        posterLayout = (LinearLayout) findViewById(R.id.ll_view);
        introTitle = (TextView) findViewById(R.id.tv_title_introce);
        introTitleEx = (TextView) findViewById(R.id.tv_title_introce_ex);
        introTitleExx = (TextView) findViewById(R.id.tv_title_introce_exx);
        introArrow = (ImageView) findViewById(R.id.iv_share_introduce);
        introLayout = (LinearLayout) findViewById(R.id.ll_share_introduce);
        introToggleLayout = (LinearLayout) findViewById(R.id.ll_title_introce_total);
        numText = (TextView) findViewById(R.id.tv_num);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        // The text goes through Html.fromHtml so the font color spans render the reward terms in
        // the highlight color instead of as raw tags.
        introTitle.setText(Html.fromHtml("① 邀请新用户注册并购买脱口秀年卡会员，邀请者会员期限可<font color='#f95119'> 延长15天</font>，新用户<font color='#f95119'>30天</font>内购买邀请者可获得奖励，超过<font color='#f95119'>30天</font>购买邀请者无任何奖励；"));
        introTitleEx.setText(Html.fromHtml("② 邀请近<font color='#f95119'>30天</font>未使用App听课的老用户购买脱口秀年卡会员，邀请者会员期可<font color='#f95119'> 延长15天</font>；"));
        introTitleExx.setText(Html.fromHtml("③ 邀请奖励不设上限，多邀多得。"));
        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 selects the chat scene; any other value selects the timeline.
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
                    StorageUtils.saveImageToGallery(SharePosterActivityActivity.this, "", bitmap);
                } else {
                    ToastUtils.show("保存图片失败，请重试");
                }
            }
        });
        introToggleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introExpanded) {
                    introLayout.setVisibility(View.VISIBLE);
                    introArrow.setImageResource(R.mipmap.arrow_up);
                    introExpanded = false;
                } else {
                    introLayout.setVisibility(View.GONE);
                    introArrow.setImageResource(R.mipmap.mp3_arrow_down);
                    introExpanded = true;
                }
            }
        });
    }

    private void initViewPager() {
        if (viewList != null) {
            viewPager.setPageTransformer(true, new PageTransformer());
            // Keeps up to three pages on each side of the current one alive, and the negative
            // margin draws adjacent pages 40dp into the current page's space.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageMargin(-DensityUtils.dp2px(40.0F));
            adapter = new QrPagerAdapter(SharePosterActivityActivity.this, viewList, url);
            viewPager.setAdapter(adapter);
        }
    }

    /**
     * Builds an image message from the poster bitmap, tags it with a timestamped transaction id
     * and picks the scene from type before sending it through SplashActivity's API instance.
     */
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
        SplashActivity.getInstance().getWxApi().sendReq(req);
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
        // The bitmap takes the view's current laid-out size at 4 bytes per pixel, so a 1080 by
        // 1920 view needs about 8.3 MB; a view not yet laid out has a zero width or height, for
        // which createBitmap throws.
        Bitmap returnBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnBitmap);
        // Filling white first means transparent areas of the view come out white in the saved or
        // shared image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadSuccess(int tag, Object result) {
        // Tag 213 is the remark request made in onCreate; results for any other tag are ignored.
        switch (tag) {
            case 213:
                SharePosterRemarkBean bean = (SharePosterRemarkBean) result;
                if (bean.getData() != null) {
                    // A space is appended after the count string before it is shown.
                    numText.setText(bean.getData().getInvitationCountStr() + " ");
                    remarkText.setText(bean.getData().getInvitationRemark());
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the count and remark views keep whatever the layout gives them.
     */
    @Override
    public void loadFailure(int tag, String res) {

    }
}
