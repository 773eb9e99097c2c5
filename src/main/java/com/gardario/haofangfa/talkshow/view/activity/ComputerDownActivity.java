/*
 * Shows the desktop-client download page. Its one control copies a fixed download address to the
 * clipboard through KeyboardUtils and confirms with a toast. It makes no requests, so the load
 * callbacks are empty.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;

public class ComputerDownActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    private ImageView copyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_computer_down);
        initHeader();
        setHeadTitle("电脑端下载");
        initViews();
    }

    private void initViews() {
        copyButton = findViewById(R.id.iv_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is a constant, and the success toast follows without checking the
                // result of the copy.
                KeyboardUtils.copyText(ComputerDownActivity.this, "http://www.desktop-client.example/download");
                ToastUtils.show("复制成功");
            }
        });
    }

    @Override
    public void loadSuccess(int action, Object object) {

    }

    @Override
    public void loadFailure(int action, String msg) {

    }

    @Override
    protected void onDestroy() {
        // Only calls through to the base class.
        super.onDestroy();
    }
}
