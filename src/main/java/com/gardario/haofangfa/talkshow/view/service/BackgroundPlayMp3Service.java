/*
 * Keeps chapter audio playing as a foreground service around the AliPlayer from ECApplication. It
 * is driven by in-app broadcasts, EventBus events, audio-focus and Bluetooth callbacks and its
 * notification's buttons. A play request sets a URL source and prepares it; onPlayerPrepared
 * starts playback, a per-second listening counter and a repeating upload of that counter. Player
 * callbacks are re-broadcast to the screens, and on completion the service may play the chapter's
 * slice or advance through playList via loadNextChapterPage, selectNextChapter and
 * loadChapterPlay. These paths share playIndex, playDirection, playState, currentPosition and
 * studyTimeSeconds.
 */
package com.gardario.haofangfa.talkshow.view.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.EventBusPlayLogBean;
import com.gardario.haofangfa.talkshow.bean.EventBusStudayTimeBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.event.ResultEvent;
import com.gardario.haofangfa.talkshow.eventbusbean.CancelEvent;
import com.gardario.haofangfa.talkshow.eventbusbean.ResumeEvent;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.AppUtils;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity;
import com.gardario.haofangfa.talkshow.view.activity.LockActivity;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Receives info, loading and state callbacks directly from the player; prepared, completion, error
 * and seek callbacks arrive through the nested listener classes registered in initPlayer. No
 * binder is offered, so other components reach it only through broadcasts and EventBus events.
 */
public class BackgroundPlayMp3Service extends Service implements IPlayer.OnInfoListener, IPlayer.OnLoadingStatusListener, IPlayer.OnStateChangedListener {

    /**
     * Obtained from ECApplication rather than created here, so the same player instance is also
     * reachable through ECApplication.getAliPlayer(), which the notification play/pause case
     * checks.
     */
    private AliPlayer player;
    /**
     * Filled in onPlayerPrepared; when the player reports no media info, preparation ends there
     * and neither start nor the timers run.
     */
    private MediaInfo mediaInfo;
    /**
     * Last playback position in milliseconds as reported by InfoCode.CurrentPosition. The
     * 15-second skips move it by 15000 before seeking, and reportPlayTime rounds it up to whole
     * seconds.
     */
    private long currentPosition;
    /**
     * Mirror of the newest onStateChanged value, 0 before the first callback. The notification
     * icon and the play/pause button compare it with 3, the study counter counts while it is 3 or
     * 2, and onInfo stops position broadcasts while it is 6 or 4.
     */
    private int playState = 0;
    /**
     * Handles the control actions registered in onCreate; an action in that filter without a
     * matching case falls to the default branch and has no effect.
     */
    private ServiceBroadcastReceiver actionReceiver;
    /**
     * One Intent created lazily and reused for every outgoing broadcast; each sender replaces the
     * action and puts its own extras, so extras put by earlier broadcasts under other keys stay
     * attached to later ones.
     */
    private Intent broadcastIntent;
    /**
     * Seconds of listening counted since the last upload. reportPlayTime and the studayTime event
     * set it back to 0, and a failed upload adds the sent amount back.
     */
    public int studyTimeSeconds = 0;
    /**
     * Incremented in step with studyTimeSeconds on every counted tick.
     */
    private int pendingStudySeconds = 0;
    /**
     * Created while the service is constructed on the main thread, so posted runnables run there;
     * it schedules updateTimerRunnable and brings the delayed notification-title refresh back from
     * a worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    // 定时上传学习时长
    Runnable updateTimerRunnable = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself before reporting, so uploads repeat every reportIntervalSeconds
            // for as long as the runnable stays posted; an interval of 60 gives a 60000 ms delay.
            // onPlayerPrepared restarts the chain and onDestroy removes it.
            handler.postDelayed(this, reportIntervalSeconds * 1000);
            // Type 1 includes the current position; with nothing counted reportPlayTime returns at
            // once, so an idle interval sends nothing.
            reportPlayTime(1, studyTimeSeconds);
        }
    };

    /**
     * Set in onDestroy; a state change arriving afterwards makes updateNotificationState cancel
     * all of the app's notifications instead of re-posting one.
     */
    private boolean destroyed = false;
    /**
     * Created in onCreate but registered only while building a foreground notification;
     * notificationReceiverRegistered records that, so onDestroy unregisters it only after it was
     * registered.
     */
    private ServiceFromNotificationBroadcastReceiver notificationReceiver;
    private NotificationManager notificationManager;
    /**
     * The notification built in either foreground method; changes made to its RemoteViews become
     * visible when it is re-posted with notify under id 1001.
     */
    Notification notification;
    /**
     * Small and large layouts whose title, icon and button images several methods change in place
     * before re-posting; they are created in onCreate, before onStartCommand hands them to the
     * builder.
     */
    private RemoteViews smallNotificationViews;
    private RemoteViews bigNotificationViews;
    /**
     * Chapters the service can step through on its own. The talkshow_background_play_list
     * broadcast replaces its contents, loadChapterPageList appends fetched pages to it, and
     * playIndex points into it.
     */
    private List<PlayChapterPageListBean.DataBean> playList = new ArrayList<>();
    /**
     * Index into playList of the chapter treated as current. updateNotificationTitle and
     * selectNextChapter recompute it from ECApplication's playing chapter id, and the
     * notification's previous/next buttons move it directly.
     */
    private int playIndex;
    /**
     * Set by the notification's previous/next buttons. selectNextChapter steps forward on 1 and
     * backward otherwise, and loadNextChapterPage fetches a page around the first chapter when it
     * is 2 at index 0.
     */
    private int playDirection = 1; //1 下一个   2 上一个
    /**
     * Subscription of the one-second interval started in startStudyTimer; stopStudyTimer disposes
     * and clears it.
     */
    public io.reactivex.disposables.Disposable progressDisposable;
    private Boolean autoPlayEnabled = true;
    /**
     * False for about two seconds after a chapter-info request fails; playNextChapter and the
     * notification's previous/next buttons do not start another switch while it is false.
     */
    private boolean switchAllowed = true;
    /**
     * Set by the notification's close button. While it is set updateNotificationTitle stops before
     * touching the views, and updateNotificationState skips its next redraw and then clears it.
     */
    private boolean notificationCancelled;
    /**
     * Extra audio of the current chapter, taken from the chapter-info response or the
     * talkshow_background_play_slice broadcast; PlayCompletionListener plays it once when
     * ECApplication's retryCount is 0.
     */
    private ChapterPlayBean.DataBean.CourseAudioSliceBean currentAudioSlice;
    /**
     * Sleep countdown started by talkshow_background_start_time; a new request stops the previous
     * countdown before replacing it.
     */
    private CountDownTimer2 sleepTimer;
    private BroadcastReceiver bluetoothReceiver;
    private ScreenBroadcastReceiver screenReceiver;
    /**
     * True once the notification receiver has been registered in either foreground method.
     */
    private boolean notificationReceiverRegistered;

