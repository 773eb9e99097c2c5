/*
 * Stand-in for XXPermissions 13 (com.hjq.permissions), written from the app's calls: told which of the asked
 * permissions were granted (all: every one) and which denied (never: the user said not to ask again).
 */
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
