/*
 * Exercises the My courses screens under Robolectric on a tall screen, logged in through JobRun
 * with the server started and stopped around each test. Each test walks from the My tab into
 * MyClassActivity and on through the manager popup, dialogs, the category page, the add-courses
 * page and the search page, tapping views and visible texts. After each change it asks the server
 * through JobRun.ask what it kept. cateNames and cateCourses read the category list and one
 * category's course ids back from the server, wrapping any failure in an AssertionError. They
 * therefore declare no checked exception and can be called from the waitFor lambdas.
 */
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
 * My courses with the member's own categories, from the My tab, against the backend stand-in.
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
        // Logs in as a member, then reaches My courses by tapping the My tab and its courses
        // entry; the started intent is kept so the screen can be opened a second time later.
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "我的课程");
        Intent opened = JobRun.nextStarted(main);
        MyClassActivity courses = JobRun.open(opened);
        View page = courses.getWindow().getDecorView();
        // textsOnceShown hands back the page's texts once the course title is among them, and
        // those must include the two first category tabs.
        List<String> texts = textsOnceShown(page, "好好说话：亲子沟通课");
        assertTrue(texts.toString(), texts.containsAll(List.of("全部", "常听")));

        // The manager button opens a popup, fetched as the application's latest popup window.
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        PopupWindow manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        manager.getContentView().findViewById(R.id.iv_class_manager_up).performClick();
        // The add control opens a dialog; confirming it while the name is empty is refused with a
        // toast.
        Dialog add = ShadowDialog.getLatestDialog();
        add.getWindow().findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入分类名称", JobRun.toastOnceShown("请输入分类名称"));
        ((EditText) add.getWindow().findViewById(R.id.add_name)).setText("睡前");
        add.getWindow().findViewById(R.id.tv_sure).performClick();
        assertEquals("添加成功", JobRun.toastOnceShown("添加成功"));
        assertTrue(textsOnceShown(page, "睡前").contains("睡前"));
        // After the two first categories, the new one sits third in the server's list, at index 2.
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
        // Search runs from the keyboard's search action, not a button, so the editor action is
        // fired directly.
        keyword.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View found = search.getWindow().getDecorView();
        assertTrue(textsOnceShown(found, "好好说话：亲子沟通课").contains("好好说话：亲子沟通课"));
        // Only the matching course is listed; the other course title must be absent.
        assertTrue(!JobRun.texts(found).contains("习惯养成课程包"));
        // Tapping a result opens MyClassListPageActivity.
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
        // Waits for the category tabs before the manager is opened, so the popup has a category to
        // tap.
        textsOnceShown(courses.getWindow().getDecorView(), "常听");
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        PopupWindow manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Tapping a category name in the popup opens ClassAllOrderActivity for that category.
        clickText(manager.getContentView(), "常听");
        ClassAllOrderActivity category = JobRun.open(JobRun.nextStarted(courses));

        category.findViewById(R.id.iv_add_cate_class).performClick();
        AddClassToCateActivity add = JobRun.open(JobRun.nextStarted(category));
        View addPage = add.getWindow().getDecorView();
        List<String> texts = textsOnceShown(addPage, "好好说话：亲子沟通课");
        assertTrue(texts.toString(), texts.contains("习惯养成课程包"));
        // The confirm text is found and its clickable view tapped; with no course ticked the add
        // is refused.
        JobRun.clickable(JobRun.findText(addPage, "确认")).performClick();
        assertEquals("请添加课程", JobRun.toastOnceShown("请添加课程"));
        androidx.recyclerview.widget.RecyclerView rows = add.findViewById(R.id.recyclerview);
        // Ticks the first course row, so the second confirm adds exactly one course.
        rows.getChildAt(0).findViewById(R.id.ll_order_select).performClick();
        JobRun.clickable(JobRun.findText(addPage, "确认")).performClick();
        assertEquals("添加成功", JobRun.toastOnceShown("添加成功"));
        // The id the page was opened with is read back from its intent and keys the server query
        // below.
        int cateId = category.getIntent().getIntExtra("cateId", -1);
        assertEquals(1, JobRun.ask("custom/member/course/cate/course/list", "cateId", String.valueOf(cateId))
                .getAsJsonObject("data").getAsJsonArray("customCourseList").size());

        // The edit control opens a rename dialog; the new name must replace the category's name at
        // index 1 on the server.
        category.findViewById(R.id.iv_edite).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.add_name)).setText("睡前常听");
        rename.findViewById(R.id.tv_sure).performClick();
        assertEquals("更改成功", JobRun.toastOnceShown("更改成功"));
        assertEquals("睡前常听", JobRun.ask("custom/member/course/cate/list").getAsJsonArray("data").get(1)
                .getAsJsonObject().get("cateName").getAsString());
    }
    /**
     * Categories pinned, deleted and reset from the manager popup, and a category's courses reordered and one
     * taken out (ClassAllOrderActivity): the server holds each change.
     */
    @Test
    public void categoriesArePinnedDeletedResetAndTheirCoursesReorderedAndRemoved() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // Sets data up through the server before any screen opens: a third category, then two
        // courses in it with ids 1 and 3 and sort values 1 and 3.
        JobRun.ask("custom/member/course/cate/insert", "cateName", "睡前");
        // The new category is read back at index 2 to learn its id, kept as a string and pasted
        // into the JSON body below.
        String bedtime = JobRun.ask("custom/member/course/cate/list").getAsJsonArray("data").get(2)
                .getAsJsonObject().get("id").getAsString();
        JobRun.ask("custom/member/course/cate/course/batch/insert", "json", "[{\"cateId\":" + bedtime
                + ",\"goodsId\":1,\"goodsSort\":1},{\"cateId\":" + bedtime + ",\"goodsId\":3,\"goodsSort\":3}]");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        clickText(screen, "我的课程");
        MyClassActivity courses = JobRun.open(JobRun.nextStarted(main));
        View page = courses.getWindow().getDecorView();
        // Waits until the page shows the new category before the manager is opened.
        textsOnceShown(page, "睡前");

        // Pin 睡前 (third) under 全部; closing the popup saves the order.
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        View manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        androidx.recyclerview.widget.RecyclerView rows = manager.findViewById(R.id.recyclerview);
        textsOnceShown(manager, "睡前");
        // Row 2 is the new category; its pin control moves it up just below the first row.
        rows.getChildAt(2).findViewById(R.id.iv_pop_manager_top).performClick();
        manager.findViewById(R.id.iv_close).performClick();
        // The server list is polled until it reads 全部, 睡前, 常听 in that order.
        assertTrue(JobRun.waitFor(() -> cateNames().equals(List.of("全部", "睡前", "常听"))));
        // Waits for the tab strip to redraw; the wait's result is not checked, so a wrong order
        // fails at the assertion that follows.
        JobRun.waitFor(() -> JobRun.texts(page).indexOf("睡前") >= 0
                && JobRun.texts(page).indexOf("睡前") < JobRun.texts(page).indexOf("常听"));
        List<String> tabs = JobRun.texts(page);
        assertTrue(tabs.toString(), tabs.indexOf("睡前") < tabs.indexOf("常听"));

        // 睡前's courses: the second put first and saved, then one taken out by its swipe menu.
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickText(manager, "睡前");
        android.content.Intent opened = JobRun.nextStarted(courses);
        ClassAllOrderActivity category = JobRun.open(opened);
        View categoryPage = category.getWindow().getDecorView();
        textsOnceShown(categoryPage, "习惯养成课程包");
        androidx.recyclerview.widget.RecyclerView courseRows = category.findViewById(R.id.recyclerview);
        // Rows start in sort order, ids 1 then 3, so pinning row 1 and saving should leave the
        // server order 3 then 1.
        courseRows.getChildAt(1).findViewById(R.id.iv_top).performClick();
        JobRun.clickable(JobRun.findText(categoryPage, "保存")).performClick();
        assertEquals("更改成功", JobRun.toastOnceShown("更改成功"));
        assertEquals(List.of(3, 1), cateCourses(bedtime));

        // Reopening from the same intent shows the saved order, with the course now first on the
        // server listed first.
        category = JobRun.open(opened);
        categoryPage = category.getWindow().getDecorView();
        List<String> listed = textsOnceShown(categoryPage, "好好说话：亲子沟通课");
        assertTrue(listed.toString(), listed.indexOf("习惯养成课程包") < listed.indexOf("好好说话：亲子沟通课"));
        courseRows = category.findViewById(R.id.recyclerview);
        // Taps the delete text in the first row, which is course 3; the server should then keep
        // only course 1.
        JobRun.clickable(JobRun.findText(courseRows.getChildAt(0), "删除")).performClick();
        assertTrue(JobRun.waitFor(() -> cateCourses(bedtime).equals(List.of(1))));

        // Delete 常听, then reset: back to the first categories.
        courses.findViewById(R.id.iv_class_order_manager).performClick();
        manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows = manager.findViewById(R.id.recyclerview);
        textsOnceShown(manager, "常听");
        // After the pin, row 2 holds the old category; deleting it asks for confirmation in a
        // dialog.
        rows.getChildAt(2).findViewById(R.id.iv_pop_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        assertEquals("删除成功", JobRun.toastOnceShown("删除成功"));
        // Checked at once, without polling, since the success toast has already been shown.
        assertEquals(List.of("全部", "睡前"), cateNames());

        courses.findViewById(R.id.iv_class_order_manager).performClick();
        manager = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Reset, once confirmed, brings back the first two categories and drops the one added,
        // which both the server list and the page must show.
        manager.findViewById(R.id.tv_reset).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认恢复");
        assertTrue(JobRun.waitFor(() -> cateNames().equals(List.of("全部", "常听"))));
        List<String> after = textsOnceShown(page, "常听");
        assertTrue(after.toString(), !after.contains("睡前"));
    }

    /**
     * Category names in the order the server returns them, compared with whole expected lists by
     * the tests.
     */
    private static List<String> cateNames() {
        List<String> names = new java.util.ArrayList<>();
        try {
            for (com.google.gson.JsonElement cate : JobRun.ask("custom/member/course/cate/list").getAsJsonArray("data")) {
                names.add(cate.getAsJsonObject().get("cateName").getAsString());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return names;
    }

    /**
     * Course ids of one category in server order, compared with the saved order, such as [3, 1]
     * after the pin.
     */
    private static List<Integer> cateCourses(String cateId) {
        List<Integer> ids = new java.util.ArrayList<>();
        try {
            for (com.google.gson.JsonElement course : JobRun.ask("custom/member/course/cate/course/list", "cateId", cateId)
                    .getAsJsonObject("data").getAsJsonArray("customCourseList")) {
                ids.add(course.getAsJsonObject().get("goodsId").getAsInt());
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return ids;
    }
}
