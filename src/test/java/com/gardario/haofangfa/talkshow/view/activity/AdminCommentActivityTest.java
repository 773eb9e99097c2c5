/*
 * Walks a staff member through comment moderation against a test server started before each test
 * and stopped after it. The test logs in as STAFF, opens the comment list from the My tab, and
 * checks the phone and comment texts. It opens the oldest comment's first image, saves it to
 * storage and deletes it. It then deletes the newest comment with a long press. Each deletion is
 * checked twice: once by its toast and once by the comment(int) helper, which re-reads the staff
 * list from the server.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

/**
 * Comment moderation by the staff, from the My tab's 客户评论 row, against the backend stand-in: the list of
 * comments with their phones and images, an image saved to the gallery and removed from its comment, and a
 * comment deleted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdminCommentActivityTest {

    /**
     * Phone number the session logs in with; the comment row and list below depend on this account
     * acting as staff.
     */
    private static final String STAFF = "13802500002";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void theStaffSaveAndRemoveAnImageAndDeleteAComment() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(STAFF);
        // The assertion fails if the comment switch stored for main never reaches 1 within the
        // wait.
        assertTrue(JobRun.waitFor(() -> SettingsUtils.getCommentSwitch(main) == 1));
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        JobRun.waitFor(() -> screen.findViewById(R.id.ll_my_fragment_comment) != null
                && screen.findViewById(R.id.ll_my_fragment_comment).getVisibility() == View.VISIBLE);
        // Drops intents started during login so that nextStarted returns the screen opened by this
        // click.
        shadowOf(main).clearNextStartedActivities();
        screen.findViewById(R.id.ll_my_fragment_comment).performClick();
        AdminCommentActivity admin = JobRun.open(JobRun.nextStarted(main));
        View list = admin.getWindow().getDecorView();
        // Blocks until that text is laid out and returns every text then on screen.
        List<String> shown = textsOnceShown(list, "先蹲下来和孩子平视，真的有用");
        System.out.println("Comment list shows: " + shown);
        assertTrue(shown.toString(), shown.contains("13900000002"));
        assertTrue(shown.toString(), shown.contains("给两个选择，孩子配合多了"));

        // The oldest comment (third row) has two images: open the first.
        RecyclerView rows = admin.findViewById(R.id.recycle);
        // getChildAt counts only laid-out rows, so index 2 needs the tall window set by the
        // class's @Config qualifiers.
        RecyclerView images = rows.getChildAt(2).findViewById(R.id.recycle_img);
        JobRun.waitFor(() -> images.getChildCount() == 2);
        images.getChildAt(0).performClick();
        // The storage permissions are granted before the image browser opens, so its save action
        // can write the file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        BrowseImageActivity browse = JobRun.open(JobRun.nextStarted(admin));
        View browser = browse.getWindow().getDecorView();
        // "1/2" confirms the browser opened at the first of the comment's two images.
        assertTrue(JobRun.texts(browser).contains("1/2"));

        browse.findViewById(R.id.jyb_save).performClick();
        JobRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已保存至SD卡："));
        // The toast text after the prefix is the saved file's path, so the file can be checked to
        // exist with content.
        String saved = ShadowToast.getTextOfLatestToast().substring("已保存至SD卡：".length());
        assertTrue(saved, new File(saved).length() > 0);

        browse.findViewById(R.id.iv_delete).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", JobRun.toastOnceShown("删除成功"));
        // The oldest row is comment id 1; after the delete the server keeps only its second image.
        assertEquals("[\"img/comment/2.png\"]", comment(1).get("commentImageList").toString());

        // Delete the newest comment with a long press.
        ShadowToast.reset();
        // Row 0 is the newest comment, id 3, as the check on comment(3) below relies on.
        rows.getChildAt(0).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("删除成功", JobRun.toastOnceShown("删除成功"));
        assertEquals(null, comment(3));
        assertFalse(JobRun.texts(list).contains("给两个选择，孩子配合多了"));
    }

    /** Comment id as the staff list holds it, or null. */
    private static JsonObject comment(int id) throws Exception {
        // Only the first page of type-1 comments is read, so an id on a later page also comes back
        // as null.
        JsonObject answer = JobRun.ask("chapter/comment/admin/commentOrLingdu/list", "commentType", "1", "page", "1");
        for (JsonElement comment : answer.getAsJsonObject("data").getAsJsonArray("list")) {
            if (comment.getAsJsonObject().get("id").getAsInt() == id) {
                return comment.getAsJsonObject();
            }
        }
        // Reached when no entry on the page has the id, as happens after that comment is deleted.
        return null;
    }
}
