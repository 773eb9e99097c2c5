/*
 * Collects a phone number to bind to the account given by the unionid, accessToken and openId
 * intent extras, and passes them on with that number to the code-entry screen.
 * SelectCountryActivity returns the country code through onActivityResult and sets
 * isDomesticNumber. The text watcher and both click handlers read that flag: domestic numbers go
 * out as typed, and others get the country code in front. onCreate registers this activity as the
 * LoginViewModel's UI listener, so results come back through loadSuccess and loadFailure, keyed by
 * a request type.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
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

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ImproveInfoShowBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 该Activity请求验证码
 */

public class BindingPhoneActivity extends BaseActivity implements SimpleLoadListener {

    private EditText phoneInput;
    private TextView requestCodeTv;
    private TextView getCodeTv;
    /**
     * Last value read from phoneInput by either click handler. loadFailure reuses it for the
     * unbind screen, so it holds what was entered at the last tap, not the current text.
     */
    private String phoneNumber;

    private LinearLayout countryCodeLayout;
    private TextView countryCodeTv;
    /**
     * Stored as digits without the plus sign, as returned in the "code" extra. It is only read
     * when isDomesticNumber is false, which can only happen after onActivityResult has set it.
     */
    private String countryCode;
    /**
     * Starts true, so the default is treated as domestic. It decides both the request method and
     * the length rule in phoneTextWatcher.
     */
    private boolean isDomesticNumber = true;

    private ImageView agreementCheckIv;
    private TextView agreementTv;
    /**
     * Toggled only by tapping agreementCheckIv. getCodeTv will not move on while it is false.
     */
    private boolean agreementChecked = false;

