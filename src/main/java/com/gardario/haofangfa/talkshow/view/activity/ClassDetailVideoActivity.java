/*
 * Plays one course chapter in a video screen with its introduction, playlist, downloads, comments,
 * sharing, sleep timer and DLNA casting. onCreate binds views and reads intent extras. It then
 * asks the view model for the chapter's play data or, when offline, builds the playlist from
 * stored downloads; replies come back through loadSuccess and loadFailure, keyed by integer
 * request codes. applyChapterData sets up the screen and picks a source: VidAuth, a direct URL,
 * or, for MP3 paths, the background audio screen followed by finish(). chapterPageList,
 * playlistIndex and classId are shared by the playlist popup, completion handling and event
 * handlers, and every chapter switch goes back through getChapterPlay. Watched seconds come from a
 * one-second interval and are reported by saveStudyTime.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.CommentImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.HistoryPlayBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.ShareDetailBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.bean.VideoVidBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.ResultEvent;
import com.gardario.haofangfa.talkshow.eventbusbean.CancelEvent;
import com.gardario.haofangfa.talkshow.listener.FileDownloadListener;
import com.gardario.haofangfa.talkshow.listener.SafeClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CommentPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.DevicePickerPopup;
import com.gardario.haofangfa.talkshow.popuwindow.DownloadPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PlayListPopup;
import com.gardario.haofangfa.talkshow.popuwindow.QualityPopup;
import com.gardario.haofangfa.talkshow.popuwindow.TimerPopup;
import com.gardario.haofangfa.talkshow.popuwindow.VideoMorePopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NavigationBarUtils;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.TimeFormatUtils2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.videowidget.view.control.ControlView;
import com.gardario.haofangfa.talkshow.videowidget.view.listener.QualityChangeCallback;
import com.gardario.haofangfa.talkshow.videowidget.widget.AliyunScreenMode;
import com.gardario.haofangfa.talkshow.videowidget.widget.AliyunVodPlayerView;
import com.gardario.haofangfa.talkshow.view.fragment.ClassDetailsCommentFragment;
import com.gardario.haofangfa.talkshow.view.fragment.ClassIntroduceFragment;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.pelnemex.dlnasender.api.Constant;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * View-model replies arrive through loadSuccess and loadFailure as SimpleLoadListener, each with
 * an integer request code. The retry buttons of the status layout call back through
 * StatusLayoutListener, and the plain click handlers share the onClick switch below.
 */
