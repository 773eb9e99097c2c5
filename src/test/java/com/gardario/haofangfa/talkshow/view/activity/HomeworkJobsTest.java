package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Area N, homework, quizzes and the showcase, from the program's start against the backend stand-in, as member
 * 13802900003 (courses 1 and 3 owned, each with a choice and a written homework).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    private static final String PHONE = "13802900003";

    @Before
    public void setUp() throws Exception {
        UserStore.getInstance().clear();
        JobRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        JobRun.idle(200);
        JobRun.stopServer();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The My tab, as a member taps it. */
    private static MainFragmentActivity myTab() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        main.findViewById(R.id.tab_my_ll).performClick();
        JobRun.idle(300);
        return main;
    }

    /** J61: My -> 我的作业: the owned courses with homework, a course's chapters, a choice homework opened. */
    @Test
    public void homeworkList() throws Exception {
        MainFragmentActivity main = myTab();
        main.findViewById(R.id.ll_my_fragment_task).performClick();
        Intent listIntent = JobRun.nextStarted(main);
        assertEquals(TaskListNewActivity.class.getName(), listIntent.getComponent().getClassName());
        TaskListNewActivity list = JobRun.open(listIntent);
        List<String> shown = JobRun.textsOnceShown(root(list), "好好说话：亲子沟通课");
        assertTrue(shown.toString(), shown.contains("习惯养成课程包") && shown.contains("已完成0/2"));

        JobRun.clickText(root(list), "好好说话：亲子沟通课");
        Intent chaptersIntent = JobRun.nextStarted(list);
        assertEquals("1", chaptersIntent.getStringExtra("courseId"));
        TaskChapterActivity chapters = JobRun.open(chaptersIntent);
        shown = JobRun.textsOnceShown(root(chapters), "孩子不听话时先做什么");
        assertTrue(shown.toString(), shown.contains("把命令换成选择") && shown.contains("已完成0/2"));
        JobRun.clickText(root(chapters), "孩子不听话时先做什么");
        Intent select = JobRun.nextStarted(chapters);
        assertEquals(TaskLineSelectActivity.class.getName(), select.getComponent().getClassName());
        JobRun.clickText(root(chapters), "把命令换成选择");
        assertEquals(TaskLineCompositionActivity.class.getName(),
                JobRun.nextStarted(chapters).getComponent().getClassName());

        JsonObject work = JobRun.ask("course/work/myCourseWork20", "page", "1");
        assertEquals(2, work.get("courseCount").getAsInt());
        assertEquals(4, work.get("chapterCount").getAsInt());
    }

    /** J67: the showcase from My (more): the works, one opened, liked (the count grows on the server), unliked. */
    @Test
    public void workShowcase() throws Exception {
        MainFragmentActivity main = myTab();
        main.findViewById(R.id.tv_good_task_more).performClick();
        Intent moreIntent = JobRun.nextStarted(main);
        assertEquals(TaskShowMoreActivity.class.getName(), moreIntent.getComponent().getClassName());
        TaskShowMoreActivity more = JobRun.open(moreIntent);
        List<String> shown = JobRun.textsOnceShown(root(more), "我们的睡前约定");
        assertTrue(shown.toString(), shown.contains("给情绪起名字") && shown.contains("乐乐爸爸"));

        JobRun.clickText(root(more), "我们的睡前约定");
        TaskShowDetailActivity detail = JobRun.open(JobRun.nextStarted(more));
        shown = JobRun.textsOnceShown(root(detail), "36");
        assertTrue(shown.toString(), shown.contains("小雨妈妈"));
        detail.findViewById(R.id.ll_item_task_show_love).performClick();
        assertTrue(JobRun.waitFor(() -> JobRun.findText(root(detail), "37") != null));
        JsonObject first = JobRun.ask("haofangfa/embed/goodWork/goodWorkInfoList", "page", "1", "id", "1")
                .getAsJsonObject("goodWorkList").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(37, first.get("greateNum").getAsInt());
        assertEquals("1", first.get("isGreat").getAsString());

        detail.findViewById(R.id.ll_item_task_show_love).performClick();
        assertTrue(JobRun.waitFor(() -> JobRun.findText(root(detail), "36") != null));
        first = JobRun.ask("haofangfa/embed/goodWork/goodWorkInfoList", "page", "1", "id", "1")
                .getAsJsonObject("goodWorkList").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(36, first.get("greateNum").getAsInt());

        // The course link under the work.
        assertTrue(JobRun.findText(root(detail), "习惯养成课程包") != null);
        detail.findViewById(R.id.ll_task_show_bottom).performClick();
        Intent course = JobRun.nextStarted(detail);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("id"));
        assertEquals("3", course.getStringExtra("classType"));
    }
}