    @Override
    public IViewModel getViewModel() {
        // The base class calls this to get its view model. Each call goes through createViewModel
        // and the factory, so whether the same instance comes back is decided by
        // ViewModelFactories.
        return createViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there reads from it.
        setContentView(R.layout.activity_binding_phone);
        initViews();
        initHeader();
        setHeadTitle("绑定手机号");
        ((LoginViewModel) viewModel).setUiListener(this);
        final Intent intent = getIntent();
        // Captured as final locals so the delayed navigation below can pass them on unchanged.
        // Each is null if the caller did not supply that extra.
        final String unionId = intent.getStringExtra("unionid");
        final String accessToken = intent.getStringExtra("accessToken");
        final String openId = intent.getStringExtra("openId");

        requestCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the field afresh on each tap. Only emptiness and a maximum of 11
                // characters are checked here, so a 5-digit entry passes this step.
                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.isEmpty()){
                    ToastUtils.showShortToast("手机号码不能为空");
                    return;
                }
                if (phoneNumber.length() > 11){
                    ToastUtils.showShortToast("请输入正确的手机号码");
                    return;
                }
                // Domestic numbers are sent as typed. Otherwise the country code is put in front
                // without a plus, e.g. code "1" and "5551234" become "15551234".
                if (isDomesticNumber) {
                    ((LoginViewModel) viewModel).requestCode(phoneNumber);
                }else {
                    ((LoginViewModel) viewModel).requestIntermationalCode(countryCode + phoneNumber);
                }
            }
        });

        getCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same empty and length checks as the request button are repeated here,
                // because this handler reads the field on its own.
                phoneNumber = phoneInput.getText().toString();
                if (phoneNumber.isEmpty()){
                    ToastUtils.showShortToast("手机号码不能为空");
                    return;
                }
                if (phoneNumber.length() > 11){
                    ToastUtils.showShortToast("请输入正确的手机号码");
                    return;
                }
                // The agreement box gates only this forward step, not the plain code request
                // above.
                if (agreementChecked){
                    // Waits 500 ms on a ThreadUtils worker rather than on the main thread, then
                    // switches back with runOnUiThread for the navigation and finish.
                    ThreadUtils.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDomesticNumber) {
                                            // Passes isDomesticNumber along with the number, built
                                            // by the same prefixing rule as the request button.
                                            Navigator.openBindPhoneCode(BindingPhoneActivity.this, unionId, accessToken, openId, phoneNumber, isDomesticNumber);
                                        }else {
                                            Navigator.openBindPhoneCode(BindingPhoneActivity.this, unionId, accessToken, openId, countryCode + phoneNumber, isDomesticNumber);
                                        }
                                        // Closes this screen after starting the next one, so going
                                        // back does not return here.
                                        finish();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }else {
                    ToastUtils.showShortToast("请勾选并阅读下方协议");
                }
            }
        });

        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BindingPhoneActivity.this, SelectCountryActivity.class);
                // Request code 100 is matched in onActivityResult, which also requires result code
                // 100.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100. Any other result, such as the user backing out with a cancelled
        // result, leaves the current country unchanged.
        if (requestCode == 100 && resultCode == 100){
            countryCode = data.getStringExtra("code");
            // Only "86" counts as domestic. Any other code switches the watcher to the
            // more-than-4-characters rule and the request button to the international call.
            if (countryCode.equals("86")){
                isDomesticNumber = true;
            }else {
                isDomesticNumber = false;
            }
            // The label shows a plus in front, while the stored value stays without it so it can
            // be used as the prefix above.
            countryCodeTv.setText("+" + countryCode);
        }
    }

    private void initViews() {
        phoneInput = findViewById(R.id.binding_ac_phone_ed);
        requestCodeTv = findViewById(R.id.binding_request_phone_code_tv);
        getCodeTv = findViewById(R.id.tv_get_phone_code);
        countryCodeLayout = findViewById(R.id.login_ac_binding_code_ll);
        countryCodeTv = findViewById(R.id.login_ac_binding_country_code);
        agreementTv = findViewById(R.id.login_ac_user_agreement_tv);
        agreementCheckIv = findViewById(R.id.login_ac_user_agreement_iv);
        // From here on, every edit of the field runs phoneTextWatcher, which sets getCodeTv's
        // enabled state and background.
        phoneInput.addTextChangedListener(phoneTextWatcher);

        agreementCheckIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps in the checked or unchecked image to match.
                if (!agreementChecked){
                    agreementCheckIv.setBackgroundResource(R.mipmap.mp3_radio_check);
                    agreementChecked = true;
                }else {
                    agreementCheckIv.setBackgroundResource(R.mipmap.mp3_radio_uncheck);
                    agreementChecked = false;
                }
            }
        });

        final SpannableStringBuilder builder = new SpannableStringBuilder();
        // The span offsets below are character positions in this exact sentence. Changing the
        // wording without moving them will highlight the wrong text.
        builder.append("首次登录会自动创建新账号，并代表同意《使用协议》和《隐私协议》");
        // Characters 18 up to 24 are 《使用协议》. Tapping them opens the user agreement.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Navigator.openUserAgreement(BindingPhoneActivity.this);
                            }


                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // Recolours the link and removes the default underline after the
                                // base class has applied its link style.
                                ds.setColor(getResources().getColor(R.color.color_4bb1fe)); // 设置字体颜色
                                ds.setUnderlineText(false);
                            }

                        }
                , 18, 24, 0);

        // Characters 25 up to 31 are 《隐私协议》. Tapping them opens ApiUrls.indexHtmlUrl in a web
        // view, with an empty third argument.
        builder.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                Navigator.openWebView(BindingPhoneActivity.this, ApiUrls.indexHtmlUrl, "");
                            }


                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(getResources().getColor(R.color.color_4bb1fe)); // 设置字体颜色
                                ds.setUnderlineText(false);
                            }

                        }
                , 25, 31, 0);

        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // do not react.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTv.setText(builder, TextView.BufferType.SPANNABLE);
        // This listener covers the whole view and also opens the user agreement.
        agreementTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserAgreement(BindingPhoneActivity.this);
            }
        });
    }

    /**
     * 创建ViewModel
     */
    public LoginViewModel createViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }

    /**
     * Enables getCodeTv only when the length fits the current numbering rule, and restyles it to
     * match.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Length cached in onTextChanged and read in afterTextChanged, which runs after it for the
        // same edit.
        private int phoneLength = 0;

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            phoneLength = phoneInput.getText().length();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Domestic numbers need exactly 11 characters, so 10 or 12 disable the button. Other
            // countries need 5 or more, so 4 disables it and 5 enables it.
            if (isDomesticNumber){
                if (phoneLength == 11) {
                    getCodeTv.setEnabled(true);
                    getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                }else {
                    getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_d7edff_60));
                    getCodeTv.setEnabled(false);
                }
            }else {
                if (phoneLength > 4) {
                    getCodeTv.setEnabled(true);
                    getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                }else {
                    getCodeTv.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_d7edff_60));
                    getCodeTv.setEnabled(false);
                }
            }

        }
    };

    /**
     * 请求成功
     *
     * @param object      请求结果
     */
    @Override
    public void loadSuccess(int requestType, Object object) {
        // The loading dialog is dismissed for every request type before branching.
        dismissLoadingDialog();
        // Type 7 carries a SimpleBean. A non-zero error code shows the server message instead of
        // the success toast.
        if (requestType == 7){
          SimpleBean simpleBean = (SimpleBean) object;
          if (simpleBean.getErrCode() == 0){
              ToastUtils.showShortToast("验证码获取成功");
          }else {
              ToastUtils.showShortToast(simpleBean.getMsg());
          }
        }else if (requestType == 163){
            // Type 163 shows the success toast without looking at the result object.
            ToastUtils.showShortToast("验证码获取成功");
        }else if (requestType==11){
            // Type 11 counts as a login only when the error code is zero and a member entity is
            // present. Otherwise the server message is shown and the screen stays open.
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) object;
            if (phoneLoginBean.getErrCode() == 0 && phoneLoginBean.getMemberEntity() != null){

                if (phoneLoginBean.getMemberEntity() != null){
                    final String phone = phoneLoginBean.getMemberEntity().getTelephone();
                    // Membership fields are stored through SettingsUtils before the alias is
                    // registered and the main screen opens.
                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this,phoneLoginBean.getMemberEntity().getIsLive());
                    if (!TextUtils.isEmpty(phone)){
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
            }else {
                ToastUtils.showShortToast(phoneLoginBean.getMsg());
            }
        }else if (requestType == 165){
            // For type 165, a zero error code always finishes this screen, but the main screen
            // opens only when isFlag is true. A non-zero code leaves the screen as it is.
            ImproveInfoShowBean improveInfoShowBean = (ImproveInfoShowBean) object;
            if (improveInfoShowBean.getErrCode() == 0){
                if (improveInfoShowBean.isFlag()){
                    Navigator.openMain(this);
                }
                finish();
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
        // The loading dialog is closed for every failure before any message is shown.
        dismissLoadingDialog();
        if (requestType==11){
            // Only this exact server message, compared by full string equality, for type 11 opens
            // the dialog.
            if (!TextUtils.isEmpty(message)&&message.equals("您的手机号已被其它微信绑定")){
                new CommonDialog.ConfirmDialogBuilder(this)
                        .setMessage("当前手机号已被其它微信绑定")
                        .setTitle("绑定失败")
                        .setPositiveTextColor(R.color.color_4bb1fe)
                        .setPositiveButton("查看", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // Uses the number from the last tap, not the current field text.
                                Navigator.openUnbindPhone(BindingPhoneActivity.this,phoneNumber);
                            }
                        })
                        .setNegativeTextColor(R.color.color_333333)
                        .setNegativeButton("取消", null)
                        .setCancelable(false).create().show();
            }
        }
        // This toast appears for every failure, including when the dialog above is shown too.
        ToastUtils.showShortToast(message);
    }
}
