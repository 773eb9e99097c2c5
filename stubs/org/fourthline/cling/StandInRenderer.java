package org.fourthline.cling;

import org.fourthline.cling.model.ModelUtil;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.model.TransportState;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for a DLNA media renderer (a TV), which can't be had here; it is no part of Cling. A
 * MediaRenderer with an AVTransport service that carries out the transport commands and keeps their
 * state: the URI, the transport state and the play position, which runs on with the clock while playing
 * and stops the track at its end. Nothing is fetched, so the media's length is the system property
 * "dlna.renderer.mediaSeconds" (1800 when unset).
 */
public class StandInRenderer extends RemoteDevice {
    private final long durationMillis;
    private String uri;
    private String metaData = "";
    private TransportState state = TransportState.NO_MEDIA_PRESENT;
    private long positionMillis;
    private long playingSince;

    public StandInRenderer(String name) {
        super("uuid:" + UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)),
                new UDADeviceType("MediaRenderer"), new DeviceDetails(name));
        services.add(new Service(this, new UDAServiceType("AVTransport"), "SetAVTransportURI", "Play", "Pause",
                "Stop", "Seek", "GetPositionInfo", "GetTransportInfo", "GetCurrentTransportActions"));
        durationMillis = Long.parseLong(System.getProperty("dlna.renderer.mediaSeconds", "1800")) * 1000;
    }

    public synchronized String getUri() {
        return uri;
    }

    public synchronized TransportState getTransportState() {
        update();
        return state;
    }

    public synchronized long getPositionSeconds() {
        update();
        return positionMillis / 1000;
    }

    /**
     * Carries out one action: reads its input and writes its output on the invocation, or throws the
     * UPnP error a renderer answers with.
     */
    public synchronized void invoke(ActionInvocation<?> invocation) throws ActionException {
        update();
        switch (invocation.getAction().getName()) {
            case "SetAVTransportURI":
                uri = (String) invocation.getInput("CurrentURI");
                metaData = (String) invocation.getInput("CurrentURIMetaData");
                positionMillis = 0;
                state = TransportState.STOPPED;
                break;
            case "Play":
                requireMedia();
                if (state != TransportState.PLAYING) {
                    playingSince = System.currentTimeMillis();
                    state = TransportState.PLAYING;
                }
                break;
            case "Pause":
                if (state != TransportState.PLAYING) {
                    throw new ActionException(701, "Transition not available");
                }
                state = TransportState.PAUSED_PLAYBACK;
                break;
            case "Stop":
                requireMedia();
                positionMillis = 0;
                state = TransportState.STOPPED;
                break;
            case "Seek":
                requireMedia();
                long target = ModelUtil.fromTimeString((String) invocation.getInput("Target")) * 1000;
                if (target < 0 || target > durationMillis) {
                    throw new ActionException(711, "Illegal seek target");
                }
                positionMillis = target;
                playingSince = System.currentTimeMillis();
                break;
            case "GetPositionInfo":
                invocation.setOutput("Track", new UnsignedIntegerFourBytes(uri == null ? 0 : 1));
                invocation.setOutput("TrackDuration", ModelUtil.toTimeString(uri == null ? 0 : durationMillis / 1000));
                invocation.setOutput("TrackMetaData", metaData);
                invocation.setOutput("TrackURI", uri == null ? "" : uri);
                invocation.setOutput("RelTime", ModelUtil.toTimeString(positionMillis / 1000));
                invocation.setOutput("AbsTime", ModelUtil.toTimeString(positionMillis / 1000));
                break;
            case "GetTransportInfo":
                invocation.setOutput("CurrentTransportState", state.getValue());
                break;
            case "GetCurrentTransportActions":
                invocation.setOutput("Actions", uri == null ? "" : "Play,Pause,Stop,Seek");
                break;
            default:
                throw new ActionException(401, "Invalid Action");
        }
    }

    private void requireMedia() throws ActionException {
        if (uri == null) {
            throw new ActionException(701, "Transition not available");
        }
    }

    /**
     * While playing, the position runs on from where Play or Seek left it; at the track's end the
     * renderer stops, as Stop does.
     */
    private void update() {
        if (state != TransportState.PLAYING) {
            return;
        }
        long now = System.currentTimeMillis();
        positionMillis += now - playingSince;
        playingSince = now;
        if (positionMillis >= durationMillis) {
            positionMillis = 0;
            state = TransportState.STOPPED;
        }
    }
}
