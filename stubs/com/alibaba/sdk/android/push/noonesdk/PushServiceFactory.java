/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written from the app's calls:
 * sets up the push service (a new one at each app start) and hands it out.
 */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService service;

    /** A new push service for the app that starts. */
    public static synchronized void init(Context context) {
        service = new CloudPushService();
    }

    public static synchronized CloudPushService getCloudPushService() {
        if (service == null) {
            service = new CloudPushService();
        }
        return service;
    }
}
