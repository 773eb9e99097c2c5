/*
 * Second step of closing the account: the user enters the verification code on a custom numeric
 * keyboard. When PayEditText reports the input finished, the code goes to getCannelAccount. A
 * ResendCodeTimer blocks tvGetCode for 60 seconds, and each code-114 success restarts it. A
 * code-196 result pauses playback, clears the stored user and settings, stops the background
 * player service, posts LogoutBean and SignalEvent so other screens react, and finishes.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.LogoutBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.event.SignalEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;

import org.greenrobot.eventbus.EventBus;

public class CannelAccountSureActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {
    private TextView tvPasswordTitle;
    private PayEditText payEditText;
    private Keyboard keyboard;
    private TextView tvSendCodeCountTime;
    private TextView tvSendCode;
    private TextView tvGetCode;
    private String timeStamp;
    private String maskPhone;
    private String phone;
    private ResendCodeTimer resendCodeTimer;

    /**
     * Twelve key images in keyboard order. Positions 9 and 11 hold 0 instead of an image;
     * onKeyClick treats 11 as delete and ignores 9.
     */
    private final static int keyboardKeys[] = {
            R.mipmap.keybord_1, R.mipmap.keybord_2, R.mipmap.keybord_3, R.mipmap.keybord_4,
            R.mipmap.keybord_5, R.mipmap.keybord_6, R.mipmap.keybord_7, R.mipmap.keybord_8,
            R.mipmap.keybord_9, 0, R.mipmap.keybord_0, 0,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass_word);
        initHeader();
        setHeadTitle("注销账户");
        tvPasswordTitle = (TextView) findViewById(R.id.tv_password_title);
        payEditText = (PayEditText) findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        tvSendCodeCountTime = (TextView) findViewById(R.id.tv_send_code_count_time);
        tvSendCode = (TextView) findViewById(R.id.tv_send_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        phone = ECApplication.getInstance().getToken();
        //支付内容控件
        payEditText.refresh();
        payEditText.reset();
        //初始化键盘数字
        keyboard.setKeyboardKeys(keyboardKeys);
        viewModel.setUiListener(this);
        tvSendCode.setClickable(true);
        tvSendCodeCountTime.setVisibility(View.GONE);
        tvSendCode.setVisibility(View.GONE);
        tvGetCode.setVisibility(View.VISIBLE);

        String number = UserStore.getInstance().getLoginBean().getMemberEntity().getTelephone();
        // When the number is empty, the title keeps its layout text.
        if (!TextUtils.isEmpty(number)) {
            // Masks the middle four digits: "12345678901" becomes "123****8901". Text that does
            // not match the pattern is shown unchanged.
            maskPhone = number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tvPasswordTitle.setText("验证码以发送至" + maskPhone);
        }

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MyViewModel) viewModel).gePasswordPhoneCode(ECApplication.getInstance().getToken());
            }
        });
        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Accepts positions 0–8 and 10 as digits and 11 as delete. Position 9 falls
                // through and does nothing.
                if ((position < 11 && position != 9) || position == 11) { //0-9按键 和 删除按键
                    if (position == 11) { //删除键
                        payEditText.remove();
                    } else {
                        payEditText.add(value);
                    }
                }
            }
        });
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                ((MyViewModel) viewModel).getCannelAccount(password);
            }
        });
        // The screen opens with this toast and a running countdown, without sending a request
        // itself.
        ToastUtils.show("验证码发送成功");
        // The countdown lasts 60000 ms, with a tick every 1000 ms.
        resendCodeTimer = new ResendCodeTimer(60000, 1000);
        resendCodeTimer.start();
    }


    @Override
    public void loadSuccess(int code, Object object) {

        switch (code) {
            case 114:
                SimpleBean bean = (SimpleBean) object;
                if (bean.getErrCode() == 0) {
                    ToastUtils.show("验证码发送成功");
                    // The running timer is cancelled first so that two countdowns never write the
                    // label at once.
                    resendCodeTimer.cancel();
                    resendCodeTimer = new ResendCodeTimer(60000, 1000);
                    resendCodeTimer.start();
                    tvSendCode.setText("重新发送");

                } else {
                    ToastUtils.show(bean.getMsg());
                }
                break;
            case 196:
                // Order matters: playback and the player service stop and local state is cleared
                // before the events go out, so listeners see a logged-out state.
                ECApplication.getInstance().getAliPlayer().pause();
                ECApplication.getInstance().setPlayingChapterId(-1);
                UserStore.getInstance().clear();
                stopService(new Intent(this, BackgroundPlayMp3Service.class));
                SettingsUtils.setUserId(this, "0");
                SettingsUtils.setLoginState(this, "0");
                SettingsUtils.setCommentSwitch(this, 0);
                ToastUtils.show("注销成功");
                EventBus.getDefault().post(new LogoutBean());
                EventBus.getDefault().post(new SignalEvent());
                finish();

                break;
        }
    }

    @Override
    public void loadFailure(int code, String error) {
        ToastUtils.show(error);

    }


    @Override
    protected void onDestroy() {
        // Created in onCreate, so it is never null here. Cancelling it keeps onTick from touching
        // views after the screen closes.
        resendCodeTimer.cancel();
        super.onDestroy();
    }

    /**
     * onTick disables tvGetCode and shows whole seconds left; 59500 ms shows 59 because of integer
     * division. onFinish restores the label and clicks.
     */
    class ResendCodeTimer extends CountDownTimer {

        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText(String.format("(%d) 秒后重新发送", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {

            tvGetCode.setText("重新获取验证码");
            tvGetCode.setClickable(true);
        }
    }
}
