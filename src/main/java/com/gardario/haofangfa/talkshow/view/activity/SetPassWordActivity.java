/*
 * Sets the user's payment password with an on-screen digit keyboard. The password is entered
 * twice, and only when both entries match is it hashed and sent through MyViewModel.addPassWord.
 * The request carries the JSON parameter, the timestamp and a signature built from both, the user
 * token and SignUtils.signKey. loadSuccess closes the screen when status 111 brings an error code
 * of 0.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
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

/**
 * 设置支付密码
 */
public class SetPassWordActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {
    private TextView titleText;
    private PayEditText payEditText;
    private Keyboard keyboard;

    /**
     * Images for the 12 keyboard keys in order; the entries at indices 9 and 11 are 0, and the
     * click handler below ignores key 9 and treats key 11 as backspace.
     */
    private static final int[] keyboardKeys = new int[]{
            R.mipmap.keybord_1,
            R.mipmap.keybord_2,
            R.mipmap.keybord_3,
            R.mipmap.keybord_4,
            R.mipmap.keybord_5,
            R.mipmap.keybord_6,
            R.mipmap.keybord_7,
            R.mipmap.keybord_8,
            R.mipmap.keybord_9,
            0,
            R.mipmap.keybord_0,
            0
    };

    /**
     * True while the first entry is awaited; firstPassword holds that entry for comparison with
     * the second.
     */
    private boolean firstInput = true;
    private String firstPassword;

    private String timestamp, userId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass_word);
        initHeader();
        setHeadTitle("支付密码");
        titleText = (TextView) findViewById(R.id.tv_password_title);
        payEditText = (PayEditText) findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) findViewById(R.id.KeyboardView_pay);
        // Seconds since the epoch, taken once when the screen opens and reused in every
        // submission, both in the signature and in the request.
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The token is kept as userId and only goes into the signature string.
        userId = ECApplication.getInstance().getToken();
        keyboard.setKeyboardKeys(keyboardKeys);
        viewModel.setUiListener(this);
        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int key, String value) {
                // Keys 0 to 8 and 10 add their digit value; key 9 is ignored; key 11 removes the
                // last digit and redraws the field.
                if (key < 11 && key != 9) {//数字
                    payEditText.add(value);
                } else if (key == 11) {//回退
                    payEditText.remove();
                    payEditText.refresh();
                }
            }
        });
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // The first complete entry is stored and the field cleared so the user types it
                // again; the second entry is compared against it.
                if (firstInput) {
                    firstPassword = password;
                    firstInput = false;
                    //清空密文
                    payEditText.clear();
                    //更换显示的文字
                    titleText.setText("请再次确认支付密码");
                } else {
                    if (firstPassword.equals(password)) {
                        Map<String, Object> map = new HashMap<>();
                        // Only the MD5 of the password, as lower-case hex, is sent, wrapped as
                        // {"newPwd": ...}.
                        map.put("newPwd", new String(Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(password))));
                        Gson gson = new Gson();
                        String param = gson.toJson(map);
                        String s = null;
                        try {
                            // The signature input is the URL-encoded JSON followed by userId,
                            // timestamp and SignUtils.signKey, in that order, and the signature is
                            // the MD5 hex of that string. UTF-8 is a charset every Java runtime
                            // supports, so the catch is not expected to run.
                            s = URLEncoder.encode(param, "UTF-8") + userId + timestamp + SignUtils.signKey;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String sign = new String(Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(s)));
                        viewModel.addPassWord(sign, param, timestamp);
                    } else {
                        //重置所有
                        payEditText.reset();
                        // On a mismatch both entries are discarded and input restarts at the first
                        // step with the original prompt.
                        firstInput = true;
                        titleText.setText("请设置6位数字支付密码");
                        ToastUtils.show("两次密码不一致");
                    }
                }
            }
        });
    }

    @Override
    public void loadSuccess(int status, Object data) {
        // Status 111: an error code of 0 confirms the password and closes the screen; any other
        // code shows the server message and leaves the screen open.
        if (status == 111) {
            if (data instanceof SimpleBean) {
                SimpleBean simpleBean = (SimpleBean) data;
                if (simpleBean.getErrCode() == 0) {
                    ToastUtils.show("设置密码成功");
                    finish();
                } else {
                    ToastUtils.show(simpleBean.getMsg());
                }
            }
        }
    }

    @Override
    public void loadFailure(int status, String message) {
        // Every failure, whatever its status, is only shown as a toast.
        ToastUtils.show(message);
    }
}
