package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.gardario.haofangfa.talkshow.JobRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * J28: the member-library search (a screen nothing opens, started by intent with its keyword) and the unlock of
 * a chapter with the member's course keys, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TalkMemberSearchResultActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aLockedChapterIsUnlockedWithAKeyAndThenPlays() throws Exception {
        JobRun.startLoggedIn("13802100002");
        Intent search = new Intent(RuntimeEnvironment.getApplication(), TalkMemberSearchResultActivity.class)
                .putExtra("keyWord", "把命令");
        TalkMemberSearchResultActivity results = JobRun.open(search);
        View page = results.getWindow().getDecorView();
        textsOnceShown(page, "把命令换成选择");

        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(page, "把命令换成选择");
        JobRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != before);
        PopupWindow unlock = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(unlock.getContentView(), "立即解锁");
        assertEquals("解锁成功", JobRun.toastOnceShown("解锁成功"));
        assertEquals("0", JobRun.ask("vip/querySearchMyVip", "keywords", "把命令").get("cardNum").getAsString());
        assertEquals(1, JobRun.ask("vip/chapterBelong", "chapterId", "102").get("belong").getAsInt());

        clickText(page, "把命令换成选择");
        assertEquals(BackgroundPlayMP3Activity.class.getName(),
                JobRun.nextStarted(results).getComponent().getClassName());
    }
}
