/*
 * Receives a permission request's outcome, each time with the full requested array.
 */
package com.gardario.haofangfa.talkshow.permissions;

public interface PermissionCallback {

    void onPermissionsGranted(String[] permissionsGranted);

    void onPermissionsDenied(String[] permissionsDenied);

}
