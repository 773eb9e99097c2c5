/*
 * Inflates the home layout, registers itself as its view model's UI listener, then calls loadData.
 * The click, load-result and status-layout retry callbacks all have empty bodies, as do initUI and
 * loadData, so the screen shows only the inflated layout.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;

public class HomeModeFragment extends BaseFragment<TalkMemberViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_home, container, false);
        initUI(contentView);
        // Registering before loadData means the result of any request loadData starts is delivered
        // to this fragment's loadSuccess or loadFailure.
        mViewModel.setUiListener(this);
        loadData();

        return contentView;

    }

    private void initUI(View contentView) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {

    }

    @Override
    public void loadFailure(int requestCode, String message) {
    }


    @Override
    public void onEmptyChildClick(View view) {  //加载数据为空点击
    }

    @Override
    public void onErrorChildClick(View view) {  //加载数据出错点击
    }

    @Override
    public void onCustomerChildClick(View view) {   //其他数据点击
    }

    private void loadData() {
    }
}
