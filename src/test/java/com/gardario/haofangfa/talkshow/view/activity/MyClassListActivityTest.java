/*
 * Checks, through the real screens, that a member who owns a course package can open its contents
 * and go from a course to its chapters, and that another member is refused a package they do not
 * own. Each test starts the local server that JobRun runs and stops it afterwards. The first test
 * walks the UI from the Good tab to the package contents. It then opens the same screen directly
 * in chapter mode, and the last tap must start the audio player.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The contents of an owned package (its courses, then a course's chapters), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyClassListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that every screen talks to a freshly started server with its
        // seeded members and orders.
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        // Stops the server after each test, so the next test's setUp can start it again.
        JobRun.stopServer();
    }

    @Test
    public void anOwnedPackageListsItsCoursesAndACourseItsChapters() throws Exception {
        // Member 13802100001 owns the package 习惯养成课程包; the steps below depend on that ownership.
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "好课");
        clickText(screen, "习惯养成课程包");
        // Each JobRun.nextStarted takes the intent that the given activity started last, and
        // JobRun.open launches it; every hop in this chain has that shape.
        ClassDetailsActivity details = JobRun.open(JobRun.nextStarted(main));
        clickText(details.getWindow().getDecorView(), "立即听课");
        MyClassListActivity contents = JobRun.open(JobRun.nextStarted(details));

        // textsOnceShown waits until the given text appears and returns all texts on the screen at
        // that moment; the package's two courses and the 课程列表 heading must all be among them.
        List<String> texts = textsOnceShown(contents.getWindow().getDecorView(), "读懂孩子的情绪");
        assertTrue(texts.toString(), texts.contains("好好说话：亲子沟通课") && texts.contains("课程列表"));
        clickText(contents.getWindow().getDecorView(), "读懂孩子的情绪");
        Intent course = JobRun.nextStarted(contents);
        // The course row hands its target over as string extras: classType "1" for a course, and
        // id "2" for 读懂孩子的情绪.
        assertEquals("1", course.getStringExtra("classType"));
        assertEquals("2", course.getStringExtra("id"));

        // The chapter mode of the same screen, as a course's own entry opens it (no package, a course id).
        Intent chapters = new Intent(RuntimeEnvironment.getApplication(), MyClassListActivity.class)
                .putExtra("vipCardId", -1).putExtra("courseId", 1);
        // vipCardId -1 together with courseId 1 is the combination that puts MyClassListActivity
        // in chapter mode, with 章节列表 as its heading.
        MyClassListActivity chapterList = JobRun.open(chapters);
        texts = textsOnceShown(chapterList.getWindow().getDecorView(), "把命令换成选择");
        assertTrue(texts.toString(), texts.contains("孩子不听话时先做什么") && texts.contains("章节列表"));
        clickText(chapterList.getWindow().getDecorView(), "把命令换成选择");
        // A chapter row opens BackgroundPlayMP3Activity; only the component class is checked, not
        // its extras.
        assertEquals(BackgroundPlayMP3Activity.class.getName(),
                JobRun.nextStarted(chapterList).getComponent().getClassName());
    }

    /** A package the member does not own: the server refuses and the screen says so. */
    @Test
    public void aPackageNotOwnedIsRefused() throws Exception {
        // Member 13802100002 does not own package 3; the screen is opened directly in package mode
        // (courseId -1), with no walk through the UI.
        JobRun.startLoggedIn("13802100002");
        Intent contents = new Intent(RuntimeEnvironment.getApplication(), MyClassListActivity.class)
                .putExtra("vipCardId", 3).putExtra("courseId", -1);
        JobRun.open(contents);
        // The refusal reaches the member only as a toast, which toastOnceShown waits for.
        assertEquals("您还没有购买这个课程包", JobRun.toastOnceShown("您还没有购买这个课程包"));
    }
}
