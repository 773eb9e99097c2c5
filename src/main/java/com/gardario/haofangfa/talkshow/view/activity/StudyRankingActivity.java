/*
 * Shows the signed-in user's study ranking in two tabs: total study time over seven days and
 * consecutive study days. Each tab's fragment reports the user's own entry through a callback, and
 * the activity keeps both reports in fields. Selecting a tab fills the header summary and the
 * hidden share card from the stored data for that tab. The share overlay then draws the share card
 * into a bitmap, which is sent to WeChat chat, sent to WeChat Moments or saved to storage. The
 * seven-day data is drawn as soon as it arrives, but the consecutive-days data is only drawn when
 * its tab is selected.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.StudyRankingBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.ContinuStudayRankFragment;
import com.gardario.haofangfa.talkshow.view.fragment.SevenStudayRankFragment;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the user's own ranking from SevenStudayRankFragment through CallBackValueSeven and from
 * ContinuStudayRankFragment through CallBackValue, and shows it in the header above the pager and
 * on the share card.
 */
public class StudyRankingActivity extends BaseActivity<TaskViewModel> implements View.OnClickListener, SimpleLoadListener, ContinuStudayRankFragment.CallBackValue, SevenStudayRankFragment.CallBackValueSeven {
    private TextView shareButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private List<Fragment> tabFragments;
    private TabFragmentAdapter pagerAdapter;

    //头布局
    private TextView positionText;
    private TextView hourText;
    private TextView minuteText;
    private TextView goOnText;
    /**
     * Holds the label text from the layout, captured in initViews, so the seven-day tab can
     * restore it after the consecutive tab has replaced it with "连续学习".
     */
    private CharSequence goOnDefaultText;
    private TextView minuteUnitText;

    /**
     * Each of these four fields is null until its fragment calls back. A null MyRankingBean is
     * shown as "未上榜", and the matching ShareImgRanking then supplies the total shown on the share
     * card.
     */
    private StudyRankingBean.MyRankingBean weekRankingBean;
    private StudyRankingBean.MyRankingBean continuousRankingBean;
    private StudyRankingBean.ShareImgRanking weekShareRanking;
    private StudyRankingBean.ShareImgRanking continuousShareRanking;

    //分享
    private LinearLayout totalShareLayout;
    private LinearLayout rankShareLayout;
    private RoundedImageView avatarImage;
    private TextView nameText;
    private TextView timeText;
    private ImageView shareCrownImage;
    private ImageView codeImage;
    private TextView typeText;
    private TextView rankText;
    private ImageView crownImage;


    private LinearLayout wechatFriendLayout;
    private LinearLayout wechatCircleLayout;
    private LinearLayout savePicLayout;
    private TextView wechatCancelText;

