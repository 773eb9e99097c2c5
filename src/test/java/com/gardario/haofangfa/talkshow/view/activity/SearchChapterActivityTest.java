/*
 * Drives both in-chapter search screens from a logged-in main screen. Each screen is launched
 * through Navigator, the test types a query, submits it with the keyboard's search action, and
 * checks the listed titles. setUp and tearDown start and stop the server around the test, so every
 * title asserted here comes from that server's data.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The search inside a course (from its chapter list) and inside a package (from its contents), against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchChapterActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aCourseAndAPackageAreSearchedAndTheFoundChapterOpens() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // As the chapter list of course 1 opens it (its search icon, type 1).
        Navigator.openSearchChapter(main, "1", 1);
        SearchChapterActivity inCourse = JobRun.open(JobRun.nextStarted(main));
        EditText edit = inCourse.findViewById(R.id.et_search_chapter_content);
        edit.requestFocus();
        // Robolectric does not move focus by itself, so the shadow is told which view
        // getCurrentFocus should return.
        shadowOf(inCourse).setCurrentFocus(edit);
        // The field is still empty at this point, so the search must be refused with the toast and
        // must not run a query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", JobRun.toastOnceShown("请输入搜索内容"));
        edit.setText("孩子");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View page = inCourse.getWindow().getDecorView();
        // textsOnceShown waits for the title to appear and returns every text on the page. The
        // next assertion checks that a title the package search below does find is absent, so
        // course results stay within course 1.
        List<String> texts = textsOnceShown(page, "听孩子把话说完");
        assertFalse(texts.toString(), texts.contains("陪孩子给情绪起名字"));
        // Tapping a found chapter must start the audio player screen. This is checked through the
        // next started intent.
        clickText(page, "孩子不听话时先做什么");
        assertEquals(BackgroundPlayMP3Activity.class.getName(),
                JobRun.nextStarted(inCourse).getComponent().getClassName());

        // As the contents of package 3 open it (its search icon).
        Navigator.openSearchCardChapter(main, "3");
        SearchCardChapterActivity inPackage = JobRun.open(JobRun.nextStarted(main));
        // The package screen reuses the same input id, so the same focus and search steps apply.
        edit = inPackage.findViewById(R.id.et_search_chapter_content);
        edit.requestFocus();
        shadowOf(inPackage).setCurrentFocus(edit);
        edit.setText("情绪");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        texts = textsOnceShown(inPackage.getWindow().getDecorView(), "陪孩子给情绪起名字");
        assertFalse(texts.toString(), texts.contains("孩子不听话时先做什么"));
    }
}
