/*
 * Runs the login screen, which signs a user in either with a phone number and SMS code or through
 * WeChat authorization. The phone path calls requestCode or requestIntermationalCode, starts a
 * 60-second resend countdown, then calls phonelogin. The WeChat path sends a SendAuth request,
 * receives the auth code as a NameEvent, calls getAccessToken, then calls weChatLogin. The
 * LoginViewModel reports each result back through loadSuccess or loadFailure with a numeric
 * request code. Agreement check state gates login, and onStart picks a Chinese or an English
 * agreement layout from the login button's text. A country picker result switches between bare
 * mainland numbers and numbers prefixed with the chosen code.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ImproveInfoShowBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SimpleLoadListener so the view model can report results by request code and payload.
 * The fields below hold view references, agreement state and WeChat credentials that the click
 * handlers and those callbacks share.
 */
public class LoginActivity extends BaseActivity implements SimpleLoadListener {
    private TextView loginText;
    private TextView requestCodeText;
    private TextView agreementText;
    private ImageView wechatLoginIcon;
    private ImageView agreeIcon;
    private EditText phoneEdit;
    private EditText codeEdit;
    private ImageView englishAgreeIcon;
    private ImageView englishSendCodeIcon;
    private TextView englishAgreementText;
    private TextView englishPrivacyText;
    /**
     * Set on every code request or login tap, from the raw text of phoneEdit and without any
     * country code.
     */
    private String phone;
    /**
     * These three values are filled by the access-token result (55). They are read again when the
     * WeChat login result (12) has no member entity.
     */
    private String accessToken;
    private String openId;
    private String unionId;
    /**
     * Chinese-layout agreement flag. It starts unchecked, so WeChat login and Chinese-mode phone
     * login are refused until it is ticked.
     */
    private boolean agreed = false;
    /**
     * The English boxes start ticked. English-mode phone login needs both of them to be true.
     */
    private boolean englishAgreed = true;
    private boolean englishSendCodeAgreed = true;
    /**
     * Set in onStart. True means the Chinese layout is showing, where only `agreed` can permit
     * phone login.
     */
    private boolean needAgreement = true;
    private LinearLayout chineseLayout;
    private LinearLayout englishLayout;
    private int retryCount = 0;
    private int phoneLength = 0;
    /**
     * Stays true until the picker returns a code other than "86". While it is false, countryCode
     * is prefixed to the number sent to the server.
     */
    private boolean isChineseMainland = true;
    private LinearLayout countryPickLinearLayout;
    private TextView countryCodeTextView;
    private String countryCode;
    /**
     * Replaced on each successful code request and cancelled in onDestroy.
     */
    private CodeCountdownTimer codeCountdownTimer;

    @Override
    public IViewModel getViewModel() {
        // Delegates to createViewModel, which obtains the login view model from the factory.
        return createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        okGoEnabled = false;
        // Views must be bound first, because the click handlers, the watcher and the countdown
        // timer all dereference the fields set here.
        initViews();
        // The registration lets weChatLogin receive the NameEvent carrying the WeChat auth code,
        // and onDestroy undoes it. The following call routes the view model's results to
        // loadSuccess and loadFailure.
        EventBus.getDefault().register(this);
        ((LoginViewModel) viewModel).setUiListener(this);

        pageName = "登陆界面";
        initHeader();
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.login_ac_phone_ed);
        codeEdit = findViewById(R.id.login_ac_code_ed);
        wechatLoginIcon = findViewById(R.id.login_ac_wechat_login_iv);
        requestCodeText = findViewById(R.id.login_ac_request_phone_code_tv);
        loginText = findViewById(R.id.tv_now_login);
        agreementText = findViewById(R.id.login_ac_user_agreement_tv);
        agreeIcon = findViewById(R.id.login_ac_user_agreement_iv);

        countryPickLinearLayout = findViewById(R.id.login_ac_phone_code_ll);
        countryCodeTextView = findViewById(R.id.login_ac_phone_country_code);

