package com.gardario.haofangfa.talkshow.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Asks for runtime permissions through PermissionActivity. Each request keeps its callback under
 * a key of its own until the activity takes it back to report the outcome.
 */
public class PermissionsUtil {
    private static final Map<String, PermissionCallback> callbacks = new HashMap<>();

    /**
     * The texts of the dialog shown when a permission is refused; an empty text takes the default.
     */
    public static class TipInfo implements Serializable {
        public String title;
        public String content;
        public String cancel;
        public String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }

    /**
     * Permissions already held are reported at once; otherwise PermissionActivity asks for them.
     */
    public static void requestPermissions(Context context, PermissionCallback callback, String[] permissions) {
        if (hasPermissions(context, permissions)) {
            if (callback != null) {
                callback.onPermissionsGranted(permissions);
            }
            return;
        }
        String key = String.valueOf(System.nanoTime());
        synchronized (callbacks) {
            callbacks.put(key, callback);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permission", permissions);
        intent.putExtra("key", key);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Removes and returns the callback of the request; null once it was taken.
     */
    public static PermissionCallback takeCallback(String key) {
        synchronized (callbacks) {
            return callbacks.remove(key);
        }
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when every result is a grant; an empty result (a cancelled request) is no grant.
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
