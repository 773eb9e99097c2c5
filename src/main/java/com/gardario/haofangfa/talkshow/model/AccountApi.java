/*
 * Wraps each account request (SMS codes, phone and WeChat login, registration, phone and WeChat
 * binding, code checks, country and profile lookups, one-click login) in an RxJava Observable that
 * enqueues one Retrofit call. Each method follows the same path: subscribe runs on the io
 * scheduler and builds the call, a BaseResponseCallback pushes the response body into the emitter,
 * and observeOn hands it to the main thread, where the listener gets loadSuccess and then
 * loadComplete with the method's own integer code. Failures skip the Observable and go from the
 * callback straight to loadFailure with that same code, or to a toast in one method. The class
 * holds no state; the only shared input is the session token that some methods read from
 * ECApplication.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.CheckPhoneBean;
import com.gardario.haofangfa.talkshow.bean.ImproveInfoShowBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SelectCountryBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.bean.WeiXinByTelBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve any number of concurrent calls. Each method starts
 * its own request and reports to the listener passed in, tagging every callback with a fixed
 * request code so that a listener shared by several requests can tell the replies apart.
 */
public class AccountApi {

    /**
     * 发送短信验证码
     */
    public void sendSmsCode(final LoadListener listener, final String phone) {
        // Request code 7 tags both outcomes of this SMS send. Building the Observable does nothing
        // by itself; the subscribe call at the end of the chain is what schedules this block and
        // starts the network call.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            // Because of subscribeOn(Schedulers.io()), this runs on an io thread shortly after
            // sendSmsCode is called, not on the caller's thread.
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Unix time in whole seconds as a string, e.g. 1234567 ms becomes "1234". The same
                // string is signed and sent, so both must come from this one value.
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);

