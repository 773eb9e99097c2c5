/*
 * Drives a DLNA renderer through the inherited player actions and passes each result to
 * CastCallback listeners as named events or errors. startSession starts a background thread and
 * asks DlnaManager to search. The thread drops registry devices that lack an AVTransport service
 * or fail GetCurrentTransportActions, until six three-second sleeps have completed. When
 * startPlayback succeeds with localPositionPolling on, a task on the DLNA_positionInfo executor
 * queries position and transport state while playing is true, turning replies into Loading, Play,
 * Pause, Complete and Stop states. The volatile fields playing, state and positionInfo are shared
 * by that task, the action callbacks and the seek methods. stopPlayback's callback, a STOPPED
 * reply and a failed start all clear them, which ends the polling loop.
 */
package com.pelnemex.dlnasender;

import android.content.Context;
import android.media.AudioManager;

import com.pelnemex.dlnasender.api.Constant;
import com.pelnemex.dlnasender.api.bean.PositionInfo;
import com.pelnemex.dlnasender.api.listener.ActionCallback;
import com.pelnemex.dlnasender.api.listener.CastCallback;
import com.pelnemex.dlnasender.api.listener.DeviceListener;
import com.pelnemex.dlnasender.manager.TaskRunner;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;

/**
 * upnpService, avTransportType and the action calls (play, pause, seek, stop, startPlay,
 * getPositionInfo, getTransportInfo, isActionSupported, executeAction) are inherited; this class
 * wraps them with callbacks that feed listeners.
 */
public class CastPlayer extends BaseDlnaPlayer {
    static final String TAG = CastPlayer.class.getSimpleName();
    /**
     * Held by notifyError and notifyEvent while they walk listeners, so two notifications never
     * iterate the list at the same time.
     */
    private final Object lock = new Object();
    /**
     * Overwritten by every startSession call; a thread started earlier is not stopped and keeps
     * running until its own rounds end.
     */
    private Thread refreshThread;
    /**
     * Null entries are skipped when notifying; each listener receives every event and error in
     * list order.
     */
    public List<CastCallback> listeners;
    /**
     * Last state reported under GetState. It is null after each reset, and the poller turns null
     * into Loading on its next pass.
     */
    volatile Constant.State state;
    /**
     * Condition of the polling loop. A successful startPlay sets it true; a stop callback, a
     * STOPPED reply or a failed start sets it false.
     */
    volatile boolean playing;
    /**
     * Latest cling position reply stored by the poller and read by seekRelative and by the
     * Complete and Play checks; null until the first reply after each reset.
     */
    volatile org.fourthline.cling.support.model.PositionInfo positionInfo;
    public int volume;
    private int systemVolume;
    /**
     * Decides both whether startPlayback starts the polling task and whether seekRelative uses the
     * cached positionInfo instead of asking the receiver.
     */
    public boolean localPositionPolling;
    /**
     * Pause between polling rounds in seconds; it is multiplied by 1000L, so the millisecond value
     * is computed as a long.
     */
    public int pollIntervalSeconds;

