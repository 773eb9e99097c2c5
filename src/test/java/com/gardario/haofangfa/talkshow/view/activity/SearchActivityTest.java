/*
 * Exercises search from the Home and Good-courses tabs. Each test logs in through JobRun, opens
 * SearchActivity from a search bar and types into et_search, sometimes firing the IME search
 * action. It then checks the texts, toasts and started intents. A result screen is launched from
 * the intent SearchActivity started. A tap on a result is checked through the next intent it
 * starts, which is not opened. A server is started before each test and stopped after it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Search (hot words, history, suggestions) and its results, from the Home and Good-courses search bars,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** From Home: hot words, suggestions as one types, an empty keyword refused, the history and its clearing. */
    @Test
    public void searchShowsHotWordsSuggestsKeepsAndClearsTheHistory() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        main.findViewById(R.id.home_search_ll).performClick();
        SearchActivity search = JobRun.open(JobRun.nextStarted(main));
        View page = search.getWindow().getDecorView();
        // Hot words are shown before anything is typed.
        assertTrue(textsOnceShown(page, "热门搜索").containsAll(List.of("孩子", "情绪", "睡前")));

        EditText edit = search.findViewById(R.id.et_search);
        // Setting text without the search action only brings up suggestions.
        edit.setText("睡前");
        assertTrue(textsOnceShown(page, "睡前半小时的约定").contains("睡前半小时的约定"));

        edit.setText("");
        // An empty keyword with the search action is refused with a toast.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", JobRun.toastOnceShown("请输入搜索内容"));

        edit.setText("情绪");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = JobRun.nextStarted(search);
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        SearchResultActivity shown = JobRun.open(results);
        textsOnceShown(shown.getWindow().getDecorView(), "陪孩子给情绪起名字");
        // The results screen's result comes back to search as cancelled; clearing the field then
        // brings back the history list.
        shadowOf(search).receiveResult(results, Activity.RESULT_CANCELED, null);
        edit.setText("");
        List<String> texts = textsOnceShown(page, "历史搜索");
        // Only the texts after the history heading are searched, because 情绪 is also one of the hot
        // words shown above it.
        assertTrue(texts.toString(), texts.subList(texts.indexOf("历史搜索"), texts.size()).contains("情绪"));

        clickText(page, "清空");
        // The result of this wait is not asserted; the server query below proves that the history
        // was cleared.
        JobRun.waitFor(() -> JobRun.findText(page, "历史搜索") == null);
        // Type 3 asks for the member's search history, whose recordList must be empty after
        // clearing.
        JsonObject history = JobRun.ask("search/hot/keyword", "type", "3");
        assertEquals(0, history.getAsJsonObject("data").getAsJsonArray("recordList").size());
    }

    /** Talk-show chapters matching the keyword; the member's chapter opens its player. */
    @Test
    public void talkShowResultsOpenTheChapterTheMemberMayHear() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        main.findViewById(R.id.home_search_ll).performClick();
        SearchActivity search = JobRun.open(JobRun.nextStarted(main));
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("孩子");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = JobRun.open(JobRun.nextStarted(search));
        View page = results.getWindow().getDecorView();

        List<String> texts = textsOnceShown(page, "陪孩子给情绪起名字");
        assertTrue(texts.toString(), texts.containsAll(List.of("孩子不听话时先做什么", "听孩子把话说完")));
        clickText(page, "孩子不听话时先做什么");
        Intent player = JobRun.nextStarted(results);
        // Only the class of the started intent is checked; the player itself is not opened.
        assertEquals(BackgroundPlayMP3Activity.class.getName(), player.getComponent().getClassName());
    }

    /** From Good: courses, packages and chapters matching; a chapter of a course not owned leads to buying it. */
    @Test
    public void courseResultsOpenDetailsAndAChapterNotOwnedAsksToBuy() throws Exception {
        // A different member, who does not own the course, so a chapter tap asks for a purchase.
        MainFragmentActivity main = JobRun.startLoggedIn("13802100002");
        clickText(main.getWindow().getDecorView(), "好课");
        textsOnceShown(main.getWindow().getDecorView(), "好好说话：亲子沟通课");
        // The Home and Good tabs each keep a search bar with this id, so the shown one is picked
        // instead of findViewById's first match.
        shownWithId(main.getWindow().getDecorView(), R.id.home_search_ll).performClick();
        SearchActivity search = JobRun.open(JobRun.nextStarted(main));
        EditText edit = search.findViewById(R.id.et_search);
        edit.setText("沟通");
        // Typing 沟通 lists suggestions for both the package and the course.
        assertTrue(textsOnceShown(search.getWindow().getDecorView(), "情绪与沟通课程包")
                .contains("好好说话：亲子沟通课"));
        edit.setText("情绪");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = JobRun.open(JobRun.nextStarted(search));
        View page = results.getWindow().getDecorView();

        List<String> texts = textsOnceShown(page, "陪孩子给情绪起名字");
        assertTrue(texts.toString(), texts.containsAll(List.of("情绪与沟通课程包", "读懂孩子的情绪")));
        clickText(page, "陪孩子给情绪起名字");
        // The chapter tap shows a toast and also starts course details with id 2.
        assertEquals("请先购买课程", JobRun.toastOnceShown("请先购买课程"));
        Intent course = JobRun.nextStarted(results);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("id"));

        clickText(page, "情绪与沟通课程包");
        Intent pack = JobRun.nextStarted(results);
        // A package is told apart by classType 3, and its id 5 differs from the course's 2.
        assertEquals("3", pack.getStringExtra("classType"));
        assertEquals("5", pack.getStringExtra("id"));
    }

    /** SearchResultNewActivity (nothing opens it; started with its keyWord) lists search/course's results. */
    @Test
    public void theNewResultsScreenListsPackagesCoursesAndChapters() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100002");
        // Started directly with the keyWord extra.
        SearchResultNewActivity results = JobRun.open(new Intent(main, SearchResultNewActivity.class)
                .putExtra("keyWord", "情绪"));
        View page = results.getWindow().getDecorView();
        List<String> texts = textsOnceShown(page, "陪孩子给情绪起名字");
        System.out.println("SearchResultNewActivity shows: " + texts);
        // Section headings appear alongside the matching rows.
        assertTrue(texts.toString(), texts.containsAll(List.of("课程包", "情绪与沟通课程包", "课程", "读懂孩子的情绪", "章节")));
        clickText(page, "读懂孩子的情绪");
        Intent course = JobRun.nextStarted(results);
        assertEquals(ClassDetailsActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("2", course.getStringExtra("id"));
    }

    /** The shown view of id under view (the Home and Good tabs each have a search bar of the same id), or null. */
    private static View shownWithId(View view, int id) {
        // A view that is not visible, or that sits under a hidden parent, ends the search of its
        // whole subtree, so the hidden tab's bar is never returned.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Depth-first; the first shown match in child order wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
