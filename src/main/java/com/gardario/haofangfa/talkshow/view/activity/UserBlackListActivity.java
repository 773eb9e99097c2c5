/*
 * Shows the blacklist layout only; this activity loads no data and handles no input.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;

/**
 * 黑名单界面
 */
public class UserBlackListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_black_list);
    }
}
