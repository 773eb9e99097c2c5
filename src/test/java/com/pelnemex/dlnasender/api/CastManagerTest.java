/*
 * Runs one end-to-end cast through CastManager under Robolectric. It hands the browser service's
 * binder to the shadow application so the bind request succeeds, searches for a renderer named by
 * a system property and connects to it. It then starts, pauses, plays, seeks and stops, checking
 * the renderer's transport state and position after each step. Listener results go into
 * copy-on-write lists and volatile fields so they can be written from any thread. Every wait polls
 * a condition while draining the main looper, and each step clears the event list first.
 */
package com.pelnemex.dlnasender.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo2;
import com.pelnemex.dlnasender.api.bean.PositionInfo;
import com.pelnemex.dlnasender.api.listener.CastCallback;
import com.pelnemex.dlnasender.api.listener.DeviceListener;
import com.pelnemex.dlnasender.api.listener.DeviceStateListener;
import com.pelnemex.dlnasender.api.service.DLNABrowserService;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.support.model.TransportState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives CastManager as ClassDetailVideoActivity does against the stand-in renderer that the Cling
 * stand-in finds through the "dlna.renderers" setting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CastManagerTest {
    private final List<DeviceInfo> shownDevices = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();
    private volatile int connectState;
    private volatile PositionInfo lastPosition;

    @Test
    public void searchConnectThenPlayPauseSeekAndPollReachTheRenderer() throws Exception {
        System.setProperty("dlna.renderers", "书房电视");
        // The media length of 600 seconds set here is the value that the track-duration check
        // further down expects.
        System.setProperty("dlna.renderer.mediaSeconds", "600");
        Application app = RuntimeEnvironment.getApplication();
        // The system's part of bindService: the browser service, created, answers the bind.
        Intent bind = new Intent(app, DLNABrowserService.class);
        // Creates the service and takes the binder from its onBind, so the shadow can return that
        // binder for this exact intent when CastManager binds.
        IBinder binder = Robolectric.buildService(DLNABrowserService.class, bind).create().get().onBind(bind);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DLNABrowserService.class), binder);
        CastManager.init(app);
        CastManager cast = CastManager.getInstance();

        // startDeviceSearch: initDevicePicker registers the listeners, then startBrowser
        cast.initService(new DeviceStateListener() {
            @Override
            public void onStateChanged(DeviceInfo info, int state) {
                connectState = state;
            }

            @Override
            public void onStateChangedDetailed(DeviceInfo info, int state, int descriptionErrorCode) {
                connectState = state;
            }
        }, new DeviceListener() {
            @Override
            public void onDeviceListUpdated(List<DeviceInfo> devices) {
                // An empty update is ignored, so a later empty list cannot wipe out a renderer
                // that was already found.
                if (devices.size() > 0) {
                    shownDevices.clear();
                    shownDevices.addAll(devices);
                }
            }
        });
        cast.startBrowser();
        // CastManager is one for the process: renderers found by an earlier search may be listed too
        await(() -> shownDevices.stream().anyMatch(device -> "书房电视".equals(device.getName())));
        DeviceInfo tv = shownDevices.stream().filter(device -> "书房电视".equals(device.getName())).findFirst().get();
        // The cast to StandInRenderer lets the test read the renderer's URI, transport state and
        // position directly, instead of relying on CastManager's reports.
        StandInRenderer renderer = (StandInRenderer) tv.getDevice();

        // picking the device connects; the connect state 100000 starts the cast (startDlnaCast)
        cast.selectDevice(tv);
        // Asserting right after selectDevice means the connect state must already be set by the
        // time selectDevice returns.
        assertEquals(100000, connectState);
        String url = "http://cdn.test/chapter/12.mp4";
        MediaInfo2 media = new MediaInfo2();
        media.setMediaId("aHR0cDovL2Nkbi50ZXN0L2NoYXB0ZXIvMTIubXA0");
        media.setTitle("第十二课");
        media.setUrl(url);
        media.setMediaType(2);
        // The media is set before startDlnaCast, so the cast sends this URL, and the renderer's
        // URI is compared with it after Start.
        cast.setMediaInfo(media);
        cast.addCallback(new CastCallback() {
            @Override
            public void onEvent(String action, Object object) {
                events.add(action);
                if (object instanceof PositionInfo) {
                    lastPosition = (PositionInfo) object;
                }
            }

            @Override
            public void onError(String action, int errorCode, String errorMsg) {
                errors.add(action + " " + errorCode + " " + errorMsg);
            }
        });
        doAndAwait(cast::startDlnaCast, "Start");
        assertEquals(url, renderer.getUri());
        assertEquals(TransportState.PLAYING, renderer.getTransportState());

        // the cast control bar
        doAndAwait(cast::pause, "Pause");
        assertEquals(TransportState.PAUSED_PLAYBACK, renderer.getTransportState());
        doAndAwait(cast::play, "Play");
        assertEquals(TransportState.PLAYING, renderer.getTransportState());
        doAndAwait(() -> cast.seekTo(120), "SeekTo");
        long position = renderer.getPositionSeconds();
        // Seeking to 120 s: the upper bound of 130 leaves room for the renderer's clock to run on
        // while the event is awaited.
        assertTrue("renderer at " + position, position >= 120 && position < 130);

        // the position poll reads the renderer's position and length
        await(() -> lastPosition != null && lastPosition.getRelTimeSeconds() >= 120);
        assertEquals(600, lastPosition.getTrackDurationSeconds());
        // A relative forward seek of 15 s from the current position: 120 plus a few seconds of
        // play, plus 15, lands between 135 and 145.
        doAndAwait(() -> cast.seekRelative(true, 15), "SeekTo");
        position = renderer.getPositionSeconds();
        assertTrue("renderer at " + position, position >= 135 && position < 145);

        doAndAwait(cast::stopDlna, "Stop");
        assertEquals(TransportState.STOPPED, renderer.getTransportState());
        // The message lists any onError reports, so a failed step shows which action and code
        // caused it.
        assertTrue(errors.toString(), errors.isEmpty());
    }

    /**
     * Clearing first matters: without it, the first SeekTo event would satisfy the wait for the
     * second SeekTo at once.
     */
    private void doAndAwait(Runnable action, String event) throws Exception {
        events.clear();
        action.run();
        await(() -> events.contains(event));
    }

    /**
     * Polls every 20 ms for up to 10 seconds. The timeout check comes before idling, so a
     * condition that is already true never fails. Each round idles the main looper so that work
     * posted to the main thread runs, because the test thread is that looper's thread.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
