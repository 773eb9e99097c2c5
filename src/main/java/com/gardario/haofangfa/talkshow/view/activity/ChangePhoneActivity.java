/*
 * Lets a signed-in user bind a new phone number by requesting an SMS code and then submitting the
 * number together with that code. Both buttons read the phone field again on every click and
 * validate it. The country picker sets countryCode and isDomesticNumber, and those two decide
 * whether the bare number or the code-prefixed number goes to the LoginViewModel. Results come
 * back through loadSuccess and loadFailure because onCreate registers this activity as the view
 * model's UI listener. After a successful change it opens the main screen, closes any
 * AccountBindingStatusActivity on the application stack and broadcasts the new number.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TextEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity implements SimpleLoadListener{
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView requestCodeTv;
    private TextView submitBtn;
    /**
     * Overwritten with the current field text on each button click, so it always reflects the last
     * attempt rather than a confirmed number.
     */
    private String phoneNumber;

    private LinearLayout countryLayout;
    private TextView countryCodeTv;
    /**
     * Stays null until a country is picked; it is only read when isDomesticNumber is false, and
     * that only happens after onActivityResult has assigned it.
     */
    private String countryCode;

    /**
     * Starts true, so requests made before any country is chosen send the bare number.
     */
    private boolean isDomesticNumber= true;
    /**
     * Kept so onDestroy can cancel the timer and stop ticks from touching views after the screen
     * is gone.
     */
    private CodeCountDownTimer countDownTimer;
    @Override
    public IViewModel getViewModel() {
        return provideLoginViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initViews();
        pageName="更换手机号码界面";
        ((LoginViewModel) viewModel).setUiListener(this);

        requestCodeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputNumber = phoneEdit.getText().toString();
                phoneNumber = inputNumber;
                if (inputNumber.isEmpty()) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                // The phone check is only emptiness plus at most 11 characters, so a 12-character
                // entry is rejected while shorter ones of any content pass.
                if (inputNumber.length() > 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                // International numbers get the selected code glued on with no separator, so code
                // "852" and "12345678" become "85212345678".
                if(isDomesticNumber) {
                    ((LoginViewModel) viewModel).requestCode(phoneNumber);
                }else{
                    ((LoginViewModel) viewModel).requestIntermationalCode(countryCode + "" + phoneNumber);
                }

                // The 60-second countdown starts as soon as the request is sent, without waiting
                // for the server reply.
                countDownTimer = new CodeCountDownTimer(60000L, 1000L);
                countDownTimer.start();
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputNumber = phoneEdit.getText().toString();
                phoneNumber = inputNumber;
                if (inputNumber.isEmpty()) {
                    ToastUtils.show("手机号码不能为空");
                    return;
                }
                if (inputNumber.length() > 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }

                String code=codeEdit.getText().toString();
                if(code.isEmpty()){
                    ToastUtils.show("验证码不能为空");
                    return;
                }
                // Repeats the 6-character rule that the watcher already applies to the button's
                // enabled state. The number sent uses the same domestic or prefixed form as the
                // code request, so both calls refer to the same number.
                if(code.length()!=6){
                    ToastUtils.show("验证码输入有误");
                    return;
                }

                ((LoginViewModel) viewModel).changePhone(isDomesticNumber ? phoneNumber : countryCode + phoneNumber,code);
            }
        });

         countryLayout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 Intent intent = new Intent(ChangePhoneActivity.this, SelectCountryActivity.class);
                 // Request code 100 must match the check in onActivityResult.
                 startActivityForResult(intent,100);//获取选择的国家区号
             }
         });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with both request and result code 100 is taken; cancelled or other results
        // leave the previous country in place.
        if(requestCode==100&&resultCode==100){
            countryCode =data.getStringExtra("code");
            // Picking code "86" switches back to the bare-number path; any other code forces the
            // prefixed form.
            if(countryCode.equals("86")){
                isDomesticNumber=true;
            }else{
                isDomesticNumber=false;
            }
            countryCodeTv.setText("+"+ countryCode);
        }
    }

    @Override
    public void loadSuccess(int request, Object data) {
        // Branches on the request id the view model passes back. Two ids only report the code
        // request, and 65 carries the outcome of the phone change as a PhoneLoginBean.
        if (request == 7) {
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("验证码获取成功");
            } else {
                ToastUtils.show(simpleBean.getMsg());
            }
        }else if(request==163){
            ToastUtils.show("验证码获取成功");
        }
        else if (request == 65) {
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) data;
            // A success needs both errCode 0 and a member entity; otherwise the server message is
            // shown and the screen stays open.
            if (phoneLoginBean.getErrCode() == 0 && phoneLoginBean.getMemberEntity() != null) {
                Navigator.openMain(this);
                // Only the first AccountBindingStatusActivity found is finished, because the loop
                // breaks right after it.
                for (Activity ac : ECApplication.getInstance().activityStack) {
                    if (ac instanceof AccountBindingStatusActivity) {
                        ac.finish();
                        break;
                    }
                }
                // The event is posted only when the returned member has a non-empty telephone, so
                // listeners never receive a blank number.
                if (phoneLoginBean.getMemberEntity() != null && !TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getTelephone())) {
                    EventBus.getDefault().post(new TextEvent(phoneLoginBean.getMemberEntity().getTelephone()));
                }
                finish();
            } else {
                ToastUtils.show(phoneLoginBean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int request, String error) {
        // Every failure, whatever the request, just shows the error text; the countdown keeps
        // running.
        ToastUtils.show(error);
    }

    private void initViews() {
        initHeader();
        setHeadTitle("更换手机号");
        phoneEdit=(EditText)findViewById(R.id.binding_ac_phone_ed);
        codeEdit=(EditText)findViewById(R.id.binding_ac_code_ed);
        requestCodeTv=(TextView)findViewById(R.id.binding_request_phone_code_tv);
        submitBtn=(TextView)findViewById(R.id.binding_login_btn);
        submitBtn.setText("完成");

        countryLayout=(LinearLayout)findViewById(R.id.login_ac_binding_code_ll);
        countryCodeTv=(TextView)findViewById(R.id.login_ac_binding_country_code);
        // The watcher field is initialised when the activity object is constructed, so it already
        // exists when onCreate reaches this line.
        codeEdit.addTextChangedListener(codeInputWatcher);//监测 验证码输入
    }


    public LoginViewModel provideLoginViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }

    @Override
    protected void onDestroy() {
        // Null when no code has been requested yet.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 验证码重新发送倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long inFuture, long inter) {
            super(inFuture, inter);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button, so a second timer cannot be started during the
            // countdown.
            requestCodeTv.setTextColor(Color.parseColor("#B6B6D8"));
            requestCodeTv.setClickable(false);
            // The remaining time is truncated to whole seconds, so 59,980 ms shows as 59.
            requestCodeTv.setText("(" + millisUntilFinished / 1000L + ") 秒后可重新发送");
        }

        @Override
        public void onFinish() {
            // Restores the clickable state and colour that onTick changed, which allows a fresh
            // request.
            requestCodeTv.setText("重新获取验证码");
            requestCodeTv.setClickable(true);
            requestCodeTv.setTextColor(Color.parseColor("#399EEA"));
        }
    }

    private int spareCounter=0;

    private int codeLength=0;
    /**
     * onTextChanged stores the length and afterTextChanged uses it, so the submit button is
     * enabled exactly while the code field holds 6 characters.
     */
    TextWatcher codeInputWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            codeLength=codeEdit.getText().length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing a seventh character, or deleting one, disables the button again.
            if(codeLength==6){
                submitBtn.setEnabled(true);
                submitBtn.setBackground(getResources().getDrawable(R.mipmap.binding_yes));

            }else{

                submitBtn.setBackground(getResources().getDrawable(R.mipmap.binding_no));
                submitBtn.setEnabled(false);
            }
        }
    };

}
