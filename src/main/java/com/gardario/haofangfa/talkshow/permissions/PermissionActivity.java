/*
 * Runs one runtime permission request for PermissionsUtil. It reads the permissions, a callback
 * key, a tip flag and optional dialog texts from its intent, then checks or requests the
 * permissions when it resumes. It reports the outcome to the callback that
 * PermissionsUtil.takeCallback returns for the key. After a denial with tips on, a dialog offers
 * the app settings screen, and coming back from there triggers a new check in onResume. Reporting
 * either outcome finishes the activity.
 */
package com.gardario.haofangfa.talkshow.permissions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.io.Serializable;

public class PermissionActivity extends AppCompatActivity {

    private String[] permissions;
    /**
     * Set in onCreate so the first resume checks immediately, and cleared after a request so the
     * next resume is skipped.
     */
    private boolean awaitingCheck;

    private String requestKey;
    private boolean showTip;
    private PermissionsUtil.TipInfo tipInfo;

    /**
     * Fallback texts, used when no tip is passed or when any single tip field is empty.
     */
    private final String defaultTitle = "帮助";
    private final String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private final String defaultCancel = "取消";
    private final String defaultEnsure = "设置";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no permission extra there is nothing to request, so the screen closes without
        // calling any callback.
        if (getIntent() == null || !getIntent().hasExtra("permission")) {
            finish();
            return;
        }
        awaitingCheck = true;
        permissions = getIntent().getStringArrayExtra("permission");
        requestKey = getIntent().getStringExtra("key");
        // The tip dialog is shown by default when the extra is absent.
        showTip = getIntent().getBooleanExtra("showTip", true);

        Serializable serializable = getIntent().getSerializableExtra("tip");

        if (serializable == null) {
            tipInfo = new PermissionsUtil.TipInfo(defaultTitle, defaultContent, defaultCancel, defaultEnsure);
        } else {
            tipInfo = (PermissionsUtil.TipInfo) serializable;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The resume that follows the system permission dialog is skipped once;
        // any later resume (e.g. back from the settings screen) checks again.
        if (awaitingCheck) {
            if (PermissionsUtil.hasPermissions(this, permissions)) {
                notifyGranted();
            } else {
                requestPermissions(permissions);
                awaitingCheck = false;
            }
        } else {
            awaitingCheck = true;
        }
    }

    private void requestPermissions(String[] permissions) {
        // 0x40 is the request code that onRequestPermissionsResult accepts as its own.
        ActivityCompat.requestPermissions(this, permissions, 0x40);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant needs the matching code, every result granted and a passing recheck; anything
        // else counts as a denial.
        if (requestCode == 0x40 && PermissionsUtil.allGranted(grantResults) && PermissionsUtil.hasPermissions(this, permissions)) {
            notifyGranted();
        } else if (showTip) {
            showTipDialog();
        } else {
            notifyDenied();
        }
    }

    private void showTipDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // Each text falls back on its own, so a tip with only a title keeps the default message
        // and buttons.
        dialogBuilder.setTitle(TextUtils.isEmpty(tipInfo.title) ? defaultTitle : tipInfo.title);
        dialogBuilder.setMessage(TextUtils.isEmpty(tipInfo.content) ? defaultContent : tipInfo.content);
        dialogBuilder.setNegativeButton(TextUtils.isEmpty(tipInfo.cancel) ? defaultCancel : tipInfo.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyDenied();
            }
        });
        dialogBuilder.setPositiveButton(TextUtils.isEmpty(tipInfo.ensure) ? defaultEnsure : tipInfo.ensure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Nothing is reported here; on return, onResume checks again and either reports
                // the grant or asks once more.
                PermissionsUtil.openAppSettings(PermissionActivity.this);
            }
        });
        // The dialog cannot be dismissed without pressing one of its two buttons.
        dialogBuilder.setCancelable(false);
        dialogBuilder.show();
    }

    private void notifyDenied() {
        // A missing callback is skipped, but the screen still closes.
        PermissionCallback permissionCallback = PermissionsUtil.takeCallback(requestKey);
        if (permissionCallback != null) permissionCallback.onPermissionsDenied(permissions);
        finish();
    }

    private void notifyGranted() {
        PermissionCallback permissionCallback = PermissionsUtil.takeCallback(requestKey);
        if (permissionCallback != null) permissionCallback.onPermissionsGranted(permissions);
        finish();
    }

    @Override
    protected void onDestroy() {
        // When the screen is closed, the callback is fetched and dropped here without being
        // called, so leaving by any other path reports neither grant nor denial. A screen that
        // is only recreated keeps it for the new instance.
        if (isFinishing()) PermissionsUtil.takeCallback(requestKey);
        super.onDestroy();
    }

}
