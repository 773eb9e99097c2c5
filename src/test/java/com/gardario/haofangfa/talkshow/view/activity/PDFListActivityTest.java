/*
 * Drives the course materials screen the way a member would, from the chapter list's entry to
 * downloading, opening, sharing and searching a PDF. A logged-in main activity opens the list for
 * course 1. Each screen that follows is opened from the intent its predecessor started, so the
 * flow checks both the data the server returns and the navigation between the list, the reader and
 * the search screen. The server JobRun starts before each test and stops after it, so every run
 * begins from the same seeded data.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

/**
 * A course's PDF materials (by category, search, download, open, share), against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class PDFListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Each test gets a freshly started server, so downloads and searches always see the same
        // catalogue.
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void materialsAreListedSearchedDownloadedOpenedAndShared() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802100001");
        // The storage permissions are granted up front, so no permission prompt stands between the
        // clicks below and the file download and open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // As the chapter list's materials entry opens it for course 1.
        Navigator.openPdfList(main, "1");
        // The list activity is built from the intent the main activity just started, which also
        // checks that openPdfList really starts a screen.
        PDFListActivity materials = JobRun.open(JobRun.nextStarted(main));
        View page = materials.getWindow().getDecorView();

        // The practice sheet's name is the text awaited; the handout category label must be in the
        // same listing.
        List<String> texts = textsOnceShown(page, "亲子沟通练习单.pdf");
        assertTrue(texts.toString(), texts.contains("练习单") && texts.contains("课程讲义"));
        // This other practice sheet must not appear in the first listing, so the list is limited
        // to what the course and its default view hold.
        assertFalse(texts.contains("情绪卡片练习单.pdf"));

        // The first click on a file that is not yet on the device downloads it, and the toast
        // invites a second click.
        clickText(page, "亲子沟通练习单.pdf");
        assertEquals("下载完成，点击打开", JobRun.toastOnceShown("下载完成，点击打开"));
        // The second click on the same row finds the downloaded file and starts the reader instead
        // of downloading again.
        clickText(page, "亲子沟通练习单.pdf");
        PdfReaderActivity reader = JobRun.open(JobRun.nextStarted(materials));
        // The reader reports the file name and a page count of 2, which shows the downloaded bytes
        // were parsed as a PDF.
        assertTrue(textsOnceShown(reader.getWindow().getDecorView(), "已打开 亲子沟通练习单.pdf\n共 2 页")
                .contains("已打开 亲子沟通练习单.pdf\n共 2 页"));
        reader.findViewById(R.id.head_title_call).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        clickText(share.getContentView(), "微信好友");
        // Choosing the WeChat friend entry hands the file on and closes the share popup, so a
        // popup still showing means the choice did nothing.
        assertFalse("the file went to the WeChat SDK", share.isShowing());
        reader.findViewById(R.id.head_title_call).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "其他应用打开");
        Intent other = shadowOf(reader).getNextStartedActivity();
        // The "open with another app" choice starts an intent whose data path must name an
        // existing file on disk, namely the downloaded PDF.
        assertTrue(other.getData().getPath(), new File(other.getData().getPath()).isFile());

        // The list's header action opens the search screen.
        materials.findViewById(R.id.head_title_call).performClick();
        PDFListSearchActivity search = JobRun.open(JobRun.nextStarted(materials));
        EditText edit = search.findViewById(R.id.search_layout_hint);
        // The field the user types in has the focus (Robolectric's activity keeps it apart from the view's).
        edit.requestFocus();
        // Robolectric tracks the activity's current focus apart from the view's own focus, so both
        // are set for the editor action to reach the search handler.
        shadowOf(search).setCurrentFocus(edit);
        // Searching with the field still empty is refused with the "please enter search content"
        // toast and starts no query.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", JobRun.toastOnceShown("请输入搜索内容"));
        edit.setText("讲义");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search for "讲义" must list the course handout and leave out the practice sheet, so the
        // results are filtered by the keyword.
        texts = textsOnceShown(search.getWindow().getDecorView(), "好好说话课程讲义.pdf");
        assertFalse(texts.toString(), texts.contains("亲子沟通练习单.pdf"));
    }
}
