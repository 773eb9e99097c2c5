/*
 * Builds a home screen: a filtered, cursor-paged chapter list with category and sort controls, a
 * banner, a recommendation card, a bottom playback bar over the shared AliPlayer, and data for the
 * home-screen widgets. Every request goes through mViewModel, and each result returns to
 * loadSuccess or loadFailure with an integer code that selects the branch filling its views. Click
 * handlers change shared filter fields, setTypeLoad adjusts the paging cursor, and loadData sends
 * all of them as the chapter query. onCreateView registers an EventBus subscriber and a broadcast
 * receiver, both released in onDestroy, which keep the bar and the list current.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.ChapterNowBuyKeyPackageBean;
import com.gardario.haofangfa.talkshow.bean.DouYinExchangeDataBean;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.LogoutBean;
import com.gardario.haofangfa.talkshow.bean.MemberClassGroupBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MyIntegralBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.TalkMemberClassCategoryBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.bean.TalkshowPopBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.eventbusbean.ResumeEvent;
import com.gardario.haofangfa.talkshow.listener.SafeClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.AdPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.VipExpiredPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.AppUtils;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.adapter.RecommendChapterAdapter;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxTwoWidgeProvider;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.FloatLayout;
import com.gardario.haofangfa.talkshow.widget.FlowLayoutManager;
import com.gardario.haofangfa.talkshow.widget.LimitScrollerView;
import com.gardario.haofangfa.talkshow.widget.MyCircleProgress;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the three listener interfaces itself: View.OnClickListener for the shared click
 * switch, SimpleLoadListener for view-model results, and StatusLayoutListener for retry taps from
 * the status views.
 */
public class HomeFragment extends BaseFragment<TalkMemberViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {


    private SmartRefreshLayout mRefreshLayout;
    private StatusLayoutManager statusLayoutManager;
    private RecyclerView mRecyclerView, mRecycleGroup, mRecycleMode, mRecycleLate;
    private LinearLayout mLlModelate, mLlModeLearnStaue, mLLArrowType, searchLayout, emptyLayout, mLlTalkshowPop, mLlHomeRecommendMore, mLlTalkshowPopSeven;
    private TextView mTvModeHot, mTvModeIsLearn, mTvModeLate, mTvModeLearn0, mTvModeLearn1, mTvModeLearn2, mTvName, mTvTime, mTvUpdateClassNum, mTvTalkshowSeven, mTvGo;
    private TextView mTvTalkshowPopNum, mTvTalkshowPopDes, mTvTalkshowPopNow, mTvTalkshowPopBuy, mTvRecommendTitle;
    private RoundedImageView ivLogo;
    private ImageView mIvSearch, mIvHistory, mIvOpenMember, mIvModeArrow, mIvOrder, mIvArrow, ivVip, mIvModeLate, mIvPopClose, ivDismis, ivHomeAi, ivHeadRess;
    private RoundedImageView roundedImageView;
    private CommonAdapter<MemberClassGroupBean.DataBean.VipChaptersBean> mAdapter;
    private CommonAdapter<TalkMemberClassCategoryBean.DataBean> mModeAdapter;
    private CommonAdapter<TalkShowHomeMemberBean.DataBean.ChapterEntityBean> mLateAdapter;
    private CommonAdapter<DouYinExchangeDataBean.DataBean.ListBean> mDouyinAdapter;
    private List<MemberClassGroupBean.DataBean.VipChaptersBean> mBeanList;
    private List<DouYinExchangeDataBean.DataBean.ListBean> douyinList;
    private List<TalkMemberClassCategoryBean.DataBean> mModeList;
    private List<TalkShowHomeMemberBean.DataBean.ChapterEntityBean> mLateList;
    private List<WidgeProviderLogBean> listWidge;
    private RoundedImageView mIvLeftPlayIcon;
    private ImageView mIvLeftGif, mIvLeft;
    private TextView tvTitle, tvDate;
    private LinearLayout layoutClick, mLlLeftGif;
    private RelativeLayout mRlPlay, mRlBottomLeft, layoutBottom, mRlMode, mRlDouyinExchange;
    private MemberClassGroupBean.DataBean.VipChaptersBean mBean;
    private FloatLayout mFlBottomLeft;
    private AdPopupWindow advertPopupWindow;
    private ConstraintLayout mClHomeRecommend;
    /**
     * selectOrder picks where a loaded page goes: 1 prepends to mBeanList and any other value
     * appends, and the shown paths only set 2. mOrder flips between 0 and 1 on the latest-sort
     * button, orderType is 0 for that sort and 1 for the hot sort, learnedType is the 0, 1 or 2
     * learned filter, and type is the paging mode set by setTypeLoad. mDuration comes from the
     * player's media info and shares its unit with the broadcast position.
     */
    private int selectOrder = 2, mOrder = 1, type = 0, orderType = 0, learnedType = 0, mDuration, playLogchapterId;
    /**
     * chapterCategoryId is "" for all categories or the selected category id as text. chapterId is
     * the paging cursor: the id of the last loaded chapter, or "" to start from the top.
     */
    private String mToken, chapterCategoryId = "", chapterId = "", groupChapterIds = "", mVideoPath, recentRecommendTitle;
    private RecommendChapterAdapter limitScrollAdapter;
    //轮播的组件类
    private LimitScrollerView limitScrollerView;
    private MyCircleProgress mIvProPlay;
    private ImageView mIvPlay, mIvClose;
    private View contentView;
    private Banner banner;
    /**
     * Index into mModeList of the selected category, which mModeAdapter highlights. Refresh paths
     * reset it to 0, the synthetic entry that the code 193 result puts first.
     */
    private int currentPosition = 0;
    /**
     * Set when the user closes the bottom bar. While it is true, setBottomGone schedules no
     * collapse. Tapping the floating icon clears it.
     */
    private boolean isDismiss = false;
    private FragmentBroadcastReceiver mFragmenteBroadcastReceiver;
    /**
     * Sent with each popup log: 1 after a click, 2 after a close.
     */
    private int adType = 1;
    private RecyclerView mRecycleDouyin;
    private LinearLayout mllModeTran;
    /**
     * Last position reported by limitScrollerView. The card click reads it as one-based, so 0
     * opens nothing.
     */
    private int recommendPos = 0;
    /**
     * True while the category strip is collapsed. The arrow passes it to showAndHiddle, which
     * expands on true and collapses on false.
     */
    private boolean flowFlag = true;
    private FrameLayout mFlTeacher;
    private RoundedImageView mRIvTeacherLogo;


    /**
     * Runs setup in a fixed order: views, status layout, listener, subscriptions, adapters, then
     * the first requests.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        initUI(contentView);
        initSearch();
        // Created before initData, which calls showLoading on it. The status views wrap
        // mRefreshLayout and report retry taps back through the StatusLayoutListener methods
        // below.
        statusLayoutManager = StatusLayoutHelper.create(mRefreshLayout, getActivity(), this);
        // Routes every view-model result to loadSuccess or loadFailure on this fragment.
        mViewModel.setUiListener(this);
        //注册订阅
        EventBus.getDefault().register(this);
        // listWidge must exist before a code 29 result reaches createdCourseBitmap, whose
        // callbacks add to it.
        listWidge = new ArrayList<>();
        // initData builds the lists and adapters that the following requests fill, so it runs
        // before them.
        initData();
        initRefreshLayout();
        loadData();
        //通知设置数据
        mFragmenteBroadcastReceiver = new FragmentBroadcastReceiver();
        // The receiver takes two actions: position updates that move the progress ring and the
        // time text, and update notices that reload the play record after a delay. It is
        // registered on the activity and removed in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("talkshow_to_fragment_info");
        intentFilter.addAction("talkshow_to_fragment_update");
        getActivity().registerReceiver(mFragmenteBroadcastReceiver, intentFilter);
        //版本更新获取接口
        mViewModel.getVersion();
        // With a stored token, the fragment also asks for page 1 of the play history, whose code
        // 29 result builds the widget items, and for the score, code 130. It rebuilds both widget
        // layouts at once.
        if (!TextUtils.isEmpty(UserStore.getInstance().getToken())) {
            mViewModel.getPlayLogListPager(1);
            mViewModel.getMyIntegral(ECApplication.getInstance().getToken());
            AppRouter.updateWidget(getActivity(), R.layout.akax_one_widget_layout, AkaxOneWidgeProvider.class);
            AppRouter.updateWidget(getActivity(), R.layout.akax_two_widget_layout, AkaxTwoWidgeProvider.class);
        }
        // Non-guests get the ad popup request, answered as code 67, and the regular open-member
        // image. Guests get the other image and fixed placeholder texts in the header.
        if (!KeyboardUtils.isGuest()) {
            mViewModel.loadAdPopupWindow(2, 1);
            mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show);
        } else {
            mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show_now);
            mTvName.setText("未登录");
            mTvTime.setText("领取3天会员畅听知识脱口秀");
        }
        return contentView;
    }

    /**
     * Sends every filter field as a string, and the chapter page returns as code 83. The expiry
     * panel request, code 342, is made only for non-guests.
     */
    private void loadData() {
        mViewModel.getMemberData("" + mOrder, "" + type, chapterCategoryId, chapterId, "" + selectOrder, groupChapterIds, "" + orderType, "" + learnedType);
        if (!KeyboardUtils.isGuest()) {
            mViewModel.getTalkShowPoPInfo();
        }
    }