    /**
     * Enters the foreground for each start that carries an intent. Because START_STICKY is
     * returned, a restart by the system after the process was killed can deliver a null intent,
     * and then no notification is posted from here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent != null) {
                // Android 8.0 and later need a notification channel, so the channel-based builder
                // is used there; older versions use the builder without a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundWithChannel();
                } else {
                    startForegroundLegacy();
                }

            }
        }
        return START_STICKY;
    }

    /**
     * Sets everything up before any command arrives: EventBus subscription, the control receiver,
     * the player and its listeners, the notification views, wake and Wi-Fi locks, Bluetooth and
     * screen-off receivers, and the audio-focus reactions. The receivers, locks and EventBus
     * subscription taken here are released in onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        currentAudioSlice = null;
        // Required for setPlayStatus and studayTime to receive events; onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        actionReceiver = new ServiceBroadcastReceiver();
        // Actions sent by the app's screens to control playback, the play list, uploads and the
        // sleep timer; each one also needs a case in ServiceBroadcastReceiver to have any effect.
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("talkshow_to_service_play_mode_single");
        actionFilter.addAction("talkshow_to_service_play_mode_order");
        actionFilter.addAction("talkshow_to_service_play_mode_loop");
        actionFilter.addAction("talkshow_to_service_play_operate_last");
        actionFilter.addAction("talkshow_to_service_play_operate_next");
        actionFilter.addAction("talkshow_to_service_play_operate_start_ali");
        actionFilter.addAction("talkshow_to_service_play_operate_start_url");
        actionFilter.addAction("talkshow_to_service_play_operate_start_slice_ali");
        actionFilter.addAction("talkshow_to_service_play_operate_start_slice_url");
        actionFilter.addAction("talkshow_to_service_play_operate_pause");
        actionFilter.addAction("talkshow_to_service_play_operate_seek_poi");
        actionFilter.addAction("talkshow_to_service_play_operate_con_start");
        actionFilter.addAction("talkshow_to_service_play_operate_poi");
        actionFilter.addAction("talkshow_to_service_play_operate_last_15s");
        actionFilter.addAction("talkshow_to_service_play_operate_next_15s");
        actionFilter.addAction("talkshow_to_service_play_operate_jump");
        actionFilter.addAction("talkshow_to_service_play_local");
        actionFilter.addAction("talkshow_to_service_play_courseid");
        actionFilter.addAction("talkshow_to_service_play_speed");
        actionFilter.addAction("talkshow_up_load_studay_time");
        actionFilter.addAction("talkshow_background_start_time");
        actionFilter.addAction("talkshow_background_play_list");
        actionFilter.addAction("talkshow_background_play_slice");
        actionFilter.addAction("background_stop_talkshow_other");
        // On Android 13 and later the receiver is registered as not exported, so broadcasts from
        // other apps do not reach it.
        registerAppReceiver(actionReceiver, actionFilter);

        // The player and its listeners are set up before the views and locks, so callbacks from
        // the first prepare already reach this service.
        initPlayer();
        // Built here because onStartCommand passes these views to the notification builder and
        // other methods update them in place.
        smallNotificationViews = new RemoteViews(this.getPackageName(),
                R.layout.layout_notification);
        bigNotificationViews = new RemoteViews(this.getPackageName(),
                R.layout.layout_big_notification);
        notificationReceiver = new ServiceFromNotificationBroadcastReceiver();
        SharedPreferences preferences = this.getSharedPreferences(this.getPackageName(), MODE_PRIVATE);
        boolean enable = preferences.getBoolean("isServiceEnable", true);
        // A partial wake lock keeps the CPU running so playback continues with the screen off; it
        // is held until onDestroy.
        acquireWakeLock();

        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Keeps Wi-Fi active while streaming; onDestroy releases it only if it is still held.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock");
        wifiLock.acquire();

        registerBluetoothReceiver();
        // The receiver gets its back-reference before registration because its onReceive calls
        // handleScreenOff through that field.
        screenReceiver = new ScreenBroadcastReceiver();
        screenReceiver.service = this;
        registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        // Regaining focus restarts the player and a transient loss pauses it; a permanent loss is
        // only logged and ducking changes nothing.
        AppUtils.setOnAudioFocusListener(new AppUtils.AudioFocusListener() {
            @Override
            public void onFocusGain() {
                LogUtils2.log("重新获得焦点");
                if (player != null) {
                    player.start();
                    //恢复播放
                }
            }

            @Override
            public void onFocusLoss() {
                LogUtils2.log("永久失去焦点");
            }

            @Override
            public void onFocusLossTransient() {
                LogUtils2.log("暂时失去焦点");
                if (player != null) {
                    player.pause();
                }
                //暂停播放
            }

            @Override
            public void onFocusLossDuck() {
            }
        });
    }

    /**
     * Takes the shared player, gives it a disk cache under the app's cache directory (enabled, 100
     * seconds maximum duration, 500 MB) and installs the seven listeners. The listeners are set
     * before any data source, so the first prepare already reports to this service.
     */
    private void initPlayer() {
        player = ECApplication.getInstance().getAliPlayer();
        CacheConfig cacheConfig = new CacheConfig();
        player.getConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 100;
        cacheConfig.mDir = getCacheDir().getAbsolutePath();
        cacheConfig.mMaxSizeMB = 500;
        player.setCacheConfig(cacheConfig);
        player.setOnPreparedListener(new PlayPreparedListener(BackgroundPlayMp3Service.this));
        player.setOnInfoListener(this);
        player.setOnStateChangedListener(this);
        player.setOnLoadingStatusListener(this);
        player.setOnCompletionListener(new PlayCompletionListener(BackgroundPlayMp3Service.this));
        player.setOnErrorListener(new PlayErrorListener(BackgroundPlayMp3Service.this));
        player.setOnSeekCompleteListener(new PlaySeekCompleteListener(BackgroundPlayMp3Service.this));
        LogUtils2.log("volume   service ======   " + player.getVolume());
        // The upload interval is read once here, so a changed setting takes effect only when the
        // service is created again.
        int time = SettingsUtils.getProgressInterval(this);
        reportIntervalSeconds = time;
    }

    /**
     * Seconds between uploads; updateTimerRunnable multiplies it by 1000 for the Handler delay.
     */
    private int reportIntervalSeconds;

