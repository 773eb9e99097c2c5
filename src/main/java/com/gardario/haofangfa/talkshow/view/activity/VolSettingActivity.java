/*
 * Sets the extra video volume with a seek bar that is saved through SettingsUtils on every change.
 * A stored value of 0 is shown as the standard level; any other value p is shown as the multiplier
 * p/100 + 1 with two decimals.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;

public class VolSettingActivity extends BaseActivity {

    private TextView levelText;
    private SeekBar volSeekBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vol_setting);
        pageName = "视频音量设置";
        initHeader();
        setHeadTitle("视频音量设置");
        initView();
    }

    private void initView() {

        levelText = findViewById(R.id.gesture_text);
        volSeekBar = findViewById(R.id.seek);

        // Restores the saved level; 0 means no boost.
        float playVol = SettingsUtils.getPlayVolume(this);
        LogUtils2.log("playVol = "+playVol);
        if (playVol == 0) {
            levelText.setText("标准");
            volSeekBar.setProgress(0);
        } else {
            // Example: a stored 50 gives 50/100 + 1 and displays "1.50倍".
            levelText.setText(String.format("%.2f",
                    (double) playVol / 100d + 1d)+"倍");
            volSeekBar.setProgress((int) playVol);
        }

        volSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 0) {
                    levelText.setText("标准");
                } else {
                    levelText.setText(String.format("%.2f",
                            (double) progress / 100d + 1d)+"倍");
                }
                // Written on every progress change, including changes not made by the user, not
                // just when dragging stops.
                SettingsUtils.setPlayVolume(VolSettingActivity.this,progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
