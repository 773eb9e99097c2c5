package com.gardario.haofangfa.talkshow.view.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.activity.LoginActivity;
import com.gardario.haofangfa.talkshow.view.activity.MyIntegralActivity;
import com.gardario.haofangfa.talkshow.view.activity.PlayLogListActivity;
import com.gardario.haofangfa.talkshow.view.activity.SearchActivity;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The five home-screen widgets, fed through AppWidgetManager by the code that feeds them, and their taps
 * going through AkaxOneWidgeProviderService to their screens (or to the login when logged out).
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    @Test
    public void widgetsShowWhatTheAppFeedsThemAndTheirTapsOpenTheirScreens() throws Exception {
        int player = widgets.createWidget(AkaxOneWidgeProvider.class, R.layout.akax_one_widget_layout);
        int player2 = widgets.createWidget(AkaxTwoWidgeProvider.class, R.layout.akax_two_widget_layout);
        int points = widgets.createWidget(AkaxThreeIntegralWidgeProvider.class, R.layout.akax_three_integral_widget_layout);
        int logs = widgets.createWidget(AkaxFourLogListWidgeProvider.class, R.layout.akax_four_loglist_widget_layout);
        int search = widgets.createWidget(AkaxFiveSearchWidgeProvider.class, R.layout.akax_five_search_widget_layout);

        // Home, once logged in, feeds the points widget the member's points from the server (320).
        JobRun.startLoggedIn("13803300085");
        assertTrue(JobRun.waitFor(() -> sentTo(AkaxThreeIntegralWidgeProvider.class) != null));
        // Robolectric hands a widget update to every provider; the system gives it to its addressee alone.
        new AkaxThreeIntegralWidgeProvider().onReceive(app, sentTo(AkaxThreeIntegralWidgeProvider.class));
        assertEquals("320", text(points, R.id.tv_num));
        assertEquals("--", text(player, R.id.tv_title));
        assertEquals("--", text(player2, R.id.tv_title));

        assertEquals("APPWIDGE_INTEGRAL", tap(points, R.id.ll_integral).getAction());
        expect(next(), MyIntegralActivity.class);
        expect(next(), MainFragmentActivity.class);
        // No play logged yet: a log row opens Home alone.
        tap(logs, R.id.ll_log1);
        expect(next(), MainFragmentActivity.class);

        // Four plays (and one more before them): Home, opened again, feeds the log widget the last four.
        for (String chapter : new String[] {"301", "101", "102", "201", "202"}) {
            JobRun.ask("course/savePlayLog", "chapterId", chapter);
        }
        JobRun.open(new Intent(app, MainFragmentActivity.class));
        assertTrue(JobRun.waitFor(() -> sentTo(AkaxFourLogListWidgeProvider.class) != null));
        new AkaxFourLogListWidgeProvider().onReceive(app, sentTo(AkaxFourLogListWidgeProvider.class));
        assertEquals("陪孩子给情绪起名字", text(logs, R.id.tv_log1));
        assertEquals("发脾气背后的需要", text(logs, R.id.tv_log2));
        assertEquals("把命令换成选择", text(logs, R.id.tv_log3));
        assertEquals("孩子不听话时先做什么", text(logs, R.id.tv_log4));
        assertEquals("APPWIDGE_LOG_1", tap(logs, R.id.ll_log1).getAction());
        assertEquals(202, expect(next(), com.gardario.haofangfa.talkshow.view.activity.BackgroundPlayMP3Activity.class)
                .getIntExtra("id", -1));
        expect(next(), MainFragmentActivity.class);

        tap(logs, R.id.tv_more);
        expect(next(), PlayLogListActivity.class);
        expect(next(), MainFragmentActivity.class);
        tap(search, R.id.ll_widget_search);
        expect(next(), SearchActivity.class);
        expect(next(), MainFragmentActivity.class);
        // Nothing plays (the playback service is not running): previous, next and play open Home.
        assertEquals("APPWIDGE_NEXT", tap(player, R.id.tv_next).getAction());
        expect(next(), MainFragmentActivity.class);
        assertEquals("APPWIDGE_PLAY_OR_PAUSE", tap(player2, R.id.tv_stop).getAction());
        expect(next(), MainFragmentActivity.class);

        // Playing (the system lists the playback service as running): the controls reach it as its broadcasts.
        ActivityManager.RunningServiceInfo playing = new ActivityManager.RunningServiceInfo();
        playing.service = new ComponentName(app, BackgroundPlayMp3Service.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(playing));
        tap(player, R.id.tv_next);
        assertEquals("talkshow_to_service_notify_operate_next", lastBroadcast());
        tap(player2, R.id.tv_last);
        assertEquals("talkshow_to_service_notify_operate_last", lastBroadcast());
        tap(player, R.id.tv_stop);
        assertTrue(sentActions().contains("talkshow_to_service_play_operate_con_start"));

        // Logged out, a tap goes to the login.
        UserStore.getInstance().clear();
        tap(search, R.id.ll_widget_search);
        expect(next(), LoginActivity.class);
    }

    private List<String> sentActions() {
        List<String> actions = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    private String lastBroadcast() {
        List<String> actions = sentActions();
        return actions.get(actions.size() - 1);
    }

    /** The last update broadcast the app sent to provider, or null. */
    private Intent sentTo(Class<?> provider) {
        Intent sent = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (intent.getComponent() != null && provider.getName().equals(intent.getComponent().getClassName())) {
                sent = intent;
            }
        }
        return sent;
    }

    private String text(int widget, int id) {
        TextView view = widgets.getViewFor(widget).findViewById(id);
        return view.getText().toString();
    }

    /** Taps the view id of the widget: the service intent it sends, which the service is started with. */
    private Intent tap(int widget, int id) {
        View view = widgets.getViewFor(widget).findViewById(id);
        assertNotNull(view);
        view.performClick();
        Intent command = shadowOf(app).getNextStartedService();
        assertNotNull("the tap reaches the widget service", command);
        assertEquals(AkaxOneWidgeProviderService.class.getName(), command.getComponent().getClassName());
        Robolectric.buildService(AkaxOneWidgeProviderService.class, command).create().startCommand(0, 1);
        return command;
    }

    private Intent next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen is opened", intent);
        return intent;
    }

    private static Intent expect(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