    /**
     * Pruning task for one session: it does nothing if upnpService is null when it runs, otherwise
     * it checks the whole registry once per round.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (upnpService != null) {
                // Counts completed sleeps; it is decremented only after an uninterrupted sleep, so
                // an interrupt repeats a round instead of ending the loop.
                int i = 6;
                while (i > 0) {
                    // Rebuilt every round, so a device is queued at most once per round.
                    final List<org.fourthline.cling.model.meta.Device> deviceList = new ArrayList<>();
                    WXCastLog.d(TAG, "refreshDevice:" + upnpService.getRegistry().getDevices().size());
                    for (final org.fourthline.cling.model.meta.Device device : upnpService.getRegistry().getDevices()) {
                        // Devices with no AVTransport service are queued for removal; devices that
                        // have it are probed instead.
                        Service avTransport = device.findService(avTransportType);
                        if (avTransport == null) {
                            deviceList.add(device);
                            continue;
                        }
                        // The probe's success only logs, so a device that answers stays in the
                        // registry for this round.
                        executeAction(new org.fourthline.cling.controlpoint.ActionCallback(
                                new org.fourthline.cling.model.action.ActionInvocation<>(avTransport.getAction("GetCurrentTransportActions"))) {

                            @Override
                            public void success(org.fourthline.cling.model.action.ActionInvocation invocation) {
                                //execute success
                                WXCastLog.d(TAG, "success device:" + device.getDetails().getFriendlyName());
                            }

                            @Override
                            public void failure(org.fourthline.cling.model.action.ActionInvocation invocation,
                                          UpnpResponse operation,
                                          String defaultMsg) {
                                //execute fail
                                WXCastLog.e(TAG, "failure device:" + device.getDetails().getFriendlyName() + ", " + operation +", "+defaultMsg );
                                // A device that fails GetCurrentTransportActions is removed from
                                // the registry in this failure callback. Both instanceof checks
                                // are independent, so a device matching both is passed to both
                                // removeDevice overloads.
                                if (device instanceof RemoteDevice) {
                                    upnpService.getRegistry()
                                            .removeDevice((RemoteDevice) device);
                                }
                                if (device instanceof org.fourthline.cling.model.meta.LocalDevice) {
                                    upnpService.getRegistry()
                                            .removeDevice((org.fourthline.cling.model.meta.LocalDevice) device);
                                }
                            }
                        });
                    }
                    // Queued devices are removed after the walk over getDevices() has finished.
                    for (org.fourthline.cling.model.meta.Device device : deviceList) {
                        // 设备已失效
                        WXCastLog.d(TAG, "device:" + device);
                        // Same two independent checks as in the failure callback above.
                        if (device instanceof RemoteDevice) {
                            upnpService.getRegistry()
                                    .removeDevice((RemoteDevice) device);
                        }
                        if (device instanceof org.fourthline.cling.model.meta.LocalDevice) {
                            upnpService.getRegistry()
                                    .removeDevice((org.fourthline.cling.model.meta.LocalDevice) device);
                        }
                    }
                    try {
                        Thread.sleep(3000);
                        i--;
                    } catch (InterruptedException e) {
                        // The interrupt is only printed; Thread.sleep clears the interrupt flag
                        // when it throws, and the loop continues with the same count.
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    /**
     * Defaults: empty listener list, not playing, volume 100, position polling on, one second
     * between polls.
     */
    public CastPlayer(Context context) {
        super(context);
        listeners = new ArrayList<>();
        playing = false;
        volume = 100;
        localPositionPolling = true;
        pollIntervalSeconds = 1;
        // systemVolume records the music stream volume at construction time; 30 is used when the
        // AUDIO_SERVICE lookup returns null.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            systemVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            systemVolume = 30;
        }
    }

    /**
     * Logs first, then calls onError on each non-null listener under lock. funcName values used in
     * this class are SeekTo, Play, Pause, Start, Stop, UpdatePosition and GetState; code 4 marks
     * errors raised locally and code 8 marks an unsupported action.
     */
    private void notifyError(String funcName, int errorCode, String errorMessage) {
        WXCastLog.e(TAG, funcName + ", " + errorCode + ", " + errorMessage);
        if (listeners != null) {
            synchronized (lock) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onError(funcName, errorCode, errorMessage);
                    }
                }
            }
        }
    }

    /**
     * Same walk as notifyError but calls onEvent. The object is null for plain acknowledgements, a
     * Constant.State for GetState and the API PositionInfo bean for UpdatePosition.
     */
    private void notifyEvent(String funcName, Object object) {
        if (listeners != null) {
            synchronized (lock) {
                for (int i = 0; i < listeners.size(); i++) {
                    if (listeners.get(i) != null) {
                        listeners.get(i).onEvent(funcName, object);
                    }
                }
            }
        }
    }

    /**
     * Absolute seek, also the last step of seekRelative; the outcome reaches listeners through the
     * callback, not the caller.
     */
    public final void seekTo(long millis) {
        // millis is passed to toTimeString unchanged. Success and failure are reported under SeekTo.
        seek(org.fourthline.cling.model.ModelUtil.toTimeString(millis), new ActionCallback() {
            @Override
            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                notifyEvent("SeekTo", null);
            }

            @Override
            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyError("SeekTo", errorCode, errorMsg);
            }

            @Override
            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                // do nothing
            }
        });
    }

    /**
     * startSession runs first on every call, so each call starts a new pruning thread and a search
     * even when the listener is then rejected. While DlnaManager reports searching or running, the
     * method returns without adding anything; otherwise a non-null listener is added to
     * deviceListeners.
     */
    public final void addListener(DeviceListener listener) {
        startSession();
        DlnaManager blingManger = DlnaManager.getInstance();
        if (blingManger.isSearching() || blingManger.isRunning()) {
            return;
        }
        if (listener == null) {
            return;
        }
        blingManger.deviceListeners
                .add(listener);
        // Hands the new listener the devices already in the registry right away.
        listener.updateDevices(
                blingManger.upnpService.getRegistry().getDevices());
    }

    /**
     * Static, working on the DlnaManager singleton. Nothing happens while upnpService is null. The
     * listener is removed both from the registry's listeners and from deviceListeners, although
     * addListener only adds it to deviceListeners.
     */
    public static void removeListener(DeviceListener listener) {
        DlnaManager blingManger = DlnaManager.getInstance();
        if (blingManger.upnpService == null) {
            return;
        }
        if (listener == null) {
            return;
        }
        blingManger.upnpService.getRegistry()
                .removeListener(listener);
        if (blingManger.deviceListeners != null) {
            blingManger.deviceListeners
                    .remove(listener);
        }
    }

    /**
     * Sends Play when play is true and Pause otherwise, and reports under the matching name. The
     * playing flag is not touched here; only start and stop paths change it.
     */
    public final void setPlaying(final boolean play) {
        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                notifyEvent(play ? "Play" : "Pause", null);
            }

            @Override
            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                notifyError(play ? "Play" : "Pause", errorCode, errorMsg);
            }

            @Override
            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                //let null
            }
        };
        if (play) {
            play(actionCallback);
        } else {
            pause(actionCallback);
        }
    }

    /**
     * Moves delta away from the current position, adding when forward and subtracting otherwise.
     * With localPositionPolling the cached positionInfo is used, so the seek fails with code 4
     * until the poller has stored a reply. Without it the receiver is asked for its position
     * first, and the seek runs inside that reply.
     */
    public final void seekRelative(final boolean forward, final int delta) {
        if (localPositionPolling) {
            seekFromPosition(forward, delta, positionInfo);
        } else {
            getPositionInfo(new ActionCallback() {
                @Override
                public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                    //let null
                }

                @Override
                public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                    // A failed position read is reported under SeekTo, the operation the caller
                    // started.
                    notifyError("SeekTo", errorCode, errorMsg);
                }

                @Override
                public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                    // args[0] is cast to cling's PositionInfo; this local shadows the cached
                    // field, which is left unchanged on this path.
                    org.fourthline.cling.support.model.PositionInfo positionInfo = (org.fourthline.cling.support.model.PositionInfo) args[0];
                    seekFromPosition(forward, delta, positionInfo);
                }
            });
        }

    }

    /**
     * Checks the target against zero and the track duration before calling seekTo; a null position
     * and every out-of-range target are rejected with code 4 under SeekTo.
     */
    private void seekFromPosition(boolean forward, int delta, org.fourthline.cling.support.model.PositionInfo positionInfo) {
        if (positionInfo == null) {
            notifyError("SeekTo", 4, "positionInfo is null");
        } else {
            long toTime;
            // Example: converted relTime 30 and delta 10 give 40 forward or 20 back. The values go to
            // seekTo in the seconds fromTimeString returns, with delta added as is.
            long currentTime = org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getRelTime());
            WXCastLog.d(TAG, "getPositionInfo onReceived:" + currentTime);
            if (forward) {
                toTime = currentTime + delta;
                // The check is strict, so a target equal to the duration is still sent. Anything above it
                // is refused with code 4.
                if (positionInfo.getTrackDurationSeconds() < toTime) {
                    WXCastLog.e(TAG, "toTime > DurationSeconds ");
                    notifyError("SeekTo", 4, "toTime > DurationSeconds");
                    return;
                }
            } else {
                toTime = currentTime - delta;
                // Zero is allowed, so seeking back exactly to the start is sent; relTime 5 with
                // delta 10 gives -5 and is refused.
                if (toTime < 0) {
                    WXCastLog.e(TAG, "toTime < 0 ");
                    notifyError("SeekTo", 4, "toTime < 0 ");
                    return;
                }
            }
            seekTo(toTime);
        }
    }

    /**
     * Every call starts its own pruning thread before the search is requested.
     */
    public final void startSession() {
        startRefreshThread();
        DlnaManager.getInstance().startSearch();
    }

    private void startRefreshThread() {
        // A Thread can be started only once, so each session builds a new one around the shared
        // refreshRunnable.
        refreshThread = new Thread(refreshRunnable);
        refreshThread.setName("refreshDevice");
        refreshThread.start();
    }

    /**
     * Results arrive in the callback below; nothing is changed locally until the receiver answers.
     */
    public final void startPlayback() {
        super.startPlay(new ActionCallback() {
            @Override
            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                WXCastLog.d(TAG, "startPlay success");
                // Position and state are cleared before the poller is submitted, so its first pass
                // sees state null and reports Loading rather than a value left from the previous
                // item.
                playing = true;
                positionInfo = null;
                state = null;
                WXCastLog.d(TAG, "needPositionCallback:" + localPositionPolling);
                // With polling off, only the Start event follows and no position or state events
                // come from this path.
                if (localPositionPolling) {
                    TaskRunner.getExecutor("DLNA_positionInfo").execute(new Runnable() {
                        @Override
                        public void run() {
                            WXCastLog.d(TAG, "runPositionThread");
                            boolean supportPosition = true;
                            boolean supportState = true;
                            // Capabilities are checked once per playback. Each missing action is
                            // reported with code 8, and that query is skipped for the whole run.
                            if (!isActionSupported("GetPositionInfo")) {
                                notifyError("UpdatePosition", 8, "receiver dont support this action !");
                                supportPosition = false;
                            }
                            if (!isActionSupported("GetTransportInfo")) {
                                notifyError("GetState", 8, "receiver dont support this action !");
                                supportState = false;
                            }
                            // With neither action there is nothing to poll, so the task ends while
                            // playing stays true.
                            if (!supportPosition && !supportState) {
                                WXCastLog.e(TAG, "not support getPosition and getState !!!");
                                return;
                            }
                            try {
                                // One second passes before the first query.
                                Thread.sleep(1000);
                                while (playing) {
                                    // On the first pass after a reset, Loading is reported and the
                                    // loop restarts at once without sleeping; state is now
                                    // non-null, so the next pass sends queries.
                                    if (state == null) {
                                        state = Constant.State.Loading;
                                        notifyEvent("GetState", state);
                                        continue;
                                    }
                                    if (supportPosition) {
                                        // Each reply replaces the cached positionInfo and is
                                        // forwarded to listeners as UpdatePosition.
                                        getPositionInfo(new ActionCallback() {
                                            @Override
                                            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                                                //let null
                                            }

                                            @Override
                                            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                                                notifyError("UpdatePosition", errorCode, errorMsg);
                                            }

                                            @Override
                                            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                                                try {
                                                    // lastTrack takes the previous reply's relTime
                                                    // before the field is overwritten; it stays "" when
                                                    // nothing is cached.
                                                    String lastTrack = "";
                                                    if (positionInfo != null) {
                                                        lastTrack = positionInfo.getRelTime();
                                                    }
                                                    // Cached for seekRelative and the state checks, then
                                                    // wrapped in the API PositionInfo bean that
                                                    // listeners receive.
                                                    positionInfo = (org.fourthline.cling.support.model.PositionInfo) args[0];
                                                    PositionInfo getPositionInfoResult = new PositionInfo(positionInfo);
                                                    notifyEvent("UpdatePosition", getPositionInfoResult);
                                                    // Complete is reported when the converted duration of
                                                    // this response is nonzero and equals, as a string,
                                                    // the relTime kept from the previous response. lastTrack
                                                    // starts as "" so the first response after a reset
                                                    // never matches, and the state check keeps Complete
                                                    // from being sent twice.
                                                    if (org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) != 0 &&
                                                            Objects.equals(lastTrack, positionInfo.getTrackDuration()) && state != Constant.State.Complete) {
                                                        state = Constant.State.Complete;
                                                        notifyEvent("GetState", Constant.State.Complete);
                                                    }
                                                } catch (Exception e) {
                                                    // Any exception while handling the reply, such as a
                                                    // failed cast of args[0], is reported under
                                                    // UpdatePosition with code 4.
                                                    notifyError("UpdatePosition", 4, "updatePosition error:" + e.getMessage());
                                                }
                                            }
                                        });

                                    }
                                    // Transport state is only queried when the receiver has no
                                    // GetPositionInfo, or once the cached positionInfo has a
                                    // converted duration above zero. Until the first position reply
                                    // arrives, only position is polled.
                                    if (supportState && (!supportPosition || (positionInfo != null && org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) > 0))) {
                                        WXCastLog.d(TAG, "getState");
                                        getTransportInfo(new ActionCallback() {
                                            @Override
                                            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                                                //let null
                                            }

                                            @Override
                                            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                                                notifyError("GetState", errorCode, errorMsg);
                                            }

                                            @Override
                                            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                                                try {
                                                    org.fourthline.cling.support.model.TransportInfo getTransportInfoResult = (org.fourthline.cling.support.model.TransportInfo) args[0];
                                                    WXCastLog.d(TAG, "getCurrentTransportState:" + getTransportInfoResult.getCurrentTransportState());
                                                    // The transport state string picks the branch; any
                                                    // value not listed is only logged.
                                                    switch (getTransportInfoResult.getCurrentTransportState().getValue()) {
                                                        case "PAUSED_PLAYBACK":
                                                            // Pause is reported only on a change, so repeated
                                                            // PAUSED_PLAYBACK replies send one event.
                                                            if (state != Constant.State.Pause) {
                                                                state = Constant.State.Pause;
                                                                notifyEvent("GetState", state);
                                                            }
                                                            break;
                                                        case "PLAYING":
                                                            if (state != Constant.State.Play) {
                                                                // With no cached position Play is announced directly.
                                                                // Otherwise Play is only announced once positionInfo.getElapsedPercent() is
                                                                // not 100 and converted duration is nonzero; otherwise
                                                                // state is left unchanged and the next poll checks
                                                                // again.
                                                                if (positionInfo == null || (positionInfo.getElapsedPercent() != 100 && org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) != 0)) {
                                                                    state = Constant.State.Play;
                                                                    notifyEvent("GetState", state);
                                                                }
                                                            }
                                                            break;
                                                        case "STOPPED":
                                                            // A STOPPED reply reports Complete unless already
                                                            // reported, then resets and sends Stop, so listeners
                                                            // see Complete before Stop. Clearing playing ends
                                                            // the loop at its next check.
                                                            if (state != Constant.State.Complete) {
                                                                state = Constant.State.Complete;
                                                                notifyEvent("GetState", state);
                                                            }

                                                            WXCastLog.d(TAG, "stopCast");
                                                            playing = false;
                                                            positionInfo = null;
                                                            state = null;
                                                            notifyEvent("GetState", Constant.State.Stop);
                                                            break;
                                                        default:
                                                            WXCastLog.e(TAG, "other info:" + getTransportInfoResult);
                                                            break;
                                                    }
                                                } catch (Exception e) {
                                                    // Casting or reading failures of the transport reply
                                                    // are reported under GetState with code 4.
                                                    notifyError("GetState", 4, "getGetTransportInfo error:" + e.getMessage());
                                                }
                                            }
                                        });
                                    }
                                    // With the default interval of 1 this sleeps 1000 ms. An
                                    // interrupt here jumps to the catch block below rather than
                                    // ending the task.
                                    Thread.sleep(pollIntervalSeconds * 1000L);
                                }
                            } catch (
                                    InterruptedException e)

                            {
                                // Polling goes on after an interrupt: the catch block runs the
                                // same loop again, keeping the support flags already computed.
                                e.printStackTrace();
                                while (playing) {
                                    // As above, a null state becomes Loading without a sleep.
                                    if (state == null) {
                                        state = Constant.State.Loading;
                                        notifyEvent("GetState", state);
                                        continue;
                                    }
                                    if (supportPosition) {
                                        getPositionInfo(new ActionCallback() {
                                            @Override
                                            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                                                //let null
                                            }

                                            @Override
                                            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                                                notifyError("UpdatePosition", errorCode, errorMsg);
                                            }

                                            @Override
                                            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                                                try {
                                                    String lastTrack = "";
                                                    if (positionInfo != null) {
                                                        lastTrack = positionInfo.getRelTime();
                                                    }
                                                    positionInfo = (org.fourthline.cling.support.model.PositionInfo) args[0];
                                                    PositionInfo getPositionInfoResult = new PositionInfo(positionInfo);
                                                    notifyEvent("UpdatePosition", getPositionInfoResult);
                                                    // Same Complete test as the first loop: a nonzero
                                                    // duration equal to the previous relTime.
                                                    if (org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) != 0 &&
                                                            Objects.equals(lastTrack, positionInfo.getTrackDuration()) && state != Constant.State.Complete) {
                                                        state = Constant.State.Complete;
                                                        notifyEvent("GetState", Constant.State.Complete);
                                                    }
                                                } catch (Exception e) {
                                                    notifyError("UpdatePosition", 4, "updatePosition error:" + e.getMessage());
                                                }
                                            }
                                        });

                                    }
                                    // Same gate as the first loop: state is queried only without
                                    // position support or once a duration above zero is cached.
                                    if (supportState && (!supportPosition || (positionInfo != null && org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) > 0))) {
                                        WXCastLog.d(TAG, "getState");
                                        getTransportInfo(new ActionCallback() {
                                            @Override
                                            public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                                                //let null
                                            }

                                            @Override
                                            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                                                notifyError("GetState", errorCode, errorMsg);
                                            }

                                            @Override
                                            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                                                try {
                                                    org.fourthline.cling.support.model.TransportInfo getTransportInfoResult = (org.fourthline.cling.support.model.TransportInfo) args[0];
                                                    WXCastLog.d(TAG, "getCurrentTransportState:" + getTransportInfoResult.getCurrentTransportState());
                                                    switch (getTransportInfoResult.getCurrentTransportState().getValue()) {
                                                        case "PAUSED_PLAYBACK":
                                                            if (state != Constant.State.Pause) {
                                                                state = Constant.State.Pause;
                                                                notifyEvent("GetState", state);
                                                            }
                                                            break;
                                                        case "PLAYING":
                                                            if (state != Constant.State.Play) {
                                                                // Play is announced under the same conditions as in
                                                                // the first loop.
                                                                if (positionInfo == null || (positionInfo.getElapsedPercent() != 100 && org.fourthline.cling.model.ModelUtil.fromTimeString(positionInfo.getTrackDuration()) != 0)) {
                                                                    state = Constant.State.Play;
                                                                    notifyEvent("GetState", state);
                                                                }
                                                            }
                                                            break;
                                                        case "STOPPED":
                                                            // Same STOPPED handling: Complete if not yet
                                                            // reported, then a reset and Stop, which ends this
                                                            // loop.
                                                            if (state != Constant.State.Complete) {
                                                                state = Constant.State.Complete;
                                                                notifyEvent("GetState", state);
                                                            }

                                                            WXCastLog.d(TAG, "stopCast");
                                                            playing = false;
                                                            positionInfo = null;
                                                            state = null;
                                                            notifyEvent("GetState", Constant.State.Stop);
                                                            break;
                                                        default:
                                                            WXCastLog.e(TAG, "other info:" + getTransportInfoResult);
                                                            break;
                                                    }
                                                } catch (Exception e) {
                                                    notifyError("GetState", 4, "getGetTransportInfo error:" + e.getMessage());
                                                }
                                            }
                                        });
                                    }
                                    // Here each sleep catches its own interrupt and only prints
                                    // it, so later interrupts do not end the loop; only playing
                                    // turning false does.
                                    try {
                                        Thread.sleep(pollIntervalSeconds * 1000L);
                                    } catch (
                                            InterruptedException e2) {
                                        e2.printStackTrace();
                                    }
                                }

                            }
                        }
                    });
                }
                // Start is sent whether or not polling was started, after the task has been handed
                // to the executor.
                notifyEvent("Start", null);
            }

            @Override
            public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                // A failed start clears the shared fields and reports Stop as a state before
                // sending the Start error.
                WXCastLog.e(TAG, "startPlay fail:" + errorCode + " msg:" + errorMsg);
                WXCastLog.d(TAG, "stopCast");
                playing = false;
                positionInfo = null;
                state = null;
                notifyEvent("GetState", Constant.State.Stop);
                notifyError("Start", errorCode, errorMsg);
            }

            @Override
            public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                //let null
            }
        });
    }

    /**
     * Success and failure of Stop both clear playing, positionInfo and state and report Stop as a
     * state, so the poller ends either way. Success adds a Stop event; failure adds a Stop error
     * with the receiver's code.
     */
    public final void stopPlayback() {
        try {
            stop(new ActionCallback() {
                @Override
                public void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation) {
                    WXCastLog.d(TAG, "stopCast");
                    playing = false;
                    positionInfo = null;
                    state = null;
                    notifyEvent("GetState", Constant.State.Stop);
                    notifyEvent("Stop", null);
                }

                @Override
                public void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg) {
                    WXCastLog.d(TAG, "stopCast");
                    playing = false;
                    positionInfo = null;
                    state = null;
                    notifyEvent("GetState", Constant.State.Stop);
                    notifyError("Stop", errorCode, errorMsg);
                }

                @Override
                public void onResponse(org.fourthline.cling.model.action.ActionInvocation invocation, Object... args) {
                    //let null
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while sending stop are reported under Stop with code 4; on this
            // path the shared fields are left as they were.
            e.printStackTrace();
            notifyError("Stop", 4, "error:" + e.getMessage());
        }
    }
}
