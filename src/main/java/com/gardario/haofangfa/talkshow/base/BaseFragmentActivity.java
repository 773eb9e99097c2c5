package com.gardario.haofangfa.talkshow.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;

/**
 * Base of the screens that style their own window (splash, players, the main tabs). onCreate gives
 * the screen its view model: getViewModel, by default createViewModel, which makes the VM of the
 * type argument. initHeader binds the common header; its back button finishes the screen.
 */
public class BaseFragmentActivity<VM extends IViewModel> extends AppCompatActivity {

    protected VM mViewModel;
    protected View headRootView;
    protected TextView headTitle;
    protected TextView callBtn;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = (VM) getViewModel();
    }

    public IViewModel getViewModel() {
        return createViewModel();
    }

    public IViewModel createViewModel() {
        return BaseActivity.newViewModel(getClass());
    }

    protected void initHeader() {
        headRootView = findViewById(R.id.head_layout_root_view);
        headTitle = findViewById(R.id.head_title);
        callBtn = findViewById(R.id.head_title_call);
        View backBtn = findViewById(R.id.head_back);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void setHeadTitle(String title) {
        headTitle.setText(title);
    }

    protected void showCall() {
        callBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (mViewModel != null) {
            mViewModel.onDestroy();
        }
        super.onDestroy();
    }
}
