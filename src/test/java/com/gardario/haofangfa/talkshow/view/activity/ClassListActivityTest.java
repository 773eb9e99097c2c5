/*
 * Starts a local server before each test and stops it after, so every screen here loads its data
 * over HTTP from it. The test logs a member in and fetches a package's course list with
 * JobRun.ask. It parses that list with Gson and passes it to ClassListActivity. Tapping a course
 * opens ChapterActivity from the intent the list fired, and its chapters must show. Last,
 * TestActivity, opened by a bare intent, must have inflated its banner view.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens nothing opens, started by intent with the extras their code reads: ClassListActivity (a package's
 * courses, then a course's chapters in ChapterActivity from the server) and TestActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class ClassListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so that JobRun.startLoggedIn and the screens' requests have a
        // server to reach; tearDown stops it again.
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aPackagesCoursesOpenTheChaptersOfTheOneTapped() throws Exception {
        JobRun.startLoggedIn("13802100001");
        // The course list of package 3 as the server gives it to the details page.
        ArrayList<CoursePackageDetailsBean.CourseInfoBean> courses = new Gson().fromJson(
                JobRun.ask("course/vipCard", "vipCardId", "3").get("courseInfoList"),
                new TypeToken<ArrayList<CoursePackageDetailsBean.CourseInfoBean>>() { }.getType());
        // The parsed list itself goes in under the key "str". The TypeToken keeps the element
        // type, so Gson builds CourseInfoBean objects instead of generic maps.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class)
                .putExtra("str", courses);
        ClassListActivity list = JobRun.open(intent);
        View page = list.getWindow().getDecorView();
        // textsOnceShown is given one course title to wait for, and the list it returns is then
        // searched for the package's title.
        assertTrue(textsOnceShown(page, "读懂孩子的情绪").contains("好好说话：亲子沟通课"));

        clickText(page, "读懂孩子的情绪");
        // nextStarted takes the intent the list fired on the tap, so the chapter screen is built
        // with the tapped course's extras as the app would start it.
        ChapterActivity chapters = JobRun.open(JobRun.nextStarted(list));
        List<String> texts = textsOnceShown(chapters.getWindow().getDecorView(), "发脾气背后的需要");
        assertTrue(texts.toString(), texts.contains("陪孩子给情绪起名字"));

        TestActivity banner = JobRun.open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        assertNotNull(banner.findViewById(R.id.banner));
    }
}
