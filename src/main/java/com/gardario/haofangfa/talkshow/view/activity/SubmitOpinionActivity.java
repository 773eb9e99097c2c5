/*
 * Collects feedback text and submits it through MyViewModel. The reply comes back through the
 * SimpleLoadListener callbacks under tag 34: success shows a thank-you toast and closes the
 * screen, and failure shows the reason in a toast.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;

public class SubmitOpinionActivity extends BaseActivity implements SimpleLoadListener {


    private EditText opinionEdit;
    private TextView submitText;

    /**
     * Returns a MyViewModel, which the casts to MyViewModel later in this class rely on.
     */
    @Override
    public IViewModel getViewModel() {
        return createMyViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_opinion);
        pageName = "意见反馈界面";
        initHeader();
        setHeadTitle("反馈");

        opinionEdit = findViewById(R.id.submit_opinion_ac_edittext);
        submitText = findViewById(R.id.submit_opinion_ac_submit_tv);
        ((MyViewModel) viewModel).setUiListener(this);

        // The listener is registered before the submit button can be tapped, so replies reach
        // loadSuccess and loadFailure.
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String opinionValue = opinionEdit.getText().toString();
                // Only an empty string is rejected; text made only of spaces is submitted as it
                // is.
                if (opinionValue.isEmpty()) {
                    ToastUtils.showToast("请输入您反馈的问题");
                } else {
                    ((MyViewModel) viewModel).submitOpinion(opinionValue);
                }
            }
        });

    }

    public MyViewModel createMyViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void loadSuccess(int tag, Object object) {
        if (tag == 34) {
            // The payload is cast without a type check, so tag 34 must carry a SimpleBean.
            SimpleBean simpleBean = (SimpleBean) object;
            // Error code 0 means success and closes the screen; any other code shows the server
            // message after the failure prefix.
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.showToast("您的宝贵意见已反馈成功");
                finish();
            } else {
                ToastUtils.showToast("反馈失败：" + simpleBean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int tag, String errorMessage) {
        // A request failure for tag 34 shows the error text with the same prefix as a refusal from
        // the server.
        if (tag == 34) {
            ToastUtils.showToast("反馈失败：" + errorMessage);
        }
    }
}
