package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.findText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The start jobs from the program's start: the splash with its privacy notice and its ads, the app
 * update and the prefetch of the next splash ad, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static final String DOUYIN = "com.ss.android.ugc.aweme";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        JobRun.idle(1500);
        JobRun.stopServer();
    }

    /** Refusing the privacy notice ends the start; nothing is remembered and the next start asks again. */
    @Test
    public void refusedPrivacyNoticeStopsTheStart() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        findText(notice.getContentView(), "不同意").performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SettingsUtils.isPrivacyAccepted(splash));
    }

    /**
     * The main screen prefetches the running splash ad, a Douyin video, into the video folder; the
     * next start plays it, mutes, and "前往抖音" opens Main and starts the Douyin intent. That Main prefetches the
     * next ad, an image; the start after shows it with its skip countdown, and a tap opens its course through
     * Main.
     */
    @Test
    public void prefetchedSplashAdsShowOnTheNextStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JobRun.startApp();
        assertTrue("the video ad is stored", waitFor(() -> storedAd("20250601") != null));
        assertEquals(StorageUtils.videoDir + "20250601splash.mp4", storedAd("20250601").getLocalPath());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin());
        drain();
        SplashActivity video = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> video.findViewById(R.id.layout_video).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_enter_app_third).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_enter_app).getVisibility());
        video.findViewById(R.id.iv_video_voice).performClick();
        assertEquals(R.mipmap.splash_video_voice,
                shadowOf(video.findViewById(R.id.iv_video_voice).getBackground()).getCreatedFromResId());
        video.findViewById(R.id.tv_enter_app_third).performClick();
        Intent main = null;
        Intent douyin = null;
        for (Intent started = nextStarted(video); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            if (started.getComponent() != null) {
                main = started;
            } else {
                douyin = started;
            }
        }
        assertEquals(MainFragmentActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("snssdk1128://user/profile/haofangfa", douyin.getDataString());

        JobRun.open(main);
        assertTrue("the image ad is stored", waitFor(() -> storedAd("20250101") != null));
        SplashBean image = storedAd("20250101");
        assertEquals(StorageUtils.videoDir + "20250101splash.png", image.getLocalPath());
        drain();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.skip_tv);
        assertTrue("the countdown runs", waitFor(() -> skip.getVisibility() == View.VISIBLE
                && skip.getText().toString().matches("跳过 [1-4] s")));
        splash.findViewById(R.id.splash_iv).performClick();
        Intent next = nextStarted(splash);
        assertEquals(2, ECApplication.getInstance().getSplashBean().getType());
        MainFragmentActivity shell = JobRun.open(next);
        Intent course = nextStarted(shell);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));

        // A Douyin image ad (type 12) tapped while the countdown runs opens Main once.
        image.setType(12);
        UserStore.getInstance().save(image);
        drain();
        SplashActivity douyinAd = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView countdown = douyinAd.findViewById(R.id.skip_tv);
        assertTrue(waitFor(() -> countdown.getText().toString().matches("跳过 [1-4] s")));
        douyinAd.findViewById(R.id.splash_iv).performClick();
        drain();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * A newer forced release shows the update dialog at the start; "立即更新" downloads the stand-in's APK
     * into the cache folder and starts the installer on its FileProvider URI. The same version shows no dialog.
     * From My, 版本更新 shows both versions and downloads too.
     */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainFragmentActivity main = JobRun.startLoggedIn("13801900001");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 10;
        installed.versionName = "1.1.0";

        drain();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue("the update dialog", waitFor(() -> dialogShowing("立即更新")));
        assertNull("no cancel when forced", findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        if (dialogShowing("确定")) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        Intent install = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.gardario.haofangfa.talkshow.fileprovider", install.getData().getAuthority());
        File apk = new File(StorageUtils.cacheDir + "1.2.0hff.apk");
        assertTrue(apk.length() > 0);

        installed.versionCode = 12;
        ShadowDialog.reset();
        drain();
        SplashActivity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = current.findViewById(R.id.tv_video_skip);
        assertTrue("the stored video ad plays", waitFor(() -> skip.isShown()));
        JobRun.idle(1000);
        skip.performClick();
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(current).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        apk.delete();
        drain();
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "版本更新");
        VersionActivity version = JobRun.open(nextStarted(main));
        View page = version.getWindow().getDecorView();
        assertTrue(textsOnceShown(page, "V1.2.0").contains("V1.1.0"));
        // Installs not yet allowed: the settings screen is opened, the user allows them there and comes back,
        // and that screen gives no OK result.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        version.findViewById(R.id.tv_down).performClick();
        if (dialogShowing("确定") && !dialogShowing(ALLOW_INSTALLS)) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        assertTrue("asks to allow installs", waitFor(() -> dialogShowing(ALLOW_INSTALLS)));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent settings = nextStarted(version);
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(version).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        Intent again = nextStarted(version);
        assertEquals("application/vnd.android.package-archive", again.getType());
        assertTrue(apk.length() > 0);
    }

    /** Forgets the screens started so far, so that the next one is the one a tap starts. */
    private static void drain() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the started screens before
        }
    }

    private static final String ALLOW_INSTALLS = "当前手机系统需要您手动开启安装检查->打开允许来自此来源的应用";

    private static boolean dialogShowing(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The stored splash ad if it is the one of updatetime and its file is there; else null. */
    private static SplashBean storedAd(String updatetime) {
        SplashBean bean = UserStore.getInstance().getSplashBean();
        return bean != null && updatetime.equals(bean.getUpdatetime()) && bean.getLocalPath() != null
                && new File(bean.getLocalPath()).exists() ? bean : null;
    }

    private static PackageInfo douyin() {
        PackageInfo info = new PackageInfo();
        info.packageName = DOUYIN;
        return info;
    }
}
