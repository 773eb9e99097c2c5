package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;

/**
 * 播放限制设置
 * <p>
 * Whether downloads may run over a 2G/3G/4G network, kept under "is34GDownload" in the app's
 * preferences beside the other settings switches, where the download list reads it (off until
 * turned on).
 */
public class LimitSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_limit_setting);
        pageName = "播放限制设置";
        initHeader();
        setHeadTitle("播放限制设置");

        final SharedPreferences prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        SwitchCompat downloadSwitch = findViewById(R.id.switch_mobile_download);
        downloadSwitch.setChecked(prefs.getBoolean("is34GDownload", false));
        downloadSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.edit().putBoolean("is34GDownload", isChecked).apply();
            }
        });
    }
}
