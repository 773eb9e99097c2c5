/*
 * Exercises the chapter list of an owned course (MyClassListPageActivity): filtering by progress,
 * reversing the order, clearing one chapter's record and then all of them, and opening chapters,
 * search and documents. Listening progress is seeded with the same savePlayLog call the player
 * makes. Each UI change is then confirmed twice, once on screen and once by querying the server's
 * chapter page with JobRun.ask. The steps build on one another: the clears rely on the two seeded
 * plays and on the reversed order leaving 把命令换成选择 in the second row. A second test opens the
 * library of course 1000, which has its own activity.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The chapter list of an owned course, from its details page, against the backend stand-in. A tall screen:
 * the list shares its height with the filter tabs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class MyClassListPageActivityTest {

    /** The screen drops a second tap that comes within 800 ms of the one before (FastClickUtils). */
    private static final long PAUSE_BETWEEN_TAPS = 900;

    @Before
    public void setUp() throws Exception {
        // Every test gets a newly started server, so the play logs saved below do not leak into
        // other tests.
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void chaptersAreFilteredSortedClearedAndOpened() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // Two chapters heard, as the player saves them.
        JobRun.ask("course/savePlayLog", "chapterId", "101");
        // Seeds chapters 101 and 102 as fully heard; both clears further down depend on these two
        // records.
        JobRun.ask("course/savePlayLog", "chapterId", "102");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "好课");
        clickText(screen, "好好说话：亲子沟通课");
        ClassDetailsActivity details = JobRun.open(JobRun.nextStarted(main));
        textsOnceShown(details.getWindow().getDecorView(), "立即听课");
        // Lets the 800 ms double-tap window pass before tapping 立即听课, so that this tap is not
        // dropped.
        JobRun.idle(PAUSE_BETWEEN_TAPS);
        clickText(details.getWindow().getDecorView(), "立即听课");
        MyClassListPageActivity list = JobRun.open(JobRun.nextStarted(details));
        View page = list.getWindow().getDecorView();

        List<String> texts = textsOnceShown(page, "听孩子把话说完");
        // The two seeded plays give exactly two 已学100% labels; a third play saved in this test
        // would break this count and the ones after it.
        assertEquals(texts.toString(), 2, texts.stream().filter("已学100%"::equals).count());
        // In the default order 孩子不听话时先做什么 is listed above 听孩子把话说完.
        assertTrue(texts.indexOf("孩子不听话时先做什么") < texts.indexOf("听孩子把话说完"));

        clickText(page, "未学完");
        // The 未学完 filter removes 孩子不听话时先做什么 from the list but keeps 听孩子把话说完; the test waits for
        // the removal because the list reloads asynchronously.
        JobRun.waitFor(() -> JobRun.findText(page, "孩子不听话时先做什么") == null);
        assertTrue(JobRun.texts(page).contains("听孩子把话说完"));
        clickText(page, "全部");
        // Switching back to 全部 must bring the hidden chapter back before the order is flipped.
        textsOnceShown(page, "孩子不听话时先做什么");

        list.findViewById(R.id.iv_order).performClick();
        // iv_order reverses the order, so the two chapters swap places; texts are read again on
        // each poll because the rows are rebuilt.
        JobRun.waitFor(() -> JobRun.texts(page).indexOf("听孩子把话说完")
                < JobRun.texts(page).indexOf("孩子不听话时先做什么"));
        texts = JobRun.texts(page);
        assertTrue(texts.toString(), texts.indexOf("听孩子把话说完") < texts.indexOf("孩子不听话时先做什么"));

        // One chapter's record cleared through its row's swipe menu; a second time there is nothing to clear.
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.my_class_list_ac_recyclerview);
        // After the reversal the second row (index 1) shows 把命令换成选择; the assertion just below
        // checks this before the row's swipe-menu button is used.
        View heard = rows.getChildAt(1);
        assertTrue(JobRun.texts(heard).toString(), JobRun.texts(heard).contains("把命令换成选择"));
        // clickable walks from the found text to the view that takes the click, here the row's
        // 清除学习记录 button.
        JobRun.clickable(JobRun.findText(heard, "清除学习记录")).performClick();
        assertEquals("清除成功", JobRun.toastOnceShown("清除成功"));
        // Clearing one record leaves a single 已学100% label, 2 − 1 = 1.
        JobRun.waitFor(() -> JobRun.texts(page).stream().filter("已学100%"::equals).count() == 1);
        texts = JobRun.texts(page);
        assertEquals(texts.toString(), 1, texts.stream().filter("已学100%"::equals).count());
        for (JsonElement chapter : JobRun.ask("order/courseChapterByPage/20240304", "courseId", "1", "page", "1")
                .getAsJsonObject("pageUtils").getAsJsonArray("list")) {
            int id = chapter.getAsJsonObject().get("id").getAsInt();
            // The server agrees: chapter 101 keeps playPlan 100 and every other chapter reads 0,
            // so the row that was cleared held chapter 102.
            assertEquals(id == 101 ? 100 : 0, chapter.getAsJsonObject().get("playPlan").getAsInt());
        }
        JobRun.clickable(JobRun.findText(rows.getChildAt(1), "清除学习记录")).performClick();
        // Clearing the same row a second time finds no record and shows the 暂无听课次数 toast instead
        // of 清除成功.
        assertEquals("暂无听课次数", JobRun.toastOnceShown("暂无听课次数"));

        list.findViewById(R.id.iv_clean).performClick();
        // iv_clean clears all records only after the positive button of its confirm dialog is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals("清除成功", JobRun.toastOnceShown("清除成功"));
        JobRun.waitFor(() -> !JobRun.texts(page).contains("已学100%"));
        assertFalse(JobRun.texts(page).contains("已学100%"));
        for (JsonElement chapter : JobRun.ask("order/courseChapterByPage/20240304", "courseId", "1", "page", "1")
                .getAsJsonObject("pageUtils").getAsJsonArray("list")) {
            // After the full clear every chapter on the first server page has playPlan 0, chapter
            // 101 included.
            assertEquals(0, chapter.getAsJsonObject().get("playPlan").getAsInt());
        }

        clickText(page, "孩子不听话时先做什么");
        Intent audio = JobRun.nextStarted(list);
        // The chapter type decides the screen: 孩子不听话时先做什么 opens the audio player and 听孩子把话说完 the
        // video screen.
        assertEquals(BackgroundPlayMP3Activity.class.getName(), audio.getComponent().getClassName());
        clickText(page, "听孩子把话说完");
        Intent video = JobRun.nextStarted(list);
        assertEquals(ClassDetailVideoActivity.class.getName(), video.getComponent().getClassName());
        list.findViewById(R.id.head_title_call).performClick();
        assertEquals(SearchChapterActivity.class.getName(), JobRun.nextStarted(list).getComponent().getClassName());
        // iv_data_base is not shown at first, so the test waits until it is visible before
        // clicking; the click opens PDFListActivity.
        JobRun.waitFor(() -> list.findViewById(R.id.iv_data_base).isShown());
        list.findViewById(R.id.iv_data_base).performClick();
        assertEquals(PDFListActivity.class.getName(), JobRun.nextStarted(list).getComponent().getClassName());
    }

    /** The talk-show library (course 1000) opens its own list, the newest first, with its filters from the server. */
    @Test
    public void theTalkShowLibraryListsItsChaptersNewestFirst() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // Course id 1000 sends Navigator.openMyClassListPage to MyClassListPageTalkActivity
        // instead of the regular list.
        com.gardario.haofangfa.talkshow.config.Navigator.openMyClassListPage(main, 1000, "");
        MyClassListPageTalkActivity talk = JobRun.open(JobRun.nextStarted(main));
        List<String> texts = textsOnceShown(talk.getWindow().getDecorView(), "睡前半小时的约定");
        // Newest first: 睡前半小时的约定 appears above 作业拖拉怎么办.
        assertTrue(texts.toString(), texts.indexOf("睡前半小时的约定") < texts.indexOf("作业拖拉怎么办"));
        // The same library filtered on the server by chapterCategoryId 2 returns two chapters on
        // its first page.
        assertEquals(2, JobRun.ask("order/courseChapterByPage/20240304", "courseId", "1000", "page", "1",
                "chapterCategoryId", "2").getAsJsonObject("pageUtils").getAsJsonArray("list").size());
    }
}
