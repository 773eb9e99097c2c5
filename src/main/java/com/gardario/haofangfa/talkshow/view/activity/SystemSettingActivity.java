/*
 * Shows the system permission settings page. After inflating the layout it sets the page name and
 * header title, then calls initViews, which finds the camera, recording, storage and location rows
 * and attaches a click listener to each.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.permissions.PermissionsUtil;

/**
 * Permission settings list. All four rows act the same way: each opens the app settings page
 * through PermissionsUtil.
 */
public class SystemSettingActivity extends BaseActivity {

    /**
     * Each row field is set once in initViews and is used only to attach its click listener.
     */
    private LinearLayout cameraLayout,recordingLayout,storageLayout,positionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_setting);
        pageName = "系统权限设置";
        initHeader();
        setHeadTitle("系统权限设置");
        // initViews has to run after setContentView, because it looks up the rows in the inflated
        // layout; called earlier, findViewById would return null and setting the listeners would
        // throw.
        initViews();
    }

    private void initViews() {
        cameraLayout = findViewById(R.id.ll_system_camera);
        recordingLayout = findViewById(R.id.ll_system_recording);
        storageLayout = findViewById(R.id.ll_system_storage);
        positionLayout = findViewById(R.id.ll_system_position);

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.openAppSettings(SystemSettingActivity.this);
            }
        });

        recordingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.openAppSettings(SystemSettingActivity.this);
            }
        });

        storageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.openAppSettings(SystemSettingActivity.this);
            }
        });

        positionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsUtil.openAppSettings(SystemSettingActivity.this);
            }
        });
    }
}
