/*
 * Asks the user to confirm closing the account. "Yes" requests a verification code through
 * MyViewModel, and a code-114 result with errCode 0 opens the confirmation screen; "no" simply
 * closes. The screen subscribes to EventBus in onCreate and unsubscribes in onDestroy, and any
 * SignalEvent it receives also finishes it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.SignalEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CannelAccountActivity extends BaseActivity implements SimpleLoadListener {

    private TextView tvYes,tvNo;

    /**
     * This class extends BaseActivity with no type argument, so each use below casts viewModel to
     * MyViewModel.
     */
    @Override
    public IViewModel getViewModel() {
        return createMyViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cannel_account);
        pageName = "注销账户";
        initHeader();
        setHeadTitle("注销账户");
        ((MyViewModel)viewModel).setUiListener(this);
        // Must be paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        tvYes=findViewById(R.id.tv_yes);
        tvNo=findViewById(R.id.tv_no);

        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyViewModel) viewModel).gePasswordPhoneCode(ECApplication.getInstance().getToken());
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    public MyViewModel createMyViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }
    @Override
    public void loadSuccess(int code, Object object) {
        switch (code) {
            case 114:
                SimpleBean bean=(SimpleBean)object;
                // An errCode of 0 moves on to the confirmation screen; any other value shows the
                // bean's message.
                if (bean.getErrCode()==0){
                    Navigator.openCancelAccountConfirm(this);

                }else{
                    ToastUtils.show(bean.getMsg());
                }
                break;

        }

    }



    /**
     * Runs on the main thread. Any SignalEvent closes this screen, such as the one
     * CannelAccountSureActivity posts after a successful closure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRivice(SignalEvent event) {

        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void loadFailure(int code, String error) {
        ToastUtils.show(error);

    }
}
