/*
 * Application singleton that sets up the app's libraries at startup and holds process-wide state
 * that screens and services read and write. The constructor publishes the instance so getInstance
 * works anywhere; onCreate then creates the activity stack, derives list cell sizes from the
 * screen width, installs CrashHandler, fills the sleep-timer options and initialises key-value
 * storage, casting, analytics pre-init, the RxJava error hook, cloud push and the notification
 * channel. The rest is mostly plain state: playback settings, user and splash data, session fields
 * and the list of open activities that CrashHandler finishes on a crash.
 */
package com.gardario.haofangfa.talkshow;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;

import androidx.multidex.MultiDexApplication;

import com.gardario.haofangfa.bean.AccountInfo;
import com.gardario.haofangfa.bean.JPushBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ConfigUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.alibaba.sdk.android.httpdns.InitConfig;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.pelnemex.dlnasender.api.CastManager;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ECApplication extends MultiDexApplication {
    public String deviceId;
    /**
     * Filled in onCreate from isHuaweiDevice; it reads false before that.
     */
    public boolean isHuawei = false;
    /**
     * The player state last reported by BackgroundPlayMp3Service (3 = started); -1 until the
     * first report.
     */
    private int playerState = -1;
    /**
     * Assigned in the constructor, so it is non-null once the system has created the application
     * object.
     */
    private static ECApplication instance;
    private CrashHandler crashHandler;
    private int playlistIndex;

    private boolean showBadge = true;

    public ECApplication() {
        instance = this;
    }

    public static ECApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // activityStack is null until this line, so addActivity and CrashHandler's loops need
        // onCreate to have run.
        activityStack = new ArrayList<>();
        isHuawei = isHuaweiDevice();
        screenWidth = ScreenUtils.getScreenWidth();
        // Fits 2.5 cells across after 20 px of margin; for a 1080-px screen, (1080 - 20) / 2.5 =
        // 424 wide and the height is half of that, 212.
        itemWidth = (int) ((screenWidth - 20) / 2.5);
        itemHeight = itemWidth / 2;

        // Registered before the remaining SDK setup, so an uncaught exception thrown by any later
        // step of onCreate is already routed through CrashHandler.
        crashHandler = CrashHandler.getInstance();
        // 注册crashHandler
        crashHandler.init(this);
        initTimerOptions();
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", "goodfa");

        // MMKV.initialize must run before any MMKV instance is opened; doing it in onCreate covers
        // every later caller.
        MMKV.initialize(this);
        CastManager.init(this);

        ConfigUtils.setEnabled(false);

        initHttpDns();

        // for Rx
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils2.log("throwable ===============  " + throwable);
            }
        });

        // PushServiceFactory.init must come before getCloudPushService; the registration result is
        // reported only through the log.
        PushServiceFactory.init(this);
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        LogUtils2.log("pushService deviceId  = " + PushServiceFactory.getCloudPushService().getDeviceId());

        pushService.register(this, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogUtils2.log("CloudPushService success = " + s);
            }

            @Override
            public void onFailed(String s, String s1) {
                LogUtils2.log("CloudPushService errorMessage = " + s1);
            }
        });

        PushServiceFactory.getCloudPushService().setNotificationSmallIcon(R.mipmap.app_icon_circle);

        createNotificationChannel();
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from Android 8.0 (API 26), so older versions skip
        // channel creation entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    Context.NOTIFICATION_SERVICE);
            String channelId = "8.0up";
            String channelName = "新消息通知";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            createNotificationChannel(notificationManager, channelId, channelName, importance);
        }
    }

    private void createNotificationChannel(NotificationManager notificationManager,
                                           String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName,
                importance);
        channel.setDescription("收到新消息时使用的通知类别");
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.enableVibration(true);
        // The pattern alternates wait and vibrate durations in milliseconds, starting with a 100
        // ms wait.
        channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(channel);
    }

    private void initHttpDns() {
        //初始化配置
        InitConfig config = new InitConfig.Builder()
                .setEnableHttps(true)  //设置是否启用https
                .setTimeout(2000)      //设置超时时间，单位：ms
                .setEnableCacheIp(true) //设置开启内存缓存
                .setEnableExpiredIp(true) //设置允许使用过期IP
                .buildFor(ApiUrls.appId);
    }

    private String authToken;
    private String authUserId;

    /**
     * Reads the token from UserStore, not from the authToken field set by setAuthCredentials.
     */
    public String getToken() {
        return UserStore.getInstance().getToken();
    }

    private AliPlayer aliPlayer;

    /**
     * Created on the first call with the application context and reused afterwards, so every
     * caller shares one player instance.
     */
    public AliPlayer getAliPlayer() {
        if (aliPlayer == null) {
            aliPlayer = AliPlayerFactory.createAliPlayer(getApplicationContext());
        }
        return aliPlayer;
    }

    public PhoneLoginBean getLoginBean() {
        return UserStore.getInstance().getLoginBean();
    }

    /**
     * Drops the references to open activities without finishing them and resets the session
     * string, user info and splash data; closing any screens still open is up to the caller.
     */
    public void clearSession() {
        loginSession = "";
        activityStack.clear();

        userInfo = null;
        splashBean = null;
    }

    private String loginSession = "";
    /**
     * Activities add themselves through addActivity; CrashHandler walks this list to finish each
     * one before killing the process.
     */
    public List<Activity> activityStack;
    /** Push messages tapped before a screen could route them, oldest first. */
    public List<Object> pushBeans = new ArrayList<>();

    public void addPushBean(Object pushBean) {
        pushBeans.add(pushBean);
    }
    /**
     * Built in onCreate by initTimerOptions; index 0 is the preselected "off" entry.
     */
    public List<TimerBean> timerOptions;
    private String speakerImage;
    private String chapterName;
    private int courseId;
    private long lastUpdateTime = 0;
    private int screenWidth = 0;
    private int itemWidth = 0;
    private int itemHeight = 0;

    private int timerOption;

    private long startTime;

    private boolean isTablet = false;

    private String sessionId;

    private int playMode = 2;
    private int playingChapterId;
    public int completedChapterCount = 0;
    public boolean sleepTimerOn = true;

    /**
     * Each stop-after-chapters flag has its own setter and none clears the others, so choosing one
     * stop rule means clearing the other two.
     */
    private boolean stopAfterCurrentChapter = false;
    private boolean stopAfterTwoChapters = false;
    private boolean stopAfterThreeChapters = false;

    public int pageIndex = 0;


    private SplashBean splashBean;


    public int retryCount = 0;

    private String phoneNumber;

    private boolean autoPlay = true;
    public long durationTime = 0;

    private boolean showNotice = true;

    /**
     * deviceId, durationTime, sleepTimerOn and speed are public and also have accessors, so they
     * can change without passing through a setter.
     */
    public int speed = 1;

    private int bottomPadding;

    private AccountInfo userInfo;

    private int languageMode = 0;


    public int getLanguageMode() {
        return languageMode;
    }

    public void setLanguageMode(int languageMode) {
        this.languageMode = languageMode;
    }

    public void setTimerOption(int timerOption) {
        this.timerOption = timerOption;
    }

    public boolean isShowNotice() {
        return showNotice;
    }

    public void setShowNotice(boolean showNotice) {
        this.showNotice = showNotice;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceId2() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public boolean isSleepTimerOn() {
        return sleepTimerOn;
    }

    public void setSleepTimerOn(boolean sleepTimerOn) {
        this.sleepTimerOn = sleepTimerOn;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getPlayingChapterId() {
        return playingChapterId;
    }

    public void setPlayingChapterId(int playingChapterId) {
        this.playingChapterId = playingChapterId;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getSpeakerImage() {
        return speakerImage;
    }

    public void setSpeakerImage(String speakerImage) {
        this.speakerImage = speakerImage;
    }

    /**
     * Returns this app's own PackageInfo, or null when the lookup fails; CrashHandler checks for
     * null before reading the version fields.
     */
    public PackageInfo getPackageInfo2() {
        return getPackageInfo3(getPackageName());
    }

    /**
     * Flags 0 asks for the basic fields only, which include versionName and versionCode; a
     * NameNotFoundException is printed and null is returned.
     */
    public PackageInfo getPackageInfo3(String packageName) {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void addActivity(Activity activity) {
        // No duplicate check: adding the same activity twice lists it twice, and CrashHandler
        // would then call finish on it twice.
        activityStack.add(activity);
    }

    public int getCellHeight() {
        // Cell sizes come from onCreate and stay 0 if read before it.
        return itemHeight;
    }

    public int getCellWidth() {
        return itemWidth;
    }

    public boolean isTablet() {
        return isTablet;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }



    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isStopAfterCurrentChapter() {
        return stopAfterCurrentChapter;
    }

    public void setStopAfterCurrentChapter(boolean stopAfterCurrentChapter) {
        this.stopAfterCurrentChapter = stopAfterCurrentChapter;
    }

    public boolean isStopAfterTwoChapters() {
        return stopAfterTwoChapters;
    }

    public void setStopAfterTwoChapters(boolean stopAfterTwoChapters) {
        this.stopAfterTwoChapters = stopAfterTwoChapters;
    }

    public boolean isStopAfterThreeChapters() {
        return stopAfterThreeChapters;
    }

    public void setStopAfterThreeChapters(boolean stopAfterThreeChapters) {
        this.stopAfterThreeChapters = stopAfterThreeChapters;
    }

    public void setPlaylistIndex(int playlistIndex) {
        this.playlistIndex = playlistIndex;
    }


    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public AccountInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(AccountInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Keeps a tapped notice as the start from outside that the next Main routes (id = key, type, value = param). */
    public void setPushBean(JPushBean pushBean) {
        // Overwrites whatever userInfo held, so getUserInfo afterwards returns this push-derived
        // object instead of an account; a null pushBean throws NullPointerException.
        AccountInfo start = new AccountInfo();
        start.setId(pushBean.getKey());
        start.setType(pushBean.getType());
        start.setValue(pushBean.getParam());
        setUserInfo(start);
    }

    public SplashBean getSplashBean() {
        return splashBean;
    }

    public void setSplashBean(SplashBean splashBean) {
        this.splashBean = splashBean;
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }

    public void setAuthCredentials(String authToken, String authUserId) {
        this.authToken = authToken;
        this.authUserId = authUserId;
    }

    private boolean isHuaweiDevice() {
        // Compares Build.MANUFACTURER to one vendor name without regard to case; onCreate caches
        // the result in isHuawei.
        if ("huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            LogUtils2.log("is huawei");
            return true;
        } else {
            LogUtils2.log("other phone");
            return false;
        }
    }

    static {
        // 下拉刷新
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            // These creators are registered in a static initialiser, so they are in place as soon
            // as this class loads, before any SmartRefreshLayout builds its default header or
            // footer.
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each layout that takes the default header gets refresh_bg as its primary colour
                // and black2 as its accent.
                layout.setPrimaryColorsId(R.color.refresh_bg, R.color.black2);
                return new ClassicsHeader(context);
            }
        });

        // 上拉加载
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // Each default footer uses the classic style with its icons set to size 20.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    // 是否为大屏设备
    public boolean isTabletLayout(Context context) {
        // The masked bits give the screen size class; LARGE and XLARGE are at or above LARGE and
        // return true, while SMALL, NORMAL and UNDEFINED return false.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Entries are in menu order, not flag order: the flags run 0, 2, 4, 5, 1, 6, 7. Only the three
     * timed entries set timerTime, in milliseconds, e.g. 15 * 60 * 1000 = 900000 for 15 minutes;
     * the three chapter-count entries leave it unset, and only the first entry, "off", is marked
     * selected.
     */
    private void initTimerOptions() {
        timerOptions = new ArrayList<>();
        TimerBean bean = new TimerBean();
        bean.setContent("不开启");
        bean.setSelect(true);
        bean.setFlag(0);
        timerOptions.add(bean);

        TimerBean bean1 = new TimerBean();
        bean1.setContent("15分钟后");
        bean1.setFlag(2);
        bean1.setTimerTime(15 * 60 * 1000);
        timerOptions.add(bean1);

        TimerBean bean2 = new TimerBean();
        bean2.setContent("30分钟后");
        bean2.setFlag(4);
        bean2.setTimerTime(30 * 60 * 1000);
        timerOptions.add(bean2);


        TimerBean bean5 = new TimerBean();
        bean5.setContent("60分钟后");
        bean5.setFlag(5);
        bean5.setTimerTime(60 * 60 * 1000);
        timerOptions.add(bean5);

        TimerBean bean3 = new TimerBean();
        bean3.setContent("播放完当前章节");
        bean3.setFlag(1);
        timerOptions.add(bean3);


        TimerBean bean6 = new TimerBean();
        bean6.setContent("播放完2集章节");
        bean6.setFlag(6);
        timerOptions.add(bean6);

        TimerBean bean7 = new TimerBean();
        bean7.setContent("播放完3集章节");
        bean7.setFlag(7);
        timerOptions.add(bean7);
    }

}
