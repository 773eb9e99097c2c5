/*
 * Stand-in for the JPush Android client (cn.jpush.android), written from the app's calls:
 * the service the app declares for JPush; with no push connection it does no work and allows no binding.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
