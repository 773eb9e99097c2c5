/*
 * Drives a DLNA receiver's AVTransport service through Cling. selectDevice picks the target device
 * and reports whether it can play, and setMediaInfo stores what to play. startPlay, play, pause,
 * stop, seek and the two queries each become one UPnP action sent by invoke. invoke looks the
 * action up on the selected device's AVTransport service, fills InstanceID 0 and the given
 * arguments, runs it on the shared UpnpService's control point, and hands the outcome to the
 * caller's ActionCallback. The UpnpService is read from DlnaManager once, when the player is
 * built.
 */
package com.pelnemex.dlnasender;

import android.content.Context;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo2;
import com.pelnemex.dlnasender.api.listener.ActionCallback;
import com.pelnemex.dlnasender.api.listener.DeviceStateListener;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.ServiceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.model.PositionInfo;
import org.fourthline.cling.support.model.TransportInfo;

/**
 * 说明: 投屏播放器基类. 持有选中的设备与媒体, 向设备的 AVTransport 服务发送动作; 结果交给
 * ActionCallback, 查询类动作的结果经 onResponse 传回.
 */
public class BaseDlnaPlayer {
    private static final String TAG = "BaseDlnaPlayer";
    /**
     * 设备已连接; ClassDetailVideoActivity 收到这个状态才开始投屏
     */
    public static final int STATE_CONNECTED = 100000;
    /**
     * 设备不支持投屏 (没有 AVTransport 服务)
     */
    public static final int STATE_UNSUPPORTED = -1;

    protected UpnpService upnpService;
    /**
     * Matched against the selected device's services by avTransport; a device that offers no
     * service of this type counts as unsupported.
     */
    protected final ServiceType avTransportType = new UDAServiceType("AVTransport");
    public DeviceStateListener stateListener;
    protected DeviceInfo deviceInfo;
    protected MediaInfo2 mediaInfo;
    /**
     * When false, startPlay skips SetAVTransportURI for media the device already holds.
     */
    private boolean reload;

    /**
     * The player keeps the UpnpService DlnaManager holds at this moment, so a player built before
     * BrowserServiceConnection has connected keeps null here.
     */
    public BaseDlnaPlayer(Context context) {
        upnpService = DlnaManager.getInstance().upnpService;
    }

    /**
     * 选择投屏设备. A device with an AVTransport service is connected and reported through
     * onStateChanged; any other through onStateChangedDetailed, with error 8.
     */
    public void selectDevice(DeviceInfo info) {
        // Only a different previous device is marked disconnected; selecting the same info again
        // leaves the connected flag to the lines below.
        if (deviceInfo != null && deviceInfo != info) {
            deviceInfo.setConnected(false);
        }
        deviceInfo = info;
        // avTransport reads deviceInfo, so the assignment above must come first; a DeviceInfo
        // without a Cling Device also counts as unsupported.
        boolean supported = avTransport() != null;
        info.setConnected(supported);
        info.setState(supported ? STATE_CONNECTED : STATE_UNSUPPORTED);
        // The connected flag and state are stored on info before this check, so they can be read
        // later even when no listener is set.
        if (stateListener == null) {
            return;
        }
        if (supported) {
            stateListener.onStateChanged(info, STATE_CONNECTED);
        } else {
            stateListener.onStateChangedDetailed(info, STATE_UNSUPPORTED, 8);
        }
    }

    /**
     * 设置媒体信息
     *
     * @param reload 为 false 时, 设备上已是这个媒体 (mediaId 相同) 则 startPlay 只继续播放
     */
    public void setMediaInfo(MediaInfo2 info, boolean reload) {
        this.mediaInfo = info;
        this.reload = reload;
    }

    /**
     * invoke sends every action through this method, so overriding it in a subclass changes how
     * all of them are run.
     */
    protected void executeAction(org.fourthline.cling.controlpoint.ActionCallback callback) {
        upnpService.getControlPoint().execute(callback);
    }

    private Service avTransport() {
        if (deviceInfo == null || deviceInfo.getDevice() == null) {
            return null;
        }
        return deviceInfo.getDevice().findService(avTransportType);
    }

    /**
     * Lets a caller check ahead, for example for "Seek", instead of getting error 8 from invoke;
     * false when no device is selected.
     */
    public boolean isActionSupported(String actionName) {
        Service service = avTransport();
        return service != null && service.getAction(actionName) != null;
    }

