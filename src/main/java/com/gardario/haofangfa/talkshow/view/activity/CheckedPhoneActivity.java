/*
 * Verifies the user's phone number with an SMS code, then either opens the change-phone screen or
 * starts WeChat authorization, depending on the "type" extra. The click listeners validate the
 * input and send requests through LoginViewModel. Results come back through loadSuccess or
 * loadFailure, which branch on the request type. For WeChat, a NameEvent carries a code to
 * getAccessToken. The token result stores unionId, accessToken and openId and calls changeWX, and
 * the final reply opens the main screen. CodeCountDownTimer locks the resend view for 60 seconds,
 * and EventBus registration in onCreate is undone in onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CheckPhoneBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TextEvent;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 验证手机号，之后更换手机号或进行微信授权
 */

public class CheckedPhoneActivity extends BaseActivity implements SimpleLoadListener {

    private EditText phoneEditText;
    private EditText codeEditText;
    private TextView requestCodeView;
    private TextView loginButton;
    /**
     * Re-read from the field on every click, so it always holds the value last submitted.
     */
    private String phoneNumber;
    private LinearLayout countryCodeLayout;
    private TextView countryCodeView;
    /**
     * Stays null until a country is picked. It is only read when isDomesticCode is false, which
     * only onActivityResult can set after assigning this field.
     */
    private String countryCode;
    /*选取当前国家码为86,大陆为true，其他为false*/
    private boolean isDomesticCode = true;
    private int codeSentCount = 0;
    /**
     * Written in the watcher's onTextChanged and read in afterTextChanged to decide whether the
     * login button is enabled.
     */
    private int codeLength = 0;
    /**
     * unionId, accessToken and openId are filled only by a successful type 55 result and are
     * checked together in the type 12 branch.
     */
    private String unionId;
    private String accessToken;
    private String openId;
    /**
     * At most one timer is kept; the request-code click cancels the previous one before starting a
     * new one.
     */
    private CodeCountDownTimer timer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because findViewById returns nothing without
        // it.
        setContentView(R.layout.activity_change_phone);
        initViews();
        // Registration lets weChatLogin receive NameEvent posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        pageName="验证手机号码界面";
        ((LoginViewModel) viewModel).setUiListener(this);
        // Falls back to 1 when the extra is missing, which selects the change-phone path in
        // loadSuccess.
        loginType=getIntent().getIntExtra("type",1);
        PhoneLoginBean loginBean = UserStore.getInstance().getLoginBean();
        // When the stored member already has a phone, the field is prefilled and locked, so the
        // code is checked against that number.
        if(loginBean!=null &&loginBean.getMemberEntity()!=null && !TextUtils.isEmpty(loginBean.getMemberEntity().getTelephone())){
            phoneEditText.setText(loginBean.getMemberEntity().getTelephone());
            phoneEditText.setEnabled(false);
        }
        requestCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneEditText.getText().toString();
                if (phoneNumber.isEmpty()) {
                    ToastUtils.showToast("手机号码不能为空");
                    return;
                }
                // Only an upper bound is checked: a 12-digit entry is rejected, but a 5-digit
                // entry passes to the request.
                if (phoneNumber.length() > 11) {
                    ToastUtils.showToast("请输入正确的手机号码");
                    return;
                }
                // The code 86 sends the bare number; any other country code is prefixed without a
                // plus sign to form the international number.
                if(isDomesticCode){
                    ((LoginViewModel) viewModel).requestCode(phoneNumber);
                }else {
                    ((LoginViewModel) viewModel).requestIntermationalCode(countryCode+phoneNumber);
                }
                // Cancelling first stops an older timer from writing its countdown over the new
                // one.
                if (timer != null) {
                    timer.cancel();
                }
                // Runs 60 seconds with a tick every second, and starts without waiting for the
                // request's result.
                timer = new CodeCountDownTimer(
                        60 * 1000, 1000);
                timer.start();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneNumber = phoneEditText.getText().toString();
                if (phoneNumber.isEmpty()) {
                    ToastUtils.showToast("手机号码不能为空");
                    return;
                }
                if (phoneNumber.length() > 11) {
                    ToastUtils.showToast("请输入正确的手机号码");
                    return;
                }
                String code = codeEditText.getText().toString();
                if (code.isEmpty()) {
                    ToastUtils.showToast("验证码不能为空");
                    return;
                }
                // Exactly six characters are required, matching the length at which the watcher
                // enables this button.
                if (code.length() != 6) {
                    ToastUtils.showToast("验证码输入有误");
                    return;
                }
                ((LoginViewModel) viewModel).checkCode(isDomesticCode ? phoneNumber : countryCode + phoneNumber, code );
            }
        });
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CheckedPhoneActivity.this,SelectCountryActivity
                    .class);
                // Request code 100 is what onActivityResult matches.
                startActivityForResult(intent,100);
            }
        });
    }

    @Override
    public IViewModel getViewModel() {
        // Each call asks the factory again and returns what it gives.
        return createViewModel();
    }

    class CodeCountDownTimer extends CountDownTimer {

        // 参数依次为总的时间和时间间隔,单位毫秒
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            requestCodeView.setTextColor(Color.parseColor("#B6B6D8"));
            requestCodeView.setClickable(false);
            // Integer division truncates, so 59400 ms remaining shows as 59 seconds.
            requestCodeView.setText("(" + (millisUntilFinished / 1000)
                    + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Makes the view clickable again so a new code can be requested.
            requestCodeView.setText("重新获取验证码");
            requestCodeView.setClickable(true);
            requestCodeView.setTextColor(Color.parseColor("#399EEA"));
        }
    }

    /**
     * Set in onCreate; 1 leads to the change-phone screen and 2 to WeChat authorization after a
     * successful code check.
     */
    int loginType;
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // Both the request code and the result code must be 100; the country comes from
                // the "code" extra, and only "86" counts as domestic.
                if (resultCode == 100) {
                    countryCode = data.getStringExtra("code");
                    if (countryCode.equals("86")) {
                        isDomesticCode = true;
                    } else {
                        isDomesticCode = false;
                    }
                    countryCodeView.setText("+" + countryCode);
                }
                break;
        }
    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        // Each branch casts the object to a specific bean, so the request type must match the bean
        // the view model delivered.
        if(requestType==7){
            SimpleBean bean= (SimpleBean) object;
            if(bean.getErrCode()==0){
                ToastUtils.showToast("验证码获取成功");
            }else {
                ToastUtils.showToast(bean.getMsg());
            }
        } else if (requestType==163){
            // This branch shows success without reading any error code from the object.
            ToastUtils.showToast("验证码获取成功");
        } else if (requestType==64){
            CheckPhoneBean bean= (CheckPhoneBean) object;
            if(bean.getErrCode()==0){
                if(loginType==1){
                    Navigator.openChangePhone(this);
                    finish();
                }else if (loginType==2){
                    // The WeChat request is sent only when FastClickUtils.isClickAllowed() returns
                    // true.
                    if(FastClickUtils.isClickAllowed()){
                        SendAuth.Req req = new SendAuth.Req();
                        req.scope = "snsapi_userinfo";
                        req.state ="com.gardario.haofangfa.talkshow.login";
                        // The reply is expected to arrive as a NameEvent, which weChatLogin passes
                        // on to getAccessToken.
                        SplashActivity.getInstance().getWxApi().sendReq(req);
                    }
                }
            }else {
                ToastUtils.showToast(bean.getMsg());
            }
        }else if (requestType==12){
            PhoneLoginBean bean= (PhoneLoginBean) object;
            // With no member in the reply, the binding screen opens only if all three WeChat
            // values are present; otherwise nothing happens. This activity is kept on the app
            // stack instead of being finished.
            if(bean.getMemberEntity() == null){
                if(!TextUtils.isEmpty(unionId)
                        && !TextUtils.isEmpty(accessToken)
                        && !TextUtils.isEmpty(openId)){
                    Navigator.openBindingPhone(this,unionId,accessToken,openId);
                    ECApplication.getInstance().addActivity(this);
                }
            }else{
                if(bean.getErrCode()==0){
                    // A coupon flag of 1 also stores the flag, the bottom padding and the start
                    // and end times before the main screen opens.
                    if(bean.getCouponFlag()==1){
                        SettingsUtils.setCouponFlag(this,"1");
                        ECApplication.getInstance().setBottomPadding(1);
                        ECApplication.getInstance().setAuthCredentials(bean.getStartTime(),bean.getEndTime()
                        );
                    }
                    Navigator.openMain(this);
                    finish();
                }else {
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        }else if (requestType==55){
            WeChatAccessTokenBean bean= (WeChatAccessTokenBean) object;
            if(bean.getErrCode()==0){
                // The values are stored before changeWX so that a later type 12 result can pass
                // them to the binding screen.
                unionId = bean.getUnionid();
                accessToken = bean.getAccess_token();
                openId = bean.getOpenid();
                if(viewModel!=null){
                    ((LoginViewModel) viewModel).changeWX(accessToken,openId);
                }
            }else {
                ToastUtils.showToast(bean.getErrMsg());
            }
        }else if (requestType==66){
            PhoneLoginBean bean= (PhoneLoginBean) object;
            if(bean.getErrCode()==0 && bean.getMemberEntity() != null){
                Navigator.openMain(this);
                // Scans the application's activity stack and finishes the first
                // AccountBindingStatusActivity found.
                for (Activity activity : ECApplication.getInstance().activityStack) {
                    if (activity instanceof AccountBindingStatusActivity) {
                        activity.finish();
                        break;
                    }
                }
                // Posts the member's phone so that subscribers to TextEvent can show the new
                // number.
                EventBus.getDefault().post(new TextEvent(bean.getMemberEntity()
                .getTelephone()));
                finish();
            }else{
                ToastUtils.showToast(bean.getMsg());
            }
        }
        
    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // Failures of any request type only show the message; a running countdown is not stopped.
        ToastUtils.showToast(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent event) {
        ((LoginViewModel) viewModel).getAccessToken(event.getName());
        // The code is also saved under "code" in the "constant" preferences; commit writes it
        // synchronously.
        SharedPreferences constant = getSharedPreferences("constant",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = constant.edit();
        edit.putString("code", event.getName());
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling stops the remaining ticks from touching views after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void initViews() {
        initHeader();
        setHeadTitle("验证手机号");
        phoneEditText=findViewById(R.id.binding_ac_phone_ed);
        codeEditText=findViewById(R.id.binding_ac_code_ed);
        requestCodeView=findViewById(R.id.binding_request_phone_code_tv);
        loginButton=findViewById(R.id.binding_login_btn);
        countryCodeLayout=findViewById(R.id.login_ac_binding_code_ll);
        countryCodeView=findViewById(R.id.login_ac_binding_country_code);
        // The login button's enabled state then follows the code length from the first edit on.
        codeEditText.addTextChangedListener(codeWatcher);
    }

    public LoginViewModel createViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }
    
    TextWatcher codeWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // Reads the field itself rather than s; both hold the same text at this point.
            codeLength =codeEditText.getText().length();
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Only a length of exactly 6 enables the button; any other length disables it and
            // swaps the background.
            if (codeLength ==6){
                loginButton.setEnabled(true);
                loginButton
                        .setBackground(getResources().getDrawable(R.mipmap.binding_yes));
            }else {
                loginButton
                        .setBackground(getResources().getDrawable(R.mipmap.binding_no));
                loginButton.setEnabled(false);
            }
        }
    };
}
