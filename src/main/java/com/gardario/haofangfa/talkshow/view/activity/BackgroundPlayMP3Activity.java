/*
 * Plays one chapter's audio through a separate playback service: commands go out as
 * talkshow_to_service_ broadcasts, and PlayStateReceiver applies the service's
 * talkshow_to_activity_ broadcasts to the seek bars, buttons, subtitles and chapter changes. A
 * view model fetches chapter detail, chapter pages, play URLs and member data, and loadSuccess
 * dispatches each reply by request code. The chapter-detail reply fills the header, web sections
 * and bilingual subtitle rows, then tells the service what to start. pageList, currentIndex and
 * chapterId form the shared playlist state, mostly re-synced by matching ids. ECApplication
 * carries the playing chapter, language, play mode and stop options across screens.
 */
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
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RemoteViews;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AlertDialog;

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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.EventBusPlayLogBean;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TestQuestionBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.event.ResultEvent;
import com.gardario.haofangfa.talkshow.eventbusbean.ResumeEvent;
import com.gardario.haofangfa.talkshow.listener.AppBarStateChangeListener;
import com.gardario.haofangfa.talkshow.listener.FileDownloadListener;
import com.gardario.haofangfa.talkshow.popuwindow.DownloadPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.CountDownUtils;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.TimeFormatUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxTwoWidgeProvider;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Audio playback screen with a collapsing header, an intro/detail section of web views, and a
 * full-screen bilingual subtitle panel (rl_zimu) with its own play controls.
 *
 * Playback screen for one chapter's audio. It toggles play and pause through broadcasts, starts
 * chapter downloads, shares the chapter, and pushes the title, cover and play log to the two
 * home-screen widgets.
 *
 * 后台播放mp3的界面
 *
 * Screen for background MP3 playback. Play, seek and chapter changes are driven by broadcasts
 * exchanged with a playback service, and bilingual subtitle lines follow the play position.
 */