    /**
     * 发送媒体地址后播放
     */
    public void startPlay(final ActionCallback callback) {
        if (mediaInfo == null) {
            callback.onFailure(null, 4, "mediaInfo is null");
            return;
        }
        // Example: reload false, the device's mediaID "a1" and the new mediaId "a1" only resume
        // with Play; a null mediaId always resends the URI.
        if (!reload && deviceInfo != null && mediaInfo.getMediaId() != null
                && mediaInfo.getMediaId().equals(deviceInfo.getMediaID())) {
            play(callback);
            return;
        }
        invoke("SetAVTransportURI", new ActionCallback() {
            @Override
            public void onSuccess(ActionInvocation invocation) {
                // The IDs change only after the device accepted the URI, so a failed
                // SetAVTransportURI keeps the previous media ID.
                deviceInfo.setOldMediaID(deviceInfo.getMediaID());
                deviceInfo.setMediaID(mediaInfo.getMediaId());
                play(callback);
            }

            @Override
            public void onFailure(ActionInvocation invocation, int errorCode, String errorMsg) {
                callback.onFailure(invocation, errorCode, errorMsg);
            }

            // SetAVTransportURI is not a query, so invoke never calls onResponse for it.
            @Override
            public void onResponse(ActionInvocation invocation, Object... args) {
            }
        }, "CurrentURI", mediaInfo.getUrl(), "CurrentURIMetaData", "");
    }

    public void play(ActionCallback callback) {
        invoke("Play", callback, "Speed", "1");
    }

    public void pause(ActionCallback callback) {
        invoke("Pause", callback);
    }

    public void stop(ActionCallback callback) {
        invoke("Stop", callback);
    }

    /**
     * @param target 目标时间, 如 00:02:00
     */
    public void seek(String target, ActionCallback callback) {
        // REL_TIME makes the target a position from the start of the track, so "00:02:00" seeks to
        // two minutes in.
        invoke("Seek", callback, "Unit", "REL_TIME", "Target", target);
    }

    /**
     * onResponse 的参数为 Cling 的 PositionInfo
     */
    public void getPositionInfo(ActionCallback callback) {
        invoke("GetPositionInfo", callback);
    }

    /**
     * onResponse 的参数为 Cling 的 TransportInfo
     */
    public void getTransportInfo(ActionCallback callback) {
        invoke("GetTransportInfo", callback);
    }

    /**
     * Sends the action with InstanceID 0 and the given name, value pairs. Without a device the
     * failure is error 4, for an action the device lacks error 8, else the device's UPnP error, or 4
     * when it did not answer.
     */
    private void invoke(final String actionName, final ActionCallback callback, String... input) {
        Service service = avTransport();
        if (service == null) {
            callback.onFailure(null, 4, "no device selected");
            return;
        }
        Action<Service> action = service.getAction(actionName);
        if (action == null) {
            callback.onFailure(null, 8, "receiver dont support this action !");
            return;
        }
        ActionInvocation<Service> invocation = new ActionInvocation<>(action);
        invocation.setInput("InstanceID", new UnsignedIntegerFourBytes(0));
        // Arguments are read as name, value pairs; a trailing name without a value is dropped, so
        // ("Unit", "REL_TIME", "Target") sets only Unit.
        for (int i = 0; i + 1 < input.length; i += 2) {
            invocation.setInput(input[i], input[i + 1]);
        }
        executeAction(new org.fourthline.cling.controlpoint.ActionCallback(invocation) {
            @Override
            public void success(ActionInvocation invocation) {
                // onSuccess is called before onResponse, so for the two queries a caller sees
                // success first and the parsed result second.
                callback.onSuccess(invocation);
                if (actionName.equals("GetPositionInfo")) {
                    callback.onResponse(invocation, new PositionInfo(invocation.getOutputMap()));
                } else if (actionName.equals("GetTransportInfo")) {
                    callback.onResponse(invocation, new TransportInfo(invocation.getOutputMap()));
                }
            }

            @Override
            public void failure(ActionInvocation invocation, UpnpResponse operation, String defaultMsg) {
                WXCastLog.e(TAG, actionName + " failed: " + defaultMsg);
                // getFailure is null when no UPnP error came back, for example when the device did
                // not answer; that case reports 4.
                int errorCode = invocation.getFailure() != null ? invocation.getFailure().getErrorCode() : 4;
                callback.onFailure(invocation, errorCode, defaultMsg);
            }
        });
    }
}