    /**
     * The search box opens the same screen with the same argument as the search icon in onClick.
     * The open-member tap goes through SafeClickListener, and guests get the login prompt instead
     * of the opening page.
     */
    private void initSearch() {
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openSearch(getActivity(), 3);
            }
        });
        mIvOpenMember.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openTalkMemberOpening(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
    }

    /**
     * Requests the header sections, not the list: home data (code 82) and categories (code 193)
     * for everyone, and member info (code 87) and exchange data (code 362) only for non-guests.
     * Pull-to-refresh and loadDataReFresh call it after resetting the list.
     */
    private void initRefreshLayout() {
        if (mViewModel != null) {
            mViewModel.loadHomeMember(ECApplication.getInstance().getToken());
            mViewModel.getMemberCategory(ECApplication.getInstance().getToken());
            if (!KeyboardUtils.isGuest()) {
                mViewModel.getVipInfo(ECApplication.getInstance().getToken());
                mViewModel.getDouYinExchangeData();
            }
        }
    }

    /**
     * Binds every view by id and attaches listeners. It must run before initData and the first
     * results, which use these fields, and it ends by trying the guide.
     */
    private void initUI(View contentView) {
        searchLayout = contentView.findViewById(R.id.home_search_ll);
        banner = contentView.findViewById(R.id.home_banner);
        mTvUpdateClassNum = contentView.findViewById(R.id.tv_update_class_num);
        mIvSearch = contentView.findViewById(R.id.iv_search);
        mIvHistory = contentView.findViewById(R.id.iv_home_history);
        mIvOrder = contentView.findViewById(R.id.iv_order);
        mIvArrow = contentView.findViewById(R.id.iv_arrow);
        mRefreshLayout = contentView.findViewById(R.id.refreshLayout);
        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mLLArrowType = contentView.findViewById(R.id.ll_arrow_type);
        mRecycleGroup = contentView.findViewById(R.id.rcv_group);
        mRecycleLate = contentView.findViewById(R.id.recy_late);
        mRecycleMode = contentView.findViewById(R.id.recy_home_mode);
        mIvOpenMember = contentView.findViewById(R.id.iv_open_member);
        emptyLayout = contentView.findViewById(R.id.ll_total_empty);
        ivLogo = contentView.findViewById(R.id.iv_home_logo);
        ivVip = contentView.findViewById(R.id.iv_vip);
        mTvName = contentView.findViewById(R.id.tv_home_name);
        mTvTime = contentView.findViewById(R.id.tv_home_time);
        mLlModelate = contentView.findViewById(R.id.ll_mode_late);
        mTvModeLate = contentView.findViewById(R.id.tv_mode_late);
        mIvModeLate = contentView.findViewById(R.id.iv_mode_late);
        mTvModeHot = contentView.findViewById(R.id.tv_mode_hot);
        mTvModeIsLearn = contentView.findViewById(R.id.tv_mode_is_learn);
        mLlModeLearnStaue = contentView.findViewById(R.id.ll_mode_learn_statue);
        mTvModeLearn0 = contentView.findViewById(R.id.tv_mode_learn_0);
        mTvModeLearn1 = contentView.findViewById(R.id.tv_mode_learn_1);
        mTvModeLearn2 = contentView.findViewById(R.id.tv_mode_learn_2);
        ivDismis = contentView.findViewById(R.id.iv_dismis);
        roundedImageView = contentView.findViewById(R.id.my_fragment_user_icon);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvDate = contentView.findViewById(R.id.tv_date);
        mRlPlay = contentView.findViewById(R.id.rl_play);
        layoutBottom = contentView.findViewById(R.id.layout_bottom);
        mIvProPlay = contentView.findViewById(R.id.iv_pro_play);
        mIvPlay = contentView.findViewById(R.id.iv_play);
        layoutClick = contentView.findViewById(R.id.layout_click);

        mIvLeftPlayIcon = contentView.findViewById(R.id.home_left_play_icon);
        mLlLeftGif = contentView.findViewById(R.id.ll_home_left_gif);
        mIvLeftGif = contentView.findViewById(R.id.iv_home_left_gif);
        mIvLeft = contentView.findViewById(R.id.iv_home_left);
        mRlBottomLeft = contentView.findViewById(R.id.rl_bottom_left);
        mFlBottomLeft = contentView.findViewById(R.id.layout_bottom_left);
        limitScrollerView = contentView.findViewById(R.id.limitScroll);
        mClHomeRecommend = contentView.findViewById(R.id.cl_home_recommend);
        mLlHomeRecommendMore = contentView.findViewById(R.id.ll_home_recommend_more);
        mTvRecommendTitle = contentView.findViewById(R.id.tv_recommend_title);
        ivHomeAi = contentView.findViewById(R.id.iv_home_ai);
        mLlTalkshowPop = contentView.findViewById(R.id.ll_talkshow_pop);
        mIvPopClose = contentView.findViewById(R.id.iv_pop_close);
        mTvTalkshowPopNum = contentView.findViewById(R.id.tv_talkshow_pop_num);
        mTvTalkshowPopDes = contentView.findViewById(R.id.tv_talkshow_pop_des);
        mTvTalkshowPopNow = contentView.findViewById(R.id.tv_talkshow_pop_now);
        mTvTalkshowPopBuy = contentView.findViewById(R.id.tv_talkshow_pop_buy);
        mLlTalkshowPopSeven = contentView.findViewById(R.id.ll_talkshow_pop_seven);
        mTvTalkshowSeven = contentView.findViewById(R.id.tv_home_talk_seven);
        mIvModeArrow = contentView.findViewById(R.id.iv_mode_arrow);
        mllModeTran = contentView.findViewById(R.id.ll_mode_tran);
        mRlMode = contentView.findViewById(R.id.rl_mode);
        mRlDouyinExchange = contentView.findViewById(R.id.rl_douyin_exchange);
        mRecycleDouyin = contentView.findViewById(R.id.recy_douyin);
        mTvGo = contentView.findViewById(R.id.tv_go);
        mIvClose = contentView.findViewById(R.id.iv_close);
        mFlTeacher = contentView.findViewById(R.id.fl_teacher);
        mRIvTeacherLogo = contentView.findViewById(R.id.riv_teacher_logo);
        ivHeadRess = contentView.findViewById(R.id.iv_head_ress);

        // Tablets never show the AI entry. Phones show it only when the AI switch is 1; otherwise it is
        // INVISIBLE, so its space is kept.
        int deviceType = SettingsUtils.getAiSwitch(getActivity());
        if (ECApplication.getInstance().isTabletLayout(getActivity())) {
            LogUtils2.print("isPad = 是平板");
            ivHomeAi.setVisibility(View.GONE);
        } else {
            LogUtils2.print("isPad = 是手机");
            if (deviceType == 1) {
                ivHomeAi.setVisibility(View.VISIBLE);
            } else {
                ivHomeAi.setVisibility(View.INVISIBLE);
            }
        }

        // The floating mini icon snaps to a screen edge and stays within bounds. The margin and
        // start-position values are passed to FloatLayout as they stand.
        mFlBottomLeft.setAttachToEdge(true);
        mFlBottomLeft.setStayInBounds(true);
        mFlBottomLeft.setMargin(80, 80, 80, 80);
        mFlBottomLeft.setPosition(0, 450, 0, 0);
        mFlBottomLeft.requestLayout();
        mFlBottomLeft.invalidate();

        // Nested scrolling is turned off on both chapter lists, so their scrolls are not passed on
        // as nested scroll events to a parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecycleGroup.setNestedScrollingEnabled(false);

        // Load more starts enabled. A code 83 result later turns it off when mBeanList is empty.
        mRefreshLayout.setEnableLoadMore(true);
        // These views share the onClick switch below, which dispatches on view id. Listeners that
        // need their own logic are anonymous classes further down.
        mIvSearch.setOnClickListener(this);
        mIvHistory.setOnClickListener(this);
        mIvOrder.setOnClickListener(this);
        mLLArrowType.setOnClickListener(this);
        mLlModelate.setOnClickListener(this);
        mTvModeHot.setOnClickListener(this);
        mTvModeIsLearn.setOnClickListener(this);
        mTvModeLearn0.setOnClickListener(this);
        mTvModeLearn1.setOnClickListener(this);
        mTvModeLearn2.setOnClickListener(this);
        mTvTime.setOnClickListener(this);
        mLlModeLearnStaue.setOnClickListener(this);
        mRlDouyinExchange.setOnClickListener(this);
        mIvClose.setOnClickListener(this);

        // Pull-to-refresh resets the sort buttons to the latest-first look and clears the learned
        // filter and category selection. setTypeLoad(0) then empties the list and reloads from the
        // top, and initRefreshLayout reloads the header. The category highlight moves back to
        // index 0 when the code 193 result calls notifyDataSetChanged.
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mLlModelate.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
                mTvModeHot.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_corner_bg));
                mTvModeLate.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
                mTvModeHot.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                mOrder = 1;
                mIvModeLate.setBackgroundResource(R.mipmap.home_mode_order);

                mTvModeIsLearn.setText("是否已学");
                orderType = 0;
                learnedType = 0;
                currentPosition = 0;
                chapterCategoryId = "";
                setTypeLoad(0);
                initRefreshLayout();
            }
        });
        // The id of the last loaded chapter becomes the cursor. For example, a last id of 1205
        // gives chapterId "1205" and type 2, and selectOrder 2 makes loadSuccess append the new
        // page. An empty list sends no request.
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                selectOrder = 2;
                if (mBeanList.size() > 0) {
                    int lastId = mBeanList.get(mBeanList.size() - 1).getId();
                    chapterId = lastId + "";
                    setTypeLoad(2);
                }
            }
        });

        //播放功能
        mRlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AliPlayer mAliPlayer = ECApplication.getInstance().getAliPlayer();
                if (mAliPlayer != null) {
                    // Only paths containing "mp3" or "MP3" are toggled here. The current state is
                    // read from the player state, where 3 means playing: a tap then pauses,
                    // otherwise it starts. Both home widgets are rebuilt afterwards, whatever the
                    // path.
                    if (mVideoPath != null && (mVideoPath.contains("mp3") || mVideoPath.contains("MP3"))) {
                        if (ECApplication.getInstance().getPlayerState() == 3) {
                            mIvPlay.setBackgroundResource(R.mipmap.home_play);
                            mAliPlayer.pause();
                            AppUtils.pauseBackgroundAudio();
                        } else {
                            mIvPlay.setBackgroundResource(R.mipmap.home_pause);
                            mAliPlayer.start();
                            AppUtils.startBackgroundAudio(getActivity());
                        }
                    }
                    if (ECApplication.getInstance().getAliPlayer() != null) {
                        //刷新播放口
                        ComponentName componentName = new ComponentName(getActivity(), AkaxOneWidgeProvider.class);
                        RemoteViews views = AppRouter.buildWidgetViews(getActivity(), R.layout.akax_one_widget_layout);
                        AppWidgetManager.getInstance(getActivity()).updateAppWidget(componentName, views);
                        //刷新播放口
                        ComponentName componentName2 = new ComponentName(getActivity(), AkaxTwoWidgeProvider.class);
                        RemoteViews views2 = AppRouter.buildWidgetViews(getActivity(), R.layout.akax_two_widget_layout);
                        AppWidgetManager.getInstance(getActivity()).updateAppWidget(componentName2, views2);
                    }
                }
            }
        });
        // Opens the last played chapter with playLogchapterId from the code 2531 result. Paths
        // containing mp3 or MP3 go to the audio player, and other paths go to the video detail
        // screen. The bar is hidden whether or not a path exists.
        layoutClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mVideoPath)) {
                    if (mVideoPath.contains("mp3") || mVideoPath.contains("MP3")) {
                        Navigator.openBackgroundPlayMp3(getActivity(), playLogchapterId);
                    } else {
                        Navigator.openClassDetailVideo(getActivity(), 1, 1, playLogchapterId, "", 0);
                    }
                }
                layoutBottom.setVisibility(View.GONE);
            }
        });

        // Tapping the floating icon brings back the full bar, clears isDismiss and lets
        // setBottomGone start a new ten-second collapse timer.
        mRlBottomLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBottom.setVisibility(View.VISIBLE);
                mFlBottomLeft.setVisibility(View.GONE);
                isDismiss = false;
                setBottomGone();
            }
        });

        // Closing hides both the bar and the floating icon and sets isDismiss, so setBottomGone
        // schedules nothing while it stays set. It also pauses the shared player, which the bar's
        // play button otherwise only toggles.
        ivDismis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutBottom.setVisibility(View.GONE);
                mFlBottomLeft.setVisibility(View.GONE);
                isDismiss = true;
                ECApplication.getInstance().getAliPlayer().pause();
            }
        });

        // The AI entry needs a non-guest session. Guests get the login prompt.
        ivHomeAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openAiEx(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }

            }
        });

        // The close and now buttons both hide the panel and report the close. The buy button below
        // also reports the close and opens the opening page, but it leaves the panel visible.
        mIvPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlTalkshowPop.setVisibility(View.GONE);
                mViewModel.getTalkShowPoPClose();
            }
        });

        mTvTalkshowPopNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLlTalkshowPop.setVisibility(View.GONE);
                mViewModel.getTalkShowPoPClose();
            }
        });

        mTvTalkshowPopBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //续费
                Navigator.openTalkMemberOpening(getActivity());
                mViewModel.getTalkShowPoPClose();
            }
        });

        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views underneath.
        mLlTalkshowPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The claim result returns as code 88, which hides this panel and reloads member info.
        mTvTalkshowSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //领取7天vip
                mViewModel.getSevenTalk(ECApplication.getInstance().getToken());
            }
        });

        // The overlay shown while the strip is expanded collapses it on any tap, with no line
        // hint.
        mllModeTran.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //透明的
                showAndHiddle(false);
            }
        });

        // flowFlag is true while the strip is collapsed, so one tap expands it and the next
        // collapses it.
        mIvModeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAndHiddle(flowFlag);
            }
        });

        mTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyClass(getActivity(), 0);
            }
        });
        // showGuide runs on every initUI call and does nothing for guests.
        showGuide();
    }

    /**
     * Collapses or expands without a line hint, so a collapse falls back to the line-index check.
     */
    private void showAndHiddle(boolean flowflag) {
        showAndHiddle(flowflag, null);
    }

    /**
     * Expanding lets the strip grow to all its lines and shows the overlay. Collapsing fixes the
     * height to dp_70 and then keeps the selection in view. With a lineType, the scroll is posted
     * so it runs after the new height is laid out: a move to a later line passes true to
     * scrollToEdge, and a move to an earlier line passes false. Without a lineType, a selection on
     * line index 3 or later makes collapseToLine run.
     */
    private void showAndHiddle(boolean flowflag, Integer lineType) {
        if (flowflag) {
            ViewGroup.LayoutParams layout = mRecycleMode.getLayoutParams();
            layout.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mRecycleMode.setLayoutParams(layout);
            flowFlag = false;
            mllModeTran.setVisibility(View.VISIBLE);
            mIvModeArrow.setImageResource(R.mipmap.talk_arrow_up);
            // The strip's container is tinted while expanded and set back to the plain colour when
            // collapsed.
            mRlMode.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent_qualite));
        } else {
            LogUtils2.print("currentPosition ====== " + currentPosition);
            int addHeight = (int) getResources().getDimension(R.dimen.dp_70);
            ViewGroup.LayoutParams layout = mRecycleMode.getLayoutParams();
            layout.height = addHeight;
            mRecycleMode.setLayoutParams(layout);
            flowFlag = true;
            mllModeTran.setVisibility(View.GONE);
            mIvModeArrow.setImageResource(R.mipmap.talk_arrow_down);
            if (mRecycleMode.getLayoutManager() instanceof FlowLayoutManager) {
                FlowLayoutManager flowLayoutManager = (FlowLayoutManager) mRecycleMode.getLayoutManager();
                if (lineType != null) {
                    mRecycleMode.post(new Runnable() {
                        @Override
                        public void run() {
                            flowLayoutManager.scrollToEdge(lineType > 0);
                        }
                    });
                } else {
                    if (flowLayoutManager.getLineIndex(currentPosition) >= 3) {
                        flowLayoutManager.collapseToLine();
                    }
                }
            }
            mRlMode.setBackgroundColor(getActivity().getResources().getColor(R.color.trans));
        }
    }

    /**
     * The three backing lists are created before their adapters take references to them. Later
     * code only clears and refills them in place and then calls notifyDataSetChanged, so assigning
     * a new list object would leave its adapter on the old one.
     */
    private void initData() {
        mBeanList = new ArrayList<>();
        mModeList = new ArrayList<>();
        mLateList = new ArrayList<>();
        //轮播类
        limitScrollAdapter = new RecommendChapterAdapter(getActivity());

        // mToken is read once here. Requests elsewhere read the token again from ECApplication.
        mToken = ECApplication.getInstance().getToken();
        // The loading view stays until the first loadSuccess calls showContent or loadFailure
        // shows an error.
        statusLayoutManager.showLoading();

        // The category strip and the group list use FlowLayoutManager, which showAndHiddle and the
        // category click ask for line indexes. The recent list scrolls horizontally.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecycleMode.setLayoutManager(new FlowLayoutManager());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecycleLate.setLayoutManager(linearLayoutManager);

        mRecycleGroup.setLayoutManager(new FlowLayoutManager());
        // Chapter rows: type 1 shows the free marker on a plain background. Any other type with
        // isNew 1 shows the new marker and the highlighted background, and the rest stay plain.
        // setPlayTime fills the progress line.
        mAdapter = new CommonAdapter<MemberClassGroupBean.DataBean.VipChaptersBean>(getActivity(), R.layout.fragment_member_item, mBeanList) {
            @Override
            protected void convert(ViewHolder holder, MemberClassGroupBean.DataBean.VipChaptersBean dataBean, int position) {
                LinearLayout mLinearRoot = holder.getView(R.id.ll_root_view);
                ImageView ivLock = holder.getView(R.id.iv_lock);
                ImageView ivFree = holder.getView(R.id.iv_free);
                ImageView mIvNew = holder.getView(R.id.iv_new);
                TextView mTvTime = holder.getView(R.id.tv_play_time);
                holder.setText(R.id.tv_title, dataBean.getChaptername());
                holder.setText(R.id.tv_time, dataBean.getCreateDay() + "");
                holder.setText(R.id.tv_during, dataBean.getChapterduration() + "");
                // The play-count formatting is wrapped, so an exception only leaves that text as
                // it was in the recycled row.
                try {
                    holder.setText(R.id.tv_play_num, "" + CountFormatUtils.formatCount(dataBean.getPlayTotal()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (dataBean.getChaptertype() == 1) {
                    ivFree.setVisibility(View.VISIBLE);
                    mIvNew.setVisibility(View.GONE);
                    mLinearRoot.setBackground(getActivity().getResources().getDrawable(R.color.trans));
                } else {
                    ivFree.setVisibility(View.GONE);
                    if (dataBean.getIsNew() == 1) {
                        mIvNew.setVisibility(View.VISIBLE);
                        mLinearRoot.setBackground(getActivity().getResources().getDrawable(R.mipmap.home_item_bg));
                    } else {
                        mIvNew.setVisibility(View.GONE);
                        mLinearRoot.setBackground(getActivity().getResources().getDrawable(R.color.trans));
                    }
                }

                setPlayTime(mTvTime, dataBean);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        // The chip at currentPosition gets the filled style and white text, plus the right arrow
        // when getKeyNumbers is above 1. Other chips with getKeyNumbers above 1 get a light
        // background, and plain chips stay transparent. Because the highlight is read from
        // currentPosition, moving the selection needs notifyDataSetChanged.
        mModeAdapter = new CommonAdapter<TalkMemberClassCategoryBean.DataBean>(getActivity(), R.layout.fragment_member_model_item, mModeList) {
            @Override
            protected void convert(ViewHolder holder, TalkMemberClassCategoryBean.DataBean dataBean, int position) {
                TextView mTvModeName = holder.getView(R.id.tv_model_name);
                ImageView mIvModeRight = holder.getView(R.id.iv_mode_right);
                mTvModeName.setText(dataBean.getName());
                if (currentPosition == position) {
                    mTvModeName.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_corner_3560c1_2473d2_12dp));
                    mTvModeName.setTextColor(getActivity().getResources().getColor(R.color.white));

                    if (dataBean.getKeyNumbers() > 1) {
                        mIvModeRight.setVisibility(View.VISIBLE);
                    } else {
                        mIvModeRight.setVisibility(View.GONE);
                    }
                } else {
                    if (dataBean.getKeyNumbers() > 1) {
                        mTvModeName.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_rectangle_eef4fb_8));
                        mTvModeName.setTextColor(getActivity().getResources().getColor(R.color.color_898580));
                    } else {
                        mTvModeName.setBackground(getActivity().getResources().getDrawable(R.color.trans));
                        mTvModeName.setTextColor(getActivity().getResources().getColor(R.color.color_898580));
                    }
                }
            }
        };

        mRecycleMode.setAdapter(mModeAdapter);
        mModeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                final int lastSelectedPosition = currentPosition;
                currentPosition = position;
                if (mModeList.get(position).getId() == 0) {
                    chapterCategoryId = "";
                } else {
                    chapterCategoryId = mModeList.get(position).getId() + "";
                }
                setTypeLoad(3);
                mModeAdapter.notifyDataSetChanged();
                Integer lineType = null;
                if (mRecycleMode.getLayoutManager() instanceof FlowLayoutManager) {
                    FlowLayoutManager flowLayoutManager = (FlowLayoutManager) mRecycleMode.getLayoutManager();
                    int pre = flowLayoutManager.getLineIndex(lastSelectedPosition);
                    int cur = flowLayoutManager.getLineIndex(position);
                    if (cur > pre) {
                        lineType = 1;
                    } else if (cur < pre) {
                        lineType = -1;
                    }
                }
                showAndHiddle(false, lineType);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // This list holds at most one chapter, the one the code 82 result provides.
        mLateAdapter = new CommonAdapter<TalkShowHomeMemberBean.DataBean.ChapterEntityBean>(getActivity(), R.layout.fragment_home_late_item, mLateList) {
            @Override
            protected void convert(ViewHolder holder, TalkShowHomeMemberBean.DataBean.ChapterEntityBean dataBean, int position) {
                holder.setText(R.id.tv_home_late_title, dataBean.getChaptername());
                holder.setText(R.id.tv_home_late_speaker, dataBean.getSpeakerName());
                holder.setText(R.id.tv_home_late_play_num, "播放量" + CountFormatUtils.formatCount(dataBean.getPlayTotal()));
            }
        };

        mRecycleLate.setAdapter(mLateAdapter);
        // Non-guests open the chapter by its path type, as the other lists do. Guests get the
        // login prompt.
        mLateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (!KeyboardUtils.isGuest()) {
                    String mVideopath = mLateList.get(position).getVideopath();
                    if (mVideopath.contains("mp3") || mVideopath.contains("MP3")) {
                        Navigator.openBackgroundPlayMp3(getActivity(), mLateList.get(position).getId());
                    } else {
                        Navigator.openClassDetailVideo(getActivity(), 1, 1, mLateList.get(position).getId(), "", 0);
                    }
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });


        // Uses the same path test, but audio chapters open with the current category id and
        // learned filter passed along. Video chapters use -1 as the first argument, where the
        // recent list and the bar use 1.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                if (!KeyboardUtils.isGuest()) {
                    mBean = mBeanList.get(position);
                    if (mBean.getVideopath().contains("mp3") || mBean.getVideopath().contains("MP3")) {
                        Navigator.openBackgroundPlayMp3Chapter(getActivity(), mBean.getId(), chapterCategoryId, learnedType);
                    } else {
                        Navigator.openClassDetailVideo(getActivity(), -1, 1, mBean.getId(), "", 0);
                    }
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });

        // Exchange rows: an empty course name, expiry or message hides its row, and the label
        // prefixes are joined to the server values.
        douyinList = new ArrayList<>();
        mRecycleDouyin.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDouyinAdapter = new CommonAdapter<DouYinExchangeDataBean.DataBean.ListBean>(getActivity(), R.layout.item_fragment_douyin_data, douyinList) {

            @Override
            protected void convert(ViewHolder holder, DouYinExchangeDataBean.DataBean.ListBean dataBean, int position) {
                TextView mTvTitle = holder.getView(R.id.tv_title);
                TextView mTvTime = holder.getView(R.id.tv_time);
                LinearLayout mLlDes = holder.getView(R.id.ll_des);
                TextView tvDes = holder.getView(R.id.tv_des);
                if (!TextUtils.isEmpty(dataBean.getCourseName())) {
                    mTvTitle.setText("课程已兑现：" + dataBean.getCourseName());
                } else {
                    mTvTitle.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dataBean.getCourseExpiration())) {
                    mTvTime.setText("课程有效期：" + dataBean.getCourseExpiration());
                } else {
                    mTvTime.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(dataBean.getMessage())) {
                    mLlDes.setVisibility(View.VISIBLE);
                    tvDes.setText(dataBean.getMessage());
                } else {
                    mLlDes.setVisibility(View.GONE);
                }
            }
        };

        mRecycleDouyin.setAdapter(mDouyinAdapter);
    }

    /**
     * Chooses the progress line from two counters. A positive getTime shows a count in grey.
     * Otherwise a zero getPlayPlan hides the line, and any other value shows a percentage in the
     * accent colour. Either form gets a suffix when getScoreObtained is 1. For example, time 0,
     * playPlan 45 and scoreObtained 1 give "已学45%，已得积分", and time 2 with scoreObtained 0 gives
     * "已学2遍". Every path sets visibility, which recycled rows need.
     */
    public void setPlayTime(TextView mTvTime, MemberClassGroupBean.DataBean.VipChaptersBean dataBean) {
        if (dataBean.getTime() <= 0) {
            if (dataBean.getPlayPlan() == 0) {
                mTvTime.setVisibility(View.GONE);
            } else {
                mTvTime.setVisibility(View.VISIBLE);
                mTvTime.setTextColor(getActivity().getResources().getColor(R.color.color_FD5A35));
                if (dataBean.getScoreObtained() == 1) {
                    mTvTime.setText("已学" + dataBean.getPlayPlan() + "%，已得积分");
                } else {
                    mTvTime.setText("已学" + dataBean.getPlayPlan() + "%");
                }
            }
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setTextColor(getActivity().getResources().getColor(R.color.color_cccccc));
            if (dataBean.getScoreObtained() == 1) {
                mTvTime.setText("已学" + dataBean.getTime() + "遍，已得积分");
            } else {
                mTvTime.setText("已学" + dataBean.getTime() + "遍");
            }
        }
    }

    /**
     * An empty list hides the banner. Otherwise, each code 82 result reconfigures the banner with
     * the new list, sets it to auto-play every 3500 ms and starts it again.
     */
    public void initBanner(final List<TalkShowHomeMemberBean.DataBean.AdListBean> adList) {
        if (adList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoad());
            banner.setImages(adList);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.ScaleInOut);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3500);
            //设置指示器位置
            banner.setIndicatorGravity(6);
            //监听
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    LogUtils2.print("home OnBannerClick = " + position);
                    // Non-guests are routed by getAdtype. Types 10, 13, 17 and 19 share one
                    // destination, as do 11, 14 and 16, and types not listed, such as 7, 9 and 12,
                    // do nothing. Type 20 takes its URL and title from getScoreRemindJson.
                    if (!KeyboardUtils.isGuest()) {
                        TalkShowHomeMemberBean.DataBean.AdListBean mAdListBean = adList.get(position);
                        if (mAdListBean.getAdtype() == 1) {
                            //推广中心
                            Navigator.openPromotionCenter(getActivity());
                        } else if (mAdListBean.getAdtype() == 2) {
                            //会员开通
                            Navigator.openTalkMemberOpening(getActivity());
                        } else if (mAdListBean.getAdtype() == 3) {
                            Navigator.openBackgroundPlayMp3(getActivity(), Integer.valueOf(mAdListBean.getCourseid()).intValue());
                        } else if (mAdListBean.getAdtype() == 4) {
                            Navigator.openWebView(getActivity(), mAdListBean.getH5url(), "");
                        } else if (mAdListBean.getAdtype() == 5) {
                            //跳转课程详情
                            Navigator.openClassDetails(getActivity(), "课程详情", "1", mAdListBean.getCourseid() + "");
                        } else if (mAdListBean.getAdtype() == 6) {
                            //跳转课程包详情详情
                            Navigator.openClassDetails(getActivity(), "课程包详情", "3", mAdListBean.getCourseid() + "");
                        } else if (mAdListBean.getAdtype() == 8) {
                            Navigator.openMyIntegral(getActivity(), 1);
                        } else if (mAdListBean.getAdtype() == 10) {
                            Navigator.openAnswerToIntegral(getActivity());
                        } else if (mAdListBean.getAdtype() == 11 || mAdListBean.getAdtype() == 14 || mAdListBean.getAdtype() == 16) {
                            //跳转年度报告
                            Navigator.openYearReport(getActivity());
                        } else if (mAdListBean.getAdtype() == 13 || mAdListBean.getAdtype() == 17 || mAdListBean.getAdtype() == 19) {
                            //答题
                            Navigator.openAnswerToIntegral(getActivity());
                        } else if (mAdListBean.getAdtype() == 15) {
                            //会员月听榜单
                            Navigator.openMonthListenRanking(getActivity());
                        } else if (mAdListBean.getAdtype() == 18) {
                            //线上训练营
                            Navigator.openBootcamp(getActivity());
                        } else if (mAdListBean.getAdtype() == 20) {
                            //积分提醒轮播跳转
                            Navigator.openWebView(getActivity(), mAdListBean.getScoreRemindJson().getH5Html(), mAdListBean.getScoreRemindJson().getTitle());
                        }
                    } else {
                        KeyboardUtils.showLoginPrompt(getActivity());
                    }
                }
            });
            //开始
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Runs for each code 82 result that has recommendations. The adapter gets the new list, the
     * scroller restarts and all listeners are set again, so the card listener captures the latest
     * recommendList. onResume and onPause start and stop the same scroller.
     */
    public void initLimitScrollerView(final List<TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList> recommendList) {
        limitScrollAdapter.setChapters(recommendList);
        limitScrollerView.setDataAdapter(limitScrollAdapter);
        limitScrollerView.start();
        //滚动公告的item点击事件
        limitScrollerView.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                LogUtils2.print("obj = " + obj);
                if (!KeyboardUtils.isGuest()) {
                    // The scroller passes the item as an Object, which is cast back to the
                    // recommendation type here. A null item opens nothing.
                    TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList recommendChapter = (TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList) obj;
                    if (recommendChapter != null) {
                        if (recommendChapter.getVideopath().contains("mp3") || recommendChapter.getVideopath().contains("MP3")) {
                            Navigator.openBackgroundPlayMp3Chapter(getActivity(), recommendChapter.getId(), "", 0);
                        } else {
                            Navigator.openClassDetailVideo(getActivity(), -1, 1, recommendChapter.getId(), "", 0);
                        }
                    }
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });

        // Stored for the card click below, which happens outside the scroller.
        limitScrollerView.setOnScrollPositionListener(new LimitScrollerView.OnScrollPositionListener() {
            @Override
            public void onScrollPosition(int pos) {
                recommendPos = pos;
            }
        });

        //查看更多
        mLlHomeRecommendMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openHomeMore(getActivity());
            }
        });

        //卡片跳转
        mClHomeRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recommendPos is read as one-based. With three items, position 2 opens index 1,
                // and position 3 opens index 2 through the second branch. Position 0, or any value
                // above the list size, opens nothing.
                if (!KeyboardUtils.isGuest()) {
                    if (recommendList.size() > recommendPos && recommendPos > 0) {
                        TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList recommendChapter = recommendList.get(recommendPos - 1);
                        if (recommendChapter.getVideopath().contains("mp3") || recommendChapter.getVideopath().contains("MP3")) {
                            Navigator.openBackgroundPlayMp3Chapter(getActivity(), recommendChapter.getId(), "", 0);
                        } else {
                            Navigator.openClassDetailVideo(getActivity(), -1, 1, recommendChapter.getId(), "", 0);
                        }
                    } else if (recommendList.size() > 0 && recommendList.size() == recommendPos) {
                        TalkShowHomeMemberBean.DataBean.RecentRecommendChapterEntityList recommendChapter = recommendList.get(recommendList.size() - 1);
                        if (recommendChapter.getVideopath().contains("mp3") || recommendChapter.getVideopath().contains("MP3")) {
                            Navigator.openBackgroundPlayMp3Chapter(getActivity(), recommendChapter.getId(), "", 0);
                        } else {
                            Navigator.openClassDetailVideo(getActivity(), -1, 1, recommendChapter.getId(), "", 0);
                        }
                    }
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
    }

    /**
     * Asks XXPermissions for all-files storage access. Both callbacks are empty, so the outcome is
     * not acted on here.
     */
    public void requestPermission() {
        XXPermissions.with(getActivity()).unchecked().permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean b) {
            }

            @Override
            public void onDenied(List<String> list, boolean b) {
            }

        });
    }

    /**
     * Every result first ends refresh and load-more, shows the content view and dismisses the
     * dialog, so even a code with no branch clears those states. The branch for the code then
     * fills its part of the screen.
     */
    @Override
    public void loadSuccess(int what, Object object) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        statusLayoutManager.showContent();
        dismissLoadingDialog();
        // Code 83 is a chapter page. The header shows the server's total count, not the list size.
        if (what == 83) {
            if (object instanceof MemberClassGroupBean) {
                MemberClassGroupBean classGroupBean = (MemberClassGroupBean) object;
                MemberClassGroupBean.DataBean data = classGroupBean.getData();
                mTvUpdateClassNum.setText("已更新" + data.getTotalCount() + "节");
                // With the shown paths, selectOrder is 2, so pages are appended. For example, 20
                // loaded chapters plus a page of 20 give 40 rows.
                if (selectOrder == 1) {
                    mBeanList.addAll(0, data.getVipChapters());
                } else {
                    mBeanList.addAll(data.getVipChapters());
                }

                // Load more turns off only when the whole list is empty. An empty further page
                // leaves it on, because earlier rows remain.
                if (mBeanList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    mRefreshLayout.setEnableLoadMore(true);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    mRefreshLayout.setEnableLoadMore(false);
                }

                mAdapter.notifyDataSetChanged();
            }
        } else if (what == 193) {
            //课程分类
            TalkMemberClassCategoryBean mBean = (TalkMemberClassCategoryBean) object;
            // On success, the chips are rebuilt with a synthetic first entry of id 0, named by
            // whether the server sent any categories. Four categories give five chips, with index
            // 0 the synthetic one. A non-zero error code leaves the old chips.
            if (mBean.getErrCode() == 0) {
                TalkMemberClassCategoryBean.DataBean dataBean = new TalkMemberClassCategoryBean.DataBean();
                mModeList.clear();
                //全部
                if (mBean.getData().size() > 0) {
                    dataBean.setName("全部");
                } else {
                    dataBean.setName("会员课程");
                }
                dataBean.setId(0);
                mModeList.add(dataBean);
                mModeList.addAll(mBean.getData());
                mModeAdapter.notifyDataSetChanged();
            }

        } else if (what == 82) {
            // Code 82 carries the header data: the recent chapter, banner ads, recommendations and
            // their title, and flags for the free-member claim and the expiry popup.
            TalkShowHomeMemberBean mBean = (TalkShowHomeMemberBean) object;
            mLateList.clear();
            if (mBean.getData().getChapterEntity() != null) {
                mLateList.add(mBean.getData().getChapterEntity());
            }
            mLateAdapter.notifyDataSetChanged();

            initBanner(mBean.getData().getAdList());
            //最近推荐
            if (mBean.getData().getRecentRecommendChapterEntityList() != null && mBean.getData().getRecentRecommendChapterEntityList().size() > 0) {
                mClHomeRecommend.setVisibility(View.VISIBLE);
                //最近推荐
                initLimitScrollerView(mBean.getData().getRecentRecommendChapterEntityList());
            } else {
                mClHomeRecommend.setVisibility(View.GONE);
            }

            //最近推荐标题
            recentRecommendTitle = mBean.getData().getRecentRecommendTitle();
            mTvRecommendTitle.setText(recentRecommendTitle);

            //7天会员
            if (mBean.getData().getClaimFreeVipStatus() == 1) {
                mLlTalkshowPopSeven.setVisibility(View.VISIBLE);
            } else {
                mLlTalkshowPopSeven.setVisibility(View.GONE);
            }

            //会员过期弹窗
            if (mBean.getData().getVipExpiredPopUpWindow() == 1) {
                VipExpiredPopup splashPopup = new VipExpiredPopup(getActivity(), new VipExpiredPopup.VipExpiredPopupListener() {
                    @Override
                    public void onPopupClick(int pos) {
                        if (!KeyboardUtils.isGuest()) {
                            Navigator.openTalkMemberOpening(getActivity());
                        } else {
                            KeyboardUtils.showLoginPrompt(getActivity());
                        }
                    }
                });
                splashPopup.show(R.layout.fragment_home);
                // The dismiss listener sets the background alpha back to 1.0 when the expiry popup
                // closes.
                splashPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        splashPopup.setBackgroundAlpha(1.0F);
                    }
                });
            }
        } else if (what == 87) {
            //获取用户信息
            if (object instanceof MemberVipInfoBean) {
                // Code 87 stores member settings through SettingsUtils and then fills the header.
                // setHeadRessUrl must run before showRess, which reads that stored value back. The
                // invite image and path are stored as empty strings when null.
                MemberVipInfoBean mVipInfo = (MemberVipInfoBean) object;
                if (mVipInfo != null) {
                    if (mVipInfo.getMemberEntity() != null) {
                        SettingsUtils.setVipType(getActivity(), mVipInfo.getMemberEntity().getVipType());
                        SettingsUtils.setVipEndTime(getActivity(), mVipInfo.getMemberEntity().getVipEndTime());
                        SettingsUtils.setSaveLearningInterval(getActivity(), mVipInfo.getSaveLearningIntervalSeconds());
                        SettingsUtils.setCommentSwitch(getActivity(), mVipInfo.getCommentManage());
                        SettingsUtils.setRobotChatSwitch(getActivity(), mVipInfo.getRobotChatButtonSwitch());
                        SettingsUtils.setDouyinExchangeSwitch(getActivity(), mVipInfo.getDouyinExchangeButtonSwitch());
                        SettingsUtils.setHeadRessUrl(getActivity(), mVipInfo.getHeaddressImage());
                        SettingsUtils.setHeadressStatus(getActivity(), mVipInfo.getHeaddressStatus());
                        mVipInfo.getMemberEntity().getVipEndTime();
                        SettingsUtils.setCreateTime(getActivity(), mVipInfo.getMemberEntity().getCreatetime());
                        //保存推广分享图片地址
                        MmkvStore.INSTANCE.putValue("inviteActivityjumpImg", mVipInfo.getInviteActivityjumpImg() != null ? mVipInfo.getInviteActivityjumpImg() : "");
                        MmkvStore.INSTANCE.putValue("inviteActivityjumpH5Path", mVipInfo.getInviteActivityjumpH5Path() != null ? mVipInfo.getInviteActivityjumpH5Path() : "");
                        ImageLoader2.loadUserAvatar(getActivity(), mVipInfo.getMemberEntity().getHeadimage(), ivLogo);
                        mTvName.setText(mVipInfo.getMemberEntity().getUsername());
                        mTvTime.setText(mVipInfo.getVipStatusRemark());
                        // isVip is checked after the vip type and end time above have been stored.
                        if (KeyboardUtils.isVip(getActivity())) {
                            ivVip.setVisibility(View.VISIBLE);
                        } else {
                            ivVip.setVisibility(View.GONE);
                        }
                        showRess();
                    }
                }
            }

        } else if (what == 2531) {
            //最近播放记录
            if (object instanceof PlayLogBean) {
                // Code 2531 is the last play record. A record without a chapter name hides the
                // bar. Otherwise playLogchapterId and mVideoPath are kept for the bar's click and
                // play handlers.
                PlayLogBean mPlayLogBean = (PlayLogBean) object;
                if (mPlayLogBean != null) {
                    if (mPlayLogBean.getChapterName() != null) {
                        playLogchapterId = mPlayLogBean.getChapterId();
                        mVideoPath = mPlayLogBean.getVideoPath();
                        // Player state -1 hides the bar and any other state shows it. State 3 is
                        // treated as playing: it shows the pause icon and the animated gif instead
                        // of the still icon.
                        if (ECApplication.getInstance().getPlayerState() == -1) {
                            layoutBottom.setVisibility(View.GONE);
                        } else {
                            layoutBottom.setVisibility(View.VISIBLE);
                        }
                        // The title and both speaker images come from the record. The gif is
                        // loaded in every case, and the player state only decides whether it or
                        // the still icon is visible.
                        tvTitle.setText(mPlayLogBean.getChapterName());
                        ImageLoader2.loadImageNoResize(getActivity(), mPlayLogBean.getSpeakerImage(), roundedImageView);
                        ImageLoader2.loadImageNoResize(getActivity(), mPlayLogBean.getSpeakerImage(), mIvLeftPlayIcon);
                        ImageLoader2.loadGifResource(getActivity(), R.mipmap.home_left_play_gif, mIvLeftGif);
                        if (ECApplication.getInstance().getPlayerState() == 3) {
                            mIvPlay.setBackgroundResource(R.mipmap.home_pause);
                            //播放
                            mLlLeftGif.setVisibility(View.VISIBLE);
                            mIvLeft.setVisibility(View.GONE);
                        } else {
                            mIvPlay.setBackgroundResource(R.mipmap.home_play);
                            mLlLeftGif.setVisibility(View.GONE);
                            mIvLeft.setVisibility(View.VISIBLE);
                        }
                        // The duration comes from the player's current media, not from the record.
                        // The ring's maximum is in whole thousandths of it, with integer division
                        // before rounding, so 125400 gives 125. The receiver computes progress the
                        // same way.
                        MediaInfo mTrackInfo = ECApplication.getInstance().getAliPlayer().getMediaInfo();
                        if (mTrackInfo != null) {
                            mDuration = mTrackInfo.getDuration();
                            mIvProPlay.setMax(Math.round(mDuration / 1000));
                        }
                    } else {
                        layoutBottom.setVisibility(View.GONE);
                    }
                    // Runs for every non-null record, so a visible bar starts its ten-second
                    // collapse timer.
                    setBottomGone();
                }
            }
        } else if (what == 88) {
            //领取7天vip成功
            mLlTalkshowPopSeven.setVisibility(View.GONE);
            mViewModel.getVipInfo(ECApplication.getInstance().getToken());
        } else if (what == 57) {
            // Code 57 is the version result, and only two codes act on it. 100 asks for storage
            // access if it is not yet granted, and 10000 deletes the five StorageUtils directories
            // recursively. Any exception, including one from the package lookup, is caught and
            // printed.
            VersionBean bean = (VersionBean) object;
            try {
                String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                if (bean.getVersionCode() == 100) {
                    if (!XXPermissions.isGranted(getActivity(), "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                        requestPermission();
                    }
                } else if (bean.getVersionCode() == 10000) {
                    StorageUtils.deleteRecursively(new File(StorageUtils.rootDir));
                    StorageUtils.deleteRecursively(new File(StorageUtils.cacheDir));
                    StorageUtils.deleteRecursively(new File(StorageUtils.videoDir));
                    StorageUtils.deleteRecursively(new File(StorageUtils.imgDir));
                    StorageUtils.deleteRecursively(new File(StorageUtils.legacyCacheDir));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (what == 67) {
            //弹出弹窗
            showSharePop((AdPopupBean) object);
        } else if (what == 29) {
            //获取播放列表
            PlayLogListPagerBean bean = (PlayLogListPagerBean) object;
            // Only a successful, non-empty history is used. listWidge is cleared first, then one
            // asynchronous bitmap job starts per record with its index, title, speaker image and
            // chapter id.
            if (bean.getErrCode() == 0 && bean.getChapterPlayRecordList().getList().size() > 0) {
                listWidge.clear();
                for (int i = 0; i < bean.getChapterPlayRecordList().getList().size(); i++) {
                    createdCourseBitmap(getActivity(), i, bean, bean.getChapterPlayRecordList().getList().get(i).getChapter().getChaptername(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getSpeakerImage(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getId());
                }
            }
        } else if (what == 130) {
            //获取用户积分
            if (object instanceof MyIntegralBean) {
                MyIntegralBean mMyIntegralBean = (MyIntegralBean) object;
                // The score is stored as an int by truncation, so 12.7 becomes 12, and then the
                // widgets are refreshed to show it.
                MmkvStore.INSTANCE.putValue(SettingsUtils.SCORE_KEY, Double.valueOf(mMyIntegralBean.getScore()).intValue());
                AppRouter.refreshWidgets(getActivity());
            }
        } else if (what == 342 && object instanceof TalkshowPopBean) {
            // Code 342 with a non-null payload shows the expiry panel with the day count and date.
            // A null payload hides it, and a non-zero error code leaves it as it was.
            TalkshowPopBean mBean = (TalkshowPopBean) object;
            if (mBean.getErrCode() == 0) {
                if (mBean.getData() != null) {
                    mLlTalkshowPop.setVisibility(View.VISIBLE);
                    mTvTalkshowPopNum.setText(mBean.getData().getDays() + "");
                    mTvTalkshowPopDes.setText("将于" + mBean.getData().getExpiryTime() + "到期");
                } else {
                    mLlTalkshowPop.setVisibility(View.GONE);
                }
            }
        } else if (what == 362) {
            //获取抖音兑换数据
            DouYinExchangeDataBean mDouyinBean = (DouYinExchangeDataBean) object;
            // A non-empty list replaces the panel rows. A null or empty one hides the panel.
            if (mDouyinBean.getData() != null && mDouyinBean.getData().getList() != null && mDouyinBean.getData().getList().size() > 0) {
                mRlDouyinExchange.setVisibility(View.VISIBLE);
                douyinList.clear();
                douyinList.addAll(mDouyinBean.getData().getList());
                mDouyinAdapter.notifyDataSetChanged();
                // The loop keeps the teacher image of the last row that has one. With images on
                // rows 0 and 2, row 2 wins.
                String url = "";
                for (int i = 0; i < douyinList.size(); i++) {
                    if (douyinList.get(i).getTeacherImg() != null) {
                        url = douyinList.get(i).getTeacherImg();
                    }
                }

                // With a teacher image, the list gets a 2 dp bottom margin and a fixed 220 dp
                // height from two rows up. Without one, it gets a 62 dp margin and a fixed 420 dp
                // height from four rows up. Fewer rows use wrap_content.
                if (!TextUtils.isEmpty(url)) {
                    mFlTeacher.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecycleDouyin.getLayoutParams();
                    params.bottomMargin = DensityUtils.dp2px(2.0F);
                    if (douyinList.size() >= 2) {
                        params.height = DensityUtils.dp2px(220.0F);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    mRecycleDouyin.setLayoutParams(params);
                    ImageLoader2.loadImageIntoTarget(getActivity(), url, mRIvTeacherLogo);

                    // 处理长按事件
                    mFlTeacher.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // A long press renders the teacher image view into a bitmap and saves
                            // it through StorageUtils. A null bitmap shows a failure toast
                            // instead.
                            Bitmap bitmap = getViewShot();
                            if (bitmap != null) {
                                StorageUtils.saveImageWithPermission(getActivity(), "", bitmap);
                            } else {
                                ToastUtils.showToast("保存图片失败，请重试");
                            }
                            return true;
                        }
                    });
                } else {
                    mFlTeacher.setVisibility(View.GONE);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRecycleDouyin.getLayoutParams();
                    params.bottomMargin = DensityUtils.dp2px(62.0F);
                    if (douyinList.size() >= 4) {
                        params.height = DensityUtils.dp2px(420.0F);
                    } else {
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    }
                    mRecycleDouyin.setLayoutParams(params);
                }
            } else {
                mRlDouyinExchange.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one widget thumbnail off the main thread. Glide fetches the base URL plus speakerImage
     * as a 150 by 150 centre-cropped bitmap and blocks on get() on the io scheduler. If that
     * throws, the app icon scaled to 150 by 150 is emitted instead, so each record yields one
     * bitmap. The bitmap arrives on the main thread, is turned into a string by BitmapUtils and is
     * added to listWidge with its index, title and chapter id.
     */
    public void createdCourseBitmap(Context context, int pos, PlayLogListPagerBean playLogList, String title, String speakerImage, int chapterId) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    emitter.onNext(com.bumptech.glide.Glide.with(context).load(SettingsUtils.getBaseUrl(ECApplication.getInstance()) + speakerImage).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get());
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onNext(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon), 150, 150, true));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        final WidgeProviderLogBean mWidgeProviderLogBean = new WidgeProviderLogBean();
                        mWidgeProviderLogBean.setTitle(title);
                        mWidgeProviderLogBean.setPos(pos);
                        mWidgeProviderLogBean.setId(chapterId);
                        mWidgeProviderLogBean.setBitmapStr(BitmapUtils.bitmapToString(bitmap));
                        listWidge.add(mWidgeProviderLogBean);

                        // Each stream adds its item when its image arrives. listWidge therefore
                        // fills in completion order, not record order, and pos keeps the record
                        // index. The list is stored and the widgets refreshed only when its size
                        // reaches the record count, for example after the fifth of five items. An
                        // image that fails to load is replaced by app_icon, so its item is still added.
                        if (playLogList.getChapterPlayRecordList().getList().size() == listWidge.size()) {
                            MmkvStore.INSTANCE.putValue(SettingsUtils.WIDGET_LOG_LIST, GsonUtils.toJson(listWidge));
                            AppRouter.refreshWidgetLogs(getActivity());
                        }
                    }
                });
    }

    /**
     * Shows the headdress image only when a URL is stored. The null check lets this run before the
     * view is bound.
     */
    private void showRess() {
        if (ivHeadRess != null) {
            String imgUrl = SettingsUtils.getHeadRessUrl(getActivity());
            if (TextUtils.isEmpty(imgUrl)) {
                ivHeadRess.setVisibility(View.GONE);
            } else {
                ivHeadRess.setVisibility(View.VISIBLE);
                ImageLoader2.loadImageIntoTarget(getActivity(), imgUrl, ivHeadRess);
            }
        }
    }

    /**
     * The popup shows only when its first entry has an image and the activity is still running.
     * Otherwise nothing happens.
     */
    public void showSharePop(AdPopupBean mAdPopupBean) {

        if (mAdPopupBean != null && mAdPopupBean.getPopupWindows() != null && mAdPopupBean.getPopupWindows().size() != 0 && mAdPopupBean.getPopupWindows().get(0) != null && !TextUtils.isEmpty(mAdPopupBean.getPopupWindows().get(0).getImage()) &&
                getActivity() != null && !getActivity().isFinishing() &&
                getActivity() != null && !getActivity().isFinishing()) {
            advertPopupWindow = new AdPopupWindow(getActivity(), new AdPopupWindow.AdPopupListener() {
                @Override
                public void onAdClose(AdPopupBean.ADList window) {
                    // A close is logged with adType 2, and a click with adType 1, each with the
                    // popup id.
                    adType = 2;
                    mViewModel.saveWindowLogClick(String.valueOf(window.getId()), String.valueOf(adType));
                }

                @Override
                public void onAdClick(AdPopupBean.ADList window) {
                    // Clicks are routed by getType, with getForeignId as the target id. Types not
                    // listed open nothing but are still logged, and type 5 opens its URL only when
                    // one is set. Guests get the login prompt and nothing is logged.
                    if (!KeyboardUtils.isGuest()) {
                        if (window != null) {
                            adType = 1;
                            if (window.getType() == 1) {
                                int chapterId = window.getForeignId();
                                Navigator.openClassDetailsByType(getActivity(), -1, 0, chapterId);
                            } else if (window.getType() == 2) {
                                int chapterId = window.getForeignId();
                                Navigator.openBackgroundPlayMp3(getActivity(), chapterId);
                            } else if (window.getType() == 3) {
                                int courseId = window.getForeignId();
                                Navigator.openClassDetailsByType(getActivity(), -1, 2, courseId);
                            } else if (window.getType() == 5) {
                                if (!TextUtils.isEmpty(window.getUrl())) {
                                    Navigator.openWebView(getActivity(), window.getUrl(), "");
                                }
                            } else if (window.getType() == 8) {
                                Navigator.openMyCoins(getActivity());
                            } else if (window.getType() == 10) {
                                Navigator.openTalkMemberOpening(getActivity());
                            } else if (window.getType() == 11) {
                                Navigator.openMyIntegral(getActivity(), 1);
                            } else if (window.getType() == 12) {
                                //答题
                                Navigator.openAnswerToIntegral(getActivity());
                            } else if (window.getType() == 13 || window.getType() == 16 || window.getType() == 17) {
                                //年报
                                Navigator.openYearReport(getActivity());
                            } else if (window.getType() == 15 || window.getType() == 18 || window.getType() == 19) {
                                //答题
                                Navigator.openAnswerToIntegral(getActivity());
                            }
                            //点击弹窗按钮上传数据
                            mViewModel.saveWindowLogClick(String.valueOf(window.getId()), String.valueOf(adType));
                        }
                    } else {
                        KeyboardUtils.showLoginPrompt(getActivity());
                    }
                }

            });
            advertPopupWindow.setData(mAdPopupBean);
            // The show is posted to contentView, so it runs on a later main-thread pass instead of
            // inside the result callback.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (advertPopupWindow != null) {
                        advertPopupWindow.show(R.layout.fragment_home);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                Navigator.openSearch(getActivity(), 3);
                break;
            // Toggles mOrder between 1 and 0 with the matching icon: 1 becomes 0 with the pressed
            // icon, and 0 becomes 1 again. orderType 0 selects the latest sort, and setTypeLoad(3)
            // clears the list and reloads from the top in the new order.
            case R.id.ll_mode_late:
                mLlModelate.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
                mTvModeHot.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_corner_bg));
                mTvModeLate.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
                mTvModeHot.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                if (mOrder == 0) {
                    mOrder = 1;
                    mIvModeLate.setBackgroundResource(R.mipmap.home_mode_order);
                } else {
                    mOrder = 0;
                    mIvModeLate.setBackgroundResource(R.mipmap.home_mode_order_p);
                }
                orderType = 0;
                setTypeLoad(3);
                break;
            // The hot sort always sends mOrder 1 and orderType 1 and repaints the latest button as
            // unselected.
            case R.id.tv_mode_hot:
                mLlModelate.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_corner_bg));
                mTvModeHot.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
                mTvModeLate.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
                mTvModeHot.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
                mOrder = 1;
                mIvModeLate.setBackgroundResource(R.mipmap.home_mode_order);
                orderType = 1;
                setTypeLoad(3);
                break;
            case R.id.tv_mode_is_learn:
                //是否已学
                if (mLlModeLearnStaue.getVisibility() == View.VISIBLE) {
                    mLlModeLearnStaue.setVisibility(View.GONE);
                } else {
                    mLlModeLearnStaue.setVisibility(View.VISIBLE);
                }
                // setType repaints the three options to match the current learnedType each time
                // the menu is toggled.
                setType();
                break;
            // Each option sets learnedType to 0, 1 or 2, closes the menu, reloads from the top and
            // relabels the menu button.
            case R.id.tv_mode_learn_0:
                learnedType = 0;
                mLlModeLearnStaue.setVisibility(View.GONE);
                setTypeLoad(3);
                mTvModeIsLearn.setText("是否已学");
                break;
            case R.id.tv_mode_learn_1:
                learnedType = 1;
                mLlModeLearnStaue.setVisibility(View.GONE);
                setTypeLoad(3);
                mTvModeIsLearn.setText("已学");
                break;
            case R.id.tv_mode_learn_2:
                learnedType = 2;
                mLlModeLearnStaue.setVisibility(View.GONE);
                setTypeLoad(3);
                mTvModeIsLearn.setText("未学");
                break;
            case R.id.iv_home_history:
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openPlayLogList(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
                break;
            // A tap on the open menu's container closes it without changing the filter.
            case R.id.ll_mode_learn_statue:
                mLlModeLearnStaue.setVisibility(View.GONE);
                break;
            case R.id.tv_home_time:
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openTalkMemberOpenRecord(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
                break;
            case R.id.iv_close:
                //关闭抖音兑换
                mRlDouyinExchange.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadFailure(int what, String msg) {
        // Spinners are finished here as in loadSuccess, so a failed request also ends refresh and
        // load-more.
        dismissLoadingDialog();
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        // A failure of code 87, whose success carries MemberVipInfoBean, or of the ad popup and its
        // click log (67, 68) changes nothing on screen. Any other failure replaces the page with
        // the error view. When offline it shows the no-network layout, whose tv_repeat button
        // leads to onCustomerChildClick.
        if (what != 87 && what != 67 && what != 68) {
            //联网判断
            if (NetworkUtils.isConnected()) {
                statusLayoutManager.showError();
                ToastUtils.showToast(msg);
            } else {
                statusLayoutManager.showCustom(R.layout.net_no_layout, new int[]{R.id.tv_repeat});
            }
        }
    }

    /**
     * The three retry paths, from the empty, error and no-network views, all show loading and run
     * the full reset in loadDataReFresh.
     */
    @Override
    public void onEmptyChildClick(View view) {
        statusLayoutManager.showLoading();
        loadDataReFresh();
    }

    @Override
    public void onErrorChildClick(View view) {
        statusLayoutManager.showLoading();
        loadDataReFresh();
    }

    @Override
    public void onCustomerChildClick(View view) {
        statusLayoutManager.showLoading();
        loadDataReFresh();
    }

    /**
     * Gives the option that matches learnedType the selected background and colour, and the other
     * two the plain style. Values outside 0 to 2 change nothing.
     */
    public void setType() {
        if (learnedType == 0) {
            mTvModeLearn0.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
            mTvModeLearn1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn0.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
            mTvModeLearn1.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
            mTvModeLearn2.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
        } else if (learnedType == 1) {
            mTvModeLearn0.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
            mTvModeLearn2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn0.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
            mTvModeLearn1.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
            mTvModeLearn2.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
        } else if (learnedType == 2) {
            mTvModeLearn0.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn1.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_e5e5e5_1_9));
            mTvModeLearn2.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
            mTvModeLearn0.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
            mTvModeLearn1.setTextColor(getActivity().getResources().getColor(R.color.color_003333));
            mTvModeLearn2.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
        }
    }

    /**
     * Shows or hides the group list. While it shows, refresh and load more are both off, and
     * hiding it turns both back on.
     */
    public void setDataVisi(boolean visible) {
        if (visible) {
            mRecycleGroup.setVisibility(View.VISIBLE);
            mIvArrow.setBackgroundResource(R.mipmap.arrow_up_soild);
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableRefresh(false);
        } else {
            mRecycleGroup.setVisibility(View.GONE);
            mIvArrow.setBackgroundResource(R.mipmap.arrow_down_soild);
            mRefreshLayout.setEnableLoadMore(true);
            mRefreshLayout.setEnableRefresh(true);
        }
    }

    /**
     * The argument is a load mode, not a bean. Mode 0 clears the list, category and cursor. Mode 1
     * keeps the list but resets the cursor. Mode 2 keeps both, so the cursor set by load more is
     * used. Mode 3 clears the list and cursor but keeps the category. Every mode, and any other
     * value, ends with loadData. Mode 0 leaves currentPosition alone, so callers reset it
     * themselves.
     */
    public void setTypeLoad(int playLogListPagerBean) {
        if (playLogListPagerBean == 0) {
            //刷新
            mBeanList.clear();
            type = 0;
            chapterCategoryId = "";
            chapterId = "";
            selectOrder = 2;
        } else if (playLogListPagerBean == 1) {
            //前置加载
            type = 1;
            chapterId = "";
            selectOrder = 2;
        } else if (playLogListPagerBean == 2) {
            //后置加载
            type = 2;
        } else if (playLogListPagerBean == 3) {
            //切换分类
            mBeanList.clear();
            type = 0;
            chapterId = "";
        }
        loadData();
    }

    /**
     * Hides the floating icon at once. When the bar is visible and was not closed, it waits ten
     * seconds on a ThreadUtils executor thread before switching to the icon on the UI thread. Each
     * call schedules its own timer, so two calls give two collapses.
     */
    public void setBottomGone() {
        mFlBottomLeft.setVisibility(View.GONE);
        if (!isDismiss) {
            if (layoutBottom.getVisibility() == View.VISIBLE) {
                ThreadUtils.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(10 * 1000);
                            // A detached fragment has no activity, and the collapse is then
                            // skipped.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutBottom.setVisibility(View.GONE);
                                        // The floating icon appears only when KeyboardUtils.isVip
                                        // is true. Otherwise the bar simply disappears.
                                        if (KeyboardUtils.isVip(getActivity())) {
                                            mFlBottomLeft.setVisibility(View.VISIBLE);
                                        }
                                        //修改gifview当前的是在播放调用播放gif
                                        if (ECApplication.getInstance().getPlayerState() == 3) {
                                            mLlLeftGif.setVisibility(View.VISIBLE);
                                            mIvLeft.setVisibility(View.GONE);
                                        } else {
                                            mLlLeftGif.setVisibility(View.GONE);
                                            mIvLeft.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null only when the teacher image view was never bound.
     */
    private Bitmap getViewShot() {
        if (mRIvTeacherLogo != null) {
            Bitmap bitmap = loadBitmapFromView(mRIvTeacherLogo);
            mRIvTeacherLogo.destroyDrawingCache();
            return bitmap;
        }
        return null;
    }

    /**
     * Draws the view at its current size onto a white ARGB_8888 bitmap, so transparent parts come
     * out white. A view that has not been laid out has zero size, and Bitmap.createBitmap throws
     * for zero width or height.
     */
    private Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * upDateMember and upDateMemberInfo both take EventMemberBean, so one posted event reloads the
     * list from the top and also refreshes member info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMember(EventMemberBean eventMemberBean) {
        mBeanList.clear();
        setTypeLoad(0);
    }

    /**
     * Reloads from the top the same way. Mode 0 clears the category id but keeps the sort and
     * learned filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMemberKeyPackage(ChapterNowBuyKeyPackageBean bean) {
        mBeanList.clear();
        setTypeLoad(0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMemberInfo(EventMemberBean eventMemberBean) {
        mViewModel.getVipInfo(ECApplication.getInstance().getToken());
    }

    /**
     * An inner class tied to this fragment's fields. onCreateView registers it for both actions.
     */
    public class FragmentBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    //首页
                    case "talkshow_to_fragment_info":
                        //更新进度条UI
                        if (ECApplication.getInstance().getPlayerState() == 6 || ECApplication.getInstance().getPlayerState() == 4) {
                            // Position updates are dropped in player states 6 and 4.
                            return;
                        }
                        // The position defaults to 0 when the extra is absent. It fills the time
                        // text against mDuration and moves the ring in thousandths, so 65400 gives
                        // progress 65.
                        long mCurrTime = intent.getLongExtra("mCurrentPosition", 0);
                        String mTimeText = TimeFormatUtils.formatDuration(mCurrTime) + "/" + TimeFormatUtils.formatDuration(Math.round(mDuration));
                        mIvProPlay.setProgress(Math.round(mCurrTime / 1000));
                        tvDate.setText(mTimeText);
                        break;
                    case "talkshow_to_fragment_update":
                        //延时刷新数据
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    // The play record reload waits 1.5 seconds on a new thread,
                                    // and its result arrives as code 2531.
                                    Thread.sleep(1500);
                                    if (mViewModel != null) {
                                        mViewModel.loadPlayLog();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * When the fragment becomes visible again, non-guests refresh member info and exchange data,
     * guests lose the headdress image, and the guide is tried again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.print(" HomeFragment onHiddenChanged = " + hidden);
        if (!hidden && (mViewModel != null)) {
            if (!KeyboardUtils.isGuest()) {
                mViewModel.getVipInfo(ECApplication.getInstance().getToken());
                mViewModel.getDouYinExchangeData();
            } else {
                ivHeadRess.setVisibility(View.GONE);
            }
            //引导页
            showGuide();
        }
    }

    /**
     * After a one-second delay on a new thread, the play icon is set from the player state, and
     * the bar shows only when KeyboardUtils.isVip is true. The activity is checked before posting
     * and again on the UI thread, because the fragment can detach in between.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void homeUpdatePlay(ResumeEvent mResumeEvent) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(1000);
                    final android.app.Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (ECApplication.getInstance().getPlayerState() == 3) {
                                //更新UI
                                mIvPlay.setBackgroundResource(R.mipmap.home_pause);
                            } else {
                                mIvPlay.setBackgroundResource(R.mipmap.home_play);
                            }
                            if (KeyboardUtils.isVip(getActivity())) {
                                layoutBottom.setVisibility(View.VISIBLE);
                            } else {
                                layoutBottom.setVisibility(View.GONE);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Non-guests reload the last play record on every start, which refreshes the bar through code
     * 2531.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.print("onStart");
        if (mViewModel != null && !KeyboardUtils.isGuest()) {
            mViewModel.loadPlayLog();
        }
    }

    /**
     * The scroller runs only while the fragment is resumed, and onPause stops it again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (limitScrollerView != null) {
            limitScrollerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (limitScrollerView != null) {
            limitScrollerView.stop();
        }
    }

    /**
     * Runs for non-guests only. The second page's guide is built only when the first is removed,
     * so the pages show in order. The second page cannot be cancelled by tapping anywhere, and
     * iv_member2 is passed with its layout.
     */
    public void showGuide() {
        if (!KeyboardUtils.isGuest()) {
            // 第一页引导关闭后再显示第二页
            com.app.hubert.guide.NewbieGuide.with(getActivity()).setLabel("member1").setOnGuideChangedListener(new com.app.hubert.guide.listener.OnGuideChangedListener() {
                @Override
                public void onRemoved(com.app.hubert.guide.core.Controller controller) {
                    com.app.hubert.guide.NewbieGuide.with(getActivity()).setLabel("member2")
                            .addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.member_guide_2, R.id.iv_member2).setEverywhereCancelable(false))
                            .show();
                }

                @Override
                public void onShowed(com.app.hubert.guide.core.Controller controller) {
                }
            }).addGuidePage(com.app.hubert.guide.model.GuidePage.newInstance().setLayoutRes(R.layout.member_guide_1)).show();
        }
    }

    /**
     * After a 500 ms delay, the header is set for the current session state and the whole page is
     * reset and reloaded. The activity is checked on both threads, as in homeUpdatePlay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLogin(PhoneLoginBean mPhoneLoginBean) {
        LogUtils2.print("HoneFragment goToLogin = ");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    final android.app.Activity activity = getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            //第一次登录或刷新数据
                            showGuide();
                            if (!KeyboardUtils.isGuest()) {
                                mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show);
                            } else {
                                mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show_now);
                                mTvName.setText("未登录");
                                mTvTime.setText("领取3天会员畅听知识脱口秀");
                            }
                            loadDataReFresh();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * In the guest branch, logout clears the name, status, badge, avatar and both playback views.
     * In either branch, the page is then reset and reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLoginOut(LogoutBean mLogoutBean) {
        if (!KeyboardUtils.isGuest()) {
            mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show);
        } else {
            mIvOpenMember.setImageResource(R.mipmap.home_open_talk_show_now);
            mTvName.setText("未登录");
            mTvTime.setText("领取3天会员畅听知识脱口秀");
            ivVip.setVisibility(View.GONE);
            ImageLoader2.loadUserAvatar(getActivity(), "", ivLogo);
            layoutBottom.setVisibility(View.GONE);
            mFlBottomLeft.setVisibility(View.GONE);
        }
        //清空数据
        loadDataReFresh();
    }

    /**
     * A full reset used by retries, login and logout. The sort goes back to latest first, the
     * learned filter and category are cleared, the list reloads from the top and the header
     * sections are requested again. The null guard covers only the button styling, and the fields
     * below are reset regardless.
     */
    public void loadDataReFresh() {
        if (mLlModelate != null && mTvModeHot != null && mTvModeLate != null && mTvModeHot != null) {
            mLlModelate.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_retangle_4bb1fe_2_9));
            mTvModeHot.setBackground(getActivity().getResources().getDrawable(R.drawable.white_round_corner_bg));
            mTvModeLate.setTextColor(getActivity().getResources().getColor(R.color.color_446bb2));
            mTvModeHot.setTextColor(getActivity().getResources().getColor(R.color.color_333333));
            mIvModeLate.setBackgroundResource(R.mipmap.home_mode_order);
        }
        mOrder = 1;
        mTvModeIsLearn.setText("是否已学");
        orderType = 0;
        learnedType = 0;
        currentPosition = 0;
        chapterCategoryId = "";
        setTypeLoad(0);
        initRefreshLayout();
    }

    /**
     * Releases the receiver and the EventBus subscription registered in onCreateView, so neither
     * calls into this fragment afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFragmenteBroadcastReceiver != null) {
            getActivity().unregisterReceiver(mFragmenteBroadcastReceiver);
        }
        EventBus.getDefault().unregister(this);
    }
}
