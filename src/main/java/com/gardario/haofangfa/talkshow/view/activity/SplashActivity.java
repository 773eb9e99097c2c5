/*
 * Runs the app's launch screen. Once the window is attached it waits for privacy consent, then
 * sets up the analytics, download, WeChat and push SDKs. It picks what to show from the stored
 * SplashBean: the bundled welcome image, a cached ad image with a skip countdown, or a cached ad
 * video. Meanwhile the view model fetches splash URLs and version data, which come back through
 * loadSuccess. Every exit goes through finishWithStatus, which stays put while updateAvailable is
 * set. The version response can raise an update dialog that downloads the APK and hands it to the
 * package installer.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.multidex.MultiDex;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.MainUrlBean;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.PrivacyPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ApkUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.VivoUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.SplashViewModel;
import com.gardario.haofangfa.talkshow.widget.FixedTextureVideoView;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.text.DecimalFormat;

public class SplashActivity extends BaseFragmentActivity implements LoadListener {

  /**
   * Static, so the same API object is shared across instances. registerWxApp creates it, and
   * getWxApi rebuilds it when it is null or WeChat reports it is not installed.
   */
  public static IWXAPI wxApi;
  /**
   * Stays null until initSdks has run, which needs privacy consent, so onDestroy must null-check
   * it before unregistering.
   */
  private BroadcastReceiver wxRefreshReceiver;
  /**
   * Set in the constructor, so getInstance returns the most recently constructed activity, even if
   * it is already finishing.
   */
  private static SplashActivity instance;

  public SplashActivity() {
    instance = this;
  }

  public static SplashActivity getInstance() {
    return instance;
  }

  private ImageView splashImage;
  private TextView skipText;
  private RelativeLayout imageLayout;
  private RelativeLayout videoLayout;
  private FixedTextureVideoView videoView;
  private ImageView enterAppImage;
  private TextView enterAppThirdText;
  private ImageView videoVoiceImage;
  private TextView videoSkipText;
  /**
   * Integer height-to-width ratio, for example 2340 / 1080 = 2; it is only logged.
   */
  private int density;
  /**
   * Stays at 1 (guest) until checkLoginStatus runs near the end of initSplash; the delayed exits
   * read it later.
   */
  private int loginStatus = 1;  //0已登录，1游客
  private String versionName;
  /**
   * Used to name the cached APK. A value of "2.3.0" gives "2.3.0hff.apk", and the empty default
   * gives "hff.apk".
   */
  private String remoteVersion = "";
  private boolean downloading = false;
  private boolean forceUpdate = false;
  /**
   * While true, finishWithStatus does nothing, so timers and taps cannot leave the screen during a
   * pending update.
   */
  private boolean updateAvailable = false;
  private boolean playingVideo = false;
  private boolean voiceOn = true;
  /**
   * Set by the skip button and ad taps so the countdown's onFinish does not finish the screen a
   * second time.
   */
  private boolean skipClicked = false;

  /**
   * Also serves as the OkDownload task tag, so downloadApk and removeTask must use this same
   * string.
   */
  String apkUrl = SettingsUtils.getBaseUrl(null) + "android_file/android_app_prod.apk";

  @Override
  public IViewModel getViewModel() {
    // Builds a new view model through the factory on each call. initSplash casts mViewModel to
    // SplashViewModel, so the factory must return that type.
    return createViewModel();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The theme is set before super.onCreate and setContentView so the fullscreen style applies to
    // the inflated layout.
    setTheme(R.style.APPTheme_Fullscreen);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    splashImage = findViewById(R.id.splash_iv);
    skipText = findViewById(R.id.skip_tv);
    imageLayout = findViewById(R.id.layout_img);
    videoLayout = findViewById(R.id.layout_video);
    videoView = findViewById(R.id.video_view);
    enterAppImage = findViewById(R.id.iv_enter_app);
    enterAppThirdText = findViewById(R.id.tv_enter_app_third);
    videoVoiceImage = findViewById(R.id.iv_video_voice);
    videoSkipText = findViewById(R.id.tv_video_skip);

    density = ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth();
    LogUtils2.log("Density ======= " + ScreenUtils.getDensity() + "  ，DensityDpi ======= " + ScreenUtils.getDensityDpi() + "  " +
        ", mDen = " + density + "  " +
        ", Density = " + (ScreenUtils.getDensityDpi() / 160));

  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // This check runs when the window is attached rather than in onCreate, so the popup opens on a
    // live window. Declining consent finishes the activity without any SDK being initialised.
    if (!SettingsUtils.isPrivacyAccepted(this)) {
      PrivacyPopup popup = new PrivacyPopup(this, new PrivacyPopup.Callback() {
        @Override
        public void onResult(int code) {
          // Only code 1 counts as acceptance. On that path the SDKs start before the splash
          // content; on the already-accepted path the order is reversed.
          if (code == 1) {
            SettingsUtils.setPrivacyAccepted(SplashActivity.this, true);
            initSdks();
            initSplash();
          } else {
            finish();
          }
        }
      });
      popup.show(R.layout.activity_splash);
    } else {
      initSplash();
      initSdks();
    }
  }

  public IWXAPI getWxApi() {
    // On a device without WeChat this condition holds on every call, so each call creates and
    // registers a fresh API object.
    if (wxApi == null || !wxApi.isWXAppInstalled()) {
      wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
      wxApi.registerApp("YOUR_WECHAT_APP_ID");
      LogUtils2.log("微信API重新初始化");
    }
    return wxApi;
  }

  private void registerWxApp() {
    wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
    wxApi.registerApp("YOUR_WECHAT_APP_ID");
    // The receiver re-registers the app id whenever the refresh broadcast arrives. It is kept in a
    // field so onDestroy can unregister it.
    registerReceiver(
        wxRefreshReceiver = new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
          }
        },
        new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
  }

  private void initSdks() {
    MultiDex.install(this);
    MobclickAgent.setScenarioType(ECApplication.getInstance(), MobclickAgent.EScenarioType.E_UM_NORMAL);
    UMConfigure.init(ECApplication.getInstance(), 1, "");
    UMConfigure.setLogEnabled(true);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    if (android.os.Build.VERSION.SDK_INT >= 18) {
      StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
      StrictMode.setVmPolicy(builder.build());
      builder.detectFileUriExposure();
    }
    // The downloader is set up here, so the update download in downloadApk works only after
    // privacy consent has led to initSdks.
    initDownloader();
    registerWxApp();

    //不会显示推送结果，也不需要等待推送成功再执行后续流程
    String phone = UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone();
    LogUtils2.log("phone===" + phone);
    if (!TextUtils.isEmpty(phone)) {
      PushServiceFactory.getCloudPushService().addAlias(phone, new CommonCallback() {
        @Override
        public void onSuccess(String s) {
          LogUtils2.log("addAlias onSuccess: " + s);
        }

        @Override
        public void onFailed(String s, String s1) {
          LogUtils2.log("addAlias onFailed: " + s1);
        }
      });
    }

  }

  private void initDownloader() {
    //必须调用初始化
    OkGo.getInstance().init(getApplication())
        //全局的缓存模式
        .setCacheMode(CacheMode.NO_CACHE)
        //缓存过期时间
        .setCacheTime(-1L)
        //全局统一超时重连次数
        .setRetryCount(3);
    // The video folder is created up front so OkDownload's default folder exists.
    File saveFile = new File(StorageUtils.videoDir);
    if (!saveFile.exists())
      saveFile.mkdirs();
    OkDownload.getInstance().setFolder(StorageUtils.videoDir);
  }

  public SplashViewModel createViewModel() {
    return ViewModelFactories.getFactory().getSplashViewModel();
  }


  /**
   * Choosing what to show: a vivo device or a missing bean gives the welcome image with a 2-second
   * exit. A disabled ad, an ad outside its window, or a missing file gives the welcome image with
   * a 2-second exit via showSplash(0, ...). A local path containing "mp4" plays the video. Any
   * other path shows the welcome image, then the ad image after 2 seconds.
   */
  private void initSplash() {
    if (VivoUtils.isVivoDevice()) {
      showSplash(0, null, null);
      showWelcomeDelayed(splashImage);
    } else {
      SplashBean splashBean = UserStore.getInstance().getSplashBean();
      if (splashBean != null) {
        if (splashBean.getDisable() != 0) {  //不展示广告页
          showSplash(0, splashBean, null);
        } else {
          // Both bounds are inclusive and in epoch seconds. With start 1000 and end 2000, a
          // current time of 2000 still shows the ad.
          int now = (int) (System.currentTimeMillis() / 1000);
          if ((now >= splashBean.getStartdate() && now <= splashBean.getEnddate())) {
            //有可用广告页或视频,先check是否已下载
            File file = new File(splashBean.getLocalPath());
            if (!file.exists()) {  //无本地文件
              showSplash(0, splashBean, file);
            } else {
              // "mp4" is matched anywhere in the path, not only as the extension.
              if (splashBean.getLocalPath().contains("mp4")) {
                playingVideo = true;
                playVideo(splashBean.getLocalPath(), splashBean.getType(), splashBean.getEventurl(), splashBean);
              } else {
                showWelcome(splashImage);
                // The welcome image shows for 2 seconds, then the ad image with a 5-second
                // countdown, so the auto-exit comes about 7 seconds after launch.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                    //倒计时
                    new SkipCountDownTimer(5000, 1000).start();
                    skipText.setVisibility(View.VISIBLE);
                    showSplash(1, splashBean, file);
                  }
                }, 2000);
              }
            }
          } else {  //时间不符合
            showSplash(0, splashBean, null);
          }
        }
      } else {  //无广告页
        showSplash(0, null, null);
        showWelcomeDelayed(splashImage);
      }
    }
    //check 是否已登录
    checkLoginStatus();
    //调用更新数据接口，获取广告数据
    ((SplashViewModel) mViewModel).getMainUrl(this);
    ((SplashViewModel) mViewModel).getVersion(this);

    // The listener is attached on every path, but skipText is made visible only on the ad-image
    // path.
    skipText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        skipClicked = true;
        finishWithStatus(loginStatus);
      }
    });
    LogUtils2.log("notificationEnabled = " + isNotificationEnabled(this));
  }

  /**
   * Status 1 loads the ad file and makes it tappable. Any other status shows the welcome image;
   * with a bean it also schedules the 2-second exit. With a null bean it shows only the image, and
   * initSplash schedules the exit itself through showWelcomeDelayed.
   */
  public void showSplash(int status, final SplashBean bean, final File file) {
    if (status == 1) {
      if (!isFinishing()) {
        // Glide is bound to the application context, so the load is not tied to this activity's
        // lifecycle; the isFinishing guard skips loading on a closing screen.
        Glide.with(ECApplication.getInstance().getApplicationContext())
          .load(file)
          .into(splashImage);
      }

      splashImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A tap without a bean does nothing. With one, the bean is stored on the application
          // object before leaving.
          if (bean != null) {
            ECApplication.getInstance().setSplashBean(bean);
          } else {
            return;
          }
          // Types 1 to 21, except 7 and 12, simply leave. Type 12 leaves and then opens the event
          // URL in the other app if its package is installed. Type 7 and any unlisted type do
          // nothing.
          int type = bean.getType();
          if (type == 1 ||
              type == 2 ||
              type == 3 ||
              type == 4 ||
              type == 5 ||
              type == 6 ||
              type == 8 ||
              type == 9 ||
              type == 10 ||
              type == 11 ||
              type == 13 ||
              type == 14 ||
              type == 15 ||
              type == 16 ||
              type == 17 ||
              type == 18 ||
              type == 19 ||
              type == 20 ||
              type == 21) {
            skipClicked = true;
            finishWithStatus(loginStatus);
          }else if (type == 12){
            skipClicked = true;
            finishWithStatus(loginStatus);
            if (KeyboardUtils.isAppInstalled(SplashActivity.this, "com.ss.android.ugc.aweme")) {
              Intent intent = new Intent();
              // The intent carries only the event URL as data, with no action set.
              intent.setData(Uri.parse(bean.getEventurl()));
              startActivity(intent);
            }else {
              Toast.makeText(SplashActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
            }
          }
        }
      });
    } else {
      if (bean == null || splashImage == null) {
        showWelcome(splashImage);
      } else {
        showWelcomeDelayed(splashImage);
      }
    }
  }

  public void showWelcome(ImageView splashImage) {
    // The tall asset is used when the height-to-width ratio is above 1.8.
    if (ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth() > 1.8) {
      //加载大的
      loadImage(R.mipmap.welcome_big, splashImage);
    } else {
      loadImage(R.mipmap.welcome, splashImage);
    }
  }

  public void showWelcomeDelayed(ImageView splashImage) {
    if (ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth() > 1.8) {
      //加载大的
      loadImage(R.mipmap.welcome_big, splashImage);
    } else {
      loadImage(R.mipmap.welcome, splashImage);
    }

    //设定2秒后跳转
    Handler handler = new Handler(Looper.getMainLooper());
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        finishWithStatus(loginStatus);
      }
    }, 2000);
  }

  /**
   * Decodes the resource at full screen width and height.
   */
  public void loadImage(int resId, ImageView imageView) {
    ImageLoader2.loadResourceWithSize(SplashActivity.this,
                                      resId,
                                      imageView,
                                      ScreenUtils.getScreenWidth(),
        ScreenUtils.getScreenHeight());
  }

  public void playVideo(String localPath, int type, String eventUrl, SplashBean splashBean) {
    // Type 12 shows the text button for the other app instead of the enter-app image.
    if (type == 12){
      // 展示“前往抖音”
      enterAppImage.setVisibility(View.GONE);
      enterAppThirdText.setVisibility(View.VISIBLE);
    }else {
      enterAppImage.setVisibility(View.VISIBLE);
      enterAppThirdText.setVisibility(View.GONE);
    }
    imageLayout.setVisibility(View.GONE);
    videoLayout.setVisibility(View.VISIBLE);
    skipText.setVisibility(View.GONE);
    final Uri uri = Uri.parse(localPath);
    // Deferred with post so sizing and playback start on a later main-thread pass, after this
    // method returns.
    videoView.post(new Runnable() {
      @Override
      public void run() {
        videoView.setSize(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        videoView.invalidate();
        videoView.setVideoURI(uri);
        videoView.start();
      }
    });

    // If the video plays to the end, the screen leaves automatically, subject to the update gate.
    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mp) {
        finishWithStatus(loginStatus);
      }
    });
    //点击进入应用按钮
    enterAppImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishWithStatus(loginStatus);
      }
    });
    // 点击前往抖音按钮
    enterAppThirdText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only type 12 makes this button visible. The else branch stores the bean and leaves for
        // any type other than 7.
        if (type == 12){
          finishWithStatus(loginStatus);
          if (KeyboardUtils.isAppInstalled(SplashActivity.this, "com.ss.android.ugc.aweme")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(eventUrl));
            startActivity(intent);
          }else {
            Toast.makeText(SplashActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
          }
        }else {
          if (type != 7) {
            ECApplication.getInstance().setSplashBean(splashBean);
            finishWithStatus(loginStatus);
          }
        }
      }
    });
    //点击视频
    videoView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap on the video always leaves; for type 12 it also tries to open the event URL.
        finishWithStatus(loginStatus);
        if (type == 12) {
          finishWithStatus(loginStatus);
          if (KeyboardUtils.isAppInstalled(SplashActivity.this, "com.ss.android.ugc.aweme")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse(eventUrl));
            startActivity(intent);
          }else {
            Toast.makeText(SplashActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    //点击跳过按钮
    videoSkipText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishWithStatus(loginStatus);
      }
    });
    //点击声音按钮
    videoVoiceImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Toggles mute. After muting, the icon switches to the voice image, which shows what the
        // next tap will do.
        if (voiceOn) {
          videoView.mute();
          voiceOn = false;
          videoVoiceImage.setBackgroundResource(R.mipmap.splash_video_voice);
        } else {
          videoView.unmute();
          voiceOn = true;
          videoVoiceImage.setBackgroundResource(R.mipmap.splash_video_no_voice);
        }
      }
    });
  }

  /**
   * Status 0 or 1 opens the main screen before finishing; any other value only finishes. Nothing
   * happens at all while an update is pending.
   */
  private void finishWithStatus(int status) {
    if (!updateAvailable) {   // 有待处理的更新时留在启动页
      LogUtils2.log("splash loginStatus = " + status);
      if (status == 0 || status == 1) {  //已登录或游客
        Navigator.openMain(this);
      }
      finish();
    }
  }

  //检测登录状态
  public void checkLoginStatus() {
    String token = UserStore.getInstance().getToken();
    // A null or empty token means guest (1); anything else means logged in (0).
    if (token == null || token.isEmpty())  //未登录
    {
      loginStatus = 1; //游客
    } else {  //已登录
      loginStatus = 0;  //已登录
    }
  }


  //通知是否可用
  public boolean isNotificationEnabled(Context context) {
    return NotificationManagerCompat.from(context).areNotificationsEnabled();
  }

  @Override
  public void loadSuccess(int flag, Object data) {
    switch (flag) {
      case 57:
        VersionBean versionBean = (VersionBean) data;
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo;
        int localVersion = 0;
        try {
          // If the package lookup fails, localVersion stays 0 and the `>= 8` check below skips the
          // update logic entirely.
          packageInfo = pm.getPackageInfo(getPackageName(), 0);
          localVersion = packageInfo.versionCode;
          versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }

        // Enforcement 0 means optional and 1 means forced; any other value means no update.
        // Example: local 10, remote 12, enforcement 1 keeps updateAvailable true and shows a
        // forced dialog. If the remote code is 10, the flag is cleared again.
        if (localVersion >= 8) {
          if (versionBean.getEnforcement() != 0 && versionBean.getEnforcement() != 1) {   //0:非强制更新， 1：强制更新
            updateAvailable = false;
          } else {
            if (versionBean.getEnforcement() == 0) {
              forceUpdate = false;
            } else if (versionBean.getEnforcement() == 1) {
              forceUpdate = true;
            }
            updateAvailable = true;
            remoteVersion = versionBean.getVersion();
            if (versionBean.getVersionCode() > localVersion) {
              showUpdateDialog();
            } else {
              updateAvailable = false;
            }
          }
        }
        break;

      case 1001:
        // The splash image and video URLs are saved only when errCode is 0.
        if (data != null) {
          MainUrlBean mainUrlBean = (MainUrlBean) data;
          if (mainUrlBean.getErrCode() == 0) {
            SettingsUtils.setSplashImageUrl(this, mainUrlBean.getAndroid_img_url());
            SettingsUtils.setSplashVideoUrl(this, mainUrlBean.getAndroid_video_url());
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Failures are ignored, so updateAvailable stays false and the splash screen exits normally.
   */
  @Override
  public void loadFailure(int flag, String msg) {
  }

  @Override
  public void loadComplete(int flag) {
  }

  private String apkFileName() {
    // getName drops any directory part that remoteVersion might contain.
    return new File(remoteVersion + "hff.apk").getName();
  }

  public void showUpdateDialog() {
    boolean apkExists = false;
    boolean apkInstallable = false;
    File file = new File(StorageUtils.cacheDir + apkFileName());
    if (file.exists()) {
      apkExists = true;
    }
    // The cached file counts as usable only if it exists and ApkUtils reports it as installable.
    if (ApkUtils.Companion.isApkInstallable(this, StorageUtils.cacheDir + apkFileName())) {
      apkInstallable = true;
    }
    // A file that exists but is not installable is deleted, and its download task is removed, so
    // the next download starts from scratch.
    if (!apkExists || !apkInstallable) {
      file = new File(StorageUtils.cacheDir + apkFileName());
      if (file.exists()) {
        file.delete();
        OkDownload.getInstance().removeTask(apkUrl);
        apkExists = false;
        apkInstallable = false;
      }
    }

    CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(this);
    builder.setMessage("当前有新版本可用，为了确保您的正常使用，请升级（不熟悉APP内升级可以请前往应用市场升级哦）")
        .setTitle(getResources().getString(R.string.dialog_title))
        .setPositiveButton("去应用商店更新", new DialogCallbacks.Listeners.OnConfirmListener() {
          @Override
          public void onClick() {
            try {
              Uri uri = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=com.gardario.haofangfa.talkshow");
              Intent intent = new Intent("android.intent.action.VIEW", uri);
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent);
            } catch (Exception e) {
              ToastUtils.show("您当前手机没有安装应用市场");
              showUpdateDialog();
            }
          }
        });
    // A forced update has no cancel button, so the user cannot leave this screen. The flags are
    // copied into finals so the anonymous listener can capture them.
    if (forceUpdate) {
      final boolean finalApkExists = apkExists;
      final boolean finalApkInstallable = apkInstallable;
      builder.setConfirmButton("立即更新", new DialogCallbacks.Listeners.OnConfirmListener() {
        @Override
        public void onClick() {
          if (finalApkExists && finalApkInstallable) {  //已下载并确保可用
            requestInstall();
          } else {
            confirmDownload();
          }
        }
      });
    } else {
      builder.setCancelButton("取消", new DialogCallbacks.Listeners.OnConfirmListener() {
        @Override
        public void onClick() {
          // Clearing the flag first is needed, or finishWithStatus would stay on this screen.
          updateAvailable = false;
          finishWithStatus(loginStatus);
        }
      });
    }
    // Not cancelable, so back presses and outside taps cannot dismiss the dialog and skip the
    // choice.
    builder.setCancelable(false).create().show();
  }

  public void confirmDownload() {
    // On mobile data, the download waits for confirmation; the cancel button has no listener
    // attached.
    if (NetworkUtils.isMobileNetwork()) {
      new CommonDialog.ConfirmDialogBuilder(this)
          .setMessage("当前正在使用移动网络，继续下载将产生数据流量费用，是否继续下载？")
          .setTitle(getResources().getString(R.string.dialog_title))
          .setPositiveButton("确定", new DialogCallbacks.Listeners.OnConfirmListener() {
            @Override
            public void onClick() {
              //继续下载
              downloadApk();
            }
          })
          .setNegativeButton(getResources().getString(R.string.dialog_cancel),
              null)
          .setCancelable(false)
          .create().show();
    } else {  //Wi-Fi 继续下载
      downloadApk();
    }
  }

  public void downloadApk() {
    final LoadingDialog loadingDialog = LoadingDialog.create(this);
    // The "##%" pattern multiplies by 100 and rounds, so a fraction of 0.456 shows as "46%".
    final DecimalFormat df = new DecimalFormat("##%");
    GetRequest<File> apkRequest = OkGo.get(apkUrl);
    // save() persists the task under the apkUrl tag, which the onError and onFinish handlers use
    // to remove it.
    OkDownload.request(apkUrl, apkRequest)
        .save()
        //设置文件保存的文件名
        .fileName(apkFileName())
        //设置文件的保存的文件夹
        .folder(StorageUtils.cacheDir)
        .register(new DownloadListener(apkUrl) {
          @Override
          public void onStart(Progress progress) {
            downloading = true;
            loadingDialog.show();
          }

          @Override
          public void onProgress(Progress progress) {
            loadingDialog.setProgressText(df.format(progress.fraction));
          }

          @Override
          public void onError(Progress progress) {
            // The task is removed after a failure so the next attempt from the re-shown dialog
            // starts fresh.
            downloading = false;
            loadingDialog.dismiss();
            ToastUtils.show("下载失败，请重试");
            showUpdateDialog();
            OkDownload.getInstance().removeTask(apkUrl);
          }

          @Override
          public void onFinish(File file, Progress progress) {
            OkDownload.getInstance().removeTask(apkUrl);
            downloading = false;
            loadingDialog.dismiss();
            // Install starts as soon as the file is complete; the task record is dropped first.
            requestInstall();
          }

          @Override
          public void onRemove(Progress progress) {
          }
        })
        .start();
  }

  public void requestInstall() {
    // On API 26 and above the app must be allowed to install packages. Without that permission,
    // the dialog offers to exit or to open the settings page.
    if (Build.VERSION.SDK_INT >= 26) {  //android 8.0起需要允许安装未知来源应用才能发起安装apk的请求
      boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
      if (haveInstallPermission) {
        installApk();
      } else {
        //请求安装未知应用来源的权限
        new AlertDialog.Builder(this).setCancelable(false).setMessage("当前手机系统需要您手动开启安装检查（打开权限->知识脱口秀->打开允许来自此来源的应用")
            .setPositiveButton("退出应用", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            })
            .setNegativeButton("打开权限", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivity(intent);
              }
            })
            .show();
      }
    } else {
      installApk();
    }
  }

  public void installApk() {
    boolean apkInstallable = false;
    // The file is re-checked here; if it is not installable, nothing happens.
    if (ApkUtils.Companion.isApkInstallable(this, StorageUtils.cacheDir + apkFileName())) {
      apkInstallable = true;
    }

    if (apkInstallable) {
      getPackageManager().clearPackagePreferredActivities(getPackageName());
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.addCategory(Intent.CATEGORY_DEFAULT);
      if (Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
        // setFlags replaces all flags, so it must come before addFlags; the read grant lets the
        // installer open the content URI.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setDataAndType(StorageUtils.getFileUri(this, new File(StorageUtils.cacheDir + apkFileName())), "application/vnd.android.package-archive");
      startActivity(intent);
    }
  }

  /**
   * Counts down for the ad image. Each tick shows the remaining whole seconds, so 3400 ms left
   * displays "跳过 3 s".
   */
  class SkipCountDownTimer extends CountDownTimer {

    /**
     * @param millisInFuture    总时间
     * @param countDownInterval 间隔时间
     */

    public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {
      skipText.setText(String.format("%ss", String.format("跳过 %d ", millisUntilFinished / 1000)));
    }

    @Override
    public void onFinish() {
      // The timer only exits if the user has not already skipped or tapped through.
      if (!skipClicked) {
        finishWithStatus(loginStatus);
      }
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Resets the application's last update time to 0 whenever this screen is destroyed.
    ECApplication.getInstance().setLastUpdateTime(0L);
    // Registered only once the privacy notice is accepted.
    if (wxRefreshReceiver != null) unregisterReceiver(wxRefreshReceiver);
  }
}