    private String defaultTitle = ApiUrls.h5HostUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_ranking);
        pageName = "排行榜";
        initHeader();
        showCall();
        setHeadTitle("排行榜");
        viewModel.setUiListener(this);

        // initViews must run before initTabs, because the tab listener and the styling loop in
        // initTabs write into the views it finds.
        initViews();
        initTabs();
    }

    private void initViews() {
        shareButton = findViewById(R.id.head_title_Collection);
        tabLayout = findViewById(R.id.tb_studay_ranking);
        viewPager = findViewById(R.id.viewpage_studay_ranking);
        shareButton.setVisibility(View.GONE);
        shareButton.setBackgroundResource(R.mipmap.share_icon);

        //头布局
        View headView = findViewById(R.id.tv_rank_number);
        // INVISIBLE rather than GONE, so these header views keep their space in the layout.
        headView.setVisibility(View.INVISIBLE);
        View follow = findViewById(R.id.ll_rank_love);
        follow.setVisibility(View.INVISIBLE);

        RoundedImageView icon = findViewById(R.id.icon_studay_rank);
        TextView tvName = findViewById(R.id.tv_rank_name);
        positionText = findViewById(R.id.tv_rank_posi);
        hourText = findViewById(R.id.tv_rank_hour);
        minuteText = findViewById(R.id.tv_rank_minu);
        goOnText = findViewById(R.id.tv_rank_goon);
        goOnDefaultText = goOnText.getText();
        minuteUnitText = findViewById(R.id.tv_rank_minu_ex);

        //分享布局
        totalShareLayout = findViewById(R.id.ll_total_share);
        rankShareLayout = findViewById(R.id.ll_rank_share);
        nameText = findViewById(R.id.tv_name);
        timeText = findViewById(R.id.tv_time);
        typeText = findViewById(R.id.tv_typ);
        rankText = findViewById(R.id.tv_rank);
        codeImage = findViewById(R.id.iv_code);
        avatarImage = findViewById(R.id.iv_icon);
        shareCrownImage = findViewById(R.id.iv_share_crown);
        crownImage = findViewById(R.id.iv_crown);

        wechatFriendLayout = findViewById(R.id.share_to_wechat_friend);
        wechatCircleLayout = findViewById(R.id.share_to_wechat_circle);
        savePicLayout = findViewById(R.id.linear_savepic);
        wechatCancelText = findViewById(R.id.share_to_wechat_cancel);


        // Assumes a logged-in user, because the login bean and member entity are used without
        // checks. The same avatar and nickname go to the header and to the share card.
        ImageLoader2.loadUserLogo(this, UserStore.getInstance().getLoginBean().getMemberEntity().getHeadimage(), icon);
        tvName.setText("" + UserStore.getInstance().getNickname());
        nameText.setText("" + UserStore.getInstance().getNickname());
        ImageLoader2.loadUserLogo(this, UserStore.getInstance().getLoginBean().getMemberEntity().getHeadimage(), avatarImage);
        SettingsUtils.applyStatusBar(this);
        //默认展示七日时长
        positionText.setVisibility(View.VISIBLE);

        // Opening the share overlay only makes it visible. The card content has already been set
        // by the last tab selection or callback.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalShareLayout.setVisibility(View.VISIBLE);
            }
        });

        wechatCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                totalShareLayout.setVisibility(View.INVISIBLE);
            }
        });

        wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flag 1 sends to a WeChat chat and 2 to Moments. The overlay is hidden after the
                // request is handed off.
                shareToWeChat(1);
                totalShareLayout.setVisibility(View.INVISIBLE);
            }
        });

        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(2);
                totalShareLayout.setVisibility(View.INVISIBLE);
            }
        });

        savePicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Draws the share card and saves the image through StorageUtils, which takes care
                // of the storage permission request.
                Bitmap bitmap = getShareBitmap();
                if (bitmap != null) {
                    StorageUtils.saveImageWithPermission(StudyRankingActivity.this, "", bitmap);
                } else {
                    ToastUtils.showToast("保存图片失败，请重试");
                }
            }
        });

    }

    private void initTabs() {
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        tabTitles.add("七日时长排行榜");
        tabTitles.add("连续学习榜单");
        tabFragments.add(new SevenStudayRankFragment());
        tabFragments.add(new ContinuStudayRankFragment());
        pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        // A limit equal to the page count keeps both fragments alive, so neither is destroyed
        // while the other tab is shown.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setupWithViewPager(viewPager);
        // The tab is selected before the listener below is added, so onTabSelected does not run
        // for the first tab. Its header comes from SendMessageValueSeven instead, and the styling
        // loop at the end gives tab 0 its selected look.
        tabLayout.getTabAt(0).select();
        //添加分割线
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(DensityUtils.dp2px( 15.0f));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(StudyRankingActivity.this,
                R.drawable.tablayout_divider_vertical));

        //给tab添加监听事件,显示内容
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Position 0 is the seven-day list and 1 the consecutive list, matching the order
                // in which tabTitles and tabFragments were filled.
                if (pos == 0) {
                    LogUtils2.debug("mstrValueSeven = " + weekRankingBean);
                    typeText.setText("七日时长");
                    // The user is not on the seven-day list, so the hour, minute and label views
                    // are hidden and "--" stands in for the unit.
                    if(weekRankingBean==null){
                        positionText.setText("未上榜");
                        hourText.setVisibility(View.GONE);
                        minuteText.setVisibility(View.GONE);
                        goOnText.setVisibility(View.GONE);
                        minuteUnitText.setText("--");

                        // Total study time is in minutes and is split into hours and the
                        // remainder. For example, 135 shows as 2 小时 15 分钟. weekShareRanking is
                        // null until the seven-day list has loaded.
                        String timeTitle = weekShareRanking == null ? "--" : "<font> <big> <big>"+(int)Math.floor(weekShareRanking.getTotalStudyTime()/60)+
                                "</big> </big> </font>小时<font> <big> <big>"+weekShareRanking.getTotalStudyTime() % 60+
                                "</big> </big> </font>分钟";
                        timeText.setText(Html.fromHtml(timeTitle));
                        String str = "<font> <big> <big>尚未上榜</big> </big> </font>";
                        rankText.setText(Html.fromHtml(str));
                    }else {
                        positionText.setText("第" + weekRankingBean.getRank() + "名");
                        hourText.setVisibility(View.VISIBLE);
                        minuteText.setVisibility(View.VISIBLE);
                        goOnText.setVisibility(View.VISIBLE);
                        goOnText.setText(goOnDefaultText);
                        // Math.floor on the minute total gives whole hours and % 60 gives the
                        // minutes left over, so 59 minutes shows as 0 小时 59 分钟.
                        hourText.setText("" + (int)Math.floor(weekRankingBean.getTotalStudyTime() / 60));
                        minuteText.setText("" + weekRankingBean.getTotalStudyTime() % 60);
                        minuteUnitText.setText("分");

                        String timeTitle = "<font> <big> <big>"+(int)Math.floor(weekRankingBean.getTotalStudyTime()/60)+
                                "</big> </big> </font>小时<font> <big> <big>"+weekRankingBean.getTotalStudyTime() % 60+
                                "</big> </big> </font>分钟";
                        timeText.setText(Html.fromHtml(timeTitle));
                        String str = "第<font color='#F6810F'> <big> <big>" + weekRankingBean.getRank() + "</big> </big> </font>名";
                        rankText.setText(Html.fromHtml(str));
                    }
                } else if (pos == 1) {
                    LogUtils2.debug("mstrValue = " + continuousRankingBean);
                    typeText.setText("连续学习");
                    // For the consecutive list, getTotalStudyTime is a count of days, not minutes,
                    // so it is shown without any hour split.
                    if(continuousRankingBean==null){
                        positionText.setText("未上榜");
                        hourText.setVisibility(View.GONE);
                        minuteText.setVisibility(View.GONE);
                        goOnText.setVisibility(View.GONE);
                        minuteUnitText.setText("--");

                        String timeTitle = "连续学习<font> <big> <big>"+(continuousShareRanking == null ? "--" : continuousShareRanking.getTotalStudyTime())+
                                "</big> </big> </font>天";
                        timeText.setText(Html.fromHtml(timeTitle));
                        String str = "<font> <big> <big>尚未上榜</big> </big> </font>";
                        rankText.setText(Html.fromHtml(str));
                    }else {
                        positionText.setText("第" + continuousRankingBean.getRank() + "名");
                        // The hour field stays hidden here. The minute field shows the day count
                        // and its unit label shows "天".
                        hourText.setVisibility(View.GONE);
                        minuteText.setVisibility(View.VISIBLE);
                        goOnText.setVisibility(View.VISIBLE);
                        goOnText.setText("连续学习");
                        minuteText.setText("" + continuousRankingBean.getTotalStudyTime());
                        minuteUnitText.setText("天");

                        String timeTitle = "连续学习<font> <big> <big>"+continuousRankingBean.getTotalStudyTime()+
                                "</big> </big> </font>天";
                        timeText.setText(Html.fromHtml(timeTitle));
                        String str = "第<font color='#F6810F'> <big> <big>" + continuousRankingBean.getRank() + "</big> </big> </font>名";
                        rankText.setText(Html.fromHtml(str));
                    }
                }
                // Keeps the pager on the same page when the user taps a tab instead of swiping.
                viewPager.setCurrentItem(tab.getPosition());
                //绑定新view的属性，更改tab背景
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_text);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
                ((LinearLayout) tab.getCustomView().findViewById(R.id.ll_tab_bg)).setBackgroundResource(R.drawable.bg_gradient_circle_4bb1fe);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.custom_tab_text);
                }
                ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.color_333333));
                ((LinearLayout) tab.getCustomView().findViewById(R.id.ll_tab_bg)).setBackgroundResource(R.drawable.bg_white_round_60);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Replaces each tab's view with the inflated custom_tab_text layout, then gives tab 0 the
        // selected style and the others the plain style, because no select event was delivered for
        // the first tab.
        for (int i = 0; i < tabTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                //设置自定义view
                tab.setCustomView(getTabView(i));
            }
            if (i == 0) {
                //第一个tab显示的效果
                ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.white));
                ((LinearLayout) tab.getCustomView().findViewById(R.id.ll_tab_bg)).setBackgroundResource(R.drawable.bg_gradient_circle_4bb1fe);
            } else {
                //其他的选项tab
                ((TextView) tab.getCustomView().findViewById(R.id.tv_title)).setTextColor(getResources().getColor(R.color.color_333333));
                ((LinearLayout) tab.getCustomView().findViewById(R.id.ll_tab_bg)).setBackgroundResource(R.drawable.bg_white_round_60);
            }
        }
    }

    /**
     * 给tab设置布局
     */
    public View getTabView(int pos) {
        // Inflated with no parent. tv_title gets the title at the same index in tabTitles, so pos
        // must be less than its size.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_text, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_title);
        tv.setText(tabTitles.get(pos));
        return view;
    }


    @Override
    public void loadSuccess(int code, Object object) {
    }

    @Override
    public void loadFailure(int code, String msg) {

    }

    @Override
    public void SendMessageValueSeven(StudyRankingBean.MyRankingBean myRankingBean, StudyRankingBean.ShareImgRanking shareImgRanking) {
        weekRankingBean = myRankingBean;
        weekShareRanking = shareImgRanking;
        if(myRankingBean==null){
            positionText.setText("未上榜");
            hourText.setVisibility(View.GONE);
            minuteText.setVisibility(View.GONE);
            goOnText.setVisibility(View.GONE);
            minuteUnitText.setText("--");

            // Same minute split as in onTabSelected. weekShareRanking must be non-null whenever
            // myRankingBean is null.
            String timeTitle = "<font> <big> <big>"+(int)Math.floor(weekShareRanking.getTotalStudyTime()/60)+
                    "</big> </big> </font>小时<font> <big> <big>"+weekShareRanking.getTotalStudyTime() % 60+
                    "</big> </big> </font>分钟";
            timeText.setText(Html.fromHtml(timeTitle));
            String str = "<font> <big> <big>尚未上榜</big> </big> </font>";
            rankText.setText(Html.fromHtml(str));
        }else {
            positionText.setText("第" + weekRankingBean.getRank() + "名");
            hourText.setVisibility(View.VISIBLE);
            minuteText.setVisibility(View.VISIBLE);
            goOnText.setVisibility(View.VISIBLE);
            hourText.setText("" + (int)Math.floor(weekRankingBean.getTotalStudyTime() / 60));
            minuteText.setText("" + weekRankingBean.getTotalStudyTime() % 60);
            minuteUnitText.setText("分");

            String timeTitle = "<font> <big> <big>"+(int)Math.floor(weekRankingBean.getTotalStudyTime()/60)+
                    "</big> </big> </font>小时<font> <big> <big>"+weekRankingBean.getTotalStudyTime() % 60+
                    "</big> </big> </font>分钟";
            timeText.setText(Html.fromHtml(timeTitle));
            String str = "第<font color='#F6810F'> <big> <big>" + weekRankingBean.getRank() + "</big> </big> </font>名";
            rankText.setText(Html.fromHtml(str));
        }

    }

    @Override
    public void SendMessageValue(StudyRankingBean.MyRankingBean myRankingBean, StudyRankingBean.ShareImgRanking shareImgRanking) {
        continuousRankingBean = myRankingBean;
        continuousShareRanking = shareImgRanking;
    }


    private void shareToWeChat(int flag) {
        // The image is the share card as it looks at this moment, so it shows whichever tab was
        // filled in last.
        Bitmap bit = getShareBitmap();

        WXImageObject imgobj = new WXImageObject(bit);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgobj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        // Any flag other than 1 goes to Moments.
        if (flag == 1) {//微信好友
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {//微信朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        // Uses the WeChat API object kept by the SplashActivity instance, so that instance must
        // exist when sharing.
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String buildTransaction(final String type) {
        // With "img" the id is "img" followed by the current time in milliseconds, and with null
        // it is the time alone. The transaction id changes with each request.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }

    private Bitmap getShareBitmap() {
        // Draws rankShareLayout into a new bitmap. The bitmap does not depend on the drawing
        // cache.
        Bitmap bitmap = captureLayout(rankShareLayout);
        rankShareLayout.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap captureLayout(LinearLayout view) {
        // The height is the sum of the children's measured heights. For example, children 200 and
        // 300 pixels tall give 500, and padding, margins and dividers are not counted.
        int h = 0;
        for (int i = 0; i < view.getChildCount(); i++) {
            h += view.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);

        // draw renders the layout and its children into the canvas with their current text and
        // images.
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {

    }
}
