/*
 * Checks a course detail screen and a package detail screen reached from the Good-courses tab.
 * Each test logs in with its own phone number against a local server that is started before and
 * stopped after every test. Screen texts are read with textsOnceShown once an expected string
 * appears, and server state is checked with JobRun.ask. Taps that start a screen are checked
 * through the class name of the next started Intent, without opening that screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Course and package details from the Good-courses tab, against the backend stand-in. A tall screen, so
 * that the tab pages under the cover image get some height.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ClassDetailsActivityTest {

    /** The screen drops a second tap that comes within 800 ms of the one before (FastClickUtils). */
    private static final long PAUSE_BETWEEN_TAPS = 900;

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** From Good, an owned course: both tabs, the favourite kept by the server, the WeChat share, the chapter list. */
    @Test
    public void anOwnedCourseShowsItsTabsIsFavouritedSharedAndOpensItsChapters() throws Exception {
        // This user owns the course, so the detail offers listening rather than buying.
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "好课");
        clickText(screen, "好好说话：亲子沟通课");
        ClassDetailsActivity details = JobRun.open(JobRun.nextStarted(main));
        View page = details.getWindow().getDecorView();

        // The course intro tab shows first; the schedule tab is then chosen by its label to bring
        // up the chapter titles.
        List<String> texts = textsOnceShown(page, "立即听课");
        assertTrue(texts.toString(), texts.contains("好好说话：亲子沟通课") && texts.contains("林老师")
                && texts.contains("3课时") && texts.contains("课程介绍") && texts.contains("课程表"));
        clickText(page, "课程表");
        texts = textsOnceShown(page, "把命令换成选择");
        assertTrue(texts.toString(), texts.contains("孩子不听话时先做什么"));

        // The favourite tap is checked twice: by its toast, and by the server's favourite list of
        // type 1, whose first entry must point at item 1.
        details.findViewById(R.id.iv_collection).performClick();
        assertEquals("收藏成功", JobRun.toastOnceShown("收藏成功"));
        JsonObject favourites = JobRun.ask("favorite/list", "type", "1");
        assertEquals(1, favourites.getAsJsonArray("resultList").get(0).getAsJsonObject().get("foreignid").getAsInt());

        // Waits out the fast-tap guard so the share tap is not dropped.
        JobRun.idle(PAUSE_BETWEEN_TAPS);
        details.findViewById(R.id.iv_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(share.getContentView(), "微信好友");
        // Picking WeChat friends closes the popup.
        assertTrue("the share went to the WeChat SDK", !share.isShowing());

        JobRun.idle(PAUSE_BETWEEN_TAPS);
        // Listen now starts the chapter list screen; only the target class of the Intent is
        // checked.
        clickText(page, "立即听课");
        Intent chapters = JobRun.nextStarted(details);
        assertEquals(MyClassListPageActivity.class.getName(), chapters.getComponent().getClassName());
    }

    /** A package not owned (13802100002): its course list tab, and buying leads to the checkout. */
    @Test
    public void aPackageNotOwnedListsItsCoursesAndBuyingOpensTheCheckout() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100002");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "好课");
        clickText(screen, "习惯养成课程包");
        ClassDetailsActivity details = JobRun.open(JobRun.nextStarted(main));
        View page = details.getWindow().getDecorView();

        // The package is not owned, so the buy button shows the price of 199 and a course list tab
        // is offered.
        List<String> texts = textsOnceShown(page, "199铜钱 立即购买");
        assertTrue(texts.toString(), texts.contains("课程包介绍") && texts.contains("课程列表"));
        clickText(page, "课程列表");
        texts = textsOnceShown(page, "读懂孩子的情绪");
        assertTrue(texts.toString(), texts.contains("好好说话：亲子沟通课"));

        // Buying starts the checkout screen, checked by class name only.
        clickText(page, "199铜钱 立即购买");
        Intent order = JobRun.nextStarted(details);
        assertEquals(OrderNewActivity.class.getName(), order.getComponent().getClassName());
    }
}
