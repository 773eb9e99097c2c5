/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written from the app's calls:
 * Aliyun's push service can't be reached from here, so this device keeps an id of its own and every
 * registration and alias is answered as failed.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.UUID;

public class CloudPushService {

    private static final String UNAVAILABLE = "push service not available";

    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private int notificationSmallIcon;

    public String getDeviceId() {
        return deviceId;
    }

    public void register(Context context, CommonCallback callback) {
        callback.onFailed("-1", UNAVAILABLE);
    }

    public void setNotificationSmallIcon(int iconId) {
        notificationSmallIcon = iconId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        callback.onFailed("-1", UNAVAILABLE);
    }
}