public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel>
        implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

    /**
     * Static, so code outside this instance can read it. onCreate and onResume set it to false and
     * onDestroy sets it to true; nothing in this class reads it back.
     */
    public static boolean isAudioPaused;
    private ImageView backIcon;
    private ImageView shareIcon;
    private TextView titleText;
    private TextView authorText;
    private TextView speakText;
    private TextView speedText;
    private ClickImageView back15Icon;
    private ClickImageView forward15Icon;
    private LinearLayout timerLayout;
    private ImageView previousIcon;
    private ImageView ivPlay;
    private ImageView bufferIcon;
    private ImageView nextIcon;
    private LinearLayout listLayout;
    private LinearLayout thinkLayout;
    private LinearLayout dataLayout;
    private LinearLayout inviteLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout commentLayout;
    private ImageView actionImage;
    private LinearLayout taskLayout;
    private ImageView collectionIcon;
    private LinearLayout downloadLayout;
    private LinearLayout recommendLayout;
    private RelativeLayout recommendContainer;
    private TextView footerText;
    /**
     * Course of the current chapter. The chapter-detail reply overwrites it from the chapter info,
     * and the offline branch of initPlayerInfo reads it from the intent's courseId extra, -1 when
     * that extra is missing. The value 1000 takes its own branch in the invite, share, download,
     * try-listen and navigation code.
     */
    private int courseId;
    /**
     * Saved resume point of the chapter in seconds, taken from the chapter-detail reply.
     * seekPlayback compares it with the media duration divided by 1000 and multiplies it by 1000
     * when it builds the seek request.
     */
    private long videoDuration;
    private StatusLayoutManager statusLayoutManager;
    private FrameLayout flRoot;
    private ConstraintLayout clCover;
    private ConstraintLayout clPlayerBg;
    private ImageView seeClassIcon;
    private TextView studyCountText;
    /**
     * Registered in onCreate for the talkshow_to_activity_ actions and the integral reward action,
     * and unregistered in onDestroy after a null check.
     */
    private PlayStateReceiver playReceiver;
    private BroadcastReceiver wxRefreshReceiver;
    /**
     * Last player state the service reported through talkshow_to_activity_play_state, or the
     * application's stored state when reopening the playing chapter. refreshPlayState treats 2 and
     * 3 as playing, 4 and 5 as paused and 6 as finished, and the position handler ignores updates
     * while it is 4 or 6.
     */
    private int playState;
    /**
     * Chapter the application reported as playing when this screen opened. initIntentData and the
     * lock broadcast compare it with the requested id to decide autoPlayNext.
     */
    private int backgroundChapterId;
    /**
     * True when this screen opened, or was relocked, on the chapter already playing. While true,
     * the chapter-detail reply neither saves a play log nor sends a start command, and
     * initRecyclerViews leaves the buffering spinner hidden.
     */
    private boolean autoPlayNext;
    private MyPlayWebView chapterDescWebView;
    private MyPlayWebView noteWebView;
    private MyPlayWebView purchaseWebView;
    private MyPlayWebView groupInfoWebView;
    /**
     * Latest chapter-detail payload. Share, invite, widget cover, error retry and the
     * zero-duration restart all dereference it, so those paths expect a chapter-detail reply to
     * have arrived first.
     */
    private ChapterPlayBean.DataBean chapterData;
    private TextView bannerPageText;
    private Animation rotateAnimation;
    private LoadingDialog loadingDialog;
    /**
     * Position of the current chapter in pageList. Pages can be prepended and the popup can
     * reverse the list, so most handlers re-find it by matching chapterId before using it.
     */
    private int currentIndex;
    private LinearLayout integralLayout;
    private ImageView integralCloseIcon;
    private ImageView integralStatusIcon;
    private ImageView tryListenImage;
    private TimerPopup timerPopup;
    private PlayListPopup chapterListPopup;
    private CommentPopupWindow speedPopup;
    /**
     * Last option picked in the timer popup, handed back to the popup through updateItem each time
     * it is rebuilt.
     */
    private TimerBean timerBean;
    /**
     * Sleep countdown. startCountdown stops any earlier one before building a new one, and
     * onDestroy stops it.
     */
    private CountDownTimer2 countDownTimer;
    /**
     * Play position in milliseconds, refreshed by each position broadcast and by dragging either
     * seek bar. Study time is saved as this value divided by 1000, and the 15-second buttons shift
     * it by 15000.
     */
    private long currentPosition;
    private TextView remainTimeText;
    private View autoChaptersTabLine;
    private LinearLayout autoChaptersLayout;
    private LinearLayout introLayout;
    private ImageView goClassIcon;
    private TextView chineseTab;
    private TextView englishTab;
    private ImageView englishLoadingImage;
    private GestureDetector gestureDetector;
    private OverScroller scroller;
    private TextView chapterContentView;
    private RecyclerView autoChapterRecycler;
    private List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapters;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapterAdapter;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> chineseSegments;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> englishSegments;
    private RelativeLayout contentLayout;
    private ImageView subtitleBackIcon;
    private LinearLayout subtitleShowLayout;
    private ImageView subtitleShowIcon;
    private Banner banner;
    private AppBarLayout appBarLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recommendRecycler;
    private List<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendAdapter;
    /**
     * The description web view's own params object. The see-all toggle flips its height between
     * 400dp and WRAP_CONTENT and reapplies it, so both states share this one instance.
     */
    private ViewGroup.LayoutParams layoutParams;
    /**
     * Audio slice from the chapter-detail reply. It is assigned on a background thread one second
     * after the reply, and while it is non-null and the application's pageIndex is 0 the
     * completion handler plays it instead of advancing.
     */
    private ChapterPlayBean.DataBean.CourseAudioSliceBean audioSlice;
    /**
     * Read from the isCommendSwitch preference in onCreate, defaulting to true. When false the
     * recommendation list container stays hidden even if the reply has items.
     */
    private boolean isCommendEnabled;
    private View introTabLine;
    private LinearLayout netNoLayout;
    private LinearLayout introduceLayout;
    private LinearLayout introTabLayout;
    /**
     * Share thumbnail, 150 by 150 pixels, stored on the main thread by loadThumbnail and attached
     * to each share message.
     */
    private Bitmap blurBitmap;
    private LinearLayout playLanguageLayout;
    private ImageView playLanguageIcon;
    private TextView playLanguageText;
    private ImageView subtitleMinimizeIcon;
    private ImageView scrollToCurrentIcon;
    //=====双语字幕相关控件=======
    private RecyclerView subtitleRecycler;
    private MP3SeekBar subtitleSeekBar;
    private TextView seekBarTimeText;
    private ClickImageView backSubtitleButton;
    private ImageView ivSubtitlePlay;
    private ClickImageView forwardSubtitleButton;
    private ImageView subtitleTimerIcon;
    private List<ChineseAndEnglishBean> bilingualList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private LinearLayoutManager subtitleLayoutManager;
    private TextView authorText2;
    private TextView durationText2;
    private TextView openNowText;
    private TextView downloadText;
    private TextView timeText;
    private NestedScrollView scrollView;
    private LinearLayout noBuyLayout;
    private LinearLayout extraLayout;
    private LinearLayout playMoreLayout;
    private MP3SeekBar seekBar;
    private LinearLayout contentLayout2;
    private LinearLayout speedLayout;
    private LinearLayout headTitleLayout;
    /**
     * -1 until a chapter is chosen; list positions are always looked up by this id, never kept as
     * a fixed index.
     *
     * -1 means no chapter is chosen yet. It is set from the list entry whenever advanceChapter
     * moves to an audio chapter.
     *
     * Stays -1 until a chapter is set, and updateDownloadNum passes it to isDownloaded unchanged.
     */
    private int chapterId = -1;
    /**
     * Empty or null selects getPlayLoopMode in getCurrentPlayMode; any other value selects
     * getPlayOrderMode. It comes from the chapterCategoryId intent extra and is passed unchanged
     * with every page-list request.
     */
    private String chapterCategoryId = "";
    /**
     * Intent extra from. In the chapter-detail reply, 0 loads the course pages around the chapter,
     * 1 the collected chapters and 2 the downloaded ones, each only while pageList is still empty.
     */
    private int fromSource = 0;
    /**
     * Intent extra learnedType, appended as the last argument of every page-list request.
     */
    private int learnedType = 0;
    /**
     * onRefresh sets 1 and onLoadMore sets 2; both always use loadMode 1.
     *
     * 2 asks for the page after the last listed chapter and 1 for the page before the first.
     * requestNextChapter and requestPrevChapter set it before loading.
     *
     * 2 appends loaded pages after the current ones and 1 prepends them.
     */
    private int loadDirection = 2;
    /**
     * Sent in the fourth slot of loadChapterPageList. The first list load from a chapter-detail
     * reply uses 2, and every paging or neighbour request uses 1.
     */
    private int loadMode = 1;
    /**
     * Used as a direction flag: 1 makes advanceChapter step forward and wrap from the last entry
     * to 0, any other value steps back. The next button and next broadcast set 1; the previous
     * button and previous broadcast set 2.
     */
    private int defaultSpeed = 1;
    /**
     * Set by requestNextChapter and requestPrevChapter when they must fetch a page first. The 205
     * page-list reply then calls advanceChapter and clears it, so the step runs once, over the
     * extended list.
     */
    private boolean isFirstLoad = false;
    /**
     * Chapters the player can move through, in list order. Filled from page-list replies, appended
     * or prepended by loadDirection, or from downloaded chapters when offline. The whole list is
     * broadcast to the service after each 205 reply.
     */
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    /**
     * Remaining sleep-timer milliseconds from the last tick. onDestroy sends it to the service
     * under the timer extra.
     */
    private long playedTime = 0;
    /**
     * While true, onDestroy skips clearing the playing chapter, stopping the try-listen countdown
     * and posting ResumeEvent. initIntentData sets it from the keyboard check, and the prepare
     * broadcast sets it true for full-access users and false otherwise.
     */
    private boolean isLoadingMedia = false;
    /**
     * True while a finger is on either seek bar, so position broadcasts do not move the thumb or
     * the label during the drag.
     */
    private boolean isSeeking = false;
    /**
     * Set by the English tab and the play-language button. When true, seekPlayback seeks the newly
     * prepared stream to currentPosition, so a language switch keeps the place; resetState clears
     * it.
     */
    private boolean isEnglishMode = false;
    /**
     * When false, seekPlayback sends no seek to the saved resume point. The list popup's play
     * callback sets it true, and advanceChapter and chapter completion set it false.
     */
    private boolean autoPlay = true;
    /**
     * Base of the share links built in showSharePopup.
     */
    private String baseUrl = ApiUrls.h5HostUrl;
    private boolean isLoadMoreEnabled = true;
    private boolean isFirstShow = true;
    /**
     * Header bar color once the app bar has collapsed by 28dp or more. It starts as this gray and
     * each chapter-detail reply replaces it with the page color, so it must stay a string
     * Color.parseColor accepts.
     */
    private String grayColor = "#7A7F80";
    /**
     * Read once when the activity is created. The play-language button (playLanguageLayout) writes it
     * back to the application, so
     * a later instance of this screen opens in the last chosen mode: 0 highlights the Chinese
     * line, anything else the English line.
     *
     * Field initializers read the application state once, when the activity object is built. Later
     * changes made elsewhere are not seen unless code here writes them back, as the language
     * buttons do.
     *
     * The stored language mode is read once, when the activity is constructed. resetState writes 0
     * back to the same setting.
     *
     * Read once when the activity is created. Later changes to the application's language mode are
     * not seen here.
     *
     * Read once when the activity object is constructed. It selects which language is shown first
     * in the subtitle text.
     */
    private int languageMode = ECApplication.getInstance().getLanguageMode();// 当前语言模式：0-中文 1-英文
    /**
     * Index of the highlighted subtitle row and the row the panel scrolls to. Recomputed from the
     * play position, set by a row tap or a drag of the panel's seek bar, and reset to 0 by
     * resetState.
     */
    private int clickCount = 0;
    /**
     * Row last scrolled to by the position handler; -1 means none yet. Comparing against it keeps
     * every position broadcast from rebinding and scrolling the list when the row has not changed.
     */
    private int lastClickIndex = -1;
    /**
     * True for seven seconds after a row tap; while it is true the position handler neither
     * rebinds nor scrolls the subtitle list.
     */
    private boolean isUserScrolling = false;
    /**
     * Language whose segment times the subtitle panel uses: 0 the Chinese times for row lookup and
     * row taps, 1 the English ones. It also picks the wording of the panel's show, hide and play
     * labels.
     */
    private int languageMode2 = 0;
    /**
     * 0 keeps the intro tab selected, 1 the auto-chapters tab. A chapter-detail reply reads it to
     * decide whether the auto-chapters layout is shown, and resetState returns it to 0.
     */
    private int autoChapterMode = 0;
    /**
     * Line-order flag for subtitle rows: 0 puts Chinese on the first line, 1 English. onCreate
     * derives it from languageMode, the two tabs set it, and the play-language button flips it.
     */
    private int failedCount = 0;
    /**
     * Taken from the splash screen instance when the activity object is built;
     * registerWxAppReceiver replaces it in onCreate, and getWxApi creates one only if it is still
     * null.
     */
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();
    /**
     * Drives the fling that onFling starts: each frame it advances the OverScroller, clamps the
     * new offset to the text's scrollable range and scrolls the text view there.
     */
    private Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (scroller != null && !scroller.isFinished()) {
                if (scroller.computeScrollOffset()) {
                    // 边界保护
                    int maxX = (chapterContentView.getLayout() != null ?
                            chapterContentView.getLayout().getWidth() - chapterContentView.getWidth() : 0);
                    int maxY = (chapterContentView.getLayout() != null ?
                            chapterContentView.getLayout().getHeight() - chapterContentView.getHeight() : 0);

                    // Worked case: a layout height of 1200 and a view height of 400 give maxY 800,
                    // so a scroller Y of 950 becomes 800 and -20 becomes 0. Math.max(0, maxY)
                    // keeps text shorter than its view at 0 instead of a negative limit.
                    int newX = Math.max(0, Math.min(scroller.getCurrX(), Math.max(0, maxX)));
                    int newY = Math.max(0, Math.min(scroller.getCurrY(), Math.max(0, maxY)));
                    chapterContentView.scrollTo(newX, newY);

                    // Re-posted only while computeScrollOffset reports motion, so the frame chain
                    // ends by itself when the fling finishes.
                    Choreographer.getInstance().postFrameCallback(this);
                }
            }
        }
    };
    /**
     * These values select what happens after a chapter completes: order mode plays in order and
     * stops at the end, loop mode loops, single mode repeats.
     */
    private int modeOrder = 1, modeLoop = 2, modeSingle = 3, modeShuffle = 4;
    /**
     * Holds the play mode 1 to 4. It starts from the value saved through setPlayMode.
     *
     * Read once at construction and compared with the play mode fields above when a chapter
     * finishes.
     */
    private int playMode = ECApplication.getInstance().getPlayMode();
    /**
     * Widget play-log entries. Cleared before each 29 reply refills it; cachePlayLogBitmap adds an
     * entry as each cover finishes loading, so the order is arrival order, with the record's index
     * kept in pos.
     */
    private List<WidgeProviderLogBean> playLogList = new ArrayList<>();
    private ImageView downloadIcon;
    private ImageView iv_see_all;
    private TextView aiText;
    private LinearLayout englishWordLayout;
    private GifImageView englishLoadingGif;
    private LinearLayout englishWordContent;
    private ImageView iv_word_big;
    private TextView subtitleModeText;
    private TextView tv_repeat;
    private TextView introTabText;
    private LinearLayout autoChaptersContainer;
    private TextView autoChaptersTabText;
    private String chineseText;
    private String englishText;
    private TextView tvRePlay;
    private TextView tv_see_all;
    /**
     * 1 hides the second line of every subtitle row, 0 shows it. Toggled by the show/hide button
     * and reset by resetState.
     */
    private int secondLineHidden = 0;
    /**
     * Chapter type from the chapter-detail reply. Together with accessLevel it decides whether the
     * try-listen countdown applies: for courses other than 1000, a value of 1 in either skips it.
     */
    private int chapterType;
    /**
     * Access flag from the chapter-detail reply; see chapterType. It also decides whether the
     * prepare handler shows the try-listen badge for users without full access.
     */
    private int accessLevel;
    /**
     * Percent of the track played, computed on each position broadcast and stored on the current
     * list entry through setCurrentPlan. 45000 ms of a 300000 ms track gives 15.
     */
    private int bannerCurrentIndex;
    /**
     * Holds the mind-map value from the chapter-detail or test reply; the mind-map button opens it
     * and does nothing while it is empty.
     */
    private String currentAudioUrl;
    /**
     * Media duration in milliseconds divided by 10000, which is a tenth of the length in seconds:
     * a 600000 ms track gives 60. Passed to startTryListen as the countdown length, also on
     * replay.
     */
    private int durationTicks;
    /**
     * From the chapter-detail reply; 1 makes the comment button show a notice dialog instead of
     * opening comments.
     */
    private int commentHideStatus;
    /**
     * Timer popup item index handed to updateItem; set to 0 when a chapter-count option stops a
     * running countdown or a countdown finishes.
     */
    private int currentPageIndex = 0;
    /**
     * True while the integral badge is expanded with its close icon; the close icon collapses it
     * and tapping the collapsed badge expands it again.
     */
    private boolean integralTipVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_play_mp3);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // Points WebView's static configuration callback at the application's WindowManager;
        // onDestroy calls the same method with null.
        injectWebViewWindowManager((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        // Order matters: views must exist before the status layout wraps flRoot and before
        // initIntentData touches the seek bars, and initRecyclerViews reads autoPlayNext, which
        // initIntentData sets.
        initViews();
        // Created before initIntentData, so the showContent call inside initPlayerInfo finds it.
        statusLayoutManager = StatusLayoutHelper.create(flRoot, this, this);
        bindClickListeners();
        initIntentData();// 根据Intent数据初始化播放器
        initRecyclerViews();
        viewModel.setUiListener(this);
        // The battery-optimization exemption check exists from API 23, so older versions skip the
        // prompt.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestIgnoreBatteryOptimization();
        }
        // The service reports progress and state with these actions, handled case by case in
        // PlayStateReceiver. Registration happens after initIntentData has already sent the first
        // chapter request.
        playReceiver = new PlayStateReceiver();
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
        isAudioPaused = false;
        registerWxAppReceiver();
        // Resumes the sleep timer from the remaining time stored app-wide; startCountdown ignores
        // 3000 ms or less, so a stored 0 starts nothing.
        long durationTime = ECApplication.getInstance().getDurationTime();
        startCountdown(durationTime);
        // Sent on every open; refreshPlayState sends the same action when it resumes playback.
        Intent stopIntent = new Intent();
        stopIntent.setAction("background_stop_other");
        sendBroadcast(stopIntent);
        // The preference file is named after the package; the recommendation switch counts as on
        // when the key is missing.
        SharedPreferences sharedPreferences = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        isCommendEnabled = sharedPreferences.getBoolean("isCommendSwitch", true);
        // 设置语言选项卡UI状态
        // 当languageMode为0（中文）时：设置chineseTab按钮背景为深色半透明圆角矩形
        if (languageMode == 0) {
            chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
            englishTab.setBackground(null);
            // failedCount follows languageMode so subtitle rows put the saved language on the
            // first line.
            failedCount = 0;
        } else {
            // 否则（英文模式）：设置englishTab按钮背景为深色半透明圆角矩形
            chineseTab.setBackground(null);
            englishTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
            failedCount = 1;
        }
    }

    /**
     * From Android O a service started in the background must use startForegroundService; older
     * versions use startService. Callers start it only when ServiceUtils reports it is not
     * running.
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
     * Reads the launch extras, sends the first chapter request through initPlayerInfo, then splits
     * on whether the requested chapter is the one the service is already playing.
     */
    private void initIntentData() {
        Intent intent = getIntent();
        // 从Intent中获取课程ID，未获取到时返回默认值-1
        chapterId = intent.getIntExtra("id", -1);
        // 从Intent中获取章节索引位置，默认为-1
        currentIndex = intent.getIntExtra("position", -1);
        fromSource = intent.getIntExtra("from", 0);
        learnedType = intent.getIntExtra("learnedType", 0);
        // Null when the extra is missing; getCurrentPlayMode uses TextUtils.isEmpty, which treats
        // null as empty.
        chapterCategoryId = getIntent().getStringExtra("chapterCategoryId");
        // 获取当前应用背景的课程ID
        backgroundChapterId = ECApplication.getInstance().getPlayingChapterId();
        LogUtils2.log("classId initLayoutInfo= " + chapterId + "  , backgroundChapterId = " + backgroundChapterId);
        // 初始化播放器相关信息
        initPlayerInfo();
        // 如果当前课程ID与后台播放的课程ID不同
        if (backgroundChapterId != chapterId) {
            // A different chapter: subtitle and tab state are cleared and the saved language goes
            // back to 0, so the new chapter starts Chinese-first.
            autoPlayNext = false;
            resetState();
            ECApplication.getInstance().setLanguageMode(0);
        } else {
            // The same chapter as the service is playing: nothing is restarted, and the seek bars
            // and buttons are rebuilt from the shared player and the stored state.
            autoPlayNext = true;
            MediaInfo mediaInfo = ECApplication.getInstance().getAliPlayer().getMediaInfo();
            // A null media info leaves both maxima as they were.
            if (mediaInfo != null) {
                seekBar.setMax(mediaInfo.getDuration());
                subtitleSeekBar.setMax(mediaInfo.getDuration());
            }
            playState = ECApplication.getInstance().getPlayerState();
            // In state 4 position broadcasts are ignored, so the stored start time is the only
            // source for the thumb and label until playback resumes.
            if (playState == 4) {
                long startTime = ECApplication.getInstance().getStartTime();
                String formattedTime = TimeFormatUtils.formatDuration(startTime) + "/" + TimeFormatUtils.formatDuration(Math.round(seekBar.getMax()));

                seekBar.setProgressText(formattedTime);
                seekBar.setProgress(startTime);

                subtitleSeekBar.setProgressText(formattedTime);
                subtitleSeekBar.setProgress(startTime);
            }
            updatePlayButtons();
        }


        // isLoadingMedia follows whether the soft keyboard is showing at this moment.
        if (KeyboardUtils.isKeyboardShowing(this)) {
            isLoadingMedia = true;
        } else {
            isLoadingMedia = false;
        }
    }

    /**
     * Starts loading chapterId. Online it requests chapter detail and version, whose replies
     * arrive in loadSuccess; offline it plays from downloaded files, but only while pageList is
     * still empty.
     */
    private void initPlayerInfo() {
        if (statusLayoutManager != null) {
            statusLayoutManager.showContent();
        }
        if (seekBar != null) {
            // Labels read zero over zero until the prepare broadcast supplies a duration.
            seekBar.setProgressText(TimeFormatUtils.formatDuration(0) + "/ " + TimeFormatUtils.formatDuration(0));
            subtitleSeekBar.setProgressText(TimeFormatUtils.formatDuration(0) + "/ " + TimeFormatUtils.formatDuration(0));
        }
        if (NetworkUtils.isConnected()) {
            netNoLayout.setVisibility(View.GONE);
            introduceLayout.setVisibility(View.VISIBLE);
            if (viewModel != null) {
                viewModel.getChapterPlay(ECApplication.getInstance().getToken(), chapterId + "");
            }
            if (viewModel != null) {
                viewModel.getVersion();
            }
        } else {
            if (pageList.size() == 0) {
                // Local playback goes through the service, so it is started first when not
                // running.
                if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())) {
                    startPlayService();
                }
                // Offline there is no chapter-detail reply to supply the course, so it comes from
                // the intent, -1 when missing.
                courseId = getIntent().getIntExtra("courseId", -1);
                loadDownloadedChapters(courseId + "");
                netNoLayout.setVisibility(View.VISIBLE);
                introduceLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the header banner from full image URLs. Autoplay is off, so pages change only by
     * swiping, and a tap opens the image browser at that page with the same list.
     */
    private void setBannerImages(ArrayList<String> images) {
        banner.setBannerStyle(0);
        banner.setImageLoader(new BannerImageLoad());
        banner.setImages(images);
        banner.setBannerAnimation(Transformer.ScaleInOut);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(5);
        banner.start();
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
                // The label is 1-based: while on page 0 of 3 images it reads 1/3页.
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
     * Called from the prepare broadcast with the received intent, which it reuses: the action is
     * replaced and the intent goes back out as a seek request.
     */
    private void seekPlayback(Intent intent, MediaInfo mAliyunMediaInfo) {
        LogUtils2.log("clickChangeFlag  ============= ========    " + isEnglishMode);
        // English mode keeps the current place, so the newly prepared stream seeks to
        // currentPosition.
        if (isEnglishMode) {
            intent.setAction("talkshow_to_service_play_operate_seek_poi");
            intent.putExtra("pro", currentPosition);
            sendBroadcast(intent);
        } else {
            // Duration is milliseconds and videoDuration seconds. For a 300000 ms track a resume
            // point of 297 leaves 3 seconds, under 6, and restarts at 0; a resume point of 120
            // leaves 180 and seeks to 120000 ms when autoPlay is set.
            if ((mAliyunMediaInfo.getDuration() / 1000 - videoDuration) < 6) {
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", 0);
                sendBroadcast(intent);
                LogUtils2.log("(mAliyunMediaInfo.getDuration() /1000 - mVideoTime ) = " + (mAliyunMediaInfo.getDuration() / 1000 - videoDuration));
            } else {
                LogUtils2.log("mVideoTime = " + videoDuration);
                // With autoPlay false nothing is sent.
                if (autoPlay) {
                    intent.setAction("talkshow_to_service_play_operate_seek_poi");
                    intent.putExtra("pro", 1000 * videoDuration);
                    sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Looks up every view, then wires the listeners that only change this screen's layout:
     * collapsing header, see-all toggle, intro and auto-chapter tabs, and the subtitle panel's own
     * buttons and scrolling.
     */
    private void initViews() {
        scrollView = (NestedScrollView) findViewById(R.id.nscrollview);
        timeText = (TextView) findViewById(R.id.tv_mp3_play_time);
        contentLayout2 = (LinearLayout) findViewById(R.id.ll_mp3_play_time);
        seekBar = (MP3SeekBar) findViewById(R.id.mp3_seek);
        backIcon = (ImageView) findViewById(R.id.iv_mp3_back);
        shareIcon = (ImageView) findViewById(R.id.iv_mp3_share);
        titleText = (TextView) findViewById(R.id.tv_mp3_title);
        authorText = (TextView) findViewById(R.id.tv_mp3_head_title);
        headTitleLayout = (LinearLayout) findViewById(R.id.ll_mp3_head_title);
        speakText = (TextView) findViewById(R.id.tv_mp3_speak);
        speedLayout = (LinearLayout) findViewById(R.id.ll_mp3_speed);
        speedText = (TextView) findViewById(R.id.tv_mp3_speed);
        back15Icon = (ClickImageView) findViewById(R.id.iv_mp3_back_15);
        forward15Icon = (ClickImageView) findViewById(R.id.iv_mp3_forward_15);
        timerLayout = (LinearLayout) findViewById(R.id.ll_mp3_timer);
        previousIcon = (ImageView) findViewById(R.id.iv_mp3_pre);
        ivPlay = (ImageView) findViewById(R.id.iv_mp3_play);
        bufferIcon = (ImageView) findViewById(R.id.iv_mp3_buffer);
        nextIcon = (ImageView) findViewById(R.id.iv_mp3_next);
        listLayout = (LinearLayout) findViewById(R.id.ll_mp3_list);
        thinkLayout = (LinearLayout) findViewById(R.id.ll_mp3_think);
        dataLayout = (LinearLayout) findViewById(R.id.ll_mp3_data);
        inviteLayout = (LinearLayout) findViewById(R.id.ll_mp3_invite);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        commentLayout = (LinearLayout) findViewById(R.id.ll_mp3_comment);
        actionImage = (ImageView) findViewById(R.id.iv_mp3_comment);
        taskLayout = (LinearLayout) findViewById(R.id.ll_mp3_task);
        collectionIcon = (ImageView) findViewById(R.id.iv_mp3_collection);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_mp3_download);
        remainTimeText = (TextView) findViewById(R.id.tc_member_mp3_timer_close);

        footerText = (TextView) findViewById(R.id.tv_mp3_comment);
        downloadIcon = (ImageView) findViewById(R.id.iv_mp3_download);
        downloadText = (TextView) findViewById(R.id.tv_mp3_download);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_mp3_recommend);

        recommendContainer = (RelativeLayout) findViewById(R.id.rl_mp3_recommend_list);
        flRoot = (FrameLayout) findViewById(R.id.root_view);
        clPlayerBg = (ConstraintLayout) findViewById(R.id.root_view_2);
        clCover = (ConstraintLayout) findViewById(R.id.root_view_3);

        seeClassIcon = (ImageView) findViewById(R.id.iv_mp3_see_class);
        studyCountText = (TextView) findViewById(R.id.tv_mp3_studay);

        chapterDescWebView = (MyPlayWebView) findViewById(R.id.test_webview);
        groupInfoWebView = (MyPlayWebView) findViewById(R.id.web_wxGroupInfo);
        noteWebView = (MyPlayWebView) findViewById(R.id.web_speaker);
        purchaseWebView = (MyPlayWebView) findViewById(R.id.web_purchaseInstructions);
        bannerPageText = (TextView) findViewById(R.id.tv_page_num);
        banner = (Banner) findViewById(R.id.banner);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        tryListenImage = (ImageView) findViewById(R.id.iv_mp3_talk_try_listen);
        seekBar.setPadding(0, 0, 0, 0);
        integralLayout = (LinearLayout) findViewById(R.id.ll_play_integral);
        integralCloseIcon = (ImageView) findViewById(R.id.iv_play_integral_close);
        integralStatusIcon = (ImageView) findViewById(R.id.iv_play_integral_status);
        authorText2 = (TextView) findViewById(R.id.tv_time);
        noBuyLayout = (LinearLayout) findViewById(R.id.ll_bg_nobuy);
        durationText2 = (TextView) findViewById(R.id.tv_play_time);
        openNowText = (TextView) findViewById(R.id.tv_now_open);
        tvRePlay = (TextView) findViewById(R.id.tv_re_play);
        recommendRecycler = (RecyclerView) findViewById(R.id.recy_recommend);
        tv_see_all = (TextView) findViewById(R.id.tv_see_all);
        iv_see_all = (ImageView) findViewById(R.id.iv_see_all);
        extraLayout = (LinearLayout) findViewById(R.id.ll_play_more);
        netNoLayout = (LinearLayout) findViewById(R.id.ll_net_no);
        introduceLayout = (LinearLayout) findViewById(R.id.ll_introduce);
        tv_repeat = (TextView) findViewById(R.id.tv_repeat);
        introTabLayout = (LinearLayout) findViewById(R.id.ll_title_tro);
        introTabText = (TextView) findViewById(R.id.tv_tro);
        introTabLine = findViewById(R.id.line_tro);
        autoChaptersContainer = (LinearLayout) findViewById(R.id.ll_title_sulan);
        autoChaptersTabText = (TextView) findViewById(R.id.tv_sulan);
        aiText = (TextView) findViewById(R.id.tv_ai);
        autoChaptersTabLine = findViewById(R.id.line_sulan);
        introLayout = (LinearLayout) findViewById(R.id.ll_detail_tro);
        autoChaptersLayout = (LinearLayout) findViewById(R.id.ll_detail_sulan);
        englishWordLayout = (LinearLayout) findViewById(R.id.ll_play_english_word);
        englishLoadingImage = (ImageView) findViewById(R.id.iv_play_english_word_loading);
        englishLoadingGif = (GifImageView) findViewById(R.id.iv_play_english_word_loading_gif);
        goClassIcon = (ImageView) findViewById(R.id.iv_go_class);
        englishWordContent = (LinearLayout) findViewById(R.id.ll_word);
        chineseTab = (TextView) findViewById(R.id.tv_chinese_word);
        englishTab = (TextView) findViewById(R.id.tv_english_word);
        iv_word_big = (ImageView) findViewById(R.id.iv_word_big);
        chapterContentView = (TextView) findViewById(R.id.tv_word_content);
        // Needs chapterContentView, found just above, for its touch and fling handling.
        initWordViews();

        autoChapterRecycler = (RecyclerView) findViewById(R.id.recy_sulan);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_zimu);
        subtitleBackIcon = (ImageView) findViewById(R.id.iv_zimu_back);
        subtitleShowLayout = (LinearLayout) findViewById(R.id.ll_zimu_isshow);
        subtitleShowIcon = (ImageView) findViewById(R.id.iv_zimu_isshow);
        subtitleModeText = (TextView) findViewById(R.id.tv_zimu_isshow);
        playLanguageLayout = (LinearLayout) findViewById(R.id.ll_zimu_isplay);
        playLanguageIcon = (ImageView) findViewById(R.id.iv_zimu_isplay);
        playLanguageText = (TextView) findViewById(R.id.tv_zimu_isplay);
        subtitleMinimizeIcon = (ImageView) findViewById(R.id.iv_zimu_small);
        scrollToCurrentIcon = (ImageView) findViewById(R.id.iv_zimu_rePlay);
        subtitleRecycler = (RecyclerView) findViewById(R.id.recy_zimu);
        subtitleSeekBar = (MP3SeekBar) findViewById(R.id.mp3_zimu_seek);
        seekBarTimeText = (TextView) findViewById(R.id.tv_zimu_speed);
        backSubtitleButton = (ClickImageView) findViewById(R.id.iv_zimu_mp3_back_15);
        ivSubtitlePlay = (ImageView) findViewById(R.id.iv_zimu_play);
        forwardSubtitleButton = (ClickImageView) findViewById(R.id.iv_zimu_mp3_foward_15);
        subtitleTimerIcon = (ImageView) findViewById(R.id.iv_zimu_timer);

        playMoreLayout = (LinearLayout) findViewById(R.id.ll_see_all);
        // One dialog instance, shown by the task button and dismissed by the 1002 reply.
        loadingDialog = LoadingDialog.create(this);
        loadingDialog.setMessage("loading......");//设置加载文字
        loadingDialog.setCancelable(true);//设置点击返回键可以退出Dialog

        // The description starts clipped to 400dp and grows to wrap its content only when see-all
        // is opened.
        layoutParams = chapterDescWebView.getLayoutParams();
        layoutParams.height = DensityUtils.dp2px(400.0F);
        chapterDescWebView.setLayoutParams(layoutParams);

        // Retry for the offline placeholder. It runs only when connected; clearing pageList lets
        // the chapter-detail reply request a chapter list again.
        tv_repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {

                    ToastUtils.show(getString(R.string.no_net));
                    return;
                }
                pageList.clear();
                initPlayerInfo();
            }
        });

        // Once the header has scrolled 28dp or more the compact title shows on a grayColor bar;
        // below that the bar is transparent. 28dp is converted per device, for example 84 px at
        // density 3.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {

            }

            @Override
            public void onScrollOffset(int verticalOffset) {
                if (Math.abs(verticalOffset) >= DensityUtils.dp2px(28.0F)) {
                    authorText.setVisibility(View.VISIBLE);
                    headTitleLayout.setBackgroundColor(Color.parseColor(grayColor));
                } else {
                    authorText.setVisibility(View.INVISIBLE);
                    headTitleLayout.setBackgroundColor(getResources().getColor(R.color.trans));
                }
            }
        });

        // The open or closed state lives in the label text, so the two comparisons must match the
        // texts set here exactly. Closed hides the group, speaker and purchase web views and clips
        // the description to 400dp again.
        playMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_see_all.getText().equals("点击查看全部")) {
                    tv_see_all.setText("点击收起");
                    iv_see_all.setBackgroundResource(R.mipmap.arrow_up_mp);
                    groupInfoWebView.setVisibility(View.VISIBLE);
                    noteWebView.setVisibility(View.VISIBLE);
                    purchaseWebView.setVisibility(View.VISIBLE);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    chapterDescWebView.setLayoutParams(layoutParams);
                } else
                if (tv_see_all.getText().equals("点击收起")) {
                    tv_see_all.setText("点击查看全部");
                    iv_see_all.setBackgroundResource(R.mipmap.arrow_down_mp);
                    groupInfoWebView.setVisibility(View.GONE);
                    noteWebView.setVisibility(View.GONE);
                    purchaseWebView.setVisibility(View.GONE);
                    layoutParams.height = DensityUtils.dp2px(400.0F);
                    chapterDescWebView.setLayoutParams(layoutParams);
                }
            }
        });

        // Switching tabs changes only visibility and colors; autoChapterMode records the choice so
        // a later chapter-detail reply keeps the same tab.
        introTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introTabLine.setVisibility(View.VISIBLE);
                autoChaptersTabLine.setVisibility(View.INVISIBLE);
                introTabText.setTextColor(getResources().getColor(R.color.color_222325));
                autoChaptersTabText.setTextColor(getResources().getColor(R.color.color_898580));
                aiText.setTextColor(getResources().getColor(R.color.color_898580));
                introLayout.setVisibility(View.VISIBLE);
                autoChaptersLayout.setVisibility(View.GONE);
                autoChapterMode = 0;
            }
        });

        // Selecting auto chapters also darkens the label beside its title.
        autoChaptersContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                introTabLine.setVisibility(View.INVISIBLE);
                autoChaptersTabLine.setVisibility(View.VISIBLE);
                introTabText.setTextColor(getResources().getColor(R.color.color_898580));
                autoChaptersTabText.setTextColor(getResources().getColor(R.color.color_222325));
                aiText.setTextColor(getResources().getColor(R.color.color_222325));
                introLayout.setVisibility(View.GONE);
                autoChaptersLayout.setVisibility(View.VISIBLE);
                autoChapterMode = 1;
            }
        });

        // Opens the full-screen subtitle panel and aligns its labels and languageMode2 with the
        // language in use, so row taps seek with that language's start times.
        iv_word_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentLayout.setVisibility(View.VISIBLE);
                if (languageMode == 0) {
                    chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    englishTab.setBackground(null);
                    playLanguageText.setText("播放英文");
                    subtitleModeText.setText("隐藏英文");
                    languageMode2 = 0;
                } else {
                    chineseTab.setBackground(null);
                    englishTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    playLanguageText.setText("播放原文");
                    subtitleModeText.setText("隐藏原文");
                    languageMode2 = 1;
                }
                // wait for the subtitle panel to lay out before scrolling to the current line
                ThreadUtils.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(600);
                            BackgroundPlayMP3Activity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    if (subtitleRecycler != null && subtitleLayoutManager != null) {
                                        LogUtils2.log("smoothScrollToPosition  ==== " + clickCount);
                                        // Offset 0 places the highlighted row at the top of the
                                        // list.
                                        subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        });

        // Closing the panel only hides it; playback and subtitle state are unchanged.
        subtitleMinimizeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentLayout.setVisibility(View.GONE);
            }
        });

        // The back arrow does the same as minimize.
        subtitleBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentLayout.setVisibility(View.GONE);
            }
        });

        subtitleShowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the icon and label change here. Rows pick up the new secondLineHidden when the
                // adapter rebinds below. The label names the secondary language from
                // languageMode2.
                if (secondLineHidden == 0) {
                    subtitleShowIcon.setImageResource(R.mipmap.zimu_yan_show);// 显示图标
                    if (languageMode2 == 0) {
                        subtitleModeText.setText("显示英文");
                    } else {
                        subtitleModeText.setText("显示原文");
                    }
                    secondLineHidden = 1;// 做个标记
                } else {
                    subtitleShowIcon.setImageResource(R.mipmap.zimu_yan_hide);// 隐藏图标
                    if (languageMode2 == 0) {
                        subtitleModeText.setText("隐藏英文");
                    } else {
                        subtitleModeText.setText("隐藏原文");
                    }
                    secondLineHidden = 0;// 做个标记
                }
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (subtitleRecycler != null && subtitleLayoutManager != null) {
                    subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                }
            }
        });

        // Switches the audio language: it requests a play URL for the other language from the
        // video id kept by the chapter-detail reply, flips both language fields and saves the
        // choice app-wide.
        playLanguageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //1. 判断当前是英文还是原文字幕
                if (languageMode2 == 0) {
                    playLanguageText.setText("播放原文");
                    if (secondLineHidden == 0) {
                        subtitleModeText.setText("隐藏原文");
                    } else {
                        subtitleModeText.setText("显示原文");
                    }
                    loadEnglishVideoUrl(englishText);
                    languageMode2 = 1; // 记录当前显示的语言类型
                    chineseTab.setBackground(null);
                    englishTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    languageMode = 1;
                    ECApplication.getInstance().setLanguageMode(languageMode);
                } else {
                    playLanguageText.setText("播放英文");
                    if (secondLineHidden == 0) {
                        subtitleModeText.setText("隐藏英文");
                    } else {
                        subtitleModeText.setText("显示英文");
                    }
                    languageMode2 = 0; // 记录当前显示的语言类型
                    loadVideoPlayUrl(chineseText);
                    chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                    englishTab.setBackground(null);
                    languageMode = 0;
                    ECApplication.getInstance().setLanguageMode(languageMode);
                }
                // failedCount flips on every press rather than being derived from languageMode, so
                // the row order swaps each time.
                if (failedCount == 0) {
                    failedCount = 1;
                } else {
                    failedCount = 0;
                }
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (subtitleRecycler != null && subtitleLayoutManager != null) {
                    subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                }
                // Set in both branches, so seekPlayback resumes the newly prepared stream at
                // currentPosition instead of the saved resume point.
                isEnglishMode = true;
            }
        });

        // When scrolling stops, the return button is hidden only if the highlighted row is the
        // last visible one.
        subtitleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // hide the "back to current line" button once the current line is in view
                    if (lastVisibleItem == clickCount) {
                        scrollToCurrentIcon.setVisibility(View.GONE);
                        LogUtils2.log("=========lastVisiblePosition=======" + lastVisibleItem);
                    } else {
                        scrollToCurrentIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Jumps back to the highlighted row and hides itself.
        scrollToCurrentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollToCurrentIcon.setVisibility(View.GONE);
                if (subtitleRecycler != null && subtitleLayoutManager != null) {
                    subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                }
            }
        });
    }

    /**
     * Checks the pending reward flag each time the window regains focus; showLoadingDialog clears
     * the flag, so the popup appears once per pending reward.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (SettingsUtils.isIntegralWardPending(this)){
                showLoadingDialog();
            }
        }
    }

    /**
     * Every view here is handled by onClick, keyed by view id; several main and subtitle-panel
     * controls share one case.
     */
    private void bindClickListeners() {
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        speedLayout.setOnClickListener(this);
        back15Icon.setOnClickListener(this);
        forward15Icon.setOnClickListener(this);
        timerLayout.setOnClickListener(this);
        previousIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        ivPlay.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        collectionIcon.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        seeClassIcon.setOnClickListener(this);
        thinkLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        tryListenImage.setOnClickListener(this);
        integralCloseIcon.setOnClickListener(this);
        integralStatusIcon.setOnClickListener(this);
        durationText2.setOnClickListener(this);
        openNowText.setOnClickListener(this);
        tvRePlay.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        englishWordLayout.setOnClickListener(this);
        goClassIcon.setOnClickListener(this);
        englishTab.setOnClickListener(this);
        chineseTab.setOnClickListener(this);
        ivSubtitlePlay.setOnClickListener(this);
        backSubtitleButton.setOnClickListener(this);
        forwardSubtitleButton.setOnClickListener(this);
        subtitleTimerIcon.setOnClickListener(this);
        seekBarTimeText.setOnClickListener(this);
    }

    /**
     * Builds the recommendation, auto-chapter and bilingual subtitle lists and the listeners of
     * both seek bars. It runs after initIntentData because the buffering spinner depends on
     * autoPlayNext.
     */
    private void initRecyclerViews() {
        recommendList = new ArrayList<>();
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean>(BackgroundPlayMP3Activity.this, R.layout.fragment_home_late_item_ex, recommendList) {

            @Override
            protected void convert(ViewHolder holder, ChapterPlayBean.DataBean.ChapterRecommendListBean bean, int position) {
                ConstraintLayout cl_bg = holder.getView(R.id.cl_bg);
                holder.setText(R.id.tv_home_late_title, bean.getChapterName())
                        .setText(R.id.tv_home_late_speaker, bean.getSpeakerName())
                        .setText(R.id.tv_home_late_play_num, "播放量" + bean.getPlayTotal());
                // Images load without resizing, straight from the path in the row's data.
                ImageLoader2.loadImageNoResize(BackgroundPlayMP3Activity.this, bean.getImgPath(), (ImageView) holder.getView(R.id.iv_home_late_icon));

            }
        };
        recommendRecycler.setAdapter(recommendAdapter);
        // Picking a recommendation reloads this screen on that chapter. Both lists are emptied so
        // the reply refills them, and pageList must be empty for the fromSource branch to request
        // a fresh chapter list.
        recommendAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                chapterId = recommendList.get(position).getChapterId();
                recommendList.clear();
                pageList.clear();
                initPlayerInfo();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        rotateAnimation = AnimationUtils.loadAnimation(this,R.anim.rotate_anim_play);
        // Opening on the chapter already playing shows no spinner; a new chapter spins from zero
        // progress until the prepare broadcast stops it.
        if (autoPlayNext){
            bufferIcon.setAnimation(null);
            bufferIcon.setVisibility(View.GONE);
        }else {
            bufferIcon.setAnimation(rotateAnimation);
            bufferIcon.setVisibility(View.VISIBLE);
            seekBar.setProgress(0);
            subtitleSeekBar.setProgress(0);
        }

        // The panel's bar has no access check: every change updates currentPosition and its own
        // label.
        subtitleSeekBar.setOnProgressChangedListener(new MP3SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MP3SeekBar bar, float progress, boolean fromUser) {
                currentPosition = Math.round(progress);
                long max =Math.round(bar.getMax());
                String progressText = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);
                subtitleSeekBar.setProgressText(progressText);
            }

            @Override
            public void onStartTrackingTouch(MP3SeekBar bar) {
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(MP3SeekBar bar) {
                // On release the seek goes to the service and the highlighted row is recomputed
                // from the dragged position, using the panel's language times.
                isSeeking = false;
                long pro = Math.round(bar.getProgress());
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", pro);
                sendBroadcast(intent);

                //滚动联动
                if (languageMode2 == 0){
                    clickCount = KeyboardUtils.findChineseSegmentIndex( chineseSegments,currentPosition);
                }else {
                    clickCount = KeyboardUtils.findEnglishSegmentIndex( englishSegments,currentPosition);
                }
                lastClickIndex = clickCount;
                if (bilingualAdapter != null){
                    // A full rebind is needed because each row's highlight depends on
                    // clickCount, not on its own data.
                    bilingualAdapter.notifyDataSetChanged();
                }
                if (subtitleRecycler != null && subtitleLayoutManager != null){
                    subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                }
            }
        });

        // Progress changes on the main bar also come from position broadcasts, so fromUser
        // separates a drag from playback.
        seekBar.setOnProgressChangedListener(new MP3SeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(MP3SeekBar bar, float progress, boolean fromUser) {
                long position = Math.round(progress);
                long max =Math.round(bar.getMax());
                // Without full access the handler always returns before touching currentPosition
                // or the label. At or past a tenth of the maximum, 60000 of 600000 ms, course 1000
                // starts a one-second try-listen countdown on any change, other restricted
                // chapters only on a user drag.
                if (!KeyboardUtils.hasFullAccess( BackgroundPlayMP3Activity.this)) {

                    // Past the first tenth of the track the trial handling starts
                    if (position>= max /10) {
                        if (courseId == 1000){
                            startTryListen(1);
                        }else{
                            if (chapterType != 1 && accessLevel != 1){
                                if (fromUser){
                                    startTryListen(1);
                                    return ;
                                }
                            }
                        }

                    }
                    return ;
                }
                currentPosition = position;
                String progressText = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);
                seekBar.setProgressText(progressText);
            }

            @Override
            public void onStartTrackingTouch(MP3SeekBar bar) {
                isSeeking = true;

            }

            @Override
            public void onStopTrackingTouch(MP3SeekBar bar) {
                // The seek is sent on release whatever the access check above decided.
                isSeeking = false;
                long pro = Math.round(bar.getProgress());
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                intent.putExtra("pro", pro);
                sendBroadcast(intent);
            }
        });

        //自动章节
        autoChapters = new ArrayList<>();
        autoChapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Each auto-chapter row shows its start time, headline and summary.
        autoChapterAdapter = new CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean>(BackgroundPlayMP3Activity.this, R.layout.item_activity_su_lan, autoChapters) {

            @Override
            protected void convert(ViewHolder holder, ChapterPlayBean.DataBean.TingwuAutoChaptersBean bean, int position) {
                holder.setText(R.id.tv_time, TimeFormatUtils.formatDuration(bean.getStart()))
                        .setText(R.id.tv_title,bean.getHeadline())
                        .setText(R.id.tv_content,bean.getSummary());

            }
        };
        autoChapterRecycler.setAdapter(autoChapterAdapter);

        //音频句子联动列表
        bilingualList = new ArrayList<>();
        subtitleLayoutManager = new LinearLayoutManager(this);
        subtitleRecycler.setLayoutManager(subtitleLayoutManager);
        bilingualAdapter = new CommonAdapter<ChineseAndEnglishBean>(this,R.layout.item_activity_zimu, bilingualList) {
            @Override
            protected void convert(ViewHolder holder, ChineseAndEnglishBean bean, int position) {
                // Holders are flagged not recyclable, so RecyclerView does not reuse them for
                // other positions.
                holder.setIsRecyclable(false);
                TextView tv_chinese = holder.getView(R.id.tv_chinese);
                TextView tv_english = holder.getView(R.id.tv_english);
                // failedCount 0 puts Chinese on the first line, and any other value swaps the
                // texts. tv_english then holds Chinese, and the visibility rules below act on the
                // second line whatever it shows.
                if(failedCount == 0){
                    tv_chinese.setText(bean.getChinese());
                    tv_english.setText(bean.getEnglish());
                }else {
                    tv_chinese.setText(bean.getEnglish());
                    tv_english.setText(bean.getChinese());
                }
                // In either subtitle mode, secondLineHidden 1 hides the second line and any other
                // value shows it.
                if (subtitleModeText.getText().toString().contains("原文")){
                    if (secondLineHidden ==1){
                        tv_english.setVisibility(View.GONE);
                    }else {
                        tv_english.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (secondLineHidden ==1){
                        tv_english.setVisibility(View.GONE);
                        tv_english.setVisibility(View.GONE);
                    }else {
                        tv_english.setVisibility(View.VISIBLE);
                    }
                }
                // The highlight is computed from clickCount at bind time, which is why every
                // change of row calls notifyDataSetChanged.
                if (clickCount == position){
                    tv_chinese.setTextColor(getResources().getColor(R.color.color_3B8CEE));
                    tv_english.setTextColor(getResources().getColor(R.color.color_3B8CEE));
                }else {
                    tv_chinese.setTextColor(getResources().getColor(R.color.color_222223));
                    tv_english.setTextColor(getResources().getColor(R.color.color_222223));
                }
            }
        };
        subtitleRecycler.setAdapter(bilingualAdapter);
        bilingualAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                scrollToCurrentIcon.setVisibility(View.GONE);
                // Each row stores a start time for each language. languageMode2 picks the one
                // sent as the seek target.
                int startTimeIn = bilingualList.get(position).getChineseStartTime();
                int startTimeEn = bilingualList.get(position).getEnglishStartTime();
                LogUtils2.d("onItemClick  chineseStartTime = " + startTimeIn +"  englishStartTime = " + startTimeEn);
                Intent intent = new Intent();
                //为Intent指定Action
                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                //添加数据
                if (languageMode2 == 0){
                    intent.putExtra("pro" , Long.valueOf(startTimeIn));
                }else{intent.putExtra("pro" , Long.valueOf(startTimeEn));}
                //发送广播
                sendBroadcast(intent);

                clickCount = position;
                lastClickIndex = clickCount;
                isUserScrolling = true;
                // The rebind moves the highlight to the tapped row.
                bilingualAdapter.notifyDataSetChanged();
                LogUtils2.d("onItemClick  nearPos = " + clickCount);
                // A pool thread clears isUserScrolling after 7000 ms. Each tap starts its own
                // sleeper, so the first one to wake clears the flag.
                ThreadUtils.INSTANCE.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(7000);
                            isUserScrolling = false;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * When downloaded is true, the downloaded state is always shown. Otherwise the label depends on whether the
     * chapter has segments, and a null sectionInfo is treated like one without segments.
     */
    private void updateDownloadState(boolean downloaded, ChapterPlayBean.DataBean sectionInfo) {
        if (downloaded){
            downloadText.setText("已下载");
            downloadIcon.setBackgroundResource(R.mipmap.mp3_download_yes);
        }else {
            if (sectionInfo != null ){
                if (sectionInfo.getTingwuChapterSegments() != null){
                    downloadText.setText("中文下载");
                    downloadIcon.setBackgroundResource(R.mipmap.mp3_download_no);
                }else {
                    downloadText.setText("下载");
                    downloadIcon.setBackgroundResource(R.mipmap.mp3_download_no);
                }
            }else {
                downloadText.setText("下载");
                downloadIcon.setBackgroundResource(R.mipmap.mp3_download_no);
            }
        }

    }

    /**
     * Single handler for the controls bound in bindClickListeners. The intent made first is
     * shared: cases that broadcast set its action, and the speed callback captures it.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_mp3_talk_try_listen:
            case R.id.tv_now_open:
                // Both the try-listen badge and the open-now button go to the member-opening
                // screen when online.
                if (NetworkUtils.isConnected()) {
                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.iv_mp3_back:
                finish();
                overridePendingTransition(0, R.anim.out_from_bottom);
                break;
            case R.id.iv_mp3_see_class:
                finish();
                break;
            case R.id.iv_mp3_share:
                if (NetworkUtils.isConnected()) {
                    showSharePopup();
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_invite:
                if (NetworkUtils.isConnected()) {
                    if (courseId == 1000) {
                        Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                    } else {
                        // Needs chapterData, so it relies on a chapter-detail reply having
                        // arrived.
                        Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", courseId + "", chapterData.getChapterInfo().getChapterName());
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_comment:
                if (NetworkUtils.isConnected()) {
                    // commentHideStatus 1 shows a notice dialog whose confirm action does nothing.
                    if (commentHideStatus == 1) {
                        new CommonDialog.ConfirmDialogBuilder(this)
                                .setMessage(getResources().getString(R.string.comment_tip))
                                .setTitle(getResources().getString(R.string.dialog_title))
                                .setPositiveButton("我知道了", new DialogCallbacks.Listeners.OnConfirmListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }).setCancelable(true).create().show();
                    } else {
                        Navigator.openMp3Comment(BackgroundPlayMP3Activity.this, chapterId);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_list:

                // Before the list shows, currentIndex is re-found by chapterId and that entry's
                // progress is set to the current percentage, so the popup marks the right row with
                // its progress.
                if (pageList != null && pageList.size() > 0) {

                    if (pageList.size() > currentIndex) {
                        for (int i = 0; i < pageList.size(); i++) {
                            if (chapterId == (pageList.get(i).getId())) {
                                currentIndex = i;
                                pageList.get(i).setCurrentPlan(bannerCurrentIndex);
                            }
                        }
                    }
                }
                // A new popup is built on every open around the live pageList, so paging inside it
                // grows the same list this screen steps through.
                chapterListPopup = new PlayListPopup(this, pageList, currentIndex, 0, new PlayListPopup.PlayListCallback() {
                    @Override
                    public void onItemPlay(int position) {
                        LogUtils2.logDebug("  playListData.get(0).getChapterName()   ===  " + pageList.get(0).getChapterName());
                        autoPlay = true;
                        autoPlayNext = false;
                        resetState();
                        if (pageList.size() > 0) {
                            if (pageList.size() > currentIndex) {
                                // A path containing mp3 or MP3 counts as audio.
                                if (!pageList.get(position).getVideopath().contains("mp3") && !pageList.get(position).getVideopath().contains("MP3")) {
                                    currentIndex = position;
                                    chapterId = pageList.get(position).getId();
                                    if (NetworkUtils.isConnected()) {
                                        Navigator.openClassDetailVideo(BackgroundPlayMP3Activity.this, -1, 1, pageList.get(currentIndex).getId(), "", currentIndex);
                                    } else {
                                        Navigator.openClassDetailVideoWithCourse(BackgroundPlayMP3Activity.this, 1, 1, pageList.get(currentIndex).getId(), "", currentIndex, Integer.valueOf(courseId));
                                    }
                                    finish();
                                } else {
                                    if (NetworkUtils.isConnected()) {

                                        if (viewModel != null) {
                                            viewModel.getChapterPlay(ECApplication.getInstance().getToken(), pageList.get(position).getId() + "");
                                            viewModel.getVersion();
                                            currentIndex = position;
                                            chapterId = pageList.get(position).getId();
                                        }
                                    } else {
                                        currentIndex = position;
                                        chapterId = pageList.get(position).getId();
                                        playLocalChapter();
                                    }
                                }
                                intent.setAction("talkshow_up_load_studay_time");
                                sendBroadcast(intent);
                                // Saved in whole seconds: 125400 ms becomes 125.
                                SettingsUtils.saveStudyTime(BackgroundPlayMP3Activity.this, (int) Math.floor(currentPosition / 1000));

                                ECApplication.getInstance().setPlaylistIndex(currentIndex);

                            }
                        }

                    }

                    @Override
                    public void onPositionChanged(int position) {

                        if (pageList != null && pageList.size() > 0) {
                            Collections.reverse(pageList);

                            for (int i = 0; i < pageList.size(); i++) {
                                if (pageList.get(i).getId() == chapterId) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                        }
                        if (chapterListPopup != null) {
                            chapterListPopup.updatePosition(currentIndex, 2);
                        }

                        if (refreshLayout != null) {
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                    @Override
                    public void onSelectedDownload(Set<PlayChapterPageListBean.DataBean> datas) {
                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {

                                if (datas == null || datas.size() <= 0) {
                                    return;
                                }

                                for (PlayChapterPageListBean.DataBean dataBean : datas) {

                                    dataBean.setSelect(false);
                                    if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                    } else {
                                        downloadChapter(dataBean);
                                    }


                                }

                            } else {
                                if (courseId == 1000) {
                                    new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                            .setMessage("下载权益仅对知识脱口秀VIP开放")
                                            .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                                @Override
                                                public void onClick() {
                                                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                                }
                                            }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                            .setCancelable(true)
                                            .create()
                                            .show();
                                } else {
                                    if (datas == null || datas.size() <= 0) {
                                        return;
                                    }


                                    for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                        dataBean.setSelect(false);


                                        if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                            ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                        } else {
                                            downloadChapter(dataBean);
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }


                    }

                    @Override
                    public void onSelectedDelete(Set<PlayChapterPageListBean.DataBean> datas) {

                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {

                                if (datas == null || datas.size() <= 0) {
                                    return;
                                }
                                for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                    dataBean.setSelect(false);


                                    if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                    } else {
                                        downloadChapter(dataBean);
                                    }
                                }
                            } else {
                                if (courseId == 1000) {
                                    new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                            .setMessage("下载权益仅对知识脱口秀VIP开放")
                                            .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                                @Override
                                                public void onClick() {
                                                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                                }
                                            }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                            .setCancelable(true)
                                            .create()
                                            .show();
                                } else {
                                    if (datas == null || datas.size() <= 0) {
                                        return;
                                    }


                                    for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                        dataBean.setSelect(false);

                                        if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                            ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                        } else {
                                            downloadChapter(dataBean);
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }

                    }

                    @Override
                    public void onItemDownload(int position) {
                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {
                                currentIndex = position;
                                if (pageList.size() > 0 && pageList.get(currentIndex) != null) {
                                    if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                        ToastUtils.showToast("您已经下载了");
                                    } else {
                                        onDownloadClick();
                                    }
                                }
                            } else if (courseId == 1000) {
                                new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                        .setMessage("下载权益仅对知识脱口秀VIP开放")
                                        .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                            }
                                        }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                        .setCancelable(true)
                                        .create()
                                        .show();
                            } else if (pageList.size() > 0 && pageList.get(currentIndex) != null) {
                                if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                    ToastUtils.showToast("您已经下载了");
                                } else {
                                    onDownloadClick();
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }
                    }

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout1) {
                        refreshLayout = (SmartRefreshLayout) refreshLayout1;
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast(getString(R.string.no_net));
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        loadDirection = 1;
                        loadMode = 1;
                        loadChapterPageList(getEdgeChapterId(true) + "", courseId + "", chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                    }

                    //上拉加载
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout1) {
                        refreshLayout = (SmartRefreshLayout) refreshLayout1;

                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast(getString(R.string.no_net));
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        loadDirection = 2;
                        loadMode = 1;
                        loadChapterPageList(getEdgeChapterId(false) + "", courseId + "", chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);

                    }

                });
                // The current play order is passed to each new popup.
                chapterListPopup.setPlayMode(playMode);
                chapterListPopup.show(R.layout.activity_background_play_mp3);
                break;
            case R.id.iv_zimu_mp3_back_15:
            case R.id.iv_mp3_back_15:
                // currentPosition moves by 15000 ms locally without clamping, and the next
                // position broadcast replaces it; the service performs the actual skip.
                currentPosition = currentPosition - 15 * 1000;
                intent.setAction("talkshow_to_service_play_operate_last_15s");
                sendBroadcast(intent);
                break;
            case R.id.iv_mp3_forward_15:
            case R.id.iv_zimu_mp3_foward_15:
                currentPosition = currentPosition + 15 * 1000;
                intent.setAction("talkshow_to_service_play_operate_next_15s");
                sendBroadcast(intent);
                break;
            case R.id.iv_mp3_play:
            case R.id.iv_zimu_play:
                // Acts on playState, the last state the service reported.
                refreshPlayState();
                break;
            case R.id.iv_mp3_collection:
                // The server toggles collection; the 31 reply sets the icon from the returned
                // state.
                viewModel.addCollection(chapterId + "", "2");
                break;

            case R.id.ll_mp3_download:

                // Same rules as the popup's download: off Wi-Fi course 1000 gets the VIP prompt,
                // anything else downloads the current entry unless it is already downloaded.
                if (NetworkUtils.isConnected()) {
                    if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {
                        if (pageList.size() > 0 && pageList.get(currentIndex) != null) {

                            if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                ToastUtils.showToast("您已经下载了");
                            } else {
                                onDownloadClick();
                            }
                        }

                    } else {
                        if (courseId == 1000) {
                            new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                    .setMessage("下载权益仅对知识脱口秀VIP开放")
                                    .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                        }
                                    }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                    .setCancelable(true)
                                    .create()
                                    .show();
                        } else {
                            if (pageList.size() > 0 && pageList.get(currentIndex) != null) {

                                if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                    ToastUtils.showToast("您已经下载了");
                                } else {
                                    onDownloadClick();
                                }
                            }
                        }
                    }

                } else {
                    ToastUtils.showToast("暂无网络");
                }
                break;
            case R.id.ll_mp3_data:
                if (NetworkUtils.isConnected()) {
                    Navigator.openPdfList(BackgroundPlayMP3Activity.this, courseId + "");
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_timer:
            case R.id.iv_zimu_timer:
                // The timer popup is rebuilt each time and given the last choice and item index.
                initTimerDialog();
                timerPopup.updateItem(currentPageIndex, timerBean);
                timerPopup.show(R.layout.activity_background_play_mp3);
                break;

            case R.id.ll_mp3_speed:
            case R.id.tv_zimu_speed:
                // Flag to rate: 0 gives 0.75, 1 gives 1, 2 gives 1.25, 3 gives 1.5, 4 gives 0.5,
                // and any other value stays 1. The flag is saved app-wide and the rate is sent to
                // the service.
                speedPopup = new CommentPopupWindow(this, ECApplication.getInstance().getSpeed(), new CommentPopupWindow.SpeedListener() {
                    @Override
                    public void onSpeedSelected(TimerBean bean) {
                        ECApplication.getInstance().setSpeed(bean.getFlag());
                        float speed = 1f;
                        if (bean.getFlag() == 0) {
                            speed = 0.75f;

                        } else if (bean.getFlag() == 1) {
                            speed = 1f;
                        } else if (bean.getFlag() == 2) {
                            speed = 1.25f;
                        } else if (bean.getFlag() == 3) {
                            speed = 1.5f;
                        } else if (bean.getFlag() == 4) {
                            speed = 0.5f;
                        }
                        intent.setAction("talkshow_to_service_play_speed");
                        intent.putExtra("speedValue", speed);
                        sendBroadcast(intent);
                        speedPopup.dismiss();
                    }
                }, 0);
                speedPopup.show(R.layout.activity_background_play_mp3);

                break;
            case R.id.iv_mp3_pre:
                // Going back resets subtitle state and sets direction 2 before requestPrevChapter,
                // whose step direction comes from that field.
                resetState();
                defaultSpeed = 2;
                requestPrevChapter();
                break;
            case R.id.iv_mp3_next:
                // Going forward sets direction 1 before the step.
                resetState();
                defaultSpeed = 1;
                requestNextChapter();


                break;
            case R.id.ll_mp3_task:
                if (NetworkUtils.isConnected()) {
                    if (loadingDialog != null) {
                        // The dialog stays up until the 1002 reply dismisses it.
                        loadingDialog.show();
                    }
                    if (viewModel != null) {
                        viewModel.loadTaskInfo(chapterId);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_recommend:

                if (NetworkUtils.isConnected()) {
                    // Collapses the app bar, then scrolls past the measured heights of the four
                    // web views plus 240dp.
                    appBarLayout.setExpanded(false, true);
                    scrollView.scrollTo(0, (groupInfoWebView.getMeasuredHeight() + noteWebView.getMeasuredHeight() + chapterDescWebView.getMeasuredHeight() + purchaseWebView.getMeasuredHeight()) + DensityUtils.dp2px(240.0F));
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.iv_go_class:
                // Course 1000 goes to the main screen; others open class details for this chapter.
                if (courseId == 1000) {
                    Navigator.openMain(BackgroundPlayMP3Activity.this);
                } else {
                    Navigator.openClassDetailsByType(BackgroundPlayMP3Activity.this, -1, 0, chapterId);
                }
                break;
            case R.id.ll_mp3_think:
                if (!TextUtils.isEmpty(currentAudioUrl))
                    Navigator.openThink(this, "思维导图", currentAudioUrl, accessLevel);
                break;
            case R.id.ll_play_english_word:
                // Shows the loading gif for 2 seconds on a pool thread, then reveals the word
                // content; the status request goes to the server at the same time.
                englishLoadingImage.setVisibility(View.GONE);
                englishLoadingGif.setVisibility(View.VISIBLE);
                ThreadUtils.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    englishWordLayout.setVisibility(View.GONE);
                                    englishLoadingImage.setVisibility(View.VISIBLE);
                                    englishLoadingGif.setVisibility(View.GONE);
                                    englishWordContent.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                viewModel.getEnglishBtStatus(chapterId + "");
                break;
            case R.id.iv_play_integral_status:
                if (NetworkUtils.isConnected()) {

                    // The expanded badge opens the share poster; the collapsed badge only expands
                    // again.
                    if (integralTipVisible) {
                        if (courseId == 1000) {
                            Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                        } else {
                            Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", courseId + "", chapterData.getChapterInfo().getChapterName());
                        }

                    } else {
                        integralCloseIcon.setVisibility(View.VISIBLE);
                        integralStatusIcon.setImageResource(R.mipmap.play_invite_integral_big);
                        integralTipVisible = true;

                    }

                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }

                break;
            case R.id.iv_play_integral_close:
                if (integralTipVisible) {
                    integralCloseIcon.setVisibility(View.GONE);
                    integralStatusIcon.setImageResource(R.mipmap.play_invite_integral_small);
                    integralTipVisible = false;
                }

                break;
            // Chinese sets languageMode and failedCount to 0. The mode is also saved app-wide,
            // and the adapter is notified so rows redraw for the new language.
            case R.id.tv_chinese_word:
                chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                englishTab.setBackground(null);
                languageMode = 0;
                loadVideoPlayUrl(chineseText);
                ECApplication.getInstance().setLanguageMode(languageMode);
                failedCount = 0;
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_english_word:
                chineseTab.setBackground(null);
                englishTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                languageMode = 1;
                loadEnglishVideoUrl(englishText);
                ECApplication.getInstance().setLanguageMode(languageMode);
                failedCount = 1;
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                // Also marks English mode, so the next prepared stream seeks to currentPosition.
                isEnglishMode = true;
                break;
            case R.id.tv_re_play:
                // Replay after the try-listen countdown ended: seek to 0, play, hide the no-buy
                // layout and restart the countdown for course 1000 and unpaid chapters.
                seekTo(0);
                setPlayState(true);
                noBuyLayout.setVisibility(View.GONE);
                if (courseId == 1000) {
                    startTryListen(durationTicks);
                } else {
                    if (chapterType != 1) {
                        if (accessLevel != 1) {
                            startTryListen(durationTicks);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns subtitle, tab and language state to defaults and empties the auto-chapter and
     * subtitle lists before a chapter change; the next chapter-detail reply refills them.
     * languageMode 0 is also saved app-wide.
     */
    public void resetState() {
        autoChapterMode = 0;
        clickCount = 0;
        lastClickIndex = -1;
        isUserScrolling = false;
        secondLineHidden = 0;
        languageMode2 = 0;
        failedCount = 0;
        introTabLine.setVisibility(View.VISIBLE);
        autoChaptersTabLine.setVisibility(View.INVISIBLE);
        introTabText.setTextColor(getResources().getColor(R.color.color_222325));
        autoChaptersTabText.setTextColor(getResources().getColor(R.color.color_898580));
        aiText.setTextColor(getResources().getColor(R.color.color_898580));
        introLayout.setVisibility(View.VISIBLE);
        autoChaptersLayout.setVisibility(View.GONE);
        chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
        englishTab.setBackground(null);
        languageMode = 0;
        ECApplication.getInstance().setLanguageMode(languageMode);
        failedCount = 0;
        if (autoChapters != null) autoChapters.clear();
        if (bilingualList != null) bilingualList.clear();
        isEnglishMode = false;

    }

    /**
     * Online with a non-empty list, a step off either edge first fetches the neighbouring page and
     * lets the 205 reply advance through isFirstLoad: the last index pages forward, index 0 with
     * direction 2 pages back, otherwise it advances now. With 10 entries at index 9, the request
     * carries entry 9's id.
     */
    public void requestNextChapter() {
        if (NetworkUtils.isConnected()) {
            // Member info is refreshed on every step; its 87 reply updates the stored VIP
            // settings.
            if (viewModel != null)  viewModel.getVipInfo(ECApplication.getInstance().getToken());
            if (pageList != null && pageList.size() > 0) {
                loadMode = 1;
                if (currentIndex == pageList.size() - 1) {
                    loadDirection = 2;
                    isFirstLoad = true;
                    loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                } else if (currentIndex == 0 && defaultSpeed == 2) {
                    loadDirection = 1;
                    isFirstLoad = true;
                    loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                } else {
                    advanceChapter();
                }
            }
        } else {
            // Offline there is no paging, so it steps within the list already held.
            advanceChapter();
        }
    }

    /**
     * Same branching as requestNextChapter; the direction comes from defaultSpeed, which callers
     * set to 2 before calling.
     */
    public void requestPrevChapter() {
        if (NetworkUtils.isConnected()) {
            if (viewModel != null)  viewModel.getVipInfo(ECApplication.getInstance().getToken());
            if (pageList != null && pageList.size() > 0) {
                loadMode = 1;
                if (currentIndex == pageList.size() - 1) {
                    loadDirection = 2;
                    isFirstLoad = true;
                    loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                } else if (currentIndex == 0 && defaultSpeed == 2) {
                    loadDirection = 1;
                    isFirstLoad = true;
                    loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                } else {
                    advanceChapter();
                }
            }
        } else {
            advanceChapter();
        }
    }

    // Code 1 carries the chosen play mode, code 100 asks to download every chapter.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPlayStatus(ResultEvent event) {
        LogUtils2.log("tag", "event3.type = " + event.getCode());
        if (event.getCode() == 1) {
            // getData must hold an Integer for code 1. Values 1 to 3 map to their modes and any
            // other number maps to the shuffle mode.
            if ((int) event.getData() == 1) {
                playMode = modeOrder;
            } else if ((int) event.getData() == 2) {
                playMode = modeLoop;
            } else if ((int) event.getData() == 3) {
                playMode = modeSingle;
            } else {
                playMode = modeShuffle;
            }
            ECApplication.getInstance().setPlayMode(playMode);
        } else if (event.getCode() == 100) {
            // Code 100 downloads every listed chapter after a confirm dialog on Wi-Fi; otherwise a
            // VIP prompt is shown.
            if (KeyboardUtils.isWifiConnected(this)) {
                new AlertDialog.Builder(this)
                        .setMessage("是否确定下载全部")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (pageList.size() > 0 && null != pageList) {
                                    for (int i = 0; i < pageList.size(); i++) {
                                        downloadChapter(pageList.get(i));
                                    }
                                }
                            }
                        }).create().show();
            } else {
                new CommonDialog.ConfirmDialogBuilder(this)
                        .setMessage("下载权益仅对知识脱口秀VIP开放")
                        .setPositiveButton("开通会员", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                            }
                        }).setNegativeButton("以后再说", (DialogCallbacks.ButtonListeners.OnCancelListener) null)
                        .setCancelable(true).build().show();
            }
        }
    }

    /**
     * Stepping forward from the last index wraps to 0. Otherwise it moves one step in the defaultSpeed
     * direction, and a negative result is clamped to 0.
     */
    public void advanceChapter() {
        Intent intent = new Intent();
        // With 5 entries, index 4 going forward wraps to 0, and index 0 going back becomes -1 and
        // is clamped to 0, replaying the first entry.
        if (currentIndex == pageList.size() - 1 && defaultSpeed == 1) {
            currentIndex = 0;
        } else {
            if (defaultSpeed == 1) {
                currentIndex++;
            } else {
                currentIndex--;
            }
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        // Study time is saved in seconds and the service is told to upload it before the switch.
        int currentProgress = (int) Math.floor((currentPosition) / (1000));
        SettingsUtils.saveStudyTime(this, currentProgress);
        intent.setAction("talkshow_up_load_studay_time");
        this.sendBroadcast(intent);
        if (pageList.size() > 0) {
            if (pageList.size() > currentIndex && currentIndex >= 0) {
                if (pageList.get(currentIndex).getVideopath().contains("mp3") || pageList.get(currentIndex).getVideopath().contains("MP3")) {
                    if (NetworkUtils.isConnected()) {
                        if (viewModel != null) {
                            viewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                    "" + pageList.get(currentIndex).getId());
                            viewModel.getVersion();
                        }
                        // chapterId is updated right after the request; the reply handling reads
                        // it for the play log, app state and list lookups.
                        chapterId = pageList.get(currentIndex).getId();
                    } else {
                        chapterId = pageList.get(currentIndex).getId();
                        playLocalChapter();
                    }
                } else {
                    // Non-audio chapters are opened in another screen and this one closes.
                    if (NetworkUtils.isConnected()) {
                        Navigator.openClassDetailVideo(BackgroundPlayMP3Activity.this,
                                -1, 1, pageList.get(currentIndex).getId(), "", currentIndex);
                    } else {
                        Navigator.openClassDetailVideoWithCourse(BackgroundPlayMP3Activity.this,
                                1, 1, pageList.get(currentIndex).getId(), "", currentIndex, Integer.valueOf(courseId));
                    }
                    // After the hand-off the index moves again. From 0 it wraps to the last entry,
                    // and otherwise the isAutoPlay setting picks the direction. The result is
                    // saved through setPlaylistIndex below.
                    finish();
                    if (currentIndex == 0) {
                        currentIndex = pageList.size() - 1;
                    } else {
                        if (ECApplication.getInstance().isAutoPlay()) {
                            currentIndex--;
                        } else {
                            currentIndex++;
                        }
                    }
                }
            }
        }
        // Applies the play or pause action for the state the service last reported, and refreshes
        // the widgets.
        refreshPlayState();
        // Clearing autoPlay keeps seekPlayback from seeking the next chapter to its saved resume
        // point.
        autoPlay = false;
        autoPlayNext = false;
        ECApplication.getInstance().setPlaylistIndex(currentIndex);
    }

    /**
     * Offline start of chapterId: fills the header from the matching list entry on the UI thread,
     * then one second later asks the service to play the local file by id.
     */
    private void playLocalChapter() {
        LogUtils2.log("playLocal  classId = " + chapterId);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (pageList != null && pageList.size() > 0) {
                    for (int i = 0; i < pageList.size(); i++) {
                        // Matches only while offline; online the header is left as it was.
                        if (chapterId == Integer.valueOf(pageList.get(i).getId()) && !NetworkUtils.isConnected()) {
                            currentIndex = i;
                            titleText.setText(pageList.get(i).getChapterName());
                            authorText.setText(pageList.get(i).getChapterName());
                            // The stored size string is parsed as a double for formatSize.
                            speakText.setText(StorageUtils.formatSize(Double.valueOf(pageList.get(i).getConvertFileSize())));
                            boolean isDownloaded = UserStore.getInstance().isDownloaded(chapterId);
                            updateDownloadState(isDownloaded, null);
                            // No page color exists offline, so a fixed gray fills the header scrim
                            // and backgrounds.
                            collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#7A7F80")));
                            flRoot.setBackgroundColor(Color.parseColor("#7A7F80"));
                            clPlayerBg.setBackground(getResources().getDrawable(R.mipmap.play_mp3_bg1));
                            clCover.setBackgroundColor(Color.parseColor("#997A7F80"));
                            ArrayList<String> bannerList = new ArrayList<>();
                            if (pageList.get(i).getSpeakerEntity() != null &&
                                    pageList.get(i).getSpeakerEntity().getSpeakerimage() != null) {
                                bannerList.add(ApiUrls.cdnBaseUrl + pageList.get(i).getSpeakerEntity().getSpeakerimage());
                            }
                            bannerPageText.setVisibility(View.GONE);
                            setBannerImages(bannerList);
                        }
                    }
                }
            }
        });
        // Give the UI a moment before asking the service to play the local file.
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // chapterId is read when the delay ends, so a change during the wait plays the
                    // newer id.
                    Thread.sleep(1000);
                    Intent intent = new Intent();
                    intent.setAction("talkshow_to_service_play_local");
                    intent.putExtra("id", chapterId);
                    sendBroadcast(intent);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
        // Shown right away, without waiting for the local play request.
        statusLayoutManager.showContent();
    }

    /**
     * Fifth argument for page-list requests without a category: 2 when the app's auto-play setting
     * is on, otherwise 1.
     */
    public int getPlayLoopMode() {
        if (ECApplication.getInstance().isAutoPlay()) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Fifth argument when a category is set: 2 on tablets, otherwise 1.
     */
    public int getPlayOrderMode() {
        if (ECApplication.getInstance().isTablet()) {
            return 2;
        } else {
            return 1;
        }
    }

    public int getCurrentPlayMode() {
        return TextUtils.isEmpty(chapterCategoryId) ? getPlayLoopMode() : getPlayOrderMode();
    }

    /**
     * Id at either end of pageList: for ids 31, 32, 33, true gives 31 and false gives 33. An empty
     * list gives 0.
     */
    public int getEdgeChapterId(boolean isFirst) {
        if (pageList != null && pageList.size() > 0) {
            return isFirst ? pageList.get(0).getId() : pageList.get(pageList.size() - 1).getId();
        }
        return 0;
    }

    /**
     * Builds the timer popup. Flag 0 cancels the countdown and the stop-after-current option, 1
     * stops after the current chapter, 6 after two, 7 after three, and any other selected item
     * starts a countdown of its time. The two- and three-chapter flags are changed only by 6 and
     * 7.
     */
    public void initTimerDialog() {
        timerPopup = new TimerPopup(this, new TimerPopup.TimerCallback() {
            @Override
            public void onTimerSelected(TimerBean bean) {
                timerBean = bean;
                if (bean.getFlag() == 0) {
                    ECApplication.getInstance().setStopAfterCurrentChapter(false);
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                    }
                    ECApplication.getInstance().setDurationTime(0);
                    ECApplication.getInstance().setSleepTimerOn(false);
                    remainTimeText.setText("定时");
                } else if (bean.getFlag() == 1) {
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                        // currentPageIndex resets only when a countdown object exists.
                        currentPageIndex = 0;
                    }
                    remainTimeText.setText("定时");
                    ECApplication.getInstance().setStopAfterCurrentChapter(true);
                    ECApplication.getInstance().setSleepTimerOn(false);
                } else if (bean.getFlag() == 6) {
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                        currentPageIndex = 0;
                    }
                    remainTimeText.setText("定时");
                    ECApplication.getInstance().setStopAfterCurrentChapter(false);
                    ECApplication.getInstance().setStopAfterTwoChapters(true);
                    ECApplication.getInstance().setStopAfterThreeChapters(false);
                    ECApplication.getInstance().setSleepTimerOn(false);
                } else if (bean.getFlag() == 7) {
                    if (countDownTimer != null) {
                        countDownTimer.stop();
                        currentPageIndex = 0;
                    }
                    remainTimeText.setText("定时");
                    ECApplication.getInstance().setStopAfterCurrentChapter(false);
                    ECApplication.getInstance().setStopAfterTwoChapters(false);
                    ECApplication.getInstance().setStopAfterThreeChapters(true);
                    ECApplication.getInstance().setSleepTimerOn(false);
                } else if (bean.isSelect()) {
                    // isSelect guards the countdown case, so an unselected item changes nothing
                    // but still closes the popup.
                    startCountdown(bean.getTimerTime());
                    ECApplication.getInstance().setSleepTimerOn(true);
                }
                timerPopup.dismiss();
            }
        }, 0);
    }

    /**
     * Replaces any running sleep countdown. Values of 3000 ms or less only stop the old one. Each
     * one-second tick shows the remaining time and stores it in playedTime, and the finish tells
     * the service to pause.
     */
    public void startCountdown(long countdown) {
        if (countDownTimer != null) countDownTimer.stop();
        LogUtils2.log("startTimer  = " + countdown);
        if (countdown > 3000) {
            countDownTimer = new CountDownTimer2();
            countDownTimer.setTotalTime(countdown);
            countDownTimer.setIntervalTime(1000);
            countDownTimer.setListener(new CountDownTimer2.TimerListener() {
                @Override
                public void onFinish() {
                    // The popup index and label return to their idle state before the pause is
                    // sent.
                    currentPageIndex = 0;
                    if (remainTimeText != null) {
                        remainTimeText.setText("定时");
                    }
                    Intent intent = new Intent();
                    intent.setAction("talkshow_to_service_play_operate_pause");
                    sendBroadcast(intent);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    playedTime = millisUntilFinished;
                    String secMeg = TimeFormatUtils2.formatDuration(millisUntilFinished / 1000);
                    if (remainTimeText != null) {
                        remainTimeText.setText("" + secMeg);
                    }
                }
            });
            countDownTimer.start();
        }
    }

    /***
     * 分享
     */
    public void showSharePopup() {


        SharePopupWindow sharePopupWindow = new SharePopupWindow(BackgroundPlayMP3Activity.this, new SharePopupWindow.OnShareItemClickListener() {
            private String url;

            @Override
            public void onShareItemClick(int type) {
                if (chapterData != null) {
                    // Course online flag 2 links the course page; otherwise the link goes to the
                    // chapter page with the comment-switch setting.
                    if (chapterData.getCourseInfo().getOnlineFlag() == 2) {//在线课
                        url = baseUrl + "/#/tagCourseDetail?" + "id=" + "" + courseId + "&inviteId=" + UserStore.getInstance().getUserId();
                    } else {
                        url = baseUrl + "/#/chapterDetail?" + "inviteId=" + UserStore.getInstance().getUserId() + "&id=" + "" + chapterData.getChapterInfo().getId() + "&courseType=" + "2" + "&isManager=" + SettingsUtils.getCommentSwitch(BackgroundPlayMP3Activity.this);
                    }
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    // The title prefix depends on whether the speaker name contains one fixed
                    // name.
                    if (chapterData.getSpeakerInfo().getSpeakerName().contains("李明")) {
                        msg.title = "李明给孩子讲知识——" + chapterData.getChapterInfo().getChapterName();
                    } else {
                        msg.title = "知识脱口秀——" + chapterData.getChapterInfo().getChapterName();
                    }
                    // The description reads the chapter's own online flag, not the course's.
                    if (chapterData.getChapterInfo().getOnlineFlag() == 2) {
                        msg.description = "邀你一起来上课，在线学习更高效";
                    } else {
                        msg.description = chapterData.getChapterInfo().getChapterSubtitle();
                    }
                    // blurBitmap is filled by loadThumbnail, which the chapter-detail reply
                    // starts.
                    msg.setThumbImage(blurBitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The transaction id is the type followed by the current millisecond count.
                    req.transaction = buildTransactionId("webpage");
                    req.message = msg;
                    if (type == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        getWxApi().sendReq(req);

                    } else if (type == 2) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        getWxApi().sendReq(req);
                    } else {
                        if (courseId == 1000) {
                            Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                        } else {
                            Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", "" + courseId, chapterData.getChapterInfo().getChapterName());
                        }
                    }
                }
            }
        });
        sharePopupWindow.setGravity(Gravity.NO_GRAVITY);
        sharePopupWindow.show(R.layout.activity_background_play_mp3);
    }

    /**
     * 下载
     */
    public void onDownloadClick() {
        if (!com.hjq.permissions.XXPermissions.isGranted(this, com.hjq.permissions.Permission.Group.STORAGE)) {
            com.hjq.permissions.XXPermissions.with(this).unchecked().permission(com.hjq.permissions.Permission.Group.STORAGE).request(new com.hjq.permissions.OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean allGranted) {
                    if (allGranted) {
                        if (pageList.get(currentIndex).getDowning() == 1) {
                            ToastUtils.show("此章节正在下载");
                        } else {
                            downloadChapter(pageList.get(currentIndex));
                            pageList.get(currentIndex).setDowning(1);
                        }

                    }
                }

                @Override
                public void onDenied(List<String> list, boolean doNotAskAgain) {
                    if (doNotAskAgain) {
                        ToastUtils.show("权限被拒绝授权，请手动授予权限");
                        // A permanent denial opens the app's permission settings.
                        com.hjq.permissions.XXPermissions.startPermissionActivity(BackgroundPlayMP3Activity.this, list);
                    }
                }
            });
        } else {
            if (pageList.get(currentIndex).getDowning() == 1) {
                ToastUtils.show("此章节正在下载");
            } else {
                downloadChapter(pageList.get(currentIndex));
                pageList.get(currentIndex).setDowning(1);
            }

        }

    }

    //下载
    public void downloadChapter(PlayChapterPageListBean.DataBean dataBean) {
        viewModel.saveDownloadLog(dataBean.getId() + "");
        UserStore.getInstance().updateDownloadState(1, dataBean.getId());
        String cdnUrl = ApiUrls.cdnBaseUrl + dataBean.getVideopath();
        LogUtils2.log("mp3 url ====== " + cdnUrl);
        DownloadBean downloadBean = new DownloadBean();

        if ((dataBean.getVideopath() != null) && (!dataBean.getVideopath().isEmpty())) {
            // The file name is the last path segment: audio/a/b.mp3 gives b.mp3.
            int position = dataBean.getVideopath().lastIndexOf("/");
            String fileName = dataBean.getVideopath().substring(position + 1, dataBean.getVideopath().length());
            downloadBean.setClassId(dataBean.getId() + "");
            downloadBean.setClassTitle(dataBean.getChapterName());
            downloadBean.setDownloadPath(StorageUtils.videoDir + fileName);
            downloadBean.setUrl(cdnUrl);
            downloadBean.setFileName(fileName);
            downloadBean.setOrderNum(dataBean.getOrderNum());
            downloadBean.setSrcCourseId(dataBean.getCourseId() + "");
            if (dataBean.getSpeakerEntity() != null) {
                if (!TextUtils.isEmpty(dataBean.getSpeakerEntity().getSpeakerimage())) {
                    downloadBean.setSpeakerimage(dataBean.getSpeakerEntity().getSpeakerimage());
                }
            }
            if (dataBean.getSpeakerEntity() != null) {
                if (!TextUtils.isEmpty(dataBean.getSpeakerEntity().getSpeakername())) {
                    downloadBean.setSpeakerName(dataBean.getSpeakerEntity().getSpeakername());
                }
            }
            if (!TextUtils.isEmpty(dataBean.getImgPath())) {
                downloadBean.setClassImageUrl(dataBean.getImgPath());
            }
            if (!TextUtils.isEmpty(dataBean.getCourseImgUrl())) {
                downloadBean.setSrcCourseImageurl(SettingsUtils.getImageBaseUrl(BackgroundPlayMP3Activity.this) + dataBean.getCourseImgUrl());
            }
            if (!TextUtils.isEmpty(dataBean.getCourseName())) {
                downloadBean.setSrcCourseTitle(dataBean.getCourseName());
            }
            if (!TextUtils.isEmpty(dataBean.getChapterDuration())) {
                downloadBean.setDuringTime(dataBean.getChapterDuration());
            }

            Gson gson = new Gson();
            String start = gson.toJson(downloadBean); //将object对象转化为json数据;

            // The target folder is created if missing before the task is queued.
            File file = new File(StorageUtils.videoDir);
            if (!file.exists())
                file.mkdirs();
            // Any earlier task for the same URL is removed first, so a repeat request starts from
            // scratch.
            com.lzy.okserver.OkDownload.getInstance().removeTask(cdnUrl);
            ToastUtils.show("开始下载" + dataBean.getChapterName());
            com.lzy.okserver.OkDownload.request(cdnUrl, com.lzy.okgo.OkGo.get(cdnUrl))
                    .save()
                    .folder(StorageUtils.videoDir)
                    .fileName(fileName)
                    .extra1(start)
                    .register(new FileDownloadListener())
                    .start();
        } else {
            // An entry without a path only gets a toast with its order number.
            ToastUtils.show("第" + dataBean.getOrderNum() + "节不支持下载");
        }
    }

    /**
     * Play-button action from playState: 6 reloads the chapter online or plays it locally, 2 and 3
     * pause, 4 and 5 resume and stop other playback. Any other state changes only the widgets.
     */
    private void refreshPlayState() {
        Intent intent = new Intent();
        switch (playState) {
            case 6:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                if (NetworkUtils.isConnected()) {
                    if (viewModel != null) {
                        viewModel.getChapterPlay(ECApplication.getInstance().getToken(), "" + chapterId);
                        viewModel.getVersion();
                    }
                } else {
                    playLocalChapter();
                }
                break;
            case 2:
            case 3:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                intent.setAction("talkshow_to_service_play_operate_pause");
                sendBroadcast(intent);
                break;
            case 4:
            case 5:
                ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_pause);
                intent.setAction("talkshow_to_service_play_operate_con_start");
                sendBroadcast(intent);
                //停止其他播放
                intent.setAction("background_stop_other");
                sendBroadcast(intent);
                break;

        }
        // Both home-screen widgets are rebuilt whenever the shared player exists.
        if (ECApplication.getInstance().getAliPlayer() != null) {
            ComponentName cn = new ComponentName(this, AkaxOneWidgeProvider.class);
            RemoteViews rv = AppRouter.buildWidgetViews(this, R.layout.akax_one_widget_layout);
            AppWidgetManager.getInstance(this).updateAppWidget(cn, rv);
            ComponentName cn2 = new ComponentName(this, AkaxTwoWidgeProvider.class);
            RemoteViews rv2 = AppRouter.buildWidgetViews(this, R.layout.akax_two_widget_layout);
            AppWidgetManager.getInstance(this).updateAppWidget(cn2, rv2);
        }
    }

    /**
     * Callers fill the slots by position: a chapter id first, the course id second, then loadMode,
     * getCurrentPlayMode and loadDirection. Replies are handled in loadSuccess by request code.
     */
    public void loadChapterPageList(String courseId, String chapterId, String categoryId, int pageNum, int pageSize, int pageTotal) {
        // Every value goes out as text; concatenating with "" turns 20 into "20". courseId here is
        // the String parameter, not the int field. learnedType is appended as the last argument.
        viewModel.loadPlayChapterPageList("" + courseId, "" + chapterId, categoryId, "" + pageNum, "" + pageSize, "" + pageTotal, "" + learnedType);


    }

    /**
     * Icons only, no broadcast: 2 and 3 show pause, 4 and 5 show play, other states keep the
     * current icons.
     */
    private void updatePlayButtons() {
        switch (playState) {
            case 2:
            case 3:
                ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_pause);
                break;
            case 4:
            case 5:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                break;
        }
    }

    private String buildTransactionId(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 加载分享缩略图
     */
    public void loadThumbnail(String url) {
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        Bitmap imageBitmap = null;
                        try {
                            imageBitmap = com.bumptech.glide.Glide.with(BackgroundPlayMP3Activity.this)
                                    .load(url)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            imageBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon),
                                    150, 150, true);
                        }
                        e.onNext(imageBitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                blurBitmap = bitmap;
            }
        });
    }

    /**
     * 缓存播放记录的封面，全部完成后保存并刷新小部件
     */
    public void cachePlayLogBitmap(Context context, int position, PlayLogListPagerBean playLogListPager, String title, String imageUrl, int id) {
        WidgeProviderLogBean widgeProviderLogBean = new WidgeProviderLogBean();
        widgeProviderLogBean.setTitle(title);
        widgeProviderLogBean.setPos(position);
        widgeProviderLogBean.setId(id);

        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        try {

                            e.onNext(com.bumptech.glide.Glide.with(context)
                                    .load(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + imageUrl)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            e.onNext(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon),
                                    150, 150, true));
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                widgeProviderLogBean.setBitmapStr(BitmapUtils.bitmapToString(bitmap));
                playLogList.add(widgeProviderLogBean);
                // The log is saved and the widgets refreshed only when the number of cached
                // entries equals the record list's size. A cover that fails to load is replaced by
                // app_icon, so its entry is still added.
                if (playLogListPager.getChapterPlayRecordList().getList().size() == playLogList.size()) {
                    // With 3 records, the third arrival saves all three as JSON and refreshes the
                    // widgets.
                    MmkvStore.INSTANCE.putValue(SettingsUtils.WIDGET_LOG_LIST, GsonUtils.toJson(playLogList));
                    //AB 小部件更新 记录
                    AppRouter.refreshWidgetLogs(BackgroundPlayMP3Activity.this);
                }
            }
        });
    }

    /**
     * Fetches the image, then on a new thread after one second pushes the chapter name and bitmap
     * to both widgets and stores them as the current play icon and title. The name is read from
     * chapterData at that moment.
     */
    public void updateWidgetCover(String imageUrl) {
        LogUtils2.log("activity imgUrl ======== " + imageUrl);
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        Bitmap imageBitmap = null;
                        try {

                            imageBitmap = com.bumptech.glide.Glide.with(BackgroundPlayMP3Activity.this)
                                    .load(imageUrl)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            imageBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon),
                                    150, 150, true);
                        }
                        e.onNext(imageBitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                LogUtils2.log("activity  b ======== " + bitmap);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            ComponentName cn2 = new ComponentName(BackgroundPlayMP3Activity.this, AkaxOneWidgeProvider.class);
                            RemoteViews rv2 = AppRouter.buildWidgetViews(BackgroundPlayMP3Activity.this, R.layout.akax_one_widget_layout, chapterData.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMP3Activity.this).updateAppWidget(cn2, rv2);
                            ComponentName cn3 = new ComponentName(BackgroundPlayMP3Activity.this, AkaxTwoWidgeProvider.class);
                            RemoteViews rv3 = AppRouter.buildWidgetViews(BackgroundPlayMP3Activity.this, R.layout.akax_two_widget_layout, chapterData.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMP3Activity.this).updateAppWidget(cn3, rv3);
                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_ICON, BitmapUtils.bitmapToString(bitmap));
                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_TITLE, chapterData.getChapterInfo().getChapterName());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        });


    }

    /**
     * Dispatches every view-model reply by request code: 94 chapter detail, 31 collection, 87
     * member info, 205 and 207 page lists, 1002 task, 28 play-log save, 29 play-log list, 76 test
     * content, 77 and 78 play URLs; 57, 186, 56 and 197 change nothing.
     */
    @Override
    public void loadSuccess(int requestCode, Object data) {
        if (requestCode == 94) {
            // chapter detail
            setHeadTitle("章节详情");
            Intent intent = new Intent();

            if (data instanceof ChapterPlayBean) {
                ChapterPlayBean chapterPlayBean = (ChapterPlayBean) data;
                chapterData = chapterPlayBean.getData();

                // The chapter image becomes the share thumbnail.
                if (chapterData.getChapterInfo().getImgPath() != null) {
                    loadThumbnail(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + chapterData.getChapterInfo().getImgPath());
                }
                // When the course image is set, the widget cover is built from the speaker image
                // and the chapter id is stored.
                if (chapterData.getCourseInfo().getCourseImgUrl() != null) {
                    updateWidgetCover(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + chapterData.getSpeakerInfo().getSpeakerImage());
                    MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_CHAPTER_ID, chapterId);
                }

                // One second later a background thread stores the audio slice and sends it to the
                // service; until then audioSlice keeps its previous value.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            audioSlice = chapterData.getCourseAudioSlice();

                            intent.setAction("talkshow_background_play_slice");
                            intent.putExtra("courseAudioSlice", audioSlice);
                            sendBroadcast(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                // Each response replaces the recommendations already listed.
                List<ChapterPlayBean.DataBean.ChapterRecommendListBean> chapterRecommendListBeans = chapterPlayBean.getData().getChapterRecommendList();
                chapterType = chapterPlayBean.getData().getChapterInfo().getChapterType();
                accessLevel = chapterPlayBean.getData().getAccess();
                // Recommendation rows show only with at least one item and the switch on.
                recommendList.clear();
                recommendList.addAll(chapterRecommendListBeans);

                if (recommendList.size() > 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                    recommendContainer.setVisibility(View.VISIBLE);
                } else {
                    recommendLayout.setVisibility(View.GONE);
                    recommendContainer.setVisibility(View.GONE);
                }

                if (!isCommendEnabled) {
                    recommendContainer.setVisibility(View.GONE);
                }

                recommendAdapter.notifyDataSetChanged();

                courseId = chapterData.getChapterInfo().getCourseId();
                // The service is told about a course only when it differs from the one kept in the
                // application's course id. That id is overwritten further down, so reloading a
                // chapter of the same course sends no second course broadcast.
                if (courseId != ECApplication.getInstance().getCourseId()) {
                    intent.setAction("talkshow_to_service_play_courseid");
                    intent.putExtra("courseId", courseId);
                    sendBroadcast(intent);
                    LogUtils2.log("mCourseId==");
                }

                if (null != chapterPlayBean && chapterPlayBean.getErrCode() == 0) {
                    // A list is requested only while pageList is empty, so reloads on this screen
                    // keep the list already held.
                    if (fromSource == 0) {
                        if (null != viewModel && pageList.size() <= 0) {
                            loadMode = 2;
                            // The first list load passes this chapter's id with loadMode 2.
                            loadChapterPageList("" + chapterId, "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                        }
                    } else if (fromSource == 1) {
                        if (pageList.size() == 0) {
                            viewModel.loadCollectChapterListNew();
                        }
                    } else if (fromSource == 2) {
                        if (pageList.size() == 0) {
                            loadDownloadedChapters(chapterData.getChapterInfo().getCourseId() + "");
                        }
                    }

                    if (!autoPlayNext) {
                        // A play log is saved only for a newly started chapter; the 28 reply then
                        // requests the play-log list that feeds the widgets.
                        viewModel.savePlaylog(chapterId + "");
                    }

                    // These app-wide values let a later open of this screen recognise the playing
                    // chapter and course.
                    ECApplication.getInstance().setPlayingChapterId(chapterId);
                    ECApplication.getInstance().setChapterName(chapterData.getChapterInfo().getChapterName());
                    ECApplication.getInstance().setCourseId(chapterData.getChapterInfo().getCourseId());
                    ECApplication.getInstance().setSpeakerImage(chapterData.getSpeakerInfo().getSpeakerImage());

                    if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())) {
                        startPlayService();
                    }
                    // The see-course icon shows only for courses other than 1000 whose type is -1.
                    if (courseId == 1000) {
                        seeClassIcon.setVisibility(View.GONE);
                    } else if (chapterData.getCourseInfo().getCourseType() == -1) {
                        seeClassIcon.setVisibility(View.VISIBLE);
                    } else {
                        seeClassIcon.setVisibility(View.GONE);
                    }
                    LogUtils2.log("chapterPlayBean.getData().getAccess() = " + chapterPlayBean.getData().getAccess());
                    if (chapterData.getCollection() == 1) {
                        collectionIcon.setImageResource(R.mipmap.mp3_collection_yes);
                    } else {
                        collectionIcon.setImageResource(R.mipmap.mp3_collection_no);
                    }
                    videoDuration = chapterData.getVideoTime();
                    if (chapterData.getChapterInfo() != null) {
                        ChapterPlayBean.DataBean.ChapterInfoBean chapterInfo = chapterData.getChapterInfo();
                        if (chapterInfo.getVideoPath().contains("mp3") || chapterInfo.getVideoPath().contains("MP3")) {
                            // For audio, the download label is refreshed; unless this is the
                            // chapter already playing, one start path is chosen: a downloaded
                            // file, a direct URL when androidPlayType is 1, a play-URL request
                            // when a video id exists, or the direct URL otherwise.
                            boolean local = UserStore.getInstance().isDownloaded(chapterId);
                            updateDownloadState(local, chapterData);
                            if (!autoPlayNext) {
                                if (local) {
                                    // Local play is requested after one second on a new thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(1000);
                                                Intent localMsgIntent = new Intent();
                                                localMsgIntent.setAction("talkshow_to_service_play_local");
                                                localMsgIntent.putExtra("id", chapterId);
                                                sendBroadcast(localMsgIntent);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    statusLayoutManager.showContentLayout();
                                    if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                        if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                            // Video ids are kept for the language buttons:
                                            // englishText for English audio, chineseText for the
                                            // original.
                                            englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                        }
                                    }

                                    if (chapterInfo.getVideoId() != null) {
                                        chineseText = chapterInfo.getVideoId();
                                    }
                                } else {
                                    if (chapterInfo.getAndroidPlayType() == 1) {
                                        // Direct URL playback is requested after 1.5 seconds.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(1500);
                                                    Intent mp3UrlIntent = new Intent();
                                                    mp3UrlIntent.setAction("talkshow_to_service_play_operate_start_url");
                                                    mp3UrlIntent.putExtra("url", chapterInfo.getVideoPath());
                                                    sendBroadcast(mp3UrlIntent);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                            if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                                englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                            }
                                        }
                                        if (chapterInfo.getVideoId() != null) {
                                            chineseText = chapterInfo.getVideoId();
                                            // The resolved URL comes back through loadSuccess and
                                            // is then sent to the service.
                                            loadVideoPlayUrl(chapterInfo.getVideoId());
                                        } else {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        Thread.sleep(1500);
                                                        Intent urlIntent = new Intent();
                                                        urlIntent.setAction("talkshow_to_service_play_operate_start_url");
                                                        urlIntent.putExtra("url", chapterInfo.getVideoPath());
                                                        sendBroadcast(urlIntent);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }
                                    }
                                }
                            } else {
                                // Already playing: only the video ids are kept for the language
                                // buttons.
                                if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                    if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                        englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                    }
                                }
                                if (chapterInfo.getVideoId() != null) {
                                    chineseText = chapterInfo.getVideoId();
                                }
                                statusLayoutManager.showContentLayout();
                            }
                        }

                        ArrayList<String> bannerList = new ArrayList<>();
                        String bannerUrl = chapterData.getSpeakerInfo().getSpeakerImage();
                        if (!TextUtils.isEmpty(bannerUrl)) {
                            // Several images are separated by semicolons: a.jpg;b.jpg gives two
                            // banner URLs, each prefixed with the image base URL.
                            if (bannerUrl.contains(";") && bannerUrl != null) {
                                String[] split = bannerUrl.split(";");
                                for (int i = 0; i < split.length; i++) {
                                    bannerList.add(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + split[i]);
                                }
                                bannerPageText.setVisibility(View.GONE);
                            } else {
                                bannerList.add(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + bannerUrl);
                                bannerPageText.setVisibility(View.GONE);
                            }
                            setBannerImages(bannerList);
                        }

                        titleText.setText(chapterInfo.getChapterName());
                        authorText.setText(chapterInfo.getChapterName());
                        // The page color must be a string such as #3A5F7D for Color.parseColor; it
                        // also becomes grayColor for the collapsed header.
                        grayColor = chapterPlayBean.getData().getPageColor();
                        collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor(chapterPlayBean.getData().getPageColor())));
                        flRoot.setBackgroundColor(Color.parseColor(chapterPlayBean.getData().getPageColor()));
                        clPlayerBg.setBackground(getResources().getDrawable(R.mipmap.play_mp3_bg1));

                        if (chapterPlayBean.getData().getPageColor() != null && chapterPlayBean.getData().getPageColor().length() > 2) {
                            // Strips the leading character: #3A5F7D becomes 3A5F7D, and the line
                            // below sets #993A5F7D.
                            String colorStr = chapterPlayBean.getData().getPageColor().substring(1, chapterPlayBean.getData().getPageColor().length());
                            // same color with a 0x99 alpha prefix
                            clCover.setBackgroundColor(Color.parseColor("#99" + colorStr));
                        }

                        speakText.setText(chapterData.getSpeakerInfo().getSpeakerName() + " | ");
                        // Count formatting is wrapped so a bad count leaves the label unchanged.
                        try {
                            studyCountText.setText(CountFormatUtils.formatCount(chapterData.getPlayTotal()) + "人已学");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    commentHideStatus = chapterData.getCommentHideStatus();
                    // Preview flag 0 hides the materials button.
                    if (chapterData.getCourseFilePreviewExist() == 0) {
                        dataLayout.setVisibility(View.GONE);
                    } else {
                        dataLayout.setVisibility(View.VISIBLE);
                    }

                    // A present mind map shows the button and stores the value it opens.
                    if (chapterData.getChapterInfo().getMindMap() != null) {
                        thinkLayout.setVisibility(View.VISIBLE);
                        currentAudioUrl = chapterData.getChapterInfo().getMindMap();
                    } else {
                        thinkLayout.setVisibility(View.GONE);
                    }

                    // Each HTML section present in the reply is loaded through setupWebContent; a
                    // missing one keeps its earlier content.
                    if (chapterData.getChapterInfo().getChapterDesc() != null) {
                        setupWebContent(chapterDescWebView, chapterData.getChapterInfo().getChapterDesc());
                    }

                    if (chapterData.getChapterInfo().getWxGroupInfo() != null) {
                        setupWebContent(groupInfoWebView, chapterData.getChapterInfo().getWxGroupInfo());
                    }

                    if (chapterData.getSpeakerInfo().getSpeakerDesc() != null) {
                        setupWebContent(noteWebView, chapterData.getSpeakerInfo().getSpeakerDesc());
                    }

                    if (chapterData.getChapterInfo().getPurchaseInstructions() != null) {
                        setupWebContent(purchaseWebView, chapterData.getChapterInfo().getPurchaseInstructions());
                    }
                } else {
                    ToastUtils.show(chapterPlayBean.getMsg());
                }

                // An open chapter popup moves to the current index.
                if (null != chapterListPopup && chapterListPopup.isShowing()) {
                    chapterListPopup.updatePosition(currentIndex, 2);
                }

                // Transcript views show only when KeyboardUtils.isTranscriptEnabled is true;
                // otherwise both auto-chapter views are hidden.
                if (KeyboardUtils.isTranscriptEnabled(this)) {
                    if (chapterPlayBean.getData().getTingwuAutoChapters() != null
                            && chapterPlayBean.getData().getTingwuAutoChapters().size() > 0) {
                        autoChaptersContainer.setVisibility(View.VISIBLE);
                        if (autoChapterMode == 1) {
                            autoChaptersLayout.setVisibility(View.VISIBLE);
                        } else {
                            autoChaptersLayout.setVisibility(View.GONE);
                        }
                    } else {
                        autoChaptersContainer.setVisibility(View.GONE);
                        autoChaptersLayout.setVisibility(View.GONE);
                    }

                    if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                        // Button status 1 shows the word content directly; other values show the
                        // button that reveals it.
                        if (chapterPlayBean.getData().getTingwuChapterSegmentsButtonStatus() == 1) {
                            englishWordLayout.setVisibility(View.GONE);
                            englishWordContent.setVisibility(View.VISIBLE);
                        } else {
                            englishWordLayout.setVisibility(View.VISIBLE);
                            englishWordContent.setVisibility(View.GONE);
                        }
                        chineseSegments = chapterPlayBean.getData().getTingwuChapterSegments().getChineseSegmentList();
                        englishSegments = chapterPlayBean.getData().getTingwuChapterSegments().getEnglishSegmentList();
                        // Rows pair the two lists by index, so englishSegments must have at least
                        // as many entries as chineseSegments.
                        if (chineseSegments != null && chineseSegments.size() > 0) {
                            for (int i = 0; i < chineseSegments.size(); i++) {
                                ChineseAndEnglishBean bilingualData = new ChineseAndEnglishBean();
                                bilingualData.setChinese(chineseSegments.get(i).getSegment());
                                bilingualData.setEnglish(englishSegments.get(i).getSegment());

                                bilingualData.setChineseStartTime(chineseSegments.get(i).getStartTime());
                                bilingualData.setChineseEndTime(chineseSegments.get(i).getEndTime());

                                bilingualData.setEnglishStartTime(englishSegments.get(i).getStartTime());
                                bilingualData.setEnglishEndTime(englishSegments.get(i).getEndTime());
                                bilingualList.add(bilingualData);
                            }

                            if (chineseSegments != null && chineseSegments.size() > 0) {
                                // locate the segment at the current play position
                                if (languageMode2 == 0) {
                                    // The highlighted row is found from currentPosition with the
                                    // panel's language times.
                                    clickCount = KeyboardUtils.findChineseSegmentIndex(chineseSegments, currentPosition);
                                } else {
                                    clickCount = KeyboardUtils.findEnglishSegmentIndex(englishSegments, currentPosition);
                                }

                                // The text view shows the row in languageMode order, first
                                // language above the other, separated by a blank line.
                                if (languageMode == 0) {
                                    chapterContentView.setText(chineseSegments.get(clickCount).getSegment() + "\n\n" + englishSegments.get(clickCount).getSegment());
                                } else {
                                    chapterContentView.setText(englishSegments.get(clickCount).getSegment() + "\n\n" + chineseSegments.get(clickCount).getSegment());
                                }
                            }
                            bilingualAdapter.notifyDataSetChanged();
                        }
                    } else {
                        englishWordLayout.setVisibility(View.GONE);
                        englishWordContent.setVisibility(View.GONE);
                    }

                    if (chapterPlayBean.getData().getTingwuAutoChapters() != null) {
                        List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> tingwuAutoChapters = chapterPlayBean.getData().getTingwuAutoChapters();
                        // Appended to the list resetState emptied.
                        autoChapters.addAll(tingwuAutoChapters);
                        autoChapterAdapter.notifyDataSetChanged();
                    }
                } else {
                    autoChaptersContainer.setVisibility(View.GONE);
                    autoChaptersLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 186 || requestCode == 56 || requestCode == 197) {
        } else if (requestCode == 31) {
            AddCollectionBean bean = (AddCollectionBean) data;
            if (bean.getErrCode() == 0) {
                // Collection 0 means the chapter was removed.
                if (bean.getCollection() == 0) {
                    collectionIcon.setImageResource(R.mipmap.mp3_collection_no);
                    ToastUtils.show("已移除收藏");
                } else {
                    collectionIcon.setImageResource(R.mipmap.mp3_collection_yes);
                    ToastUtils.show("收藏成功");
                }
            } else {
                ToastUtils.show("收藏失败：" + bean.getMsg());
            }
        } else if (requestCode == 87) {
            if (data instanceof MemberVipInfoBean) {
                MemberVipInfoBean memberVipInfoBean = (MemberVipInfoBean) data;
                if (memberVipInfoBean != null && memberVipInfoBean.getMemberEntity() != null) {
                    // Member data is stored in settings, where the access and comment checks read
                    // it.
                    SettingsUtils.setVipType(this, memberVipInfoBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, memberVipInfoBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setSaveLearningInterval(this, memberVipInfoBean.getSaveLearningIntervalSeconds());
                    SettingsUtils.setCommentSwitch(this, memberVipInfoBean.getCommentManage());

                    memberVipInfoBean.getMemberEntity().getVipEndTime();
                    MmkvStore.INSTANCE.putValue("inviteActivityjumpImg", memberVipInfoBean.getInviteActivityjumpImg() != null ? memberVipInfoBean.getInviteActivityjumpImg() : "");
                    MmkvStore.INSTANCE.putValue("inviteActivityjumpH5Path", memberVipInfoBean.getInviteActivityjumpH5Path() != null ? memberVipInfoBean.getInviteActivityjumpH5Path() : "");
                    if (KeyboardUtils.isTranscriptEnabled(this)) {
                        tryListenImage.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (requestCode == 207) {
            // This page-list reply stops both pull actions, adds the page by loadDirection and
            // re-finds currentIndex.
            PlayChapterPageListBean bean = (PlayChapterPageListBean) data;
            if (bean.getErrCode() == 0) {
                if (null != refreshLayout) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (null != bean.getData() && bean.getData().size() > 0) {
                    if (loadDirection == 2) {
                        pageList.addAll(bean.getData());
                    } else if (loadDirection == 1) {
                        pageList.addAll(0, bean.getData());
                    }
                    if (pageList != null && pageList.size() > 0) {
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).getId() == chapterId) {
                                currentIndex = i;
                                break;
                            }
                        }

                        ECApplication.getInstance().setPlaylistIndex(currentIndex);
                    }
                }
            }
        } else if (requestCode == 1002) {
            loadingDialog.dismiss();
            if (data != null) {
                DoTaskBean doTaskBean = (DoTaskBean) data;
                // Parses the task JSON and opens the screen for the first item's type: shortAnswer
                // opens the composition screen, anything else the selection screen. Any exception
                // while parsing is caught and nothing opens.
                if (doTaskBean.getErrCode() == 0 && doTaskBean.getCourseWork() != null) {
                    String questionTaskData = doTaskBean.getCourseWork().getData();
                    if (null != questionTaskData) {
                        try {
                            Gson gson = new Gson();
                            List<QuestionTaskBean> questionTaskList = gson.fromJson(questionTaskData, new TypeToken<List<QuestionTaskBean>>() {
                            }.getType());
                            QuestionTaskBean questionTaskBean = questionTaskList.get(0);
                            String taskType = questionTaskBean.getType();
                            if (taskType.equals("shortAnswer")) {
                                Navigator.openTaskLineComposition(BackgroundPlayMP3Activity.this,
                                        1,
                                        doTaskBean.getCourseWork().getCourseId(),
                                        doTaskBean.getCourseWork().getChapterId(),
                                        doTaskBean.getCourseWork().getStatus()
                                );
                            } else {
                                Navigator.openTaskLineSelect(BackgroundPlayMP3Activity.this,
                                        1,
                                        doTaskBean.getCourseWork().getCourseId(),
                                        doTaskBean.getCourseWork().getChapterId(),
                                        doTaskBean.getCourseWork().getStatus()
                                );
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    showNoHomeworkDialog();
                }
            }
        } else if (requestCode == 57) {
            VersionBean bean = (VersionBean) data;
            bean.getVersionCode();
        } else if (requestCode == 205) {
            // Main page-list reply: the page is appended for loadDirection 2 or prepended for 1,
            // currentIndex is re-found, the popup is updated, and the full list is broadcast to
            // the service.
            PlayChapterPageListBean bean = (PlayChapterPageListBean) data;
            if (bean.getErrCode() == 0) {
                if (null != bean.getData() && bean.getData().size() > 0) {
                    if (loadDirection == 2) {
                        pageList.addAll(bean.getData());
                    } else if (loadDirection == 1) {
                        pageList.addAll(0, bean.getData());
                    }
                    if (pageList != null && pageList.size() > 0) {
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).getId() == chapterId) {
                                currentIndex = i;
                                break;
                            }
                        }
                        ECApplication.getInstance().setPlaylistIndex(currentIndex);
                    }

                    if (null != chapterListPopup) {
                        chapterListPopup.updatePosition(currentIndex, 1);
                        chapterListPopup.setChapters(bean.getData(), loadDirection);
                    }
                }

                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // An empty page turns off the pull in the direction just used and shows a no-more
                // toast.
                if (null != bean.getData() && bean.getData().size() > 0) {
                } else {
                    if (loadDirection == 1) {
                        if (null != refreshLayout) {
                            refreshLayout.setEnableRefresh(false);
                        }
                        ToastUtils.show("没有更多了");
                    } else if (loadDirection == 2) {
                        if (null != refreshLayout) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        ToastUtils.show("没有更多了");
                    }
                }
                Intent intent = new Intent();
                intent.setAction("talkshow_background_play_list");
                intent.putExtra("playListData", (Serializable) pageList);
                sendBroadcast(intent);
                LogUtils2.log("PLAY_CHAPTER_PAGE_LIST  = " + pageList.size());
                // isFirstLoad means a next or previous step was waiting for this page; the step
                // now runs over the extended list.
                if (isFirstLoad) {
                    advanceChapter();
                    isFirstLoad = false;
                }
            }
        } else if (requestCode == 28) {
            SimpleBean bean = (SimpleBean) data;
            if (0 == bean.getErrCode()) {
                // A saved play log notifies other screens and requests the first page of the
                // play-log list, handled as 29.
                EventBus.getDefault().post(new EventBusPlayLogBean());
                viewModel.getPlayLogListPager(1);
                LogUtils2.log("记录播放记录成功==》》");
            } else {
                LogUtils2.log("记录播放记录失败==》》" + bean.getMsg());
            }
        } else if (requestCode == 76) {
            // Test-content reply: the same sections as chapter detail, with the tests in the
            // description web view.
            if (data instanceof TestQuestionBean) {
                TestQuestionBean testQuestionBean = (TestQuestionBean) data;
                if (testQuestionBean.getCourseFilePreviewExist() == 0) {
                    dataLayout.setVisibility(View.GONE);
                } else {
                    dataLayout.setVisibility(View.VISIBLE);
                }

                if (testQuestionBean.getMindMap() != null) {
                    thinkLayout.setVisibility(View.VISIBLE);
                    currentAudioUrl = testQuestionBean.getMindMap();
                } else {
                    thinkLayout.setVisibility(View.GONE);
                }

                if (testQuestionBean.getTests() != null) {
                    setupWebContent(chapterDescWebView, testQuestionBean.getTests());
                }

                if (testQuestionBean.getWxGroupInfo() != null) {
                    setupWebContent(groupInfoWebView, testQuestionBean.getWxGroupInfo());
                }

                if (testQuestionBean.getSpeakerdesc() != null) {
                    setupWebContent(noteWebView, testQuestionBean.getSpeakerdesc());
                }

                if (testQuestionBean.getPurchaseInstructions() != null) {
                    setupWebContent(purchaseWebView, testQuestionBean.getPurchaseInstructions());
                }
            }
        } else if (requestCode == 77) {
            if (data != null && data instanceof VideoPlayUrlBean) {
                final VideoPlayUrlBean videoPlayUrlBean = (VideoPlayUrlBean) data;
                if (videoPlayUrlBean != null) {
                    Intent mInterActiveIntent = new Intent();
                    mInterActiveIntent.setAction("talkshow_to_service_play_operate_start_ali");
                    // The first resolved URL starts playback in the service.
                    mInterActiveIntent.putExtra("url", videoPlayUrlBean.getPlayUrlData().get(0).getPlayURL());
                    sendBroadcast(mInterActiveIntent);
                }
            }
        } else if (requestCode == 78) {
            if (data != null && data instanceof VideoPlayUrlBean) {
                final VideoPlayUrlBean videoPlayUrlBean = (VideoPlayUrlBean) data;
                // The slice URL is sent only when a slice has been stored.
                if (audioSlice != null && videoPlayUrlBean != null) {
                    Intent sliceIntent = new Intent();
                    sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_ali");
                    sliceIntent.putExtra("url", videoPlayUrlBean.getPlayUrlData().get(0).getPlayURL());
                    sendBroadcast(sliceIntent);
                }
            }
        } else if (requestCode == 29) { //播放记录列表
            PlayLogListPagerBean bean = (PlayLogListPagerBean) data;
            if (bean.getErrCode() == 0) {
                if (bean.getChapterPlayRecordList().getList().size() > 0) {
                    // Cleared before the covers load, so the count check in cachePlayLogBitmap
                    // compares against this reply only.
                    playLogList.clear();
                    for (int i = 0; i < bean.getChapterPlayRecordList().getList().size(); i++) {
                        cachePlayLogBitmap(this, i, bean, bean.getChapterPlayRecordList().getList().get(i).getChapter().getChaptername(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getSpeakerImage(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getId());
                    }
                }
            }
        }
    }

    /**
     * 加载下载的章节
     */
    private void loadDownloadedChapters(final String courseId) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
                        List<DownloadBean> classList = UserStore.getInstance().getDownloadList(courseId, true);
                        new Gson().toJson(classList);
                        emitter.onNext(classList);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<DownloadBean>>() {
                    @Override
                    public void accept(List<DownloadBean> downloadBeans) throws Exception {
                        List<PlayChapterPageListBean.DataBean> list = new ArrayList<>();
                        for (int i = 0; i < downloadBeans.size(); i++) {
                            PlayChapterPageListBean.DataBean dataBean = new PlayChapterPageListBean.DataBean();
                            PlayChapterPageListBean.SpeakerEntity speakerEntity = new PlayChapterPageListBean.SpeakerEntity();

                            dataBean.setChapterName(downloadBeans.get(i).getClassTitle());
                            dataBean.setVideopath(downloadBeans.get(i).getDownloadPath());
                            // Class ids are stored as strings and parsed here; every entry takes
                            // the course id passed in.
                            dataBean.setId(Integer.valueOf(downloadBeans.get(i).getClassId()));
                            dataBean.setCourseId(Integer.valueOf(courseId));
                            dataBean.setConvertFileSize(downloadBeans.get(i).getConvertFileSize());

                            speakerEntity.setSpeakerimage(downloadBeans.get(i).getSpeakerimage());
                            speakerEntity.setSpeakername(downloadBeans.get(i).getSpeakerName());
                            dataBean.setSpeakerEntity(speakerEntity);
                            list.add(dataBean);

                        }
                        pageList.addAll(list);
                        playLocalChapter();
                    }
                });
    }

    /**
     * 试听
     */
    private void startTryListen(int seconds) {
        // onDestroy passes 0.
        LogUtils2.d("startTryListen ================ " + seconds);
        CountDownUtils.start(seconds, new CountDownUtils.OnCountDownListener() {
            @Override
            public void onFinish(long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        noBuyLayout.setVisibility(View.VISIBLE);
                        setPlayState(false);
                    }
                });
            }
        });
    }

    /**
     * 播放暂停
     */
    private void setPlayState(boolean isPlaying) {
        Intent intent = new Intent();
        if (isPlaying) {
            ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
            intent.setAction("talkshow_to_service_play_operate_con_start");
        } else {
            ivPlay.setBackgroundResource(R.mipmap.mp3_play);
            intent.setAction("talkshow_to_service_play_operate_pause");
        }
        sendBroadcast(intent);
    }

    /**
     * seek
     */
    private void seekTo(long seconds) {
        Intent intent = new Intent();
        intent.setAction("talkshow_to_service_play_operate_seek_poi");
        intent.putExtra("pro", seconds * 1000);
        sendBroadcast(intent);
    }

    /**
     * 详情滑动
     */
    private void initWordViews() {

        scroller = new OverScroller(this);

        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        Layout layout = chapterContentView.getLayout();
                        if (layout == null) {
                            return false;
                        }

                        int bottom = layout.getHeight() - chapterContentView.getHeight();
                        if (bottom <= 0) {
                            // Text fits the screen, no scroll needed
                            return false;
                        }

                        int scrollY = chapterContentView.getScrollY();
                        // scrollY 100, drag distance 30 and bottom 500 give 130; the result always
                        // stays between 0 and bottom.
                        int newY = Math.max(0, Math.min(scrollY + (int) distanceY, bottom));

                        chapterContentView.scrollTo(0, newY);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        Layout layout = chapterContentView.getLayout();
                        if (layout == null) {
                            return false;
                        }

                        int bottom = layout.getHeight() - chapterContentView.getHeight();
                        if (bottom <= 0) {
                            // Text fits the screen, no scroll needed
                            return false;
                        }

                        // The fling starts from the current offset, limited to 0 through bottom on
                        // the Y axis.
                        int scrollY = chapterContentView.getScrollY();

                        // Start the fling (scrolling) operation
                        scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, 0, bottom);

                        // Use a Choreographer to frame the fling animation
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                        return true;
                    }
                });

        // Touches are taken only when the text overflows; otherwise they fall through to normal
        // handling.
        chapterContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Layout layout = chapterContentView.getLayout();
                if (layout == null) {
                    return false;
                }

                int bottom = layout.getHeight() - chapterContentView.getHeight();
                if (bottom <= 0) {
                    // Text fits the screen, no scroll needed
                    return false;
                }
                // Prevent the parent from intercepting the touch event
                view.getParent().requestDisallowInterceptTouchEvent(true);

                // Pass touch events to the gesture detector for handling
                gestureDetector.onTouchEvent(motionEvent);

                // Return true to consume the event so it doesn't interfere with scrolling
                return true;
            }
        });
    }

    /**
     * Loads an HTML fragment with a script that stretches images to full width, and after loading
     * attaches a tap handler to each image that calls JsBridge. A long press on an image offers to
     * save it, asking for storage permission first.
     */
    private void setupWebContent(WebView webView, String content) {
        final String JS = "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%';" +
                " $img[p].style.height ='auto'" +
                "}}";
        webView.getSettings().setJavaScriptEnabled(true); //开启javascript
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //启用内置缩放装置
        webView.addJavascriptInterface(new JsBridge(), "infoActivity");

        // The script is placed before the formatted content so it is defined before the images
        // load.
        content = "<script type='text/javascript'> " + "\n" + JS + "</script>" + HtmlUtils.format(content);

        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //关键代码，在页面加载结束时执行图片点击的JS方法
                webView.loadUrl("javascript:(" +
                        "function()\n" +
                        " { var imgs = document.getElementsByTagName(\"img\");" +
                        "for(var i = 0; i < imgs.length; i++){" +
                        "  imgs[i].onclick = function()\n" +
                        "{infoActivity.startPhotoActivity(this.src);}}" + "}" +
                        ")()"
                );
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (!com.hjq.permissions.XXPermissions.isGranted(BackgroundPlayMP3Activity.this, com.hjq.permissions.Permission.Group.STORAGE)) {
                    com.hjq.permissions.XXPermissions.with(BackgroundPlayMP3Activity.this)
                            .permission(com.hjq.permissions.Permission.Group.STORAGE)
                            .request(new com.hjq.permissions.OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> granted, boolean all) {
                                    if (all) {
                                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                                        // 如果是图片类型或者是带有图片链接的类型
                                        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                            // 弹出保存图片的对话框
                                            LogUtils2.d(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                                            if (hitTestResult.getExtra() != null)
                                                showSaveImageDialog(hitTestResult.getExtra());
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> denied, boolean never) {
                                    if (never) {
                                        ToastUtils.show("权限被拒绝授权，请手动授予权限");
                                        com.hjq.permissions.XXPermissions.startPermissionActivity(BackgroundPlayMP3Activity.this, denied);
                                    }
                                }
                            });
                    // While permission is being requested the long press is not consumed; with
                    // permission it is.
                    return false;
                } else {

                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // 如果是图片类型或者是带有图片链接的类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 弹出保存图片的对话框
                        LogUtils2.d(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                        if (hitTestResult.getExtra() != null)
                            showSaveImageDialog(hitTestResult.getExtra());
                    }
                }

                return true;
            }
        });

    }

    /**
     * Confirm dialog; the download starts only if the activity is not finishing.
     */
    public void showSaveImageDialog(String url) {
        new CommonDialog.ConfirmDialogBuilder(this)
                .setMessage("保存至相册")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new BaseDialog.Builder.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        if (BackgroundPlayMP3Activity.this != null && !BackgroundPlayMP3Activity.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadImage(url);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("取消", (BaseDialog.Builder.OnCancelListener) null)
                .setCancelable(true)
                .create()
                .show();
    }

    /**
     * Shows the integral reward popup, clears the pending flag, and closes the popup after 10
     * seconds if it is still open.
     */
    public void showLoadingDialog() {
        final DownloadPopupWindow popup = new DownloadPopupWindow(this, 1, getResources().getDrawable(R.mipmap.integral_ward_bg_ten), 0, new DownloadPopupWindow.IntegralRewardListener() {

        });
        popup.show(R.layout.activity_background_play_mp3);

        SettingsUtils.setIntegralWardPending(this, false);

        // 10秒后自动关闭弹窗
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(10000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @param url 下载图片
     */
    public void downloadImage(String url) {
        com.bumptech.glide.Glide.with(this).load(url).asBitmap().toBytes().into(new com.bumptech.glide.request.target.SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> animation) {
                try {
                    saveImageToGallery(System.currentTimeMillis() / 1000 + ".png", bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 保存图片
     *
     * @param fileName 文件名
     * @param image    图片
     */
    public void saveImageToGallery(String fileName, byte[] image) {
        if (StorageUtils.isExternalStorageMounted()) {    //判断sd卡是否存在

            FileOutputStream imageOut = null;
            try {
                String filePath = StorageUtils.imgDir + fileName;  //fileName代表图片名称
                File dir = new File(StorageUtils.imgDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                imageOut = new FileOutputStream(filePath);
                imageOut.write(image);

                try {
                    MediaStore.Images.Media.insertImage(getContentResolver(), filePath, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        StorageUtils.getFileUri(BackgroundPlayMP3Activity.this, new File(filePath))));
                ToastUtils.show("图片已保存");
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.show("图片保存失败");
            } finally {
                if (imageOut != null) {
                    try {
                        imageOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtils.show("请检查SD卡是否可用");
        }
    }

    // Bridge exposed to the web pages
    /**
     * Page JavaScript calls these methods on a WebView background thread, not the UI thread. Only
     * a non-empty id is logged.
     *
     * Its method is called from page script, on a WebView background thread rather than the UI
     * thread.
     *
     * Object exposed to page JavaScript. It only logs a non-empty url.
     */
    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String pictureUrl) {
            if (!pictureUrl.isEmpty())
                LogUtils2.d(" JavascriptInterface = " + pictureUrl);
        }
    }

    /**
     * Walks private WebView fields by reflection and sets the window manager held by the static
     * config callback. Any missing field or access error is caught and changes nothing, and a null
     * callback returns early.
     */
    public void injectWebViewWindowManager(WindowManager wm) {
        try {
            Field webCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webCore = webCoreField.getType();
            Field browserFrameField = webCore.getDeclaredField("mBrowserFrame");
            Class<?> browserFrame = browserFrameField.getType();
            Field configCallbackField = browserFrame.getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
            Object obj = configCallbackField.get(null);
            if (null == obj)
                return;
            Field mWindowManagerField = configCallbackField.getType().getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(obj, wm);
        } catch (Exception e) {

        }
    }

    /**
     * A failed 77 request falls back to the chapter's direct path; other failures show the
     * message.
     */
    @Override
    public void loadFailure(int what, String msg) {
        switch (what) {
            case 77: {
                //播放试听音频
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_start_url");
                intent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                BackgroundPlayMP3Activity.this.sendBroadcast(intent);
                break;
            }

            default:
                ToastUtils.show(msg);

        }

    }

    /**
     * 播放视频地址
     *
     * @param chapterId
     */
    private void loadVideoPlayUrl(String chapterId) {
        viewModel.GetVideoPlayUrl(ECApplication.getInstance().getToken(), chapterId);
    }

    private void loadSliceVideoUrl(String videoId) {
        viewModel.loadVidVideoUrlSlice(ECApplication.getInstance().getToken(), videoId);
    }

    /**
     * 播放视频地址
     *
     * @param chapterId
     */
    private void loadEnglishVideoUrl(String chapterId) {
        viewModel.GetVideoPlayUrlEnglish(ECApplication.getInstance().getToken(), chapterId, "1");
    }

    /**
     * Creates and registers the API object only if none exists yet.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * Creates and registers the API object, then re-registers it whenever the refresh broadcast
     * arrives; onDestroy removes the receiver.
     */
    private void registerWxAppReceiver() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        wxRefreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    private void showNoHomeworkDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("该章节尚未布置作业")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    /**
     * 更新会员信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMemberInfo(EventMemberBean event) {
        if (viewModel != null) {
            viewModel.getVipInfo(ECApplication.getInstance().getToken());
        }
        if (tryListenImage != null) {
            tryListenImage.setVisibility(View.INVISIBLE);
        }

        if (noBuyLayout != null)
            noBuyLayout.setVisibility(View.GONE);
    }

    /**
     * 更新下载数目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadNum(ItemSelectEvent event) {
        if (event.getPosition() == 1) {
            if (chapterListPopup != null) {
                for (int i = 0; i < pageList.size(); i++) {
                    if (pageList.get(i).getId() == Integer.valueOf(event.getId()).intValue()) {
                        pageList.get(i).setDowning(0);
                    }
                }
            }
            if (UserStore.getInstance().isDownloaded(chapterId)) {
                downloadText.setText("已下载");
                downloadIcon.setBackgroundResource(R.mipmap.mp3_download_yes);
            } else {
                downloadText.setText("下载");
                downloadIcon.setBackgroundResource(R.mipmap.mp3_download_no);
            }
            if (chapterListPopup != null)
                chapterListPopup.refreshAdapter();
        }
    }

    /**
     * Opens the system exemption prompt only when not already exempt; any error is caught.
     */
    private void requestIgnoreBatteryOptimization() {
        try {
            if (!isIgnoringBatteryOptimization())
                openBatterySettings();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openBatterySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否已经添加了电池白名单
     *
     * @return 是否已经添加了白名单
     */
    private boolean isIgnoringBatteryOptimization() {
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            return powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAudioPaused = false;
    }

    /**
     * Hands the remaining timer to the service, stops both countdowns and, unless media was
     * loading, clears the playing chapter and posts ResumeEvent. Receivers, the WebView hook and
     * the event bus registration are then released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAudioPaused = true;

        Intent intent = new Intent();
        intent.setAction("talkshow_background_start_time");
        intent.putExtra("timer", playedTime);
        sendBroadcast(intent);


        //清除播放音乐倒计时
        CountDownUtils.cancel();
        if (countDownTimer != null) countDownTimer.stop();

        // While not loading media, the chapter id is set to 0 and the try-listen stop runs for course
        // 1000, or for other courses when neither chapterType nor accessLevel is 1; the
        // ResumeEvent is posted in every case.
        if (!isLoadingMedia) {
            ECApplication.getInstance().setPlayingChapterId(0);
            if (courseId == 1000) {
                startTryListen(0);
            } else {
                //购买了就不暂停了
                if (chapterType == 1 || accessLevel == 1) {

                } else {
                    //试听
                    startTryListen(0);
                }
            }


            org.greenrobot.eventbus.EventBus.getDefault().post(new ResumeEvent());
        }


        if (playReceiver != null)
            unregisterReceiver(playReceiver);
        // Registered unconditionally in onCreate, so it is removed without a check.
        unregisterReceiver(wxRefreshReceiver);

        injectWebViewWindowManager(null);

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    /**
     * Applies service broadcasts to this screen. Several cases reuse the received intent to send a
     * command back, changing only its action.
     */
    private class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "talkshow_to_activity_play_operate_start":

                        break;
                    case "talkshow_to_activity_play_operate_prepare":
                        // Both bars take the new duration and the spinner stops. A duration of 0
                        // or less asks the service to start again from the direct path.
                        MediaInfo mediaInfo = ECApplication.getInstance().getAliPlayer().getMediaInfo();
                        seekBar.setMax(mediaInfo.getDuration());
                        seekBar.setProgressText((TimeFormatUtils.formatDuration(0L) + "/ " + TimeFormatUtils.formatDuration(mediaInfo.getDuration())));
                        subtitleSeekBar.setMax(mediaInfo.getDuration());
                        subtitleSeekBar.setProgressText((TimeFormatUtils.formatDuration(0L) + "/ " + TimeFormatUtils.formatDuration(mediaInfo.getDuration())));

                        bufferIcon.setAnimation(null);
                        bufferIcon.setVisibility(View.GONE);
                        if (mediaInfo.getDuration() <= 0) {
                            Intent reStartIntent = new Intent();
                            reStartIntent.setAction("talkshow_to_service_play_operate_start_url");
                            reStartIntent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                            sendBroadcast(reStartIntent);
                        }
                        statusLayoutManager.showSuccessLayout();
                        // Full access resumes at the saved point and stops here. Otherwise the
                        // countdown length is a tenth of the track, and only course 1000 or
                        // chapters without access start it.
                        if (KeyboardUtils.hasFullAccess(BackgroundPlayMP3Activity.this)) {


                            tryListenImage.setVisibility(View.INVISIBLE);
                            isLoadingMedia = true;
                            seekPlayback(intent, mediaInfo);
                            return;
                        } else if (accessLevel != 1) {
                            tryListenImage.setVisibility(View.VISIBLE);
                        }
                        durationTicks = mediaInfo.getDuration() / 10000;
                        if (courseId == 1000) {
                            startTryListen(durationTicks);
                        } else {
                            if (chapterType == 1 || accessLevel == 1) {
                                seekPlayback(intent, mediaInfo);

                            } else {
                                startTryListen(durationTicks);
                            }
                        }
                        isLoadingMedia = false;
                        break;
                    case "talkshow_to_activity_study_time":
                        int totalSeconds = intent.getIntExtra("totalSeconds", 0);
                        timeText.setText(totalSeconds + "");
                        break;
                    case "talkshow_to_activity_play_operate_cur_poi":
                        // 4 = 暂停, 6 = 播放完成
                        if (seekBar != null && !isSeeking && playState != 6 && playState != 4) {
                            // Skipped while dragging, paused or finished.
                            currentPosition = intent.getLongExtra("mCurrentPosition", 0);
                            String time = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(Math.round(seekBar.getMax()));
                            seekBar.setProgressText(time);
                            seekBar.setProgress(currentPosition);
                            ECApplication.getInstance().setStartTime(currentPosition);
                            subtitleSeekBar.setProgressText(time);
                            subtitleSeekBar.setProgress(currentPosition);
                            bannerCurrentIndex = Math.round((float) currentPosition / Math.round(seekBar.getMax()) * 100);
                            //========设置高亮行============
                            if (chineseSegments != null && chineseSegments.size() > 0) {
                                if (languageMode2 == 0) {
                                    clickCount = KeyboardUtils.findChineseSegmentIndex(chineseSegments, currentPosition);
                                } else {
                                    clickCount = KeyboardUtils.findEnglishSegmentIndex(englishSegments, currentPosition);
                                }
                                if (languageMode == 0) {
                                    chapterContentView.setText(chineseSegments.get(clickCount).getSegment() + "\n\n" + englishSegments.get(clickCount).getSegment());
                                } else {
                                    chapterContentView.setText(englishSegments.get(clickCount).getSegment() + "\n\n" + chineseSegments.get(clickCount).getSegment());
                                }
                                // 仅在行位置变化且非用户滑动时更新
                                if (clickCount != lastClickIndex && !isUserScrolling) {
                                    lastClickIndex = clickCount;
                                    if (bilingualAdapter != null) {
                                        bilingualAdapter.notifyDataSetChanged();
                                    }
                                    if (subtitleRecycler != null && subtitleLayoutManager != null) {
                                        subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                                    }
                                }
                            }
                        }
                        break;
                    case "talkshow_to_activity_play_lock": {
                        // The local chapterId hides the field; the field is set explicitly below
                        // before reloading.
                        int chapterId = intent.getIntExtra("id", 0);
                        LogUtils2.log("id  lock  = " + chapterId);
                        if (backgroundChapterId != chapterId) {
                            autoPlayNext = false;
                        } else {
                            autoPlayNext = true;
                        }
                        BackgroundPlayMP3Activity.this.chapterId = chapterId;
                        initPlayerInfo();
                        break;
                    }
                    case "talkshow_to_activity_play_state":
                        // newState defaults to 0 when missing, which no icon case matches.
                        playState = intent.getIntExtra("newState", 0);
                        LogUtils2.log("activity mPlayerState = " + playState);
                        updatePlayButtons();
                        break;
                    case "talkshow_to_activity_play_operate_pause":
                        updatePlayButtons();
                        break;
                    case "talkshow_to_activity_play_operate_next":
                        // Service-side next and previous take the same path as the buttons, with
                        // the direction set first.
                        defaultSpeed = 1;
                        requestNextChapter();
                        break;
                    case "talkshow_to_activity_play_operate_last":
                        defaultSpeed = 2;
                        requestPrevChapter();
                        break;
                    case "talkshow_to_activity_play_loading_begin":
                        if (bufferIcon != null && rotateAnimation != null) {
                            bufferIcon.setAnimation(rotateAnimation);
                            bufferIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "talkshow_to_activity_play_operate_end":
                        if (bufferIcon != null) {
                            bufferIcon.setAnimation(null);
                            bufferIcon.setVisibility(View.GONE);
                        }
                        break;
                    case "talkshow_to_activity_play_complete":
                        // Completion: subtitle state is reset, then the stop options, the audio
                        // slice and finally the next chapter by play mode are tried in that order.
                        autoPlay = false;
                        autoPlayNext = false;
                        resetState();
                        // Stop after current: pause, clear the playing chapter and end here.
                        if (ECApplication.getInstance().isStopAfterCurrentChapter()) {
                            ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                            ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                            intent.setAction("talkshow_to_service_play_operate_pause");
                            sendBroadcast(intent);
                            ECApplication.getInstance().setPlayingChapterId(0);
                            return;
                        }
                        if (ECApplication.getInstance().isStopAfterTwoChapters()) {
                            // completedChapterCount counts completions and is reset to 0 once
                            // the limit is reached. If both the two and three flags are on, one
                            // completion adds 2.
                            ECApplication.getInstance().completedChapterCount++;
                            LogUtils2.log("ECApplication.i().currentInt222 activity  ====  " + ECApplication.getInstance().completedChapterCount);
                            if (ECApplication.getInstance().completedChapterCount == 2) {
                                ECApplication.getInstance().setPlayingChapterId(0);
                                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                                ECApplication.getInstance().completedChapterCount = 0;
                                intent.setAction("talkshow_to_service_play_operate_pause");
                                sendBroadcast(intent);
                                return;
                            }
                        }
                        if (ECApplication.getInstance().isStopAfterThreeChapters()) {
                            ECApplication.getInstance().completedChapterCount++;
                            LogUtils2.log("ECApplication.i().currentInt333 activity  ====  " + ECApplication.getInstance().completedChapterCount);
                            if (ECApplication.getInstance().completedChapterCount == 3) {
                                ECApplication.getInstance().setPlayingChapterId(0);
                                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                                ECApplication.getInstance().completedChapterCount = 0;
                                intent.setAction("talkshow_to_service_play_operate_pause");
                                sendBroadcast(intent);
                                return;
                            }
                        }
                        LogUtils2.log("--------------activity compelete = " + ECApplication.getInstance().pageIndex);
                        // Slice playback replaces advancing when a slice exists and the app's
                        // pageIndex is 0.
                        if (audioSlice != null && ECApplication.getInstance().pageIndex == 0) {
                            if (audioSlice.getAndroidPlayType() == 1) {
                                Intent sliceIntent = new Intent();
                                sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_url");
                                sliceIntent.putExtra("url", audioSlice.getVideoPath());
                                sendBroadcast(sliceIntent);
                            } else {
                                if (audioSlice.getVideoId() != null) {
                                    loadSliceVideoUrl(audioSlice.getVideoId());
                                } else {
                                    Intent sliceIntent = new Intent();
                                    sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_url");
                                    sliceIntent.putExtra("url", audioSlice.getVideoPath());
                                    sendBroadcast(sliceIntent);
                                }

                            }
                            return;
                        }
                        // Near the list edges the neighbouring page is requested ahead of the step
                        // below; this only runs for currentIndex above 0.
                        if (pageList.size() > 0 && pageList.size() > currentIndex && currentIndex > 0) {
                            for (int i = 0; i < pageList.size(); i++) {
                                if (chapterId == pageList.get(i).getId()) {
                                    pageList.get(i).setCurrentPlan(bannerCurrentIndex);
                                }
                            }
                            loadMode = 1;
                            if (currentIndex == pageList.size() - 1) {
                                loadDirection = 2;
                                loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                            } else if (currentIndex == 0 && !ECApplication.getInstance().isAutoPlay()) {
                                loadDirection = 1;
                                loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                            }
                        }
                        // Waits 1 s off the main thread, then on the main thread moves currentIndex according to
                        // playMode. Order mode stops at the last item and sends progress 0.
                        // Loop mode wraps to index 0. Single mode leaves the index unchanged, so
                        // the same chapter is loaded again.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(1000);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                    if (playMode == modeOrder) {

                                        if (pageList != null && pageList.size() > 0) {
                                            // Order mode at the last entry: pause, seek to 0,
                                            // upload study time and stop.
                                            if (currentIndex == pageList.size() - 1) {
                                                intent.setAction("talkshow_to_service_play_operate_pause");
                                                sendBroadcast(intent);
                                                intent.setAction("talkshow_to_service_play_operate_seek_poi");
                                                intent.putExtra("pro", 0);
                                                sendBroadcast(intent);
                                                intent.setAction("talkshow_up_load_studay_time");
                                                sendBroadcast(intent);
                                                return;
                                            } else {
                                                currentIndex++;
                                            }
                                        }
                                    } else if (playMode == modeLoop) {
                                        if (pageList != null && pageList.size() > 0) {
                                            if (currentIndex == pageList.size() - 1) {
                                                // Loop mode with 5 entries: index 4 wraps to 0.
                                                currentIndex = 0;
                                            } else {
                                                currentIndex++;
                                            }
                                        }
                                    } else if (playMode == modeSingle) {
                                    }
                                    intent.setAction("talkshow_up_load_studay_time");
                                    sendBroadcast(intent);
                                    // The chosen entry becomes chapterId and is loaded online or
                                    // played locally.
                                    if (pageList.size() > 0 && pageList.size() > currentIndex) {
                                        currentIndex = currentIndex < 0 ? 0 : currentIndex;
                                        chapterId = pageList.get(currentIndex).getId();
                                        if (NetworkUtils.isConnected()) {
                                            if (viewModel != null) {
                                                viewModel.getChapterPlay(ECApplication.getInstance().getToken(), pageList.get(currentIndex).getId() + "");
                                                viewModel.getVersion();
                                            }
                                        } else {
                                            playLocalChapter();
                                        }
                                    }
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        break;
                    case "talkshow_to_activity_play_error":
                        if (chapterData != null && chapterData.getChapterInfo() != null) {
                            // Error recovery: androidPlayType 1 re-requests the play URL for the
                            // original video id; other types restart from the direct path.
                            if (chapterData.getChapterInfo().getAndroidPlayType() == 1) {
                                loadVideoPlayUrl(chineseText);
                            } else {
                                Intent reStartIntent = new Intent();
                                reStartIntent.setAction("talkshow_to_service_play_operate_start_url");
                                reStartIntent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                                sendBroadcast(reStartIntent);
                            }
                        }
                        break;
                    case "talkshow_show_integral_ward":
                        showLoadingDialog();
                        break;
                }
            }
        }
    }
}
