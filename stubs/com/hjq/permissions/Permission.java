/*
 * Stand-in for XXPermissions 13 (com.hjq.permissions), written from the app's calls: the permission groups
 * asked for together.
 */
package com.hjq.permissions;

import android.Manifest;

public final class Permission {

    public static final class Group {
        /** Reading and writing the shared storage. */
        public static final String[] STORAGE = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