        chineseLayout = findViewById(R.id.ll_chinse);
        englishLayout = findViewById(R.id.ll_english);
        englishAgreeIcon = findViewById(R.id.iv_english_agreement);
        englishSendCodeIcon = findViewById(R.id.iv_english_send_code);

        englishAgreementText = findViewById(R.id.tv_english_agreement);
        englishPrivacyText = findViewById(R.id.tv_english_privacy);

        // The watcher observes the code field, not the phone field. The login button is enabled
        // only while the code has exactly six characters.
        codeEdit.addTextChangedListener(phoneWatcher);

        // A tap anywhere in the Chinese layout flips `agreed` and swaps the radio icon. The first
        // span of the agreement text repeats this same toggle.
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!agreed) {
                    agreeIcon.setImageResource(R.mipmap.mp3_radio_check);
                    agreed = true;
                } else {
                    agreeIcon.setImageResource(R.mipmap.mp3_radio_uncheck);
                    agreed = false;
                }
            }
        });

        // The two English boxes toggle independently. Login checks both of them together.
        englishAgreeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!englishAgreed) {
                    englishAgreeIcon.setImageResource(R.mipmap.mp3_radio_check);
                    englishAgreed = true;
                } else {
                    englishAgreeIcon.setImageResource(R.mipmap.mp3_radio_uncheck);
                    englishAgreed = false;
                }
            }
        });

        englishSendCodeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!englishSendCodeAgreed) {
                    englishSendCodeIcon.setImageResource(R.mipmap.mp3_radio_check);
                    englishSendCodeAgreed = true;
                } else {
                    englishSendCodeIcon.setImageResource(R.mipmap.mp3_radio_uncheck);
                    englishSendCodeAgreed = false;
                }
            }
        });

        // WeChat login depends only on `agreed`, not on the English boxes. The request goes
        // through the WeChat API object held by SplashActivity, and weChatLogin later picks up the
        // auth code from a NameEvent.
        wechatLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agreed) {
                    // A fast repeat tap sends no second request.
                    if (FastClickUtils.isClickAllowed()) {
                        SendAuth.Req req = new SendAuth.Req();
                        // snsapi_userinfo asks for profile access, and the WeChat SDK returns the
                        // state string with the response.
                        req.scope = "snsapi_userinfo";
                        req.state = "com.gardario.haofangfa.talkshow.login";
                        SplashActivity.getInstance().getWxApi().sendReq(req);
                    }
                } else {
                    ToastUtils.show("请勾选并阅读下方协议");
                }
            }
        });

        // A number is accepted when it is non-empty and at most 11 characters long, with no digit
        // check. For example, a 12-digit entry is rejected and "123" passes.
        requestCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phone = phoneEdit.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                if (phone.isEmpty()) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                if (phone.length() > 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                // Outside the mainland the code is concatenated directly. For example, country "1"
                // and number "5551234" are sent as "15551234", with no plus sign or separator.
                if (isChineseMainland) {
                    showLoadingDialog(LoginActivity.this);
                    ((LoginViewModel) viewModel).requestCode(phone);
                } else {

                    showLoadingDialog(LoginActivity.this);
                    ((LoginViewModel) viewModel).requestIntermationalCode(countryCode + phone);
                }


            }
        });

        // The login tap repeats the phone checks from the code request and also requires a code of
        // exactly six characters.
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(LoginActivity.this);

                phone = phoneEdit.getText().toString();
                if (phone.isEmpty()) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                if (phone.length() > 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }

                String code = codeEdit.getText().toString();
                if (code.isEmpty()) {
                    ToastUtils.show("验证码不能为空");
                    return;
                }

                if (code.length() != 6) {
                    ToastUtils.show("验证码输入有误");
                    return;
                }

                // `agreed` allows login in either layout. Otherwise the Chinese layout
                // (needAgreement true) refuses, and the English layout requires both English
                // boxes. Every allowed branch makes the same phonelogin call, either with the bare
                // number or with countryCode prepended.
                if (agreed) {
                    if (isChineseMainland) {
                        showLoadingDialog(LoginActivity.this);
                        ((LoginViewModel) viewModel).phonelogin(phone, code);
                    } else {
                        showLoadingDialog(LoginActivity.this);
                        ((LoginViewModel) viewModel).phonelogin(countryCode + phone, code);
                    }

                } else {
                    if (needAgreement) {
                        ToastUtils.show("请勾选并阅读下方协议");
                    } else {
                        if (englishAgreed && englishSendCodeAgreed) {
                            if (isChineseMainland) {
                                showLoadingDialog(LoginActivity.this);
                                ((LoginViewModel) viewModel).phonelogin(phone, code);
                            } else {
                                showLoadingDialog(LoginActivity.this);
                                ((LoginViewModel) viewModel).phonelogin(countryCode + phone, code);
                            }

                        } else {
                            ToastUtils.show("请勾选并阅读下方协议");
                        }
                    }
                }
            }
        });

        // The picker is launched with request code 100. onActivityResult accepts only that request
        // code together with result code 100.
        countryPickLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, SelectCountryActivity.class);
                startActivityForResult(intent, 100);
            }
        });

        // The agreement sentence is one spannable string with three clickable ranges. The span
        // offsets below count characters of this exact text, so editing the text means recomputing
        // them.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("首次登录会自动创建新账号，并代表同意《使用协议》和《隐私协议》");

        // Tapping the opening clause toggles agreement just like the checkbox. The transparent
        // highlight hides the tap flash on the TextView.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
                if (!agreed) {
                    agreeIcon.setImageResource(R.mipmap.mp3_radio_check);
                    agreed = true;
                } else {
                    agreeIcon.setImageResource(R.mipmap.mp3_radio_uncheck);
                    agreed = false;
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_999999));
                ds.setUnderlineText(false);
            }
        };

        // Indices 0 to 11 (end 12 exclusive) are the twelve characters before the full-width comma
        // at index 12.
        spannableStringBuilder.setSpan(clickableSpan1, 0, 12, 0);

        // Counting from 0, index 18 is the opening 《 of the first title, and the end index 24
        // excludes the 和 at index 24. Tapping this range opens the user agreement through
        // Navigator.
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openUserAgreement(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4bb1fe));
                ds.setUnderlineText(false);
            }
        };

        // covers 《使用协议》
        spannableStringBuilder.setSpan(clickableSpan2, 18, 24, 0);


        // Opens ApiUrls.indexHtmlUrl through Navigator.openWebView, which is the same target as
        // englishPrivacyText.
        ClickableSpan clickableSpan3 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Navigator.openWebView(LoginActivity.this, ApiUrls.indexHtmlUrl, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_4bb1fe));
                ds.setUnderlineText(false);
            }
        };

        // covers 《隐私协议》
        spannableStringBuilder.setSpan(clickableSpan3, 25, 31, 0);

        // LinkMovementMethod is what delivers taps to ClickableSpan.onClick. Without it the spans
        // are drawn but never respond.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


        // The English texts open the same two pages as the second and third spans.
        englishPrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openWebView(LoginActivity.this, ApiUrls.indexHtmlUrl, "");
            }
        });

        englishAgreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserAgreement(LoginActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of "86" marks the mainland. Any other code, for example "44", clears the flag,
        // so later requests send "44" plus the number and the label shows "+44".
        if (requestCode == 100 && resultCode == 100) {
            countryCode = data.getStringExtra("code");
            if (countryCode.equals("86")) {
                isChineseMainland = true;
            } else {
                isChineseMainland = false;
            }


            countryCodeTextView.setText("+" + countryCode);
        }
    }


    /**
     * Keeps the login button in step with the code length. onTextChanged records the length and
     * afterTextChanged applies the state.
     */
    TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            phoneLength = codeEdit.getText().length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly six characters enables the button with the gradient background. Lengths like
            // 5 or 7 disable it with the light background.
            if (phoneLength == 6) {
                loginText.setEnabled(true);
                loginText.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
            } else {
                loginText.setEnabled(false);
                loginText.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_d7edff_60));
            }
        }
    };

    /**
     * Dispatches on the view model's request code: 7 and 163 are code requests, 8 is phone login,
     * 12 is WeChat login, 55 is the WeChat token and 165 is user info status.
     */
    @Override
    public void loadSuccess(int what, Object data) {

        // 7: verification code, 163: international verification code
        if (what == 7) {
            // Domestic and international code results are handled identically. Each closes the
            // dialog and starts a fresh 60,000 ms countdown that ticks every 1,000 ms and locks
            // the resend text.
            dismissLoadingDialog();
            codeCountdownTimer = new CodeCountdownTimer(60000, 1000);
            codeCountdownTimer.start();
            ToastUtils.show("验证码获取成功");
        } else if (what == 163) {
            dismissLoadingDialog();
            codeCountdownTimer = new CodeCountdownTimer(60000, 1000);
            codeCountdownTimer.start();
            ToastUtils.show("验证码获取成功");
        } else if (what == 8) {
            // phone login
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            // An errCode of 0 means success. Any other value shows the server's message.
            if (phoneLoginBean.getErrCode() == 0) {
                dismissLoadingDialog();
                // A coupon flag of 1 records the flag, sets the application's bottom padding to 1,
                // and stores the start and end times through setAuthCredentials.
                if (phoneLoginBean.getCouponFlag() == 1) {
                    SettingsUtils.setCouponFlag(this, "1");
                    ECApplication.getInstance().setBottomPadding(1);
                    ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                }
                // Saves VIP type, VIP end time and the live flag. If the member has a telephone
                // number, it is registered as the push alias, and only success is logged.
                if (phoneLoginBean.getMemberEntity() != null) {
                    String phone = phoneLoginBean.getMemberEntity().getTelephone();
                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    //vip的结束时间
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                    if (!TextUtils.isEmpty(phone)) {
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

                // The score is stored in MMKV under SCORE_KEY. Only the phone path does this, not
                // the WeChat path.
                if (phoneLoginBean.getMemberEntity() != null) {
                    MmkvStore.INSTANCE.putValue(SettingsUtils.SCORE_KEY, phoneLoginBean.getMemberEntity().getScore());
                }

                // Opens home, posts an empty PhoneLoginBean so EventBus subscribers learn that a
                // phone login happened, and closes this screen.
                AppRouter.openHome(LoginActivity.this);
                EventBus.getDefault().post(new PhoneLoginBean());
                finish();
            } else {
                ToastUtils.show(phoneLoginBean.getMsg());
            }
        } else if (what == 9) {
            // nothing to do for this request

        } else if (what == 12) {
            // WeChat login
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            // A null member entity sends the user to the phone-binding screen with the unionId,
            // accessToken and openId saved by result 55. If any of those is empty, nothing
            // happens.
            if (phoneLoginBean.getMemberEntity() == null) {

                if (!TextUtils.isEmpty(unionId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)) {
                    Navigator.openBindingPhoneOne(LoginActivity.this, unionId, accessToken, openId);
                    ECApplication.getInstance().addActivity(LoginActivity.this);
                }
            } else {
                // This repeats the phone path's storage except for the score. It then opens main
                // through Navigator instead of AppRouter.openHome and posts no event.
                if (phoneLoginBean.getErrCode() == 0) {
                    if (phoneLoginBean.getCouponFlag() == 1) {
                        SettingsUtils.setCouponFlag(this, "1");
                        ECApplication.getInstance().setBottomPadding(1);
                        ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                    }
                    if (phoneLoginBean.getMemberEntity() != null) {
                        String phone = phoneLoginBean.getMemberEntity().getTelephone();
                        SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                        //vip的结束时间
                        SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                        SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                        if (!TextUtils.isEmpty(phone)) {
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

                    Navigator.openMain(LoginActivity.this);
                    finish();
                } else {
                    ToastUtils.show(phoneLoginBean.getMsg());
                }
            }
        } else if (what == 55) {
            // WeChat access token
            WeChatAccessTokenBean tokenBean = (WeChatAccessTokenBean) data;
            // Stores the three WeChat identifiers before calling weChatLogin, because result 12
            // may need them for phone binding.
            if (tokenBean.getErrCode() == 0) {
                unionId = tokenBean.getUnionid();
                accessToken = tokenBean.getAccess_token();
                openId = tokenBean.getOpenid();
                if (viewModel != null) {
                    ((LoginViewModel) viewModel).weChatLogin(openId, accessToken);
                }
            } else {
                ToastUtils.show(tokenBean.getErrMsg());
            }
        } else if (what == 165) {
            // user info status
            ImproveInfoShowBean showBean = (ImproveInfoShowBean) data;
            // On errCode 0 the screen always closes, and main is opened only when the flag is set.
            // A non-zero errCode leaves the screen as it is.
            if (showBean.getErrCode() == 0) {
                if (showBean.isFlag()) {
                    Navigator.openMain(LoginActivity.this);
                }
                finish();
            }
        }
    }

    @Override
    public void loadFailure(int what, String errorMsg) {
        // Only failures for phone login (8) and the domestic code request (7) close the loading
        // dialog and show the error message.
        if (what == 8) {

            dismissLoadingDialog();
            ToastUtils.show(errorMsg);

        } else if (what == 7) {

            dismissLoadingDialog();
            ToastUtils.show(errorMsg);

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils2.log("login onStart");
        // The language mode is chosen from the login button's resource text. English mode clears
        // `agreed`, so phone login then depends on the two English boxes. This runs on every
        // start, so returning to the screen resets `agreed` in English mode.
        if (loginText.getText().toString().contains("Login")) {
            needAgreement = false;
            agreed = false;

            chineseLayout.setVisibility(View.GONE);
            englishLayout.setVisibility(View.VISIBLE);
        } else {
            needAgreement = true;

            chineseLayout.setVisibility(View.VISIBLE);
            englishLayout.setVisibility(View.GONE);
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread. The event's name is the WeChat auth
     * code, which is exchanged for a token (result 55) and also saved under "code" in the
     * "constant" preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent event) {
        ((LoginViewModel) viewModel).getAccessToken(event.getName());
        LogUtils2.log("tag_code==wxlogin" + event.getName());

        SharedPreferences sharedPreferences = getSharedPreferences("constant",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("code", event.getName());
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }


    @Override
    protected void onDestroy() {
        // Cancelling the timer stops ticks that would otherwise keep updating requestCodeText
        // after the screen is gone. Unregistering matches the registration made in onCreate.
        super.onDestroy();
        if (codeCountdownTimer != null) {
            codeCountdownTimer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }


    public LoginViewModel createViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }

    /**
     * An inner class, so it can update requestCodeText directly. One instance runs per successful
     * code request.
     */
    class CodeCountdownTimer extends CountDownTimer {

        public CodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Blocks resends while counting. Remaining seconds come from integer division, so
            // 42,700 ms shows 42.
            requestCodeText.setClickable(false);
            requestCodeText.setText(String.format("(%d) 秒后可重新发送", l / 1000));
            requestCodeText.setTextColor(Color.parseColor("#ff8200"));
        }

        @Override
        public void onFinish() {
            // Restores the resend text and makes it clickable again. The color stays the same
            // orange used during the countdown.
            requestCodeText.setText("重新获取验证码");
            requestCodeText.setClickable(true);
            requestCodeText.setTextColor(Color.parseColor("#ff8200"));
        }
    }
}
