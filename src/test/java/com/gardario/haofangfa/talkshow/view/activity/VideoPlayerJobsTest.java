/*
 * Exercises four video players against the server JobRun starts, with ParceledBroadcasts installed
 * as a Robolectric shadow. Before a player opens, mediaLasts registers the duration that
 * ShadowMediaMetadataRetriever reports for a full server URL. Each test logs in, then starts its
 * player either from a tap on Home or from an intent carrying the extras the player reads. It then
 * polls with waitFor for player state, view visibility, or server answers fetched through
 * JobRun.ask. Server state written in one step, such as the saved play position, is read back in
 * later steps of the same test.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.videowidget.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Video playback and casting: ClassDetailVideoActivity opened from Home, the players
 * that nothing opens started by intent, and casting to the stand-in DLNA renderers. Robolectric has no decoder,
 * so each test tells the media's length as a device's decoder would read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParceledBroadcasts.class)
public class VideoPlayerJobsTest {

    /**
     * Logins passed to JobRun.startLoggedIn. The trial test relies on the second one getting
     * belong 0 for chapter 202 from vip/chapterBelong.
     */
    private static final String VIP = "13802300001";
    private static final String NON_MEMBER = "13802300002";

    /**
     * Root URL returned by startServer. Media paths are appended to it with no separator, both for
     * the metadata keys and for the URI the renderer is expected to play.
     */
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /**
     * Keys the duration by the full URL, so only a player asking for exactly baseUrl + path sees
     * it. For example, mediaLasts("media/chapter/103.mp4", 600000) makes that file report 600000
     * ms, which the later waits compare against getDuration and SeekBar.getMax.
     */
    private void mediaLasts(String path, long millis) {
        ShadowMediaMetadataRetriever.addMetadata(baseUrl + path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(millis));
    }

    /**
     * A video chapter tapped on Home plays in ClassDetailVideoActivity by VOD id and play auth; the line
     * switched in the quality popup plays it by URL; the "more" sheet; leaving saves the position, which the
     * chapter opened again offers to resume.
     */
    @Test
    public void playsAVideoChapterTappedOnHome() throws Exception {
        mediaLasts("media/chapter/103.mp4", 600000);
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        clickText(main.getWindow().getDecorView(), "听孩子把话说完");
        Intent opened = JobRun.nextStarted(main);
        // Built through a controller rather than JobRun.open, because the test later drives pause,
        // stop and destroy itself to make the activity save its position.
        ActivityController<ClassDetailVideoActivity> controller =
                Robolectric.buildActivity(ClassDetailVideoActivity.class, opened).setup();
        ClassDetailVideoActivity video = controller.get();
        AliyunVodPlayerView view = video.findViewById(R.id.class_details_video_view);
        java.util.List<String> shown = JobRun.textsOnceShown(video.getWindow().getDecorView(), "听孩子把话说完");
        System.out.println("video player shows: " + shown);
        assertTrue(shown.toString(), shown.contains("¥33.0"));
        // Requiring a position past 1000 ms shows that playback really advances, not merely that
        // the state switched to started.
        assertTrue("plays by VOD id", waitFor(() -> view.getPlayerState() == IPlayer.started && view.getVideoPosition() > 1000));

        // Opens the quality popup and picks the second line. The wait below only passes once
        // getDuration equals the 600000 ms registered by mediaLasts, which shows the player now
        // reads the registered URL.
        view.getSmallQualityTv().performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "线路2");
        assertTrue("plays by URL", waitFor(() -> view.getDuration() == 600000 && view.getPlayerState() == IPlayer.started));

        clickText(video.getWindow().getDecorView(), "更多");
        java.util.List<String> more = JobRun.texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        System.out.println("more sheet: " + more);
        assertTrue(more.toString(), more.size() > 2);
        // The sheet is closed before playback is watched again.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // Waiting past 3000 ms before pausing makes the saved videoTime, which is compared in
        // whole units against 3, at least 3.
        assertTrue(waitFor(() -> view.getVideoPosition() > 3000));
        controller.pause();
        assertTrue("the position kept", waitFor(() -> {
            try {
                // The server reads back what the pause step sent. Because a lambda cannot throw
                // ask's checked exception, the exception is rethrown unchecked.
                return JobRun.ask("talkshow/chapter/info", "chapterId", "103").getAsJsonObject("data").get("videoTime").getAsInt() >= 3;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        // The first activity is fully torn down before the same intent is opened again, so the
        // history offer comes from the saved position and not from a player still alive.
        controller.stop().destroy();

        ClassDetailVideoActivity again = JobRun.open(opened);
        AliyunVodPlayerView againView = again.findViewById(R.id.class_details_video_view);
        // Only the prefix is compared, because the remembered position varies with how long
        // playback ran before the pause.
        assertTrue("offers the remembered position", waitFor(() -> againView.getLlRootHistory().getVisibility() == View.VISIBLE
                && againView.getTvHistoryContent().getText().toString().startsWith("记忆您上次看到00:0")));
        // course/playLog reports the chapter of the latest play log, which is the one just
        // watched.
        assertEquals(103, JobRun.ask("course/playLog").get("chapterId").getAsInt());
    }

    /**
     * Cast the video to a stand-in DLNA renderer: the location permission asked and granted, the device
     * picker listing the renderers, connect, send the media and play, then pause, seek and the position in the
     * cast bar.
     */
    @Test
    public void castsTheVideoToARenderer() throws Exception {
        // The names the picker is expected to list. The picker wait and the connect tap below use
        // exactly these strings.
        System.setProperty("dlna.renderers", "客厅电视,卧室电视");
        mediaLasts("media/chapter/103.mp4", 600000);
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        clickText(main.getWindow().getDecorView(), "听孩子把话说完");
        ClassDetailVideoActivity video = JobRun.open(JobRun.nextStarted(main));
        AliyunVodPlayerView view = video.findViewById(R.id.class_details_video_view);
        assertTrue("playing", waitFor(() -> view.getPlayerState() == IPlayer.started));

        // The system binds the browse service the cast library asks for.
        android.content.ComponentName browser = new android.content.ComponentName(RuntimeEnvironment.getApplication(),
                com.pelnemex.dlnasender.api.service.DLNABrowserService.class);
        // Robolectric binds no service by itself, so a binder from a created DLNABrowserService is
        // registered for its component. The cast library's bindService then receives that binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(browser,
                Robolectric.buildService(com.pelnemex.dlnasender.api.service.DLNABrowserService.class).create().get()
                        .onBind(new Intent().setComponent(browser)));

        // The cast icon first shows a dialog about location; confirming it makes the activity
        // request ACCESS_FINE_LOCATION, which the next assertion reads back.
        view.getTouPingImage().performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("asks for the location", ask);
        System.out.println("asks: " + JobRun.texts(ask.getWindow().getDecorView()));
        clickText(ask.getWindow().getDecorView(), "确定");
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(video).getLastRequestedPermission().requestedPermissions[0]);
        // No system prompt appears under Robolectric. The permission is granted and the result
        // callback is called by hand, as the system would do after the user allows it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        video.onRequestPermissionsResult(201, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});

        // After the grant, the device picker is the newest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Waiting for the second name makes sure the list has been filled before the first name is
        // checked and tapped.
        java.util.List<String> devices = JobRun.textsOnceShown(picker, "卧室电视");
        System.out.println("picker: " + devices);
        assertTrue(devices.toString(), devices.contains("客厅电视"));
        clickText(picker, "客厅电视");
        assertTrue(waitFor(() -> ((TextView) video.findViewById(R.id.tv_lebo_name)).getText().toString()
                .equals("正在\"客厅电视\"投屏中")));
        assertTrue("the cast bar", waitFor(() -> video.findViewById(R.id.layout_touping).getVisibility() == View.VISIBLE));
        // The connected device is read from the activity's private selectedDevice field by
        // reflection. Its device is cast to StandInRenderer so that its URI, transport state and
        // position can be checked directly.
        org.fourthline.cling.StandInRenderer tv = (org.fourthline.cling.StandInRenderer)
                ((com.pelnemex.dlnasender.api.bean.DeviceInfo) org.robolectric.util.ReflectionHelpers
                        .getField(video, "selectedDevice")).getDevice();
        // The renderer must receive the full server URL, not a relative path, and must reach
        // PLAYING.
        assertTrue("the renderer plays the video", waitFor(() -> (baseUrl + "media/chapter/103.mp4").equals(tv.getUri())
                && tv.getTransportState() == org.fourthline.cling.support.model.TransportState.PLAYING));
        // Both the total and a non-empty current time have to show before the pause step, so the
        // cast bar is known to be polling the renderer.
        assertTrue("its position in the cast bar", waitFor(() ->
                ((TextView) video.findViewById(R.id.iv_lebo_total)).getText().toString().equals("30:00")
                        && !((TextView) video.findViewById(R.id.iv_lebo_current)).getText().toString().isEmpty()));
        System.out.println("cast bar: " + JobRun.texts(video.findViewById(R.id.layout_touping)));

        // While playing, this button pauses the renderer.
        video.findViewById(R.id.iv_touping_play).performClick();
        assertTrue("paused on the TV", waitFor(() ->
                tv.getTransportState() == org.fourthline.cling.support.model.TransportState.PAUSED_PLAYBACK));

        // at is the renderer position in seconds before seeking. Forward must reach at + 15, for
        // example 4 to 19, and back then brings it below at + 15 again.
        long at = tv.getPositionSeconds();
        video.findViewById(R.id.lebo_forward_15s).performClick();
        assertTrue("+15 s on the TV: " + tv.getPositionSeconds(), waitFor(() -> tv.getPositionSeconds() >= at + 15));
        // String compareTo works as a time check here because the field is zero-padded, so "00:19"
        // sorts after "00:15".
        assertTrue("shown in the cast bar", waitFor(() ->
                ((TextView) video.findViewById(R.id.iv_lebo_current)).getText().toString().compareTo("00:15") >= 0));
        video.findViewById(R.id.lebo_back_15s).performClick();
        assertTrue("-15 s on the TV", waitFor(() -> tv.getPositionSeconds() < at + 15));
    }

    /**
     * ScreenPlayVideoActivity, which nothing opens, started with the extras it reads: a non-member, whose
     * chapter does not belong to a membership (vip/chapterBelong), hears the 3-minute trial: a drag to just before
     * its end plays on to it, then the trial's end is shown and playback pauses.
     */
    @Test
    public void fullScreenPlayerHoldsANonMemberToTheTrial() throws Exception {
        mediaLasts("media/chapter/202.mp4", 600000);
        JobRun.startLoggedIn(NON_MEMBER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScreenPlayVideoActivity.class)
                .putExtra("url", "media/chapter/202.mp4").putExtra("title", "陪孩子给情绪起名字")
                .putExtra("chapterId", 202).putExtra("id", 2).putExtra("goodSort", 1);
        ScreenPlayVideoActivity screen = JobRun.open(intent);
        assertEquals("陪孩子给情绪起名字", ((TextView) screen.findViewById(R.id.tv_winter_task_mp4_name)).getText().toString());
        // The trial marker only shows when the player has decided this user is limited to the
        // trial.
        assertTrue("the trial marker", waitFor(() -> screen.findViewById(R.id.iv_mp4_try_listen).getVisibility() == View.VISIBLE));
        android.widget.SeekBar seek = screen.findViewById(R.id.seek_mp4);
        // Max equal to the registered 600000 ms shows the seek bar took the duration from the
        // metadata.
        assertTrue("playing", waitFor(() -> seek.getMax() == 600000 && seek.getProgress() > 0));

        // setProgress alone does not seek. The listener's start and stop callbacks are called by
        // hand as a real drag would call them, leaving the thumb at 176000 ms, 4 s before the
        // 180000 ms (3-minute) end of the trial.
        seek.setProgress(176000);
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seek);
        drag.onStopTrackingTouch(seek);
        assertTrue("plays to the trial's end", waitFor(() -> {
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return shown != null && shown.isShowing()
                    && JobRun.texts(shown.getWindow().getDecorView()).contains("试听结束，请购买课程后查看");
        }));
        // At the moment the dialog shows, progress must have reached at least 180000 ms. After 1.5
        // s of idling it may have moved by less than 1000 ms, which shows playback paused rather
        // than running on.
        long stopped = seek.getProgress();
        assertTrue(stopped >= 180000);
        JobRun.idle(1500);
        assertTrue("paused", seek.getProgress() - stopped < 1000);
        // Confirms the precondition the trial depends on: for this user, the server does not count
        // chapter 202 as part of a membership.
        assertEquals(0, JobRun.ask("vip/chapterBelong", "chapterId", "202").get("belong").getAsInt());
    }

    /** The server's file at path, saved in the app's files as a finished download would be; its local path. */
    private String downloaded(String path) throws Exception {
        // Slashes become underscores so the copy sits directly in the files directory, for example
        // media/chapter/103.mp4 becomes media_chapter_103.mp4. REPLACE_EXISTING lets a repeated
        // download overwrite an earlier copy.
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), path.replace('/', '_'));
        try (java.io.InputStream in = new java.net.URL(baseUrl + path).openStream()) {
            java.nio.file.Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        return file.getAbsolutePath();
    }

    /**
     * VideoPlayActivity, which nothing opens, started with the extras it reads: the downloaded videos of a
     * course, the one to play; its sleep timer (TimerPopup2) pauses playback when it runs out.
     */
    @Test
    public void downloadedVideosPlayUntilTheSleepTimer() throws Exception {
        JobRun.startLoggedIn(VIP);
        String first = downloaded("media/chapter/103.mp4");
        String second = downloaded("media/chapter/202.mp4");
        // info is the JSON list the activity shows as its downloads, one object per video with its
        // id, title, local path and history time. The adapter count asserted below must equal
        // these two entries.
        String info = new com.google.gson.Gson().toJson(java.util.Arrays.asList(
                java.util.Map.of("classId", "103", "classTitle", "听孩子把话说完", "downloadPath", first, "historyTime", 0),
                java.util.Map.of("classId", "202", "classTitle", "陪孩子给情绪起名字", "downloadPath", second, "historyTime", 0)));
        // Playback starts at the first download from position 0. videoImagePath is a
        // server-relative image path.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("videoPath", first).putExtra("currentposition", 0).putExtra("videoImagePath", "img/course/1.png")
                .putExtra("classTitle", "听孩子把话说完").putExtra("info", info);
        VideoPlayActivity screen = JobRun.open(intent);
        java.util.List<String> shown = JobRun.textsOnceShown(screen.getWindow().getDecorView(), "听孩子把话说完");
        System.out.println("downloads: " + shown);
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) screen.findViewById(R.id.play_video_recyclerview))
                .getAdapter().getItemCount());
        com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer video = screen.findViewById(R.id.goodfavideoview);
        assertTrue("plays the downloaded file", waitFor(() -> video.getCurrentState() == 2));

        screen.findViewById(R.id.play_video_timer_ll).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "10分钟后");
        TextView timer = screen.findViewById(R.id.play_video_timer_text_tv);
        // Text starting with "09:" shows the countdown began from the ten minutes picked in the
        // popup.
        assertTrue("counts down: " + timer.getText(), waitFor(() -> timer.getText().toString().startsWith("09:")));
        // The main looper is advanced ten minutes at once, so the timer runs out without real
        // waiting. The label reset and the player's state change are then polled.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        assertTrue("ends", waitFor(() -> "定时".equals(timer.getText().toString())));
        assertTrue("paused", waitFor(() -> video.getCurrentState() == 5));
    }
}
