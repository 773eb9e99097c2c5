/*
 * One-tap login screen built on PhoneNumberAuthHelper, with a fallback to another login screen and
 * a second, event-driven login path. onCreate shows a loading status and then calls initAuthSdk,
 * which sets up the SDK's custom authorization page and asks for a login token. A token passed by
 * the SDK goes to LoginViewModel.oneLogin; a token failure or the switch-account click opens the
 * other login screen instead. View-model results come back through loadSuccess, keyed by request
 * type, and a successful login stores member settings and opens the main screen. A NameEvent on
 * EventBus starts the other path: code, then access token (kept in unionId, accessToken and
 * openId), then weChatLogin.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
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
 * @Description: <登陆页面>
 */
public class LoginOneActivity extends BaseActivity implements SimpleLoadListener, StatusLayoutListener {

    private RelativeLayout mRoot;
    /**
     * Created in initAuthSdk from onCreate. loadSuccess and onDestroy use it without a null check,
     * so it must be set before either of them runs.
     */
    private PhoneNumberAuthHelper mAlicomAuthHelper;
    private TokenResultListener mTokenResultListener;
    private StatusLayoutManager mStatusLayoutManager;
    /**
     * unionId, accessToken and openId are filled only by a successful request type 55. Request
     * type 12 needs all three to be non-empty before it opens the binding screen.
     */
    private String unionId;
    private String accessToken;
    private String openId;

