/*
 * Shows a block of text passed in the "content" intent extra, with a back button that closes the
 * screen. It sends no network request of its own, so the load callbacks are empty, and the
 * status-layout retry clicks only re-attach the back button's listener.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gyf.immersionbar.ImmersionBar;

import org.greenrobot.eventbus.EventBus;

public class AnswerRuleActivity  extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private TextView contentView;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so that it is already in place when the base
        // class's onCreate runs, and the immersion bar is set up here instead.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_rule);
        initViews();
        initBackClick();
        viewModel.setUiListener(this);
    }
    private void initViews() {
        contentView = findViewById(R.id.tv_content);
        backButton  = findViewById(R.id.iv_back);
        // A missing extra yields null, which the TextView shows as empty text.
        String content = getIntent().getStringExtra("content");
        contentView.setText(content);
    }

    private void initBackClick() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadSuccess(int requestCode, Object result) {

    }

    @Override
    public void loadFailure(int requestCode, String msg) {

    }

    @Override
    public void onEmptyChildClick(View view) {
        initBackClick();
    }

    @Override
    public void onErrorChildClick(View view) {
        initBackClick();
    }

    @Override
    public void onCustomerChildClick(View view) {
        initBackClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the default EventBus after the base class has done its
        // own teardown.
        EventBus.getDefault().unregister(this);
    }
}
