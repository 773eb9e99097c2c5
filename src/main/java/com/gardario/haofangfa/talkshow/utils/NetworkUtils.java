/*
 * Reads the device's connection and Wi-Fi details through system services taken from the
 * ECApplication instance, so callers pass no Context. isConnected and isMobileNetwork both build
 * on getNetworkInfo. Each method answers null, false or "" instead of throwing when a service or
 * connection is missing.
 */
package com.gardario.haofangfa.talkshow.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.gardario.haofangfa.talkshow.ECApplication;

/**
 * The state of the device's network connection.
 */
public class NetworkUtils {

    public static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) ECApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager the answer is null, the same as having no active network.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected() {
        NetworkInfo info = getNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = getNetworkInfo();
        // Only a connected mobile network counts, so a device online over Wi-Fi or another type
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * The SSID of the Wi-Fi in use as the system gives it (in double quotes), or "" off Wi-Fi.
     */
    public static String getWifiName() {
        WifiManager manager = (WifiManager) ECApplication.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager == null ? null : manager.getConnectionInfo();
        return info == null || info.getSSID() == null ? "" : info.getSSID();
    }
}
