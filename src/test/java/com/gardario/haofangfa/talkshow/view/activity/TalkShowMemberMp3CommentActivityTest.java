/*
 * Exercises chapter 101's note screen, opened through Navigator.openMp3Comment, and reads results
 * back from the server through note(id). Robolectric only records startActivityForResult, so
 * openWrite builds the write screen from the recorded intent. submit then hands that screen's
 * result back to the comment screen. The member test likes, posts and deletes a note with a
 * gallery image, and another test checks that an empty note is refused. The staff test pins and
 * replies through the long-press popup.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.imageselector.ImageSelectorActivity;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter's comments (study notes), opened as the audio player opens them, against the backend stand-in:
 * the list, a like, a note with an image from the gallery (compressed and uploaded), deleting one's own note, and
 * the staff's pin and reply; an empty note is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class TalkShowMemberMp3CommentActivityTest {

    /**
     * The member writes and deletes notes. The staff account is the one whose comment switch reads
     * 1 after login, and it pins and replies.
     */
    private static final String MEMBER = "13802500001";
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
    public void aMemberLikesWritesANoteWithAnImageAndDeletesIt() throws Exception {
        TalkShowMemberMp3CommentActivity comments = openComments(JobRun.startLoggedIn(MEMBER));
        View screen = comments.getWindow().getDecorView();
        List<String> shown = textsOnceShown(screen, "先蹲下来和孩子平视，真的有用");
        System.out.println("Comments show: " + shown);
        assertTrue(shown.toString(), shown.contains("学习笔记(2)"));
        assertTrue(shown.toString(), shown.contains("记下了：先处理情绪，再处理事情"));

        // Like the most liked note (12 likes, first in hot order).
        RecyclerView list = comments.findViewById(R.id.fragment_comment_recyclerview);
        // The first child is note 1, which starts at 12 likes. The like is awaited until the
        // server gives it a greatId, and its count must then be 12 + 1 = 13.
        list.getChildAt(0).findViewById(R.id.iv_comment_love).performClick();
        assertTrue(JobRun.waitFor(() -> note(1).get("greatId").getAsInt() > 0));
        assertEquals(13, note(1).get("greatNum").getAsInt());

        // A note with one image from the gallery.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff88aa66);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WriteCommentActivity write = openWrite(comments);
        textsOnceShown(write.getWindow().getDecorView(), "请文明发言，笔记审核后对所有人可见");
        // With the storage permission granted, the add tap must start ImageSelectorActivity for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write.findViewById(R.id.layout_add).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(write).getNextStartedActivityForResult();
        assertEquals(ImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture.getAbsolutePath());
        // The picked path goes back in the outputList extra, and the first image slot must then
        // become visible.
        shadowOf(write).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", picked));
        assertEquals(View.VISIBLE, write.findViewById(R.id.layout_img1).getVisibility());
        submit(comments, write);

        assertEquals("写笔记成功", JobRun.toastOnceShown("写笔记成功"));
        List<String> after = textsOnceShown(screen, "学习笔记(3)");
        assertTrue(after.toString(), after.contains("用户0001"));
        // The new note is looked up on the server by id 4, and its image must be stored under
        // upload/comment/.
        JsonObject mine = note(4);
        assertNotNull("the server holds the note", mine);
        assertTrue(mine.get("commentImages").getAsString().startsWith("upload/comment/"));

        // Delete it: only one's own note shows the delete text.
        View own = null;
        // Of the laid-out rows, the last one whose delete text is visible is kept. Only the
        // member's own note is expected to show it.
        for (int i = 0; i < list.getChildCount(); i++) {
            View deleted = list.getChildAt(i).findViewById(R.id.comment_item_deleted);
            own = deleted.getVisibility() == View.VISIBLE ? deleted : own;
        }
        assertNotNull("one's own note can be deleted", own);
        own.performClick();
        // The delete asks for confirmation in an AlertDialog. After its positive button, the count
        // returns to 2 and id 4 is gone from the server.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("笔记删除成功", JobRun.toastOnceShown("笔记删除成功"));
        textsOnceShown(screen, "学习笔记(2)");
        assertEquals(null, note(4));
    }

    @Test
    public void anEmptyNoteIsRefused() throws Exception {
        TalkShowMemberMp3CommentActivity comments = openComments(JobRun.startLoggedIn(MEMBER));
        textsOnceShown(comments.getWindow().getDecorView(), "先蹲下来和孩子平视，真的有用");
        // Submitting with nothing typed gives the 请输入笔记内容 toast, and the server's total stays at
        // the two notes already there.
        submit(comments, openWrite(comments));
        assertEquals("请输入笔记内容", JobRun.toastOnceShown("请输入笔记内容"));
        assertEquals(2, JobRun.ask("course/pageCommentOrder", "chapterId", "101", "type", "1", "page", "1",
                "latest", "0", "hideTextComments", "1").getAsJsonObject("page").get("totalCount").getAsInt());
    }

    @Test
    public void theStaffPinAndReplyToANote() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(STAFF);
        // The comment screen is opened only after this login's comment switch reads 1.
        assertTrue("the staff may manage comments",
                JobRun.waitFor(() -> SettingsUtils.getCommentSwitch(main) == 1));
        TalkShowMemberMp3CommentActivity comments = openComments(main);
        View screen = comments.getWindow().getDecorView();
        textsOnceShown(screen, "记下了：先处理情绪，再处理事情");
        RecyclerView list = comments.findViewById(R.id.fragment_comment_recyclerview);

        // Pin the less liked note: it comes first.
        list.getChildAt(1).performLongClick();
        PopupWindow actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        actions.getContentView().findViewById(R.id.tv_comment_top).performClick();
        assertEquals("笔记置顶成功", JobRun.toastOnceShown("笔记置顶成功"));
        assertEquals(1, note(2).get("istop").getAsInt());
        JobRun.waitFor(() -> list.getChildCount() > 0 && JobRun.findText(list.getChildAt(0),
                "记下了：先处理情绪，再处理事情") != null);
        assertNotNull(JobRun.findText(list.getChildAt(0), "记下了：先处理情绪，再处理事情"));

        // Reply to it.
        list.getChildAt(0).performLongClick();
        actions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        actions.getContentView().findViewById(R.id.tv_comment_reply).performClick();
        EditText reply = actions.getContentView().findViewById(R.id.et_comment_reply);
        reply.setText("说得好，继续坚持");
        reply.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("笔记回复成功", JobRun.toastOnceShown("笔记回复成功"));
        assertEquals("说得好，继续坚持", note(2).get("reply").getAsString());
        textsOnceShown(screen, "用户0002：说得好，继续坚持");
    }

    /** The comment screen for chapter 101, as the audio player opens it. */
    private static TalkShowMemberMp3CommentActivity openComments(MainFragmentActivity main) throws Exception {
        // Earlier recorded starts are cleared so that nextStarted returns the comment screen.
        shadowOf(main).clearNextStartedActivities();
        Navigator.openMp3Comment(main, 101);
        return JobRun.open(JobRun.nextStarted(main));
    }

    /**
     * Robolectric only records startActivityForResult, so the write screen is built and set up
     * from the recorded intent here.
     */
    private static WriteCommentActivity openWrite(TalkShowMemberMp3CommentActivity comments) {
        comments.findViewById(R.id.tv_member_commet).performClick();
        ShadowActivity.IntentForResult write = shadowOf(comments).getNextStartedActivityForResult();
        assertEquals(WriteCommentActivity.class.getName(), write.intent.getComponent().getClassName());
        return Robolectric.buildActivity(WriteCommentActivity.class, write.intent).setup().get();
    }

    /** Taps OK on the note screen and hands its result back to the comment screen. */
    private static void submit(TalkShowMemberMp3CommentActivity comments, WriteCommentActivity write) {
        write.findViewById(R.id.write_comment_ok).performClick();
        // The request intent only has to equal the one recorded by startActivityForResult, so
        // Robolectric can find its request code. The write screen's result code and data are
        // passed on unchanged.
        Intent request = new Intent(comments, WriteCommentActivity.class);
        shadowOf(comments).receiveResult(request, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
    }

    /** Note id of chapter 101 as the server holds it (newest first), or null. */
    private static JsonObject note(int id) {
        // Throws IllegalStateException if the request fails. It returns null when no note on the
        // first page has the id.
        JsonObject answer;
        try {
            answer = JobRun.ask("course/pageCommentOrder", "chapterId", "101", "type", "2", "page", "1",
                    "latest", "0", "hideTextComments", "1");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement note : answer.getAsJsonObject("page").getAsJsonArray("list")) {
            if (note.getAsJsonObject().get("id").getAsInt() == id) {
                return note.getAsJsonObject();
            }
        }
        return null;
    }
}
