/*
 * Shows the user's year report as a ViewPager2 of fragments built from one
 * YearReportBean.DataBean, with a pulsing arrow, a fading page transformer and a page counter. The
 * report is requested with the user id from onCreate. The type 280 reply fills fragments with
 * home, one and two pages, optional three and four pages, then five, six and seven, so
 * getReportPage has to map pager positions back to report pages 0 to 7 when three or four is
 * missing. The page change callback and the share button both use that mapping, and the share
 * popup sends the chosen image to WeChat or saves it. CodeEvent posts jump to the first report
 * page or open sharing, and onDestroy stops the animation and posts ResumeEvent.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;
import com.gardario.haofangfa.talkshow.event.CodeEvent;
import com.gardario.haofangfa.talkshow.eventbusbean.ResumeEvent;
import com.gardario.haofangfa.talkshow.listener.ImageTranslateListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportFiveFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportFourFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportHomeFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportOneFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportSevenFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportSixFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportThreeFragment;
import com.gardario.haofangfa.talkshow.view.fragment.YearReportTwoFragment;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 年度报告
 *
 * */
public class YearReportActivity extends BaseActivity<TalkMemberViewModel> implements SimpleLoadListener {
    private ViewPager2 viewPager;
    /**布局中所有的碎片*/
    private List<Fragment> fragments;
    private ReportPagerAdapter pagerAdapter;
    private RelativeLayout yearRootLayout;
    private ImageView shareButton;
    /**向下箭头制图*/
    private ImageView scrollDownIcon;
    private LinearLayout bottomLayout;
    private int initialPage = 0;
    /**
     * Report data, null until the type 280 reply arrives; getReportPage and showSharePopup check
     * it.
     */
    private YearReportBean.DataBean bean;
    private TextView pageNumText;
    /**
     * Kept so onDestroy can cancel the endlessly repeating pulse.
     */
    private AnimatorSet mPulseAnimator;
    private int screenHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_year_report);
        initHeader();

        requestYearReport();

        // loadSuccess appends to fragments and notifies pagerAdapter, and both are created in
        // initPager.
        initPager();
        doNothing();
        viewModel.setUiListener(this);
        // Registered for CodeEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initPager() {
        viewPager = (ViewPager2) findViewById(R.id.viewpager);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        yearRootLayout = (RelativeLayout) findViewById(R.id.rl_year);
        scrollDownIcon = (ImageView) findViewById(R.id.iv_down);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_year_bottom);
        pageNumText = (TextView) findViewById(R.id.tv_num);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenHeight = dm.heightPixels;
        // The arrow scales from 1 to 1.2 and back over 2000 ms. A repeat count of -1 repeats it
        // without end until onDestroy cancels it.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(scrollDownIcon, "scaleX", 1f, 1.2f,1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(scrollDownIcon, "scaleY", 1f, 1.2f,1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.setDuration(2000);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        animatorSet.start();
        mPulseAnimator = animatorSet;
        fragments = new ArrayList<>();
        pagerAdapter = new ReportPagerAdapter(this);
        // Keeps up to 6 pages on each side of the current one created.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // 控制透明度
                if (position < -1f || position > 1f) {
                    page.setAlpha(0f);
                } else {
                    // Alpha falls twice as fast as the offset: 0 gives 1, 0.25 gives 0.5, and a
                    // page half a width off centre reaches 0.
                    page.setAlpha(1f - Math.abs(position) * 2);
                }
            }
        });

        // Null when reflection fails, and in that case no parallax listener is added.
        RecyclerView recyclerView = findRecyclerView(viewPager);
        // 添加滚动监听
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The pager position indexes fragments directly, without getReportPage,
                    // because fragments holds only the pages that were built.
                    int currentItem = viewPager.getCurrentItem();
                    // 获取当前显示的 Fragment
                    Fragment fragment = getFragmentAt(currentItem);
                    // Only fragments implementing ImageTranslateListener receive the offset, e.g.
                    // a dy of 10 pixels moves the image by -6.
                    if (fragment != null && fragment instanceof ImageTranslateListener) {
                        // 调用 Fragment 的图片平移方法（dy 为垂直滚动距离，即上下滑动距离）
                        ((ImageTranslateListener) fragment).translateImageView(-dy * 0.6f); // -dy 抵消滑动方向（向下滑 dy>0 时，向上平移 -dy）
                    }
                }
            });
        }

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The position is mapped to its report page first. Report pages 0 and 7 hide the
                // bottom bar; the rest show "page/7", e.g. 3 shows "3/7". Share icons exist only
                // for 1 to 6, so 0 and 7 keep whichever icon was set last.
                position = getReportPage(position);
                if (position == 0 || position == 7) {
                    bottomLayout.setVisibility(View.GONE);
                }else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    pageNumText.setText(position + "/" + 7);
                }
                if (position == 1){
                    shareButton.setImageResource(R.mipmap.year_report_one_share);
                }else if (position == 2){
                    shareButton.setImageResource(R.mipmap.year_report_two_share);
                }else if (position == 3){
                    shareButton.setImageResource(R.mipmap.year_report_three_share);
                }else if (position == 4){
                    shareButton.setImageResource(R.mipmap.year_report_four_share);
                }else if (position == 5){
                    shareButton.setImageResource(R.mipmap.year_report_five_share);
                }else if (position == 6){
                    shareButton.setImageResource(R.mipmap.year_report_six_share);
                }
                KeyboardUtils.hideKeyboard(YearReportActivity.this);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });
    }

    private void showSharePopup(){
        // Does nothing until report data has loaded; the popup receives the report page of the
        // page on screen.
        if (bean != null){
            int currentItem = getReportPage(viewPager.getCurrentItem());
            new SharePopup(this, currentItem,bean,new SharePopup.ShareChoiceListener() {
                @Override
                public void onShare(int choice, Bitmap bitmap) {
                    // Choices 1 and 2 share to a WeChat chat or the timeline through shareImage.
                    // Choice 4 saves the bitmap, or shows a failure toast when it is null, and
                    // other choices do nothing.
                    if (choice == 1) {
                        shareImage(1, bitmap);
                    } else if (choice == 2) {
                        shareImage(2, bitmap);
                    } else if (choice == 4) {
                        if (bitmap != null) {
                            StorageUtils.saveImageWithPermission(YearReportActivity.this,"",bitmap);
                        } else {
                            ToastUtils.show("保存图片失败，请重试");
                        }
                    }
                }
            }).show(R.layout.activity_year_report);
        }
    }

    /**
     * Maps a pager position to its report page, 0 to 7, by stepping over missing three and four
     * pages. With three missing but four present, position 3 becomes 4; with both missing, 3
     * becomes 5 and the last position, 5, becomes 7. Without data the position is returned
     * unchanged.
     */
    private int getReportPage(int position) {
        if (bean != null && position >= 3) {
            if (bean.getThree() == null) position++;
            if (position >= 4 && bean.getFour() == null) position++;
        }
        return position;
    }

    /**
     * Returns null with an error log for positions outside fragments, e.g. while the list is still
     * empty before data arrives.
     */
    private Fragment getFragmentAt(int position) {
        if (position < 0 || position >= fragments.size()) {
            LogUtils2.error("无效的Fragment位置：" + position);
            return null;
        }
        return fragments.get(position);
    }

    /**
     * 通过反射从 ViewPager2 中获取内部的 RecyclerView
     */
    private RecyclerView findRecyclerView(ViewPager2 viewPager) {
        // Reads ViewPager2's declared field "d" and casts it to RecyclerView. A missing or
        // inaccessible field is logged and yields null.
        try {
            // 反射获取 ViewPager2 的内部 RecyclerView
            Field recyclerViewField = ViewPager2.class.getDeclaredField("d");
            recyclerViewField.setAccessible(true);
            return (RecyclerView) recyclerViewField.get(viewPager);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            LogUtils2.error("获取ViewPager2内部RecyclerView失败：" + e.getMessage());
            return null;
        }
    }

    /**
     * Creates pages from the fragments list by position, and the count follows the list, so
     * calling notifyDataSetChanged after filling it makes the pages appear.
     */
    class ReportPagerAdapter extends FragmentStateAdapter{
        public ReportPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }

        @NonNull
        @Override
        public Fragment createFragment(int i) {
            return fragments.get(i);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }
    }

    /**
     * 年度报告数据请求
     * */
    private void requestYearReport(){
        // The report is requested for the user id held by UserStore.
        viewModel.getYearReport(UserStore.getInstance().getUserId());
    }


    private void shareImage(int type,Bitmap bitmap){
        // Wraps the bitmap in a WeChat image message and sends it through the API held by
        // SplashActivity.getInstance(). Type 1 goes to a chat session and any other type goes to
        // the timeline.
        WXImageObject imgObj = new WXImageObject(bitmap);
        //创建WXMediaMessage 并赋值
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransactionId("img");
        req.message = msg;
        if (type == 1){
            req.scene = SendMessageToWX.Req.WXSceneSession; //分享给微信好友
        }else {//分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SplashActivity.getInstance().getWxApi().sendReq(req);
    }

    private String buildTransactionId(String type) {
        // Puts the type in front of the current milliseconds, e.g. "img" followed by the time; a
        // null type gives the time alone.
        return ((type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis());
    }

    @Override
    public void loadSuccess(int type, Object data) {
        // Only type 280 carrying a YearReportBean is handled, and yearRootLayout is hidden once
        // that data arrives.
        if (type == 280){
            if (data instanceof YearReportBean){
                bean = ((YearReportBean) data).getData();
                // Fragment order must match getReportPage. Three and four are added only when
                // their data is non-null, which gives 6 to 8 pages.
                YearReportHomeFragment homeFragment = new YearReportHomeFragment(bean);
                fragments.add(homeFragment);
                yearRootLayout.setVisibility(View.GONE);
                fragments.add(new YearReportOneFragment(bean,1));
                YearReportTwoFragment twoFragment = new YearReportTwoFragment(bean);
                fragments.add(twoFragment);
                if (bean.getThree() != null){
                    YearReportThreeFragment threeFragment = new YearReportThreeFragment(bean);
                    fragments.add(threeFragment);
                }
                if (bean.getFour() != null){
                    YearReportFourFragment fourFragment = new YearReportFourFragment(bean);
                    fragments.add(fourFragment);
                }
                YearReportFiveFragment fiveFragment = new YearReportFiveFragment(bean);
                fragments.add(fiveFragment);
                YearReportSixFragment sixFragment = new YearReportSixFragment(bean);
                fragments.add(sixFragment);
                YearReportSevenFragment sevenFragment = new YearReportSevenFragment(bean);
                fragments.add(sevenFragment);

                if (pagerAdapter != null){
                    pagerAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A failure changes nothing on screen, so yearRootLayout is hidden only by loadSuccess.
     */
    @Override
    public void loadFailure(int type, String message) {

    }

    private void doNothing(){

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void show(CodeEvent codeEvent){
        // Code 0 moves to pager position 1, the first page after home, and code 7 opens the share
        // popup; other codes are only logged.
        if (codeEvent != null){
            LogUtils2.info("bean = " + codeEvent.getCode());
            if (codeEvent.getCode() == 0){
                viewPager.setCurrentItem(1);
            }else if (codeEvent.getCode() == 7){
                showSharePopup();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the endless pulse, and ResumeEvent is posted before this activity
        // unregisters.
        mPulseAnimator.cancel();
        EventBus.getDefault().post(new ResumeEvent());
        EventBus.getDefault().unregister(this);
    }
}