public class ClassDetailVideoActivity extends BaseFragmentActivity<ClassDetailsViewModel>
    implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
  /**
   * Static, so it can be read without an instance. It is set true in onCreate and false in
   * onDestroy, and a second instance being destroyed clears it for the first as well.
   */
  public static boolean isAlive;

  private TabLayout tabLayout;
  private ViewPager viewPager;
  private ChapterPagerAdapter pagerAdapter;
  private LinearLayout statusView;
  private List<String> fragmentTitles;
  private List<Fragment> fragments;

  private LinearLayout goodLayout;
  private LinearLayout collectionLayout;
  private LinearLayout timerRootLayout;
  private LinearLayout timerLayout;
  private ImageView downloadIcon;
  private ImageView playListIcon;
  private TextView cartNewPrice;
  private TextView cartOldPrice;
  private TextView cartNumText;
  private ImageView collectionIcon;
  private TextView verticalPriceText;
  private TextView timeOldPriceText;
  private FrameLayout cartNumFrame;
  private AliyunVodPlayerView playerView;
  private LinearLayout bottomLayout;
  private LinearLayout bottomCommentLayout;
  private RelativeLayout freePriceLayout;
  private LinearLayout priceRootLayout;
  private TextView buyAllText;
  private TextView saleFreeText;
  private RelativeLayout cartAddLayout;
  private TextView toListenerText;
  private RelativeLayout headLayout;
  private LinearLayout chapterShareLayout;
  private LinearLayout shareCollectionLayout;
  private LinearLayout totalChapterLayout;
  private LinearLayout fullJianLayout;
  private TextView classTimeText;
  private LinearLayout priceLayout;
  private ImageView noPlayChapterBack;
  private ImageView playNumIcon;

  private RelativeLayout castLayout;
  private TextView castDeviceText;
  private TextView castStopText;
  private TextView castChangeText;
  private ImageView castPlayIcon;
  private ImageView castBackIcon;
  private ImageView castForwardIcon;
  private TextView castCurrentText;
  private TextView castTotalText;
  private SeekBar castSeekBar;

  private ImageView headImage;
  private TextView classTitleText;
  private TextView classDescText;
  private TextView oldPriceText;
  private TextView newPriceText;
  private TextView speakerText;
  private TextView notifyText;
  private TextView currentPlayTimeText;
  private LinearLayout thinkLayout;
  private LinearLayout commentLayout;
  private LinearLayout inviteLayout;
  private LinearLayout taskLayout;
  private LinearLayout dataLayout;
  private LinearLayout backgroundLayout;

  private RelativeLayout errorLayout;
  private ImageView errorIcon;
  private ImageView errorBackIcon;

  private LinearLayout integralLayout;
  private ImageView integralCloseIcon;
  private ImageView integralStatusIcon;
  /**
   * True while the reward banner shows its large image with the close icon. The close icon sets it
   * false, and tapping the small image sets it true again.
   */
  private boolean isIntegralExpanded = true;

  /**
   * These three come from the intent with -1 as the default. classId is overwritten with the
   * chapter id from every chapter reply, and saveStudyTime only reports when classType is 1.
   */
  private int payOrFree = -1;
  private int classType = -1;
  private int classId = -1;
  private boolean commentEnabled = false;
  /**
   * Holds the course id once a reply has been applied. The value 1000 is compared in several
   * places to hide the buy-all button, require membership for downloads and open the member-invite
   * poster instead of the course poster.
   */
  private int courseCheckCode = -1;
  private int courseId = -1;
  private int courseType;
  private int commentHideStatus;
  private boolean commentPosted = false;
  /**
   * contentHeight is computed once in initTabs and passed as the height of the playlist and timer
   * popups.
   */
  private int playerHeight = 0;
  private int contentHeight;
  private int userId;
  /**
   * Starts true and is set false only when a chapter with a non-MP3 video path is applied.
   */
  private boolean isMp3Mode = true;
  private String webBaseUrl = ApiUrls.h5Url;
  /**
   * Index into chapterPageList of the chapter being played. It starts from the "position" extra
   * and is recomputed by matching classId whenever the list changes, and every change is mirrored
   * into the application object through setPlaylistIndex.
   */
  private int playlistIndex;
  private String infoExtra;
  private int fromSource = 0;

  private String commentText;
  private String imagePath1;
  private String imagePath2;
  private String imagePath3;
  private String uploadedImage1;
  private String uploadedImage2;
  private String uploadedImage3;
  /**
   * The highest image slot (1 to 3) picked for the pending comment. The upload reply handler waits
   * until the slot with this number holds an uploaded name before it submits the comment.
   */
  private int uploadedImageCount;

  private String chapterName;
  private String chapterSubtitle;
  private String originalPrice;
  private String chapterPrice;
  private String speakerName;
  private String playTotal;

  /**
   * Last successful chapter reply. Sharing, the invite and poster buttons, comment posting and
   * error fallback all dereference it, so they depend on at least one reply having arrived.
   */
  private ChapterPlayBean chapterPlayBean;
  private StatusLayoutManager statusLayoutManager;
  private LoadingDialog loadingDialog;
  private PlayListPopup playlistPopup;
  private ShareDetailBean shareDetail;
  private String shareImagePath;
  private VideoMorePopup moreMenuPopup;
  private TimerPopup timerPopup;
  /**
   * timerEnabled makes playNextOrFinish pause at the end of the current chapter. timerRemaining
   * holds milliseconds from the countdown's last tick and is passed back into the timer popup when
   * it reopens.
   */
  private boolean timerEnabled = false;
  private TimerBean timerBean;
  private int timerRemaining = 0;
  private CountDownTimer2 countDownTimer;
  private TextView popupTimerText;
  private TextView timerText;

  private DevicePickerPopup devicePickerPopup;
  private String videoUrl;
  private DeviceInfo selectedDevice;
  private List<DeviceInfo> deviceList = new ArrayList<>();
  /**
   * isDlnaPaused drives only the cast play/pause button. isCastPlaying follows the cast callbacks
   * and lets the second counter keep counting while the local player is paused.
   */
  private boolean isDlnaPaused = false;
  private boolean dlnaBrowsing;
  /**
   * Cleared while the user drags the cast seek bar so position updates do not move the thumb, and
   * set again one second after release.
   */
  private boolean isProgressUpdating = true;
  private int videoTime;
  private long currentPosition = 0L;
  private long totalDuration;
  private boolean isCastPlaying = false;
  private com.pelnemex.dlnasender.api.bean.PositionInfo dlnaPositionInfo;
  private com.pelnemex.dlnasender.api.listener.DeviceListener dlnaDeviceListener;

  private String videoIdForQuality;
  private int screenWidth;
  private int screenHeight;
  private VideoPlayUrlBean playUrlBean;
  private int chapterCount;
  private int membershipType;
  /**
   * Set to 1 when a comment is submitted and passed to the comment list reload after the server
   * accepts it.
   */
  private int commentPageIndex = 0;
  /**
   * Percentage of the current chapter played, computed as position divided by duration times 100
   * and rounded. It is written into the chapter's list entry when the playlist opens or playback
   * completes.
   */
  private int playProgressPercent;
  /**
   * Flag of the chosen speed item: 0 gives 0.75x, 1 gives 1.0x, 2 gives 1.25x, 3 gives 1.5x and 4
   * gives 0.5x.
   */
  private int speedFlag = 1;
  /**
   * qualityIndex 0, 1 and 2 match the three quality labels. qualityPreference is the saved line
   * choice: in applyChapterData, 2 means a direct URL and anything else means a VidAuth request.
   */
  private int qualityIndex = 1;
  private int qualityPreference = 1;
  private String mindMapUrl;
  private String currentVid;
  /**
   * When the line is switched, the current position is stored here and isQualityChanged set. The
   * next first-frame callback seeks back to that position and clears the flag.
   */
  private boolean isQualityChanged = false;
  private long qualityChangeTime;

  private ClassIntroduceFragment introduceFragment;
  /**
   * The playlist, shared with the popup and the background-play broadcast. loadDirection 1 means
   * prepend (pull-down) and 2 means append (load more). pageMode is 2 for the first fetch and 1
   * for paging, and pendingAutoPlay makes the next page reply call playNextChapter.
   */
  private List<PlayChapterPageListBean.DataBean> chapterPageList = new ArrayList<>();
  private String listFilter = "";
  private int loadDirection = 2;
  private int pageMode = 1;
  private int playDirection = 1;
  private boolean pendingAutoPlay = false;
  private SmartRefreshLayout refreshLayout;
  private DoTaskBean taskBean;
  private int collectionState;

  /**
   * Has no message handling and only schedules progressRunnable on the main thread.
   */
  private Handler progressHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
    }
  };

  /**
   * This reposts itself before saving, so the next report is scheduled even when saveStudyTime
   * returns early. The interval is in seconds. For example, 30 gives a 30000 ms delay, and 0
   * does not repost.
   */
  Runnable progressRunnable = new Runnable() {
    @Override
    public void run() {
      if (progressIntervalSeconds > 0) {
        progressHandler.postDelayed(this, progressIntervalSeconds * 1000);
      }
      saveStudyTime(0, watchedSeconds);
    }
  };

  /**
   * Subscription of the one-second counter. startProgressTimer stores it through onSubscribe, and
   * stopProgressTimer disposes it.
   */
  Disposable progressDisposable;
  /**
   * Read from settings in onCreate. With 0, progressRunnable reports only when a first frame posts
   * it.
   */
  private int progressIntervalSeconds;
  private String currentChapterName;
  private int accessLevel;
  private boolean showBuyAll = false;

  /**
   * Playback modes compared in playNextOrFinish and the more-menu cycle. currentMode starts from
   * the mode stored in the application object, so a mode chosen on another screen carries over.
   */
  private int singleLoopMode = 1;
  private int listLoopMode = 2;
  private int randomMode = 3;
  private int sequentialMode = 4;
  private int currentMode = ECApplication.getInstance().getPlayMode();

  /**
   * Seconds counted while playing or casting. Reset only after saveStudyTime sends a report; a
   * report that fails gives its seconds (reportedSeconds) back.
   */
  int watchedSeconds = 0;
  /**
   * Seconds sent in the last report, capped at 3000. A failed report (code 198) adds them back to
   * watchedSeconds.
   */
  private int reportedSeconds;
  /**
   * 150x150 image filled asynchronously by loadCoverBitmap and attached to WeChat shares. It stays
   * null if a share happens before any load finishes.
   */
  private Bitmap thumbBitmap;
  private PowerManager.WakeLock wakeLock;
  private WifiManager.WifiLock wifiLock;
  /**
   * Last seek-bar value from 0 to 100 moved by the user on the cast panel. It is converted to
   * seconds when the drag ends.
   */
  int seekProgress = 0;

  /**
   * Registered for ACTION_CLOSE_SYSTEM_DIALOGS in onCreate and unregistered in onDestroy. It only
   * logs when the reason extra is the home key or the recent-apps list.
   */
  private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
    String reasonKey = "reason";
    String homeKey = "homekey";
    String recentAppsKey = "recentapps";

    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
        String reason = intent.getStringExtra(reasonKey);
        if (TextUtils.equals(reason, homeKey)) {
          LogUtils2.log("ClassDetailVideoActivity home");
          boolean mp3Mode = isMp3Mode;
        } else if (TextUtils.equals(reason, recentAppsKey)) {
          LogUtils2.log("ClassDetailVideoActivity 程序列表");
          boolean mp3Mode = isMp3Mode;
        }
      }
    }
  };

  /**
   * Given to the cast manager in initDevicePicker. Every state change shows a toast, but casting
   * starts only for state 100000, which marks casting as active and sends videoUrl. Any detailed
   * state change is treated as a disconnect.
   */
  private com.pelnemex.dlnasender.api.listener.DeviceStateListener dlnaConnectListener =
      new com.pelnemex.dlnasender.api.listener.DeviceStateListener() {
        @Override
        public void onStateChanged(DeviceInfo deviceInfo, int state) {
          Toast.makeText(ClassDetailVideoActivity.this, "连接成功", Toast.LENGTH_SHORT).show();
          if (state == 100000) {
            isCastPlaying = true;
            startDlnaCast(videoUrl);
          }
        }

        @Override
        public void onStateChangedDetailed(DeviceInfo deviceInfo, int state, int errorCode) {
          Toast.makeText(ClassDetailVideoActivity.this, "连接断开", Toast.LENGTH_SHORT).show();
          isCastPlaying = false;
        }
      };

  /**
   * Added in startDlnaCast and removed in onDestroy. It dispatches on the action name sent by the
   * cast manager and keeps isCastPlaying and the cast panel in step with the remote device.
   */
  private final com.pelnemex.dlnasender.api.listener.CastCallback dlnaActionListener =
      new com.pelnemex.dlnasender.api.listener.CastCallback() {
        @Override
        public void onEvent(String action, Object object) {
          switch (action) {
            // Without a URL nothing is shown. Otherwise the UI thread swaps the local player for
            // the cast panel, pauses it and forces small portrait mode, then binds the cast
            // controls again; the new listeners replace the old ones.
            case "Start":
              LogUtils2.log("onSuccess ： Constant.Action.START");
              if (TextUtils.isEmpty(videoUrl)) {
                ToastUtils.showToast("接口未获取成功，请稍后再试");
              } else {
                runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                    castLayout.setVisibility(View.VISIBLE);
                    if (playerView != null) {
                      playerView.setVisibility(View.GONE);
                      playerView.pause();
                      playerView.setScreenMode(AliyunScreenMode.Small, false);
                      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    bindCastControls();
                    LogUtils2.log("tag", "leBoVideoUrl   ===   " + videoUrl);
                  }
                });
              }
              break;

            case "SeekTo":
              LogUtils2.log("onSuccess ： Constant.Action.SEEK_TO");
              break;

            case "Play":
              LogUtils2.log("onSuccess ： Constant.Action.PLAY");
              isCastPlaying = true;
              break;

            case "Pause":
              LogUtils2.log("onSuccess ： Constant.Action.PAUSE");
              isCastPlaying = false;
              break;

            case "Stop":
              LogUtils2.log("onSuccess ： Constant.Action.STOP");
              isCastPlaying = false;
              break;

            case "UpdatePosition":
              if (object instanceof com.pelnemex.dlnasender.api.bean.PositionInfo) {
                dlnaPositionInfo = (com.pelnemex.dlnasender.api.bean.PositionInfo) object;
                totalDuration = dlnaPositionInfo.getTrackDurationSeconds();
                currentPosition = dlnaPositionInfo.getRelTimeSeconds();

                if (isProgressUpdating) {
                  // Percent of the remote track played, for example 30 s of 120 s gives 25. The
                  // labels are skipped while the user is dragging the bar.
                  int progress = (int) ((double) currentPosition / totalDuration * 100.0);
                  castSeekBar.setProgress(progress);
                  castCurrentText.setText(TimeFormatUtils2.formatDuration((int) currentPosition));
                  castTotalText.setText(TimeFormatUtils2.formatDuration((int) totalDuration));
                }
              }
              break;

            // Play and Stop also swap the cast button icon, while Pause only clears the flag.
            // Complete hides the cast panel and shows the local player again.
            case "GetState":
              if (object instanceof Constant.State) {
                Constant.State playState = (Constant.State) object;

                LogUtils2.log("onSuccess ： Constant.Action.GET_STATE ==  " + playState);
                if (playState == Constant.State.Pause) {
                  isCastPlaying = false;
                } else if (playState == Constant.State.Play) {
                  castPlayIcon.setImageDrawable(
                      getResources().getDrawable(R.mipmap.video_pause_normal));
                  isCastPlaying = true;
                } else if (playState == Constant.State.Stop) {
                  castPlayIcon.setImageDrawable(getResources().getDrawable(R.mipmap.video_play_normal));
                  isCastPlaying = false;
                } else if (playState == Constant.State.Complete) {
                  castLayout.setVisibility(View.GONE);
                  if (playerView != null) {
                    playerView.setVisibility(View.VISIBLE);
                  }
                  isCastPlaying = false;
                }
              }
              break;

            default:
              break;
          }
        }

        // Error code 4 is logged as the receiver not responding and anything else as a cast
        // failure. Both only log, and nothing else changes.
        @Override
        public void onError(String action, int errorCode, String errorMsg) {
          if (errorCode == 4) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtils2.log("onFailure : 接收端设备无响应 : " + errorMsg);
              }
            });
          } else {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                LogUtils2.log("onFailure : 投射失败 : " + errorMsg);
              }
            });
          }
        }
      };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The order matters: initHeader comes before initTabs, which measures the header, and
    // initViews comes before every method that touches a view field. Screen size is read before
    // setSixteenNineLayout, which scales by screenHeight.
    super.onCreate(savedInstanceState);
    ImmersionBar.with(this).init();
    setContentView(R.layout.activity_class_details_video);

    // A white status bar with dark icons needs SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which exists only
    // from API 23.
    if (Build.VERSION.SDK_INT >= 23) {
      getWindow().setStatusBarColor(getResources().getColor(R.color.white));
      getWindow()
          .getDecorView()
          .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                     | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
    isAlive = true;

    // Both registrations are undone in onDestroy. Without that, the bus and the receiver would
    // keep references to a finished activity.
    EventBus.getDefault().register(this);
    registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

    initHeader();
    showCall();
    setHeadTitle("课程详情");
    initViews();

    readIntentExtras();
    initViewVisibility();

    initTabs();
    // Starts the chapter request (or the offline download read) before the player exists. The
    // reply is delivered later through loadSuccess.
    loadChapterData();

    initPlayer();
    screenWidth = ScreenUtils.getScreenWidth();
    screenHeight = ScreenUtils.getScreenHeight();
    setSixteenNineLayout();
    bindClickListeners();
    // The status layout shows a loading view over the content until applyChapterData or
    // playLocalChapter calls showContent.
    statusLayoutManager = StatusLayoutHelper.create(statusView, this, this);
    statusLayoutManager.showLoading();
    mViewModel.setUiListener(this);
    // Membership level from settings. 0 blocks playlist downloads, and for course 1000 only levels
    // 4 and 5 may use the download icon.
    membershipType = SettingsUtils.getVipLevel(this);

    webBaseUrl = ApiUrls.h5Url;
    progressIntervalSeconds = SettingsUtils.getProgressInterval(this);
  }

  /**
   * Binds every view field. It must run before any other init method because they all dereference
   * these fields without null checks, except playerView.
   */
  private void initViews() {
    loadingDialog = LoadingDialog.create(this);
    loadingDialog.setMessage("loading......");
    loadingDialog.setCancelable(true);

    tabLayout = findViewById(R.id.class_details_ac_tb);
    viewPager = findViewById(R.id.class_details_ac_viewpager);
    statusView = findViewById(R.id.class_details_ac_status_view);
    headImage = findViewById(R.id.class_details_ac_head_image);
    classTitleText = findViewById(R.id.class_details_ac_class_title);
    classDescText = findViewById(R.id.class_details_ac_class_desc);
    oldPriceText = findViewById(R.id.class_details_ac_class_old_price);
    newPriceText = findViewById(R.id.class_details_ac_class_new_price);
    speakerText = findViewById(R.id.class_details_ac_class_speak);
    notifyText = findViewById(R.id.tv_notify);
    goodLayout = findViewById(R.id.good_ll_root);
    collectionLayout = findViewById(R.id.collection_ll_root);
    timerRootLayout = findViewById(R.id.timer_ll_root);
    timerLayout = findViewById(R.id.timer_ll);
    timerText = findViewById(R.id.timer_text_tv);
    downloadIcon = findViewById(R.id.iv_download);
    playListIcon = findViewById(R.id.iv_play_list);
    cartNewPrice = findViewById(R.id.cart_bottom_new_price);
    cartOldPrice = findViewById(R.id.cart_bottom_old_price);
    cartNumText = findViewById(R.id.cart_bottom_cart_num_tv);
    cartNumFrame = findViewById(R.id.cart_bottom_cart_num_fl);
    bottomLayout = findViewById(R.id.class_details_bottom);
    freePriceLayout = findViewById(R.id.class_details_ac_price_free_root_view);
    priceRootLayout = findViewById(R.id.class_details_ac_price_root_view);
    saleFreeText = findViewById(R.id.class_details_ac_class_sale_free);
    playerView = findViewById(R.id.class_details_video_view);
    bottomCommentLayout = findViewById(R.id.class_details_bottom_comment);

    toListenerText = findViewById(R.id.class_details_bottom_to_listener);
    collectionIcon = findViewById(R.id.collection_ll_iv);
    buyAllText = findViewById(R.id.class_details_bottom_to_buy_all);
    cartAddLayout = findViewById(R.id.rl_cart_bottom_add_cart);
    verticalPriceText = findViewById(R.id.vertical_class_item_price);
    timeOldPriceText = findViewById(R.id.class_details_time_class_old_price);
    headLayout = findViewById(R.id.head_layout_root_view);
    chapterShareLayout = findViewById(R.id.ll_chapter_share);
    shareCollectionLayout = findViewById(R.id.details_share_collection_layout);
    totalChapterLayout = findViewById(R.id.ll_total_chapter);
    fullJianLayout = findViewById(R.id.ll_full_jian);
    classTimeText = findViewById(R.id.class_details_class_time);
    priceLayout = findViewById(R.id.ll_price);
    playNumIcon = findViewById(R.id.iv_play_num);
    noPlayChapterBack = findViewById(R.id.iv_no_play_chapter_back);

    castLayout = findViewById(R.id.layout_touping);
    castDeviceText = findViewById(R.id.tv_lebo_name);
    castStopText = findViewById(R.id.iv_stop_tv);
    castChangeText = findViewById(R.id.iv_change_tv);
    castPlayIcon = findViewById(R.id.iv_touping_play);
    castBackIcon = findViewById(R.id.lebo_back_15s);
    castForwardIcon = findViewById(R.id.lebo_forward_15s);
    castCurrentText = findViewById(R.id.iv_lebo_current);
    castTotalText = findViewById(R.id.iv_lebo_total);
    castSeekBar = findViewById(R.id.iv_touping_seekbar);

    errorLayout = findViewById(R.id.rl_ali_video_error);
    errorIcon = findViewById(R.id.iv_ali_video_error);
    errorBackIcon = findViewById(R.id.iv_error_chapter_back);

    thinkLayout = findViewById(R.id.ll_mp3_think);
    commentLayout = findViewById(R.id.ll_mp3_comment);
    inviteLayout = findViewById(R.id.ll_mp3_invite);
    taskLayout = findViewById(R.id.ll_mp3_task);
    dataLayout = findViewById(R.id.ll_mp3_data);
    backgroundLayout = findViewById(R.id.ll_bg);
    integralLayout = findViewById(R.id.ll_play_integral);
    integralCloseIcon = findViewById(R.id.iv_play_integral_close);
    integralStatusIcon = findViewById(R.id.iv_play_integral_status);
    currentPlayTimeText = findViewById(R.id.tv_time);
  }

  private void bindClickListeners() {
    goodLayout.setOnClickListener(this);
    bottomCommentLayout.setOnClickListener(this);
    collectionLayout.setOnClickListener(this);
    toListenerText.setOnClickListener(this);
    cartAddLayout.setOnClickListener(this);
    cartNumFrame.setOnClickListener(this);
    playListIcon.setOnClickListener(this);
    chapterShareLayout.setOnClickListener(this);
    buyAllText.setOnClickListener(this);
    downloadIcon.setOnClickListener(this);
    // The SafeClickListener has an empty body, so the timer row takes the click but does nothing.
    timerLayout.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
      }
    });

    if (playerView != null) {
      // Casting needs a network connection first. Then the location permission check either asks
      // for permission or opens the device picker.
      playerView.getTouPingImage().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          LogUtils2.log("getTouPingImage");
          if (NetworkUtils.isConnected()) {
            checkLocationPermissionForCast();
          } else {
            ToastUtils.showToast(getString(R.string.no_net));
          }
        }
      });
      // The full-screen cast icon only returns to small portrait mode. The cast itself starts from
      // the small icon.
      playerView.getLargeTouPingImage().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          playerView.setScreenMode(AliyunScreenMode.Small, false);
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
      });
      playerView.getSmallQualityTv().setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A new popup is built on each tap from the current index and line preference. Quality
          // changes go to the player directly, while a line change reloads the source.
          QualityPopup qualityPopup =
              new QualityPopup(ClassDetailVideoActivity.this, qualityIndex,
                  qualityPreference, new QualityPopup.OnQualitySelectListener() {
                @Override
                public void onQualitySelected(int which) {
                  qualityIndex = which;
                  playerView.setQuality(qualityIndex);
                  // Indexes 0, 1 and 2 set the matching label text. Any other index is passed to
                  // the player but leaves the label unchanged.
                  if (qualityIndex == 0) {
                    playerView.getSmallQualityTv().setText("流畅");
                  } else if (qualityIndex == 1) {
                    playerView.getSmallQualityTv().setText("标清");
                  } else if (qualityIndex == 2) {
                    playerView.getSmallQualityTv().setText("高清");
                  }
                }

                @Override
                public void onLineSelected(int which) {
                  // The line choice is saved for later chapters. The position is kept so the
                  // first-frame callback can seek back. Preference 1 requests a new play auth and
                  // anything else plays the direct video path.
                  qualityPreference = which;
                  SettingsUtils.setQualityPreference(ClassDetailVideoActivity.this,
                                                     qualityPreference);
                  isQualityChanged = true;

                  qualityChangeTime = playerView.playPosition;
                  LogUtils2.log("videoChangeTime  =  " + qualityChangeTime);
                  if (qualityPreference == 1) {
                    if (chapterPlayBean != null && chapterPlayBean.getData().getChapterInfo() != null) {
                      requestVideoPlayAuth(chapterPlayBean.getData().getChapterInfo().getVideoId());
                    }
                  } else {
                    if (chapterPlayBean != null && chapterPlayBean.getData().getChapterInfo() != null) {
                      playUrlWithTitle(chapterPlayBean.getData().getChapterInfo().getVideoPath(),
                                       chapterPlayBean.getData().getChapterInfo().getChapterName());
                    }
                  }
                }
              });
          qualityPopup.show(R.layout.activity_class_details_video);
        }
      });
      playerView.setOnShowMoreClickListener(new ControlView.OnShowMoreClickListener() {

        @Override
        public void onShowMore() {
          LogUtils2.log("showMore");
          // A dim background is shown while the menu is open and hidden again by the dismiss
          // listener.
          backgroundLayout.setVisibility(View.VISIBLE);

          moreMenuPopup = new VideoMorePopup(ClassDetailVideoActivity.this,
                                             ECApplication.getInstance().getPlayMode(), collectionState, new VideoMorePopup.VideoMoreCallback() {
            @Override
            public void onModeSelected(int which) {
              // Menu rows: 0 timer, 1 speed, 2 play-mode cycle, 3 collect or uncollect, 4 share to
              // a chat, 5 share to the timeline, 6 share poster.
              switch (which) {
                case 0:
                  moreMenuPopup.dismiss();
                  // showTimerPopup builds a fresh popup each time. It is then given the remaining
                  // milliseconds and the last chosen item so it shows the current state.
                  showTimerPopup();
                  timerPopup.updateItem(timerRemaining, timerBean);
                  timerPopup.show(R.layout.activity_class_details_video);
                  break;
                case 1:
                  moreMenuPopup.dismiss();
                  new CommentPopupWindow(ClassDetailVideoActivity.this, speedFlag, new CommentPopupWindow.SpeedListener() {
                    @Override
                    public void onSpeedSelected(TimerBean speedBean) {
                      speedFlag = speedBean.getFlag();
                      float rate = 1.0f;
                      // Unknown flags keep the 1.0 rate.
                      if (speedBean.getFlag() == 0) {
                        rate = 0.75f;
                      } else if (speedBean.getFlag() == 1) {
                        rate = 1.0f;
                      } else if (speedBean.getFlag() == 2) {
                        rate = 1.25f;
                      } else if (speedBean.getFlag() == 3) {
                        rate = 1.5f;
                      } else if (speedBean.getFlag() == 4) {
                        rate = 0.5f;
                      }

                      if (playerView != null) {
                        playerView.setSpeed(rate);
                      }
                    }
                  }, 0).show(R.layout.activity_class_details_video);
                  break;
                case 2:
                  // Cycles single loop to list loop to random and back to single. The else branch
                  // also sends sequential mode to single loop.
                  if (currentMode == singleLoopMode) {
                    currentMode = listLoopMode;
                  } else if (currentMode == listLoopMode) {
                    currentMode = randomMode;
                  } else {
                    currentMode = singleLoopMode;
                  }

                  moreMenuPopup.setPlayMode(currentMode);
                  ECApplication.getInstance().setPlayMode(currentMode);
                  break;

                case 3:
                  if (NetworkUtils.isConnected()) {
                    // The reply (code 31) toggles the icon and the menu state. The server decides
                    // whether this collects or removes the collection.
                    mViewModel.addCollection("" + classId, "" + courseType);
                  } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                  }

                  break;
                case 4:
                  if (NetworkUtils.isConnected()) {
                    moreMenuPopup.dismiss();
                    shareToWeChat(1);
                  } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                  }
                  break;
                case 5:
                  if (NetworkUtils.isConnected()) {
                    moreMenuPopup.dismiss();
                    shareToWeChat(2);
                  } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                  }
                  break;
                case 6:
                  if (NetworkUtils.isConnected()) {
                    moreMenuPopup.dismiss();
                    // Course 1000 opens the member-invite poster. Other courses open the class
                    // poster with the course id and name from the last chapter reply.
                    if (courseCheckCode == 1000) {
                      Navigator.openSharePosterInviteMember(ClassDetailVideoActivity.this);
                    } else {
                      Navigator.openSharePosterClassDetail(ClassDetailVideoActivity.this, "1",
                                  "" + chapterPlayBean.getData().getCourseInfo().getId(), chapterPlayBean.getData().getCourseInfo().getCourseName());
                    }
                  } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                  }
                  break;
                default:
                  break;
              }
            }

            @Override
            public void onTimerTextChanged(TextView textView) {
              popupTimerText = textView;
            }
          });
          moreMenuPopup.show(R.layout.activity_class_details_video);
          moreMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
              backgroundLayout.setVisibility(View.GONE);
            }
          });
        }
      });
    }

    errorBackIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    commentLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
          // Comment status 1 shows only an information dialog. Other values open the comment
          // screen for the current chapter id.
          if (commentHideStatus == 1) {
            new CommonDialog.ConfirmDialogBuilder(ClassDetailVideoActivity.this)
                .setMessage(getResources().getString(R.string.comment_tip))
                .setTitle(getResources().getString(R.string.dialog_title))
                .setPositiveButton("我知道了", new BaseDialog.Builder.OnPositiveClickListener() {
                  @Override
                  public void onClick() {
                  }
                }).setCanceledOnTouchOutside(true).create().show();
          } else {
            Navigator.openMp3Comment(ClassDetailVideoActivity.this, classId);
          }
        } else {
          ToastUtils.showToast(getString(R.string.no_net));
        }
      }
    });
    dataLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
          // courseCheckCode holds the course id after a reply, so the document list is for the
          // current course.
          Navigator.openPdfList(ClassDetailVideoActivity.this, "" + courseCheckCode);
        } else {
          ToastUtils.showToast(getString(R.string.no_net));
        }
      }
    });
    taskLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
          openCourseWork();
        } else {
          ToastUtils.showToast(getString(R.string.no_net));
        }
      }
    });
    inviteLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
          // applyChapterData sets courseCheckCode and the course id from the same field, so this
          // poster gets the same id as menu row 6.
          if (courseCheckCode == 1000) {
            Navigator.openSharePosterInviteMember(ClassDetailVideoActivity.this);
          } else {
            Navigator.openSharePosterClassDetail(ClassDetailVideoActivity.this, "1",
                        "" + courseCheckCode, chapterPlayBean.getData().getCourseInfo().getCourseName());
          }
        } else {
          ToastUtils.showToast(getString(R.string.no_net));
        }
      }
    });
    thinkLayout.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
          if (!TextUtils.isEmpty(mindMapUrl)) {
            Navigator.openThink(ClassDetailVideoActivity.this, "思维导图", mindMapUrl,
                        accessLevel);
          }
        } else {
          ToastUtils.showToast(getString(R.string.no_net));
        }
      }
    });
    integralCloseIcon.setOnClickListener(new SafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        // Collapsing hides the close icon and shows the small image, and nothing else happens
        // until the image is tapped.
        if (isIntegralExpanded) {
          integralCloseIcon.setVisibility(View.GONE);
          integralStatusIcon.setImageResource(R.mipmap.play_invite_integral_small);
          isIntegralExpanded = false;
        }
      }
    });

    integralStatusIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // While expanded, tapping opens a share poster. While collapsed, tapping only expands the
        // banner again.
        if (isIntegralExpanded) {
          if (NetworkUtils.isConnected()) {
            if (courseCheckCode == 1000) {
              Navigator.openSharePosterInviteMember(ClassDetailVideoActivity.this);
            } else {
              Navigator.openSharePosterClassDetail(ClassDetailVideoActivity.this, "1",
                          "" + courseCheckCode, chapterPlayBean.getData().getCourseInfo().getCourseName());
            }
          } else {
            ToastUtils.showToast(getString(R.string.no_net));
          }
        } else {
          integralCloseIcon.setVisibility(View.VISIBLE);
          integralStatusIcon.setImageResource(R.mipmap.play_invite_integral_big);
          isIntegralExpanded = true;
        }
      }
    });
  }

  private void initPlayer() {
    // Configures the player once: caching, listeners and its own init. Setting a source later is
    // then enough to start playback, because onPrepared calls play.
    if (playerView != null) {
      playerView.setKeepScreenOn(true);
      playerView.setIsMP3(false);

      String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/save_cache";

      playerView.setCacheConfig(true, saveDir, 60 * 60, 500);
      playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
          playerView.play();
        }
      });

      // Runs at the first frame of every new source. It restarts the second counter and
      // reschedules the study-time report, logs the play, shows the resume prompt, restores the
      // position after a line change, and moves playback to the cast device if one is active.
      playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {
        @Override
        public void onRenderingStart() {
          LogUtils2.log(" mAliyunVodPlayerView ===  " + String.valueOf(playerView));
          startProgressTimer();
          // Removing first keeps exactly one report chain. Without it, each new chapter would add
          // another chain posting every interval.
          if (progressHandler != null && progressRunnable != null) {
            progressHandler.removeCallbacks(progressRunnable);
            progressHandler.postDelayed(progressRunnable, 0L);
          }
          if (mViewModel != null) {
            mViewModel.savePlaylog("" + classId);
          }
          showHistoryPosition(videoTime);

          if (isQualityChanged && playerView != null) {
            playerView.seekTo((int) qualityChangeTime);
            isQualityChanged = false;
          }

          if (selectedDevice != null && isCastPlaying) {
            playerView.setVisibility(View.GONE);
            castLayout.setVisibility(View.VISIBLE);
            playerView.pause();
            startDlnaCast(videoUrl);
          }
        }
      });

      AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      LogUtils2.log("max = " + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                        + "    ,current = " + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
      playerView.init();

      // These wrappers reach the activity only through a WeakReference.
      playerView.setOnScreenBrightness(new BrightnessListener(this));
      playerView.setOnCompletionListener(new PlayerCompletionListener(this));
      playerView.setOnErrorListener(new PlayerErrorListener(this));
      playerView.setOrientationChangeListener(new OrientationListener(this));
      playerView.setOnChangeQualityListener(new QualityLabelListener(this));

      playerView.setOnStateChangedListener(new PlayerStateListener(this));

      playerView.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
          if (playerView != null) {
            // Example: position 45000 ms of 90000 ms gives 50.
            playProgressPercent = Math.round((float) playerView.getVideoPosition() / playerView
                .getDuration() * 100.0F);
          }
        }
      });

      playerView.setOnPlayStateBtnClickListener(new AliyunVodPlayerView.PlayStateClickListener() {
        @Override
        public void onPlayStateClick(int playState) {
          // State 3 pauses. States 2 and 4 start playback. State 6 only seeks to the start without
          // calling play. Any other state does nothing.
          if (playState == 3) {
            //当前是播放状态，要暂停
            if (playerView != null) {
              playerView.pause();
            }
          } else if (playState != 4 && playState != 2) {
            if (playState == 6 && playerView != null) {
              playerView.seekTo(0);
            }
          } else if (playerView != null) {
            playerView.play();
          }
        }
      });
    }
  }

  private void initTabs() {
    // Only the introduction tab is created. fragmentTitles and fragments must stay the same
    // length, because the adapter counts titles but returns fragments by index.
    fragmentTitles = new ArrayList<>();
    fragments = new ArrayList<>();
    fragmentTitles.add("课程介绍");
    bottomCommentLayout.setVisibility(View.GONE);
    ClassIntroduceFragment fragment = introduceFragment = new ClassIntroduceFragment();
    fragments.add(fragment);
    pagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager());
    // With one page the limit is 1, so every page stays in memory.
    viewPager.setOffscreenPageLimit(fragments.size());
    viewPager.setAdapter(pagerAdapter);
    tabLayout.setupWithViewPager(viewPager);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        // The comment bar shows only on a comment page whose chapter allows comments. On other
        // pages the buy-all button follows showBuyAll and stays hidden for course 1000.
        if (fragments.get(tab.getPosition()) instanceof ClassDetailsCommentFragment) {
          if (commentEnabled) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
            if (showBuyAll) {
              buyAllText.setVisibility(View.GONE);
            }
          } else {
            bottomCommentLayout.setVisibility(View.GONE);
          }

        } else {
          bottomCommentLayout.setVisibility(View.GONE);
          if (showBuyAll) {
            if (courseCheckCode == 1000) {
              buyAllText.setVisibility(View.GONE);
            } else {
              buyAllText.setVisibility(View.VISIBLE);
            }
          }
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }
    });

    int width = ScreenUtils.getScreenWidth();
    int height = ScreenUtils.getScreenHeight();
    int headHeight = DensityUtils.getViewHeight(headRootView);
    int navigationBarHeight = NavigationBarUtils.getNavigationBarHeight();
    int navigationBarWidth = NavigationBarUtils.hasNavigationBar(this)
        ? NavigationBarUtils.getNavigationBarWidth() : 0;

    if (playerView != null) {
      playerHeight = DensityUtils.getViewHeight(playerView);
    }
    // Space left below the player for popups. Example: 2000 screen, 600 player, 100 navigation bar
    // height, 0 width and 150 header gives 1150.
    contentHeight = height - playerHeight - navigationBarHeight
        - navigationBarWidth - headHeight;
  }

  private void initViewVisibility() {
    // Defaults before any data arrives. applyChapterData changes most of these once the reply is
    // applied.
    headLayout.setVisibility(View.GONE);
    classTimeText.setVisibility(View.GONE);
    timerRootLayout.setVisibility(View.VISIBLE);
    collectionLayout.setVisibility(View.VISIBLE);
    goodLayout.setVisibility(View.VISIBLE);
    chapterShareLayout.setVisibility(View.VISIBLE);

    totalChapterLayout.setVisibility(View.GONE);
    fullJianLayout.setVisibility(View.GONE);
    freePriceLayout.setVisibility(View.GONE);
    priceRootLayout.setVisibility(View.VISIBLE);
  }

  private void readIntentExtras() {
    Intent intent = getIntent();
    payOrFree = intent.getIntExtra("payOrFree", -1);
    classType = intent.getIntExtra("classType", -1);
    classId = intent.getIntExtra("classId", -1);
    playlistIndex = intent.getIntExtra("position", -1);
    infoExtra = intent.getStringExtra("info");
    fromSource = intent.getIntExtra("from", 0);
    // Integer.parseInt throws NumberFormatException if the stored user id is empty or not numeric,
    // which would stop onCreate.
    userId = Integer.parseInt(UserStore.getInstance().getUserId());
  }

  /**
   * Online, the chapter play request is answered with code 94. Offline, the playlist is built from
   * stored downloads and played locally. Both retry buttons call this again.
   */
  private void loadChapterData() {
    if (NetworkUtils.isConnected()) {
      if (mViewModel != null) {
        mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                  "" + classId);
      }
    } else {
      // Offline, the course id comes from the intent, as the downloads list and the audio player
      // pass it.
      courseCheckCode = getIntent().getIntExtra("courseId", courseCheckCode);
      loadDownloadedChapters("" + courseCheckCode);
    }
  }

  /**
   * Used for audio and locked chapters. Player, cover and cast panel all get half the screen
   * height, for example 1920 gives 960.
   */
  private void setHalfHeightLayout() {
    if (playerView != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
      layoutParams.height = screenHeight / 2;
      playerView.setLayoutParams(layoutParams);

      FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) headImage.getLayoutParams();
      layoutParams2.height = screenHeight / 2;
      headImage.setLayoutParams(layoutParams2);

      LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) castLayout.getLayoutParams();
      layoutParams3.height = screenHeight / 2;
      castLayout.setLayoutParams(layoutParams3);
    }
  }

  /**
   * Multiplies before dividing, so 1920 gives 17280 / 16 = 1080 without integer truncation of
   * 9/16.
   */
  private void setSixteenNineLayout() {
    if (playerView != null) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
      layoutParams.height = screenHeight * 9 / 16;
      playerView.setLayoutParams(layoutParams);

      FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) headImage.getLayoutParams();
      layoutParams2.height = screenHeight * 9 / 16;
      headImage.setLayoutParams(layoutParams2);

      LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) castLayout.getLayoutParams();
      layoutParams3.height = screenHeight * 9 / 16;
      castLayout.setLayoutParams(layoutParams3);
    }
  }

  @Override
  public void loadSuccess(int what, Object data) {
    // Each case casts data to the bean type of its request code, so a code must always arrive with
    // its matching bean.
    switch (what) {
      case 94:
        setHeadTitle("章节详情");
        chapterPlayBean = (ChapterPlayBean) data;

        if (chapterPlayBean != null) {
          applyChapterData(chapterPlayBean, 1);
        }
        break;

      case 63:
        CommentImageUploadBean imageUploadBean = (CommentImageUploadBean) data;
        if (imageUploadBean.getErrCode() == 0) {
          // Uploads may finish in any order, and each accepted image fills the first empty slot.
          // Example with two images: the first reply fills slot 1 and nothing is sent; the second
          // fills slot 2 and the comment is sent with the first name and with "first;second".
          if (TextUtils.isEmpty(uploadedImage1)) {
            uploadedImage1 = imageUploadBean.getCommentImage();
          } else if (TextUtils.isEmpty(uploadedImage2)) {
            uploadedImage2 = imageUploadBean.getCommentImage();
          } else if (TextUtils.isEmpty(uploadedImage3)) {
            uploadedImage3 = imageUploadBean.getCommentImage();
          }
          if (uploadedImageCount == 1 && !TextUtils.isEmpty(uploadedImage1)) {
            String imgListString1 = uploadedImage1;
            mViewModel.commentOrLike("" + chapterPlayBean.getData().getChapterInfo().getId(), "2", commentText, imgListString1, imgListString1);
          } else if (uploadedImageCount == 2 && !TextUtils.isEmpty(uploadedImage2)) {
            String imgListString1 = uploadedImage1;
            String imgListString2 = uploadedImage1 + ";" + uploadedImage2;
            mViewModel.commentOrLike("" + chapterPlayBean.getData().getChapterInfo().getId(), "2", commentText, imgListString1, imgListString2);
          } else if (uploadedImageCount == 3 && !TextUtils.isEmpty(uploadedImage3)) {
            String imgListString1 = uploadedImage1;
            String imgListString2 = uploadedImage1 + ";" + uploadedImage2 + ";" + uploadedImage3;
            mViewModel.commentOrLike("" + chapterPlayBean.getData().getChapterInfo().getId(), "2", commentText, imgListString1, imgListString2);
          }
        } else {
          ToastUtils.showToast(imageUploadBean.getMsg());
        }
        break;

      case 17:
        SimpleBean simpleBean = (SimpleBean) data;
        if (simpleBean.getErrCode() == 0) {
          // commentPosted is set for submitted comments and cleared by the like button, so the
          // same reply code gives different messages.
          if (commentPosted) {
            ToastUtils.showToast("评论成功");
            ((ClassDetailsCommentFragment) fragments.get(1)).loadCommentData(1, commentPageIndex);
          } else {
            ToastUtils.showToast("点赞成功");
          }
        } else {
          ToastUtils.showToast(simpleBean.getMsg());
        }
        break;

      case 28:
        SimpleBean timeBean = (SimpleBean) data;

        if (timeBean.getErrCode() == 0) {
          LogUtils2.log("记录播放记录成功==》》");
        } else {
          LogUtils2.log("记录播放记录失败==》》" + timeBean.getMsg());
        }
        break;

      case 31:
        AddCollectionBean collectionBean = (AddCollectionBean) data;
        // 收藏与取消收藏接口
        if (collectionBean.getErrCode() == 0) {
          // The icon and collectionState always follow the reply. The menu flag and the toast are
          // updated only if the more menu has been created.
          if (collectionBean.getCollection() == 0) {
            collectionIcon.setBackgroundResource(R.mipmap.charper_collection);
            collectionState = 0;
            if (moreMenuPopup != null) {
              moreMenuPopup.setCollected(0);
              ToastUtils.showToast("已移除收藏");
            }
          } else {
            collectionIcon.setBackgroundResource(R.mipmap.charper_collection_p);
            collectionState = 1;
            if (moreMenuPopup != null) {
              moreMenuPopup.setCollected(1);
              ToastUtils.showToast("收藏成功");
            }
          }
        } else {
          ToastUtils.showToast("收藏失败：" + collectionBean.getMsg());
        }
        break;

      case 57:
        HistoryPlayBean historyPlayBean = (HistoryPlayBean) data;
        break;

      case 61:
        shareDetail = (ShareDetailBean) data;
        if (shareDetail != null && shareDetail.getShare() != null) {
          // The share image is loaded into thumbBitmap, replacing the chapter cover loaded
          // earlier.
          loadCoverBitmap(SettingsUtils.getBaseUrl(this) + shareDetail.getShare().getImages());
        }
        break;

      case 1002:
        if (data != null) {
          // Kept for openCourseWork, which opens the homework screen from it.
          taskBean = (DoTaskBean) data;
        }
        break;

      case 75:
        if (data != null && data instanceof VideoVidBean) {
          VideoVidBean videoBean = (VideoVidBean) data;
          if (videoBean != null && videoBean.getPlayAuthData() != null) {
            // playVidAuth takes the vid from currentVid, which applyChapterData sets, not from
            // this reply. The request id is passed but not used there.
            playVidAuth("" + videoBean.getPlayAuthData().getRequestId(), videoBean.getPlayAuthData().getPlayAuth());
          }
        }
        break;

      case 77:
        if (data != null && data instanceof VideoPlayUrlBean) {
          VideoPlayUrlBean urlBean = (VideoPlayUrlBean) data;
          // Stored so QualityLabelListener can check that at least one play URL exists before
          // updating labels.
          playUrlBean = urlBean;
          if (urlBean != null && urlBean.getPlayUrlData() != null) {
            playUrlBean.getPlayUrlData().size();
          }
        }
        break;

      case 198:
        if (data != null && data instanceof SimpleBean) {
          // A positive new score means the reported study time earned points, so the reward popup
          // is shown.
          if (((SimpleBean) data).getScoreNumNew() > 0) {
            //大于零代表有积分奖励
            showIntegralReward();
          }
          LogUtils2.log("ClassDetailVideoActivity 上传时长成功");
        }
        break;

      case 205:
        PlayChapterPageListBean pageListBean = (PlayChapterPageListBean) data;
        if (pageListBean.getErrCode() == 0) {
          if (pageListBean.getData() != null && pageListBean.getData().size() > 0) {
            // Pull-down pages (direction 1) go in front and load-more pages (direction 2) go
            // behind. The index is then found again by classId, because a prepend shifts every
            // position; if no entry matches, playlistIndex keeps its old value.
            if (loadDirection == 2) {
              chapterPageList.addAll(pageListBean.getData());
            } else if (loadDirection == 1) {
              chapterPageList.addAll(0, pageListBean.getData());
            }

            if (chapterPageList != null && chapterPageList.size() > 0) {
              for (int i = 0; i < chapterPageList.size(); i++) {
                if (chapterPageList.get(i).getId() == classId) {
                  playlistIndex = i;
                  break;
                }
              }

              ECApplication.getInstance().setPlaylistIndex(playlistIndex);
            }

            if (playlistPopup != null) {
              //第一个参数是位置  第二个参数是加载状态
              playlistPopup.updatePosition(playlistIndex, 1);
              playlistPopup.setChapters(pageListBean.getData(), loadDirection);
            }
          }

          if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
          }

          // An empty page marks that edge of the list as exhausted. Refresh turns off pull-down
          // (setEnableRefresh(false)) and load-more turns off pull-up (setEnableLoadMore(false)),
          // so the popup stops asking for more in that direction.
          if (pageListBean.getData() == null || pageListBean.getData().size() <= 0) {
            if (loadDirection == 1) {
              if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(false);
              }
              ToastUtils.showToast("没有更多了");
            } else if (loadDirection == 2) {
              if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(false);
              }
              ToastUtils.showToast("没有更多了");
            }
          }

          // The whole merged list goes out in the broadcast, not just the new page. ArrayList is
          // Serializable, so the cast for the extra holds.
          Intent intent = new Intent();
          intent.setAction("talkshow_background_play_list");
          intent.putExtra("playListData", (Serializable) chapterPageList);
          sendBroadcast(intent);
          LogUtils2.log("PLAY_CHAPTER_PAGE_LIST  = " + chapterPageList.size());

          // Set by callers that want to play on once more chapters are loaded. It is cleared after
          // one use so later pages do not skip ahead.
          if (pendingAutoPlay) {
            playNextChapter();
            pendingAutoPlay = false;
          }
        }
        break;

      case 207:
        PlayChapterPageListBean collectListBean = (PlayChapterPageListBean) data;

        if (collectListBean.getErrCode() == 0) {
          // The collected chapter list is loaded in one request, so paging is turned off in both
          // directions before merging.
          if (refreshLayout != null) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
          }

          if (collectListBean.getData() != null && collectListBean.getData().size() > 0) {
            if (loadDirection == 2) {
              chapterPageList.addAll(collectListBean.getData());
            } else if (loadDirection == 1) {
              chapterPageList.addAll(0, collectListBean.getData());
            }

            if (chapterPageList != null && chapterPageList.size() > 0) {
              for (int i = 0; i < chapterPageList.size(); i++) {
                if (chapterPageList.get(i).getId() == classId) {
                  playlistIndex = i;
                  break;
                }
              }

              ECApplication.getInstance().setPlaylistIndex(playlistIndex);
            }
          }
        }
        break;

      default:
        break;
    }
  }

  @Override
  public void loadFailure(int what, String msg) {
    // Codes 13 to 15 switch the page to its error view with a retry. A failed play-auth request
    // (75) falls back to the direct video path. A failed study-time report (198) gives its seconds
    // back to the counter.
    if (what == 14 || what == 15 || what == 13) {
      statusLayoutManager.showError();
    } else if (what == 1002) {
      loadingDialog.dismiss();
    } else if (what == 75) {
      if (chapterPlayBean != null && chapterPlayBean.getData().getChapterInfo() != null
          && chapterPlayBean.getData().getChapterInfo().getVideoPath() != null) {
        playUrlWithTitle(chapterPlayBean.getData().getChapterInfo().getVideoPath(),
                         chapterPlayBean.getData().getChapterInfo().getChapterName());
      }
    } else if (what == 198) {
      watchedSeconds += reportedSeconds;
    }
  }

  @Override
  public void onEmptyChildClick(View v) {
    loadChapterData();
  }

  @Override
  public void onErrorChildClick(View v) {
    loadChapterData();
  }

  /**
   * The popup dismisses itself after ten seconds from a background thread, and only if it is still
   * showing. The pending-reward flag is cleared as soon as it appears.
   */
  public void showIntegralReward() {
    DownloadPopupWindow downloadPopupWindow = new DownloadPopupWindow(this, 1,
                                                                      getResources().getDrawable(R.mipmap.integral_ward_bg_ten), 0, new DownloadPopupWindow.IntegralRewardListener() {
    });
    downloadPopupWindow.show(R.layout.activity_task_composition);
    SettingsUtils.setIntegralWardPending(this, false);
    new Thread() {
      @Override
      public void run() {
        super.run();
        try {
          Thread.sleep(10 * 1000L);
          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (downloadPopupWindow != null && downloadPopupWindow.isShowing()) {
                downloadPopupWindow.dismiss();
              }
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.start();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 100 is the write-comment screen. All image state is reset first so a previous
    // comment's uploads cannot be reused.
    if (resultCode == Activity.RESULT_OK && requestCode == 100 && data != null) {
      commentPosted = true;
      commentText = data.getStringExtra("comment");
      imagePath1 = "";
      imagePath2 = "";
      imagePath3 = "";
      uploadedImage1 = "";
      uploadedImage2 = "";
      uploadedImage3 = "";
      uploadedImageCount = 0;
      if (data.hasExtra("filePath1")) {
        imagePath1 = data.getStringExtra("filePath1");
      }

      if (data.hasExtra("filePath2")) {
        imagePath2 = data.getStringExtra("filePath2");
      }

      if (data.hasExtra("filePath3")) {
        imagePath3 = data.getStringExtra("filePath3");
      }

      // Each non-empty path starts a compress-and-upload, and uploadedImageCount ends as the
      // number of the last filled slot. The comment itself is sent later, from the upload reply
      // handler.
      if (!TextUtils.isEmpty(imagePath1)) {
        compressAndUploadImage(new File(imagePath1));
        uploadedImageCount = 1;
      }

      if (!TextUtils.isEmpty(imagePath2)) {
        compressAndUploadImage(new File(imagePath2));
        uploadedImageCount = 2;
      }

      if (!TextUtils.isEmpty(imagePath3)) {
        compressAndUploadImage(new File(imagePath3));
        uploadedImageCount = 3;
      }
      commentPageIndex = 1;
      // With no images there is nothing to wait for, so the comment is sent at once with empty
      // image lists.
      if (TextUtils.isEmpty(imagePath1) && TextUtils.isEmpty(imagePath2) && TextUtils.isEmpty(imagePath3)) {
        mViewModel.commentOrLike("" + chapterPlayBean.getData().getChapterInfo().getId(), "2", commentText, "", "");
      }
    }
  }

  public void compressAndUploadImage(final File file) {
    // ignoreBy(100) leaves files under 100 KB uncompressed. The filter also leaves GIFs and empty
    // paths uncompressed. If compression fails, the original file is uploaded instead.
    Luban.with(this)
        .load(file)
        .ignoreBy(100)
        .setTargetDir(StorageUtils.imgDir)
        .filter(new CompressionPredicate() {
          @Override
          public boolean apply(String path) {
            return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
          }
        }).setCompressListener(new OnCompressListener() {

      @Override
      public void onSuccess(File compressedFile) {
        mViewModel.uploadCommentImage(compressedFile);
      }

      @Override
      public void onError(Throwable throwable) {
        mViewModel.uploadCommentImage(file);
      }

      @Override
      public void onStart() {
      }
    }).launch();
  }

  /**
   * Applies one chapter reply to the whole screen. It runs again for every chapter switch, so
   * anything it sets only conditionally can carry over from the previous chapter. For example, the
   * collection state and icon are set again from every successful reply.
   */
  private void applyChapterData(ChapterPlayBean bean, int mode) {
    // courseType is 2 after every reply. It is sent with collection requests and in share URLs,
    // and the share button uses it as the scene number.
    courseType = 2;
    toListenerText.setVisibility(View.GONE);
    // Re-read on every chapter, so a line switched on the previous chapter applies to this one.
    qualityPreference = SettingsUtils.getQualityPreference(this);
    if (bean.getErrCode() == 0) {
      if (bean.getData().getCollection() == 1) {
        collectionState = bean.getData().getCollection();
        collectionIcon.setBackgroundResource(R.mipmap.charper_collection_p);
      } else {
        collectionState = 0;
        collectionIcon.setBackgroundResource(R.mipmap.charper_collection);
      }
      if (bean.getData().getCourseFilePreviewExist() == 0) {
        dataLayout.setVisibility(View.GONE);
      } else {
        dataLayout.setVisibility(View.VISIBLE);
      }
      commentHideStatus = bean.getData().getCommentHideStatus();
      // classId becomes the chapter id from the reply, and courseId and courseCheckCode both hold
      // the course id. Later lookups in chapterPageList match on this classId.
      classId = bean.getData().getChapterInfo().getId();
      courseId = bean.getData().getCourseInfo().getId();
      courseCheckCode = bean.getData().getCourseInfo().getId();
      currentChapterName = bean.getData().getChapterInfo().getChapterName();
      accessLevel = bean.getData().getAccess();
      if (bean.getData().getCourseInfo() != null) {
        chapterCount = bean.getData().getCourseInfo().getChapterCount();
      }
      if (playerView != null && bean.getData().getChapterInfo() != null
          && bean.getData().getChapterInfo().getImgPath() != null) {
        playerView.setCoverUri(SettingsUtils.getBaseUrl(ECApplication.getInstance()) + bean.getData().getChapterInfo().getImgPath());
      }
      // Saved position in seconds. showHistoryPosition shows it in the resume prompt and
      // multiplies it by 1000 to seek.
      videoTime = bean.getData().getVideoTime();
      if (playerView != null) {
        playerView.getLlRootHistory().setVisibility(View.GONE);
      }
      LogUtils2.log("视频地址classdetailsplaylistactivity》》"
                       + bean.getData().getChapterInfo().getVideoPath());
      // videoUrl is the full URL sent to a cast device. The play URL list request is answered with
      // code 77.
      videoUrl = SettingsUtils.getBaseUrl(ECApplication.getInstance()) + bean.getData().getChapterInfo().getVideoPath();
      mViewModel.GetVideoPlayUrl(ECApplication.getInstance().getToken(), bean.getData().getChapterInfo().getVideoId());
      if (UserStore.getInstance().isDownloaded(classId)) {
        downloadIcon.setImageResource(R.mipmap.video_download_yes);
      } else {
        downloadIcon.setImageResource(R.mipmap.video_download_no);
      }
      // Chapter type 2 is handled in this branch, with access 1 allowing playback. All other types
      // go to the else branch below, which plays regardless of access.
      if (bean.getData().getChapterInfo().getChapterType() == 2) {
        buyAllText.setVisibility(View.GONE);
        showBuyAll = false;
        if (bean.getData().getAccess() == 1) {
          goodLayout.setVisibility(View.VISIBLE);
          hideBottomBar();
          if (bean != null && bean.getData().getChapterInfo() != null) {
            // This branch loads task info by chapter id, while the other branch loads it by course
            // id.
            mViewModel.loadTaskInfo(bean.getData().getChapterInfo().getId());
          }
          if (mViewModel != null) {
            // Source 0 pages the course playlist, but only when the list is still empty, so
            // switching chapters does not fetch it again. Source 1 loads the collected chapters
            // and source 2 the downloaded ones.
            if (fromSource == 0) {
              if (chapterPageList.size() <= 0) {
                pageMode = 2;
                loadPlayChapterPage("" + classId, "" + courseCheckCode, listFilter, pageMode, getCurrentOrderType(), loadDirection);
              }
            } else if (fromSource == 1) {
              mViewModel.loadCollectChapterListNew();
            } else if (fromSource == 2) {
              loadDownloadedChapters("" + bean.getData().getCourseInfo().getId());
            }
          }
          // With no video path the cover stays visible and nothing is played.
          if (bean.getData().getChapterInfo().getVideoPath().isEmpty()) {
            showCoverAndPlayer();
          } else {
            showPlayerHideCover();
            if (playerView != null) {
              if (!bean.getData().getChapterInfo().getVideoPath().contains("mp3")
                  && !bean.getData().getChapterInfo().getVideoPath().contains("MP3")) {
                // Pauses the app-wide audio player so it does not play alongside this video.
                ECApplication.getInstance().getAliPlayer().pause();
                setSixteenNineLayout();
                isMp3Mode = false;
                currentVid = bean.getData().getChapterInfo().getVideoId();
                if (playerView != null) {
                  playerView.setIsMP3(false);
                  // Preference 2 plays the direct path and hides the quality label, because a
                  // plain URL has no quality variants. Otherwise the video id is sent for a play
                  // auth and the reply starts playback.
                  if (qualityPreference == 2) {
                    playerView.getLargeQualityTv().setVisibility(View.INVISIBLE);
                    playUrlWithTitle(bean.getData().getChapterInfo().getVideoPath(),
                                     bean.getData().getChapterInfo().getChapterName());
                  } else {
                    playerView.getLargeQualityTv().setVisibility(View.VISIBLE);
                    videoIdForQuality = bean.getData().getChapterInfo().getVideoId();
                    if (bean.getData().getChapterInfo() != null
                        && bean.getData().getChapterInfo().getVideoId() != null) {
                      requestVideoPlayAuth(bean.getData().getChapterInfo().getVideoId());
                    }
                  }
                  // If a cast device is active, the local player stays hidden and paused, and the
                  // first-frame callback sends the new chapter to the device.
                  if (selectedDevice != null && isCastPlaying) {
                    playerView.setVisibility(View.GONE);
                    castLayout.setVisibility(View.VISIBLE);
                    if (playerView != null) {
                      playerView.pause();
                    }
                  }
                }
              } else {
                // MP3 chapters are handed to the background audio screen. finish() does not
                // return, so the rest of this method still runs on the closing activity.
                setHalfHeightLayout();
                isMp3Mode = true;
                playerView.setIsMP3(true);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.getTouPingImage().setVisibility(View.GONE);
                playerView.getScreenModeIv().setVisibility(View.GONE);
                showCoverAndPlayer();
                Navigator.openBackgroundPlayMp3(this, classId);
                finish();
              }
            }
          }
          commentEnabled = true;
          noPlayChapterBack.setVisibility(View.GONE);
          timerRootLayout.setVisibility(View.VISIBLE);
        } else {
          // Without access, the cover and purchase bar are shown, the player is hidden and
          // comments are turned off.
          setHalfHeightLayout();
          showBottomBar();
          showCoverAndPlayer();
          commentEnabled = false;
          bottomCommentLayout.setVisibility(View.GONE);
          goodLayout.setVisibility(View.VISIBLE);
          timerRootLayout.setVisibility(View.GONE);
          priceLayout.setVisibility(View.VISIBLE);
          if (playerView != null) {
            playerView.setVisibility(View.GONE);
          }
          noPlayChapterBack.setVisibility(View.VISIBLE);
        }
      } else {
        if (bean.getData().getAccess() == 1) {
          goodLayout.setVisibility(View.VISIBLE);
        } else {
          goodLayout.setVisibility(View.VISIBLE);
        }
        if (bean != null && "" + bean.getData().getCourseInfo().getId() != null) {
          mViewModel.loadTaskInfo(bean.getData().getCourseInfo().getId());
        }
        if (fromSource == 0) {
          if (chapterPageList.size() <= 0) {
            pageMode = 2;
            loadPlayChapterPage("" + classId, "" + courseCheckCode, listFilter, pageMode, getCurrentOrderType(), loadDirection);
          }
        } else if (fromSource == 1) {
          mViewModel.loadCollectChapterListNew();
        } else if (fromSource == 2) {
          loadDownloadedChapters("" + bean.getData().getCourseInfo().getId());
        }
      hideBottomBar();
      if (bean.getData().getChapterInfo().getVideoPath().isEmpty()) {
        showCoverAndPlayer();
      } else {
        showPlayerHideCover();
        if (playerView != null) {
          if (!bean.getData().getChapterInfo().getVideoPath().contains("mp3")
              && !bean.getData().getChapterInfo().getVideoPath().contains("MP3")) {
            ECApplication.getInstance().getAliPlayer().pause();
            isMp3Mode = false;
            setSixteenNineLayout();
            currentVid = bean.getData().getChapterInfo().getVideoId();
            if (playerView != null) {
              playerView.setIsMP3(false);
              if (qualityPreference == 2) {
                playerView.getLargeQualityTv().setVisibility(View.INVISIBLE);
                playUrlWithTitle(bean.getData().getChapterInfo().getVideoPath(),
                                 bean.getData().getChapterInfo().getChapterName());
              } else {
                playerView.getLargeQualityTv().setVisibility(View.VISIBLE);
                videoIdForQuality = bean.getData().getChapterInfo().getVideoId();
                if (bean.getData().getChapterInfo() != null
                    && bean.getData().getChapterInfo().getVideoId() != null) {
                  requestVideoPlayAuth(bean.getData().getChapterInfo().getVideoId());
                }
              }
              if (selectedDevice != null && isCastPlaying) {
                playerView.setVisibility(View.GONE);
                castLayout.setVisibility(View.VISIBLE);
                if (playerView != null) {
                  playerView.pause();
                }
              }
            }
          } else {
            setHalfHeightLayout();
            isMp3Mode = true;
            playerView.setIsMP3(true);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            playerView.getTouPingImage().setVisibility(View.GONE);
            playerView.getScreenModeIv().setVisibility(View.GONE);
            showCoverAndPlayer();
            Navigator.openBackgroundPlayMp3(this, classId);
            finish();
          }
        }
      }
      commentEnabled = true;
      priceLayout.setVisibility(View.GONE);
      noPlayChapterBack.setVisibility(View.GONE);
      timerRootLayout.setVisibility(View.VISIBLE);
      }
    }
    // Course 1000 never shows the buy-all button, whatever branch ran above.
    if (courseCheckCode == 1000) {
      buyAllText.setVisibility(View.GONE);
    }
    // The introduction tab reads chapter text, speaker, purchase notes, group info, mind map and
    // access from these arguments.
    Bundle bundle = new Bundle();
    bundle.putString("introduce", bean.getData().getChapterInfo().getChapterDesc());
    bundle.putString("speakInfo", bean.getData().getSpeakerInfo().getSpeakerDesc());
    bundle.putString("purchaseInstructions", bean.getData().getChapterInfo().getPurchaseInstructions());
    bundle.putString("wxGroupInfo", bean.getData().getChapterInfo().getWxGroupInfo());
    bundle.putString("mMindMap", bean.getData().getChapterInfo().getMindMap());
    bundle.putInt("isBuy", bean.getData().getAccess());
    introduceFragment.setArguments(bundle);
    // With no mind map only the row is hidden. mindMapUrl keeps its old value, but the row cannot
    // be tapped.
    if (TextUtils.isEmpty(bean.getData().getChapterInfo().getMindMap())) {
      thinkLayout.setVisibility(View.GONE);
    } else {
      mindMapUrl = bean.getData().getChapterInfo().getMindMap();
      thinkLayout.setVisibility(View.VISIBLE);
    }
    ImageLoader2.loadImage(this, bean.getData().getChapterInfo().getImgPath(), headImage);
    // Loads the share thumbnail from the chapter image. A share-detail reply may replace it later.
    loadCoverBitmap(SettingsUtils.getBaseUrl(this) + bean.getData().getChapterInfo().getImgPath());
    fillChapterInfo(bean);
    pagerAdapter.setTitle(1, "");
    statusLayoutManager.showContent();
  }

  /**
   * Only shows the prompt for a positive saved time. Example: 95 seconds shows the formatted time
   * and "play" seeks to 95000 ms. Both buttons hide the prompt.
   */
  private void showHistoryPosition(final int videoTime) {
    if (videoTime > 0) {
      LogUtils2.log("tag", "mVideoTime = " + videoTime * 1000);
      if (playerView != null) {
        playerView.getLlRootHistory().setVisibility(View.VISIBLE);
        if (playerView.getLlRootHistory().getVisibility() == View.VISIBLE) {
          playerView.getTvHistoryContent()
              .setText("记忆您上次看到" + TimeFormatUtils2.formatDuration((long) videoTime));
          playerView.getTvHistoryPlay().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playerView.getLlRootHistory().setVisibility(View.GONE);
              playerView.seekTo(videoTime * 1000);
            }
          });
          playerView.getIvHistoryClose().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              playerView.getLlRootHistory().setVisibility(View.GONE);
            }
          });
        }
      } else {
        playerView.getLlRootHistory().setVisibility(View.GONE);
      }
    }
  }

  /**
   * Steps by playDirection with wrap from the last index to 0, then requests the target only if
   * its path is MP3. For a non-MP3 target the index is moved once more and no request is sent.
   * Example: size 3, index 2 goes to 0; if entry 0 is not MP3 it becomes 2.
   */
  public void playNextChapter() {
    if (playlistIndex == chapterPageList.size() - 1) {
      playlistIndex = 0;
    } else {
      if (playDirection == 1) {
        playlistIndex++;
      } else {
        playlistIndex--;
      }
    }

    if (playlistIndex < 0) {
      playlistIndex = 0;
    }

    if (chapterPageList.size() > 0 && chapterPageList.size() > playlistIndex && playlistIndex >= 0) {
      if (chapterPageList.get(playlistIndex).getVideopath().contains("mp3")
          || chapterPageList.get(playlistIndex).getVideopath().contains("MP3")) {
        if (mViewModel != null) {
          mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                    "" + chapterPageList.get(playlistIndex).getId());
        }
        classId = chapterPageList.get(playlistIndex).getId();
      } else {
        if (playlistIndex == 0) {
          playlistIndex = chapterPageList.size() - 1;
        } else {
          if (ECApplication.getInstance().isAutoPlay()) {
            playlistIndex--;
          } else {
            playlistIndex++;
          }
        }
      }
    }

    ECApplication.getInstance().setPlaylistIndex(playlistIndex);
  }

  /**
   * 2 when auto-play is on and 1 otherwise. Sent as the order type of page requests when no filter
   * is set.
   */
  public int getPrimaryOrderType() {
    if (ECApplication.getInstance().isAutoPlay()) {
      return 2;
    } else {
      return 1;
    }
  }

  public int getSecondaryOrderType() {
    if (ECApplication.getInstance().isTablet()) {
      return 2;
    } else {
      return 1;
    }
  }

  /**
   * A non-empty listFilter selects the tablet-based order type, and an empty one the
   * auto-play-based type.
   */
  public int getCurrentOrderType() {
    if (!TextUtils.isEmpty(listFilter)) {
      return getSecondaryOrderType();
    } else {
      return getPrimaryOrderType();
    }
  }

  /**
   * Id of the first or last loaded chapter, used as the anchor for the next page. An empty list
   * gives 0.
   */
  public int getEdgeChapterId(boolean isFront) {
    if (chapterPageList != null && chapterPageList.size() > 0) {
      if (isFront) {
        return chapterPageList.get(0).getId();
      } else {
        return chapterPageList.get(chapterPageList.size() - 1).getId();
      }
    } else {
      return 0;
    }
  }

  /**
   * All arguments are sent as strings and the last argument is always "0". The reply arrives as
   * code 205.
   */
  public void loadPlayChapterPage(String chapterId, String courseId, String filter,
                                  int pageModeValue, int orderType, int direction) {
    mViewModel.loadPlayChapterPageList("" + chapterId, "" + courseId, filter,
                                       "" + pageModeValue, "" + orderType, "" + direction, "0");
  }

  /**
   * Success comes back as code 75 and starts VidAuth playback. Failure with code 75 falls back to
   * the direct path.
   */
  private void requestVideoPlayAuth(String videoId) {
    mViewModel.getVideoPlayAuth(ECApplication.getInstance().getToken(),
                                videoId);
  }

  private void loadDownloadedChapters(final String courseId) {
    // The stored download list is read on an io thread and converted on the main thread. The
    // entries are appended to chapterPageList, not put in its place.
    Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
      @Override
      public void subscribe(ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
        List<DownloadBean> downloadList = UserStore.getInstance().getDownloadList(courseId);
        new Gson().toJson(downloadList);
        emitter.onNext(downloadList);
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
        new Consumer<List<DownloadBean>>() {
          @Override
          public void accept(List<DownloadBean> downloadList) throws Exception {
            List<PlayChapterPageListBean.DataBean> downloadDataBeans = new ArrayList<>();
            PlayChapterPageListBean.SpeakerEntity speakerEntity = new PlayChapterPageListBean.SpeakerEntity();
            for (int i = 0; i < downloadList.size(); i++) {
              PlayChapterPageListBean.DataBean downloadDataBean = new PlayChapterPageListBean.DataBean();
              downloadDataBean.setChapterName(downloadList.get(i).getClassTitle());
              downloadDataBean.setVideopath(downloadList.get(i).getDownloadPath());
              // Integer.valueOf throws NumberFormatException for a class id or course id that is
              // not numeric.
              downloadDataBean.setId(Integer.valueOf(downloadList.get(i).getClassId()));
              downloadDataBean.setCourseId(Integer.valueOf(courseId));
              speakerEntity.setSpeakerimage(downloadList.get(i).getSpeakerimage());
              speakerEntity.setSpeakername(downloadList.get(i).getSpeakerName());
              downloadDataBean.setSpeakerEntity(speakerEntity);
              downloadDataBeans.add(downloadDataBean);
            }
            chapterPageList.addAll(downloadDataBeans);
            playLocalChapter();
          }
        });
  }

  /**
   * Plays the entry whose id equals classId, and only while offline; online nothing happens here.
   * It sets the index, plays the stored file path, and fills the header from the list entry.
   */
  private void playLocalChapter() {
    LogUtils2.log("classvideo playLocal  classId = " + classId);
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (chapterPageList != null && chapterPageList.size() > 0) {
          for (int i = 0; i < chapterPageList.size(); i++) {
            if (classId == Integer.valueOf(chapterPageList.get(i).getId()).intValue()
                && !NetworkUtils.isConnected()) {
              playlistIndex = i;
              playLocalUrl(chapterPageList.get(i).getVideopath(), chapterPageList.get(i).getChapterName());
              ECApplication.getInstance().getAliPlayer().pause();
              setSixteenNineLayout();
              hideBottomBar();
              classTitleText.setText(chapterPageList.get(i).getChapterName());
              classDescText.setVisibility(View.GONE);
              try {
                speakerText.setText(chapterPageList.get(i).getSpeakerEntity().getSpeakername());
              } catch (Exception e) {
                e.printStackTrace();
              }
              statusLayoutManager.showContent();
            }
          }
        }
      }
    });
  }

  /**
   * Copies the reply fields that updateHeaderViews and shareToWeChat read.
   */
  private void fillChapterInfo(ChapterPlayBean bean) {
    chapterName = bean.getData().getChapterInfo().getChapterName();
    chapterSubtitle = bean.getData().getChapterInfo().getChapterSubtitle();
    speakerName = bean.getData().getSpeakerInfo().getSpeakerName();
    playTotal = "" + bean.getData().getPlayTotal();
    originalPrice = bean.getData().getChapterInfo().getChapterOrignalPrice();
    chapterPrice = bean.getData().getChapterInfo().getChapterPrice();
    updateHeaderViews();
  }

  private void updateHeaderViews() {
    classTitleText.setText(chapterName);
    classDescText.setText(chapterSubtitle);

    // A play total that is not numeric throws inside the try, and the speaker line keeps its
    // previous text.
    try {
      speakerText.setText(speakerName + " | " + CountFormatUtils
          .formatCount(Integer.parseInt(playTotal))
                              + "人已学");
    } catch (Exception e) {
      e.printStackTrace();
    }
    newPriceText.setText("¥" + chapterPrice);
    oldPriceText.setText("¥" + originalPrice);

    cartOldPrice.setText("¥" + originalPrice);
    verticalPriceText.setText(chapterPrice);
    timeOldPriceText.setText(originalPrice);
    cartNewPrice.setText(chapterPrice);

    // Paint.setFlags replaces all paint flags, so anti-aliasing has to be turned on again
    // afterwards or the struck-through prices would render without it.
    oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    cartOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    timeOldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间划线

    timeOldPriceText.getPaint().setAntiAlias(true); //抗锯齿
    cartOldPrice.getPaint().setAntiAlias(true); //抗锯齿
    oldPriceText.getPaint().setAntiAlias(true); //抗锯齿

    saleFreeText.setText(playTotal);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      // 购物车
      case R.id.cart_bottom_cart_num_fl:
        Navigator.noOpSecond(this);
        break;
      // 评论
      case R.id.class_details_bottom_comment:
        Navigator.openWriteComment(this, 100);
        break;
      // 收藏
      case R.id.collection_ll_root:
        // Unlike the menu row, this path makes no network check before the request.
        mViewModel.addCollection("" + classId, "" + courseType);
        break;
      case R.id.good_ll_root:
        commentPosted = false;
        openCourseWork();
        break;
      case R.id.iv_download:
        //下载
        if (chapterPageList != null) {
          if (NetworkUtils.isConnected()) {
            // For course 1000 only membership levels 4 and 5 may download. Otherwise a dialog
            // offers membership, and the break leaves the switch.
            if (courseCheckCode == 1000) {
              if (membershipType != 4 && membershipType != 5) {
                new CommonDialog.ConfirmDialogBuilder(ClassDetailVideoActivity.this)
                    .setTitle("下载权益仅对知识脱口秀VIP开放")
                    .setPositiveButton("开通会员", new BaseDialog.Builder.OnPositiveClickListener() {
                      @Override
                      public void onClick() {
                        Navigator.openTalkMemberOpening(ClassDetailVideoActivity.this);
                      }
                    }).setNegativeButton("以后再说", (BaseDialog.Builder.OnNegativeClickListener) null)
                    .setCancelable(true).create().show();
                break;
              }
            }
            // Downloads the list entry at playlistIndex, not the reply's chapter. The bounds check
            // skips the click when the list is empty or the index is stale.
            if (chapterPageList != null && playlistIndex >= 0 && playlistIndex < chapterPageList.size()
                && chapterPageList.get(playlistIndex) != null) {
              if (UserStore.getInstance().isDownloaded(chapterPageList.get(playlistIndex).getId())) {
                ToastUtils.showToast("您已经下载了");
              } else {
                downloadChapter(chapterPageList.get(playlistIndex));
              }
            }
          } else {
            ToastUtils.showToast("暂无网络");
          }
        }
        break;
      case R.id.iv_play_list:
        if (chapterPageList != null) {
          // Before opening the popup, the index is synchronised with classId and the current entry
          // gets the latest progress percentage.
          if (chapterPageList != null && chapterPageList.size() > 0 && chapterPageList.size() > playlistIndex) {
            for (int i = 0; i < chapterPageList.size(); i++) {
              if (classId == chapterPageList.get(i).getId()) {
                playlistIndex = i;
                chapterPageList.get(i).setCurrentPlan(playProgressPercent);
              }
            }
          }
          playlistPopup = new PlayListPopup(this, chapterPageList, playlistIndex, contentHeight, new PlayListPopup.PlayListCallback() {

            @Override
            public void onPositionChanged(int position) {
              // Reverses the shared list in place, then finds the current chapter again. The popup
              // is told its new position with state 2, and paging is re-enabled at both ends
              // because the edges have swapped.
              if (chapterPageList != null && chapterPageList.size() > 0) {
                Collections.reverse(chapterPageList);
                for (int i = 0; i < chapterPageList.size(); i++) {
                  if (chapterPageList.get(i).getId() == classId) {
                    playlistIndex = i;
                    break;
                  }
                }
              }

              if (playlistPopup != null) {
                //第一个参数是位置  第二个参数是加载状态
                playlistPopup.updatePosition(playlistIndex, 2);
              }

              if (refreshLayout != null) {
                refreshLayout.setEnableRefresh(true);
                refreshLayout.setEnableLoadMore(true);
              }
            }

            @Override
            public void onItemDownload(int position) {
              if (NetworkUtils.isConnected()) {
                // Membership 0 gets the upgrade dialog. A chapter marked as downloading (1) is
                // refused until the download event clears the mark.
                if (membershipType != 0) {
                  if (chapterPageList.size() > 0 && chapterPageList.get(position) != null) {
                    if (UserStore.getInstance().isDownloaded(chapterPageList.get(position).getId())) {
                      ToastUtils.showToast("您已经下载了");
                    } else if (chapterPageList.get(position).getDowning() == 1) {
                      ToastUtils.showToast("此章节正在下载");
                    } else {
                      downloadChapter(chapterPageList.get(position));
                      chapterPageList.get(position).setDowning(1);
                    }
                  }
                } else {
                  new CommonDialog.ConfirmDialogBuilder(ClassDetailVideoActivity.this)
                      .setTitle("下载权益仅对知识脱口秀VIP开放")
                      .setPositiveButton("开通会员", new BaseDialog.Builder.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                          Navigator.openTalkMemberOpening(ClassDetailVideoActivity.this);
                        }
                      }).setNegativeButton("以后再说", (BaseDialog.Builder.OnNegativeClickListener) null)
                      .setCancelable(true).create().show();
                }
              } else {
                ToastUtils.showToast("暂无网络");
              }
            }

            @Override
            public void onItemPlay(int position) {
              LogUtils2.log("  playListData.get(0).getChapterName()   ===  "
                                + chapterPageList.get(0).getChapterName());
              // Online, the chapter is requested and the reply switches playback. Offline, MP3
              // entries open the audio player and close this screen, and other entries play their
              // stored file.
              if (NetworkUtils.isConnected()) {
                if (chapterPageList.size() > 0) {
                  if (chapterPageList.size() > playlistIndex) {
                    if (mViewModel != null) {
                      mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                                "" + chapterPageList.get(position).getId());
                    }
                    playlistIndex = position;
                    classId = chapterPageList.get(position).getId();
                    ECApplication.getInstance().setPlaylistIndex(playlistIndex);
                  }
                }
              } else {
                if (chapterPageList.get(position).getVideopath().contains("mp3")
                    || chapterPageList.get(position).getVideopath().contains("MP3")) {
                  playlistIndex = position;
                  classId = chapterPageList.get(position).getId();
                  Navigator.openAudioPlayer(ClassDetailVideoActivity.this, classId,
                              courseCheckCode);
                  finish();
                } else {
                  playlistIndex = position;
                  classId = chapterPageList.get(position).getId();
                  ECApplication.getInstance().setPlaylistIndex(playlistIndex);
                  playLocalChapter();
                }
              }
            }

            @Override
            public void onSelectedDelete(Set<PlayChapterPageListBean.DataBean> selectSet) {
              if (NetworkUtils.isConnected()) {
                if (membershipType != 0) {
                  if (selectSet != null && selectSet.size() > 0) {
                    Iterator<PlayChapterPageListBean.DataBean> iterator = selectSet.iterator();
                    while (iterator.hasNext()) {
                      PlayChapterPageListBean.DataBean dataBean = iterator.next();
                      dataBean.setSelect(false);
                      if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                      } else {
                        downloadChapter(dataBean);
                      }
                    }
                  }
                } else {
                  new CommonDialog.ConfirmDialogBuilder(ClassDetailVideoActivity.this)
                      .setTitle("下载权益仅对知识脱口秀VIP开放")
                      .setPositiveButton("开通会员", new BaseDialog.Builder.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                          Navigator.openTalkMemberOpening(ClassDetailVideoActivity.this);
                        }
                      }).setNegativeButton("以后再说", (BaseDialog.Builder.OnNegativeClickListener) null)
                      .setCancelable(true).create().show();
                }
              } else {
                ToastUtils.showToast("暂无网络");
              }
            }

            @Override
            public void onSelectedDownload(Set<PlayChapterPageListBean.DataBean> selectSet) {
              if (NetworkUtils.isConnected()) {
                if (membershipType != 0) {
                  if (selectSet != null && selectSet.size() > 0) {
                    Iterator<PlayChapterPageListBean.DataBean> iterator = selectSet.iterator();
                    while (iterator.hasNext()) {
                      PlayChapterPageListBean.DataBean dataBean = iterator.next();
                      dataBean.setSelect(false);
                      if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                      } else {
                        downloadChapter(dataBean);
                      }
                    }
                  }
                } else {
                  new CommonDialog.ConfirmDialogBuilder(ClassDetailVideoActivity.this)
                      .setTitle("下载权益仅对知识脱口秀VIP开放")
                      .setPositiveButton("开通会员", new BaseDialog.Builder.OnPositiveClickListener() {
                        @Override
                        public void onClick() {
                          Navigator.openTalkMemberOpening(ClassDetailVideoActivity.this);
                        }
                      }).setNegativeButton("以后再说", (BaseDialog.Builder.OnNegativeClickListener) null)
                      .setCancelable(true).create().show();
                }
              } else {
                ToastUtils.showToast("暂无网络");
              }
            }

            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout1) {
              // The layout is kept so the page reply can finish the refresh and disable it at the
              // end. Pull-down loads chapters before the first loaded id with direction 1.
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
              pageMode = 1;
              loadPlayChapterPage("" + getEdgeChapterId(true), "" + courseCheckCode,
                                  listFilter, pageMode, getCurrentOrderType(), loadDirection);
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout1) {
              // Load-more asks for chapters after the last loaded id with direction 2, and the
              // reply appends them.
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
              pageMode = 1;
              loadPlayChapterPage("" + getEdgeChapterId(false), "" + courseCheckCode, listFilter,
                                  pageMode, getCurrentOrderType(), loadDirection);
            }
          });

          playlistPopup.setPlayMode(currentMode);
          playlistPopup.show(R.layout.activity_background_play_mp3);
        }
        break;
      // 分享
      case R.id.ll_chapter_share:
        if (FastClickUtils.isFastClick()) {
          // courseType is 2 after a reply, so this shares to the timeline. Before any reply it is
          // 0, and shareToWeChat sends nothing.
          shareToWeChat(courseType);
        }
        break;
      default:
        break;
    }
  }

  public void downloadChapter(PlayChapterPageListBean.DataBean data) {
    // The download is logged and the state is marked 1 before the path is checked, so an entry
    // with no path is still marked.
    mViewModel.saveDownloadLog("" + data.getId());
    UserStore.getInstance().updateDownloadState(1, data.getId());
    String url = ApiUrls.cdnBaseUrl + data.getVideopath();
    LogUtils2.log("mp3 url ====== " + url);
    com.lzy.okserver.OkDownload.getInstance().getTask(url);
    com.lzy.okserver.OkDownload.getInstance().hasTask(url);
    UserStore.getInstance().isDownloaded(data.getId());
    DownloadBean item = new DownloadBean();

    if (data.getVideopath() != null && !data.getVideopath().isEmpty()) {
      // File name is the text after the last slash, for example "a/b/c.mp4" gives "c.mp4", saved
      // under the video directory.
      int index = data.getVideopath().lastIndexOf("/");
      String fileName = data.getVideopath()
          .substring(index + 1, data.getVideopath().length());
      item.setClassId("" + data.getId());
      item.setClassTitle(data.getChapterName());
      item.setDownloadPath(StorageUtils.videoDir + fileName);
      item.setUrl(url);
      item.setFileName(fileName);
      item.setOrderNum(data.getOrderNum());
      item.setSrcCourseId("" + data.getCourseId());

      if (data.getSpeakerEntity() != null && !TextUtils
          .isEmpty(data.getSpeakerEntity().getSpeakerimage())) {
        item.setSpeakerimage(data.getSpeakerEntity().getSpeakerimage());
      }

      if (!TextUtils.isEmpty(data.getImgPath())) {
        item.setClassImageUrl(data.getImgPath());
      }

      if (!TextUtils.isEmpty(data.getCourseImgUrl())) {
        item.setSrcCourseImageurl(SettingsUtils.getBaseUrl(this) + data.getCourseImgUrl());
      }

      if (!TextUtils.isEmpty(data.getCourseName())) {
        item.setSrcCourseTitle(data.getCourseName());
      }

      if (!TextUtils.isEmpty(data.getChapterDuration())) {
        item.setDuringTime(data.getChapterDuration());
      }
      Gson gson = new Gson();
      // The item is serialised to JSON and kept as the task's extra, so the download listener can
      // rebuild the chapter record when the file finishes.
      String downloadInfo = gson.toJson(item);
      ToastUtils.showToast("开始下载" + data.getChapterName());
      com.lzy.okserver.OkDownload.request(url, com.lzy.okgo.OkGo.get(url)).save().extra1(downloadInfo)
          .fileName(fileName).register(new FileDownloadListener())
          .start();
    } else {
      ToastUtils.showToast(data.getChapterName() + " 不支持下载");
    }
  }

  private void showBottomBar() {
    priceLayout.setVisibility(View.VISIBLE);
    bottomLayout.setVisibility(View.VISIBLE);
  }

  private void hideBottomBar() {
    bottomLayout.setVisibility(View.GONE);
    priceLayout.setVisibility(View.GONE);
  }

  private void showPlayerHideCover() {
    headImage.setVisibility(View.GONE);
    if (playerView != null) {
      playerView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Both cover and player are visible, unlike showPlayerHideCover, which hides the cover.
   */
  private void showCoverAndPlayer() {
    headImage.setVisibility(View.VISIBLE);
    if (playerView != null) {
      playerView.setVisibility(View.VISIBLE);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void updateNum(ItemSelectEvent event) {
    // A finished download clears the downloading mark on matching entries, but only when the
    // playlist popup exists. The icon is always refreshed for the current chapter.
    if (playlistPopup != null) {
      for (int i = 0; i < chapterPageList.size(); i++) {
        if (chapterPageList.get(i).getId() == Integer.valueOf(event.getId()).intValue()) {
          chapterPageList.get(i).setDowning(0);
        }
      }
    }
    if (UserStore.getInstance().isDownloaded(classId)) {
      downloadIcon.setImageResource(R.mipmap.video_download_yes);
    } else {
      downloadIcon.setImageResource(R.mipmap.video_download_no);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void closeMp4(CancelEvent event) {
    finish();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void setPlayStatus(ResultEvent event) {
    LogUtils2.log("tag", "event3.type = " + event.getType());
    // Type 1 sets the play mode, where 1 to 3 map directly and anything else means sequential.
    // Type 2 steps back and type 3 steps forward, both wrapping at the ends.
    if (event.getType() == 1) {
      int mode = ((Integer) event.getData()).intValue();
      if (mode == 1) {
        currentMode = singleLoopMode;
      } else if (mode == 2) {
        currentMode = listLoopMode;
      } else if (mode == 3) {
        currentMode = randomMode;
      } else {
        currentMode = sequentialMode;
      }
      ECApplication.getInstance().setPlayMode(currentMode);
    } else if (event.getType() == 2) {
      if (chapterPageList.size() > 0) {
        if (playlistIndex == 0) {
          playlistIndex = chapterPageList.size() - 1;
        } else {
          playlistIndex = playlistIndex - 1;
        }
      }
      ECApplication.getInstance().setPlaylistIndex(playlistIndex);
      // On a step, the counted time is reported and the counter is stopped before the next chapter
      // loads. Orientation and MP3 mode are set from the new entry's path. The handler does not
      // request the chapter itself.
      saveStudyTime(0, watchedSeconds);
      stopProgressTimer();
      if (chapterPageList.size() > 0) {
        String videopath = chapterPageList.get(playlistIndex).getVideopath();
        if (playerView != null) {
          if (!videopath.contains("mp3") && !videopath.contains("MP3")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            playerView.setIsMP3(false);
            playerView.getScreenModeIv().setVisibility(View.VISIBLE);
          } else {
            playerView.setIsMP3(true);
          }
        }
      }
      if (selectedDevice != null) {
        SettingsUtils.setCastDeviceName(this, selectedDevice.getName());
      }
      saveTimerProgress();
    } else if (event.getType() == 3) {
      if (chapterPageList.size() > 0) {
        if (playlistIndex == chapterPageList.size() - 1) {
          playlistIndex = 0;
        } else {
          playlistIndex++;
        }
      }
      ECApplication.getInstance().setPlaylistIndex(playlistIndex);
      saveStudyTime(0, watchedSeconds);
      stopProgressTimer();
      if (chapterPageList.size() > 0) {
        String videopath = chapterPageList.get(playlistIndex).getVideopath();
        if (playerView != null) {
          if (!videopath.contains("mp3") && !videopath.contains("MP3")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            playerView.setIsMP3(false);
            playerView.getScreenModeIv().setVisibility(View.VISIBLE);
          } else {
            playerView.setIsMP3(true);
          }
        }
      }
      if (selectedDevice != null) {
        SettingsUtils.setCastDeviceName(this, selectedDevice.getName());
      }
      saveTimerProgress();
    }
  }

  public void showTimerPopup() {
    timerPopup = new TimerPopup(this, new TimerPopup.TimerCallback() {
      @Override
      public void onTimerSelected(TimerBean bean) {
        timerBean = bean;
        // Flag 0 turns the timer off. Flag 1 sets timerEnabled, so playback pauses when the
        // current chapter ends. Flags 6 and 7 pause after two or three completed chapters. Any
        // other selected item starts a countdown.
        if (bean.getFlag() == 0) {
          timerEnabled = false;
          if (countDownTimer != null) {
            countDownTimer.stop();
          }
          timerText.setText("定时");
          if (popupTimerText != null) {
            popupTimerText.setText("定时关闭");
          }
        } else if (bean.getFlag() == 1) {
          timerEnabled = true;
          if (countDownTimer != null) {
            countDownTimer.stop();
            timerRemaining = 0;
          }
          timerText.setText("定时");
          if (popupTimerText != null) {
            popupTimerText.setText("定时关闭");
          }
        } else if (bean.getFlag() == 6) {
          if (countDownTimer != null) {
            countDownTimer.stop();
            timerRemaining = 0;
          }
          timerText.setText("定时");
          if (popupTimerText != null) {
            popupTimerText.setText("定时关闭");
          }
          timerEnabled = false;
          ECApplication.getInstance().setStopAfterTwoChapters(true);
          ECApplication.getInstance().setStopAfterThreeChapters(false);
        } else if (bean.getFlag() == 7) {
          if (countDownTimer != null) {
            countDownTimer.stop();
            timerRemaining = 0;
          }
          timerText.setText("定时");
          if (popupTimerText != null) {
            popupTimerText.setText("定时关闭");
          }
          timerEnabled = false;
          ECApplication.getInstance().setStopAfterTwoChapters(false);
          ECApplication.getInstance().setStopAfterThreeChapters(true);
        } else if (bean.isSelect()) {
          if (countDownTimer != null) {
            countDownTimer.stop();
          }
          // A new countdown replaces any running one. When it finishes it pauses the player and
          // resets the labels.
          countDownTimer = new CountDownTimer2();
          countDownTimer.setTotalTime(bean.getTimerTime());
          countDownTimer.setIntervalTime(1000L);
          countDownTimer.setListener(new CountDownTimer2.TimerListener() {
            @Override
            public void onFinish() {
              timerText.setText("定时");
              if (popupTimerText != null) {
                popupTimerText.setText("定时关闭");
              }
              if (playerView != null) {
                playerView.pause();
              }
              timerRemaining = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
              timerRemaining = (int) millisUntilFinished;
              // Example: 125000 ms is 125 s, which is 2 min 5 s and shows "02:05". 600000 ms shows
              // "10:00".
              long totalSeconds = millisUntilFinished / 1000L;
              int minutes = (int) (totalSeconds / 60L);
              int seconds = (int) (totalSeconds % 60L);
              String secStr = "00";
              String minStr;
              if (minutes > 0 && minutes < 10) {
                minStr = "0" + minutes;
              } else if (minutes == 0) {
                minStr = "00";
              } else {
                minStr = "" + minutes;
              }
              if (seconds > 0 && seconds < 10) {
                secStr = "0" + seconds;
              } else if (seconds != 0) {
                secStr = "" + seconds;
              }
              timerText.setText(minStr + ":" + secStr);
              if (popupTimerText != null) {
                popupTimerText.setText(minStr + ":" + secStr);
              }
            }
          });
          countDownTimer.start();
        }
      }
    }, contentHeight);
  }

  public void saveTimerProgress() {
    // Saved only while the timer is enabled with more than 10 ms left and an item chosen, so a
    // later screen can resume the countdown.
    if (timerEnabled && timerRemaining > 10 && timerBean != null) {
      SettingsUtils.saveTimerRemaining(this, "" + timerRemaining);
      SettingsUtils.saveObject(timerBean, this, SettingsUtils.TIMER_BEAN_KEY);
    }
  }

  public void stopProgressTimer() {
    if (progressDisposable != null && !progressDisposable.isDisposed()) {
      progressDisposable.dispose();
    }
  }

  public void startProgressTimer() {
    // Stops any previous counter first so two intervals never count at once.
    stopProgressTimer();
    Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
      @Override
      public void onNext(Long tick) {
        // Counts a second only while the player state is 3 or a cast is playing. Paused or
        // buffering time is not added to watchedSeconds.
        if (playerView != null
            && (playerView.getPlayerState() == 3 || isCastPlaying)) {
          watchedSeconds++;
          currentPlayTimeText.setText("" + watchedSeconds);
          LogUtils2.log("tag", "totalSeconds=======" + watchedSeconds);
          if (playerView != null) {
            playProgressPercent = Math.round((float) playerView.getVideoPosition()
                                                 / playerView.getDuration() * 100.0F);
          }
        }
      }

      @Override
      public void onSubscribe(Disposable disposable) {
        progressDisposable = disposable;
      }

      @Override
      public void onComplete() {
      }

      @Override
      public void onError(Throwable e) {
      }
    });
  }

  public void saveStudyTime(int duration, int total) {
    // Reports only for classType 1 with counted seconds. A duration of 0 means "use the player
    // position", rounded up, for example 61500 ms gives 62. A position of 0 sends nothing and
    // keeps the counter.
    if (classType == 1 && total > 0) {
      if (playerView != null) {
        int seconds;
        if (duration == 0) {
          seconds = (int) Math.ceil(playerView.getVideoPosition() / 1000.0);
        } else {
          seconds = duration;
        }
        LogUtils2.log("tag", "saveStudyTime   duration==" + duration + "  , total==" + total + " , type==" + classType);
        if (seconds != 0 && mViewModel != null) {
          // Counted time is capped at 3000 per report. Example: 4200 counted sends "3000" and
          // reportedSeconds becomes 3000. The counter then resets to 0, so the other 1200 seconds
          // are not carried over.
          if (total > 3000) {
            if (classId != 0) {
              mViewModel.saveStudyTime(String.valueOf(classId), String.valueOf(seconds), "3000");
            }
          } else if (classId != 0) {
            mViewModel.saveStudyTime(String.valueOf(classId), String.valueOf(seconds), String.valueOf(total));
          }
          // These two lines also run when classId is 0 and no request was sent.
          reportedSeconds = Math.min(total, 3000);
          watchedSeconds = 0;
        }
      }
    }
  }

  public void loadCoverBitmap(final String url) {
    // Loads off the main thread as a 150x150 centre crop. Any failure falls back to the default
    // icon scaled to the same size, so a bitmap is always emitted.
    Observable.create(new ObservableOnSubscribe<Bitmap>() {
      @Override
      public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
        Bitmap bitmap;
        try {
          bitmap = (Bitmap) Glide.with(ClassDetailVideoActivity.this).load(url).asBitmap().centerCrop()
              .diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
        } catch (Exception e) {
          e.printStackTrace();
          bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                                                                          R.mipmap.default_icon), 150, 150, true);
        }
        emitter.onNext(bitmap);
      }
    }).subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Bitmap>() {
          @Override
          public void accept(Bitmap bitmap) throws Exception {
            thumbBitmap = bitmap;
          }
        });
  }

  /**
   * Server paths are relative, so the base URL is added. playLocalUrl below uses the stored file
   * path as it is.
   */
  private void playUrlWithTitle(String url, String chapterName) {
    UrlSource urlSource = new UrlSource();
    urlSource.setUri(SettingsUtils.getBaseUrl(ECApplication.getInstance()) + url);
    urlSource.setTitle(chapterName);
    if (playerView != null) {
      playerView.setLocalSource(urlSource);
    }
  }

  private void playLocalUrl(String url, String chapterName) {
    LogUtils2.log("playLocalUrlSource video  = " + url);

    UrlSource urlSource = new UrlSource();
    urlSource.setUri(url);
    urlSource.setTitle(chapterName);
    if (playerView != null) {
      playerView.setLocalSource(urlSource);
    }
  }

  private void playVidAuth(String requestId, String playAuth) {
    // The vid comes from currentVid. Quality starts at "LD" without forcing it, so the player may
    // change it.
    VidAuth vidAuth = new VidAuth();
    vidAuth.setVid(currentVid);
    vidAuth.setPlayAuth(playAuth);
    vidAuth.setQuality("LD", false);

    if (playerView != null) {
      playerView.setVidAuth(vidAuth);
    }
  }

  private void shareToWeChat(int scene) {
    String inviteId = UserStore.getInstance().getUserId();
    String title = chapterName;
    String description = chapterSubtitle;
    // Chapter title and subtitle are the defaults. A share-detail reply replaces them with its own
    // title, subtitle and image.
    if (shareDetail != null && shareDetail.getShare() != null) {
      title = shareDetail.getShare().getTitle();
      description = shareDetail.getShare().getSubtitle();
      shareImagePath = shareDetail.getShare().getImages();
    }
    WXWebpageObject webpageObject = new WXWebpageObject();
    // Example: chapter 57 with courseType 2 gives webBaseUrl +
    // "/#/chapterDetail?inviteId=<user>&id=57&courseType=2".
    webpageObject.webpageUrl = webBaseUrl + "/#/chapterDetail?inviteId=" + inviteId + "&id="
        + chapterPlayBean.getData().getChapterInfo().getId() + "&courseType=" + courseType;
    WXMediaMessage message = new WXMediaMessage(webpageObject);
    // Share-detail titles are used unchanged. Otherwise the title gets a prefix chosen by whether
    // speakerName contains one specific name, and speakerName must not be null.
    if (shareDetail != null && shareDetail.getShare() != null) {
      message.title = title;
    } else if (speakerName.contains("李华")) {
      message.title = "李华给孩子讲知识——" + title;
    } else {
      message.title = "知识脱口秀——" + title;
    }
    message.description = description;
    message.setThumbImage(thumbBitmap);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = buildTransaction("webpage");
    req.message = message;
    // Scene 1 sends to a chat and 2 to the timeline. Any other value builds the message but sends
    // nothing.
    if (scene == 1) {
      req.scene = SendMessageToWX.Req.WXSceneSession;
      SplashActivity.getInstance().getWxApi().sendReq(req);
    } else if (scene == 2) {
      req.scene = SendMessageToWX.Req.WXSceneTimeline;
      SplashActivity.getInstance().getWxApi().sendReq(req);
    }
  }

  private String buildTransaction(String type) {
    // Appends the current time in milliseconds to the type, so each share request gets its own
    // transaction id.
    return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateOrientationLayout();
    LogUtils2.log("AliyunVodPlayerView", "onConfigurationChanged = " + newConfig);
  }

  /**
   * Portrait returns to the small player with a 16:9 height. Landscape switches to full screen and
   * sets both player dimensions to MATCH_PARENT.
   */
  private void updateOrientationLayout() {
    if (playerView != null) {
      int orientation = this.getResources().getConfiguration().orientation;
      if (orientation == Configuration.ORIENTATION_PORTRAIT) {
        playerView.setScreenMode(AliyunScreenMode.Small, false);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSixteenNineLayout();
      } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        playerView.setScreenMode(AliyunScreenMode.Full, false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      }
    }
  }

  private void onPlaybackCompleted() {
    playNextOrFinish();
  }

  private void handlePlayError(ErrorInfo errorInfo) {
    ToastUtils.showToast("播放出错，正在切换播放器");
    Log.i("tag" + errorInfo.getCode().getValue(), "   , msg   ==  " + errorInfo.getMsg() + "  ," +
        "errorInfo.getExtra() = " + errorInfo.getExtra() + "   , tel  = " + UserStore.getInstance().getPhoneNumber());
    mViewModel.getAliPlayErrorInfo("播放视频 code  =  " + errorInfo.getCode().getValue(),
                                   "   , msg   ==  " + errorInfo.getMsg() + "  ," +
                                       "errorInfo.getExtra() = " + errorInfo.getExtra() + "   , tel  = " +
                                       UserStore.getInstance().getPhoneNumber());
    // Play type 1 retries with a new play auth for the same vid. Anything else switches to the
    // direct video path and hides the quality label.
    if (chapterPlayBean.getData().getChapterInfo().getAndroidPlayType() == 1) {
      requestVideoPlayAuth(currentVid);
    } else {
      playerView.getLargeQualityTv().setVisibility(View.INVISIBLE);
      playUrlWithTitle(chapterPlayBean.getData().getChapterInfo().getVideoPath(),
                       chapterPlayBean.getData().getChapterInfo().getChapterName());
    }
  }

  /**
   * First records this chapter's progress in the list. The checks then run in order: any stop
   * condition pauses and returns before the index moves. Otherwise the mode picks the next index
   * and the chapter is requested.
   */
  private void playNextOrFinish() {
    if (chapterPageList != null && chapterPageList.size() > 0 && chapterPageList.size() > playlistIndex) {
      for (int i = 0; i < chapterPageList.size(); i++) {
        if (classId == chapterPageList.get(i).getId()) {
          chapterPageList.get(i).setCurrentPlan(playProgressPercent);
        }
      }
    }

    if (timerEnabled) {
      if (playerView != null) {
        playerView.pause();
      }
      return;
    }

    // completedChapterCount lives in the application object. With stop-after-two, the first
    // completion makes it 1 and playback continues; the second makes it 2, resets it and pauses.
    if (ECApplication.getInstance().isStopAfterTwoChapters()) {
      ECApplication.getInstance().completedChapterCount++;
      LogUtils2.log("ECApplication.i().currentInt222 activity mp4 ====  " + ECApplication.getInstance().completedChapterCount);
      if (ECApplication.getInstance().completedChapterCount == 2) {
        ECApplication.getInstance().completedChapterCount = 0;
        if (playerView != null) {
          playerView.pause();
        }
        return;
      }
    }

    if (ECApplication.getInstance().isStopAfterThreeChapters()) {
      ECApplication.getInstance().completedChapterCount++;
      LogUtils2.log("ECApplication.i().currentInt333 activity mp4 ====  " + ECApplication.getInstance().completedChapterCount);
      if (ECApplication.getInstance().completedChapterCount == 3) {
        ECApplication.getInstance().completedChapterCount = 0;
        if (playerView != null) {
          playerView.pause();
        }
        return;
      }
    }
    //单曲
    if (currentMode == singleLoopMode) {
      if (chapterPageList.size() > 0) {
        if (playlistIndex == chapterPageList.size() - 1) {
          saveStudyTime(0, watchedSeconds);
          if (playerView != null) {
            playerView.seekTo(0);
            playerView.pause();
          }
          return;
        } else {
          statusLayoutManager.showLoading();
          playlistIndex += 1;
        }
      }
    } else if (currentMode == listLoopMode && chapterPageList.size() > 0) {
      //列表
      statusLayoutManager.showLoading();
      if (playlistIndex == chapterPageList.size() - 1) {
        playlistIndex = 0;
      } else {
        playlistIndex += 1;
      }
    }

    saveStudyTime(0, watchedSeconds);

    if (chapterPageList.size() > 0 && chapterPageList.size() > playlistIndex) {
      mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                "" + chapterPageList.get(playlistIndex).getId());
    }

    // Online, the reply drives the switch and the screen returns to small portrait. Offline, the
    // stored file for classId is played.
    if (NetworkUtils.isConnected()) {
      if (playerView != null) {
        playerView.setScreenMode(AliyunScreenMode.Small, false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      }
    } else {
      playLocalChapter();
    }
  }

  private void openCourseWork() {
    // The homework data is a JSON list, and the type of its first question picks the screen:
    // "shortAnswer" opens the written-answer screen and any other type the selection screen. Parse
    // errors and an empty list are caught, and then nothing opens.
    if (taskBean != null && taskBean.getErrCode() == 0 && taskBean.getCourseWork() != null) {
      String quesData = taskBean.getCourseWork().getData();
      if (quesData != null) {
        try {
          Gson gson = new Gson();
          List<QuestionTaskBean> questionTaskBeans =
              gson.fromJson(quesData, new TypeToken<List<QuestionTaskBean>>() {
              }.getType());

          String questionType = questionTaskBeans.get(0).getType();
          if (questionType.equals("shortAnswer")) {
            Navigator.openTaskLineComposition(this,
                        chapterPlayBean.getData().getAccess(),
                        taskBean.getCourseWork().getCourseId().intValue(),
                        taskBean.getCourseWork().getChapterId().intValue(),
                        taskBean.getCourseWork().getStatus().intValue());
          } else {
            Navigator.openTaskLineSelect(this,
                        chapterPlayBean.getData().getAccess(),
                        taskBean.getCourseWork().getCourseId().intValue(),
                        taskBean.getCourseWork().getChapterId().intValue(),
                        taskBean.getCourseWork().getStatus().intValue());
          }
        } catch (Exception e) {
        }
      }
    } else {
      showNoCourseWorkDialog();
    }
  }

  private void showNoCourseWorkDialog() {
    new AlertDialog.Builder(this)
        .setMessage("该章节尚未布置作业")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        }).create().show();
  }

  private void setScreenBrightness(int brightness) {
    Window window = getWindow();
    WindowManager.LayoutParams attributes = window.getAttributes();
    // Brightness from 0 to 255 is scaled to 0.0 to 1.0, for example 128 gives about 0.502.
    attributes.screenBrightness = brightness / 255.0f;
    window.setAttributes(attributes);
  }

  private void checkLocationPermissionForCast() {
    // Device discovery needs fine location. Without it a dialog explains why and requests it with
    // code 201, which onRequestPermissionsResult handles.
    if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
        != PackageManager.PERMISSION_GRANTED) {
      new CommonDialog.ConfirmDialogBuilder(this)
          .setMessage("需要申请您的位置信息权限\n来实现投屏的功能")
          .setTitle(getResources().getString(R.string.dialog_title))
          .setPositiveButton(getResources().getString(R.string.dialog_ok),
             new BaseDialog.Builder.OnPositiveClickListener() {
               @Override
               public void onClick() {
                 if (Build.VERSION.SDK_INT >= 23) {
                   requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                      201);
                 }
               }
             }).setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                  (BaseDialog.Builder.OnNegativeClickListener) null)
          .setCancelable(true).create().show();
    } else {
      startDeviceSearch(false);
      playerView.setScreenMode(AliyunScreenMode.Small, false);
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == 201) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        startDeviceSearch(false);
        playerView.setScreenMode(AliyunScreenMode.Small, false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      } else {
        Toast.makeText(ClassDetailVideoActivity.this, "未开启定位权限,请到设置去开启权限",
                       Toast.LENGTH_SHORT).show();
      }
    }
  }

  private void startDeviceSearch(boolean rebind) {
    // rebind is true only for the picker's refresh, which always restarts browsing. Otherwise a
    // non-empty device list is reused and no new search starts.
    dlnaBrowsing = rebind;
    initDevicePicker();
    if (!rebind) {
      if (deviceList != null && deviceList.size() > 0) {
        if (devicePickerPopup != null && devicePickerPopup.isShowing()) {
          devicePickerPopup.updateDevices(deviceList);
        }
        return;
      }
    }

    try {
      com.pelnemex.dlnasender.api.CastManager.getInstance().startBrowser();
      LogUtils2.log("DLNASender.getInstance().startBrowser():");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initDevicePicker() {
    // The picker is created once and shown on every call. A new device listener is created and the
    // cast service initialised each time.
    if (devicePickerPopup == null) {
      devicePickerPopup = new DevicePickerPopup(this, deviceList, -1, new DevicePickerPopup.DevicePickListener() {
        @Override
        public void onSelected(Object device) {
          // Selecting only names the device and asks the manager to connect. Casting starts later,
          // in dlnaConnectListener, when the connection reports state 100000.
          selectedDevice = (DeviceInfo) device;

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              castDeviceText.setText("正在\"" + selectedDevice.getName() + "\"投屏中");
            }
          });
          com.pelnemex.dlnasender.api.CastManager.getInstance().selectDevice(selectedDevice);
        }

        @Override
        public void onRefresh() {
          startDeviceSearch(true);
        }
      });
    }

    devicePickerPopup.show(R.layout.activity_class_details_video);
    dlnaDeviceListener = new com.pelnemex.dlnasender.api.listener.DeviceListener() {
      @Override
      public void onDeviceListUpdated(final List<DeviceInfo> deviceInfos) {
        LogUtils2.log("onDeviceChanged:" + deviceInfos.size());
        // Empty updates are ignored, so the list keeps the devices found before.
        if (deviceInfos != null && deviceInfos.size() > 0) {
          deviceList = deviceInfos;

          runOnUiThread(new Runnable() {
            @Override
            public void run() {
              if (devicePickerPopup != null && devicePickerPopup.isShowing()) {
                LogUtils2.log("onDeviceChanged:==========");
                devicePickerPopup.updateDevices(deviceList);
              }
            }
          });
        }
      }
    };
    com.pelnemex.dlnasender.api.CastManager.getInstance().initService(dlnaConnectListener, dlnaDeviceListener);
  }

  private void startDlnaCast(String dlnaUrl) {
    com.pelnemex.dlnasender.api.bean.MediaInfo2 mediaInfo = new com.pelnemex.dlnasender.api.bean.MediaInfo2();
    if (!TextUtils.isEmpty(dlnaUrl)) {
      // The media id is the URL in Base64, NO_WRAP so no line breaks are added. A null or empty
      // URL leaves id, title and URL unset.
      mediaInfo.setMediaId(Base64.encodeToString(dlnaUrl.getBytes(), Base64.NO_WRAP));
      mediaInfo.setTitle(currentChapterName);
      mediaInfo.setUrl(dlnaUrl);
    }

    mediaInfo.setMediaType(2);
    mediaInfo.setIv("test iv");
    mediaInfo.setKey("test key");

    com.pelnemex.dlnasender.api.CastManager.getInstance().setMediaInfo(mediaInfo);
    com.pelnemex.dlnasender.api.CastManager.getInstance().addCallback(dlnaActionListener);
    com.pelnemex.dlnasender.api.CastManager.getInstance().startDlnaCast();
  }

  private void bindCastControls() {
    castPlayIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The toggle follows isDlnaPaused only, not the state reported by the device.
        if (isDlnaPaused) {
          castPlayIcon.setImageDrawable(getResources().getDrawable(R.mipmap.video_pause_normal));
          com.pelnemex.dlnasender.api.CastManager.getInstance().play();
          isDlnaPaused = false;
        } else {
          castPlayIcon.setImageDrawable(getResources().getDrawable(R.mipmap.video_play_normal));
          com.pelnemex.dlnasender.api.CastManager.getInstance().pause();
          isDlnaPaused = true;
        }
      }
    });

    castSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (totalDuration > 0L && fromUser) {
          seekProgress = progress;
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        isProgressUpdating = false;
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Example: progress 40 of a 300 s track seeks to 120 s. seekProgress changes only on user
        // moves with a known duration, so a drag that never moves uses the last value.
        int newPosition = (int) (seekProgress * totalDuration / 100.0);
        LogUtils2.log("onProgressChanged = " + newPosition);
        castSeekBar.setProgress(seekBar.getProgress());

        com.pelnemex.dlnasender.api.CastManager.getInstance().seekTo(newPosition);
        // Waits one second on a worker thread before position updates resume, so an update sent
        // before the seek does not pull the thumb back.
        ThreadUtils.executor.execute(new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(1000L);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

            isProgressUpdating = true;
            LogUtils2.log("MyExecutor =========  ");
          }
        });
      }
    });

    castStopText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Ends the cast and shows the local player again, but does not resume local playback.
        castLayout.setVisibility(View.GONE);
        if (playerView != null) {
          playerView.setVisibility(View.VISIBLE);
        }
        isCastPlaying = false;
        com.pelnemex.dlnasender.api.CastManager.getInstance().stopDlna();
      }
    });

    castChangeText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startDeviceSearch(false);
        isCastPlaying = false;
      }
    });

    castBackIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.pelnemex.dlnasender.api.CastManager.getInstance().seekRelative(false, 15);
      }
    });

    castForwardIcon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        com.pelnemex.dlnasender.api.CastManager.getInstance().seekRelative(true, 15);
      }
    });
  }

  @Override
  protected void onStart() {
    super.onStart();
    // A partial wake lock and a full Wi-Fi lock keep playback and streaming going with the screen
    // off. Both are created once and held until onDestroy.
    acquireWakeLock();
    if (wifiLock == null) {
      wifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
          .createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
    }
    if (!wifiLock.isHeld()) {
      wifiLock.acquire();
    }
  }

  private void acquireWakeLock() {
    // Acquired only when no lock exists, so repeated onStart calls do not stack acquisitions;
    // releaseWakeLock sets it back to null.
    if (wakeLock == null) {
      PowerManager.WakeLock lock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
          .newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                           | PowerManager.ON_AFTER_RELEASE, "ClassDetailVideoActivity");
      wakeLock = lock;
      if (lock != null) {
        lock.acquire();
      }
    }
  }

  private void releaseWakeLock() {
    if (wakeLock != null) {
      wakeLock.release();
      wakeLock = null;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtils2.log("onResume===" + watchedSeconds);

    if (playerView != null) {
      playerView.resume();
    }
  }

  @Override
  protected void onStop() {
    super.onStop();
    LogUtils2.log("tag", "ClassDetailVideoActivity = onStop");
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (playerView != null) {
      playerView.pause();
      // Leaving the screen reports the counted seconds, so time is saved even if the activity is
      // never destroyed.
      saveStudyTime(0, watchedSeconds);
    }

    LogUtils2.log("tag", "ClassDetailVideoActivity = onPause");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LogUtils2.log("tag", "ClassDetailVideoActivity = onDestroy");
    EventBus.getDefault().unregister(this);
    isAlive = false;
    stopProgressTimer();
    // Removing pending posts stops the report runnable from running after the player is released.
    progressHandler.removeCallbacks(progressRunnable);
    if (homeKeyReceiver != null) {
      unregisterReceiver(homeKeyReceiver);
    }

    // The player is released and nulled. Callbacks that arrive later see null through their
    // playerView checks.
    if (playerView != null) {
      playerView.release();
      playerView = null;
    }

    releaseWakeLock();
    if (wifiLock != null && wifiLock.isHeld()) {
      wifiLock.release();
    }
    com.pelnemex.dlnasender.api.CastManager.getInstance().removeCallback(dlnaActionListener);
    com.pelnemex.dlnasender.api.CastManager.getInstance().unregisterListener(dlnaDeviceListener);
  }

  @Override
  public void onCustomerChildClick(View v) {
  }

  /**
   * Static with only a weak reference, so the player view holding this listener does not keep the
   * activity alive.
   */
  private static class BrightnessListener implements AliyunVodPlayerView.BrightnessChangeListener {
    private WeakReference<ClassDetailVideoActivity> activityRef;

    public BrightnessListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
      ClassDetailVideoActivity activity = activityRef.get();
      if (activity != null) {
        activity.setScreenBrightness(brightness);
      }
    }
  }

  private class PlayerStateListener implements IPlayer.OnStateChangedListener {
    private WeakReference<ClassDetailVideoActivity> activityRef;

    public PlayerStateListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onStateChanged(int newState) {
      if (activityRef.get() != null) {
        LogUtils2.log("classDetailVideoActivity onStateChanged ===  " + newState);
        // State 3 with a saved time shows the resume prompt, in addition to the first-frame call.
        if (newState == 3 && chapterPlayBean != null
            && chapterPlayBean.getData().getVideoTime() > 0) {
          showHistoryPosition(chapterPlayBean.getData().getVideoTime());
        }
      }
    }
  }

  private class QualityLabelListener implements QualityChangeCallback {
    private WeakReference<ClassDetailVideoActivity> activityRef;

    public QualityLabelListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onQualityLabelSelected(String quality) {
      // Updates labels only after a play URL reply with at least one entry. FD, LD and SD map to
      // indexes 0, 1 and 2, and other names change nothing.
      if (activityRef.get() != null && playUrlBean != null
          && playUrlBean.getPlayUrlData().size() > 0) {
        for (int i = 0; i < playUrlBean.getPlayUrlData().size(); i++) {
          if (quality.equals("FD")) {
            playerView.getSmallQualityTv().setText("流畅");
            qualityIndex = 0;
          } else if (quality.equals("LD")) {
            playerView.getSmallQualityTv().setText("标清");
            qualityIndex = 1;
          } else if (quality.equals("SD")) {
            playerView.getSmallQualityTv().setText("高清");
            qualityIndex = 2;
          }
        }
      }
    }

    @Override
    public void onQualityLabelError(int code, String message) {
      ClassDetailVideoActivity activity = activityRef.get();
    }
  }

  /**
   * Holds only the weak reference and overrides no method.
   */
  private static class OrientationListener
      implements AliyunVodPlayerView.OrientationChangeListener {
    private final WeakReference<ClassDetailVideoActivity> activityRef;

    public OrientationListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }
  }

  private static class PlayerErrorListener implements IPlayer.OnErrorListener {
    private WeakReference<ClassDetailVideoActivity> activityRef;

    public PlayerErrorListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
      ClassDetailVideoActivity activity = activityRef.get();
      if (activity != null) {
        activity.handlePlayError(errorInfo);
      }
    }
  }

  private static class PlayerCompletionListener implements IPlayer.OnCompletionListener {
    private WeakReference<ClassDetailVideoActivity> activityRef;

    public PlayerCompletionListener(ClassDetailVideoActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onCompletion() {
      ClassDetailVideoActivity activity = activityRef.get();
      if (activity != null) {
        activity.onPlaybackCompleted();
      }
    }
  }

  /**
   * Count and titles come from fragmentTitles and pages from fragments. setTitle ignores positions
   * out of range and restyles the tabs before notifying the pager.
   */
  class ChapterPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {
    public ChapterPagerAdapter(FragmentManager fragmentManager) {
      super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override
    public int getCount() {
      return fragmentTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return fragmentTitles.get(position);
    }

    public void setTitle(int position, String title) {
      if (position >= 0 && position < fragmentTitles.size()) {
        fragmentTitles.set(position, title);
        TabLayoutUtils.applyStyle(tabLayout);
        notifyDataSetChanged();
      }
    }
  }
}