    /**
     * Used for the app's own actions; the Bluetooth and screen-off receivers, which listen for
     * system broadcasts, are registered directly instead.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * Pauses and gives up audio focus when a Bluetooth link carrying a device extra disconnects;
     * connection events are received too but change nothing.
     */
    private void registerBluetoothReceiver() {
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (null != device && player != null) {
                        player.pause();
                        AppUtils.abandonAudioFocus();
                    }
                }
                if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        registerReceiver(bluetoothReceiver, filter);
    }

    //根据播放器的播放情况、恢复到通知栏
    private void updateNotificationTitle() {
        // First syncs playIndex to ECApplication's playing chapter id; if no chapter in playList
        // matches, playIndex keeps its old value. The index is updated even when the views are
        // missing or the notification was closed, but the title is written only otherwise,
        // followed by updateNotificationState to re-post.
        if (playList != null && playList.size() > 0) {
            for (int i = 0; i < playList.size(); i++) {
                if (playList.get(i).getId() == ECApplication.getInstance().getPlayingChapterId()) {
                    playIndex = i;
                    break;
                }
            }
            LogUtils2.logTag("BackgroundPlayMp3Service", "upDateNotifita mPlayPoi = " + playIndex);

            if (smallNotificationViews == null || bigNotificationViews == null || notificationCancelled == true) {
                return;
            }
            // Guards against a stale index, for example 5 after playList was replaced by a list of
            // 3.
            if (playList.size() > playIndex) {
                String chapterName = playList.get(playIndex).getChapterName();
                smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                LogUtils2.logTag("BackgroundPlayMp3Service", "upDateNotifita chaptername = " + chapterName);
                updateNotificationState();
            }
        }
    }

    /**
     * Chooses play_black for state 3 and stop_black for any other state, then re-posts under id
     * 1001 once a notification exists. notificationCancelled is cleared afterwards in every case,
     * so a close suppresses one redraw: if the pause after closing changes state, that call skips
     * and clears the flag, and the next state change shows the notification again.
     */
    private void updateNotificationState() {
        LogUtils2.log("service upDatePlayorPause = " + playState);
        if (!notificationCancelled) {
            if (playState == 3) {
                smallNotificationViews.setImageViewResource(R.id.tv_stop, R.mipmap.play_black);
                bigNotificationViews.setImageViewResource(R.id.tv_big_stop, R.mipmap.play_black);
            } else {
                smallNotificationViews.setImageViewResource(R.id.tv_stop, R.mipmap.stop_black);
                bigNotificationViews.setImageViewResource(R.id.tv_big_stop, R.mipmap.stop_black);
            }
            if (notificationManager != null) {
                if (notification != null) {
                    notificationManager.notify(1001, notification);
                }
            }
        }

        notificationCancelled = false;
        // After onDestroy a late state callback lands here and removes the app's notifications
        // instead of leaving the re-posted one behind.
        if (destroyed) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
    }


    /**
     * Plays a complete URL such as the one returned by the play-URL request. Autoplay is switched
     * on before prepare, and focus is requested right away.
     */
    private void playAliUrl(String url) {
        LogUtils2.log("startPlayAli = " + url);
        if (player != null) {
            UrlSource source = new UrlSource();
            source.setUri(url);
            player.setAutoPlay(true);
            player.setDataSource(source);
            player.prepare();
            AppUtils.requestAudioFocus(this);
        }
    }

    /**
     * Same as playAliUrl, but the argument is a path appended to SettingsUtils' OSS base by plain
     * string concatenation, so the separating slash must come from exactly one of the two.
     */
    private void playOssUrl(String url) {
        LogUtils2.log("startPlayOSS = " + url);
        if (player != null) {
            UrlSource source = new UrlSource();
            source.setUri(SettingsUtils.getOssBaseUrl(ECApplication.getInstance()) + url);
            player.setAutoPlay(true);
            player.setDataSource(source);
            player.prepare();
            AppUtils.requestAudioFocus(this);
        }
    }

    /**
     * Marks the chapter as playing first, then scans every download group on an IO thread for
     * entries whose classId equals the id and plays the first match's local path on the main
     * thread. An id of 0 does nothing. At least one match must exist, because element 0 of the
     * result is read.
     */
    private void playDownloadedChapter(final int chapterId) {
        if (chapterId != 0) {
            ECApplication.getInstance().setPlayingChapterId(chapterId);
            io.reactivex.Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
                @Override
                public void subscribe(ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
                    List<DownloadBean> downloadBeans = new ArrayList<>();
                    for (List<DownloadBean> course : UserStore.getInstance().getDownloadGroups()) {
                        for (DownloadBean bean : course) {
                            // Compared as strings: chapter 42 matches a classId of "42".
                            if ((chapterId + "").equals(bean.getClassId())) {
                                downloadBeans.add(bean);
                            }
                        }
                    }
                    emitter.onNext(downloadBeans);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<List<DownloadBean>>() {
                @Override
                public void accept(List<DownloadBean> downloadBeans) throws Exception {
                    DownloadBean download = downloadBeans.get(0);
                    String downloadPath = download.getDownloadPath();
                    playUrl(downloadPath);
                }
            });
        }
    }

    /**
     * Sets the source and prepares without touching autoplay or audio focus; playback still begins
     * because onPlayerPrepared calls start itself.
     */
    private void playUrl(String url) {
        if (player != null) {
            UrlSource source = new UrlSource();
            source.setUri(url);
            player.setDataSource(source);
            player.prepare();
        }
    }

    /**
     * Tells the screens that buffering started; onLoadingEnd sends the matching end action, and
     * loading progress is not forwarded.
     */
    @Override
    public void onLoadingBegin() {
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.setAction("talkshow_to_activity_play_loading_begin");
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onLoadingProgress(int percent, float kbps) {

    }

    @Override
    public void onLoadingEnd() {
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.setAction("talkshow_to_activity_play_operate_end");
        sendBroadcast(broadcastIntent);

    }

    /**
     * Play-mode codes kept in playMode and ECApplication. selectNextChapter handles only order and
     * loop; under single or shuffle playIndex stays on the current chapter, which is then
     * requested again.
     */
    private int modeOrder = 1;
    private int modeLoop = 2;
    private int modeSingle = 3;
    private int modeShuffle = 4;

    /**
     * Initialised when the service instance is constructed, so ECApplication must already be
     * available then; setPlayStatus keeps it in step afterwards.
     */
    private int playMode = ECApplication.getInstance().getPlayMode();

    /**
     * Handles only events with code 1, whose data must be an Integer: 1, 2 and 3 map to order,
     * loop and single, and any other value to shuffle. The choice is written back to ECApplication
     * so it outlives the service.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setPlayStatus(ResultEvent event) {
        LogUtils2.log("service event3.type = " + event.getCode());
        if (event.getCode() == 1) {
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
        }
    }

    ///-----------播放方式逻辑
    private void playNextChapter() {
        // Uploads the counted seconds before switching, because reportPlayTime credits them to
        // ECApplication's playing chapter id, which loadChapterPlay changes once the next
        // chapter's info arrives. While switchAllowed is false the upload still happens but no
        // next chapter starts.
        if (playList != null && playList.size() > 0) {
            reportPlayTime(1, studyTimeSeconds);
            if (switchAllowed) {
                loadNextChapterPage();
            }
        }
    }

    /**
     * Disposes any earlier interval first so only one counter ticks. Each second on the main
     * thread it counts only in the listed states and broadcasts the count, so the number shown by
     * the screens drops back after every reportPlayTime.
     */
    public void startStudyTimer() {
        stopStudyTimer();
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // Kept so stopStudyTimer can end this subscription.
                        progressDisposable = d;
                    }

                    @Override
                    public void onNext(Object aLong) {
                        onTick((Long) aLong);
                    }

                    private void onTick(Long aLong) {
                        // States 3 and 2 count as listening; any other state leaves both counters
                        // unchanged.
                        if (playState == 3 || playState == 2) {
                            studyTimeSeconds++;
                            pendingStudySeconds++;
                            //叠加数据再更新UI
                            if (broadcastIntent == null) {
                                broadcastIntent = new Intent();
                            }
                            broadcastIntent.setAction("talkshow_to_activity_study_time");
                            // totalSeconds is the count since the last upload, not a lifetime
                            // total.
                            broadcastIntent.putExtra("totalSeconds", studyTimeSeconds);
                            sendBroadcast(broadcastIntent);
                            LogUtils2.logTag("BackgroundPlayMP3Activity", "totalSecondsr===" + studyTimeSeconds);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    /**
     * Can be called repeatedly; a null or already disposed subscription is left alone.
     */
    public void stopStudyTimer() {
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
            progressDisposable = null;
        }
    }

    /**
     * 上传播放时长
     *
     * @param timeType    为0时不带播放进度
     * @param studyminute 累计的学习秒数
     */
    public void reportPlayTime(int timeType, int studyminute) {
        // Nothing counted means nothing to send, and the counter is left as it is.
        if (studyminute <= 0) {
            return;
        }
        int playTime = 0;
        if (timeType == 0) {
            playTime = 0;
        } else {
            // Rounded up to whole seconds: a position of 61200 ms is sent as 62, and type 0 sends
            // 0 instead.
            playTime = (int) Math.ceil(currentPosition / 1000.0);
        }
        LogUtils2.logTag("BackgroundPlayMP3Activity", "playTime  ====  " + playTime);
        // Counts above 3000 are sent as exactly 3000 in one call.
        if (studyminute > 3000) {
            //单次上传时长最多3000秒
            if (ECApplication.getInstance().getPlayingChapterId() != 0) {
                saveStudyTime(String.valueOf(ECApplication.getInstance().getPlayingChapterId()), String.valueOf(playTime), "3000");
            }
        } else {
            if (ECApplication.getInstance().getPlayingChapterId() != 0) {
                saveStudyTime(String.valueOf(ECApplication.getInstance().getPlayingChapterId()), String.valueOf(playTime), String.valueOf(studyminute));
            }
        }
        // Cleared before the request completes and whatever was sent: 4500 counted sends 3000 and
        // leaves 0, and with playing chapter id 0 nothing is sent yet the counter is still
        // cleared. saveStudyTime adds the sent amount back only if the request fails.
        studyTimeSeconds = 0;
    }


    /**
     * Sends the chapter id, position and the counted seconds string from reportPlayTime together
     * with the session token and current time in milliseconds. The body is handled on the main
     * thread; a result with errCode 0, a positive scoreNumNew and the logged-in user's id leads
     * either to a reward broadcast or to a stored pending flag.
     */
    public void saveStudyTime(final String chapterId, final String playedSeconds, final String durationMs) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SaveStudyTime20.class)
                        .saveStudyTime(ECApplication.getInstance().getToken(), chapterId, playedSeconds, durationMs, String.valueOf(System.currentTimeMillis()))
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(retrofit2.Call<SimpleBean> call, retrofit2.Response<SimpleBean> response) {
                                LogUtils2.log("saveStudyTime==" + response.toString());
                                SimpleBean simpleBean = response.body();
                                emitter.onNext(simpleBean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Restores the seconds reportPlayTime already cleared, so they go
                                // out with a later upload: 120 sent and 30 counted meanwhile give
                                // 150.
                                studyTimeSeconds += Integer.parseInt(durationMs);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
                // Only a result with errCode 0 can lead to a reward notice.
                if (simpleBean.getErrCode() == 0) {
                    //上传时长成功后判断
                    LogUtils2.log("BackgroundPlayMp3Service 上传时长成功");
                    String packName = "com.gardario.haofangfa.talkshow";
                    String className = "com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity";
                    // Checks by package and class name whether BackgroundPlayMP3Activity is in
                    // front; if so it is told through the broadcast below, otherwise SettingsUtils
                    // keeps a pending flag.
                    boolean foreground = KeyboardUtils.isActivityForeground(BackgroundPlayMp3Service.this, packName, className);
                    LogUtils2.log("backgroundPlayMP3Activity 前台 =====   " + foreground);
                    if (simpleBean.getScoreNumNew() > 0 && simpleBean.getUserId() == UserStore.getInstance().getLoginBean().getMemberEntity().getUserid()) {
                        if (foreground) {
                            broadcastIntent.setAction("talkshow_show_integral_ward");
                            sendBroadcast(broadcastIntent);
                        } else {
                            SettingsUtils.setIntegralWardPending(BackgroundPlayMp3Service.this, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends a code and message describing a player error; the response is used only for a log
     * line.
     */
    public void reportAliPlayError(final String code, final String msg) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.AndroidSave.class)
                        .saveAndroid(code, msg)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(retrofit2.Call<SimpleBean> call, retrofit2.Response<SimpleBean> response) {
                                LogUtils2.log("getAliPlayErrorInfo   =  onSuccessful");
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
            }
        });
    }

    /**
     * Discards the seconds counted so far without uploading them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void studayTime(EventBusStudayTimeBean event) {
        LogUtils2.log("studayTime ===  ");
        studyTimeSeconds = 0;
    }

    /**
     * Created once by acquireWakeLock and released in onDestroy.
     */
    private PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;

    /**
     * Creates a low-importance channel and a notification built from the two custom layouts, wires
     * seven click targets on the large view and four on the small one to broadcasts handled by
     * ServiceFromNotificationBroadcastReceiver, sets the title and starts the icon download. A
     * change to these actions must be made in the Intents, the filter and the receiver's switch
     * together.
     */
    public void startForegroundWithChannel() {
        CharSequence name = getString(R.string.channel_name);
        String channelId = "com.haofangfa.notification.channel";
        NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW);
        channel.setDescription("description");

        Notification.Builder builder = new Notification.Builder(this, channelId)
                .setWhen(System.currentTimeMillis());


        builder.setSmallIcon(R.mipmap.app_icon).setOngoing(true).setCustomContentView(smallNotificationViews)
                .setCustomBigContentView(bigNotificationViews)
                .setPriority(Notification.PRIORITY_LOW);//设置提醒等级



        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        // The object kept in the field is the one later re-posted with notify; startForeground
        // below receives a second build from the same builder, and both use id 1001, so a notify
        // replaces the foreground notification.
        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intentLast = new Intent("talkshow_to_service_notify_operate_last");


        Intent intentstop = new Intent("talkshow_to_service_notify_play_operate_start");

        Intent intentNext = new Intent("talkshow_to_service_notify_operate_next");

        Intent intentNext15s = new Intent("talkshow_to_service_notify_operate_next_15");

        Intent intentLast15s = new Intent("talkshow_to_service_notify_operate_pre_15");

        Intent intentActivity = new Intent("talkshow_to_service_notify_to_activity");

        Intent intentCannel = new Intent("talkshow_to_service_notify_cannel");


        // Every PendingIntent uses request code 0, yet they stay distinct because their Intents
        // differ in action.
        PendingIntent pendingIntentLast = PendingIntent.getBroadcast(this, 0, intentLast, 0);
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(this, 0, intentstop, 0);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 0, intentNext, 0);
        PendingIntent pendingIntentNext15s = PendingIntent.getBroadcast(this, 0, intentNext15s, 0);
        PendingIntent pendingIntentLast15s = PendingIntent.getBroadcast(this, 0, intentLast15s, 0);
        PendingIntent pendingIntentActivity = PendingIntent.getBroadcast(this, 0, intentActivity, 0);
        PendingIntent pendingIntentCannel = PendingIntent.getBroadcast(this, 0, intentCannel, 0);


        IntentFilter notifircationFilter = new IntentFilter();
        notifircationFilter.addAction("talkshow_to_service_notify_operate_last");
        notifircationFilter.addAction("talkshow_to_service_notify_play_operate_start");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_next");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_pre_15");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_next_15");
        notifircationFilter.addAction("talkshow_to_service_notify_to_activity");
        notifircationFilter.addAction("talkshow_to_service_notify_cannel");

        // Registered here rather than in onCreate, which is why notificationReceiverRegistered is
        // tracked.
        registerAppReceiver(notificationReceiver, notifircationFilter);
        notificationReceiverRegistered = true;

        // Click handlers go onto the views held by the built notification; the large view carries
        // previous, play/pause, next, both 15-second skips, the open area and close, the small one
        // only previous, play/pause, next and the open area.
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_last, pendingIntentLast);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_big_stop, pendingIntentStop);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_next, pendingIntentNext);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_pre_15, pendingIntentLast15s);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_next_15, pendingIntentNext15s);
        notification.bigContentView.setOnClickPendingIntent(R.id.ll_big_notifica, pendingIntentActivity);
        notification.bigContentView.setOnClickPendingIntent(R.id.iv_cannel, pendingIntentCannel);


        notification.contentView.setOnClickPendingIntent(R.id.tv_last, pendingIntentLast);
        notification.contentView.setOnClickPendingIntent(R.id.tv_stop, pendingIntentStop);
        notification.contentView.setOnClickPendingIntent(R.id.tv_next, pendingIntentNext);
        notification.contentView.setOnClickPendingIntent(R.id.ll_notifica, pendingIntentActivity);


        // Title and speaker image come from ECApplication's current chapter; the icon arrives
        // asynchronously and is written into the views without a re-post of its own.
        smallNotificationViews.setTextViewText(R.id.tv_title, ECApplication.getInstance().getChapterName());
        bigNotificationViews.setTextViewText(R.id.tv_title, ECApplication.getInstance().getChapterName());
        String icon = ECApplication.getInstance().getSpeakerImage();
        loadNotificationIcon(icon);

        startForeground(1001, builder.build());
    }


    /**
     * Variant for versions before Android 8.0: no channel, and the large view is attached by
     * assigning notification.bigContentView while the small view goes both to the builder and to
     * contentView. Wiring, receiver registration and titles match the channel version, but here
     * startForeground receives the same object that later notify calls re-post.
     */
    private void startForegroundLegacy() {
        Notification.Builder builder = new Notification.Builder(this)
                .setWhen(System.currentTimeMillis())
                .setContent(smallNotificationViews)
                .setSmallIcon(R.mipmap.app_icon)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_LOW)
                .setAutoCancel(true);

        notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        Intent intentLast = new Intent("talkshow_to_service_notify_operate_last");

        Intent intentstop = new Intent("talkshow_to_service_notify_play_operate_start");

        Intent intentNext = new Intent("talkshow_to_service_notify_operate_next");

        Intent intentNext15s = new Intent("talkshow_to_service_notify_operate_next_15");

        Intent intentLast15s = new Intent("talkshow_to_service_notify_operate_pre_15");

        Intent intentActivity = new Intent("talkshow_to_service_notify_to_activity");

        Intent intentCannel = new Intent("talkshow_to_service_notify_cannel");

        PendingIntent pendingIntentLast = PendingIntent.getBroadcast(this, 0, intentLast, 0);
        PendingIntent pendingIntentStop = PendingIntent.getBroadcast(this, 0, intentstop, 0);
        PendingIntent pendingIntentNext = PendingIntent.getBroadcast(this, 0, intentNext, 0);
        PendingIntent pendingIntentNext15s = PendingIntent.getBroadcast(this, 0, intentNext15s, 0);
        PendingIntent pendingIntentLast15s = PendingIntent.getBroadcast(this, 0, intentLast15s, 0);
        PendingIntent pendingIntentActivity = PendingIntent.getBroadcast(this, 0, intentActivity, 0);
        PendingIntent pendingIntentCannel = PendingIntent.getBroadcast(this, 0, intentCannel, 0);

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        IntentFilter notifircationFilter = new IntentFilter();
        notifircationFilter.addAction("talkshow_to_service_notify_operate_last");
        notifircationFilter.addAction("talkshow_to_service_notify_play_operate_start");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_next");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_pre_15");
        notifircationFilter.addAction("talkshow_to_service_notify_operate_next_15");
        notifircationFilter.addAction("talkshow_to_service_notify_to_activity");
        notifircationFilter.addAction("talkshow_to_service_notify_cannel");

        registerAppReceiver(notificationReceiver, notifircationFilter);
        notificationReceiverRegistered = true;
        // The builder only took the small layout, so the large one is attached before its buttons
        // are wired.
        notification.bigContentView = bigNotificationViews;

        notification.bigContentView.setOnClickPendingIntent(R.id.tv_last, pendingIntentLast);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_big_stop, pendingIntentStop);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_next, pendingIntentNext);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_pre_15, pendingIntentLast15s);
        notification.bigContentView.setOnClickPendingIntent(R.id.tv_next_15, pendingIntentNext15s);
        notification.bigContentView.setOnClickPendingIntent(R.id.ll_big_notifica, pendingIntentActivity);
        notification.bigContentView.setOnClickPendingIntent(R.id.iv_cannel, pendingIntentCannel);


        notification.contentView = smallNotificationViews;
        notification.contentView.setOnClickPendingIntent(R.id.tv_last, pendingIntentLast);
        notification.contentView.setOnClickPendingIntent(R.id.tv_stop, pendingIntentStop);
        notification.contentView.setOnClickPendingIntent(R.id.tv_next, pendingIntentNext);
        notification.contentView.setOnClickPendingIntent(R.id.ll_notifica, pendingIntentActivity);


        smallNotificationViews.setTextViewText(R.id.tv_title, ECApplication.getInstance().getChapterName());
        bigNotificationViews.setTextViewText(R.id.tv_title, ECApplication.getInstance().getChapterName());
        String icon = ECApplication.getInstance().getSpeakerImage();
        loadNotificationIcon(icon);
        startForeground(1001, notification);
    }


    /**
     * Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK. Any exception
     * is printed and swallowed, so it does not leave the receiver call.
     */
    private void handleScreenOff(Intent intent) {
        try {
            String action = intent.getAction();
            if (action != null) {
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    // 息屏时启动锁屏页
                    Intent intentLock = new Intent(this, LockActivity.class);
                    intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intentLock);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the speaker image relative to SettingsUtils' image base, with the app icon as
     * placeholder and disk caching, and writes the bitmap into both notification layouts; it does
     * not re-post the notification itself.
     */
    public void loadNotificationIcon(String imgUrl) {
        com.bumptech.glide.Glide.with(this).load(SettingsUtils.getImageBaseUrl(this) + imgUrl)
                .asBitmap().placeholder(R.mipmap.app_icon).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                        smallNotificationViews.setImageViewBitmap(R.id.iv_icon, resource);
                        bigNotificationViews.setImageViewBitmap(R.id.iv_big_icon, resource);
                    }
                });
    }

    /**
     * Signs the current time in seconds with SignUtils and records the chapter as played. Any
     * delivered response, whatever its errCode, posts EventBusPlayLogBean and reloads page 1 of
     * the play history for the widgets.
     */
    public void recordPlayLog(final String chapterId) {

        io.reactivex.Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> emitter) throws Exception {
                String currentDate = String.valueOf(System.currentTimeMillis() / 1000);
                String getToken = SignUtils.sign(currentDate);
                HttpClient.getInstance().create(TalkShowApi.SavePlayLog.class).savePlayLog(
                        getToken, currentDate, ECApplication.getInstance().getToken(), chapterId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(retrofit2.Call<SimpleBean> call, retrofit2.Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean responBean) throws Exception {
                LogUtils2.log("BackgroundPlayMp3Service 记录播放成功 ");
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventBusPlayLogBean());
                fetchPlayLogs(1);//刷新列表
            }
        });
    }

    /**
     * Loads one page of play history. Only errCode 0 with at least one entry clears widgetLogs and
     * starts one image load per entry; an empty page leaves the stored widget data unchanged.
     */
    public void fetchPlayLogs(final int pageIndex) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<PlayLogListPagerBean>() {
            @Override
            public void subscribe(ObservableEmitter<PlayLogListPagerBean> emitter) throws Exception {
                String currentDate = String.valueOf(System.currentTimeMillis() / 1000);
                String getToken = SignUtils.sign(currentDate);
                HttpClient.getInstance().create(TalkShowApi.PlayLogListPage.class).loadPlayLogPage(
                        getToken, currentDate, ECApplication.getInstance().getToken(), pageIndex + ""
                ).enqueue(new BaseResponseCallback<PlayLogListPagerBean>() {
                    @Override
                    public void onSuccess(retrofit2.Call<PlayLogListPagerBean> call, retrofit2.Response<PlayLogListPagerBean> response) {
                        PlayLogListPagerBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayLogListPagerBean>() {
            @Override
            public void accept(final PlayLogListPagerBean bean) throws Exception {
                if (bean.getErrCode() == 0 && bean.getChapterPlayRecordList().getList().size() > 0) {
                    widgetLogs.clear();
                    for (int i = 0; i < bean.getChapterPlayRecordList().getList().size(); i++) {
                        buildWidgetLog(BackgroundPlayMp3Service.this, i, bean, bean.getChapterPlayRecordList().getList().get(i).getChapter().getChaptername(),
                                bean.getChapterPlayRecordList().getList().get(i).getChapter().getSpeakerImage(),
                                bean.getChapterPlayRecordList().getList().get(i).getChapter().getId());
                    }
                }
            }
        });
    }

    /**
     * 创建保存小部件数据的集合对象
     */
    private List<WidgeProviderLogBean> widgetLogs = new ArrayList<>();

    /**
     * Fills one widget entry: a 150 by 150 centre-cropped speaker image is fetched with a blocking
     * Glide get on an IO thread. On the main thread the bitmap is encoded to a string and the
     * entry added; when the count reaches the page size, for example the fifth of five, the list
     * is stored as JSON under WIDGET_LOG_LIST and the widgets are refreshed.
     */
    public void buildWidgetLog(Context context, int pos, PlayLogListPagerBean bean, String title, String speakerImage, int chapterId) {
        final WidgeProviderLogBean logBean = new WidgeProviderLogBean();
        logBean.setTitle(title);
        logBean.setPos(pos);//集合数据无序--给它setPos
        logBean.setId(chapterId);
        LogUtils2.log("backService log  =======  title = " + title + "    , pos === " + pos);
        io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                try {
                    Bitmap bitmap = com.bumptech.glide.Glide.with(context).load(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + speakerImage).asBitmap()
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
                    emitter.onNext(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure yields the app icon scaled to the same size, so the entry still
                    // arrives and the page can reach its full count.
                    emitter.onNext(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon), 150, 150, true));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                logBean.setBitmapStr(BitmapUtils.bitmapToString(bitmap));
                widgetLogs.add(logBean);
                // Completeness is judged by comparing with the page size, so the list is written
                // once, when the last image of the page arrives.
                if (bean.getChapterPlayRecordList().getList().size() == widgetLogs.size()) {
                    MmkvStore.INSTANCE.putValue(SettingsUtils.WIDGET_LOG_LIST, GsonUtils.toJson(widgetLogs));
                    AppRouter.refreshWidgetLogs(BackgroundPlayMp3Service.this);
                }
            }
        });
    }

    /*-----------服务自己续接播放的方法集-----*/

    public void loadChapterPageList(final String courseChapterId, final String courseId, final String chapterCategoryId, final String first, final String order, final String selectOrder) {
        // Requests a page of chapters positioned by courseChapterId. On errCode 0 the page is
        // appended to playList as is and selectNextChapter runs on the larger list; in any case a
        // worker thread waits one second and posts updateNotificationTitle to the main-thread
        // handler.
        io.reactivex.Observable.create(new ObservableOnSubscribe<PlayChapterPageListBean>() {

            @Override
            public void subscribe(ObservableEmitter<PlayChapterPageListBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.BroadcastList.class)
                        .loadBroadcastList(courseChapterId, courseId, chapterCategoryId, first, order, selectOrder, "0")
                        .enqueue(new BaseResponseCallback<PlayChapterPageListBean>() {
                            @Override
                            public void onSuccess(final retrofit2.Call<PlayChapterPageListBean> call, retrofit2.Response<PlayChapterPageListBean> response) {
                                PlayChapterPageListBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayChapterPageListBean>() {
            @Override
            public void accept(PlayChapterPageListBean bean) throws Exception {
                if (bean.getErrCode() == 0) {
                    playList.addAll(bean.getData());
                    LogUtils2.logTag("BackgroundPlayMp3Service", "service  loadPlayChapterPageList  playListData.size() ==== " + playList.size());
                    selectNextChapter();
                }
                // The delay runs on a fresh thread and the refresh is posted back through handler,
                // so the title is updated on the main thread about a second later.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    updateNotificationTitle();
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Fetches more chapters when the current index sits at an edge, otherwise advances within
     * playList. The order argument is 2 while ECApplication's autoplay is on and 1 otherwise. With
     * ten chapters and playIndex 9 the page is requested around chapter 9's id. playList must not
     * be empty here, since both fetch branches read an end element.
     */
    public void loadNextChapterPage() {
        boolean autoPlaying = ECApplication.getInstance().isAutoPlay();
        int typeVal = 1;
        if (autoPlaying) {
            typeVal = 2;
        }
        LogUtils2.logTag("BackgroundPlayMp3Service", "service  mPlayPoi = " + playIndex + "   ,   playListData.size() = " + playList.size());
        if (playIndex == (playList.size() - 1)) {
            loadChapterPageList(playList.get(playList.size() - 1).getId() + "", ECApplication.getInstance().getCourseId() + "", "", "1", typeVal + "", "2");
        } else if (playIndex == 0 && playDirection == 2) {
            loadChapterPageList(playList.get(0).getId() + "", ECApplication.getInstance().getCourseId() + "", "", "1", typeVal + "", "2");
        } else {
            selectNextChapter();
        }
    }

    /**
     * Re-finds the current chapter in playList, then picks the next index by playMode. Order mode
     * at the last index resets to 0 and returns without starting anything. Loop mode wraps, 9 of
     * 10 becoming 0; elsewhere both modes move by playDirection, 4 becoming 5 forward or 3
     * backward. A step back from 0 gives -1, clamped to 0, so the first chapter plays again.
     */
    public void selectNextChapter() {
        for (int i = 0; i < playList.size(); i++) {
            if ((playList.get(i).getId() == ECApplication.getInstance().getPlayingChapterId())) {
                playIndex = i;
                break;
            }
        }
        if (playMode == modeOrder) {
            if (playList != null && playList.size() > 0) {
                // The last-index check comes before the direction, so at the end even a backward
                // step lands on index 0.
                if (playIndex == this.playList.size() - 1) {
                    playIndex = 0;
                    return;
                } else if (playDirection == 1) {
                    playIndex = playIndex + 1;
                } else {
                    playIndex = playIndex - 1;
                }
            }

        } else if (playMode == modeLoop) {
            if (playList != null && playList.size() > 0) {
                if (playIndex == this.playList.size() - 1) {
                    playIndex = 0;
                } else if (playDirection == 1) {
                    playIndex = playIndex + 1;
                } else {
                    playIndex = playIndex - 1;
                }
            }
        }

        LogUtils2.logTag("BackgroundPlayMp3Service", "getChapterPlay mPlayPoi ===  " + playIndex);
        if (playIndex < 0) {
            playIndex = 0;
        }
        if (playList.size() > 0 && playList.size() > playIndex) {
            // The session token is passed as loadChapterPlay's first parameter, which is forwarded
            // unchanged as the first field of the chapter-info request.
            loadChapterPlay(ECApplication.getInstance().getToken(), playList.get(playIndex).getId());
        }
    }

    /**
     * Fetches playback data for one chapter and, on the main thread, makes it current: playing id,
     * slice, audio source, widgets, stored id, play log, a fragment-update broadcast and the
     * notification title. A downloaded copy wins over streaming; otherwise play type 1 means an
     * OSS path and any other type a video id resolved through playVideoById.
     */
    public void loadChapterPlay(final String courseId, final int chapterId) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<ChapterPlayBean>() {

            @Override
            public void subscribe(ObservableEmitter<ChapterPlayBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ChapterInfo.class)
                        .loadChapterInfo(courseId, chapterId + "")
                        .enqueue(new BaseResponseCallback<ChapterPlayBean>() {
                            @Override
                            public void onSuccess(final retrofit2.Call<ChapterPlayBean> call, retrofit2.Response<ChapterPlayBean> response) {
                                ChapterPlayBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                LogUtils2.log("backgroundService = " + errorMessage);
                                // On failure nothing plays and switchAllowed stays false for two
                                // seconds until a pooled task sets it back, so completions or
                                // button presses in that window start no further switch.
                                switchAllowed = false;
                                ThreadUtils.INSTANCE.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            switchAllowed = true;
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<ChapterPlayBean>() {
            @Override
            public void accept(ChapterPlayBean bean) throws Exception {
                // Set before playback starts so later reportPlayTime calls credit the new chapter.
                ECApplication.getInstance().setPlayingChapterId(chapterId);
                ChapterPlayBean.DataBean data = bean.getData();
                currentAudioSlice = bean.getData().getCourseAudioSlice();
                // A downloaded copy is preferred; playDownloadedChapter sets the playing id again
                // and plays the stored file.
                if (UserStore.getInstance().isDownloaded(chapterId)) {
                    playDownloadedChapter(chapterId);
                } else {
                    if (data.getChapterInfo().getAndroidPlayType() == 1) {
                        playOssUrl(data.getChapterInfo().getVideoPath());
                        // Resetting retryCount lets PlayCompletionListener play this chapter's
                        // slice once when the main audio ends.
                        ECApplication.getInstance().retryCount = 0;
                    } else {
                        playVideoById(data.getChapterInfo().getVideoId());
                        ECApplication.getInstance().retryCount = 0;
                    }
                }
                // Widgets, stored chapter id and play log are updated whichever source was chosen.
                updateWidgets(data);
                MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_CHAPTER_ID, chapterId);
                if (chapterId != 0) {
                    // 记录播放
                    recordPlayLog(chapterId + "");
                }
                if (broadcastIntent == null) {
                    broadcastIntent = new Intent();
                }
                broadcastIntent.setAction("talkshow_to_fragment_update");
                sendBroadcast(broadcastIntent);

                //更新通知栏
                String chapterName = playList.get(playIndex).getChapterName();
                // The title comes from playList at playIndex, the entry selectNextChapter chose,
                // not from the fetched chapter info.
                smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                if (notificationManager != null && notification != null) {
                    notificationManager.notify(1001, notification);
                }
            }
        });
    }

    /**
     * Loads the speaker image as buildWidgetLog does, with the same 150 by 150 fallback; then a
     * worker thread waits one second, pushes the chapter name and image to AkaxOneWidgeProvider
     * and AkaxTwoWidgeProvider, and stores the encoded image and title in MMKV under PLAY_ICON and
     * PLAY_TITLE.
     */
    public void updateWidgets(final ChapterPlayBean.DataBean data) {
        LogUtils2.logTag("BackgroundPlayMp3Service", " service imgUrl ======== " + SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + data.getSpeakerInfo().getSpeakerImage());
        io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                try {
                    bitmap = com.bumptech.glide.Glide.with(BackgroundPlayMp3Service.this).load(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + data.getSpeakerInfo().getSpeakerImage()).asBitmap()
                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon);
                    // 创建缩放后的 Bitmap
                    bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                }
                emitter.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {
            @Override
            public void accept(final Bitmap bitmap) throws Exception {
                LogUtils2.log(" service b ======== " + bitmap);
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            ComponentName thisWidget1 = new ComponentName(BackgroundPlayMp3Service.this, AkaxOneWidgeProvider.class);

                            RemoteViews remoteViews1 = AppRouter.buildWidgetViews(BackgroundPlayMp3Service.this, R.layout.akax_one_widget_layout,
                                    data.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMp3Service.this).updateAppWidget(thisWidget1, remoteViews1);


                            ComponentName thisWidget2 = new ComponentName(BackgroundPlayMp3Service.this, AkaxTwoWidgeProvider.class);

                            RemoteViews remoteViews2 = AppRouter.buildWidgetViews(BackgroundPlayMp3Service.this, R.layout.akax_two_widget_layout,
                                    data.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMp3Service.this).updateAppWidget(thisWidget2, remoteViews2);


                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_ICON, BitmapUtils.bitmapToString(bitmap));
                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_TITLE, data.getChapterInfo().getChapterName());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
    }

    /**
     * Resolves a video id to playable URLs and starts one through playAliUrl; a failed request
     * leaves the player as it was.
     */
    private void playVideoById(final String videoId) {
        io.reactivex.Observable.create(new ObservableOnSubscribe<VideoPlayUrlBean>() {

            @Override
            public void subscribe(ObservableEmitter<VideoPlayUrlBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.VideoPlayUrl.class)
                        .loadVideoPlayUrl(ECApplication.getInstance().getToken(), videoId)
                        .enqueue(new BaseResponseCallback<VideoPlayUrlBean>() {
                            @Override
                            public void onSuccess(retrofit2.Call<VideoPlayUrlBean> call, retrofit2.Response<VideoPlayUrlBean> response) {
                                VideoPlayUrlBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {

                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoPlayUrlBean>() {
            @Override
            public void accept(VideoPlayUrlBean bean) throws Exception {
                // The response must carry at least one URL entry; only the first is used.
                String url = bean.getPlayUrlData().get(0).getPlayURL();
                playAliUrl(url);
            }
        });
    }

    // 释放WakeLock
    private void releaseWakeLock() {
        // 检查当前的WakeLock，如果不为空，则释放
        if (wakeLock != null) {
            wakeLock.release();
            // Cleared so acquireWakeLock would create a new lock instead of reusing a released
            // one.
            wakeLock = null;
        }
    }

    /**
     * Creates and acquires the lock only when none exists, with no timeout. PARTIAL_WAKE_LOCK
     * keeps the CPU on with the screen off, and ON_AFTER_RELEASE resets the screen timeout when
     * the lock is released.
     */
    private void acquireWakeLock() {
        //锁屏后在播放
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) this.getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    "ClassDetailVideoActivity");
            if (wakeLock != null) {
                wakeLock.acquire();
            }
        }
    }

    /**
     * Stops the counter first so no tick follows, then marks the service destroyed so late state
     * callbacks cancel notifications, and releases each receiver, lock and the upload runnable.
     * The player, which comes from ECApplication, is neither stopped nor released here.
     */
    @Override
    public void onDestroy() {
        stopStudyTimer();
        destroyed = true;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
        // The notification receiver exists from onCreate but is registered only when a foreground
        // notification was built, so the flag keeps onDestroy from unregistering a receiver that
        // was never registered.
        if (notificationReceiver != null && notificationReceiverRegistered) {
            unregisterReceiver(notificationReceiver);
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        releaseWakeLock();

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (handler != null && updateTimerRunnable != null) {
            handler.removeCallbacks(updateTimerRunnable);
        }
        stopForeground(true);// true表示 通知栏删除 false 表示保存
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }
        LogUtils2.log("service onDestroy");
    }

    /**
     * Started service only; returning null rejects binding.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Static listener holding the service weakly, so the player does not keep a destroyed service
     * reachable through it; once the reference is cleared the callback is dropped.
     */
    public static class PlayPreparedListener implements IPlayer.OnPreparedListener {

        private WeakReference<BackgroundPlayMp3Service> serviceRef;

        public PlayPreparedListener(BackgroundPlayMp3Service service) {
            serviceRef = new WeakReference<BackgroundPlayMp3Service>(service);
        }

        @Override
        public void onPrepared() {
            BackgroundPlayMp3Service service = serviceRef.get();
            if (service != null) {
                service.onPlayerPrepared();
            }
        }
    }

    /**
     * Runs after prepare: announces readiness, starts playback explicitly, restarts the per-second
     * counter and restarts the upload chain. Removing the runnable before posting it with delay 0
     * keeps exactly one chain; without the removal each prepare would add another and multiply the
     * uploads.
     */
    private void onPlayerPrepared() {
        if (player == null) {
            return;
        }
        mediaInfo = player.getMediaInfo();
        if (mediaInfo == null) {
            return;
        }
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.setAction("talkshow_to_activity_play_operate_prepare");
        sendBroadcast(broadcastIntent);
        player.start();
        startStudyTimer();
        if (handler != null && updateTimerRunnable != null) {
            handler.removeCallbacks(updateTimerRunnable);
            handler.postDelayed(updateTimerRunnable, 0);
        }
    }

    /**
     * Stores every reported position but forwards it only while playState is neither 6 nor 4. The
     * same intent is broadcast twice, once for the activity and once for the fragment, each time
     * with mCurrentPosition in milliseconds.
     */
    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean.getCode() == InfoCode.BufferedPosition) {
            long bufferPosition = infoBean.getExtraValue();
        } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
            currentPosition = infoBean.getExtraValue();
            if (playState != 6 && playState != 4) {
                if (broadcastIntent == null) {
                    broadcastIntent = new Intent();
                }
                broadcastIntent.setAction("talkshow_to_activity_play_operate_cur_poi");
                broadcastIntent.putExtra("mCurrentPosition", currentPosition);
                sendBroadcast(broadcastIntent);

                broadcastIntent.setAction("talkshow_to_fragment_info");
                broadcastIntent.putExtra("mCurrentPosition", currentPosition);
                sendBroadcast(broadcastIntent);
            }
        }
    }

    /**
     * Mirrors the new state into playState and ECApplication before telling the screens and
     * updating the notification button, so code reading either copy sees the same value.
     */
    @Override
    public void onStateChanged(int newState) {
        playState = newState;
        ECApplication.getInstance().setPlayerState(playState);
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
        }
        broadcastIntent.setAction("talkshow_to_activity_play_state");
        broadcastIntent.putExtra("newState", newState);
        sendBroadcast(broadcastIntent);
        //更新通知状态
        updateNotificationState();
    }

    /**
     * Its service field must be set before registration, as onCreate does; handleScreenOff does
     * the work.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {
        BackgroundPlayMp3Service service;

        @Override
        public void onReceive(Context context, Intent intent) {
            service.handleScreenOff(intent);
        }
    }

    /**
     * 广播接收器 来自通知栏
     */
    public class ServiceFromNotificationBroadcastReceiver extends BroadcastReceiver {
        /**
         * Handles the seven notification actions. Notification intents carry no extras, so flag is
         * null for them and the previous/next cases take the first branch. When
         * BackgroundPlayMP3Activity.isAudioPaused is true the service switches chapters itself;
         * otherwise the activity is told to switch and the service only moves playIndex to keep
         * the notification title in step.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action;
                if (intent.getAction() != null) {
                    action = intent.getAction();
                    final String flag = intent.getStringExtra("flag");
                    LogUtils2.log("ServiceFromNotificationBroadcastReceiver = " + action);
                    switch (action) {
                        case "talkshow_to_service_notify_operate_last":

                            if (broadcastIntent == null) {
                                broadcastIntent = new Intent();
                            }
                            // Direction must be set before loadNextChapterPage, which fetches a
                            // page around the first chapter when it is 2 at index 0.
                            playDirection = 2;
                            if (flag == null) {
                                if (BackgroundPlayMP3Activity.isAudioPaused) {
                                    if (playList != null && playList.size() > playIndex) {
                                        if (switchAllowed) {
                                            loadNextChapterPage();
                                        }
                                    }
                                } else {
                                    broadcastIntent.setAction("talkshow_to_activity_play_operate_last");
                                    sendBroadcast(broadcastIntent);
                                    if (playList != null && playList.size() > playIndex) {
                                        // Follows the activity's switch: the last index wraps to
                                        // 0, otherwise autoplay moves back by one and manual mode
                                        // forward by one, clamped at 0. With ten chapters and
                                        // index 3, autoplay gives 2 and manual mode 4.
                                        if (playIndex == (playList.size() - 1)) {
                                            playIndex = 0;
                                        } else {
                                            if (ECApplication.getInstance().isAutoPlay()) {
                                                playIndex = playIndex - 1;
                                            } else {
                                                playIndex = playIndex + 1;

                                            }
                                        }
                                        if (playIndex < 0) {
                                            playIndex = 0;
                                        }
                                        if (playList != null && playList.size() > playIndex) {
                                            String chapterName = playList.get(playIndex).getChapterName();
                                            smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                            bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                            if (notificationManager != null && notification != null) {
                                                notificationManager.notify(1001, notification);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // With a flag supplied, the title is only redrawn from the current
                                // index, which must lie inside playList because it is read without
                                // a bounds check.
                                String chapterName = playList.get(playIndex).getChapterName();
                                smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                if (notificationManager != null && notification != null) {
                                    notificationManager.notify(1001, notification);
                                }
                            }
                            // Posted after every press of the previous button, whichever branch
                            // ran.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CancelEvent());
                            break;
                        case "talkshow_to_service_notify_play_operate_start":
                            // Both home-screen widgets are rebuilt from their layouts whenever
                            // ECApplication holds a player.
                            if (ECApplication.getInstance().getAliPlayer() != null) {
                                ComponentName thisWidget1 = new ComponentName(context, AkaxOneWidgeProvider.class);
                                RemoteViews remoteViews1 = AppRouter.buildWidgetViews(context, R.layout.akax_one_widget_layout);
                                AppWidgetManager.getInstance(context).updateAppWidget(thisWidget1, remoteViews1);

                                ComponentName thisWidget2 = new ComponentName(context, AkaxTwoWidgeProvider.class);
                                RemoteViews remoteViews2 = AppRouter.buildWidgetViews(context, R.layout.akax_two_widget_layout);
                                AppWidgetManager.getInstance(context).updateAppWidget(thisWidget2, remoteViews2);
                            }
                            // Toggles on state 3: pause and give up focus, or start and request
                            // focus. The icons set here are the ones updateNotificationState will
                            // also choose once the resulting state change arrives.
                            if (playState == 3) {
                                player.pause();
                                AppUtils.abandonAudioFocus();
                                smallNotificationViews.setImageViewResource(R.id.tv_stop, R.mipmap.stop_black);
                                bigNotificationViews.setImageViewResource(R.id.tv_big_stop, R.mipmap.stop_black);
                            } else {
                                player.start();
                                AppUtils.requestAudioFocus(BackgroundPlayMp3Service.this);
                                smallNotificationViews.setImageViewResource(R.id.tv_stop, R.mipmap.play_black);
                                bigNotificationViews.setImageViewResource(R.id.tv_big_stop, R.mipmap.play_black);
                            }
                            if (notificationManager != null && notification != null) {
                                notificationManager.notify(1001, notification);
                            }
                            if (broadcastIntent == null) {
                                broadcastIntent = new Intent();
                            }

                            // When the activity's isAudioPaused flag is set, ResumeEvent is
                            // posted; otherwise the activity receives the pause action broadcast.
                            if (BackgroundPlayMP3Activity.isAudioPaused) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ResumeEvent());
                            } else {
                                broadcastIntent.setAction("talkshow_to_activity_play_operate_pause");
                                sendBroadcast(broadcastIntent);
                            }
                            break;
                        case "talkshow_to_service_notify_operate_next":

                            if (broadcastIntent == null) {
                                broadcastIntent = new Intent();
                            }
                            // Mirror of the previous button with direction 1; in the
                            // activity-driven branch autoplay moves forward and manual mode back,
                            // so index 3 of ten becomes 4 or 2.
                            playDirection = 1;
                            if (flag == null) {
                                if (BackgroundPlayMP3Activity.isAudioPaused) {
                                    if (playList != null && playList.size() > playIndex) {
                                        if (switchAllowed) {
                                            loadNextChapterPage();
                                        }
                                    }
                                } else {
                                    broadcastIntent.setAction("talkshow_to_activity_play_operate_next");
                                    sendBroadcast(broadcastIntent);

                                    if (playList != null && playList.size() > playIndex) {
                                        if (playIndex == (playList.size() - 1)) {
                                            playIndex = 0;
                                        } else {
                                            if (ECApplication.getInstance().isAutoPlay()) {
                                                playIndex = playIndex + 1;
                                            } else {
                                                playIndex = playIndex - 1;
                                            }
                                        }
                                        if (playIndex < 0) {
                                            playIndex = 0;
                                        }
                                        String chapterName = playList.get(playIndex).getChapterName();
                                        smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                        bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                        if (notificationManager != null && notification != null) {
                                            notificationManager.notify(1001, notification);
                                        }
                                    }
                                }
                            } else {
                                String chapterName = playList.get(playIndex).getChapterName();
                                smallNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                bigNotificationViews.setTextViewText(R.id.tv_title, chapterName);
                                if (notificationManager != null && notification != null) {
                                    notificationManager.notify(1001, notification);
                                }
                            }
                            org.greenrobot.eventbus.EventBus.getDefault().post(new CancelEvent());
                            break;
                        case "talkshow_to_service_notify_operate_pre_15"://后退15秒
                            // The stored position changes before seeking, so quick repeated taps
                            // add up without waiting for onInfo; there is no clamping, and 20000
                            // minus two taps gives -10000.
                            currentPosition = currentPosition - 15000;
                            player.seekTo(currentPosition);

                            break;
                        case "talkshow_to_service_notify_operate_next_15"://前进15秒
                            // Likewise cumulative forward: two taps from 10000 seek to 40000.
                            currentPosition = currentPosition + 15000;
                            player.seekTo(currentPosition);
                            break;
                        // Collapses the shade, then opens a screen chosen by
                        // KeyboardUtils.getAppState on Android 10 and later: 1 opens
                        // BackgroundPlayMP3Activity with the playing chapter id under id, 0 or 2
                        // opens SplashActivity, and any other value opens nothing. Below Android
                        // 10 the value stays 0, so the splash screen always opens there.
                        case "talkshow_to_service_notify_to_activity"://通知栏上按钮事件
                            KeyboardUtils.collapseStatusBar(context);
                            int launcherIntent = 0;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                launcherIntent = KeyboardUtils.getAppState(BackgroundPlayMp3Service.this, "com.gardario.haofangfa");
                            }

                            if (launcherIntent == 1) {
                                SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), MODE_PRIVATE);
                                Intent intent1 = new Intent(context, BackgroundPlayMP3Activity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("id", ECApplication.getInstance().getPlayingChapterId());
                                context.startActivity(intent1);
                            } else if (launcherIntent == 0 || launcherIntent == 2) {
                                Intent intent1 = new Intent(context, SplashActivity.class);
                                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }

                            break;
                        // Pauses, gives up focus and removes notification 1001;
                        // notificationCancelled keeps the state change caused by this pause from
                        // re-posting it.
                        case "talkshow_to_service_notify_cannel":
                            notificationCancelled = true;
                            player.pause();
                            AppUtils.abandonAudioFocus();
                            if (notificationManager != null) {
                                notificationManager.cancel(1001);
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }

    private class PlaySeekCompleteListener implements IPlayer.OnSeekCompleteListener {

        private WeakReference<BackgroundPlayMp3Service> serviceRef;

        public PlaySeekCompleteListener(BackgroundPlayMp3Service service) {
            serviceRef = new WeakReference<BackgroundPlayMp3Service>(service);
        }

        @Override
        public void onSeekComplete() {
            BackgroundPlayMp3Service service = serviceRef.get();
        }
    }

    /**
     * Shows a toast, reports the error code value, message, extra and UserStore's phone number
     * through reportAliPlayError, and tells the screens with the play-error action.
     */
    private class PlayErrorListener implements IPlayer.OnErrorListener {

        private WeakReference<BackgroundPlayMp3Service> serviceRef;

        public PlayErrorListener(BackgroundPlayMp3Service service) {
            serviceRef = new WeakReference<BackgroundPlayMp3Service>(service);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            BackgroundPlayMp3Service service = serviceRef.get();
            if (service != null) {
                ToastUtils.show("播放出错 ，正在切换播放器 ");

                reportAliPlayError("播放音频error code  =  " + errorInfo.getCode().getValue(), "   , msg   ==  " + errorInfo.getMsg()
                        + "  ,errorInfo.getExtra() = " + errorInfo.getExtra() + "   , tel  = " + UserStore.getInstance().getPhoneNumber());

                LogUtils2.log("ErrorInfo = " + errorInfo.getMsg());


                broadcastIntent.setAction("talkshow_to_activity_play_error");
                sendBroadcast(broadcastIntent);
            }
        }
    }


    /**
     * Decides what follows a finished track. If BackgroundPlayMP3Activity.isAudioPaused is false
     * the activity is told and nothing else happens here; otherwise the service applies the stop
     * rules, then the slice, then the next chapter.
     */
    private class PlayCompletionListener implements IPlayer.OnCompletionListener {

        private WeakReference<BackgroundPlayMp3Service> serviceRef;

        public PlayCompletionListener(BackgroundPlayMp3Service service) {
            serviceRef = new WeakReference<BackgroundPlayMp3Service>(service);
        }

        @Override
        public void onCompletion() {
            BackgroundPlayMp3Service service = serviceRef.get();
            if (service != null) {
                if (!BackgroundPlayMP3Activity.isAudioPaused) {
                    if (broadcastIntent == null) {
                        broadcastIntent = new Intent();
                    }
                    broadcastIntent.setAction("talkshow_to_activity_play_complete");
                    sendBroadcast(broadcastIntent);
                } else {
                    // Stop after the current chapter: pause, give up focus and set the playing id
                    // to 0, which also makes later reportPlayTime calls send nothing.
                    if (ECApplication.getInstance().isStopAfterCurrentChapter()) {
                        if (player != null) {
                            player.pause();
                            AppUtils.abandonAudioFocus();
                            ECApplication.getInstance().setPlayingChapterId(0);
                        }
                        return;
                    }
                    if (ECApplication.getInstance().isStopAfterTwoChapters()) {
                        // completedChapterCount lives in ECApplication and counts every completion
                        // that reaches this check, a slice included: with stop-after-two, a
                        // chapter ending gives 1 and its slice ending gives 2, which pauses and
                        // resets the count.
                        ECApplication.getInstance().completedChapterCount = ECApplication.getInstance().completedChapterCount + 1;
                        LogUtils2.log("ECApplication.i().currentInt222 service  ====  " + ECApplication.getInstance().completedChapterCount);
                        if (ECApplication.getInstance().completedChapterCount == 2) {
                            ECApplication.getInstance().completedChapterCount = 0;
                            if (player != null) {
                                player.pause();
                                AppUtils.abandonAudioFocus();
                                ECApplication.getInstance().setPlayingChapterId(0);
                            }
                            return;
                        }
                    }
                    // Same rule with three completions.
                    if (ECApplication.getInstance().isStopAfterThreeChapters()) {
                        ECApplication.getInstance().completedChapterCount = ECApplication.getInstance().completedChapterCount + 1;
                        LogUtils2.log("ECApplication.i().currentInt333 service  ====  " + ECApplication.getInstance().completedChapterCount);
                        if (ECApplication.getInstance().completedChapterCount == 3) {
                            ECApplication.getInstance().completedChapterCount = 0;
                            if (player != null) {
                                player.pause();
                                AppUtils.abandonAudioFocus();
                                ECApplication.getInstance().setPlayingChapterId(0);
                            }
                            return;
                        }
                    }
                    LogUtils2.log("--------------service mCourseAudioSlice = " + String.valueOf(currentAudioSlice));
                    // retryCount 0 means the chapter's main audio just ended, so the slice plays
                    // and retryCount becomes 1; the slice's own completion then finds 1 and moves
                    // to the next chapter, whose loadChapterPlay resets it to 0.
                    if (currentAudioSlice != null && (ECApplication.getInstance().retryCount == 0)) {
                        if (currentAudioSlice.getAndroidPlayType() == 1) {
                            playOssUrl(currentAudioSlice.getVideoPath());
                            ECApplication.getInstance().retryCount = 1;
                        } else {
                            // Without a video id the slice falls back to its OSS path.
                            if (currentAudioSlice.getVideoId() != null) {
                                playVideoById(currentAudioSlice.getVideoId());
                                ECApplication.getInstance().retryCount = 1;
                            } else {
                                playOssUrl(currentAudioSlice.getVideoPath());
                                ECApplication.getInstance().retryCount = 1;
                            }
                        }
                        return;
                    } else {
                        playNextChapter();
                    }


                }
            }
        }
    }


    public class ServiceBroadcastReceiver extends BroadcastReceiver {
        /**
         * Runs on the main thread for each action of the control filter and acts directly on the
         * shared player and playback state.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action;
                if (intent.getAction() != null) {
                    action = intent.getAction();
                    LogUtils2.log("tag_action service  =  " + action);
                    switch (action) {
                        case "talkshow_to_service_play_speed":
                            // Speed defaults to 1.0 when the extra is missing.
                            float speedValue = intent.getFloatExtra("speedValue", 1.0F);
                            if (player != null) {
                                player.setSpeed(speedValue);
                            }
                            break;
                        case "talkshow_to_service_play_courseid":
                            intent.getIntExtra("courseId", 0);
                            break;
                        // Starting a chapter URL also refreshes the notification title and sets
                        // ECApplication.pageIndex to 0; the slice variants below set it to 1 and
                        // leave the title alone.
                        case "talkshow_to_service_play_operate_start_ali":
                            String aliUrl = intent.getStringExtra("url");
                            playAliUrl(aliUrl);
                            updateNotificationTitle();
                            ECApplication.getInstance().pageIndex = 0;
                            break;
                        case "talkshow_to_service_play_operate_start_url":
                            String url = intent.getStringExtra("url");
                            playOssUrl(url);
                            updateNotificationTitle();
                            ECApplication.getInstance().pageIndex = 0;
                            break;
                        case "talkshow_to_service_play_operate_start_slice_ali":
                            playAliUrl(intent.getStringExtra("url"));
                            ECApplication.getInstance().pageIndex = 1;
                            break;
                        case "talkshow_to_service_play_operate_start_slice_url":
                            playOssUrl(intent.getStringExtra("url"));
                            ECApplication.getInstance().pageIndex = 1;
                            break;
                        // Resumes without preparing again and asks for focus, the counterpart of
                        // the pause case below.
                        case "talkshow_to_service_play_operate_con_start":
                            if (player != null) {
                                player.start();
                                AppUtils.requestAudioFocus(BackgroundPlayMp3Service.this);
                            }
                            break;
                        case "talkshow_to_service_play_operate_pause":
                            if (player != null) {
                                player.pause();
                                AppUtils.abandonAudioFocus();
                            }
                            break;
                        // Same effect as the pause action.
                        case "background_stop_talkshow_other":
                            //收到广播就停止背景音乐播放器
                            if (player != null) {
                                player.pause();
                                AppUtils.abandonAudioFocus();
                            }
                            break;
                        case "talkshow_to_service_play_operate_seek_poi":
                            // A missing pro extra seeks to 0. The notification is redrawn before
                            // the seek, with the state as it stands.
                            long pro = intent.getLongExtra("pro", 0);
                            updateNotificationState();
                            player.seekTo(pro);
                            break;
                        // Plays a downloaded copy; an id of 0 is ignored by playDownloadedChapter.
                        case "talkshow_to_service_play_local":
                            int chapterId = intent.getIntExtra("id", 0);
                            playDownloadedChapter(chapterId);
                            break;
                        case "talkshow_to_service_play_operate_last_15s":
                            currentPosition = currentPosition - 15000;
                            player.seekTo(currentPosition);
                            break;
                        case "talkshow_to_service_play_operate_next_15s":
                            currentPosition = currentPosition + 15000;
                            player.seekTo(currentPosition);
                            break;
                        case "talkshow_up_load_studay_time":
                            // Uploads on demand with the position included; nothing is sent if no
                            // seconds were counted.
                            reportPlayTime(1, studyTimeSeconds);
                            break;
                        case "talkshow_background_start_time":
                            long timer = intent.getLongExtra("timer", 0);
                            LogUtils2.log("BACKGROUND_START_TIME = " + timer);
                            // Values of 3000 or less are ignored. A new countdown stops any
                            // running one, ticks every 1000, stores the remaining value in
                            // ECApplication while the sleep-timer setting is on (0 otherwise) and
                            // pauses at the end only if the setting is still on.
                            if (timer > 3000) {
                                // A new sleep timer replaces the one running.
                                if (sleepTimer != null) {
                                    sleepTimer.stop();
                                }
                                CountDownTimer2 countDownTimer2 = new CountDownTimer2();
                                sleepTimer = countDownTimer2;
                                countDownTimer2.setTotalTime(timer);
                                countDownTimer2.setIntervalTime(1000L);
                                countDownTimer2.setListener(new CountDownTimer2.TimerListener() {
                                    @Override
                                    public void onFinish() {
                                        if (ECApplication.getInstance().isSleepTimerOn()) {
                                            //播放完成 暂停
                                            player.pause();
                                            LogUtils2.log("==========onFinish=============");
                                        }
                                    }

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        if (ECApplication.getInstance().isSleepTimerOn()) {
                                            //记录耗时
                                            ECApplication.getInstance().setDurationTime(millisUntilFinished);
                                        } else {
                                            ECApplication.getInstance().setDurationTime(0);
                                        }
                                    }
                                });
                                countDownTimer2.start();
                            }
                            break;
                        case "talkshow_background_play_list":
                            // Replaces the list wholesale; the extra must hold a serialized list.
                            // playIndex is not recomputed here, so the next
                            // updateNotificationTitle or selectNextChapter finds the current
                            // chapter again.
                            List<PlayChapterPageListBean.DataBean> playListData = (List<PlayChapterPageListBean.DataBean>) intent.getSerializableExtra("playListData");
                            playList.clear();
                            playList.addAll(playListData);
                            LogUtils2.logTag("BackgroundPlayMp3Service", "ToService  BACKGROUND_PLAY_LIST = " + playListData.size());
                            break;
                        case "talkshow_background_play_slice":
                            ChapterPlayBean.DataBean.CourseAudioSliceBean sliced = (ChapterPlayBean.DataBean.CourseAudioSliceBean) intent.getSerializableExtra("courseAudioSlice");
                            // Null when the extra is absent; PlayCompletionListener then skips the
                            // slice and goes on to the next chapter.
                            currentAudioSlice = sliced;
                            LogUtils2.logTag("BackgroundPlayMp3Service", "ToService  mCourseAudioSlice = " + String.valueOf(currentAudioSlice));
                            break;
                        default:
                            break;
                    }
                }
            }
        }

    }
}
