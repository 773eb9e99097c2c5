/*
 * Drives three screens that Navigator opens from a logged-in main screen, against the server
 * JobRun starts before each test and stops after it. The first is the chapter test, whose question
 * and speaker WebViews are read once loaded. The second is the viewpoint page, opened first with
 * its last argument 0 and then 1. The third is the HTML page. Each screen is built from the intent
 * main just started, so every Navigator call is followed by JobRun.nextStarted before the next
 * call.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * The chapter test (from the server), the viewpoint page behind its membership gate and the HTML page.
 */
@RunWith(RobolectricTestRunner.class)
public class TestQuestionsActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void theTestTheViewpointGateAndTheHtmlPageShowTheirContent() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100002");
        // As a chapter list opens a chapter's test.
        Navigator.openTestQuestions(main, 101, 1);
        TestQuestionsActivity test = JobRun.open(JobRun.nextStarted(main));
        assertTrue(textsOnceShown(test.getWindow().getDecorView(), "测试题").contains("测试题"));
        ShadowWebView tests = shadowOf((WebView) test.findViewById(R.id.test_webview));
        // The question WebView is filled only after the server answers, so
        // getLastLoadDataWithBaseURL can be null until this wait passes.
        JobRun.waitFor(() -> tests.getLastLoadDataWithBaseURL() != null);
        assertTrue(tests.getLastLoadDataWithBaseURL().data.contains("孩子不听话时，第一步先做什么？"));
        ShadowWebView speaker = shadowOf((WebView) test.findViewById(R.id.web_speaker));
        assertTrue(speaker.getLastLoadDataWithBaseURL().data.contains("林老师，家庭教育讲师"));

        // The viewpoint page of one who has not bought: the gate, whose button leads to the membership.
        Navigator.openThink(main, "思维导图", "<p>先稳住自己</p>", 0);
        ThinkActivity locked = JobRun.open(JobRun.nextStarted(main));
        // With the last argument 0, the score area stays hidden and the gate's button starts the
        // membership screen. The second openThink below passes 1 and expects the area shown.
        assertFalse(locked.findViewById(R.id.think_nscore).isShown());
        locked.findViewById(R.id.iv_think_open).performClick();
        assertEquals(TalkMemberOpeningActivity.class.getName(),
                JobRun.nextStarted(locked).getComponent().getClassName());
        Navigator.openThink(main, "思维导图", "<p>先稳住自己</p>", 1);
        ThinkActivity open = JobRun.open(JobRun.nextStarted(main));
        assertTrue(open.findViewById(R.id.think_nscore).isShown());

        Navigator.openHtml(main, "常见问题", "<p>如何下载课程？</p>");
        Intent html = JobRun.nextStarted(main);
        HtmlActivity page = JobRun.open(html);
        // JobRun.texts reads the page at once, without the wait textsOnceShown gives, so the title
        // must already be in the view tree after open.
        assertTrue(JobRun.texts(page.getWindow().getDecorView()).contains("常见问题"));
    }
}
