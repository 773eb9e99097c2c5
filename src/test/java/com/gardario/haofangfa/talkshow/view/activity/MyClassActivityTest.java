package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * J22: My courses with the member's own categories, from the My tab, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MyClassActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aCategoryAddedIsKeptByTheServerAndShownAgain() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "我的课程");
        Intent opened = JobRun.nextStarted(main);
        MyClassActivity courses = JobRun.open(opened);
        View page = courses.getWindow().getDecorView();
        List<String> texts = textsOnceShown(page, "好好说话：亲子沟通课");
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "常听")));

        courses.findViewById(R.id.iv_class_order_manager).performClick();
        PopupWindow manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        manager.getContentView().findViewById(R.id.iv_class_manager_up).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.getWindow().findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入分类名称", JobRun.toastOnceShown("请输入分类名称"));
        ((EditText) add.getWindow().findViewById(R.id.add_name)).setText("睡前");
        add.getWindow().findViewById(R.id.tv_sure).performClick();
        assertEquals("添加成功", JobRun.toastOnceShown("添加成功"));
        assertTrue(textsOnceShown(page, "睡前").contains("睡前"));
        assertEquals("睡前", JobRun.ask("custom/member/course/cate/list").getAsJsonArray("data").get(2)
                .getAsJsonObject().get("cateName").getAsString());

        // Shown again when the screen is opened anew.
        MyClassActivity again = JobRun.open(opened);
        assertTrue(textsOnceShown(again.getWindow().getDecorView(), "睡前").contains("常听"));

        // Search my courses.
        again.findViewById(R.id.iv_search).performClick();
        MyClassSearchActivity search = JobRun.open(JobRun.nextStarted(again));
        EditText keyword = search.findViewById(R.id.search_layout_hint);
        keyword.setText("亲子");
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View found = search.getWindow().getDecorView();
        assertTrue(textsOnceShown(found, "好好说话：亲子沟通课").contains("好好说话：亲子沟通课"));
        assertTrue(!JobRun.texts(found).contains("习惯养成课程包"));
        clickText(found, "好好说话：亲子沟通课");
        assertEquals(MyClassListPageActivity.class.getName(),
                JobRun.nextStarted(search).getComponent().getClassName());
    }

    /** A category renamed and given a course, from the category manager: both kept by the server. */
    @Test
    public void aCategoryIsRenamedAndGivenACourse() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "我的课程");
        MyClassActivity courses = JobRun.open(JobRun.nextStarted(main));
        textsOnceShown(courses.getWindow().getDecorView(), "常听");
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        PopupWindow manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(manager.getContentView(), "常听");
        ClassAllOrderActivity category = JobRun.open(JobRun.nextStarted(courses));

        category.findViewById(R.id.iv_add_cate_class).performClick();
        AddClassToCateActivity add = JobRun.open(JobRun.nextStarted(category));
        View addPage = add.getWindow().getDecorView();
        List<String> texts = textsOnceShown(addPage, "好好说话：亲子沟通课");
        assertTrue(texts.toString(), texts.contains("习惯养成课程包"));
        JobRun.clickable(JobRun.findText(addPage, "确认")).performClick();
        assertEquals("请添加课程", JobRun.toastOnceShown("请添加课程"));
        androidx.recyclerview.widget.RecyclerView rows = add.findViewById(R.id.recyclerview);
        rows.getChildAt(0).findViewById(R.id.ll_order_select).performClick();
        JobRun.clickable(JobRun.findText(addPage, "确认")).performClick();
        assertEquals("添加成功", JobRun.toastOnceShown("添加成功"));
        int cateId = category.getIntent().getIntExtra("cateId", -1);
        assertEquals(1, JobRun.ask("custom/member/course/cate/course/list", "cateId", String.valueOf(cateId))
                .getAsJsonObject("data").getAsJsonArray("customCourseList").size());

        category.findViewById(R.id.iv_edite).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.add_name)).setText("睡前常听");
        rename.findViewById(R.id.tv_sure).performClick();
        assertEquals("更改成功", JobRun.toastOnceShown("更改成功"));
        assertEquals("睡前常听", JobRun.ask("custom/member/course/cate/list").getAsJsonArray("data").get(1)
                .getAsJsonObject().get("cateName").getAsString());
    }
}
