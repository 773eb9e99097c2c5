/*
 * Checks the My favourites screen against favourites added through the server API, one each for a
 * package, a course and a chapter. Each tab must list its item, and a tap must open the matching
 * screen. Removing the course by long press must delete it on the server while leaving the
 * package.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * My favourites (packages, courses, chapters) from the My tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyCollectionActivityTest {

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, so the favourites added below start from an empty list.
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** What the details page and the players favourited is listed; removing one removes it on the server. */
    @Test
    public void favouritesAreListedOpenTheirScreensAndARemovalReachesTheServer() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // As the details page (type 1 course, 3 package) and the audio player (type 2 chapter) add them.
        assertEquals(1, JobRun.ask("favorite/add", "foreignId", "3", "type", "3").get("collection").getAsInt());
        JobRun.ask("favorite/add", "foreignId", "2", "type", "1");
        JobRun.ask("favorite/add", "foreignId", "101", "type", "2");

        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "我的收藏");
        // 我的收藏 on the My tab opens MyCollectionActivity through an intent that the main activity
        // starts.
        MyCollectionActivity favourites = JobRun.open(JobRun.nextStarted(main));
        View page = favourites.getWindow().getDecorView();

        textsOnceShown(page, "习惯养成课程包");
        clickText(page, "习惯养成课程包");
        Intent pack = JobRun.nextStarted(favourites);
        assertEquals(ClassDetailsActivity.class.getName(), pack.getComponent().getClassName());
        // A favourited package opens ClassDetailsActivity with classType "3", the package type
        // code.
        assertEquals("3", pack.getStringExtra("classType"));

        // The favourites are split into tabs, so the chapter only becomes visible after switching
        // to 章节.
        clickText(page, "章节");
        clickText(page, "孩子不听话时先做什么");
        Intent chapter = JobRun.nextStarted(favourites);
        assertEquals(BackgroundPlayMP3Activity.class.getName(), chapter.getComponent().getClassName());

        clickText(page, "课程");
        textsOnceShown(page, "读懂孩子的情绪");
        // A long press on the course row asks for confirmation with 是否删除此收藏？ before anything is
        // removed.
        JobRun.clickable(JobRun.findText(page, "读懂孩子的情绪")).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(JobRun.texts(confirm.getWindow().getDecorView()).contains("是否删除此收藏？"));
        confirm.findViewById(R.id.tv_dialog_positive).performClick();
        assertEquals("收藏删除成功", JobRun.toastOnceShown("收藏删除成功"));
        assertEquals(0, JobRun.ask("favorite/list", "type", "1").getAsJsonArray("resultList").size());
        // Only the course favourite is gone on the server: type 1 lists 0 entries, while type 3
        // still lists the package.
        assertEquals(1, JobRun.ask("favorite/list", "type", "3").getAsJsonArray("resultList").size());
    }
}
