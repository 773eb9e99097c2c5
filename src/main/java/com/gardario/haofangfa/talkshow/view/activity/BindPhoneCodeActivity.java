/*
 * Binds a phone number to an account from a third-party login. The unionid, accessToken and openId
 * extras are passed, together with the phone, to the login view model's bindingPhone once a
 * verification code has been typed. onCreate masks the phone for display and requests a code right
 * away, and each successful code request starts a 60-second countdown on the resend button. A
 * custom keyboard feeds digits into a PayEditText whose completion callback sends the binding
 * request. A successful bind with errCode 0 stores account settings, registers a push alias and
 * opens the main screen, while a binding failure either opens a confirm dialog that leads to an
 * unbind screen or recolors the hint.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.NameEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.LoginViewModel;
import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneCodeActivity extends BaseActivity implements SimpleLoadListener {

    /**
     * Key images by keyboard position: positions 0 to 8 are the digits 1 to 9 and position 10 is
     * 0, while positions 9 and 11 carry no image; the listener below treats position 11 as
     * backspace.
     */
    private static final int[] keyboardImageIds = new int[]{
            R.mipmap.keybord_1, R.mipmap.keybord_2, R.mipmap.keybord_3,
            R.mipmap.keybord_4, R.mipmap.keybord_5, R.mipmap.keybord_6,
            R.mipmap.keybord_7, R.mipmap.keybord_8, R.mipmap.keybord_9,
            0, R.mipmap.keybord_0, 0
    };
    private String unionId;
    private String phone;
    private String maskedPhone;
    private String accessToken;
    private String openId;
    private Keyboard keyboardView;
    private PayEditText payEditText;
    private TextView getCodeButton;
    /**
     * Chooses which code request is sent, and defaults to true when the extra is absent.
     */
    private boolean internationalPhone;
    private TextView phoneHintText;
    /**
     * Holds the running countdown so that a new code success or onDestroy can cancel it first.
     */
    private CountDownTimer codeTimer;

    @Override
    public IViewModel getViewModel(){
        return this.obtainLoginViewModel();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_code);

        initViews();
        ((LoginViewModel) viewModel).setUiListener(this);

        initHeader();
        setHeadTitle("绑定手机号");

        setupListeners();

        unionId = getIntent().getStringExtra("unionid");
        accessToken = getIntent().getStringExtra("accessToken");
        openId = getIntent().getStringExtra("openId");

        phone = getIntent().getStringExtra("phone");
        internationalPhone = getIntent().getBooleanExtra("isInternationalPhone", true);

        if (phone != null) {
            // Keeps the first three and last four digits of an 11-digit run and stars out the
            // middle, so 13812345678 becomes 138****5678; a phone without such a run is shown
            // unchanged.
            maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneHintText.setText("验证码已发送至" + maskedPhone);
        }

        // The UI listener was set earlier in onCreate, so the result of this first request reaches
        // loadSuccess or loadFailure.
        requestVerifyCode();
    }

    private void setupListeners() {

        keyboardView.setKeyboardKeys(keyboardImageIds);
        keyboardView.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int position, String number) {
                // Position 9 is neither a digit nor backspace, so taps on it are ignored.
                if (position < 11 && position != 9) { //点击0~9按钮
                    payEditText.add(number);
                } else if (position == 11) { //点击退格键
                    payEditText.remove();
                    payEditText.refresh();
                }
            }
        });

        // Resetting and redrawing clears any digits before the first key press.
        payEditText.reset();
        payEditText.refresh();
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                LogUtils2.log("password = ****");
                // The whole code is sent as soon as the last box is filled, and loadSuccess or
                // loadFailure for request code 11 closes this loading dialog.
                showLoadingDialog(BindPhoneCodeActivity.this);
                ((LoginViewModel) viewModel).bindingPhone(unionId, phone, password, accessToken, openId);
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestVerifyCode();
                phoneHintText.setTextColor(getResources().getColor(R.color.color_999999));
                // Restores the neutral hint color, which loadFailure changes after a wrong code.
                phoneHintText.setText("验证码已发送至" + maskedPhone);
            }
        });
    }

    private void initViews() {
        payEditText = findViewById(R.id.PayEditText_pay);
        keyboardView = findViewById(R.id.KeyboardView_pay);
        getCodeButton = findViewById(R.id.tv_get_code);
        phoneHintText = findViewById(R.id.tv_phone);
        TextView inputCodeHintText = findViewById(R.id.tv_input_code);
        LinearLayout bindingPhoneHintLayout = findViewById(R.id.ll_binding_phone);
        bindingPhoneHintLayout.setVisibility(View.VISIBLE);
        inputCodeHintText.setVisibility(View.GONE);
    }

    private void requestVerifyCode() {

        // When the flag is true requestCode is called, and otherwise requestIntermationalCode;
        // both branches show the loading dialog first.
        if (internationalPhone) {
            showLoadingDialog(this);
            ((LoginViewModel) viewModel).requestCode(phone);
        } else {
            showLoadingDialog(this);
            ((LoginViewModel) viewModel).requestIntermationalCode(phone);
        }
    }

    @Override
    public void loadSuccess(int requestCode, Object result) {
        // Codes 7 and 163 get the same handling: the dialog closes, any previous countdown is
        // cancelled and a fresh 60-second countdown starts.
        if (requestCode == 7) {
            dismissLoadingDialog();
            if (codeTimer != null) codeTimer.cancel();
            codeTimer = new CodeCountDownTimer(60000, 1000).start();
            ToastUtils.show("验证码获取成功");
        } else if (requestCode == 163) {
            dismissLoadingDialog();
            if (codeTimer != null) codeTimer.cancel();
            codeTimer = new CodeCountDownTimer(60000, 1000).start();
            ToastUtils.show("验证码获取成功");
        }else if (requestCode == 11) {
            PhoneLoginBean phoneLoginBean = (PhoneLoginBean) result;
            // A nonzero errCode only shows the server message as a toast and leaves the user on
            // this screen.
            if (phoneLoginBean.getErrCode() == 0) {
                dismissLoadingDialog();

                // A coupon flag of 1 is stored as the string "1", and the start and end times are
                // passed to the application object.
                if (phoneLoginBean.getCouponFlag() == 1) {
                    SettingsUtils.setCouponFlag(this, "1");
                    ECApplication.getInstance().setBottomPadding(1);
                    ECApplication.getInstance().setAuthCredentials(phoneLoginBean.getStartTime(), phoneLoginBean.getEndTime());
                }
                if (phoneLoginBean.getMemberEntity() != null) {
                    String username = phoneLoginBean.getMemberEntity().getTelephone();
                    SettingsUtils.setVipType(this, phoneLoginBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, phoneLoginBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setIsLive(this, phoneLoginBean.getMemberEntity().getIsLive());
                    // The member's telephone becomes the push alias only when it is non-empty, and
                    // a failed alias registration is ignored.
                    if (!TextUtils.isEmpty(username))
                        PushServiceFactory.getCloudPushService().addAlias(username, new CommonCallback() {
                            @Override
                            public void onSuccess(String s) {
                                LogUtils2.log("addAlias: " + s);
                            }

                            @Override
                            public void onFailed(String s, String s1) {

                            }
                        });
                }
                // The main screen opens whether or not a member entity came back.
                Navigator.openMain(BindPhoneCodeActivity.this);
                finish();
            } else {
                ToastUtils.show(phoneLoginBean.getMsg());
            }
        }


    }

    @Override
    public void loadFailure(int requestCode, String msg) {
        if (requestCode == 11) {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(msg)) {
                // These two exact server messages get special handling, and any other message
                // produces only the toast below.
                if (msg.equals("您的手机号已被其它微信绑定"))
                    new CommonDialog.ConfirmDialogBuilder(BindPhoneCodeActivity.this)
                            .setMessage("当前手机号已被其它微信绑定")
                            .setTitle("绑定失败")
                            .setTitleColor(R.color.color_4bb1fe)
                            .setConfirmButton("查看", new DialogCallbacks.ButtonListeners.onConfirmListener() {
                                @Override
                                public void onClick() {
                                    // The confirm button opens the unbind screen for the same
                                    // phone number.
                                    Navigator.openUnbindPhone(BindPhoneCodeActivity.this, phone);
                                }
                            }).setConfirmColor(R.color.color_333333)
                            .setCancelButton("取消", null)
                            .setCancelable(false)
                            .build().show();
                else if (msg.equals("验证码错误")) {
                    phoneHintText.setTextColor(getResources().getColor(R.color.color_4bb1fe));
                    phoneHintText.setText("验证码已发送错误请重新填写");
                }
            }
            // The toast is shown for every request-11 failure, including the two cases handled
            // above.
            ToastUtils.show(msg);
        } else if (requestCode == 7) {
            // A failure for request code 7 only closes the dialog and shows a toast; codes other
            // than 11 and 7 get no handling here.
            dismissLoadingDialog();
            ToastUtils.show(msg);
        }
    }

    /**
     * Makes the resend button unclickable while the countdown runs and clickable again when time
     * runs out, updating its label once for each 1-second interval.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            // Integer division drops the fraction, so 45300 ms left shows 45.
            getCodeButton.setText(String.format("(%d) 秒后重新发送", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            getCodeButton.setText("重新获取验证码");
            getCodeButton.setClickable(true);
        }
    }

    /**
     * Runs on the main thread for each NameEvent; the event's name is both passed to
     * getAccessToken and saved as "code" in the "constant" preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatLogin(NameEvent nameEvent) {
        ((LoginViewModel) viewModel).getAccessToken(nameEvent.getName());
        LogUtils2.log("tag_code==wxlogin");
        SharedPreferences sharedPreferences = BindPhoneCodeActivity.this.getSharedPreferences("constant", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("code", nameEvent.getName());
        // commit writes synchronously, so the code is on disk when this method returns.
        editor.commit();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the countdown stops further onTick calls from touching the button after the
        // activity is gone.
        if (codeTimer != null) codeTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each call asks the factory for the login view model.
     */
    public LoginViewModel obtainLoginViewModel() {
        return ViewModelFactories.getFactory().getLoginViewModel();
    }
}
