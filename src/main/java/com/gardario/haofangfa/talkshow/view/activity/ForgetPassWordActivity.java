/*
 * Runs a two-step reset of a payment password entered on a custom numeric keypad. On open it
 * requests a verification code through the view model and shows the masked phone number.
 * loadSuccess handles the results: it starts a 60-second resend countdown, switches the same input
 * box from code entry to new-password entry, or closes after a successful reset. The verifyingCode
 * flag decides what a completed input means: first it is checked as a code, and afterwards it is
 * hashed, signed and submitted as the new password.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

public class ForgetPassWordActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {
    private TextView sendCodeView, titleView;
    private PayEditText payEditText;
    private Keyboard keyboard;
    private TextView countDownView;
    private String phoneNumber;
    /**
     * Unix time in seconds, fixed when the screen opens and reused both inside the signature and
     * as a request argument.
     */
    private String timestamp;
    /**
     * True while the input box holds the verification code; set to false once the code is
     * accepted.
     */
    private boolean verifyingCode = true;
    /**
     * Twelve keypad images in grid order; positions 9 and 11 hold 0 instead of an image, and the
     * key handler ignores 9 and treats 11 as delete.
     */
    private static final int[] keyboardKeys = {
        R.mipmap.keybord_1, R.mipmap.keybord_2, R.mipmap.keybord_3,
        R.mipmap.keybord_4, R.mipmap.keybord_5, R.mipmap.keybord_6,
        R.mipmap.keybord_7, R.mipmap.keybord_8, R.mipmap.keybord_9, 0,
        R.mipmap.keybord_0, 0};
    private String maskedPhone;
    private SendCodeTimer sendCodeTimer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        initHeader();
        setHeadTitle("忘记密码");
        titleView = findViewById(R.id.tv_password_title);
        payEditText = findViewById(R.id.PayEditText_pay);
        keyboard = findViewById(R.id.KeyboardView_pay);
        countDownView = findViewById(R.id.tv_send_code_count_time);
        sendCodeView = findViewById(R.id.tv_send_code);
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        phoneNumber = ECApplication.getInstance().getToken();
        keyboard.setKeyboardKeys(keyboardKeys);
        viewModel.setUiListener(this);
        sendCodeView.setClickable(true);
        // Requests the first code as soon as the screen opens, passing the value from getToken.
        viewModel.gePasswordPhoneCode(ECApplication.getInstance().getToken());
        String phone = UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone();
        if (!TextUtils.isEmpty(phone)) {
            // Keeps the first three and last four digits of an 11-digit run, so 12345678901
            // becomes 123****8901; text without such a run stays unchanged.
            maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            titleView.setText("验证码以发送至" + maskedPhone);
        }
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.gePasswordPhoneCode(ECApplication.getInstance().getToken());
            }
        });

        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int position, String num) {
                // Positions 0 to 8 and 10 append their digit, position 9 does nothing, and
                // position 11 removes the last character.
                if (position < 11 && position != 9) {
                    payEditText.add(num);
                } else if (position == 11) {
                    payEditText.remove();
                }
            }
        });

        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String inputText) {
                // Called when the box is full. The same field serves both steps, so this flag
                // decides whether the text is a code or the new password.
                if (verifyingCode) {
                    viewModel.CheckPasswordPhoneCode(inputText);
                } else {
                    Map<String, String> map = new HashMap<>();
                    // The new password is sent only as the hex MD5 of the typed digits, placed in
                    // a JSON object under "newPwd".
                    map.put("newPwd", new String(Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(inputText))));
                    String json = new Gson().toJson(map);
                    String signPlainText = null;
                    try {
                        // The signature input is the URL-encoded JSON followed by phoneNumber,
                        // timestamp and SignUtils.signKey, in that order. Its hex MD5 is passed to
                        // addPassWord together with the JSON and the same timestamp.
                        signPlainText = URLEncoder.encode(json, "UTF-8") + phoneNumber + timestamp + SignUtils.signKey;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String password = new String(Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(signPlainText)));
                    viewModel.addPassWord(password, json, timestamp);
                }
            }
        });
    }

    @Override
    public void loadSuccess(int what, Object o) {
        // Each branch checks getErrCode: 0 is handled as success, and any other value shows a
        // toast with bean.getMsg() or a fixed error text.
        if (what == 114) {
            SimpleBean bean = (SimpleBean) o;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("验证码发送成功");
                //开始验证码倒计时
                if (sendCodeTimer != null) {
                    sendCodeTimer.cancel();
                }
                // Counts down 60 seconds, with one tick per second.
                sendCodeTimer = new SendCodeTimer(60 * 1000, 1000);
                sendCodeTimer.start();
                sendCodeView.setText("重新发送");
            } else {
                ToastUtils.show(bean.getMsg());
            }
        } else if (what == 115) {
            SimpleBean bean = (SimpleBean) o;
            if (bean.getErrCode() == 0) {
                titleView.setText("请设置铜钱支付密码，用于支付验证");
                // After the code is accepted, the box is cleared and its next completed input goes
                // down the password branch.
                verifyingCode = false;
                payEditText.clear();
            }else {
                ToastUtils.show("验证码输入错误");
            }
        } else if (what == 111){
            SimpleBean bean = (SimpleBean) o;
            if (bean.getErrCode()==0){
                ToastUtils.show("重置密码成功");
                ForgetPassWordActivity.this.finish();
            }else{
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String error) {
        ToastUtils.show(error);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so onTick no longer updates views of the destroyed activity.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Blocks the resend button while counting down and makes it clickable again when the time runs
     * out.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            sendCodeView.setClickable(false);
            // Shows whole seconds left, truncated; for example, 59500 ms remaining displays 59.
            countDownView.setText(String.format("(%d) 秒后可重新发送", l / 1000));
        }

        @Override
        public void onFinish() {
            sendCodeView.setClickable(true);
        }
    }
}
