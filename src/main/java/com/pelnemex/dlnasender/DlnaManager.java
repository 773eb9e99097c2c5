package com.pelnemex.dlnasender;

import android.content.Context;
import android.os.Handler;

import com.jrummyapps.android.shell.CommandResult;
import com.jrummyapps.android.shell.Shell;
import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.listener.DeviceListener;
import com.pelnemex.dlnasender.api.service.DLNABrowserService;
import com.pelnemex.dlnasender.listener.ConnectionListener;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import org.fourthline.cling.UpnpService;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 说明: 设备搜索管理. CastManager.initService 填入各字段并绑定 DLNABrowserService, 连接后
 * BrowserServiceConnection 填入 service 与 upnpService.
 */
public class DlnaManager {
    private static final String TAG = "DLNAManager";
    private static volatile DlnaManager instance;

    public Context context;
    public Handler mainHandler;
    public ConnectionListener connectionListener;
    public BrowserServiceConnection serviceConnection;
    public NetworkChangeReceiver networkReceiver;
    public DlnaManagerCallback managerCallback;
    public DLNABrowserService service;
    public UpnpService upnpService;
    /**
     * 设备列表监听, 由 managerCallback 在主线程通知
     */
    public List<DeviceListener> deviceListeners = new CopyOnWriteArrayList<>();
    public List<DeviceInfo> deviceList;
    boolean receiverRegistered;
    private volatile boolean searching;
    private volatile boolean running;

    private DlnaManager() {
    }

    public static DlnaManager getInstance() {
        if (instance == null) {
            synchronized (DlnaManager.class) {
                if (instance == null) {
                    instance = new DlnaManager();
                }
            }
        }
        return instance;
    }

    /**
     * True once networkReceiver has had a broadcast, which it only gets while registered.
     */
    public boolean isReceiverRegistered() {
        return receiverRegistered;
    }

    /**
     * True while startServer is starting the local server.
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * True while startSearch is sending a search.
     */
    public boolean isSearching() {
        return searching;
    }

    /**
     * 搜索设备. The answers reach the registry, and through managerCallback the device listeners.
     */
    public void startSearch() {
        if (upnpService == null) {
            WXCastLog.e(TAG, "startSearch: service not connected");
            return;
        }
        searching = true;
        upnpService.getControlPoint().search();
        searching = false;
    }

    /**
     * 启动本地 nginx 服务, 供接收端读取本机文件. Does nothing while no nginx binary has been copied
     * to NginxHelper.nginxPath.
     */
    public void startServer() {
        File nginx = new File(NginxHelper.nginxPath, "sbin/nginx");
        if (!nginx.canExecute()) {
            WXCastLog.e(TAG, "startServer: no nginx at " + nginx);
            return;
        }
        running = true;
        CommandResult result = Shell.SH.run(nginx + " -p " + NginxHelper.nginxPath);
        running = false;
        WXCastLog.d(TAG, "startServer:" + result.exitCode + "\n" + result.stdout + "\n" + result.stderr);
    }
}
