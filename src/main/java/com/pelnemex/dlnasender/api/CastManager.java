/*
 * Provides one entry point for DLNA casting. The static init stores the application context.
 * initService then sets up the shared DlnaManager, installs and starts a bundled nginx server,
 * binds DLNABrowserService and listens for connectivity changes. The CastPlayer that every
 * playback, seek, device and callback method forwards to is created only when the connection
 * listener's onConnected runs; until then those methods do nothing. init must come before
 * initService, selectDevice and startBrowser, which otherwise log and return.
 */
package com.pelnemex.dlnasender.api;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;
import com.pelnemex.dlnasender.api.bean.MediaInfo2;
import com.pelnemex.dlnasender.api.listener.DeviceStateListener;
import com.pelnemex.dlnasender.api.listener.DeviceListener;
import com.pelnemex.dlnasender.api.listener.CastCallback;
import com.pelnemex.dlnasender.api.service.DLNABrowserService;
import com.pelnemex.dlnasender.BrowserServiceConnection;
import com.pelnemex.dlnasender.CastPlayer;
import com.pelnemex.dlnasender.DlnaManager;
import com.pelnemex.dlnasender.DlnaManagerCallback;
import com.pelnemex.dlnasender.NetworkChangeReceiver;
import com.pelnemex.dlnasender.NginxHelper;
import com.pelnemex.dlnasender.context.AppContextHolder;
import com.pelnemex.dlnasender.listener.ConnectionListener;
import com.pelnemex.wxcastcommonlib.logger.WXCastLog;

import java.util.ArrayList;

public class CastManager {
    private static final String TAG = CastManager.class.getSimpleName();
    /**
     * 是否初始化过
     */
    private static volatile boolean initialized = false;

    /**
     * 是否是调试模式
     */
    private static boolean debugMode = false;


    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object
     * published by another thread.
     */
    private static volatile CastManager instance = null;

    /**
     * 投屏播放器
     */
    private CastPlayer castController;

