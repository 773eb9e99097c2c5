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
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Area A's start jobs from the program's start: the splash with its privacy notice and its ads (J01), the app
 * update (J02) and the prefetch of the next splash ad (J03), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private static final String DOUYIN = "com.ss.android.ugc.aweme";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** J01: refusing the privacy notice ends the start; nothing is remembered and the next start asks again. */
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
     * J03 then J01: the main screen prefetches the running splash ad (image) into the video folder; the next start
     * shows it with its skip countdown, and a tap opens its course through Main (J04). That Main prefetches the
     * next ad, a Douyin video; the start after plays it, mutes, and "前往抖音" starts the Douyin intent.
     */
    @Test
    public void prefetchedSplashAdsShowOnTheNextStart() throws Exception {
        JobRun.startApp();
        assertTrue("the ad is stored: " + new com.google.gson.Gson().toJson(UserStore.getInstance().getSplashBean())
                + java.util.Arrays.toString(new File(StorageUtils.videoDir).list()),
                waitFor(() -> storedAd("20250101") != null));
        SplashBean image = storedAd("20250101");
        assertEquals(StorageUtils.videoDir + "20250101splash.png", image.getLocalPath());
        assertTrue(new File(image.getLocalPath()).length() > 0);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView skip = splash.findViewById(R.id.skip_tv);
        assertTrue("the countdown runs", waitFor(() -> skip.getVisibility() == View.VISIBLE
                && skip.getText().toString().matches("跳过 [1-4] s")));
        splash.findViewById(R.id.splash_iv).performClick();
        Intent main = nextStarted(splash);
        assertEquals(2, ECApplication.getInstance().getSplashBean().getType());
        MainFragmentActivity shell = JobRun.open(main);
        Intent course = nextStarted(shell);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("1", course.getStringExtra("id"));
        ECApplication.getInstance().setSplashBean(null);

        assertTrue("the next ad is stored", waitFor(() -> storedAd("20250601") != null));
        assertEquals(StorageUtils.videoDir + "20250601splash.mp4", storedAd("20250601").getLocalPath());

        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(douyin());
        SplashActivity video = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(waitFor(() -> video.findViewById(R.id.layout_video).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, video.findViewById(R.id.tv_enter_app_third).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.iv_enter_app).getVisibility());
        video.findViewById(R.id.iv_video_voice).performClick();
        assertEquals(R.mipmap.splash_video_voice,
                shadowOf(video.findViewById(R.id.iv_video_voice).getBackground()).getCreatedFromResId());
        video.findViewById(R.id.tv_enter_app_third).performClick();
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(video).getComponent().getClassName());
        Intent douyin = nextStarted(video);
        assertEquals("snssdk1128://user/profile/haofangfa", douyin.getDataString());
    }

    /**
     * J02: a newer forced release shows the update dialog; "立即更新" downloads the stand-in's APK into the cache
     * folder and starts the installer on its FileProvider URI. The same version shows no dialog. From My,
     * 版本更新 shows both versions and downloads too.
     */
    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionCode = 10;
        installed.versionName = "1.1.0";

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PopupWindow notice = shadowOf(app).getLatestPopupWindow();
        findText(notice.getContentView(), "同意").performClick();
        assertTrue("the update dialog", waitFor(() -> dialogShowing("立即更新")));
        assertNull("no cancel when forced", findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即更新");
        if (dialogShowing("确定")) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        Intent install = nextStarted(splash);
        System.out.println("install intent: " + install + " " + install.getExtras());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.gardario.haofangfa.talkshow.fileprovider", install.getData().getAuthority());
        File apk = new File(StorageUtils.cacheDir + "1.2.0hff.apk");
        assertTrue(apk.length() > 0);

        installed.versionCode = 12;
        installed.versionName = "1.2.0";
        ShadowDialog.reset();
        SplashActivity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainFragmentActivity.class.getName(), nextStarted(current).getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        installed.versionName = "1.1.0";
        apk.delete();
        MainFragmentActivity main = JobRun.open(new Intent(app, MainFragmentActivity.class));
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "版本更新");
        VersionActivity version = JobRun.open(nextStarted(main));
        View page = version.getWindow().getDecorView();
        assertTrue(textsOnceShown(page, "V1.2.0").contains("V1.1.0"));
        version.findViewById(R.id.tv_down).performClick();
        if (dialogShowing("确定")) {
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        }
        Intent again = nextStarted(version);
        assertEquals("application/vnd.android.package-archive", again.getType());
        assertTrue(apk.length() > 0);
    }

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
