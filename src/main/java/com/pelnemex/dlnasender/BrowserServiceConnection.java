/*
 * Callbacks for the binding to DLNABrowserService. On connect they store the service and its
 * UpnpService on the shared DlnaManager, register managerCallback on the registry so device
 * changes reach the listeners, then notify connectionListener; on disconnect they clear the
 * service and notify it.
 */
package com.pelnemex.dlnasender;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelnemex.dlnasender.api.service.DLNABrowserService;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

/**
 * 说明: DLNABrowserService 的连接. 连接后把服务与 UPnP 服务交给 DlnaManager, 注册设备回调, 再通知
 * connectionListener.
 */
public class BrowserServiceConnection implements ServiceConnection {
    private static final String TAG = "DLNAManager";
    private final DlnaManager manager;

    public BrowserServiceConnection(DlnaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        WXCastLog.i(TAG, "onServiceConnected");
        // The cast holds because BrowserBinder is a plain Binder that returns the service
        // instance, which works inside the same process.
        manager.service = ((DLNABrowserService.BrowserBinder) binder).getService();
        manager.upnpService = manager.service.getUpnpService();
        // The registry listener is added before onConnected, so a search that onConnected starts
        // already reports its devices.
        manager.upnpService.getRegistry().addListener(manager.managerCallback);
        manager.connectionListener.onConnected();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        WXCastLog.i(TAG, "onServiceDisconnected");
        // Only service is cleared; upnpService keeps its last value.
        manager.service = null;
        manager.connectionListener.onDisconnected();
    }
}
