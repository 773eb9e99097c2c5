/*
 * Walks a logged-in user through the settings, profile, feedback, FAQ, about, desktop-download and
 * welcome screens by clicking real views and checking which screen each tap starts. Each test logs
 * in with its own number through JobRun.startLoggedIn. The profile and feedback tests read back
 * what the server holds through JobRun.ask, so a change is proven both on screen and on the
 * server. The helpers at the end open settings from My, read the server profile, turn picker
 * wheels and check the target class of a started intent. expect returns that intent, so it can be
 * handed straight to JobRun.open.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MyFragment;
import com.gardario.haofangfa.talkshow.web.WebViewActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

/**
 * Settings, the profile, feedback and FAQ, about, agreement, web pages, the desktop
 * link and the welcome pages, from the program's start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every login, screen load and JobRun.ask call in these tests goes to the server started here
     * and stopped after the test.
     */
    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** The switches kept, cache size and clearing, version, rating, pages, limits, volume, system settings. */
    @Test
    public void settingsKeepTheSwitchesAndOpenTheirPages() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13803300081");
        UserSettingActivity settings = openSettings(main);
        View screen = settings.getWindow().getDecorView();
        SwitchCompat push = settings.findViewById(R.id.user_setting_ac_push_switch);
        SwitchCompat commend = settings.findViewById(R.id.user_setting_ac_commend_switch);
        // Both switches start on. After one click each, a newly opened settings screen must show
        // them off, which shows the state is stored and not only held by the first screen's views.
        // The service switch is never clicked and stays on.
        assertTrue(push.isChecked() && commend.isChecked());
        push.performClick();
        commend.performClick();
        UserSettingActivity again = JobRun.open(new Intent(main, UserSettingActivity.class));
        assertFalse(((SwitchCompat) again.findViewById(R.id.user_setting_ac_push_switch)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.user_setting_ac_commend_switch)).isChecked());
        assertTrue(((SwitchCompat) again.findViewById(R.id.user_setting_ac_service_switch)).isChecked());

        // Bytes are written without a decimal point, so "150 M" and "0 B" match the pattern while
        // "1.5 B" would not.
        TextView cache = settings.findViewById(R.id.user_setting_ac_cache_size_tv);
        // as StorageUtils.formatFileSize writes it: "0 B", "1.2 K", "150 M", "1.0 G"
        assertTrue(JobRun.waitFor(() -> cache.getText().toString().matches("[0-9.]+ [KMG]|[0-9]+ B")));
        settings.findViewById(R.id.user_setting_ac_cache_size_rl).performClick();
        // Clearing asks for confirmation first. The latest dialog is the one just opened, and
        // tapping its confirm button starts the clearing.
        JobRun.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("清理完成", JobRun.toastOnceShown("清理完成"));

        // The server's version (1.0.0) is not the installed one (1.0): a new version is offered.
        JobRun.textsOnceShown(screen, "检查新版本");
        // The label is waited for first, so the version check has finished before the row is
        // tapped. The tap must then start VersionActivity.
        settings.findViewById(R.id.rl_version).performClick();
        expect(JobRun.nextStarted(settings), VersionActivity.class);

        JobRun.clickText(screen, "给我们评分");
        // The rating row starts a VIEW intent on the store page addressed by this app's package
        // name.
        Intent market = JobRun.nextStarted(settings);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.gardario.haofangfa.talkshow"), market.getData());
        JobRun.clickText(screen, "关于我们");
        expect(JobRun.nextStarted(settings), AboutUsActivity.class);
        JobRun.clickText(screen, "用户协议");
        expect(JobRun.nextStarted(settings), UserAgreementAcitivty.class);
        JobRun.clickText(screen, "隐私政策");
        // The privacy row opens WebViewActivity and passes the page address in the "loadurl"
        // extra. That address must equal ApiUrls.indexHtmlUrl.
        assertEquals(ApiUrls.indexHtmlUrl, expect(JobRun.nextStarted(settings), WebViewActivity.class)
                .getStringExtra("loadurl"));
        settings.findViewById(R.id.user_setting_ac_play_limit_rl).performClick();
        expect(JobRun.nextStarted(settings), LimitSettingActivity.class);

        settings.findViewById(R.id.user_setting_ac_play_vol_rl).performClick();
        // Progress 50 must read as "1.50倍". A second VolSettingActivity opened afterwards shows
        // the same text, so the chosen value outlives the screen that set it.
        VolSettingActivity volume = JobRun.open(expect(JobRun.nextStarted(settings), VolSettingActivity.class));
        ((SeekBar) volume.findViewById(R.id.seek)).setProgress(50);
        assertEquals("1.50倍", ((TextView) volume.findViewById(R.id.gesture_text)).getText().toString());
        VolSettingActivity volumeAgain = JobRun.open(new Intent(main, VolSettingActivity.class));
        assertEquals("1.50倍", ((TextView) volumeAgain.findViewById(R.id.gesture_text)).getText().toString());

        settings.findViewById(R.id.user_setting_ac_system_limit_rl).performClick();
        SystemSettingActivity system = JobRun.open(expect(JobRun.nextStarted(settings), SystemSettingActivity.class));
        // The camera row sends the user to the system's details page for this app, addressed by a
        // package: URI.
        system.findViewById(R.id.ll_system_camera).performClick();
        Intent appSettings = JobRun.nextStarted(system);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.getAction());
        assertEquals("package:com.gardario.haofangfa.talkshow", appSettings.getData().toString());
    }

    /** Name (an empty one refused), sex, birthday, region and avatar, each kept by the server, shown on My. */
    @Test
    public void profileChangesAreKeptByTheServerAndShownOnMy() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13803300082");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        // LoginActivityTest.fragmentView returns the view of the MyFragment shown in main. The tap
        // on its icon row must start the profile editor.
        LoginActivityTest.fragmentView(main, MyFragment.class).findViewById(R.id.ll_icon).performClick();
        UserNewInfoEditActivity profile = JobRun.open(expect(JobRun.nextStarted(main), UserNewInfoEditActivity.class));
        View screen = profile.getWindow().getDecorView();
        // The nickname waited for here ends in the same four digits as the login number, 0082.
        JobRun.textsOnceShown(screen, "用户0082");

        profile.findViewById(R.id.layout_sex).performClick();
        pick(ShadowDialog.getLatestDialog(), "女");
        JobRun.textsOnceShown(screen, "女");
        // The chosen label 女 must be held by the server as sex 2. waitFor polls because the server
        // read may lag behind the tap.
        assertTrue(JobRun.waitFor(() -> serverProfile().get("sex").getAsInt() == 2));

        profile.findViewById(R.id.layout_address).performClick();
        pick(ShadowDialog.getLatestDialog(), "上海市");
        assertTrue(JobRun.waitFor(() -> "上海市".equals(serverProfile().get("region").getAsString())));

        profile.findViewById(R.id.layout_date).performClick();
        // The date dialog holds three NumberPickers under ll_picker_wheels. setWheel counts them
        // depth first, so index 0 is the year, 1 the month and 2 the day.
        Dialog date = ShadowDialog.getLatestDialog();
        ViewGroup wheels = date.findViewById(R.id.ll_picker_wheels);
        setWheel(wheels, 0, 2018);
        setWheel(wheels, 1, 6);
        setWheel(wheels, 2, 1);
        date.findViewById(R.id.tv_picker_submit).performClick();
        // The pattern accepts the month and day with or without a leading zero, so both
        // "2018-06-01" and "2018-6-1" pass.
        assertTrue(JobRun.waitFor(() -> serverProfile().get("birthday").getAsString().matches("2018-0?6-0?1")));

        // The avatar: 相册, the gallery's pick, the cropper's image, uploaded as imgFile.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile.findViewById(R.id.my_fragment_user_icon).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the chooser is 相册. It starts a gallery intent. Answering that intent with a
        // content URI makes the screen start the crop intent checked below.
        shadowOf(chooser).clickOnItem(1);
        Intent gallery = JobRun.nextStarted(profile);
        shadowOf(profile).receiveResult(gallery, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = JobRun.nextStarted(profile);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The cropper writes the file the screen asked for (StorageUtils keeps the storage root of the first
        // test in this JVM, which this test's FileProvider can't name, so the file is read off the screen).
        Field cropFile = UserNewInfoEditActivity.class.getDeclaredField("cropFile");
        // cropFile is private, so reflection reads the File the screen handed to the cropper. The
        // test writes the image there in place of the cropper.
        cropFile.setAccessible(true);
        File cropped = (File) cropFile.get(profile);
        // The target folder may not exist yet, and writing into a missing folder would fail.
        cropped.getParentFile().mkdirs();
        byte[] image = Files.readAllBytes(new File("stubs/server/files/img/wechat/avatar.png").toPath());
        try (OutputStream out = Files.newOutputStream(cropped.toPath())) {
            out.write(image);
        }
        // An OK result for the crop makes the screen upload the written file. The success toast
        // and the server's headImage path confirm the upload.
        shadowOf(profile).receiveResult(crop, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("用户头像上传成功", JobRun.toastOnceShown("用户头像上传成功"));
        String avatar = serverProfile().get("headImage").getAsString();
        assertTrue(avatar, avatar.startsWith("upload/avatar/"));
        // The file is fetched back from the base URL plus the stored path. Equal length with the
        // written bytes shows the server kept the whole image.
        try (InputStream in = new URL(SettingsUtils.getBaseUrl(null) + avatar).openStream()) {
            assertEquals(image.length, in.readAllBytes().length);
        }

        profile.findViewById(R.id.tv_name).performClick();
        UserNameEditActivity name = JobRun.open(expect(JobRun.nextStarted(profile), UserNameEditActivity.class));
        ((EditText) name.findViewById(R.id.et_name)).setText("");
        JobRun.clickText(name.getWindow().getDecorView(), "保存");
        assertEquals("请输入正确的昵称", JobRun.toastOnceShown("请输入正确的昵称"));
        ((EditText) name.findViewById(R.id.et_name)).setText("小雨妈妈");
        JobRun.clickText(name.getWindow().getDecorView(), "保存");
        assertEquals("宝贝信息修改成功", JobRun.toastOnceShown("宝贝信息修改成功"));
        // A single read after the name change must still hold the region and sex set earlier. This
        // shows that each edit did not overwrite the others.
        JsonObject kept = serverProfile();
        assertEquals("小雨妈妈", kept.get("userName").getAsString());
        assertEquals("上海市", kept.get("region").getAsString());
        assertEquals(2, kept.get("sex").getAsInt());

        // A newly opened main screen must show the new name on My. The login bean in UserStore
        // must carry the uploaded avatar path.
        MainFragmentActivity mainAgain = JobRun.open(new Intent(main, MainFragmentActivity.class));
        JobRun.clickText(mainAgain.getWindow().getDecorView(), "我的");
        View my = LoginActivityTest.fragmentView(mainAgain, MyFragment.class);
        JobRun.textsOnceShown(my, "小雨妈妈");
        assertEquals(avatar, UserStore.getInstance().getLoginBean().getMemberEntity().getHeadimage());
    }

    /** Feedback (an empty one refused) kept by the server; the FAQ list, started by intent, opens a page. */
    @Test
    public void feedbackIsKeptAndTheQuestionsOpenTheirPages() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13803300083");
        UserSettingActivity settings = openSettings(main);
        JobRun.clickText(settings.getWindow().getDecorView(), "意见反馈");
        SubmitOpinionActivity opinion = JobRun.open(expect(JobRun.nextStarted(settings), SubmitOpinionActivity.class));
        // Submitting with the text field empty must be refused with the toast.
        opinion.findViewById(R.id.submit_opinion_ac_submit_tv).performClick();
        assertEquals("请输入您反馈的问题", JobRun.toastOnceShown("请输入您反馈的问题"));
        ((EditText) opinion.findViewById(R.id.submit_opinion_ac_edittext)).setText("希望增加倍速播放");
        opinion.findViewById(R.id.submit_opinion_ac_submit_tv).performClick();
        assertEquals("您的宝贵意见已反馈成功", JobRun.toastOnceShown("您的宝贵意见已反馈成功"));
        // After a successful submit the screen finishes itself.
        assertTrue(opinion.isFinishing());
        // The server kept the first: a second is its member's second.
        assertEquals(2, JobRun.ask("member/opinion", "remark", "第二条").get("value").getAsInt());

        // The FAQ list is started directly by intent instead of through settings.
        QuestionListActivity questions = JobRun.open(new Intent(main, QuestionListActivity.class));
        JobRun.clickText(questions.getWindow().getDecorView(), "如何下载课程？");
        Intent page = expect(JobRun.nextStarted(questions), HtmlActivity.class);
        // The answer text travels to HtmlActivity in the "content" extra. Opening that intent must
        // show the question's title.
        assertTrue(page.getStringExtra("content").contains("我的下载"));
        HtmlActivity html = JobRun.open(page);
        JobRun.textsOnceShown(html.getWindow().getDecorView(), "如何下载课程？");
    }

    /** About -> licence image, agreement, privacy page; the desktop link copied; the welcome pages. */
    @Test
    public void aboutAgreementDesktopLinkAndWelcomePages() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13803300084");
        UserSettingActivity settings = openSettings(main);
        JobRun.clickText(settings.getWindow().getDecorView(), "关于我们");
        AboutUsActivity about = JobRun.open(expect(JobRun.nextStarted(settings), AboutUsActivity.class));
        // The tap is retried inside waitFor until it starts a screen. peekNextStartedActivity
        // looks without consuming, so nextStarted below still returns that intent.
        assertTrue(JobRun.waitFor(() -> {
            about.findViewById(R.id.tv_photo).performClick();
            return shadowOf(about).peekNextStartedActivity() != null;
        }));
        Intent licence = expect(JobRun.nextStarted(about), DrawableActivity.class);
        // The licence screen receives the image address in "imageUrl", which must end with the
        // licence image's path.
        assertTrue(licence.getStringExtra("imageUrl").endsWith("img/about/license.png"));
        JobRun.open(licence);
        about.findViewById(R.id.tv_xieyi).performClick();
        JobRun.open(expect(JobRun.nextStarted(about), UserAgreementAcitivty.class));
        about.findViewById(R.id.tv_zhengce).performClick();
        WebViewActivity web = JobRun.open(expect(JobRun.nextStarted(about), WebViewActivity.class));
        // The privacy page must still be open after creation and not finish at once.
        assertFalse(web.isFinishing());

        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        LoginActivityTest.fragmentView(main, MyFragment.class).findViewById(R.id.ll_my_fragment_computer_down)
                .performClick();
        ComputerDownActivity desktop = JobRun.open(expect(JobRun.nextStarted(main), ComputerDownActivity.class));
        desktop.findViewById(R.id.iv_copy).performClick();
        assertEquals("复制成功", JobRun.toastOnceShown("复制成功"));
        // The copy button puts the download link into the primary clip as its first item.
        ClipboardManager clipboard = (ClipboardManager) desktop.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://www.desktop-client.example/download",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The welcome pages show at the first start only; skipping them opens the splash.
        WelcomeActivity welcome = JobRun.open(new Intent(main, WelcomeActivity.class));
        // On the first open the welcome screen stays. Skipping starts SplashActivity.
        assertFalse(welcome.isFinishing());
        welcome.findViewById(R.id.tv_jump).performClick();
        expect(JobRun.nextStarted(welcome), SplashActivity.class);
        WelcomeActivity second = JobRun.open(new Intent(main, WelcomeActivity.class));
        expect(JobRun.nextStarted(second), SplashActivity.class);
        // On the second open the screen starts SplashActivity by itself and finishes without
        // showing the pages.
        assertTrue(second.isFinishing());
    }

    /**
     * Goes to My, taps its edit icon, and returns the created UserSettingActivity. It fails if
     * that tap starts any other screen.
     */
    private static UserSettingActivity openSettings(MainFragmentActivity main) throws Exception {
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        LoginActivityTest.fragmentView(main, MyFragment.class).findViewById(R.id.my_fragment_edit_iv).performClick();
        return JobRun.open(expect(JobRun.nextStarted(main), UserSettingActivity.class));
    }

    /** The profile as the server holds it. */
    private static JsonObject serverProfile() {
        // Returns the "data" member of the server's profile reply. Checked exceptions are wrapped
        // so the method can be called inside the waitFor lambdas above.
        try {
            return JobRun.ask("talkshow/member/info").getAsJsonObject("data");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns an option picker's wheel to label and submits it. */
    private static void pick(Dialog picker, String label) {
        // Only the first wheel under ll_picker_wheels is turned, so this fits one-column pickers
        // such as sex and region.
        NumberPicker wheel = (NumberPicker) ((ViewGroup) picker.findViewById(R.id.ll_picker_wheels)).getChildAt(0);
        String[] labels = wheel.getDisplayedValues();
        // The label's index is passed to setValue, which selects it only if the wheel's minimum is
        // 0. The assertion below checks labels[getValue()]. It fails when the label is absent and
        // the value stays unchanged, unless the current entry already is that label.
        for (int i = 0; i < labels.length; i++) {
            if (labels[i].equals(label)) {
                wheel.setValue(i);
            }
        }
        assertEquals(label, labels[wheel.getValue()]);
        picker.findViewById(R.id.tv_picker_submit).performClick();
    }

    /** Sets the index-th number wheel under wheels (depth first) to value. */
    private static void setWheel(ViewGroup wheels, int index, int value) {
        // The one-element array is a counter shared by all recursive calls. A plain int parameter
        // would be copied per call and would restart at each level.
        int[] seen = {0};
        NumberPicker wheel = findWheel(wheels, index, seen);
        // The wheel is null when there are fewer than index+1 NumberPickers under wheels.
        assertNotEquals(null, wheel);
        wheel.setValue(value);
    }

    private static NumberPicker findWheel(ViewGroup group, int index, int[] seen) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                // The counter is incremented after the compare, so the first picker found matches
                // index 0. For year, month and day the indexes are 0, 1 and 2. A matched
                // NumberPicker is never descended into, even though it is itself a ViewGroup.
                if (seen[0]++ == index) {
                    return (NumberPicker) child;
                }
            } else if (child instanceof ViewGroup) {
                NumberPicker found = findWheel((ViewGroup) child, index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        // null tells the caller this subtree held no match, so the search continues with the later
        // siblings.
        return null;
    }

    private static Intent expect(Intent intent, Class<?> screen) {
        // The intent must be explicit, and its component class must be the expected screen's.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
