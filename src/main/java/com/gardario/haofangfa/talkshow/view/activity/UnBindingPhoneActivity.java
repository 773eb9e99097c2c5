/*
 * Shows the WeChat account linked to a phone number and lets the user remove that link. The number
 * comes from the "tel" intent extra. onCreate asks the view model for the linked account, and the
 * answer tagged 167 fills in the nickname and avatar. The unbind button opens a confirmation
 * dialog whose confirm button shows a loading dialog and sends the unbind request. Its answer,
 * tagged 168, dismisses the loading dialog, shows a toast and closes the screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.WeiXinByTelBean;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

/**
 * 解绑手机号与微信之间的关联
 */
public class UnBindingPhoneActivity extends BaseActivity implements SimpleLoadListener{
    /**
     * This is passed unchanged to both view-model calls, so whatever the caller put in the "tel"
     * extra decides which account is looked up and unbound.
     */
    private String tel;

    private TextView unbindButton,nameText;
    private RoundedImageView avatarImage;;

    @Override
    public IViewModel getViewModel() {
        return createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_binding_phone);
        tel = getIntent().getStringExtra("tel");
        initViews();
        requestUserWx();
        initHeader();
        pageName = "解绑手机号界面";
        ((LoginViewModel) viewModel).setUiListener(this);
    }

    private void initViews() {
        avatarImage = findViewById(R.id.riv_un_bind_logo);
        nameText = findViewById(R.id.riv_un_bind_name);
        unbindButton = findViewById(R.id.tv_un_binding);

        unbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog cannot be cancelled, so the user must pick either confirm or cancel;
                // cancel passes no listener and only closes the dialog.
                new CommonDialog.ConfirmDialogBuilder(UnBindingPhoneActivity.this)
                        .setMessage("确认解除当前绑定关系吗？")
                        .setTitle(getResources().getString(R.string.dialog_title))
                        .setPositiveButton("确认解绑", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // This loading dialog is dismissed when the request 168 answers
                                // or fails.
                                showLoadingDialog(UnBindingPhoneActivity.this);
                                ((LoginViewModel) viewModel).updateWxBindByTel(tel);
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).build().show();

            }
        });
    }

    private void requestUserWx() {
        ((LoginViewModel) viewModel).getUserWxByTel(tel);
    }

    public LoginViewModel createViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        // 167 answers the account lookup started by requestUserWx.
        if (requestType == 167) {
            if (object instanceof WeiXinByTelBean) {
                WeiXinByTelBean bean = (WeiXinByTelBean) object;

                nameText.setText(bean.getWxnikename());
                ImageLoader2.loadUserLogo(this, bean.getWxheadimage(), avatarImage);
            } else {
                ToastUtils.show(((WeiXinByTelBean) object).getMsg());
            }
        }else if (requestType == 168){
            // The 168 answer is handled only when it is a SimpleBean; it dismisses the loading
            // dialog shown on confirm and then finishes the activity.
            if (object instanceof SimpleBean){
                dismissLoadingDialog();
                SimpleBean bean = (SimpleBean) object;
                ToastUtils.show("解绑成功");
                finish();
            }
        }

    }

    @Override
    public void loadFailure(int requestType, String str) {
        // Failures of either request dismiss the loading dialog, including a 167 failure where no
        // dialog was shown, and then show the message as a toast.
        dismissLoadingDialog();
        ToastUtils.show(str);
    }
}
