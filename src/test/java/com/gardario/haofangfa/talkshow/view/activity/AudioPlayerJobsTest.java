package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.IPlayer;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.widget.MP3SeekBar;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/**
 * Audio playback: a chapter tapped on Home opens BackgroundPlayMP3Activity, which starts
 * BackgroundPlayMp3Service and drives it by broadcasts; the stand-in player plays the chapter's mp3 from the
 * stand-in server with a running clock. Robolectric has no decoder, so each test tells the media's length as a
 * device's decoder would read it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParceledBroadcasts.class)
public class AudioPlayerJobsTest {

    private static final String VIP = "13802300001";
    private static final String NON_MEMBER = "13802300002";

    private String baseUrl;
    /** The service a test started, stopped after it as the system stops it when the app goes. */
    private static org.robolectric.android.controller.ServiceController<BackgroundPlayMp3Service> service;

    @Before
    public void setUp() throws Exception {
        baseUrl = JobRun.startServer();
    }

    @After
    public void tearDown() {
        // The points popup closes itself from a thread 10 s after it shows; closed here, that close finds it gone
        // instead of reaching into the next test's windows.
        android.widget.PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (latest != null && latest.isShowing()) {
            latest.dismiss();
        }
        if (service != null) {
            service.destroy();
            service = null;
        }
        JobRun.stopServer();
    }

    /** The media at path lasts millis, as the decoder reads it. */
    private void mediaLasts(String path, long millis) {
        ShadowMediaMetadataRetriever.addMetadata(baseUrl + path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(millis));
    }

    /** Logs phone in, taps chapter on Home and gives the player it opens, with the service it starts running. */
    private BackgroundPlayMP3Activity playFromHome(String phone, String chapter) throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn(phone);
        clickText(main.getWindow().getDecorView(), chapter);
        BackgroundPlayMP3Activity player = JobRun.open(JobRun.nextStarted(main));
        startService(player);
        return player;
    }

    /** Starts the service that activity asked for, as the system does. */
    static BackgroundPlayMp3Service startService(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        assertNotNull("the player starts its service", started[0]);
        service = Robolectric.buildService(BackgroundPlayMp3Service.class, started[0]).create().startCommand(0, 1);
        return service.get();
    }

    /** The screen of type that activity opens next (skipping the system screens it asks for, as battery settings). */
    static Intent started(Activity activity, Class<?> type) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && type.getName().equals(intent.getComponent().getClassName())) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        assertNotNull("opens " + type.getSimpleName(), next[0]);
        return next[0];
    }

    private static AliPlayer player() {
        return ECApplication.getInstance().getAliPlayer();
    }

    private static long position(Activity player) {
        return (long) ((MP3SeekBar) player.findViewById(R.id.mp3_seek)).getProgress();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chapter info, play/pause, position and length, +-15 s, intro web content, recommendations, play log. */
    @Test
    public void playsAChapterTappedOnHome() throws Exception {
        mediaLasts("media/chapter/302.mp3", 1000000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");

        assertTrue(waitFor(() -> "睡前半小时的约定".equals(text(player, R.id.tv_mp3_title))));
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        MP3SeekBar seek = player.findViewById(R.id.mp3_seek);
        assertTrue("the length shown", waitFor(() -> seek.getMax() == 1000000f));
        assertTrue("the position runs", waitFor(() -> position(player) >= 1000));
        assertEquals("no trial panel for a member", View.GONE, player.findViewById(R.id.ll_bg_nobuy).getVisibility());
        System.out.println("player shows: " + JobRun.texts(player.getWindow().getDecorView()));
        assertTrue(JobRun.textsOnceShown(player.getWindow().getDecorView(), "作业拖拉怎么办").contains("作业拖拉怎么办"));
        assertTrue("the intro", shadowOf((WebView) player.findViewById(R.id.test_webview))
                .getLastLoadDataWithBaseURL().data.contains("<p>睡前半小时，和孩子约定好做什么。</p>"));

        long before = position(player);
        player.findViewById(R.id.iv_mp3_forward_15).performClick();
        assertTrue("+15 s", waitFor(() -> position(player) >= before + 15000));
        long ahead = position(player);
        player.findViewById(R.id.iv_mp3_back_15).performClick();
        assertTrue("-15 s", waitFor(() -> position(player) < ahead - 10000));

        player.findViewById(R.id.iv_mp3_play).performClick();
        assertTrue("paused", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));
        player.findViewById(R.id.iv_mp3_play).performClick();
        assertTrue("playing again", waitFor(() -> player().getPlayerStatus() == IPlayer.started));

        JsonObject last = JobRun.ask("course/playLog");
        assertEquals(302, last.get("chapterId").getAsInt());
    }

    /** The try-listen: a non-member hears the first tenth of a member chapter, then it stops. */
    @Test
    public void nonMemberHearsTheTrialOnly() throws Exception {
        mediaLasts("media/chapter/302.mp3", 30000);
        BackgroundPlayMP3Activity player = playFromHome(NON_MEMBER, "睡前半小时的约定");
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        assertEquals(View.GONE, player.findViewById(R.id.ll_bg_nobuy).getVisibility());
        assertTrue("the trial ends", waitFor(() -> player.findViewById(R.id.ll_bg_nobuy).getVisibility() == View.VISIBLE));
        assertTrue("paused", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));
        System.out.println("trial ends with: " + JobRun.texts(player.findViewById(R.id.ll_bg_nobuy)));
    }

    /** Subtitles following the position, the AI outline, the English words panel and language tabs. */
    @Test
    public void subtitlesOutlineAndEnglishWords() throws Exception {
        mediaLasts("media/chapter/302.mp3", 1000000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");
        assertTrue("the first line", waitFor(() -> text(player, R.id.tv_word_content)
                .equals("睡前的约定要和孩子一起定。\n\nMake bedtime rules together with your child.")));
        assertTrue("the line follows the position", waitFor(() -> text(player, R.id.tv_word_content)
                .startsWith("定好了就一起遵守。")));

        player.findViewById(R.id.ll_title_sulan).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_detail_sulan).getVisibility());
        assertTrue(JobRun.textsOnceShown(player.findViewById(R.id.ll_detail_sulan), "约定的好处")
                .contains("和孩子一起商量"));

        player.findViewById(R.id.tv_english_word).performClick();
        assertTrue("English first", waitFor(() -> text(player, R.id.tv_word_content).startsWith("Once made")));

        player.findViewById(R.id.ll_play_english_word).performClick();
        assertTrue("the words panel", waitFor(() -> player.findViewById(R.id.ll_word).getVisibility() == View.VISIBLE));
        assertTrue("kept open on the server", waitFor(() -> {
            try {
                return JobRun.ask("talkshow/chapter/info", "chapterId", "302").getAsJsonObject("data")
                        .get("tingwuChapterSegmentsButtonStatus").getAsInt() == 1;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
    }

    /**
     * The play list from the chapter on; the end of a chapter moving on by the mode (loop); next at the end
     * of the list asks for the page after (none: "没有更多了"); the mode changed in the play list; a chapter picked
     * there; previous at its top asks for the page before, whose chapter is a video, opened in the video player.
     */
    @Test
    public void playListPreviousNextAndModes() throws Exception {
        mediaLasts("media/chapter/101.mp3", 1000000);
        mediaLasts("media/chapter/102.mp3", 4000);
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        // The Home list tapped in the category 亲子沟通, as HomeFragment opens it (only its first row is laid out here).
        Navigator.openBackgroundPlayMp3Chapter(main, 102, "1", 0);
        BackgroundPlayMP3Activity player = JobRun.open(JobRun.nextStarted(main));
        startService(player);
        assertTrue(waitFor(() -> "把命令换成选择".equals(text(player, R.id.tv_mp3_title))));
        assertTrue("the end of 102 moves on in loop mode",
                waitFor(() -> "孩子不听话时先做什么".equals(text(player, R.id.tv_mp3_title))));

        player.findViewById(R.id.iv_mp3_next).performClick();
        assertEquals("没有更多了", JobRun.toastOnceShown("没有更多了"));

        player.findViewById(R.id.ll_mp3_list).performClick();
        android.widget.PopupWindow list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View listView = list.getContentView();
        java.util.List<String> listed = JobRun.textsOnceShown(listView, "孩子不听话时先做什么");
        System.out.println("play list: " + listed);
        androidx.recyclerview.widget.RecyclerView rows = listView.findViewById(R.id.play_list_recyclerview);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertTrue(listed.toString(), listed.contains("循环播放"));
        listView.findViewById(R.id.play_list_status_ll).performClick();
        assertEquals("单节循环", text(listView, R.id.play_list_status_title));
        rows.scrollToPosition(0);
        clickText(listView, "把命令换成选择");
        assertTrue(waitFor(() -> "把命令换成选择".equals(text(player, R.id.tv_mp3_title))));
        assertEquals(102, JobRun.ask("course/playLog").get("chapterId").getAsInt());

        player.findViewById(R.id.iv_mp3_pre).performClick();
        Intent video = started(player, ClassDetailVideoActivity.class);
        assertEquals(103, video.getIntExtra("classId", 0));
    }

    /** The speed, then the sleep timer: 15 minutes pause playback when they run out, "end of this chapter" stops at its end. */
    @Test
    public void speedAndSleepTimer() throws Exception {
        mediaLasts("media/chapter/302.mp3", 20000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started && position(player) > 0));

        player.findViewById(R.id.ll_mp3_speed).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "1.5x");
        JobRun.idle(600);
        long from = position(player);
        long start = System.currentTimeMillis();
        JobRun.idle(4000);
        double rate = (position(player) - from) / (double) (System.currentTimeMillis() - start);
        assertTrue("1.5x: " + rate, rate > 1.25);

        player.findViewById(R.id.ll_mp3_timer).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "15分钟后");
        assertTrue("the countdown shown", waitFor(() -> text(player, R.id.tc_member_mp3_timer_close).startsWith("14:")));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(15));
        assertTrue("paused when it runs out", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));
        assertEquals("定时", text(player, R.id.tc_member_mp3_timer_close));

        player.findViewById(R.id.ll_mp3_timer).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "播放完当前章节");
        player.findViewById(R.id.iv_mp3_play).performClick();
        assertTrue("playing again", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        assertTrue("stops at the chapter's end", waitFor(() -> player().getPlayerStatus() == IPlayer.completion));
        JobRun.idle(2500);
        assertEquals(IPlayer.completion, player().getPlayerStatus());
        assertEquals("睡前半小时的约定", text(player, R.id.tv_mp3_title));
    }

    /** Each close of the player hands its sleep timer to the service; the later one replaces the earlier. */
    @Test
    public void aLaterSleepTimerReplacesTheEarlier() throws Exception {
        mediaLasts("media/chapter/302.mp3", 3000000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        player.findViewById(R.id.ll_mp3_timer).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "15分钟后");
        assertTrue(waitFor(() -> text(player, R.id.tc_member_mp3_timer_close).startsWith("14:")));
        JobRun.close(player);
        BackgroundPlayMP3Activity again = JobRun.open(player.getIntent());
        again.findViewById(R.id.ll_mp3_timer).performClick();
        clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "30分钟后");
        assertTrue(waitFor(() -> text(again, R.id.tc_member_mp3_timer_close).startsWith("29:")));
        JobRun.close(again);
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(16));
        assertEquals("still playing", IPlayer.started, player().getPlayerStatus());
    }

    /**
     * The service counts the study time, reports it at its interval (course/saveStudyTime20) with the play
     * log; the server adds it up and gives the day's study reward, which the player shows.
     */
    @Test
    public void studyTimeReportedAndRewarded() throws Exception {
        mediaLasts("media/chapter/302.mp3", 1000000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");
        assertTrue("study seconds counted", waitFor(() -> text(player, R.id.tv_mp3_play_time).matches("[3-9]|\\d\\d+")));
        assertEquals("100", JobRun.ask("score/myScorePage").get("score").getAsString());

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        assertTrue("the reward added", waitFor(() -> {
            try {
                return "105".equals(JobRun.ask("score/myScorePage").get("score").getAsString());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }));
        assertTrue("the player shows it", waitFor(() -> {
            if (com.gardario.haofangfa.talkshow.utils.SettingsUtils.isIntegralWardPending(player)) {
                player.onWindowFocusChanged(true);
            }
            android.widget.PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.isShowing() && JobRun.texts(shown.getContentView()).contains("+1积分");
        }));
        // closed by the user before its own 10 s close, whose thread would outlive this test
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        assertEquals(302, JobRun.ask("course/playLog").get("chapterId").getAsInt());
        assertEquals("学习时长无效", JobRun.ask("course/saveStudyTime20", "chapterId", "302", "studyTime", "0")
                .get("msg").getAsString());
    }

    /** A report that fails on the network gives its seconds back, so the count goes on from them. */
    @Test
    public void studyTimeKeptWhenTheReportFails() throws Exception {
        mediaLasts("media/chapter/302.mp3", 1000000);
        BackgroundPlayMP3Activity player = playFromHome(VIP, "睡前半小时的约定");
        assertTrue("study seconds counted", waitFor(() -> text(player, R.id.tv_mp3_play_time).matches("[5-9]|\\d\\d+")));
        com.gardario.haofangfa.standin.StandInServer.stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
        JobRun.idle(1500);
        assertTrue("still counted", text(player, R.id.tv_mp3_play_time).matches("[5-9]|\\d\\d+"));
    }

    /**
     * The foreground notification and what its buttons send (play/pause, +-15 s, next, close), a Bluetooth
     * headset disconnecting, and the screen going off: LockActivity shows the chapter, plays and pauses, and a
     * slide unlocks it.
     */
    @Test
    public void notificationHeadsetAndLockScreen() throws Exception {
        mediaLasts("media/chapter/302.mp3", 1000000);
        mediaLasts("media/chapter/301.mp3", 1000000);
        MainFragmentActivity main = JobRun.startLoggedIn(VIP);
        // The Home list's row of 301, as HomeFragment opens it (only the list's first rows are laid out here).
        Navigator.openBackgroundPlayMp3Chapter(main, 301, "", 0);
        BackgroundPlayMP3Activity player = JobRun.open(JobRun.nextStarted(main));
        startService(player);
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue("playing", waitFor(() -> player().getPlayerStatus() == IPlayer.started && position(player) > 0));
        android.app.NotificationManager notifications = app.getSystemService(android.app.NotificationManager.class);
        assertNotNull("the foreground notification", shadowOf(notifications).getNotification(1001));

        app.sendBroadcast(new Intent("talkshow_to_service_notify_play_operate_start"));
        assertTrue("paused from the notification", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));
        app.sendBroadcast(new Intent("talkshow_to_service_notify_play_operate_start"));
        assertTrue("playing from the notification", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        long before = position(player);
        app.sendBroadcast(new Intent("talkshow_to_service_notify_operate_next_15"));
        assertTrue("+15 s", waitFor(() -> position(player) >= before + 15000));
        long ahead = position(player);
        app.sendBroadcast(new Intent("talkshow_to_service_notify_operate_pre_15"));
        assertTrue("-15 s", waitFor(() -> position(player) < ahead - 10000));
        app.sendBroadcast(new Intent("talkshow_to_service_notify_operate_next"));
        assertTrue("the next chapter", waitFor(() -> "睡前半小时的约定".equals(text(player, R.id.tv_mp3_title))));
        assertTrue("playing it", waitFor(() -> player().getPlayerStatus() == IPlayer.started));

        android.bluetooth.BluetoothDevice headset = android.bluetooth.BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice("00:11:22:33:44:55");
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE, headset));
        assertTrue("paused when the headset goes", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Intent locked = null;
        for (int i = 0; i < 50 && locked == null; i++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && LockActivity.class.getName().equals(next.getComponent().getClassName())) {
                locked = next;
            }
            JobRun.idle(100);
        }
        assertNotNull("the lock screen opens", locked);
        LockActivity lock = JobRun.open(locked);
        assertTrue(waitFor(() -> "睡前半小时的约定".equals(text(lock, R.id.tv_lock_title))));
        lock.findViewById(R.id.iv_start).performClick();
        assertTrue("plays from the lock screen", waitFor(() -> player().getPlayerStatus() == IPlayer.started));
        lock.findViewById(R.id.iv_start).performClick();
        assertTrue("pauses from the lock screen", waitFor(() -> player().getPlayerStatus() == IPlayer.paused));
        lock.onSlidingFinish();
        assertTrue("unlocked", lock.isFinishing());

        app.sendBroadcast(new Intent("talkshow_to_service_notify_cannel"));
        assertTrue("the notification closed", waitFor(() -> shadowOf(notifications).getNotification(1001) == null));

        // Stopped, as logging out stops it, the service opens no lock screen when the screen goes off.
        service.destroy();
        service = null;
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        JobRun.idle(500);
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertNotEquals("no lock screen", LockActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    /** Restarted by the system with no intent (START_STICKY), the service then stops without a crash. */
    @Test
    public void restartedWithoutIntentThenStopped() {
        service = Robolectric.buildService(BackgroundPlayMp3Service.class).create();
        service.get().onStartCommand(null, 0, 2);
        service.destroy();
        service = null;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