    /**
     * 私有构造，保证只有一个实例对象
     */
    private CastManager() {

    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the inner
     * check stops two racing threads from each creating one.
     */
    public static CastManager getInstance() {
        if (instance == null) {
            synchronized (CastManager.class) {
                if (instance == null) {
                    instance = new CastManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化, 在 Application.onCreate 中调用
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Sets the flag that selectDevice, initService and startBrowser check before doing
        // anything.
        AppContextHolder.instance.setContext(context);
        initialized = true;
    }

    /**
     * 设置媒体信息
     *
     * @param info 媒体信息
     * @return CastManager
     */
    public CastManager setMediaInfo(MediaInfo2 info) {
        // info must not be null, because its title is read for the log before castController is
        // checked.
        WXCastLog.i(TAG, "info:" + info.getTitle());
        if (castController != null) {
            castController.setMediaInfo(info, false);
        }
        return this;
    }

    /**
     * 添加监听
     *
     * @param callback 监听回调
     * @return CastManager
     */
    public CastManager addCallback(CastCallback callback) {
        WXCastLog.d(TAG, "addCallback");
        if (castController != null && callback != null) {
            // Adds the callback directly to the player's own collection. A callback added before
            // onConnected has created the player is dropped, not queued.
            castController.listeners.add(callback);
        }
        return this;
    }

    /**
     * seek定位
     *
     * @param progress 进度
     */
    public void seekTo(long progress) {
        WXCastLog.d(TAG, "seekTo:" + progress);
        if (castController != null) {
            castController.seekTo(progress);
        }
    }

    /**
     * 选择投屏设备
     *
     * @param deviceInfo 设备信息
     */
    public void selectDevice(DeviceInfo deviceInfo) {
        if (!initialized) {
            WXCastLog.e(TAG, "please init first!");
            return;
        }
        if (castController != null) {
            castController.selectDevice(deviceInfo);
        }
    }

    /**
     * 初始化服务，设置连接状态与设备列表监听
     *
     * @param stateListener  连接状态信息
     * @param deviceListener 设备列表变化监听
     */
    public void initService(DeviceStateListener stateListener, DeviceListener deviceListener) {
        WXCastLog.d(TAG, "initService");
        if (!initialized) {
            WXCastLog.e(TAG, "please init first!!!");
            return;
        }
        // DlnaManager's service field picks the path: first-time setup here, or only re-attaching
        // listeners to the existing player in the else branch.
        if (DlnaManager.getInstance().service == null) {
            DlnaManager manager = DlnaManager.getInstance();
            Context context = AppContextHolder.instance.getContext();
            // The listeners passed in are captured here and attached only when the browser service
            // reports a connection.
            ConnectionListener connectionListener = new ConnectionListener() {
                @Override
                public void onConnected() {
                    WXCastLog.d(TAG, "DLNABrowserService  onConnected");
                    if (castController == null) {
                        castController = new CastPlayer(AppContextHolder.instance.getContext());
                    }
                    //设备连接状态
                    castController.stateListener = stateListener;
                    //设备列表状态
                    castController.addListener(deviceListener);
                }

                @Override
                public void onDisconnected() {
                    WXCastLog.e(TAG, "onDisconnected");
                }
            };
            // 已初始化过则不再重复初始化
            if (manager.context != null) {
                WXCastLog.e("DLNAManager", "context can not be null !!!");
                return;
            }
            WXCastLog.i("DLNAManager", "init");
            // An Activity is a ContextThemeWrapper, so in that case the application context is
            // stored instead, and the long-lived manager does not hold the activity.
            if (context instanceof ContextThemeWrapper) {
                manager.context = context.getApplicationContext();
            } else {
                manager.context = context;
            }
            manager.connectionListener = connectionListener;
            WXCastLog.i("DLNAManager", "initData");
            // Bound to the main looper, so work posted through this handler runs on the UI thread.
            manager.mainHandler = new Handler(Looper.getMainLooper());
            manager.deviceList = new ArrayList<>();
            manager.managerCallback = new DlnaManagerCallback(manager);
            manager.networkReceiver = new NetworkChangeReceiver(manager);
            //安装nginx服务
            Context appContext = manager.context;
            // The server files live in a folder named nginx under the app's private data
            // directory.
            NginxHelper.nginxPath = appContext.getApplicationInfo().dataDir + "/nginx";
            NginxHelper.copyAssets(appContext, "nginx");
            // Runs after copyAssets so the copied tree exists. Recursive 700 gives the app's user
            // read, write and execute on every file and gives others no access. The exit code and
            // output are only logged, so a failed chmod does not stop startServer.
            com.jrummyapps.android.shell.CommandResult result = com.jrummyapps.android.shell.Shell.SH.run("chmod -R 700 " + NginxHelper.nginxPath);
            WXCastLog.d("NginxHelper", "installNginxServer:" + result.exitCode + "\n" + result.stdout + "\n" + result.stderr);
            manager.startServer();
            WXCastLog.i("DLNAManager", "initConnection");
            manager.serviceConnection = new BrowserServiceConnection(manager);
            // BIND_AUTO_CREATE creates DLNABrowserService if it is not already running.
            manager.context.bindService(new Intent(manager.context, DLNABrowserService.class), manager.serviceConnection, Context.BIND_AUTO_CREATE);
            WXCastLog.i("DLNAManager", "registerBroadcastReceiver");
            // Skips registration when the receiver is already registered, so the same receiver is
            // not registered twice.
            if (!manager.isReceiverRegistered()) {
                manager.context.registerReceiver(manager.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            }
        } else {
            // Setup has already happened, so only the new listeners are attached. If the player
            // does not exist yet, they are ignored.
            if (castController != null) {
                castController.stateListener = stateListener;
                castController.addListener(deviceListener);
            }
        }
    }

    /**
     * 移除设备列表状态
     *
     * @param listener 列表状态监听
     */
    public void unregisterListener(DeviceListener listener) {
        if (castController != null) {
            // Removal goes through a static method on CastPlayer, but it still runs only when a
            // player instance exists.
            CastPlayer.removeListener(listener);
        }
    }

    /**
     * 前进倒退操作
     *
     * @param seekFront   是否是向前，true向前，false 向后
     * @param seekSeconds 数值
     */
    public void seekRelative(boolean seekFront, int seekSeconds) {
        WXCastLog.d(TAG, "seekTo seekFront:" + seekFront + ", seekChangeValue:" + seekSeconds);
        if (castController != null) {
            // seekSeconds is passed unchanged; the direction comes only from seekFront.
            castController.seekRelative(seekFront, seekSeconds);
        }
    }

    /**
     * 开始投屏请求
     */
    public void startDlnaCast() {
        WXCastLog.d(TAG, "startDLNACast");
        if (castController != null) {
            castController.startPlayback();
        }
    }

    /**
     * 移除监听
     *
     * @param callback 监听回调
     */
    public void removeCallback(CastCallback callback) {
        WXCastLog.d(TAG, "removeCallback");
        if (castController != null && callback != null) {
            castController.listeners.remove(callback);
        }
    }

    /**
     * 暂停状态
     */
    public void pause() {
        WXCastLog.d(TAG, "pause");
        if (castController != null) {
            castController.setPlaying(false);
        }
    }

    /**
     * 播放状态
     */
    public void play() {
        WXCastLog.d(TAG, "play");
        if (castController != null) {
            castController.setPlaying(true);
        }
    }

    /**
     * 开始浏览请求
     */
    public void startBrowser() {
        if (!initialized) {
            WXCastLog.d(TAG, "please init first !");
            return;
        }
        WXCastLog.d(TAG, "startBrowser");
        if (castController != null) {
            // Needs both init and a connected service, since the player exists only after
            // onConnected.
            castController.startSession();
        }
    }

    /**
     * 停止投屏请求
     */
    public void stopDlna() {
        WXCastLog.d(TAG, "stopDLNA");
        if (castController != null) {
            castController.stopPlayback();
        }
    }
}
