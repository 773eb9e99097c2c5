/*
 * Every test logs in as VIP against the server started in setUp and checks results in three
 * places: files in StorageUtils.videoDir, UserStore's downloaded flags and the server's
 * downloaded-chapter total for course 1. openBatch opens course 1's batch download screen with
 * storage permissions granted. downloadTwo picks its first two chapters, 101 and 102, and waits
 * for both; the second test lists, reorders, plays and deletes them. Other tests download from the
 * audio and video players, and one holds a transfer inside a StalledServer block to pause and
 * resume it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.gardario.haofangfa.standin.StalledServer;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.view.fragment.DownloadingFragment;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.videowidget.widget.AliyunVodPlayerView;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.DefaultItemTouchHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Downloading chapters from the batch download screen (as the downloaded course's "more" opens it)
 * into the app's video folder, from the stand-in's files, and managing them from My's downloads: the course's
 * list, manual order, batch delete, pausing and resuming a download in progress, and playing a downloaded
 * chapter offline through the audio service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class DownloadActivityTest {

    /**
     * The one member all tests log in as; the assertions expect course 1 with chapters 101, 102
     * and 103.
     */
    private static final String VIP = "13802500001";

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void aBatchOfChaptersIsDownloadedIntoTheVideoFolder() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        DownloadBatchDownActivity batch = openBatch(main);
        View screen = batch.getWindow().getDecorView();
        // Waits for a chapter title, which shows once the chapter list has loaded, then checks
        // that a second chapter is listed too.
        List<String> shown = textsOnceShown(screen, "听孩子把话说完");
        System.out.println("Batch download shows: " + shown);
        assertTrue(shown.toString(), shown.contains("孩子不听话时先做什么"));

        // Nothing chosen yet.
        batch.findViewById(R.id.tv_down_sure).performClick();
        // Tapping confirm with no row chosen must raise only this toast; toastOnceShown waits for
        // the toast and returns its text.
        assertEquals("请先选择要下载的内容", JobRun.toastOnceShown("请先选择要下载的内容"));

        downloadTwo(batch);
        // After the download the selection is cleared, so the counter reads 3 chapters in all, 0
        // chosen.
        assertTrue(textsOnceShown(screen, "共3节  已选0节").contains("共3节  已选0节"));
        File file = new File(StorageUtils.videoDir + "101.mp3");
        // Both audio files must reach the same full length, 15846 bytes; a shorter file would mean
        // the transfer ended early.
        assertEquals(15846, file.length());
        assertEquals(15846, new File(StorageUtils.videoDir + "102.mp3").length());
        // The third chapter was never chosen, so it must not be marked downloaded.
        assertFalse(UserStore.getInstance().isDownloaded(103));
        // The server's count for course 1 must be 2, one report per finished download.
        assertEquals(2, JobRun.ask("chapter/download/chapter/total", "courseId", "1")
                .getAsJsonObject("data").get("downloadChapterTotal").getAsInt());
    }

    @Test
    public void downloadsAreListedOrderedDeletedAndPlayedOffline() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        // Starts from the two downloaded chapters, 101 and 102, that the listing, ordering,
        // playing and deleting below act on.
        downloadTwo(openBatch(main));

        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        JobRun.waitFor(() -> screen.findViewById(R.id.ll_my_download) != null);
        // Forgets activities main has already started, so that nextStarted returns the downloads
        // screen and not the batch screen opened earlier.
        shadowOf(main).clearNextStartedActivities();
        screen.findViewById(R.id.ll_my_download).performClick();
        DownloadActivity downloads = JobRun.open(JobRun.nextStarted(main));
        clickText(downloads.getWindow().getDecorView(), "好好说话：亲子沟通课");
        AlreadyDownloadListActivity course = JobRun.open(JobRun.nextStarted(downloads));
        View list = course.getWindow().getDecorView();
        List<String> shown = textsOnceShown(list, "共2节");
        System.out.println("Downloaded course shows: " + shown);
        assertTrue(shown.toString(), shown.contains("已下载2节"));
        // Before any manual order, the course lists 101's title above 102's.
        assertTrue(shown.indexOf("孩子不听话时先做什么") < shown.indexOf("把命令换成选择"));

        // Manual order: drag the second chapter above the first, then confirm.
        course.findViewById(R.id.ll_hand_order).performClick();
        DownloadHandOrderActivity order = JobRun.open(JobRun.nextStarted(course));
        SwipeRecyclerView rows = order.findViewById(R.id.recy_order);
        JobRun.waitFor(() -> rows.getChildCount() == 2);
        // Calls the same move listener that a drag reaches, taking row 0 and row 1. The helper
        // sits in a private field of SwipeRecyclerView, so it is read by reflection.
        Field helper = SwipeRecyclerView.class.getDeclaredField("mItemTouchHelper");
        helper.setAccessible(true);
        ((DefaultItemTouchHelper) helper.get(rows)).getOnItemMoveListener()
                .onItemMove(rows.getChildViewHolder(rows.getChildAt(0)), rows.getChildViewHolder(rows.getChildAt(1)));
        order.findViewById(R.id.tv_order_sure).performClick();
        assertEquals("手动排序成功", JobRun.toastOnceShown("手动排序成功"));
        // After confirming, UserStore's saved order for course "1" begins with 102, the chapter
        // that was second.
        assertEquals("102", UserStore.getInstance().getDownloadList("1").get(0).getClassId());

        // Offline, the audio service plays the downloaded file.
        Robolectric.buildService(BackgroundPlayMp3Service.class).create();
        // Once the service exists, this broadcast with the chapter id asks it to play the local
        // copy. The shared player reaching prepared or started shows that the file was found.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("talkshow_to_service_play_local").putExtra("id", 102));
        assertTrue(JobRun.waitFor(() -> ECApplication.getInstance().getAliPlayer().getPlayerStatus() == IPlayer.prepared
                || ECApplication.getInstance().getAliPlayer().getPlayerStatus() == IPlayer.started));

        // Batch delete the first chapter.
        AlreadyDownloadListActivity again = JobRun.open(new Intent(course.getIntent()));
        again.findViewById(R.id.ll_download_delete).performClick();
        DownloadBatchDeleteActivity delete = JobRun.open(JobRun.nextStarted(again));
        RecyclerView deletable = delete.findViewById(R.id.recy_delete);
        JobRun.waitFor(() -> deletable.getChildCount() == 2);
        deletable.getChildAt(0).performClick();
        delete.findViewById(R.id.tv_delete_sure).performClick();
        // The delete asks for confirmation in a dialog; the removal starts only after the confirm
        // button.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The removal is awaited. Afterwards 102 must be gone from disk and from UserStore, while
        // 101 stays downloaded.
        assertTrue(JobRun.waitFor(() -> !new File(StorageUtils.videoDir + "102.mp3").exists()));
        assertFalse(UserStore.getInstance().isDownloaded(102));
        assertTrue(UserStore.getInstance().isDownloaded(101));
    }

    @Test
    public void aDownloadInProgressIsPausedAndResumed() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        DownloadBatchDownActivity batch = openBatch(main);
        JobRun.waitFor(() -> batch.findViewById(R.id.recy_down) != null
                && ((RecyclerView) batch.findViewById(R.id.recy_down)).getChildCount() == 3);
        RecyclerView rows = batch.findViewById(R.id.recy_down);
        rows.getChildAt(0).performClick();
        // OkDownload looks tasks up by download URL, so this URL is the key for chapter 101's
        // task.
        String url = ApiUrls.cdnBaseUrl + "media/chapter/101.mp3";
        DownloadingFragment downloading;
        // Inside this block StalledServer is open while the task is awaited in LOADING and paused.
        // The block closes before the transfer is resumed further down.
        try (StalledServer stalled = StalledServer.stall()) {
            batch.findViewById(R.id.tv_down_sure).performClick();
            clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            // Confirm and the dialog's confirm start the download; the wait ends when the task
            // exists and is loading.
            assertTrue(JobRun.waitFor(() -> OkDownload.getInstance().getTask(url) != null
                    && OkDownload.getInstance().getTask(url).progress.status == Progress.LOADING));

            View screen = main.getWindow().getDecorView();
            clickText(screen, "我的");
            JobRun.waitFor(() -> screen.findViewById(R.id.ll_my_download) != null);
            shadowOf(main).clearNextStartedActivities();
            screen.findViewById(R.id.ll_my_download).performClick();
            DownloadActivity downloads = JobRun.open(JobRun.nextStarted(main));
            clickText(downloads.getWindow().getDecorView(), "下载中");
            // Keeps the last DownloadingFragment found among the attached fragments. The variable
            // stays null if the in-progress tab has made none.
            downloading = null;
            for (Fragment page : downloads.getSupportFragmentManager().getFragments()) {
                downloading = page instanceof DownloadingFragment ? (DownloadingFragment) page : downloading;
            }
            List<String> shown = textsOnceShown(downloading.getView(), "孩子不听话时先做什么");
            System.out.println("Downloading shows: " + shown);
            assertTrue(shown.toString(), shown.contains("孩子不听话时先做什么"));
            // One press of the all-state button must pause chapter 101's task at once.
            downloading.getView().findViewById(R.id.iv_downing_all_statue).performClick();
            assertEquals(Progress.PAUSE, OkDownload.getInstance().getTask(url).progress.status);
        }
        // With the block closed, 1.5 s pass and the task must still be paused and the chapter
        // still not downloaded, so it neither resumes nor finishes by itself.
        JobRun.idle(1500);
        assertEquals(Progress.PAUSE, OkDownload.getInstance().getTask(url).progress.status);
        assertFalse(UserStore.getInstance().isDownloaded(101));

        // A second press of the same button resumes the task, which then completes at the full
        // 15846 bytes.
        downloading.getView().findViewById(R.id.iv_downing_all_statue).performClick();
        assertTrue(JobRun.waitFor(() -> UserStore.getInstance().isDownloaded(101)));
        assertEquals(15846, new File(StorageUtils.videoDir + "101.mp3").length());
    }

    /**
     * From the audio player: the player's download button downloads the chapter playing (102), then the play
     * list's multi-select (批量下载, a row's box, 下载) downloads the other chapter (101).
     */
    @Test
    @Config(shadows = ParceledBroadcasts.class)
    public void theAudioPlayerDownloadsItsChapterAndThePlayListsChoice() throws Exception {
        String baseUrl = ApiUrls.cdnBaseUrl;
        for (String path : new String[] {"media/chapter/101.mp3", "media/chapter/102.mp3"}) {
            // Registers a duration for both chapter URLs, 1000000 ms, because the shadow retriever
            // has no media to read one from.
            ShadowMediaMetadataRetriever.addMetadata(baseUrl + path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000000");
        }
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The Home list's row of 102 in the category 亲子沟通, as HomeFragment opens it.
        Navigator.openBackgroundPlayMp3Chapter(main, 102, "1", 0);
        BackgroundPlayMP3Activity player = JobRun.open(JobRun.nextStarted(main));
        Intent[] started = new Intent[1];
        // Waits for the service start that the player requested, storing its intent in a
        // one-element array because the lambda cannot assign a local variable. The service is then
        // built from that intent and given its start command.
        JobRun.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        ServiceController<BackgroundPlayMp3Service> service =
                Robolectric.buildService(BackgroundPlayMp3Service.class, started[0]).create().startCommand(0, 1);
        TextView title = player.findViewById(R.id.tv_mp3_title);
        // The title shows 102's name once the service has loaded the chapter the player opened.
        assertTrue(JobRun.waitFor(() -> "把命令换成选择".equals(title.getText().toString())));

        player.findViewById(R.id.ll_mp3_download).performClick();
        // The player's download button acts on the chapter playing, so 102 is marked first and a
        // completion toast names it.
        assertTrue("downloaded", JobRun.waitFor(() -> UserStore.getInstance().isDownloaded(102)));
        assertEquals("课程:把命令换成选择 下载完成", JobRun.toastOnceShown("课程:把命令换成选择 下载完成"));

        player.findViewById(R.id.ll_mp3_list).performClick();
        // The play list opens as a PopupWindow, so its content view comes from the application's
        // latest popup.
        View list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        System.out.println("Play list shows: " + textsOnceShown(list, "孩子不听话时先做什么"));
        list.findViewById(R.id.ll_batch_download).performClick();
        RecyclerView rows = list.findViewById(R.id.play_list_recyclerview);
        // Waits until multi-select has been applied and both rows are bound, so the checkbox
        // looked up next exists.
        JobRun.waitFor(() -> !rows.hasPendingAdapterUpdates() && rows.getChildCount() == 2);
        View row = JobRun.findText(rows, "孩子不听话时先做什么");
        ((View) row.getParent()).findViewById(R.id.ll_play_list_item_checkbox).performClick();
        // After one row's box is tapped, the status line counts 1 chosen.
        assertEquals("已选择1条", ((TextView) list.findViewById(R.id.play_list_status_title)).getText().toString());
        // In this mode this button ends the choice. After it, chapter 101, the row ticked, must
        // finish downloading.
        list.findViewById(R.id.play_list_cancel).performClick();
        assertTrue("downloaded", JobRun.waitFor(() -> UserStore.getInstance().isDownloaded(101)));

        assertEquals(15846, new File(StorageUtils.videoDir + "101.mp3").length());
        assertEquals(15846, new File(StorageUtils.videoDir + "102.mp3").length());
        // Both downloads, from the player and from the list, must be counted by the server for
        // course 1.
        assertEquals(2, JobRun.ask("chapter/download/chapter/total", "courseId", "1")
                .getAsJsonObject("data").get("downloadChapterTotal").getAsInt());
        // Destroys the service built above, so it ends with this test.
        service.destroy();
    }

    /** From the video player: a video chapter tapped on Home (103), its download button. */
    @Test
    @Config(shadows = ParceledBroadcasts.class)
    public void theVideoPlayerDownloadsItsChapter() throws Exception {
        // Registers a 600000 ms duration for the video chapter's URL, so the video player has one
        // to read.
        ShadowMediaMetadataRetriever.addMetadata(ApiUrls.cdnBaseUrl + "media/chapter/103.mp4",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "600000");
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        clickText(main.getWindow().getDecorView(), "听孩子把话说完");
        ClassDetailVideoActivity video = JobRun.open(JobRun.nextStarted(main));
        List<String> shown = textsOnceShown(video.getWindow().getDecorView(), "听孩子把话说完");
        System.out.println("Video player shows: " + shown);
        AliyunVodPlayerView view = video.findViewById(R.id.class_details_video_view);
        // The download button is tapped only once the video player's state has reached started.
        assertTrue("playing", JobRun.waitFor(() -> view.getPlayerState() == IPlayer.started));

        video.findViewById(R.id.iv_download).performClick();
        assertTrue("downloaded", JobRun.waitFor(() -> UserStore.getInstance().isDownloaded(103)));
        // The video file is 36 bytes, unlike the audio files, and only chapter 103 is counted for
        // course 1.
        assertEquals(36, new File(StorageUtils.videoDir + "103.mp4").length());
        assertEquals(1, JobRun.ask("chapter/download/chapter/total", "courseId", "1")
                .getAsJsonObject("data").get("downloadChapterTotal").getAsInt());

        // Offline, the player opened as the downloads list opens it finds the chapter among the downloads.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // With the active network removed, the chapter must now be found among the downloads. The
        // activity record is cleared first so that nextStarted returns this player.
        shadowOf(main).clearNextStartedActivities();
        Navigator.openClassDetailVideoWithCourse(main, 1, 1, 103, "", 0, 1);
        ClassDetailVideoActivity offline = JobRun.open(JobRun.nextStarted(main));
        assertTrue(textsOnceShown(offline.getWindow().getDecorView(), "听孩子把话说完").contains("听孩子把话说完"));
    }

    /** The batch download screen of course 1, as the downloaded course's "more" opens it. */
    private static DownloadBatchDownActivity openBatch(MainFragmentActivity main) throws Exception {
        // Storage read and write permissions are granted before the screen opens, since its
        // downloads write to the video folder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without this, nextStarted could return an activity main started earlier instead of the
        // batch screen.
        shadowOf(main).clearNextStartedActivities();
        Navigator.openDownloadBatchDown(main, "1");
        return JobRun.open(JobRun.nextStarted(main));
    }

    /** Chooses the first two chapters, confirms the download and waits until both files are downloaded. */
    private static void downloadTwo(DownloadBatchDownActivity batch) throws Exception {
        // The list shows once the server's chapters replace the loading view.
        JobRun.waitFor(() -> batch.findViewById(R.id.recy_down) != null
                && ((RecyclerView) batch.findViewById(R.id.recy_down)).getChildCount() == 3);
        RecyclerView list = batch.findViewById(R.id.recy_down);
        View screen = batch.getWindow().getDecorView();
        list.getChildAt(0).performClick();
        // Each tap rebinds the list, so the test waits for pending updates to settle before
        // tapping the next row by position.
        JobRun.waitFor(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() == 3);
        list.getChildAt(1).performClick();
        // Two of three rows chosen is shown in the counter before confirming.
        assertTrue(JobRun.texts(screen).contains("共3节  已选2节"));
        JobRun.waitFor(() -> !list.hasPendingAdapterUpdates() && list.getChildCount() == 3);
        batch.findViewById(R.id.tv_down_sure).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Returns only after UserStore marks both 101 and 102 downloaded, which every caller's
        // later checks rely on.
        assertTrue("downloaded", JobRun.waitFor(() -> UserStore.getInstance().isDownloaded(101)
                && UserStore.getInstance().isDownloaded(102)));
    }
}
