/*
 * Tries to bind the device's own number to the account given by the unionid, accessToken and
 * openId extras, using the phone-number auth SDK's authorization page. onCreate reads the extras
 * and calls initAuth, which sets up the SDK page and listeners and then asks for a login token. A
 * token goes to the view model's oneBindingPhone; its result reaches loadSuccess, which stores
 * membership data and opens the main screen. A token failure or the page's switch option falls
 * back to Navigator.openBindingPhone with the same extras. onCreate registers the activity with
 * EventBus for NameEvent, and onDestroy undoes this along with the SDK listeners.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.gyf.immersionbar.ImmersionBar;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键绑定本机手机号
 */

public class BindingPhoneOneActivity extends BaseActivity implements SimpleLoadListener {

    /**
     * Set in onCreate and passed unchanged both to the bind request and to any fallback screen.
     */
    private String unionId;
    private String accessToken;
    private String openId;
    @Override
    public IViewModel getViewModel() {
        return createViewModel();
    }
    /**
     * Built in initAuth before authHelper is assigned. Its callbacks use authHelper, which is set
     * right after getInstance returns.
     */
    private TokenResultListener tokenListener;
    private PhoneNumberAuthHelper authHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag and ImmersionBar.init both run before super.onCreate, so they are in place
        // before the base class's onCreate runs.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_one_ali);
        initViews();
        // Paired with the unregister in onDestroy. EventBus throws if the same object is
        // registered twice.
        EventBus.getDefault().register(this);
        ((LoginViewModel) viewModel).setUiListener(this);
        initHeader();
        final Intent intent = getIntent();
        unionId = intent.getStringExtra("unionid");
        accessToken = intent.getStringExtra("accessToken");
        openId = intent.getStringExtra("openId");