                // The signature covers only the timestamp; phone is not passed to SignUtils.
                String sign = SignUtils.sign(timestamp);
                // enqueue is asynchronous, so subscribe returns at once and the result arrives
                // later through the callback, which feeds the emitter.
                HttpClient.getInstance().create(TalkShowApi.SendMessage.class)
                        .sendMessage(sign,timestamp,phone).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        // The deserialized payload is emitted as is; no field is checked here, so
                        // success here means only that BaseResponseCallback chose onSuccess.
                        SimpleBean bean = response.body();
                        // Sends the bean through observeOn, so the listener's success calls run on
                        // the Android main thread.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // This failure path does not go through the Observable: loadFailure runs
                        // on whatever thread the callback uses, and loadComplete is not called.
                        listener.loadFailure(7,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    // The Consumer receives only onNext values, one per successful response.
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(7,bean);
                        // loadComplete always follows loadSuccess, and the emitter is never
                        // completed, so this call, not an Rx onComplete, is what tells the
                        // listener the request is over.
                        listener.loadComplete(7);
                    }
                });
    }

    /**
     * Same flow as sendSmsCode, but it uses the international message endpoint and request code
     * 163. On failure the listener is not called; the user sees only a toast.
     */
    public void sendVerifyCodeQuiet(final LoadListener listener, final String phone) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);

                String sign = SignUtils.sign(timestamp);
                // The SendInternationalMessage interface gives a different server route from
                // sendSmsCode, while sign, timestamp and phone are built the same way.
                HttpClient.getInstance().create(TalkShowApi.SendInternationalMessage.class)
                        .sendInternationalMessage(sign,timestamp,phone).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Only a toast is shown and listener.loadFailure is never called, so a
                        // screen waiting on code 163 gets neither a failure nor loadComplete.
                        ToastUtils.show(msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(163,bean);
                        // Code 163 appears only on the success path of this method.
                        listener.loadComplete(163);
                    }
                });
    }

    /**
     * 手机验证码登录
     */
    public void phoneLogin(final LoadListener listener, String phone, String code) {
        // Signs in with a phone number and the code it received. Success and failure are reported
        // under code 8, with the PhoneLoginBean passed to loadSuccess.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {


            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);

                // phone and code are sent as given. No session token is read here, unlike
                // changeTel and checkVerifyCode.
                HttpClient.getInstance().create(TalkShowApi.Login.class)
                        .login(sign,timestamp,phone,code).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Code 8 matches the success path, so the listener can pair the outcome
                        // with this login attempt.
                        listener.loadFailure(8,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(8,bean);
                        listener.loadComplete(8);
                    }
                });
    }

    /**
     * 微信登录后输入手机号绑定
     */
    public void bindPhone(final LoadListener listener, String openId, String accessToken) {
        // Sends the signed WeChat openId and accessToken through NewWxLog.logNewWx and hands the
        // resulting PhoneLoginBean to the listener. No phone number is among the arguments.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);

                // No session token is sent with this request, only the signed openId and accessToken.
                // Results and failures use code 12.
                HttpClient.getInstance().create(TalkShowApi.NewWxLog.class)
                        .logNewWx(sign,timestamp,openId,accessToken).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        // Same single emission as the other methods. The listener receives the
                        // bean under code 12 on the main thread.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        listener.loadFailure(12,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(12,bean);
                        listener.loadComplete(12);
                    }
                });


    }

    /**
     * 手机注册
     */
    public void registerWithPhone(final LoadListener listener, String tokenId, String mobile, String code, String accessToken, String openId) {
        // Registers through NewWxRegister with the caller's tokenId, mobile and code plus the
        // WeChat accessToken and openId, under request code 11. All are Strings, so the order of
        // arguments in the call must match the interface's parameters; a swap would still compile.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {

            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);

                // Unlike changeTel, the token here comes from the caller as tokenId and is not
                // read from ECApplication.
                HttpClient.getInstance().create(TalkShowApi.NewWxRegister.class)
                        .registerNewWx(sign,timestamp,tokenId,mobile,code,accessToken,openId).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Reported as code 11, the same code as success, and without a
                        // loadComplete.
                        listener.loadFailure(11,msg);
                    }


                });


            }
        })

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(11,bean);
                        listener.loadComplete(11);
                    }
                });
    }

    /**
     * 绑定微信
     */
    public void changeTel(final LoadListener listener , String phone, String verifyCode) {
        // Sends a new phone number and its verification code together with the current session
        // token, under code 65. The result comes back as a PhoneLoginBean.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {


            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);
                // The token is read inside subscribe on the io thread, so the value sent is
                // whatever ECApplication holds at that moment, shortly after changeTel is called,
                // not at the time the caller prepared its arguments.
                String token =  ECApplication.getInstance().getToken();

                HttpClient.getInstance().create(TalkShowApi.ChangeTel.class)
                        .changeTel(sign,timestamp,token,phone,verifyCode).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Code 65 ties this failure to the phone change. Listeners keyed on other
                        // codes ignore it.
                        listener.loadFailure(65,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(65,bean);
                        listener.loadComplete(65);
                    }
                });

    }

    //手机登录后绑定微信
    public void bindWeChatOpenId(final LoadListener listener , String accessToken, String wxopenid) {
        // Reports under code 66. ChangeWechat returns a PhoneLoginBean, the same type the login
        // methods return, so a listener can handle it with the same parsing.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {


            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                // Logs only a fixed label, not the token, accessToken or wxopenid.
                LogUtils2.log("accessToken==wxopenid===");
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);
                // Read at subscribe time, as in changeTel. The accessToken and wxopenid from the
                // WeChat step are sent together with this session token.
                String token =  ECApplication.getInstance().getToken();

                HttpClient.getInstance().create(TalkShowApi.ChangeWechat.class)
                        .changeWechat(sign,timestamp,token,accessToken,wxopenid).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the WeChat binding goes to loadFailure under code 66, with
                        // no loadComplete.
                        listener.loadFailure(66,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(66,bean);
                        listener.loadComplete(66);
                    }
                });

    }
    /**
     * 验证验证码
     */
    public void checkVerifyCode(final LoadListener listener ,String mobile, String code) {
        // Checks a mobile and code pair with the session token and returns a CheckPhoneBean under
        // code 64. The result type differs from the login methods, so a listener must cast by
        // code.
        Observable.create(new ObservableOnSubscribe<CheckPhoneBean>() {


            @Override
            public void subscribe(final ObservableEmitter<CheckPhoneBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);
                //校验码
                String sign = SignUtils.sign(timestamp);
                // The token is read at subscription time, as in changeTel.
                String token =  ECApplication.getInstance().getToken();

                HttpClient.getInstance().create(TalkShowApi.CheckCode.class)
                        .checkCode(sign,timestamp,token,mobile,code).enqueue(new BaseResponseCallback<CheckPhoneBean>() {
                    @Override
                    public void onSuccess(Call<CheckPhoneBean> call, Response<CheckPhoneBean> response) {
                        CheckPhoneBean bean = response.body();
                        emitter.onNext(bean);

                    }

                    @Override
                    public void onError(String msg) {
                        // The failure text is logged before it is reported, so it stays visible in
                        // the log even if no listener handles code 64.
                        LogUtils2.log("checkCode==onFail=="+msg);
                        listener.loadFailure(64,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckPhoneBean>() {
                    @Override
                    public void accept(CheckPhoneBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(64,bean);
                        listener.loadComplete(64);
                    }
                });

    }

    /**
     *请求微信的access_token
     * @param listener
     * @param code 前一步获取到的授权码
     *
     */
    public void fetchWeChatAccessToken(final LoadListener listener , String code) {
        // Exchanges the WeChat authorization code from the previous step for an access token using
        // the OAuth authorization_code grant, reported under code 55.
        Observable.create(new ObservableOnSubscribe<WeChatAccessTokenBean>() {


            @Override
            public void subscribe(final ObservableEmitter<WeChatAccessTokenBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis()/1000);

                // Uses getWeChatInstance, a different client from the getInstance used by every
                // other method, and sends no signature. The fixed app credentials, the code and
                // the grant type go as plain request arguments.
                HttpClient.getWeChatInstance().create(TalkShowApi.WeChatAccessToken.class)
                        .loadWeChatAccessToken("YOUR_WECHAT_APP_ID","YOUR_WECHAT_APP_SECRET",code,"authorization_code").enqueue(new BaseResponseCallback<WeChatAccessTokenBean>() {
                    @Override
                    public void onSuccess(Call<WeChatAccessTokenBean> call, Response<WeChatAccessTokenBean> response) {
                        WeChatAccessTokenBean bean = response.body();
                        // The WeChatAccessTokenBean passed on here carries what the later WeChat
                        // binding and registration calls take as accessToken and openId.
                        emitter.onNext(bean);

                    }

                    @Override
                    public void onError(String msg) {
                        // Code 55 is reported here whenever BaseResponseCallback classes the
                        // exchange as failed.
                        listener.loadFailure(55,msg);
                    }

                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeChatAccessTokenBean>() {
                    @Override
                    public void accept(WeChatAccessTokenBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(55,bean);
                        listener.loadComplete(55);
                    }
                });

    }

    /**
     * 获取国际列表信息
     */
    public void fetchCountryList(final LoadListener listener ,String token) {

        // Loads the country code list for the token the caller supplies. The SelectCountryBean
        // passed to loadSuccess is whatever the server returned; this method does no filtering or
        // sorting.
        Observable.create(new ObservableOnSubscribe<SelectCountryBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SelectCountryBean> emitter) {

                // No signature or timestamp is sent; token is the only parameter. Results and
                // failures use code 162.
                HttpClient.getInstance().create(TalkShowApi.CountryCode.class)
                        .loadCountryCodes(token).enqueue(new BaseResponseCallback<SelectCountryBean>() {
                    @Override
                    public void onSuccess(Call<SelectCountryBean> call, Response<SelectCountryBean> response) {
                        SelectCountryBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // The message is logged before it is reported, as in checkVerifyCode.
                        LogUtils2.log("msg = " + msg);
                        listener.loadFailure(162, msg);

                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SelectCountryBean>() {
                    @Override
                    public void accept(SelectCountryBean bean) {
                        //处理bean
                        listener.loadSuccess(162, bean);
                        listener.loadComplete(162);
                    }
                });
    }

    /**
     * 获取个人信息完善
     */
    public void fetchImproveInfo(final LoadListener listener ,String token) {

        // Fetches the data for profile completion with the caller's token only: no signature or
        // timestamp. The result is reported under code 165.
        Observable.create(new ObservableOnSubscribe<ImproveInfoShowBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ImproveInfoShowBean> emitter) {

                HttpClient.getInstance().create(TalkShowApi.MemberInfoImprove.class)
                        .loadMemberInfoImprove(token).enqueue(new BaseResponseCallback<ImproveInfoShowBean>() {
                    @Override
                    public void onSuccess(Call<ImproveInfoShowBean> call, Response<ImproveInfoShowBean> response) {
                        ImproveInfoShowBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure is reported under code 165 and ends this request for the
                        // listener, since nothing is emitted afterwards.
                        listener.loadFailure(165, msg);

                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImproveInfoShowBean>() {
                    @Override
                    public void accept(ImproveInfoShowBean bean) {
                        //处理bean
                        listener.loadSuccess(165, bean);
                        listener.loadComplete(165);
                    }
                });
    }

    /**
     * Looks up WeChat data by mobile alone: no token, signature or timestamp is sent. The result
     * comes back as a WeiXinByTelBean under code 167.
     */
    public void fetchWeChatByPhone(final LoadListener listener ,String mobile) {

        Observable.create(new ObservableOnSubscribe<WeiXinByTelBean>() {
            @Override
            public void subscribe(final ObservableEmitter<WeiXinByTelBean> emitter) {

                HttpClient.getInstance().create(TalkShowApi.UserWxByTel.class)
                        .loadUserWxByTel(mobile).enqueue(new BaseResponseCallback<WeiXinByTelBean>() {
                    @Override
                    public void onSuccess(Call<WeiXinByTelBean> call, Response<WeiXinByTelBean> response) {
                        WeiXinByTelBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Code 167 matches the success path of this lookup.
                        listener.loadFailure(167, msg);

                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinByTelBean>() {
                    @Override
                    public void accept(WeiXinByTelBean bean) {
                        //处理bean
                        listener.loadSuccess(167, bean);
                        listener.loadComplete(167);
                    }
                });
    }

    /**
     * 更新微信绑定手机号
     * */
    public void updateAccountStatus(final LoadListener listener ,String mobile) {

        // Calls UpdateWxBindByTel with only the mobile and reports a SimpleBean under code 168. No
        // session token is attached.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) {

                HttpClient.getInstance().create(TalkShowApi.UpdateWxBindByTel.class)
                        .updateWxBindByTel(mobile).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure under code 168 comes without loadComplete, the same as in the
                        // other methods.
                        listener.loadFailure(168, msg);

                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) {
                        //处理bean
                        listener.loadSuccess(168, bean);
                        listener.loadComplete(168);
                    }
                });
    }

    /**
     * 一键登录获取用户信息
     */
    public void fetchUserProfile(final LoadListener listener ,String phoneToken) {
        // Turns a one-click phoneToken into a PhoneLoginBean through OneClickLogin, under code
        // 217. phoneToken is the only argument, and no signature is added.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {


                HttpClient.getInstance().create(TalkShowApi.OneClickLogin.class)
                        .loginOneClick(phoneToken).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Code 217 is shared by both outcomes, so the listener tells them apart by
                        // which method it receives, not by the code.
                        listener.loadFailure(217,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(217,bean);
                        listener.loadComplete(217);
                    }
                });
    }

    /**
     * 一键登录微信注册
     */
    public void registerOneClickWx(final LoadListener listener ,String token, String accessToken, String openId, String phoneToken) {
        // Like fetchUserProfile, this sends a phoneToken and returns a PhoneLoginBean, but it also
        // sends the WeChat accessToken and openId and a session token.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                // The token is supplied by the caller and sent with the accessToken, openId
                // and phoneToken, with no signature. Results and failures use code 218.
                HttpClient.getInstance().create(TalkShowApi.OneClickWxRegister.class)
                        .registerOneClickWx(token, accessToken, openId, phoneToken).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                    @Override
                    public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                        PhoneLoginBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        listener.loadFailure(218,msg);
                    }
                });

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PhoneLoginBean>() {
                    @Override
                    public void accept(PhoneLoginBean bean) throws Exception {
                        //处理bean
                        listener.loadSuccess(218,bean);
                        // Last callback for code 218. The response callback emits once, so no
                        // further success calls follow for this request.
                        listener.loadComplete(218);
                    }
                });
    }

}
