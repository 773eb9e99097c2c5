/*
 * Stand-in for MMKV (com.tencent.mmkv), written from the app's calls: the real store runs on native code, so
 * this one keeps its values in the application's SharedPreferences. A value read as another type than it was
 * written gives the default.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

public class MMKV {

    private static MMKV defaultInstance;

    private SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** Opens the store; returns its folder. */
    public static String initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (MMKV.class) {
            SharedPreferences preferences = app.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE);
            if (defaultInstance == null) {
                defaultInstance = new MMKV(preferences);
            } else {
                // a new start of the app: the one store reads that app's preferences
                defaultInstance.preferences = preferences;
            }
        }
        return app.getFilesDir() + "/mmkv";
    }

    /** The store, or null before initialize. */
    public static MMKV defaultMMKV() {
        synchronized (MMKV.class) {
            return defaultInstance;
        }
    }

    public boolean encode(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return preferences.edit().putFloat(key, value).commit();
    }

    public boolean encode(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    /** Kept as text, so that no precision is lost. */
    public boolean encode(String key, double value) {
        return preferences.edit().putString(key, Double.toString(value)).commit();
    }

    /** Kept as Base64 text. */
    public boolean encode(String key, byte[] value) {
        return preferences.edit().putString(key, Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public int decodeInt(String key, int defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String decodeString(String key, String defaultValue) {
        Object value = preferences.getAll().get(key);
        return value instanceof String ? (String) value : defaultValue;
    }
}