    /**
     * The many (LoginViewModel) viewModel casts in this class depend on this method returning the
     * object built by obtainLoginViewModel.
     */
    @Override
    public IViewModel getViewModel() {
        return obtainLoginViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place when BaseActivity.onCreate
        // runs; this activity sets up ImmersionBar itself on the next line.
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_one_ali);
        initViews();
        // Needed for the weChatLogin subscriber. It is paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        ((LoginViewModel) viewModel).setUiListener(this);
        // mRoot must already be set, which is why initViews runs first.
        mStatusLayoutManager = StatusLayoutHelper.create(mRoot, this, this);
        // The loading view stays up until one of the two token callbacks calls showContent.
        mStatusLayoutManager.showLoading();
        pageName = "登陆首次进入的界面";
        initHeader();
        //初始化sdk
        initAuthSdk(ApiUrls.encodedPayload);

    }

    /**
     * 初始化SDK,设置回调监听
     */
    public void initAuthSdk(String authSdkInfo) {
        // The listener is also kept in mTokenResultListener. Both of its callbacks run as a result
        // of the getLoginToken call at the end of this method.
        mAlicomAuthHelper = PhoneNumberAuthHelper.getInstance(this, mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String s) {
                mStatusLayoutManager.showContent();
                LogUtils2.logWithTag("tag", "onTokenSuccess：" + s);
                //授权页调起成功后，隐藏loading
                mAlicomAuthHelper.hideLoginLoading();
                try {
                    //解析返回结果
                    TokenRet tokenRet = TokenRet.fromJson(s);
                    // Code 600001 only logs that the page opened. Only 600000 carries a token that
                    // is sent to the server.
                    if ("600001".equals(tokenRet.getCode())) {
                        //唤起授权页成功
                        LogUtils2.logWithTag("TAG", "唤起授权页成功：" + s);
                    }

                    if ("600000".equals(tokenRet.getCode())) {
                        //获取SDK token 成功
                        LogUtils2.logWithTag("TAG", "获取token成功：" + s);
                        ((LoginViewModel) viewModel).oneLogin(tokenRet.getToken());
                        // Detaching the listener after the token has been handed off means no
                        // further token callback reaches this activity, so oneLogin is not started
                        // a second time.
                        mAlicomAuthHelper.setAuthListener(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTokenFailed(String s) {
                mStatusLayoutManager.showContent();
                mAlicomAuthHelper.hideLoginLoading();
                mAlicomAuthHelper.quitLoginPage();
                LogUtils2.logWithTag("tag", "onTokenFailed：" + s);
                try {
                    // The parsed result is discarded. If parsing throws, the navigation and finish
                    // below are skipped and the activity stays open after the SDK page has closed.
                    TokenRet.fromJson(s);
                    Navigator.toOtherLogin(LoginOneActivity.this);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The SDK info is set before the environment check and the token request that follow.
        mAlicomAuthHelper.setAuthSDKInfo(authSdkInfo);
        LogUtils2.logWithTag("tag", "checkEnvAvailable ----- ：" + mAlicomAuthHelper.checkEnvAvailable());
        // Any previously registered XML and view configs are removed first, so only the custom
        // layout added below applies to the authorization page.
        mAlicomAuthHelper.removeAuthRegisterXmlConfig();
        mAlicomAuthHelper.removeAuthRegisterViewConfig();
        //自定义授权页
        mAlicomAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.activity_login_one, new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                    }

                }).build());

        // Styles the SDK page with two agreement links (a bundled asset and ApiUrls.indexHtmlUrl)
        // and custom checkbox, button and navigation images. The switch-account text set at the
        // end is the control whose click comes back as code 700001.
        mAlicomAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setAppPrivacyTwo("《使用协议》", "file:///android_asset/userAgreement.html")
                .setAppPrivacyThree("《隐私协议》", ApiUrls.indexHtmlUrl)
                .setAppPrivacyColor(Color.GRAY, getResources().getColor(R.color.color_4bb1fe))
                .setCheckedImgDrawable(getResources().getDrawable(R.mipmap.mp3_radio_check))//勾选框图片设置
                .setUncheckedImgDrawable(getResources().getDrawable(R.mipmap.mp3_radio_uncheck))
                .setWebNavColor(Color.WHITE)
                .setLogBtnText("本机号码\u2f00键登录")
                .setLogBtnTextColor(Color.WHITE)
                .setLogoHidden(false)
                .setLogBtnBackgroundDrawable(getResources().getDrawable(R.drawable.bg_gradient_circle))
                .setNavColor(Color.WHITE)
                .setNavText("")
                .setNavReturnImgDrawable(getResources().getDrawable(R.mipmap.icon_back_black))
                .setNumberColor(Color.WHITE)
                .setNumberSize(32)
                .setNumberColor(getResources().getColor(R.color.color_333333))
                .setSwitchAccText("其他方式登录")
                .create());

        //设置授权页点击事件回调
        mAlicomAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObj is parsed only when it is non-empty. If parsing fails, the result is an
                // empty JSONObject, so optBoolean returns false and optString returns "".
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // 700001 opens the other login screen and finishes; 700003 and 700004 only log;
                // 700002 reads isChecked and discards it; 700000 closes the SDK page and finishes.
                // Any other code does nothing.
                switch (code) {
                    case "700001":
                        LogUtils2.logWithTag("TAG", "点击了授权页默认切换其他登录方式");
                        Navigator.toOtherLogin(LoginOneActivity.this);
                        finish();
                        break;
                    case "700003":
                        LogUtils2.logWithTag("TAG", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        LogUtils2.logWithTag("TAG", "点击协议，name: " +
                                jsonObject.optString("name") + ", url: " +
                                jsonObject.optString("url"));
                        break;
                    case "700002":
                        jsonObject.optBoolean("isChecked");
                        break;
                    case "700000":
                        mAlicomAuthHelper.quitLoginPage();
                        finish();
                        break;
                }
            }
        });
        // Starts the token request with a timeout of 5000. The outcome arrives later at
        // onTokenSuccess or onTokenFailed.
        mAlicomAuthHelper.getLoginToken(this, 5000);
    }


    private void initViews() {
        mRoot = (RelativeLayout) findViewById(R.id.root_view);
    }

    @Override
    public void loadSuccess(int requestType, Object data) {
        //判断返回的类型来处理UI
        if (requestType == 12) {
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            // A missing member entity is checked before errCode. If the three stored credentials
            // are not all present, nothing happens and the screen stays as it is.
            if (phoneLoginBean.getMemberEntity() == null) {
                if (!TextUtils.isEmpty(unionId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    Navigator.openBindingPhoneOne(LoginOneActivity.this, unionId, accessToken, openId);
                    // This activity is not finished here. It is passed to
                    // ECApplication.addActivity instead.
                    ECApplication.getInstance().addActivity(this);
                }
            } else if (phoneLoginBean.getErrCode() == 0) {
                // A coupon flag of 1 stores "1" through SettingsUtils and passes the start and end
                // times to ECApplication. Any other value leaves these untouched.
                if (phoneLoginBean.getCouponFlag() == 1) {
                    SettingsUtils.setCouponFlag(this, "1");
                    ECApplication.getInstance().setBottomPadding(1);
                    ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                }
                if (phoneLoginBean.getMemberEntity() != null) {
                    String phoneNumber = phoneLoginBean.getMemberEntity().getTelephone();

                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // The phone number becomes the push alias. A failure is ignored, and login
                        // goes on either way.
                        PushServiceFactory.getCloudPushService().addAlias(phoneNumber, new CommonCallback() {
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

                // The main screen is opened and an empty PhoneLoginBean is posted to other
                // EventBus subscribers before this activity finishes and the SDK page is closed.
                Navigator.openMain(LoginOneActivity.this);
                EventBus.getDefault().post(new PhoneLoginBean());
                finish();
                mAlicomAuthHelper.quitLoginPage();
            } else {
                ToastUtils.show(phoneLoginBean.getMsg());
            }


        } else if (requestType == 55) {
            // On errCode 0 all three values are stored, but only openId and accessToken go to
            // weChatLogin. unionId is kept for the binding screen in the type 12 branch.
            WeChatAccessTokenBean accessTokenBean = (WeChatAccessTokenBean) data;
            if (accessTokenBean.getErrCode() == 0) {
                unionId = accessTokenBean.getUnionid();
                accessToken = accessTokenBean.getAccess_token();
                openId = accessTokenBean.getOpenid();
                if (viewModel != null) {
                    ((LoginViewModel) viewModel).weChatLogin(openId, accessToken);
                }
            } else {
                ToastUtils.show(accessTokenBean.getErrMsg());
            }
        } else if (requestType == 217) {
            // Same success handling as the member branch of type 12, except that the loading
            // dialog is dismissed first and there is no binding fallback when the member entity is
            // null.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            if (phoneLoginBean.getErrCode() == 0) {
                dismissLoadingDialog();
                if (phoneLoginBean.getCouponFlag() == 1) {
                    SettingsUtils.setCouponFlag(this, "1");
                    ECApplication.getInstance().setBottomPadding(1);
                    ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                }
                if (phoneLoginBean.getMemberEntity() != null) {
                    String phoneNumber = phoneLoginBean.getMemberEntity().getTelephone();

                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        PushServiceFactory.getCloudPushService().addAlias(phoneNumber, new CommonCallback() {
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

                Navigator.openMain(LoginOneActivity.this);
                EventBus.getDefault().post(new PhoneLoginBean());
                finish();
                mAlicomAuthHelper.quitLoginPage();
            } else {
                ToastUtils.show(phoneLoginBean.getMsg());
            }

        }
    }

    @Override
    public void loadFailure(int requestType, String errorString) {
        // Only failures of types 7 and 8 are shown. Failures of 12, 55 and 217 produce no message
        // here.
        if (requestType == 8) {
            ToastUtils.show(errorString);
        } else if (requestType == 7) {
            ToastUtils.show(errorString);
        }
    }

    /**
     * onEmptyChildClick, onErrorChildClick and onCustomerChildClick do nothing.
     */
    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * Runs on the main thread. The event name is used as the code sent to getAccessToken, and its
     * result is handled in loadSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent event) {
        ((LoginViewModel) viewModel).getAccessToken(event.getName());
        LogUtils2.log("tag_code==wxlogin" + event.getName());
        SharedPreferences.Editor edit = getSharedPreferences("constant", MODE_PRIVATE).edit();
        edit.putString("code", event.getName());
        // commit writes the code to the "constant" preferences synchronously, under the key
        // "code".
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        mAlicomAuthHelper.setAuthListener(null);
        mAlicomAuthHelper.setUIClickListener(null);
    }

    /**
     * Fetches the shared LoginViewModel from ViewModelFactories. getViewModel returns this object.
     */
    public LoginViewModel obtainLoginViewModel() {
        ViewModelFactories factory = ViewModelFactories.getFactory();
        return factory.getLoginViewModel();
    }
}
