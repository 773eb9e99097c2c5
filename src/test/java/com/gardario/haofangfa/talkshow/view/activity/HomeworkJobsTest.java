/*
 * Covers homework, the wrong-question book, the works showcase and the daily answer activity as
 * one member, against a server started in setUp after UserStore is cleared. Tests move from screen
 * to screen by opening the intent the previous screen started, wait for texts to show, then query
 * the server's records with JobRun.ask, so an action only counts once the server holds it. myTab
 * logs in and shows My, and openChapterHomework walks from My to a chapter's homework intent.
 * popup reads the latest PopupWindow, openDailyAnswers opens the answer activity from Home, and
 * fillIn answers one quiz page.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskAniFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Homework, quizzes and the showcase, from the program's start against the backend stand-in, as member
 * 13802900003 (courses 1 and 3 owned, each with a choice and a written homework).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeworkJobsTest {

    /**
     * The member every test logs in as, owning courses 1 and 3, each with a choice homework and a
     * written one; the counts asserted below depend on that.
     */
    private static final String PHONE = "13802900003";

    @Before
    public void setUp() throws Exception {
        // Clearing UserStore before the server starts keeps stored state from an earlier test out
        // of this one.
        UserStore.getInstance().clear();
        JobRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        JobRun.stopServer();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The My tab, as a member taps it. */
    private static MainFragmentActivity myTab() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(PHONE);
        // The tab is clicked by id, then 300 ms of idle lets the My fragment attach, so its
        // entries can be found by id.
        main.findViewById(R.id.tab_my_ll).performClick();
        JobRun.idle(300);
        return main;
    }

    /** My -> 我的作业: the owned courses with homework, a course's chapters, a choice homework opened. */
    @Test
    public void homeworkList() throws Exception {
        MainFragmentActivity main = myTab();
        main.findViewById(R.id.ll_my_fragment_task).performClick();
        Intent listIntent = JobRun.nextStarted(main);
        // Checks the started intent's target class before opening it.
        assertEquals(TaskListNewActivity.class.getName(), listIntent.getComponent().getClassName());
        TaskListNewActivity list = JobRun.open(listIntent);
        List<String> shown = JobRun.textsOnceShown(root(list), "好好说话：亲子沟通课");
        // Two owned courses, each with two homeworks and none done, so the counter reads 0 of 2.
        assertTrue(shown.toString(), shown.contains("习惯养成课程包") && shown.contains("已完成0/2"));

        JobRun.clickText(root(list), "好好说话：亲子沟通课");
        Intent chaptersIntent = JobRun.nextStarted(list);
        // The course id travels as a String extra, here "1".
        assertEquals("1", chaptersIntent.getStringExtra("courseId"));
        TaskChapterActivity chapters = JobRun.open(chaptersIntent);
        shown = JobRun.textsOnceShown(root(chapters), "孩子不听话时先做什么");
        assertTrue(shown.toString(), shown.contains("把命令换成选择") && shown.contains("已完成0/2"));
        JobRun.clickText(root(chapters), "孩子不听话时先做什么");
        Intent select = JobRun.nextStarted(chapters);
        // Chapter 101's homework opens the choice screen and 102's opens the written one, so each
        // tap starts a different class.
        assertEquals(TaskLineSelectActivity.class.getName(), select.getComponent().getClassName());
        JobRun.clickText(root(chapters), "把命令换成选择");
        assertEquals(TaskLineCompositionActivity.class.getName(),
                JobRun.nextStarted(chapters).getComponent().getClassName());

        // The server counts two courses with four homework chapters in all, two per course.
        JsonObject work = JobRun.ask("course/work/myCourseWork20", "page", "1");
        assertEquals(2, work.get("courseCount").getAsInt());
        assertEquals(4, work.get("chapterCount").getAsInt());
    }

    /** The showcase from My (more): the works, one opened, liked (the count grows on the server), unliked. */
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
        // Waits until the like count 36 shows, then checks the author is shown.
        shown = JobRun.textsOnceShown(root(detail), "36");
        assertTrue(shown.toString(), shown.contains("小雨妈妈"));
        detail.findViewById(R.id.ll_item_task_show_love).performClick();
        // A like raises the count to 37 on screen and in the server's record, with isGreat "1".
        // The second press brings both back to 36.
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
        // The bottom link starts course details for course 3 with class type "3", both passed as
        // String extras.
        detail.findViewById(R.id.ll_task_show_bottom).performClick();
        Intent course = JobRun.nextStarted(detail);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("3", course.getStringExtra("id"));
        assertEquals("3", course.getStringExtra("classType"));
    }

    /** My -> 我的作业 -> the course -> the chapter's homework, as the chapter list opens it. */
    private Intent openChapterHomework(String course, String chapter) throws Exception {
        MainFragmentActivity main = myTab();
        main.findViewById(R.id.ll_my_fragment_task).performClick();
        TaskListNewActivity list = JobRun.open(JobRun.nextStarted(main));
        JobRun.clickText(root(list), course);
        TaskChapterActivity chapters = JobRun.open(JobRun.nextStarted(list));
        JobRun.clickText(root(chapters), chapter);
        // Returns the intent without opening it, so callers can check its extras and open it more
        // than once.
        return JobRun.nextStarted(chapters);
    }

    private static View popup() {
        // The application shadow keeps the most recent PopupWindow, so this must be read right
        // after the action that shows the popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * The choice homework: one right and one wrong answer, handing in before all are answered refused, the
     * server's check (1 of 2, the wrong one in the book), the result page, the share poster; opened again it
     * shows the answers.
     */
    @Test
    public void choiceHomework() throws Exception {
        Intent intent = openChapterHomework("好好说话：亲子沟通课", "孩子不听话时先做什么");
        // Chapter 101 is passed as an int extra; -1 would mean it is absent.
        assertEquals(101, intent.getIntExtra("chapterId", -1));
        TaskLineSelectActivity task = JobRun.open(intent);
        JobRun.textsOnceShown(root(task), "孩子不听话时，第一步最好做什么？");
        // The first question gets the right answer; the next press moves on to the second
        // question.
        JobRun.clickText(root(task), "先蹲下来听孩子说");
        task.findViewById(R.id.tv_task_next_topic).performClick();
        JobRun.textsOnceShown(root(task), "哪句话更容易让孩子愿意合作？");
        // Next on the last question while it is still unanswered is refused by a popup and nothing
        // is handed in.
        task.findViewById(R.id.tv_task_next_topic).performClick();
        assertTrue(JobRun.waitFor(() -> JobRun.findText(popup(), "只有把所有题目做完才可以提交，\n您当前还有其他题目没做~") != null));
        // The second question gets a wrong answer, so the check gives 1 of 2 and one question goes
        // into the book.
        JobRun.clickText(root(task), "你现在必须去写作业");
        task.findViewById(R.id.tv_task_next_topic).performClick();
        assertEquals("提交成功", JobRun.toastOnceShown("提交成功"));
        assertTrue(JobRun.waitFor(() -> JobRun.findText(popup(), "所有错题已添加至【错题本】") != null));

        // The server's record shows status 2 and a grade of "1/2", one right answer of two.
        JsonObject work = JobRun.ask("course/work/doHomework", "chapterId", "101").getAsJsonObject("courseWork");
        assertEquals(2, work.get("status").getAsInt());
        assertEquals("1/2", work.get("grade").getAsString());
        JsonObject book = JobRun.ask("wrong/question/book/front/page").getAsJsonObject("data");
        assertEquals(1, book.get("allWrongQuestionCount").getAsInt());

        task.findViewById(R.id.tv_task_share).performClick();
        Intent poster = JobRun.nextStarted(task);
        assertEquals(SharePosterTaskActivity.class.getName(), poster.getComponent().getClassName());
        SharePosterTaskActivity share = JobRun.open(poster);
        JobRun.textsOnceShown(root(share), "《孩子不听话时先做什么》");

        // Opening the same intent again must show the saved answer to the first question.
        TaskLineSelectActivity again = JobRun.open(intent);
        JobRun.textsOnceShown(root(again), "孩子不听话时，第一步最好做什么？");
        assertTrue(JobRun.waitFor(() -> JobRun.findText(root(again), "先蹲下来听孩子说") != null));

        // Rotated, the pages keep their questions.
        TaskLineSelectActivity turned = JobRun.recreate(again);
        assertTrue(JobRun.textsOnceShown(root(turned), "孩子不听话时，第一步最好做什么？")
                .contains("孩子不听话时，第一步最好做什么？"));
    }

    /** The wrong-question book after a choice homework: the course's count, its questions, one redone right. */
    @Test
    public void wrongQuestionBook() throws Exception {
        MainFragmentActivity main = myTab();
        // Hands in a homework with two wrong answers straight to the server, so the book holds two
        // questions without going through the screens.
        JobRun.ask("course/work/insertHomework", "courseId", "1", "chapterId", "101", "status", "2", "grade", "",
                "data", "[{\"id\":\"1011\",\"value\":\"先大声制止\"},{\"id\":\"1012\",\"value\":\"你现在必须去写作业\"}]");
        main.findViewById(R.id.ll_my_fragment_wrong_question).performClick();
        WrongQuestionActivity book = JobRun.open(JobRun.nextStarted(main));
        List<String> shown = JobRun.textsOnceShown(root(book), "好好说话：亲子沟通课");
        assertTrue(shown.toString(), shown.contains("共2题"));
        JobRun.clickText(root(book), "好好说话：亲子沟通课");
        Intent detailIntent = JobRun.nextStarted(book);
        assertEquals(1, detailIntent.getIntExtra("courseId", 0));
        WrongQuestionDetailActivity detail = JobRun.open(detailIntent);
        JobRun.textsOnceShown(root(detail), "孩子不听话时，第一步最好做什么？");
        List<Fragment> pages = detail.getSupportFragmentManager().getFragments();
        View first = pages.get(0).getView();
        // Confirming with no choice made is refused with a toast.
        first.findViewById(R.id.bt_bootom_sure).performClick();
        assertEquals("请选择答案", JobRun.toastOnceShown("请选择答案"));
        JobRun.clickText(first, "B. 先蹲下来听孩子说");
        // The first press checks the answer and shows the verdict; the press after it moves to the
        // next question.
        first.findViewById(R.id.bt_bootom_sure).performClick();
        JobRun.textsOnceShown(first, "正确！");
        first.findViewById(R.id.bt_bootom_sure).performClick();
        View second = pages.get(1).getView();
        JobRun.clickText(second, "A. 你现在必须去写作业");
        second.findViewById(R.id.bt_bootom_sure).performClick();
        JobRun.textsOnceShown(second, "不正确");
        second.findViewById(R.id.bt_bootom_sure).performClick();
        // Finishing the last question raises this toast and a popup whose yes button removes the
        // question answered right.
        assertEquals("恭喜您！本小节刷题已完成", JobRun.toastOnceShown("恭喜您！本小节刷题已完成"));
        popup().findViewById(R.id.tv_move_yes).performClick();
        assertEquals("移除成功", JobRun.toastOnceShown("移除成功"));
        JsonObject left = JobRun.ask("wrong/question/book/front/page").getAsJsonObject("data");
        // Only the question redone right leaves the book, so one remains. The regex pulls its id,
        // 1012, out of the stored answer JSON.
        assertEquals(1, left.get("allWrongQuestionCount").getAsInt());
        assertEquals("1012", JobRun.ask("wrong/question/book/query/homework", "courseId", "1")
                .getAsJsonObject("data").get("data").getAsString().replaceAll(".*\"id\":\"(\\d+)\".*", "$1"));
    }

    /**
     * The daily answer activity from the Home banner: the points, the sets, the treasure box (its points
     * once; a second opening refused), the points records, the challenge counts and the rules.
     */
    /** Home's banner of the answer activity (adtype 10), as a member taps it. */
    private AnswerToIntegralActivity openDailyAnswers() throws Exception {
        // Taps the Home banner of ad type 10 through BootcampTest's helper, with this member's
        // phone.
        return BootcampTest.tapHomeBanner(PHONE, 10);
    }

    @Test
    public void dailyAnswers() throws Exception {
        AnswerToIntegralActivity answer = openDailyAnswers();
        // The member starts with 300 points.
        assertTrue(JobRun.textsOnceShown(root(answer), "我的积分：300").contains("我的积分：300"));
        List<String> shown = JobRun.textsOnceShown(root(answer), "第1天：亲子沟通小测验");
        assertTrue(shown.toString(), shown.contains("第1天：亲子沟通小测验") && shown.contains("去答题"));

        answer.findViewById(R.id.tv_open_box).performClick();
        Intent boxIntent = JobRun.nextStarted(answer);
        // The box is worth 20 points, passed to the box screen as the "score" extra.
        assertEquals(20, boxIntent.getIntExtra("score", 0));
        AnswerOpenXiangActivity box = JobRun.open(boxIntent);
        // Polls the server's score until it reaches 320, the 300 points plus the box's 20; a
        // failed request counts as not yet.
        assertTrue(JobRun.waitFor(() -> {
            try {
                return JobRun.ask("choice/question/activity/homepage/score").getAsJsonObject("data")
                        .get("score").getAsInt() == 320;
            } catch (Exception e) {
                return false;
            }
        }));
        JobRun.textsOnceShown(root(box), "获得20积分");
        // Opening the box a second time with the same intent is refused with a toast.
        JobRun.open(boxIntent);
        assertEquals("今天的宝箱已经开过了", JobRun.toastOnceShown("今天的宝箱已经开过了"));

        answer.findViewById(R.id.tv_score_record).performClick();
        AnswerToIntegralListActivity records = JobRun.open(JobRun.nextStarted(answer));
        shown = JobRun.textsOnceShown(root(records), "开宝箱奖励");
        // The points records list the box reward as +20, and the challenge counts below list +3
        // for the daily grant.
        assertTrue(shown.toString(), shown.contains("+20"));
        answer.findViewById(R.id.tv_challenge).performClick();
        AnswerToChannelNumListActivity counts = JobRun.open(JobRun.nextStarted(answer));
        shown = JobRun.textsOnceShown(root(counts), "每日赠送挑战次数");
        assertTrue(shown.toString(), shown.contains("+3"));
        answer.findViewById(R.id.tv_rule).performClick();
        AnswerRuleActivity rule = JobRun.open(JobRun.nextStarted(answer));
        JobRun.textsOnceShown(root(rule), "每天完成一组答题可得积分；每天可开一次宝箱，额外获得积分；每天赠送3次挑战机会。");
    }

    /**
     * The written homework: text alone refused, a photo picked (compressed and uploaded to the server), the
     * school year chosen, handed in; opened again it is read-only and shows the text, the server keeps the photo.
     */
    @Test
    public void writtenHomework() throws Exception {
        Intent intent = openChapterHomework("好好说话：亲子沟通课", "把命令换成选择");
        assertEquals(TaskLineCompositionActivity.class.getName(), intent.getComponent().getClassName());
        TaskLineCompositionActivity task = JobRun.open(intent);
        JobRun.textsOnceShown(root(task), "写一写：这周你把哪句命令换成了选择？孩子有什么反应？");
        EditText answer = task.findViewById(R.id.et_send_friend);
        answer.setText("让孩子自己选先刷牙还是先洗脸，他很快就去了。");
        task.findViewById(R.id.tv_submit_task).performClick();
        assertEquals("请先答题在提交哦～", JobRun.toastOnceShown("请先答题在提交哦～"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView photos = task.findViewById(R.id.recycle_select_phtoto);
        // Measures and lays out the photo grid at 1080 x 400 on each poll until position 0 has a
        // view holder, whose add button is then clicked.
        assertTrue(JobRun.waitFor(() -> {
            photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            photos.layout(0, 0, 1080, 400);
            return photos.findViewHolderForAdapterPosition(0) != null;
        }));
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fiv).performClick();
        // The picker is never run. Its result is delivered with receiveResult instead, listing
        // under "outputList" the path of a 40 x 30 PNG written to the cache directory.
        Intent picker = JobRun.nextStarted(task);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "homework.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(task).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("outputList", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The school year is picked from a popup, and the server later stores it as the grade.
        task.findViewById(R.id.tv_select_class).performClick();
        JobRun.clickText(popup(), "三年级");
        task.findViewById(R.id.tv_submit_task).performClick();
        assertEquals("提交成功", JobRun.toastOnceShown("提交成功"));

        JsonObject work = JobRun.ask("course/work/doHomework", "chapterId", "102").getAsJsonObject("courseWork");
        assertEquals(2, work.get("status").getAsInt());
        assertEquals("三年级", work.get("grade").getAsString());
        // The handed-in data is a JSON string holding an array; its first item carries the text
        // and the uploaded image path.
        JsonObject handedIn = JsonParser.parseString(work.get("data").getAsString()).getAsJsonArray().get(0)
                .getAsJsonObject();
        assertEquals("让孩子自己选先刷牙还是先洗脸，他很快就去了。", handedIn.get("answer").getAsString());
        String image = handedIn.get("answerImages").getAsString();
        assertTrue(image, image.startsWith("upload/"));
        // The image path is relative to the base URL; a 200 response shows the server serves the
        // upload.
        HttpURLConnection served = (HttpURLConnection) new URL(SettingsUtils.getBaseUrl(null) + image).openConnection();
        assertEquals(200, served.getResponseCode());

        // A status extra of 2 opens the homework read-only, and the text handed in must show.
        TaskLineCompositionActivity again = JobRun.open(new Intent(intent).putExtra("status", 2));
        JobRun.textsOnceShown(root(again), "让孩子自己选先刷牙还是先洗脸，他很快就去了。");
    }

    /** Answers the fill-in question on quiz page index by tapping word, then 检查 and the next press. */
    private static void fillIn(AnswerToTaskActivity quiz, int index, String word, String verdict) throws Exception {
        // Only AnswerToTaskAniFragment pages are collected, so index counts questions and ignores
        // any other fragments.
        List<Fragment> pages = new ArrayList<>();
        for (Fragment page : quiz.getSupportFragmentManager().getFragments()) {
            if (page instanceof AnswerToTaskAniFragment) {
                pages.add(page);
            }
        }
        View page = pages.get(index).getView();
        JobRun.clickText(page, word);
        page.findViewById(R.id.bt_bootom_sure).performClick();
        JobRun.textsOnceShown(page, verdict);
        // The first press checks the answer and shows the verdict; this second press moves on.
        page.findViewById(R.id.bt_bootom_sure).performClick();
    }

    /**
     * A day's quiz from the daily answers: fill-in answers checked on the screen and by the server (one
     * right: its points; one wrong: into the wrong-question book), the recommended course, the result, a redo.
     */
    @Test
    public void quizChallenge() throws Exception {
        AnswerToIntegralActivity answer = openDailyAnswers();
        JobRun.clickText(root(answer), "第1天：亲子沟通小测验");
        Intent quizIntent = JobRun.nextStarted(answer);
        // The day's set id, 1, is passed as an int extra.
        assertEquals(1, quizIntent.getIntExtra("id", -1));
        AnswerToTaskActivity quiz = JobRun.open(quizIntent);
        JobRun.textsOnceShown(root(quiz), "第1天答题");
        // Looks through every fragment for a "recycle" list that has items, lays it out at 1080 x
        // 600 and checks that the recommended course title is among its rows.
        assertTrue("the recommended course is listed", JobRun.waitFor(() -> {
            for (Fragment page : quiz.getSupportFragmentManager().getFragments()) {
                RecyclerView courses = page.getView() == null ? null : page.getView().findViewById(R.id.recycle);
                if (courses != null && courses.getAdapter() != null && courses.getAdapter().getItemCount() > 0) {
                    courses.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
                    courses.layout(0, 0, 1080, 600);
                    return JobRun.texts(courses).contains("读懂孩子的情绪");
                }
            }
            return false;
        }));
        // The first fill-in is right and offers to continue; the second is wrong.
        fillIn(quiz, 0, "情绪", "继续");
        fillIn(quiz, 1, "惩罚", "不正确");
        // Polls the server until the set reads status 2, handed in; failed requests count as not
        // yet.
        assertTrue("handed in", JobRun.waitFor(() -> {
            try {
                return JobRun.ask("choice/question/activity/query/homework", "id", "1").getAsJsonObject("data")
                        .get("status").getAsInt() == 2;
            } catch (Exception e) {
                return false;
            }
        }));
        assertTrue(JobRun.texts(root(quiz)).toString(),
                JobRun.waitFor(() -> JobRun.texts(root(quiz)).contains("+10积分")));

        JsonObject set = JobRun.ask("choice/question/activity/query/homework", "id", "1").getAsJsonObject("data");
        // One of three challenges is used, the right answer brings 300 points to 310, and the
        // wrong one is in the book.
        assertEquals(2, set.get("remainingChallengeTimes").getAsInt());
        assertEquals(310, JobRun.ask("choice/question/activity/homepage/score").getAsJsonObject("data")
                .get("score").getAsInt());
        JsonObject book = JobRun.ask("wrong/question/book/front/page").getAsJsonObject("data");
        assertEquals(1, book.get("allWrongQuestionCount").getAsInt());

        // The result's share poster, with the member's invitations as the server counts them.
        quiz.findViewById(R.id.tv_task_share).performClick();
        Intent posterIntent = JobRun.nextStarted(quiz);
        assertEquals(SharePosterActivityActivity.class.getName(), posterIntent.getComponent().getClassName());
        // The trailing space belongs to the shown invitation text, so the match keeps it.
        List<String> shown = JobRun.textsOnceShown(root(JobRun.open(posterIntent)), "已邀请0人 ");
        assertTrue(shown.toString(), shown.contains("已邀请0人 ") && shown.contains("保存图片"));

        // A redo: the challenge is asked again and the questions come back unanswered.
        TextView retry = quiz.findViewById(R.id.tv_task_repret);
        assertEquals("重新挑战", retry.getText().toString());
        retry.performClick();
        // The redo is confirmed in a popup. Afterwards the +10 result disappears and the set's
        // first page shows again.
        JobRun.clickText(popup(), "重新挑战");
        assertTrue(JobRun.waitFor(() -> JobRun.findText(root(quiz), "+10积分") == null));
        JobRun.textsOnceShown(root(quiz), "第1天答题");

        // Rotated, the pages keep their questions.
        AnswerToTaskActivity turned = JobRun.recreate(quiz);
        List<String> titles = new ArrayList<>();
        for (Fragment page : turned.getSupportFragmentManager().getFragments()) {
            if (page instanceof AnswerToTaskAniFragment) {
                titles.add(((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
            }
        }
        // After recreate, the AnswerToTaskAniFragment pages must have their titles back, the first
        // starting with the first question's opening words.
        assertTrue(titles.toString(), titles.size() > 0 && titles.get(0).startsWith("孩子发脾气时"));
    }
}
