/*
 * Shows account security details (a masked phone number, the registration day, the WeChat link and
 * password entries) and routes taps into popups, confirm dialogs and other pages. On creation it
 * registers for EventBus events and fires three requests. Their replies return to loadSuccess by
 * request code and decide which password and cancel entries are visible and whether WeChat counts
 * as bound. Binding is a chain: the WeChat auth request, a NameEvent, getAccessToken (reply 55),
 * bindingWeChat (reply 35), then getUserWx (reply 154). Unbinding sends updateWxBind (reply 155)
 * and then getUserWx. The shared boundWeChat flag decides which popup a tap on the WeChat row
 * opens.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.HasPassWordBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.ShowAccountBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.UserWxBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.event.SignalEvent;
import com.gardario.haofangfa.talkshow.event.TextEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.PopupWindowBuilder;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBindingStatusActivity extends BaseActivity implements SimpleLoadListener {

    private TextView accountPhoneView;//账户手机号
    private TextView wechatStatusView;//微信绑定状态
    private TextView modifyPasswordView;//修改密码
    private TextView forgetPasswordView;//忘记密码
    private TextView setPasswordView;//设置密码
    private TextView cancelAccountView;//注销按钮
    private TextView accountTimeView;
    private LinearLayout wechatLayout;
    private LinearLayout wechatInfoLayout;
    private LinearLayout phoneLayout;
    private RoundedImageView wechatIconView;
    private TextView wechatNameView;

    private String unionId;
    private boolean boundWeChat;

    /**
     * Supplies the view model built by the factory. The class extends BaseActivity without a type
     * argument, so each use of viewModel below is cast to MyViewModel.
     */
    @Override
    public IViewModel getViewModel() {
        return obtainViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding_status);
        pageName = "账户与安全";

        accountPhoneView = (TextView) findViewById(R.id.tv_account_phone);
        setPasswordView = (TextView) findViewById(R.id.tv_set_password);
        modifyPasswordView = (TextView) findViewById(R.id.tv_modifi_password);
        forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
        cancelAccountView = (TextView) findViewById(R.id.tv_cannel_account);
        wechatLayout = (LinearLayout) findViewById(R.id.ll_account_wechat);
        wechatInfoLayout = (LinearLayout) findViewById(R.id.ll_account_wechat_name_icon);

        wechatIconView = (RoundedImageView) findViewById(R.id.iv_account_wechat_icon);
        wechatNameView = (TextView) findViewById(R.id.tv_account_wechat_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_account_phone);
        wechatStatusView = (TextView) findViewById(R.id.tv_account_wechat_statue);
        accountTimeView = (TextView) findViewById(R.id.tv_account_time);

        initHeader();
        setHeadTitle("账户与安全");

        // Paired with unregistering in onDestroy; it lets weChatLogin, changePhoneNum and onRivice
        // receive posted events.
        EventBus.getDefault().register(this);

        ((MyViewModel) viewModel).setUiListener(this);
        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
        if (phoneLoginBean != null
                && phoneLoginBean.getMemberEntity() != null
                && !TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getTelephone())) {
            // Keeps the first three and last four digits of an 11-digit run and masks the middle
            // four, so 12345678901 becomes 123****8901. Text without such a run is shown
            // unchanged.
            String replaceSub = phoneLoginBean.getMemberEntity().getTelephone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

            accountPhoneView.setText(replaceSub);
        }

        String registerTime = SettingsUtils.getRegisterTime(this);
        if (!TextUtils.isEmpty(registerTime)) {
            // Only the text before the first space is shown; a value without a space is shown
            // whole.
            String[] split = registerTime.split(" ");
            if (split != null && split.length > 0) {
                accountTimeView.setText(split[0]);
            }
        }
        // The three requests issued next come back to loadSuccess, where the HasPassWordBean,
        // UserWxBean and ShowAccountBean replies set the password entries, the WeChat row and the
        // cancel entry.
        initExtra();
        ((MyViewModel) viewModel).hasPassWord(ECApplication.getInstance().getToken());
        ((MyViewModel) viewModel).getUserWx(ECApplication.getInstance().getToken());
        ((MyViewModel) viewModel).getShowAccount(ECApplication.getInstance().getToken());


        // The popup depends on boundWeChat. It starts false and becomes true only after a
        // successful bind or a UserWxBean reply whose flag is true.
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 未绑定微信
                if (!boundWeChat) {
                    // Only the bind branch guards against repeated fast taps; a tap that
                    // FastClickUtils rejects does nothing.
                    if (!FastClickUtils.isNotFastClick()) {
                        return;
                    }
                    // The selected position is not checked, so any popup item leads to the bind
                    // confirmation.
                    new PopupWindowBuilder(AccountBindingStatusActivity.this, 2, new PopupWindowBuilder.PopupItemListener() {
                        @Override
                        public void onItemSelected(int position) {

                            // The dialog is cancelable, so the cancel button or back dismisses it
                            // without sending anything.
                            new CommonDialog.ConfirmDialogBuilder(AccountBindingStatusActivity.this)
                                    .setMessage(getResources().getString(R.string.binding_wechat_notice))
                                    .setTitle(getResources().getString(R.string.dialog_title))
                                    .setPositiveButton("绑定", new DialogCallbacks.Builder.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            // Under the WeChat OpenSDK, this scope asks for
                                            // user-info access and the state string comes back
                                            // unchanged with the auth response. The binding chain
                                            // resumes in weChatLogin when a NameEvent arrives.
                                            SendAuth.Req req = new SendAuth.Req();
                                            req.scope = "snsapi_userinfo";
                                            req.state = "com.gardario.haofangfa.talkshow.login";
                                            SplashActivity.getInstance().getWxApi().sendReq(req);
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                            (DialogCallbacks.Builder.OnCancelListener) null)
                                    .setCancelable(true).create().show();
                        }
                    }).show(R.layout.activity_account_binding_status);
                }
                // 已绑定微信
                else {

                    // Any item again opens a confirmation. Confirming sends updateWxBind, whose
                    // SimpleBean reply is handled under code 155.
                    new PopupWindowBuilder(AccountBindingStatusActivity.this, 3, new PopupWindowBuilder.PopupItemListener() {
                        @Override
                        public void onItemSelected(int position) {
                            new CommonDialog.ConfirmDialogBuilder(AccountBindingStatusActivity.this)
                                    .setTitle("确认要解除当前微信绑定吗，解绑后该微信将不能再登录")
                                    .setPositiveButton("确定解绑", new DialogCallbacks.Builder.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            ((MyViewModel) viewModel).updateWxBind(ECApplication.getInstance().getToken());
                                        }
                                    })
                                    .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                            (DialogCallbacks.Builder.OnCancelListener) null)
                                    .setCancelable(true).create().show();
                        }
                    }).show(R.layout.activity_account_binding_status);
                }
            }
        });


        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any item opens a confirmation whose positive button opens the phone check page
                // with argument 1. The masked number changes only when a TextEvent reaches
                // changePhoneNum.
                new PopupWindowBuilder(AccountBindingStatusActivity.this, 1, new PopupWindowBuilder.PopupItemListener() {
                    @Override
                    public void onItemSelected(int position) {

                        new CommonDialog.ConfirmDialogBuilder(AccountBindingStatusActivity.this)
                                .setMessage(getResources().getString(R.string.change_wechat_notice))
                                .setTitle("更换手机号，需要验证旧手机号")
                                .setPositiveButton("立即验证", new DialogCallbacks.Builder.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        Navigator.openCheckedPhone(AccountBindingStatusActivity.this, 1);
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                        (DialogCallbacks.Builder.OnCancelListener) null)
                                .setCancelable(true).create().show();
                    }
                }).show(R.layout.activity_account_binding_status);
            }
        });

        setPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSetPassword(AccountBindingStatusActivity.this);
            }
        });

        modifyPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openModifyPassword(AccountBindingStatusActivity.this);
            }
        });

        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openForgetPassword(AccountBindingStatusActivity.this);
            }
        });


        cancelAccountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCancelAccount(AccountBindingStatusActivity.this);
            }
        });

    }

    /**
     * Ignored once boundWeChat is true, so a late event cannot start a second token exchange.
     * Otherwise the event's name goes to getAccessToken, whose reply is handled under code 55.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent event) {
        if (!boundWeChat) {
            ((MyViewModel) viewModel).getAccessToken(event.getName());
        }
    }

    private void initExtra() {
    }

    public MyViewModel obtainViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    /**
     * Dispatches each reply by request code and casts the object to the bean type for that code.
     * Codes 55 and 35 form one bind chain that ends in a refresh of the WeChat row.
     */
    @Override
    public void loadSuccess(int requestCode, Object object) {
        // 绑定微信
        if (requestCode == 35) {
            // On success the flag is set before the refresh, so later taps show the unbind popup.
            // The TextEvent with the account telephone also reaches this activity's
            // changePhoneNum, which re-masks the displayed number.
            PhoneLoginBean bean = (PhoneLoginBean) object;
            if (bean.getErrCode() == 0) {
                ToastUtils.showToast("绑定微信成功");
                boundWeChat = true;
                ((MyViewModel) viewModel).getUserWx(ECApplication.getInstance().getToken());
                EventBus.getDefault().post(new TextEvent(bean.getMemberEntity().getTelephone()));
            } else {
                ToastUtils.showToast("绑定微信失败：" + bean.getMsg());
            }
        }
        // 微信授权信息
        else if (requestCode == 55) {
            // Checked again so a token reply that arrives once binding is done is ignored. Without
            // a unionid, the bean's error message is shown and nothing is bound.
            if (!boundWeChat) {
                WeChatAccessTokenBean bean = (WeChatAccessTokenBean) object;
                if (bean.getUnionid() != null) {
                    unionId = bean.getUnionid();
                    String openId = bean.getOpenid();
                    String access_token = bean.getAccess_token();
                    ((MyViewModel) viewModel).bindingWeChat(openId, access_token);
                } else {
                    ToastUtils.showToast(bean.getErrMsg());

                }
            }

        } else if (requestCode == 110) {
            // A password value of 1 shows only the set-password entry; any other value shows the
            // modify and forget entries instead.
            if (((HasPassWordBean) object).getPassword() == 1) {
                modifyPasswordView.setVisibility(View.GONE);
                forgetPasswordView.setVisibility(View.GONE);
                setPasswordView.setVisibility(View.VISIBLE);
            } else {
                forgetPasswordView.setVisibility(View.VISIBLE);
                modifyPasswordView.setVisibility(View.VISIBLE);
                setPasswordView.setVisibility(View.GONE);
            }
        }
        // 判断是否绑定微信
        else if (requestCode == 154) {
            UserWxBean bean = (UserWxBean) object;
            // The row is filled only when the bean is non-null and has both avatar and nickname.
            // boundWeChat then comes from the bean's flag, while the else branch leaves the flag
            // as it was.
            if (bean != null && bean.getWxheadimage() != null && bean.getWxnikename() != null) {
                wechatInfoLayout.setVisibility(View.VISIBLE);
                wechatStatusView.setVisibility(View.GONE);
                ImageLoader2.loadUserLogo(this, bean.getWxheadimage(), wechatIconView);
                wechatNameView.setText(bean.getWxnikename());

                boundWeChat = bean.isWxFlag();
            } else {
                wechatInfoLayout.setVisibility(View.GONE);
                wechatStatusView.setVisibility(View.VISIBLE);
            }
        }
        // 解绑微信
        else if (requestCode == 155) {
            SimpleBean bean = (SimpleBean) object;
            if (bean.getErrCode() == 0) {
                ToastUtils.showToast("解绑成功");
                // Clearing the flag makes the next tap on the WeChat row offer binding again; the
                // refresh then redraws the row.
                boundWeChat = false;
                ((MyViewModel) viewModel).getUserWx(ECApplication.getInstance().getToken());
            } else {
                ToastUtils.showToast(bean.getMsg());
            }
        }
        // 显示注销按钮
        else if (requestCode == 210) {

            // A data value of 1 shows the cancel-account entry; any other value hides it.
            if (((ShowAccountBean) object).getData() == 1) {
                cancelAccountView.setVisibility(View.VISIBLE);
            } else {
                cancelAccountView.setVisibility(View.GONE);
            }
        } else if (requestCode == 57) {
            VersionBean bean = (VersionBean) object;
            // 版本一致时显示注销按钮
            try {
                // The cancel entry appears only when the installed versionName equals the version
                // in the reply. If the package lookup fails, the entry keeps its current
                // visibility.
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
                if (info.versionName.equals(bean.getVersion())) {
                    cancelAccountView.setVisibility(View.VISIBLE);
                } else {
                    cancelAccountView.setVisibility(View.GONE);
                }
            } catch (PackageManager.NameNotFoundException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Unregistering ends event delivery, so this page receives no posted events after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the bind request reports a failure to the user; failures of the other requests change
     * nothing on screen.
     */
    @Override
    public void loadFailure(int requestCode, String hit) {
        // 绑定微信
        if (requestCode == 35) {
            ToastUtils.showToast("绑定微信失败：" + hit);
        }

    }

    /**
     * 更换手机号后改变手机号显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePhoneNum(TextEvent event) {
        // Masks the posted number with the same pattern used in onCreate. Null or empty text
        // leaves the display as it is.
        if (event != null && !TextUtils.isEmpty(event.getText())) {
            String replaceSub = event.getText().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            accountPhoneView.setText(replaceSub);
        }
    }

    /**
     * Any SignalEvent closes this page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRivice(SignalEvent event) {
        finish();
    }
}
