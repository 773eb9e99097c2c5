/*
 * Checks the study history screen that the My tab opens, using play records made on the server
 * before the screen loads. Two chapters are logged as played and one of them gets five minutes of
 * study time. The history screen then has to list both chapters with the latest first, show the
 * day's minutes in its header, and start the right activity from each of its four links. A private
 * helper reads the class name of each activity that gets started.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The study history, from the My tab's history row, against the backend stand-in: the chapters the member
 * played (the last played first), today's minutes in the header, and the links to downloads, the study report,
 * tasks and my courses.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that the list shows below the placeholder header.
@Config(qualifiers = "w400dp-h1200dp")
public class PlayLogListActivityTest {

    /**
     * Each test logs in as this member, so the play logs saved below belong to the account whose
     * history is opened.
     */
    private static final String PHONE = "13802500003";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void theChaptersPlayedShowWithTodaysMinutesAndTheLinksOpenTheirScreens() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // The member plays two chapters, as the player records them.
        assertEquals(0, JobRun.ask("course/savePlayLog", "chapterId", "101").get("errCode").getAsInt());
        assertEquals(0, JobRun.ask("course/savePlayLog", "chapterId", "201").get("errCode").getAsInt());
        // A studyTime of 300 seconds is what becomes "已听5分钟" (300 / 60 = 5 minutes) on the row of
        // chapter 201.
        JobRun.ask("course/saveStudyTime20", "chapterId", "201", "studyTime", "300", "videoTime", "300");

        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        // The My tab builds its views only after the switch, so the history row is waited for
        // before it is clicked.
        JobRun.waitFor(() -> screen.findViewById(R.id.ll_history) != null);
        // Activities started earlier are cleared, so nextStarted returns the intent the history
        // row starts and not one left over from login.
        shadowOf(main).clearNextStartedActivities();
        screen.findViewById(R.id.ll_history).performClick();
        PlayLogListActivity history = JobRun.open(JobRun.nextStarted(main));
        View list = history.getWindow().getDecorView();

        List<String> shown = textsOnceShown(list, "孩子不听话时先做什么");
        System.out.println("Study history shows: " + shown);
        assertTrue(shown.toString(), shown.contains("发脾气背后的需要"));
        // The chapter played last (201) must sit at a smaller index than the one played first, so
        // the list is newest first.
        assertTrue("the last played comes first",
                shown.indexOf("发脾气背后的需要") < shown.indexOf("孩子不听话时先做什么"));
        // The row's date comes from the current day, so the expected label is built from
        // LocalDate.now() and not from a fixed date.
        assertTrue(shown.toString(), shown.contains(java.time.LocalDate.now() + "·已听5分钟"));
        TextView today = history.findViewById(R.id.tv_studay_time);
        // 12:30 and 14:20 played today: 12 + 14 minutes.
        JobRun.waitFor(() -> "26".contentEquals(today.getText()));
        // The wait's result is not checked, so the header is asserted again to fail with the
        // actual text if it never became "26".
        assertEquals("26", today.getText().toString());

        // Each link is clicked in turn, and the class of the activity it starts is checked:
        // downloads, the study report, tasks, then my courses.
        history.findViewById(R.id.iv_down).performClick();
        assertEquals(DownloadActivity.class.getName(), next(history));
        history.findViewById(R.id.ll_see_data).performClick();
        assertTrue(next(history).endsWith("StudyReportActivity"));
        history.findViewById(R.id.ll_log_task).performClick();
        assertTrue(next(history).contains("Task"));
        history.findViewById(R.id.ll_log_order).performClick();
        assertEquals(MyClassActivity.class.getName(), next(history));
    }

    /**
     * Returns the class name of the next activity the history screen started; it is used right
     * after each link click.
     */
    private static String next(PlayLogListActivity history) throws InterruptedException {
        Intent intent = JobRun.nextStarted(history);
        return intent.getComponent().getClassName();
    }
}