        // Starts the auth flow straight away, with ApiUrls.encodedPayload as the SDK info.
        initAuth(ApiUrls.encodedPayload);

    }

    private void initViews() {

    }
    public void initAuth(final String encodedPayload) {
        tokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                LogUtils2.log("tag","onTokenSuccess："+s);
                // The SDK loading indicator is hidden first, whatever the code turns out to be.
                authHelper.hideLoginLoading();
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    if ("600001".equals(tokenRet.getCode())) {
                        LogUtils2.log("TAG", "唤起授权页成功：" + s);
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        LogUtils2.log("TAG", "获取token成功：" + s);
                        ((LoginViewModel) viewModel).oneBindingPhone(unionId, accessToken, openId,tokenRet.getToken());
                        authHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                authHelper.hideLoginLoading();
                LogUtils2.log("tag","onTokenFailed："+s);
                try {
                    final TokenRet tokenRet = TokenRet.fromJson(s);
                    ToastUtils.showShortToast(tokenRet.getMsg()+"请选择其他方式绑定");
                    Navigator.openBindingPhone(BindingPhoneOneActivity.this, unionId, accessToken, openId);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        // getInstance links the listener to the helper. getLoginToken is called only at the end of
        // initAuth, so authHelper is assigned before any token callback can use it.
        authHelper = PhoneNumberAuthHelper.getInstance(this, tokenListener);
        authHelper.setAuthSDKInfo(encodedPayload);
        // The environment check result is only logged; the flow continues to getLoginToken either
        // way.
        boolean envAvailable = authHelper.checkEnvAvailable();
        LogUtils2.log("tag", "b ----- ："+envAvailable);
        // Earlier XML and view configs are removed first, so they do not stack with the one added
        // next.
        authHelper.removeAuthRegisterXmlConfig();
        authHelper.removeAuthRegisterViewConfig();
        // Uses R.layout.activity_login_one as the page's custom layout. Its onViewCreated callback
        // sets the title text.
        authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(R.layout.activity_login_one, new AbstractPnsViewDelegate() {

            @Override
            public void onViewCreated(View view) {
                TextView tvTitle = (TextView) findViewById(R.id.tv_title);
                tvTitle.setText("绑定手机，账户更安全");
            }
        }).build());
        // Privacy entries two and three link to the bundled user agreement asset and to
        // ApiUrls.indexHtmlUrl, using the checked and unchecked images from the manual screen.
        authHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyTwo("《使用协议》", "file:///android_asset/userAgreement.html")
                .setAppPrivacyThree("《隐私协议》", ApiUrls.indexHtmlUrl)
                .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.color_4bb1fe))
                .setCheckedImgDrawable(getResources().getDrawable(R.mipmap.mp3_radio_check))
                .setUncheckedImgDrawable(getResources().getDrawable(R.mipmap.mp3_radio_uncheck))
                .setWebNavColor(Color.WHITE)
                .setLogBtnText("\u2f00键绑定本机号码")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setLogBtnBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_circle))
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavReturnImgDrawable(getResources().getDrawable(R.mipmap.icon_back_black))
                .setNumberColor(Color.WHITE)
                .setNumberSize(32)
                .setNumberColor(getResources().getColor(R.color.color_333333))
                .setSwitchAccText("绑定其他手机号")
                .create()
        );
        // Handles taps on the SDK page by code. jsonObj is parsed first so the checkbox and
        // agreement branches can read it.
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {

                // jsonObject stays null when jsonObj is empty and becomes an empty object when
                // parsing fails. Only the 700002 to 700004 branches read it.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }

                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }

                switch (code) {
                    // 700000 closes the SDK page and this activity together.
                    case "700000":
                        authHelper.quitLoginPage();
                        finish();
                        break;
                    // 700001 takes the same fallback as a token failure.
                    case "700001":
                        LogUtils2.log("TAG", "点击了授权页默认切换其他登录方式");
                        Navigator.openBindingPhone(BindingPhoneOneActivity.this, unionId, accessToken, openId);
                        finish();
                        break;
                    case "700002":
                        jsonObject.optBoolean("isChecked");
                        break;
                    case "700003":
                        LogUtils2.log("TAG", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        LogUtils2.log("TAG", "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        break;
                    default:
                        break;
                }
            }
        });
        // Requests the token with a 5000 ms timeout; the result arrives in tokenListener.
        authHelper.getLoginToken(this, 5000);
    }

    /**
     * 创建ViewModel
     */
    public LoginViewModel createViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }



    /**
     * 请求成功
     *
     * @param object      请求结果
     */
    @Override
    public void loadSuccess(int requestType, Object object) {
        // Only type 218 is handled here; any other type does nothing.
        if (requestType == 218) {
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) object;
            if (phoneLoginBean.getErrCode() == 0) {
                // The loading dialog is dismissed only on this zero-error-code path.
                dismissLoadingDialog();
                // A coupon flag of 1 stores "1" in settings, sets the application's bottom padding
                // to 1 and passes it the start and end times.
                if (phoneLoginBean.getCouponFlag() == 1) {
                    SettingsUtils.setCouponFlag(this, "1");
                    ECApplication.getInstance().setBottomPadding(1);
                    ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                }
                // Membership details are saved only when the entity is present, but a zero error
                // code opens the main screen either way.
                if (phoneLoginBean.getMemberEntity() != null) {
                    final String phone = phoneLoginBean.getMemberEntity().getTelephone();
                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                    if (!TextUtils.isEmpty(phone)) {
                        //以手机号作为推送别名
                        PushServiceFactory.getCloudPushService().addAlias(phone, new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils2.log("addAlias: " + s);
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                    }

                }
                Navigator.openMain(this);
                finish();
            } else {
                ToastUtils.showShortToast(phoneLoginBean.getMsg());
            }

        }

    }

    /**
     * 请求失败
     *
     * @param message     失败原因
     */
    @Override
    public void loadFailure(int requestType, String message) {
        // Only types 8 and 7 show the failure message; other failure types show nothing here.
        if (requestType == 8) {
            ToastUtils.showShortToast(message);
        }else if (requestType == 7) {
            ToastUtils.showShortToast(message);
        }


    }

    /**
     * 获取weixinCode
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent nameEvent) {
        ((LoginViewModel) viewModel).getAccessToken(nameEvent.getName());
        // Logs the code, then stores it under "code" in the "constant" preferences. commit writes
        // synchronously, and this subscription runs on the main thread.
        LogUtils2.log("tag_code==wxlogin" + nameEvent.getName());
        getSharedPreferences("constant", MODE_PRIVATE).edit()
                .putString("code", nameEvent.getName())
                .commit();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus to match onCreate, then clears both SDK listeners so the
        // helper keeps no callbacks into this destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        authHelper.setAuthListener(null);
        authHelper.setUIClickListener(null);
    }

}
