package com.gardario.haofangfa.talkshow.view.activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CommentPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PlayListPopup;
import com.gardario.haofangfa.talkshow.popuwindow.TimerPopup;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.ServiceUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.ClickImageView;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.MP3SeekBar;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.aliyun.player.nativeclass.MediaInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel>
        implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

    public static boolean isAudioPaused;
    private ImageView backIcon;
    private ImageView coverImage;
    private TextView titleText;
    private TextView authorText;
    private TextView speakText;
    private TextView durationText3;
    private ClickImageView back15Icon;
    private ClickImageView nextClickImage;
    private LinearLayout bottomLayout;
    private ImageView collectIcon;
    private ImageView ivPlay;
    private ImageView bufferIcon;
    private ImageView listImage;
    private LinearLayout listLayout;
    private LinearLayout commentLayout;
    private LinearLayout dataLayout;
    private LinearLayout inviteLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout bottomBar;
    private ImageView actionImage;
    private LinearLayout bottomLayout2;
    private ImageView collectionIcon;
    private LinearLayout downloadLayout;
    private LinearLayout recommendLayout;
    private RelativeLayout recommendContainer;
    private TextView footerText;
    private ImageView goClassIcon;
    private TextView durationText;
    private int courseId;
    private long videoDuration;
    private StatusLayoutManager statusLayoutManager;
    private FrameLayout flRoot;
    private ConstraintLayout clCover;
    private ConstraintLayout clPlayerBg;
    private ImageView coverImage2;
    private ImageView collectImage;
    private TextView sectionTitleText;
    private PlayStateReceiver playReceiver;
    private int playState;
    private int backgroundChapterId;
    private boolean autoPlayNext;
    private MyPlayWebView chapterDescWebView;
    private MyPlayWebView noteWebView;
    private MyPlayWebView purchaseWebView;
    private MyPlayWebView groupInfoWebView;
    private ChapterPlayBean.DataBean chapterData;
    private TextView bannerPageText;
    private Animation rotateAnimation;
    private LoadingDialog loadingDialog;
    private int currentIndex;
    private LinearLayout integralLayout;
    private ImageView integralCloseIcon;
    private ImageView favoriteImage;
    private ImageView imageRight;
    private TimerPopup timerPopup;
    private PlayListPopup chapterListPopup;
    private CommentPopupWindow speedPopup;
    private TimerBean timerBean;
    private CountDownTimer2 countDownTimer;
    private long currentPosition;
    private TextView remainTimeText;
    private TextView sectionText;
    private View dividerView;
    private LinearLayout autoChaptersLayout;
    private LinearLayout introLayout;
    private LinearLayout errorLayout;
    private ImageView catalogClose;
    private ImageView listImage2;
    private GifImageView playingGif;
    private LinearLayout catalogLayout;
    private TextView chineseTab;
    private TextView englishTab;
    private ImageView catalogImage;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private TextView chapterContentView;
    private RecyclerView autoChapterRecycler;
    private List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapters;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapterAdapter;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> chineseSegments;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> englishSegments;
    private RelativeLayout contentLayout;
    private ImageView coverBlurImage;
    private LinearLayout recommendLayout2;
    private ImageView recommendImage;
    private TextView authorInfoText2;
    private Banner banner;
    private AppBarLayout appBarLayout;
    private int appBarOffset;
    private String coverUrl;
    private SmartRefreshLayout refreshLayout;
    private int recommendPage;
    private RecyclerView recommendRecycler;
    private List<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendAdapter;
    private int viewWidth;
    private int viewHeight;
    private ViewGroup.LayoutParams layoutParams;
    private ChapterPlayBean.DataBean.CourseAudioSliceBean audioSlice;
    private boolean isCommendEnabled;
    private int sliceIndex;
    private TextView errorText;
    private LinearLayout netNoLayout;
    private LinearLayout introduceLayout;
    private LinearLayout bottomPanelLayout;
    private TextView downloadText2;
    private View maskView;
    private LinearLayout extraInfoLayout;
    private TextView classLabelText;
    private Bitmap blurBitmap;
    private String shareTitle;
    private String shareDesc;
    private LinearLayout commentLayout2;
    private ImageView commentImage;
    private TextView commentText2;
    private ImageView likeImage;
    private ImageView shareIconImage;
    private RecyclerView subtitleRecycler;
    private MP3SeekBar subtitleSeekBar;
    private TextView seekBarTimeText;
    private ClickImageView nextSubtitleButton;
    private ImageView ivSubtitlePlay;
    private ClickImageView forwardSubtitleButton;
    private ImageView moreImage;
    private List<ChineseAndEnglishBean> bilingualList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private LinearLayoutManager subtitleLayoutManager;
    private TextView titleText2;
    private TextView authorText2;
    private TextView durationText2;
    private TextView commentText;
    private TextView downloadText;
    private TextView timeText;
    private NestedScrollView scrollView;
    private LinearLayout chapterLayout;
    private LinearLayout extraLayout;
    private LinearLayout playMoreLayout;
    private MP3SeekBar seekBar;
    private LinearLayout contentLayout2;
    private LinearLayout bottomControlLayout2;
    private LinearLayout controlLayout2;
    private int chapterId = -1;
    private String chapterCategoryId = "";
    private int fromSource = 0;
    private int currentIndex2 = 0;
    private int loadDirection = 2;
    private int loadMode = 1;
    private int defaultSpeed = 1;
    private boolean isFirstLoad = false;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private int timerIndex = 0;
    private long playedTime = 0;
    private boolean isLoadingMedia = false;
    private boolean isSeeking = false;
    private boolean isEnglishMode = false;
    private boolean autoPlay = true;
    private String baseUrl = ApiUrls.h5HostUrl;
    private boolean isLoadMoreEnabled = true;
    private boolean isFirstShow = true;
    private String grayColor = "#7A7F80";
    private int languageMode = ECApplication.getInstance().getPollInterval();// 当前语言模式：0-中文 1-英文
    private int clickCount = 0;
    private int lastClickIndex = -1;
    private boolean isUserScrolling = false;
    private int languageMode2 = 0;
    private int autoChapterMode = 0;
    private int failedCount = 0;
    private int segmentIndex = 0;
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();

    /**
     * Drives a fling on chapterContentView one frame at a time. Each frame re-posts itself until
     * the scroller reports it is finished, so no extra stop call is needed.
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            // A null or finished scroller ends the chain because nothing is posted again. A new
            // fling must post this callback once to start it.
            if (scroller != null && !scroller.isFinished()) {
                if (scroller.computeScrollOffset()) {
                    // 边界保护
                    int maxX = (chapterContentView.getLayout() != null ?
                            chapterContentView.getLayout().getWidth() - chapterContentView.getWidth() : 0);
                    int maxY = (chapterContentView.getLayout() != null ?
                            chapterContentView.getLayout().getHeight() - chapterContentView.getHeight() : 0);

                    // Clamps the scroller position to [0, max] on each axis. Example: layout
                    // height 1200 and view height 400 give maxY 800, so currY 950 becomes 800 and
                    // currY -20 becomes 0. If the text is shorter than the view, maxY is negative
                    // and Math.max(0, maxY) pins the position to 0.
                    int newX = Math.max(0, Math.min(scroller.getCurrX(), Math.max(0, maxX)));
                    int newY = Math.max(0, Math.min(scroller.getCurrY(), Math.max(0, maxY)));
                    chapterContentView.scrollTo(newX, newY);

                    // Re-posts only while computeScrollOffset() returns true. The last frame
                    // therefore lands on the final position and the chain ends there.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        }
    };

    private int speedLevelOne = 1, speedLevelTwo = 2, speedLevelThree = 3, speedLevelFour = 4;
    private int currentSpeed = ECApplication.getInstance().getOrientation();

    private List<WidgeProviderLogBean> playLogList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_play_mp3);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        injectWebViewWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        initViews();
        // Needs flRoot, so it must come after initViews. It must also come before initIntentData,
        // whose initPlayerInfo calls showContent on it.
        statusLayoutManager = StatusLayoutHelper.create(flRoot, this, this);
        bindClickListeners();
        initIntentData();// 根据Intent数据初始化播放器
        initRecyclerViews();
        viewModel.setUiListener(this);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIgnoreBatteryOptimization();
        }
        playReceiver = new PlayStateReceiver();
        // These action strings must match exactly the ones BackgroundPlayMp3Service broadcasts. A
        // mismatch silently drops that update.
        IntentFilter filter = new IntentFilter();
        filter.addAction("talkshow_to_activity_play_operate_start");
        filter.addAction("talkshow_to_activity_play_operate_pause");
        filter.addAction("talkshow_to_activity_play_operate_last");
        filter.addAction("talkshow_to_activity_play_operate_next");
        filter.addAction("talkshow_to_activity_play_operate_cur_poi");
        filter.addAction("talkshow_to_activity_play_operate_prepare");
        filter.addAction("talkshow_to_activity_play_state");
        filter.addAction("talkshow_to_activity_play_loading_begin");
        filter.addAction("talkshow_to_activity_play_operate_end");
        filter.addAction("talkshow_to_activity_play_complete");
        filter.addAction("talkshow_to_activity_play_lock");
        filter.addAction("talkshow_to_activity_play_error");
        filter.addAction("talkshow_show_integral_ward");
        filter.addAction("talkshow_to_activity_study_time");
        registerReceiver(playReceiver, filter);
        // Static, so it is shared by every instance. It is reset to false each time this screen is
        // created.
        isAudioPaused = false;
        registerWxAppReceiver();
        long durationTime = ECApplication.getInstance().getDurationTime();
        startCountdown(durationTime);
        // Broadcast before the tab setup below. It sends no extras; only the action string carries
        // meaning.
        Intent stopIntent = new Intent();
        stopIntent.setAction("background_stop_other");
        sendBroadcast(stopIntent);
        SharedPreferences sharedPreferences = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        // Defaults to true when the key has never been written.
        isCommendEnabled = sharedPreferences.getBoolean("isCommendSwitch", true);
        // 设置语言选项卡UI状态
        // 当languageMode为0（中文）时：设置chineseTab按钮背景为深色半透明圆角矩形
        if (languageMode == 0) {
            chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
            englishTab.setBackground(null);
            // failedCount mirrors the tab choice here: 0 with the Chinese tab, 1 otherwise.
            failedCount = 0;
        } else {
            // 否则（英文模式）：设置englishTab按钮背景为深色半透明圆角矩形
            chineseTab.setBackground(null);
            englishTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
            failedCount = 1;
        }
    }

    /**
     * From API 26 a service started with startForegroundService must call startForeground within a
     * few seconds. Otherwise the system stops the app.
     */
    private void startPlayService() {
        Intent intent = new Intent(this, BackgroundPlayMp3Service.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Reads the launch extras and decides whether this chapter is the one already loaded in the
     * shared player. It resumes that chapter or resets for a new one.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // 从Intent中获取课程ID，未获取到时返回默认值-1
        chapterId = intent.getIntExtra("id", -1);
        // 从Intent中获取章节索引位置，默认为-1
        currentIndex = intent.getIntExtra("position", -1);
        fromSource = intent.getIntExtra("from", 0);
        currentIndex2 = intent.getIntExtra("learnedType", 0);
        // getStringExtra returns null when the extra is absent, which replaces the "" default.
        chapterCategoryId = getIntent().getStringExtra("chapterCategoryId");
        // 获取当前应用背景的课程ID
        backgroundChapterId = ECApplication.getInstance().getVolume();
        LogUtils2.log("classId initLayoutInfo= " + chapterId + "  , backgroundChapterId = " + backgroundChapterId);
        // 初始化播放器相关信息
        initPlayerInfo();
        // 如果当前课程ID与后台播放的课程ID不同
        if (backgroundChapterId != chapterId) {
            autoPlayNext = false;
            resetState();
            ECApplication.getInstance().setPollInterval(0);
        } else {
            autoPlayNext = true;
            // mediaInfo can be null before the player has prepared. In that case the bars keep
            // their current maximum.
            MediaInfo mediaInfo = ECApplication.getInstance().getAliPlayer().getMediaInfo();
            if (mediaInfo != null) {
                seekBar.setMax(mediaInfo.getDuration());
                subtitleSeekBar.setMax(mediaInfo.getDuration());
            }
            playState = ECApplication.getInstance().getSelectedTimer();
            // Only state 4 restores the saved start position onto both bars. Other states leave
            // progress untouched.
            if (playState == 4) {
                long startTime = ECApplication.getInstance().getStartTime();
                // seekBar's maximum is read after it may have been set from mediaInfo just above.
                // Both bars get the same label and progress.
                String formattedTime = TimeFormatUtils.formatDuration(startTime) + "/" + TimeFormatUtils.formatDuration(Math.round(seekBar.getMax()));

                seekBar.setProgressText(formattedTime);
                seekBar.setProgress(startTime);

                subtitleSeekBar.setProgressText(formattedTime);
                subtitleSeekBar.setProgress(startTime);
            }
            updatePlayButtons();
        }


        // isLoadingMedia depends only on whether the soft keyboard is showing at this moment.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            isLoadingMedia = true;
        } else {
            isLoadingMedia = false;
        }
    }

    /**
     * Online, it requests chapter data and the version. Offline with an empty pageList, it starts
     * the service if needed and loads downloaded chapters. Offline with a non-empty pageList,
     * nothing changes.
     */
    private void initPlayerInfo() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
        if (seekBar != null) {
            seekBar.setProgressText(TimeFormatUtils.formatDuration(0) + "/ " + TimeFormatUtils.formatDuration(0));
            subtitleSeekBar.setProgressText(TimeFormatUtils.formatDuration(0) + "/ " + TimeFormatUtils.formatDuration(0));
        }
        if (NetworkUtils.isConnected()) {
            netNoLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.VISIBLE);
            if (viewModel != null) {
                // The two viewModel checks are independent. Both requests run only when viewModel
                // is non-null.
                viewModel.getChapterPlay(ECApplication.getInstance().getToken(), chapterId + "");
            }
            if (viewModel != null) {
                viewModel.getVersion();
            }
        } else {
            if (pageList.size() == 0) {
                if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())) {
                    startPlayService();
                }
                // courseId is read only on the offline path. When the extra is absent, "-1" is
                // passed to the downloaded-chapter lookup.
                courseId = getIntent().getIntExtra("courseId", -1);
                loadDownloadedChapters(courseId + "");
                netNoLayout.setVisibility(View.VISIBLE);
                introduceLayout.setVisibility(View.GONE);
            }

        }
    }

    private void setBannerImages(ArrayList<String> images) {
        banner.setBannerStyle(0);
        banner.setImageLoader(new BannerImageLoad());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.ScaleInOut);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(5);
        banner.start();
        // The click handler passes the same list that was given to the banner, so browser indices
        // match banner positions.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                LogUtils2.log("OnBannerClick = " + position);
                Navigator.openImageBrowser(BackgroundPlayMP3Activity.this, position, images);
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page label is 1-based and refreshed while scrolling, not only on selection.
                // Example: position 0 of 3 images shows "1/3页".
                int index = position + 1;
                bannerPageText.setText(index + "/" + images.size() + "页");
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * In English mode it seeks to currentPosition. Otherwise videoDuration is treated as seconds
     * against a millisecond duration: it restarts at 0 when fewer than 6 seconds would remain, and
     * resumes at videoDuration otherwise.
     */
    private void seekPlayback(Intent intent, MediaInfo mAliyunMediaInfo) {
        LogUtils2.log("clickChangeFlag  ============= ========    " + isEnglishMode);
        if (isEnglishMode) {
            intent.setAction("talkshow_to_service_play_operate_seek_poi");
            intent.putExtra("pro", currentPosition);
            sendBroadcast(intent);
        } else {
            // Integer division drops the remainder. Example: a duration of 300000 ms is 300 s.
            // videoDuration 296 leaves 4 (< 6), so playback restarts at 0. videoDuration 120
            // leaves 180, so it seeks to 120000 ms. A videoDuration beyond the end gives a
            // negative remainder and also restarts at 0.
            if ((mAliyunMediaInfo.getDuration() / 1000 - videoDuration) < 6) {
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", 0);
                sendBroadcast(intent);
                LogUtils2.log("(mAliyunMediaInfo.getDuration() /1000 - mVideoTime ) = " + (mAliyunMediaInfo.getDuration() / 1000 - videoDuration));
            } else {
                LogUtils2.log("mVideoTime = " + videoDuration);
                // When autoPlay is false and playback is not near the end, no seek is broadcast at
                // all.
                if (autoPlay) {
                    intent.setAction("talkshow_to_service_play_operate_seek_poi");
                    intent.putExtra("pro", 1000 * videoDuration);
                    sendBroadcast(intent);
                }
            }
        }
    }
}
