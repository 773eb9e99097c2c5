/*
 * Runs the main screen's shell and its three tabs against the server JobRun starts, logging in as
 * different test accounts whose server data decide what Home, the Good-courses tab and the My tab
 * show. Taps are simulated on views found by id or by text. The screen each tap starts is read
 * from Robolectric's started-activity queue with nextStarted, and drain empties that queue before
 * a tap so an earlier intent is not mistaken for the tap's. Server state the app changes, such as
 * claimed membership days, dismissed popups or an ended session, is checked with ask. Helpers
 * locate fragments, popups, dialogs and list rows.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.findText;
import static com.gardario.haofangfa.talkshow.JobRun.idle;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.bean.AccountInfo;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.activity.HomeMoreActivity;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main-screen jobs from the program's start against the backend stand-in: the shell and its routing
 *, the Home tab and its popups, the Good-courses tab and the My tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Package prefix joined to simple names, because started intents are compared by full class
     * name.
     */
    private static final String ACTIVITY = "com.gardario.haofangfa.talkshow.view.activity.";

    private Application app;

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        // Lets queued main-thread work run for 1.5 s while the server is still up, then stops it.
        JobRun.idle(1500);
        JobRun.stopServer();
    }

    /**
     * The tabs switch by tap and by EventBus (a guest's tap on a Good banner asks for a login); back twice
     * leaves; a stored account target (as a push leaves it) opens its screen when Main starts.
     */
    @Test
    public void shellSwitchesTabsAndRoutesStoredTargets() throws Exception {
        MainFragmentActivity main = JobRun.startApp();
        View screen = main.getWindow().getDecorView();
        // A tab counts as shown when its fragment is attached and not hidden, so switching tabs is
        // read through fragment state rather than view visibility.
        clickText(screen, "好课");
        assertTrue(waitFor(() -> shown(main, GoodClassFragment.class)));
        // The banner widget's first child is its ViewPager, and the pager's children are the
        // banner pages.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_more_banner)).getChildAt(0);
        assertTrue("the banner is filled", waitFor(() -> banner.getChildCount() > 0));
        // Drained so that the intent read after the banner tap is the login screen the tap starts.
        drain();
        banner.getChildAt(0).performClick();
        assertEquals("a guest is asked to log in", "请先登录", toastOnceShown("请先登录"));
        assertEquals(ACTIVITY + "LoginActivity", nextStarted(main).getComponent().getClassName());
        // The event's first argument picks the tab: 1 is expected to bring My to the front and 0
        // Home.
        EventBus.getDefault().post(new KeyedEvent(1, null));
        assertTrue(waitFor(() -> shown(main, MyFragment.class)));
        EventBus.getDefault().post(new KeyedEvent(0, null));
        assertTrue(waitFor(() -> shown(main, HomeFragment.class)));

        // The first back only shows the toast and keeps the activity open. The second back
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toastOnceShown("再按一次退出程序"));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());

        // Each key is "type:value" for a stored account target, and each value is the screen Main
        // must start for it. LinkedHashMap keeps the order so a failure names the route that
        // broke.
        Map<String, String> routes = new LinkedHashMap<>();
        routes.put("1:1", ACTIVITY + "ClassDetailsActivity");
        routes.put("3:3", ACTIVITY + "ClassDetailsActivity");
        routes.put("4:https://www.example.com/notice", "com.gardario.haofangfa.talkshow.web.WebViewActivity");
        routes.put("6:", ACTIVITY + "CouponActivity");
        routes.put("7:", ACTIVITY + "PromotionCenterActivity");
        routes.put("8:", ACTIVITY + "PromotionCenterActivity");
        for (Map.Entry<String, String> route : routes.entrySet()) {
            // A split limit of 2 keeps everything after the first colon as the value, so a URL
            // keeps its own colons and "6:" gives type 6 with an empty value.
            String[] target = route.getKey().split(":", 2);
            Intent opened = startWithTarget(target[0], target[1]);
            assertNotNull(route.getKey(), opened);
            assertEquals(route.getKey(), route.getValue(), opened.getComponent().getClassName());
            // Course targets pass the value as the id extra and the type itself as classType, for
            // example "3:3" gives id "3" and classType "3".
            if (target[0].equals("1") || target[0].equals("3")) {
                assertEquals(target[1], opened.getStringExtra("id"));
                assertEquals(target[0].equals("1") ? "1" : "3", opened.getStringExtra("classType"));
            }
            if (target[0].equals("4")) {
                assertEquals(target[1], opened.getStringExtra("loadurl"));
            }
        }
        // Type 9 starts nothing, so the result is null; startWithTarget also checks that Home
        // stays shown in that case.
        assertNull(startWithTarget("9", ""));
    }

    /**
     * A member's Home shows the chapters, the category, sort and "learned" filters, the header, the latest
     * chapter, the banners by type, the shortcuts and the guide once; "more" lists the recommended chapters.
     */
    @Test
    public void homeShowsTheMemberFeedAndItsFilters() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13801900003");
        View screen = main.getWindow().getDecorView();
        // textsOnceShown waits for the given text and returns every text then on screen. The later
        // calls on the same screen reuse this to wait for data that arrives separately.
        List<String> home = textsOnceShown(screen, "已更新9节");
        assertTrue(home.toString(), textsOnceShown(screen, "用户0003").contains("用户0003"));
        // The server dates this account's membership end 60 days from today, so the expected text
        // is built from the current date.
        String vipEnd = "会员有效期至" + LocalDate.now().plusDays(60);
        assertTrue(home.toString(), textsOnceShown(screen, vipEnd).contains(vipEnd));
        assertTrue(textsOnceShown(screen, "情绪管理").contains("全部"));
        assertTrue(home.toString(), textsOnceShown(screen, "睡前半小时的约定").contains("睡前半小时的约定"));
        // The list holds all nine chapters that the "updated 9" header announces.
        assertEquals(9, chapters(main));
        assertNotNull("the guide is shown", findText(screen, "点击任意处继续"));
        // The guide must be dismissed by a tap before the filters underneath can be clicked.
        clickText(screen, "点击任意处继续");

        // The category narrows the list to its two chapters. The first row is then polled because
        // the list is refilled after the header changes.
        clickText(screen, "情绪管理");
        textsOnceShown(screen, "已更新2节");
        assertEquals(2, chapters(main));
        assertTrue(waitFor(() -> firstChapter(main).equals("陪孩子给情绪起名字")));
        clickText(screen, "全部");
        textsOnceShown(screen, "已更新9节");
        // Switching to the hot sort puts a different chapter first, which shows the sort reached
        // the server query.
        main.findViewById(R.id.tv_mode_hot).performClick();
        assertTrue(waitFor(() -> firstChapter(main).equals("孩子不听话时先做什么")));

        // Writes a play log for chapter 202 first, so the learned filter has exactly one chapter
        // to return.
        ask("course/savePlayLog", "chapterId", "202");
        main.findViewById(R.id.tv_mode_is_learn).performClick();
        main.findViewById(R.id.tv_mode_learn_1).performClick();
        assertTrue(textsOnceShown(screen, "已更新1节").contains("已学"));
        assertEquals(1, chapters(main));
        assertTrue(waitFor(() -> firstChapter(main).equals("陪孩子给情绪起名字")));

        // Drained before the entry taps so each nextStarted below reads the intent its own tap
        // started.
        drain();
        main.findViewById(R.id.iv_home_history).performClick();
        assertEquals(ACTIVITY + "PlayLogListActivity", nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.iv_open_member).performClick();
        assertEquals(ACTIVITY + "TalkMemberOpeningActivity", nextStarted(main).getComponent().getClassName());
        // The Home banners open different screens by type. The set records each distinct
        // destination once.
        Set<String> banners = clickBanner(main, main.findViewById(R.id.home_banner));
        assertTrue(banners.toString(), banners.contains(ACTIVITY + "TalkMemberOpeningActivity"));
        assertTrue(banners.toString(), banners.contains(ACTIVITY + "BackgroundPlayMP3Activity"));
        clickText(main.findViewById(R.id.recy_late), "睡前半小时的约定");
        assertEquals(ACTIVITY + "BackgroundPlayMP3Activity", nextStarted(main).getComponent().getClassName());

        main.findViewById(R.id.ll_home_recommend_more).performClick();
        HomeMoreActivity more = JobRun.open(nextStarted(main));
        assertTrue(textsOnceShown(more.getWindow().getDecorView(), "孩子不听话时先做什么").contains("听孩子把话说完"));

        // A second Main on the same storage must not show the guide, which proves it is remembered
        // after the first dismissal.
        MainFragmentActivity again = JobRun.open(new Intent(app, MainFragmentActivity.class));
        textsOnceShown(again.getWindow().getDecorView(), "用户0003");
        assertNull("the guide shows once", findText(again.getWindow().getDecorView(), "点击任意处继续"));
    }

    /**
     * The Home popups of a member whose membership ends in 3 days: the ad popup (its click is logged), the
     * expiry notice with renew, the 7-day claim (the membership grows on the server and on screen) and the last
     * chapter's bar.
     */
    @Test
    public void homePopupsClaimAndResume() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13801900002");
        View screen = main.getWindow().getDecorView();
        // Polls until the newest popup is showing and contains the ad image, returning null if
        // that never happens.
        PopupWindow ad = popupWith(R.id.iv_ad_image);
        assertNotNull("the ad popup", ad);
        drain();
        ad.getContentView().findViewById(R.id.iv_ad_image).performClick();
        assertEquals(ACTIVITY + "TalkMemberOpeningActivity", nextStarted(main).getComponent().getClassName());
        // Once the ad is clicked, the server lists no popups left for position "1".
        assertTrue(waitFor(() -> popupsLeft("1") == 0));

        View notice = main.findViewById(R.id.ll_talkshow_pop);
        assertTrue(waitFor(() -> notice.getVisibility() == View.VISIBLE));
        // This account's membership ends in 3 days, so the notice shows 3 and a date three days
        // from today.
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_talkshow_pop_num)).getText().toString());
        assertEquals("将于" + LocalDate.now().plusDays(3) + "到期",
                ((TextView) main.findViewById(R.id.tv_talkshow_pop_des)).getText().toString());
        main.findViewById(R.id.tv_talkshow_pop_buy).performClick();
        assertEquals(ACTIVITY + "TalkMemberOpeningActivity", nextStarted(main).getComponent().getClassName());
        // After renewal is chosen, the server's popup info has no data, so the notice is not
        // offered again.
        assertTrue(waitFor(() -> answer("talkshow/popupWindow/info").get("data") == null));

        View seven = main.findViewById(R.id.ll_talkshow_pop_seven);
        assertEquals(View.VISIBLE, seven.getVisibility());
        // The claim adds 7 days to the 3 that remain, giving 3 + 7 = 10. The screen and the
        // server's vipEndTime must then both show today plus 10 days.
        main.findViewById(R.id.tv_home_talk_seven).performClick();
        String end = "会员有效期至" + LocalDate.now().plusDays(10);
        assertTrue(textsOnceShown(screen, end).contains(end));
        assertEquals(View.GONE, seven.getVisibility());
        assertTrue(ask("vip/queryVipInfo").getAsJsonObject("memberEntity").get("vipEndTime").getAsString()
                .startsWith(LocalDate.now().plusDays(10).toString()));

        // A play log for chapter 103 is saved on the server, then Main is reopened so its
        // mini-player bar loads that chapter as the latest one.
        ask("course/savePlayLog", "chapterId", "103");
        MainFragmentActivity next = JobRun.open(new Intent(app, MainFragmentActivity.class));
        // barTitle skips list rows, so the title found is the bar's own and not a chapter row with
        // the same text.
        TextView bar = barTitle(fragment(next, HomeFragment.class).getView());
        assertTrue(waitFor(() -> "听孩子把话说完".contentEquals(bar.getText())));
        drain();
        next.findViewById(R.id.layout_click).performClick();
        Intent video = nextStarted(next);
        assertEquals(ACTIVITY + "ClassDetailVideoActivity", video.getComponent().getClassName());
        // The bar passes the chapter as an int classId extra, unlike the banners' string ids.
        assertEquals(103, video.getIntExtra("classId", -1));
    }

    /** A member with Douyin orders sees them exchanged on Home, once. */
    @Test
    public void homeExchangesDouyinOrders() throws Exception {
        MainFragmentActivity douyin = JobRun.startLoggedIn("13801900004");
        View exchanged = douyin.findViewById(R.id.rl_douyin_exchange);
        assertTrue(waitFor(() -> exchanged.getVisibility() == View.VISIBLE));
        androidx.recyclerview.widget.RecyclerView list = douyin.findViewById(R.id.recy_douyin);
        // Two rows are expected, one for each order exchanged for this account.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("课程已兑现：好好说话：亲子沟通课", rowTitle(list, 0));
        assertEquals("课程已兑现：习惯养成课程包", rowTitle(list, 1));
        View home = fragment(douyin, HomeFragment.class).getView();
        // isShown also needs every ancestor visible, so after the card is closed the link reads as
        // not shown even though its own visibility is unchanged.
        assertTrue(home.findViewById(R.id.tv_go).isShown());
        home.findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, exchanged.getVisibility());
        assertFalse("the card hides its 去看看", home.findViewById(R.id.tv_go).isShown());
        assertTrue(ask("douyin/teacher/entry/show").getAsJsonObject("data").get("show").getAsBoolean());
        assertEquals("the exchanged course is the member's", 1, ask("course/courseInfo", "courseId", "1").get("access").getAsInt());
        // After Home has shown the exchange, the server has no orders left to exchange
        // automatically, so the card appears only once.
        assertEquals(0, ask("douyin/exchange/ordercode/auto-exchange").getAsJsonObject("data")
                .getAsJsonArray("list").size());
    }

    /** The Good-courses tab: sections, banners and popup routes, "more", search, history and AI. */
    @Test
    public void goodCoursesRoutesItsEntries() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13801900003");
        View screen = main.getWindow().getDecorView();
        // Home's own ad (a member offer) shows first; the ad looked for below is the tab's, shown over it
        PopupWindow home = popupWith(R.id.iv_ad_image);
        assertNotNull("Home's ad popup", home);
        clickText(screen, "好课");
        List<String> good = textsOnceShown(screen, "读懂孩子的情绪");
        assertTrue(good.toString(), good.contains("好好说话：亲子沟通课"));
        // Home's ad uses the same image id. Waiting until a different popup is newest keeps
        // popupWith from returning Home's ad again.
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow() != home));
        PopupWindow ad = popupWith(R.id.iv_ad_image);
        assertNotNull("the ad popup", ad);
        drain();
        ad.getContentView().findViewById(R.id.iv_ad_image).performClick();
        Intent course = nextStarted(main);
        assertEquals(ACTIVITY + "ClassDetailsActivity", course.getComponent().getClassName());
        // The tab's ad opens course "2", and that intent is kept to open the course details at the
        // end.
        assertEquals("2", course.getStringExtra("id"));
        assertTrue(waitFor(() -> popupsLeft("2") == 0));

        Fragment tab = fragment(main, GoodClassFragment.class);
        Set<String> banners = clickBanner(main, tab.getView().findViewById(R.id.home_more_banner));
        // Every banner on this tab leads to course details. The set holds each class name once, so
        // the size is 1.
        assertEquals(1, banners.size());
        assertTrue(banners.contains(ACTIVITY + "ClassDetailsActivity"));
        // Maps view ids on the tab to the simple names of the screens they start, in tap order.
        Map<Integer, String> entries = new LinkedHashMap<>();
        entries.put(R.id.tv_more_good, "GoodClassListActivity");
        entries.put(R.id.home_search_ll, "SearchActivity");
        entries.put(R.id.iv_home_history, "PlayLogListActivity");
        entries.put(R.id.iv_home_ai, "AiExActivity");
        for (Map.Entry<Integer, String> entry : entries.entrySet()) {
            drain();
            tab.getView().findViewById(entry.getKey()).performClick();
            assertEquals(ACTIVITY + entry.getValue(), nextStarted(main).getComponent().getClassName());
        }
        // The course intent from the ad is opened last. Its details must load the course text and
        // must not show the failure message.
        View details = JobRun.open(course).getWindow().getDecorView();
        List<String> about = textsOnceShown(details, "读懂孩子的情绪");
        assertTrue(about.toString(), about.contains("读懂孩子的情绪"));
        assertNull(findText(details, "加载失败"));
    }

    /**
     * The My tab of a member: profile, VIP state, showcase, teacher entry, ad popup, every menu row, the
     * customer-service dial and the logout (the server ends the session). A guest's row tap asks for a login.
     */
    @Test
    public void myTabOpensEveryRowAndLogsOut() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13801900004");
        View screen = main.getWindow().getDecorView();
        // Home's own ad (a member offer) shows first; the ad looked for below is My's, shown over it
        PopupWindow home = popupWith(R.id.iv_ad_image);
        assertNotNull("Home's ad popup", home);
        clickText(screen, "我的");
        List<String> my = textsOnceShown(screen, "我们的睡前约定");
        assertTrue(my.toString(), my.contains("用户0004"));
        assertTrue(my.contains("退出登录"));
        Fragment tab = fragment(main, MyFragment.class);
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.iv_vip).getVisibility());
        assertTrue(waitFor(() -> tab.getView().findViewById(R.id.ll_my_teacher).getVisibility() == View.VISIBLE));
        // Same wait as on the Good tab, so the ad found next is My's and not Home's.
        assertTrue(waitFor(() -> shadowOf(app).getLatestPopupWindow() != home));
        PopupWindow ad = popupWith(R.id.iv_ad_image);
        assertNotNull("the ad popup", ad);
        drain();
        ad.getContentView().findViewById(R.id.iv_ad_image).performClick();
        assertEquals(ACTIVITY + "MyIntegralActivity", nextStarted(main).getComponent().getClassName());

        // Maps each row's label to the screen it starts. Several labels share a destination, which
        // is why labels are the keys.
        Map<String, String> rows = new LinkedHashMap<>();
        rows.put("我的铜钱", "MyCoinsActivity");
        rows.put("我的订单", "MyOrderActivity");
        rows.put("会员推广中心", "PromotionCenterActivity");
        rows.put("个人信息", "UserNewInfoEditActivity");
        rows.put("我的账户", "MyCoinsActivity");
        rows.put("我的任务", "TaskListNewActivity");
        rows.put("我的课程", "MyClassActivity");
        rows.put("我的收藏", "MyCollectionActivity");
        rows.put("我的下载", "DownloadActivity");
        rows.put("卡券中心", "TalkShowGiftCardActivity");
        rows.put("我的积分", "MyIntegralActivity");
        rows.put("浏览历史", "PlayLogListActivity");
        rows.put("邀请好友", "PromotionCenterActivity");
        rows.put("积分商城", "MyIntegralActivity");
        rows.put("优惠券", "CouponActivity");
        rows.put("课后错题", "WrongQuestionActivity");
        rows.put("版本更新", "VersionActivity");
        rows.put("电脑端下载", "ComputerDownActivity");
        rows.put("我的老师", "TeacherActivity");
        for (Map.Entry<String, String> row : rows.entrySet()) {
            drain();
            clickText(tab.getView(), row.getKey());
            assertEquals(row.getKey(), ACTIVITY + row.getValue(), nextStarted(main).getComponent().getClassName());
        }
        View decorations = tab.getView().findViewById(R.id.iv_my_ress);
        assertEquals("头像挂件", View.VISIBLE, decorations.getVisibility());
        drain();
        decorations.performClick();
        assertEquals(ACTIVITY + "HeadRessListActivity", nextStarted(main).getComponent().getClassName());
        // This row switches Main to the Good tab instead of starting a screen. The My tab is then
        // reopened for the dial steps.
        clickText(tab.getView(), "会员中心");
        assertTrue(waitFor(() -> shown(main, GoodClassFragment.class)));
        clickText(screen, "我的");

        // Not yet allowed: the permission is asked for, and a rotation meanwhile keeps the answer.
        drain();
        // Without CALL_PHONE, confirming the dialog starts a screen that asks for the permission.
        // Granting it and recreating that screen checks that the dial dialog, with the number, is
        // shown again after the rotation.
        clickText(tab.getView(), "联系客服");
        clickText(latestDialog(), "确定");
        Activity asking = JobRun.open(nextStarted(main));
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        JobRun.recreate(asking);
        assertTrue(JobRun.texts(latestDialog()).contains("是否Call客服 400-555-0100"));

        // A dialer is registered for ACTION_DIAL with the tel URI so the intent resolves. With the
        // permission granted, confirming now starts the dial intent directly from Main.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        Intent dial = new Intent(Intent.ACTION_DIAL);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_DIAL, android.net.Uri.parse("tel:400-555-0100")), dialer);
        drain();
        clickText(tab.getView(), "联系客服");
        clickText(latestDialog(), "确定");
        Intent called = nextStarted(main);
        assertEquals(dial.getAction(), called.getAction());
        assertEquals("tel:400-555-0100", called.getDataString());

        // The token is kept before logout and written back to storage once logout has cleared it.
        // An errCode of 1 for it from queryVipInfo shows the session ended on the server, not just
        // locally. The empty token is then restored so the next Main starts as a guest.
        String token = UserStore.getInstance().getToken();
        clickText(tab.getView(), "退出登录");
        clickText(latestDialog(), "确定");
        assertTrue(waitFor(() -> UserStore.getInstance().getToken().isEmpty()));
        MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_TOKEN, token);
        assertEquals(1, ask("vip/queryVipInfo").get("errCode").getAsInt());
        MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_TOKEN, "");

        MainFragmentActivity guest = JobRun.open(new Intent(app, MainFragmentActivity.class));
        View guestScreen = guest.getWindow().getDecorView();
        clickText(guestScreen, "我的");
        textsOnceShown(guestScreen, "立即登录");
        drain();
        // A guest's row tap shows the login toast and starts LoginActivity instead of the row's
        // screen.
        clickText(fragment(guest, MyFragment.class).getView(), "我的订单");
        assertEquals("请先登录", toastOnceShown("请先登录"));
        assertEquals(ACTIVITY + "LoginActivity", nextStarted(guest).getComponent().getClassName());
    }

    /**
     * Stores an AccountInfo with the given type and value as the app's user info, builds a fresh
     * Main, idles 200 ms and returns the first activity started, or null if none. Draining first
     * keeps earlier starts out of the result. For type 9, Home must stay shown. The user info is
     * reset to null afterwards so the next Main routes nothing.
     */
    private Intent startWithTarget(String type, String value) throws Exception {
        AccountInfo target = new AccountInfo();
        target.setId("push-" + type);
        target.setType(type);
        target.setValue(value);
        ECApplication.getInstance().setUserInfo(target);
        drain();
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        idle(200);
        Intent opened = shadowOf(app).getNextStartedActivity();
        if (type.equals("9")) {
            assertTrue(shown(main, HomeFragment.class));
        }
        ECApplication.getInstance().setUserInfo(null);
        return opened;
    }

    /** Clicks every page of the banner; the screens they open. */
    private Set<String> clickBanner(Activity activity, View banner) throws Exception {
        // Assumes the banner widget's first child is its ViewPager. Each page is tapped after a
        // drain so the intent read belongs to that page, and the set merges pages that open the
        // same screen.
        ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        assertTrue("the banner is filled", waitFor(() -> pager.getChildCount() > 0));
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            drain();
            pager.getChildAt(i).performClick();
            opened.add(nextStarted(activity).getComponent().getClassName());
        }
        return opened;
    }

    /** The mini-player bar's title: the tv_title of the Home layout itself, not of a chapter row. */
    private static TextView barTitle(View view) {
        // A tv_title matches unless its parent is ll_root_view. The search is depth-first, the
        // first match wins, and it returns null when nothing matches.
        if (view.getId() == R.id.tv_title && !(view.getParent() instanceof ViewGroup
                && ((View) view.getParent()).getId() == R.id.ll_root_view)) {
            return (TextView) view;
        }
        // RecyclerViews are not entered, so chapter rows' titles are never candidates.
        if (view instanceof ViewGroup && !(view instanceof androidx.recyclerview.widget.RecyclerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = barTitle(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static int chapters(MainFragmentActivity main) {
        // Counts the adapter's items, not the rows laid out on screen.
        return ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter()
                .getItemCount();
    }

    private static String firstChapter(MainFragmentActivity main) {
        androidx.recyclerview.widget.RecyclerView list = main.findViewById(R.id.recyclerView);
        // Returns an empty string for an empty list, so a waitFor comparing titles keeps polling
        // instead of failing on index 0.
        return list.getAdapter().getItemCount() == 0 ? "" : rowTitle(list, 0);
    }

    /** The tv_title the list's row at position shows, bound as the list binds it. */
    @SuppressWarnings("unchecked")
    private static String rowTitle(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder> rows =
                list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder row =
                rows.createViewHolder(list, rows.getItemViewType(position));
        rows.bindViewHolder(row, position);
        return ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    private PopupWindow popupWith(int id) throws InterruptedException {
        // A one-slot array carries the found popup out of the lambda, which cannot assign a local.
        // The result of waitFor is ignored, so a timeout returns null.
        PopupWindow[] found = new PopupWindow[1];
        waitFor(() -> {
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            found[0] = popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null
                    ? popup : null;
            return found[0] != null;
        });
        return found[0];
    }

    private static int popupsLeft(String position) {
        // Counts the popups the server still lists for a position. Zero means every popup for that
        // position has been dismissed or clicked.
        return answer("popupWindow/get/20230612", "position", position).getAsJsonArray("popupWindows").size();
    }

    /**
     * Rethrows ask's checked exception unchecked so the call can be used inside waitFor lambdas.
     */
    private static JsonObject answer(String path, String... fields) {
        try {
            return ask(path, fields);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static View latestDialog() throws InterruptedException {
        // Waits until the newest dialog is showing, then returns its decor view for text lookups
        // and clicks.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    private static boolean shown(MainFragmentActivity main, Class<? extends Fragment> type) {
        Fragment fragment = fragment(main, type);
        // False both when no fragment of the type is attached and when it is attached but hidden.
        return fragment != null && !fragment.isHidden();
    }

    private static Fragment fragment(MainFragmentActivity main, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the type, or null when there is none.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        return null;
    }

    /** Forgets the screens started so far, so that the next one is the one a tap starts. */
    private void drain() {
        // Pops started intents until the queue is empty. The loop body is empty because each pop
        // happens in the condition.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the started screens before
        }
    }
}
