/*
 * Bound Android service that owns one Cling UpnpServiceImpl, holding its registry and control
 * point, for its lifetime. The instance is created in onCreate, handed to clients through
 * BrowserBinder, and shut down in onDestroy.
 */
package com.pelnemex.dlnasender.api.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.UpnpServiceImpl;

/**
 * 说明: 设备浏览服务, 持有 UPnP 服务 (注册表与控制点), 由 CastManager.initService 绑定
 */
public class DLNABrowserService extends Service {
    private final IBinder binder = new BrowserBinder();
    private UpnpService upnpService;

    /**
     * Returns the service object itself, so only clients in the same process can use it.
     */
    public class BrowserBinder extends Binder {
        public DLNABrowserService getService() {
            return DLNABrowserService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        upnpService = new UpnpServiceImpl();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Shutdown runs before super.onDestroy; a UpnpService reference still held elsewhere, such
        // as DlnaManager.upnpService, then points at a stopped service.
        upnpService.shutdown();
        super.onDestroy();
    }

    public UpnpService getUpnpService() {
        return upnpService;
    }
}
