/*
 * Covers the study report, the study rankings with a like, the monthly listening ranking and the
 * annual report with its poster, all under Robolectric. Each test clears UserStore, starts a
 * server through JobRun and grants storage permissions. openStudyReport saves two play logs
 * through the server before opening My, so the report includes them. The other screens are reached
 * through BootcampTest.tapHomeBanner with a banner index, or by an explicit intent. Each screen is
 * read by waiting for a marker text, then asserting exact view texts or asking the server
 * directly.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.gardario.haofangfa.standin.StalledServer;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.ContinuStudayRankFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.fragment.SevenStudayRankFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports and rankings, from the program's start with a member (13803100003) who studied three
 * chapters in 2025 and one yesterday, and plays two more today through the player's endpoint, beside two other
 * members of the data file who studied this week: the study report from My, the study-time rankings and
 * a like, the monthly listening ranking from the Home banner, the annual report from the Home banner and
 * the year-report poster started by intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportsTest {

    /**
     * The member whose report, rankings and annual data the tests check.
     */
    private static final String PHONE = "13803100003";

    @Before
    public void setUp() throws Exception {
        UserStore.getInstance().clear();
        JobRun.startServer();
        // Storage and media permissions are granted so that the report's save-picture action can
        // be checked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // the shared storage a device has
        android.os.Environment.getExternalStorageDirectory().mkdirs();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** Start, login, two chapters played today as the player saves them, then My and the study-time line. */
    private StudyReportActivity openStudyReport() throws Exception {
        // Each play log must come back with errCode 0 before My is opened, so the report fetched
        // afterwards counts both chapters.
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        for (String chapter : new String[] {"102", "103"}) {
            assertEquals(0, JobRun.ask("course/savePlayLog", "chapterId", chapter).get("errCode").getAsInt());
        }
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        // The phone line of the My tab is the entry to the study report, so it is waited for
        // before the click.
        assertTrue(waitFor(() -> screen.findViewById(R.id.my_fragment_user_phone_tv) != null));
        screen.findViewById(R.id.my_fragment_user_phone_tv).performClick();
        return JobRun.open(nextStarted(main));
    }

    /**
     * Reads a TextView's text by id; an id missing from the activity throws instead of returning
     * null.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void studyReportAddsUpTheStudyTime() throws Exception {
        StudyReportActivity report = openStudyReport();
        // 连续学习2天 marks that the report data has loaded, with yesterday and today making two days
        // in a row.
        List<String> texts = textsOnceShown(report.getWindow().getDecorView(), "连续学习2天");
        System.out.println("study report shows: " + texts);
        // Today's figure comes from the two chapters saved in openStudyReport. The week figure is
        // larger because it also takes in earlier days, and the rank line repeats it in minutes.
        assertEquals("24", text(report, R.id.tv_studay_report_today_minu));
        assertEquals("41", text(report, R.id.tv_studay_report_week_minu));
        // The total is read from two fields, an hour field and a minute field, each compared on
        // its own.
        assertEquals("1", text(report, R.id.tv_studay_report_total_studay_hour));
        assertEquals("19", text(report, R.id.tv_studay_report_total_studay_minu));
        assertEquals("6", text(report, R.id.tv_studay_report_total_class));
        assertTrue(text(report, R.id.tv_report_rank_seven).contains("2"));
        assertEquals("41分钟", text(report, R.id.tv_report_rank_seven_time));

        // The share panel is opened before each action, the share and then the save; only the save
        // is checked, through its confirmation dialog.
        report.findViewById(R.id.iv_studay_report_share).performClick();
        report.findViewById(R.id.share_to_wechat_friend).performClick();
        report.findViewById(R.id.iv_studay_report_share).performClick();
        report.findViewById(R.id.linear_savepic).performClick();
        assertSaved();
    }

    @Test
    public void studyRankingsAndALike() throws Exception {
        StudyReportActivity report = openStudyReport();
        textsOnceShown(report.getWindow().getDecorView(), "连续学习2天");
        // The 连续学习 tab picked before the rankings have come shows no days yet.
        try (StalledServer stalled = StalledServer.stall()) {
            report.findViewById(R.id.tv_report_all_rank).performClick();
            StudyRankingActivity early = JobRun.open(nextStarted(report));
            ((TabLayout) early.findViewById(R.id.tb_studay_ranking)).getTabAt(1).select();
            String days = ((TextView) early.findViewById(R.id.tv_time)).getText().toString();
            assertTrue(days, days.startsWith("连续学习") && days.contains("--"));
        }
        // Opened a second time, outside the stall, to read the loaded rankings.
        report.findViewById(R.id.tv_report_all_rank).performClick();
        StudyRankingActivity ranking = JobRun.open(nextStarted(report));
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment tab : ranking.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SevenStudayRankFragment || tab instanceof ContinuStudayRankFragment) {
                tabs.add(tab);
            }
        }
        assertEquals(2, tabs.size());
        // The seven-day tab is found by its type, so these two lines do not depend on fragment
        // order.
        View week = (tabs.get(0) instanceof SevenStudayRankFragment ? tabs.get(0) : tabs.get(1)).getView();
        View days = (tabs.get(0) instanceof SevenStudayRankFragment ? tabs.get(1) : tabs.get(0)).getView();
        List<String> byWeek = textsOnceShown(week, "用户0005");
        List<String> byDays = textsOnceShown(days, "用户0006");
        System.out.println("rankings: " + byWeek + " / " + byDays);
        // Both lists must show the rows of other members as well as their marker names.
        assertTrue(byWeek.toString(), byWeek.contains("用户0003") && byWeek.contains("51"));
        assertTrue(byDays.toString(), byDays.contains("用户0005") && byDays.contains("4"));
        // The member's own row sits under the pager, whose ranking rows use the same ids.
        android.view.ViewGroup column = (android.view.ViewGroup) ranking.findViewById(R.id.viewpage_studay_ranking).getParent();
        // The member's own row is taken as the fourth sibling after the pager in its parent, and
        // tv_rank_name is looked up only inside that row. Moving views in that layout changes this
        // offset.
        TextView mine = column.getChildAt(column.indexOfChild(ranking.findViewById(R.id.viewpage_studay_ranking)) + 4)
                .findViewById(R.id.tv_rank_name);
        // Waits until the row is laid out and visible, not merely present.
        assertTrue("the member's own row shows", waitFor(() -> mine.isShown() && mine.getHeight() > 0));
        assertEquals("用户0003", mine.getText().toString());
        // The share bar stays INVISIBLE, so it keeps its space in the layout.
        assertEquals(View.INVISIBLE, ranking.findViewById(R.id.ll_total_share).getVisibility());

        // Climbs from the leader's clickable text to the nearest ancestor that holds the like
        // button, which is the leader's row.
        View leader = JobRun.clickable(JobRun.findText(week, "用户0005"));
        while (leader.findViewById(R.id.ll_rank_love) == null) {
            leader = (View) leader.getParent();
        }
        leader.findViewById(R.id.ll_rank_love).performClick();
        // The row's count reads 1 at once; the server is then polled, because the stored like is
        // checked through waitFor.
        assertEquals("1", ((TextView) leader.findViewById(R.id.tv_rank_love_num)).getText().toString());
        assertTrue(waitFor(() -> likesOfLeader() == 1));
    }

    /** The likes the server holds for the first of the seven-day ranking. */
    private static int likesOfLeader() {
        // Returns -1 when the server does not mark the leader as liked, so the wait passes only
        // with the flag set and the count at 1. A failed request or parse becomes an
        // AssertionError.
        try {
            JsonObject first = JobRun.ask("learningCenter/durationRanking", "page", "1", "type", "1")
                    .getAsJsonObject("durationRankingList").getAsJsonArray("list").get(0).getAsJsonObject();
            return first.get("isLike").getAsBoolean() ? first.get("likes").getAsInt() : -1;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void monthlyListeningRankingFromHome() throws Exception {
        // Banner 15 of Home opens the month ranking; the rules text is waited for before the list.
        MonthListenRankingActivity month = BootcampTest.tapHomeBanner(PHONE, 15);
        textsOnceShown(month.getWindow().getDecorView(), "活动规则");
        List<String> texts = textsOnceShown(month.getWindow().getDecorView(), "用户0006");
        System.out.println("month ranking shows: " + texts);
        assertTrue(texts.toString(), texts.contains("用户0005") && texts.contains("用户0006"));
        assertTrue(texts.contains("每月按收听时长排名，时长相同按先达到者在前；每月最后一天24点结算。"));
        // Only the prefix of the deadline line is checked.
        assertTrue(text(month, R.id.tv_time).startsWith("本期截止："));
    }

    @Test
    public void annualReportFromHomeAndItsPoster() throws Exception {
        // Banner 14 opens the annual report; the wait for at least seven fragments lets its pages
        // be created before their texts are gathered.
        YearReportActivity year = BootcampTest.tapHomeBanner(PHONE, 14);
        assertTrue(waitFor(() -> year.getSupportFragmentManager().getFragments().size() >= 7));
        List<String> pages = new ArrayList<>();
        for (Fragment page : year.getSupportFragmentManager().getFragments()) {
            // Pages with no view yet are skipped, so every asserted text must sit on a page
            // already created.
            if (page.getView() != null) {
                pages.addAll(JobRun.texts(page.getView()));
            }
        }
        System.out.println("annual report pages: " + pages);
        assertTrue(pages.toString(), pages.contains("2门课程") && pages.contains("3天") && pages.contains("38分钟"));
        assertTrue(pages.contains("你的年度关键词是「情绪管理」"));
        assertTrue(pages.toString(), pages.contains("4道题"));

        androidx.viewpager2.widget.ViewPager2 pager = year.findViewById(R.id.viewpager);
        // Page 1 is shown without animation and the test idles for 200 ms before tapping share;
        // the popup then holds that page's sentence.
        pager.setCurrentItem(1, false);
        JobRun.idle(200);
        year.findViewById(R.id.iv_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        assertTrue(JobRun.texts(share.getContentView()).contains("这一年你学完了2门课程，每一门都是给孩子的礼物"));

        // The annual report endpoint refuses a request for another userId with errCode 4.
        JsonObject other = JobRun.ask("learning/rate/annual/learning/eport/2025", "userId", "1");
        assertEquals("another member's report is refused", 4, other.get("errCode").getAsInt());

        // The year-report poster is started directly by intent, with no tap in the report.
        SharePosterYearReportActivity poster = JobRun.open(new Intent(year, SharePosterYearReportActivity.class));
        List<String> posterTexts = textsOnceShown(poster.getWindow().getDecorView(), "每邀请1位好友开通年卡会员，你的会员期延长15天");
        System.out.println("year-report poster shows: " + posterTexts);
    }

    /**
     * Package-private; dismissing the dialog after it passes means a later call in the same test
     * must wait for a new dialog.
     */
    static void assertSaved() throws Exception {
        assertTrue(waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing()
                    && JobRun.findText(dialog.getWindow().getDecorView(), "图片已保存") != null;
        }));
        ShadowDialog.getLatestDialog().dismiss();
    }
}
