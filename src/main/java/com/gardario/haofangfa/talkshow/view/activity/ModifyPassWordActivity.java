/*
 * Two-step password change driven by a custom numeric keypad. The first completed entry is sent as
 * the old password to be checked; when the check succeeds (request 113), the field clears and the
 * next entry is sent together with the old one as the new password (request 112). Each payload is
 * a JSON map of lowercase hex MD5 digests, signed with MD5 over the URL-encoded JSON followed by
 * userId, timestamp and SignUtils.signKey. firstInput changes only when the check succeeds.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

/**
 * @Description: <设置、修改密码>
 */
public class ModifyPassWordActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {

    /**
     * Indexed by the key position given to onKeyClick: 0–8 are digits 1–9 and 10 is digit 0.
     * Positions 9 and 11 have no image (0); position 11 works as backspace.
     */
    private static final int[] keyboardImages = { R.mipmap.keybord_1, R.mipmap.keybord_2,
            R.mipmap.keybord_3, R.mipmap.keybord_4, R.mipmap.keybord_5, R.mipmap.keybord_6,
            R.mipmap.keybord_7, R.mipmap.keybord_8, R.mipmap.keybord_9, 0,
            R.mipmap.keybord_0, 0};
    private TextView titleView;
    private String oldPassword;
    private String newPassword;
    /**
     * Set once in onCreate as whole seconds; for example, 1234567 ms becomes "1234". Both requests
     * reuse the same value.
     */
    private String timestamp;
    private String userId;
    /**
     * True while the screen waits for the old password. Set to false only by a successful request
     * 113.
     */
    private boolean firstInput = true;
    private PayEditText payEditText;
    private Keyboard keyboard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pass_word);
        initHeader();
        setHeadTitle("修改密码");
        titleView = (TextView) findViewById(R.id.tv_password_title);
        payEditText = (PayEditText) findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The application token is stored in userId and becomes part of every signature.
        userId = ECApplication.getInstance().getToken();
        keyboard.setKeyboardKeys(keyboardImages);
        viewModel.setUiListener(this);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int position, String value) {
                // Positions 0–8 and 10 append a digit, position 11 deletes and redraws, and
                // position 9 does nothing.
                if (position < 11 && position != 9) {// 数字按键
                    payEditText.add(value);
                } else {
                    if (position == 11) {// 回退按钮
                        payEditText.remove();
                        payEditText.refresh();
                    }
                }
            }
        });
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            // text就是输入的支付密码
            public void onInputFinished(String text) {
                if (firstInput) { //输入的是旧密码
                    oldPassword = text;
                    Map<String, String> sendMap = new HashMap<>();
                    // The server gets the 32-character lowercase hex MD5 of the typed digits, not
                    // the digits themselves.
                    sendMap.put("pwd", new String(Hex.encodeHex(DigestUtils.md5(oldPassword))));
                    String sendDataStr = new Gson().toJson(sendMap);
                    String encodeParam = null;
                    try {
                        // The JSON is URL-encoded before the other parts are appended; for
                        // example, {"pwd":"x"} becomes %7B%22pwd%22%3A%22x%22%7D. The same
                        // sendDataStr is both signed and sent.
                        encodeParam = URLEncoder.encode(sendDataStr, "UTF-8") +
                                userId + timestamp + SignUtils.signKey;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String sign = new String(Hex.encodeHex(DigestUtils.md5(encodeParam)));
                    viewModel.getCheckPassword(sign, sendDataStr, timestamp);
                } else { //输入的是新密码
                    newPassword = text;
                    Map<String, String> sendMap = new HashMap<>();
                    // oldPassword is the value kept from the first step. The order of keys in the
                    // JSON does not matter here, because the exact string that is signed is the
                    // one sent.
                    sendMap.put("oldPwd", new String(Hex.encodeHex(DigestUtils.md5(oldPassword))));
                    sendMap.put("newPwd", new String(Hex.encodeHex(DigestUtils.md5(newPassword))));
                    String sendDataStr = new Gson().toJson(sendMap);
                    String encodeParam = null;
                    try {
                        encodeParam = URLEncoder.encode(sendDataStr, "UTF-8") +
                                userId + timestamp + SignUtils.signKey;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String sign = new String(Hex.encodeHex(DigestUtils.md5(encodeParam)));
                    viewModel.getModifyPassword(sign, sendDataStr, timestamp);
                }
                LogUtils2.log("password input finished");
            }
        });
    }

    @Override
    public void loadSuccess(int requestType, Object data) {
        // A passed check clears the field and moves to the second step. A failed check resets the
        // field so the old password can be typed again.
        if (requestType == 113) {
            SimpleBean checkBean = (SimpleBean) data;
            if (checkBean.getErrCode() == 0) {
                payEditText.clear();
                firstInput = false;
                titleView.setText("请设置铜钱支付密码，用于支付验证");
            } else {
                payEditText.reset();
                ToastUtils.show(checkBean.getMsg());
            }
        } else if (requestType == 112) {
            SimpleBean simpleBean = (SimpleBean) data;
            // The screen closes only when errCode is 0.
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("修改密码成功");
                finish();
            } else {
                ToastUtils.show(simpleBean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int requestType, String errorString) {
        // A failed check resets the input. A failed change leaves firstInput false, so the next
        // entry is sent again as the new password.
        if (requestType == 113) {
            payEditText.reset();
            ToastUtils.show(errorString);
        } else if (requestType == 112) {
            ToastUtils.show(errorString);
        }
    }
}
