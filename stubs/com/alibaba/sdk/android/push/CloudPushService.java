/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written from the app's calls:
 * Aliyun's push service can't be reached from here, so this device keeps an id of its own, registers with
 * this stand-in and keeps its aliases here (an alias before the registration is refused); no push comes in.
 */
package com.alibaba.sdk.android.push;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {

    private static final String UNAVAILABLE = "push service not available";

    private final String deviceId = UUID.randomUUID().toString().replace("-", "");
    private int notificationSmallIcon;
    private boolean registered;
    private final Set<String> aliases = new LinkedHashSet<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void register(Context context, CommonCallback callback) {
        registered = true;
        callback.onSuccess(deviceId);
    }

    public void setNotificationSmallIcon(int iconId) {
        notificationSmallIcon = iconId;
    }

    public void addAlias(String alias, CommonCallback callback) {
        if (!registered) {
            callback.onFailed("-1", UNAVAILABLE);
            return;
        }
        aliases.add(alias);
        callback.onSuccess(alias);
    }

    /** The device's aliases, comma-separated; refused before the registration. */
    public void listAliases(CommonCallback callback) {
        if (!registered) {
            callback.onFailed("-1", UNAVAILABLE);
            return;
        }
        callback.onSuccess(String.join(",", aliases));
    }
}
