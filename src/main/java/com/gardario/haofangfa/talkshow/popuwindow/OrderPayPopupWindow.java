/*
 * Runs an order payment popup. It first shows order figures laid out according to type, then
 * switches to a six-digit password pad that either sets a new payment password or checks an
 * existing one before reporting success. The constructor fills the views and asks the server
 * whether a password exists; the answer is stored in hasPassword, which decides both the pad's
 * prompt and what a finished entry does. Entering an existing password first runs
 * checkPasswordExists, and checkPassword is sent only when that reply has an empty time value.
 * Password requests carry a JSON body holding an MD5 hex of the password, plus a signature built
 * from that JSON, the token, the timestamp and SignUtils.signKey; a successful checkPassword
 * dismisses the popup and calls OnPaySuccessListener.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.HasPassWordBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.RetrofitManagerByUrl;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.widget.PayEdit.Keyboard;
import com.gardario.haofangfa.talkshow.widget.PayEdit.PayEditText;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

public class OrderPayPopupWindow extends BasePopupWindow {
    private TextView orderNameText;
    private TextView orderMoneyText;
    private TextView orderCoinText;
    private TextView discountText;
    private TextView coinMoneyText;
    private TextView submitText;
    private TextView setPasswordTitleText;
    private TextView orderTitleText;
    private TextView orderKeyText;
    private TextView discountNameText;
    private LinearLayout orderInfoLayout;
    private LinearLayout setPasswordLayout;
    private LinearLayout forgetPasswordLayout;
    private LinearLayout orderNameLayout;
    private LinearLayout discountLayout;
    private PayEditText payEditText;
    private Keyboard keyboard;

    private String price;
    private String coinPrice;
    private String couponCoin;
    private String discount ;
    private String orderName;
    private OnPaySuccessListener listener;
    /**
     * Seconds since the epoch as text, taken once in initData and reused by every signed request
     * this popup makes.
     */
    private String timestamp;
    private String firstPassword;
    private String secondPassword;
    /**
     * Holds the token from ECApplication; it is also part of each request signature.
     */
    private String userId;
    /**
     * Server flag set by loadPasswordState: 1 means no password is set yet. Any other value,
     * including the default 0 before the reply arrives, is handled as an existing password.
     */
    private int hasPassword;
    private RelativeLayout rootView;
    private Context context;
    /**
     * True while the next finished entry is the first of the two entries needed to set a new
     * password.
     */
    private boolean firstInput = true;
    private String coupon;
    private TextView couponText;
    /**
     * 订单类型：
     * 1、展示订单明细，2、解锁章节，3、订单信息，4、只展示密码设置
     */
    private int type;

    public interface OnPaySuccessListener {
        void onPaySuccess();
    }

    public OrderPayPopupWindow(Context context, String orderName, String price, String couponCoin, String coinPrice, String coupon,String discount, int type, OnPaySuccessListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.price = price;
        this.coinPrice = coinPrice;
        this.couponCoin = couponCoin;
        this.coupon = coupon;
        this.discount = discount;
        this.orderName =orderName;
        this.type = type;
        // initData is called here, after the fields it reads (orderName, price, coupon, discount,
        // type) have been assigned.
        initData();
        loadPasswordState();
    }

    @Override
    protected void initData() {
        // For 12345678 ms this yields "12345"; integer division drops the fraction.
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        userId = ECApplication.getInstance().getToken();
        // The order rows are filled only when an order name is given; otherwise their text stays
        // as it is in the layout.
        if (!TextUtils.isEmpty(orderName)) {
            orderNameText.setText(orderName);
            orderMoneyText.setText("¥ " + price);
            coinMoneyText.setText("¥ " + coinPrice);
            orderCoinText.setText("- ¥ " + couponCoin);
            // An empty or null coupon shows "- ¥ 0" rather than a blank amount.
            if (TextUtils.isEmpty(coupon)){
                couponText.setText("- ¥ " + "0");
            }else {
                couponText.setText("- ¥ " + coupon);
            }
        }

        if (type == 1) {
            orderTitleText.setText("订单信息");
            discountNameText.setText("已购买课程抵扣");
            // The discount row appears only for a numeric value above zero: "5.5" shows "- ¥ 5.5",
            // while "0" hides the row. An empty value, or one BigDecimalUtils.isNumeric rejects,
            // leaves the row's visibility unchanged.
            if (!TextUtils.isEmpty(discount)) {
                if (BigDecimalUtils.isNumeric(discount)) {
                    if (Double.valueOf(discount) > 0) {
                        discountLayout.setVisibility(View.VISIBLE);
                        discountText.setText("- ¥ " + discount.toString());
                    } else {
                        discountLayout.setVisibility(View.GONE);
                    }
                }

            }
        } else if (type == 2) {
            orderTitleText.setText("解锁章节");
            orderKeyText.setVisibility(View.VISIBLE);
            // For price "9.9" the text says 9.9元 must be paid to unlock the chapter; the name and
            // discount rows are hidden for this type.
            orderKeyText.setText("由于您的课程钥匙不足，需要支付" + price + "元来解锁章节");
            orderNameLayout.setVisibility(View.GONE);
            discountLayout.setVisibility(View.GONE);
        } else if (type == 3) {
            orderTitleText.setText("订单信息");
        } else if (type == 4) {
            //只展示密码设置
            orderInfoLayout.setVisibility(View.GONE);
            // Type 4 opens directly on the password pad; loadPasswordState sets its prompt later,
            // once hasPassword is known.
            setPasswordLayout.setVisibility(View.VISIBLE);
        }
        // Passes the 12 key images; slots 9 and 11 are 0, which matches the key handling in
        // setListeners, where key 9 is ignored and key 11 deletes.
        keyboard.setKeyboardKeys(keyboardKeyImages);
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the pad using whatever value hasPassword holds at the time of the
                // tap.
                showPasswordMode(hasPassword);
            }
        });
        // 设置按键
        keyboard.setOnClickKeyboardListener(new Keyboard.OnKeyboardClickListener() {
            @Override
            public void onKeyClick(int key, String value) {
                // Codes below 11 other than 9 (slots 0–8 and 10 of the image array) add their
                // value; 9 does nothing; 11 deletes one character and redraws; codes above 11 are
                // ignored.
                if (key < 11 && key != 9) {    // 点击0~9按键
                    payEditText.add(value);
                } else if (key == 11) {     // 点击退格键
                    payEditText.remove();
                    payEditText.refresh();
                }
            }
        });
        // 输入结束监听
        payEditText.setOnInputFinishedListener(new PayEditText.OnInputFinishedListener() {
            @Override
            public void onInputFinished(String password) {
                // Setting a new password takes two matching entries: the first is stored and the
                // field cleared, and the second is compared with it.
                if (hasPassword == 1) {
                    if (firstInput) {
                        firstPassword = password;
                        firstInput = false;
                        payEditText.clear();
                        setPasswordTitleText.setText("请再次确认支付密码");
                    } else {
                        if (firstPassword.equals(password)) {
                            setPassword(password);
                        } else {
                            // On a mismatch the flow restarts from the first entry with the
                            // original prompt.
                            payEditText.reset();
                            firstInput = true;
                            setPasswordTitleText.setText("请设置6位数字支付密码");
                            ToastUtils.show("两次密码不一致");
                        }
                    }

                } else {
                    // secondPassword is assigned after the request starts, but still before it is
                    // used. The reply is delivered on the main thread, where this handler also
                    // runs, so accept cannot run until this handler returns.
                    checkPasswordExists();
                    secondPassword = password;
                }

            }
        });
        // 忘记密码按钮
        forgetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openForgetPassword(context);
            }
        });
    }

    /**
     * 根据是否有密码选择不同的模式
     * @param type 1-没有设置密码 其他-已有密码
     */
    public void showPasswordMode(int type) {

        // In both modes the order info is hidden and the pad is shown; only the prompt and the
        // forgot-password link differ. INVISIBLE keeps the link's space in the layout.
        if (type == 1) {
            // 没有设置密码，设置新密码
            orderInfoLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.VISIBLE);
            setPasswordTitleText.setText("请设置6位数字支付密码");
            forgetPasswordLayout.setVisibility(View.INVISIBLE);
        } else {
            // 设置过密码，输入密码
            orderInfoLayout.setVisibility(View.GONE);
            setPasswordLayout.setVisibility(View.VISIBLE);
            setPasswordTitleText.setText("请输入支付密码");
            forgetPasswordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 按键图标数组
     */
    private final static int[] keyboardKeyImages = {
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

    @Override
    protected int getLayoutId() {
        return R.layout.pay_pop_layout;
    }

    @Override
    protected void findViews(View contentView) {
        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
        orderNameText = (TextView) contentView.findViewById(R.id.tv_card_order_name);
        orderMoneyText = (TextView) contentView.findViewById(R.id.tv_card_order_money);
        orderCoinText = (TextView) contentView.findViewById(R.id.tv_card_order_coin);
        discountText = (TextView) contentView.findViewById(R.id.tv_card_order_discount);
        coinMoneyText = (TextView) contentView.findViewById(R.id.tv_card_order_coin_money);
        submitText = (TextView) contentView.findViewById(R.id.tv_submit_order);
        payEditText = (PayEditText) contentView.findViewById(R.id.PayEditText_pay);
        keyboard = (Keyboard) contentView.findViewById(R.id.KeyboardView_pay);
        orderInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_order_info);
        setPasswordLayout = (LinearLayout) contentView.findViewById(R.id.ll_set_pass_word);
        forgetPasswordLayout = (LinearLayout) contentView.findViewById(R.id.ll_forget_password);
        setPasswordTitleText = (TextView) contentView.findViewById(R.id.tv_set_password_title);
        orderTitleText = (TextView) contentView.findViewById(R.id.tv_pop_order_title);
        orderKeyText = (TextView) contentView.findViewById(R.id.tv_pop_order_key);
        orderNameLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_order_name);
        discountLayout = (LinearLayout) contentView.findViewById(R.id.ll_pop_order_discount);
        discountNameText = (TextView) contentView.findViewById(R.id.tv_discount_name);
        couponText = (TextView) contentView.findViewById(R.id.tv_card_order_coupon);
    }

    private void loadPasswordState() {
        // Asks the server whether a password exists; the HTTP call is enqueued, its reply is
        // forwarded through the emitter, and it is then handled on the main thread.
        Observable.create(new ObservableOnSubscribe<HasPassWordBean>() {

            @Override
            public void subscribe(final ObservableEmitter<HasPassWordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.HasPassword.class).loadHasPassword(ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<HasPassWordBean>() {
                            @Override
                            public void onSuccess(Call<HasPassWordBean> call, Response<HasPassWordBean> response) {
                                HasPassWordBean signBean = response.body();
                                emitter.onNext(signBean);
                            }

                            @Override
                            public void onError(String message) {
                                // On failure the popup closes and nothing is emitted, so
                                // hasPassword is not updated.
                                ToastUtils.show(message);
                                dismiss();
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HasPassWordBean>() {
                    @Override
                    public void accept(HasPassWordBean hasPassWordBean) throws Exception {
                        hasPassword = hasPassWordBean.getPassword();
                        // Only type 4 reacts at once; other types apply hasPassword when
                        // submitText is tapped.
                        if (type == 4) {
                            showPasswordMode(hasPassword);
                        }
                    }
                });

    }

    private void checkPasswordExists() {
        Observable.create(new ObservableOnSubscribe<HasPassWordBean>() {

            @Override
            public void subscribe(final ObservableEmitter<HasPassWordBean> emitter) throws Exception {
                // This server check runs before each password verification.
                HttpClient.getInstance().create(TalkShowApi.SecretPayLock.class).loadSecretPayLock(ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<HasPassWordBean>() {
                            @Override
                            public void onSuccess(Call<HasPassWordBean> call, Response<HasPassWordBean> response) {
                                HasPassWordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                // On failure only a toast appears; nothing is emitted, so
                                // checkPassword is not reached.
                                ToastUtils.show(message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HasPassWordBean>() {
                    @Override
                    public void accept(HasPassWordBean hasPassWordBean) throws Exception {
                        // An empty time value sends the entered password on to checkPassword; a
                        // non-empty one stops here and shows the server's message.
                        if (TextUtils.isEmpty(hasPassWordBean.getTime())) {
                            if (secondPassword != null) {
                                checkPassword(secondPassword);
                            }
                        } else {
                            ToastUtils.show(hasPassWordBean.getMsg());
                        }
                    }
                });
    }

    /**
     * 设置密码
     */
    private void setPassword(String input) {
        String encrypt = null;
        String jsonParam;
        Map<String, String> params = new HashMap<>();
        // The password is sent as a lowercase hex MD5 digest, not as the entered digits.
        String encryptData = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(input)));
        params.put("newPwd", encryptData);
        jsonParam = new Gson().toJson(params);
        // 签名：编码后的参数 + token + 时间戳 + 盐
        try {
            // The signature input is the URL-encoded JSON followed by the token, the timestamp and
            // SignUtils.signKey. For the JSON {"newPwd":"ab"}, the encoded part is
            // %7B%22newPwd%22%3A%22ab%22%7D.
            String encode = URLEncoder.encode(jsonParam, "UTF-8");
            encrypt = encode + userId + timestamp + SignUtils.signKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The hex digest of that string is passed to RetrofitManagerByUrl with the same timestamp,
        // so both must match the values that were signed.
        String sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(encrypt)));
        final String finalSign = sign;
        final String finalJsonParam = jsonParam;
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {

            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                RetrofitManagerByUrl.getInstance(finalSign, timestamp).create(TalkShowApi.AddPassword.class)
                        .addPassword(finalJsonParam)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                ToastUtils.show(message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // errCode 0 means the password was stored, and the popup closes; any other
                        // code keeps it open and shows the server message.
                        if (bean.getErrCode() == 0) {
                            ToastUtils.show("设置密码成功");
                            dismiss();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * 校验密码，成功之后回调支付
     */
    private void checkPassword(String input) {
        String encrypt = null;
        String jsonParam;
        Map<String, String> params = new HashMap<>();
        LogUtils2.log("loadCheckPassWord");
        // Hashed and signed in the same way as in setPassword, but under the key "pwd".
        String encryptData = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(input)));
        params.put("pwd", encryptData);
        jsonParam = new Gson().toJson(params);
        // 签名：编码后的参数 + token + 时间戳 + 盐
        try {
            String encode = URLEncoder.encode(jsonParam, "UTF-8");
            encrypt = encode + userId + timestamp + SignUtils.signKey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(encrypt)));
        final String finalSign = sign;
        final String finalJsonParam = jsonParam;

        Observable.create(new ObservableOnSubscribe<SimpleBean>() {

            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                RetrofitManagerByUrl.getInstance(finalSign, timestamp).create(TalkShowApi.CheckPassword.class)
                        .checkPassword(finalJsonParam)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                LogUtils2.log("onFail = " + message);
                                // A failed request clears the entered digits so the user can try
                                // again.
                                payEditText.reset();
                                ToastUtils.show(message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        LogUtils2.log("accept = " + bean.getErrCode());
                        if (bean.getErrCode() == 0) {
                            // With no listener the popup stays open even on errCode 0; with one,
                            // the popup is dismissed before onPaySuccess runs.
                            if (listener != null) {
                                dismiss();
                                listener.onPaySuccess();
                            }
                        } else {
                            // A non-zero errCode only clears the field for another attempt.
                            payEditText.reset();
                        }
                    }
                });
    }


}
