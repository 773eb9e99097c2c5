/*
 * On each connectivity broadcast, marks the receiver as registered on the manager and starts a
 * device search unless the broadcast reports no connectivity.
 */
package com.pelnemex.dlnasender;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * 说明: 网络变化广播, 联网后重新搜索设备
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final DlnaManager manager;

    public NetworkChangeReceiver(DlnaManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        manager.receiverRegistered = true;
        // A broadcast without EXTRA_NO_CONNECTIVITY counts as connected, so it also triggers a
        // search.
        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            manager.startSearch();
        }
    }
}
