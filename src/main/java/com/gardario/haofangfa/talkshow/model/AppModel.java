/*
 * Wraps four server calls (member info, version check, main URL and one-click login), and each one
 * runs through the same pipeline. An RxJava Observable runs its subscribe step on the io
 * scheduler, creates a Retrofit service from the shared HttpClient and enqueues the call
 * asynchronously. The response body is pushed through the emitter and observed on the Android main
 * thread, where it reaches the caller's LoadListener under a fixed integer code for that method.
 * Where a failure is handled, it goes straight from the Retrofit callback to loadFailure and does
 * not pass through the Rx chain. Only loadMember writes shared state, by storing the member in the
 * UserStore singleton.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.MainUrlBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.VersionApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Has no fields, so each call starts an independent request. The only state two calls can share is
 * the UserStore that loadMember writes and reads.
 */
public class AppModel {

    /**
     * 获取会员信息，成功时保存到本地
     */
    public void loadMember() {
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                // Seconds since the epoch, e.g. 1700000000123 ms gives "1700000000". The same
                // string is both signed and sent, so the two always describe the same second.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                // The token is read from UserStore when the request is built, so a save made by an
                // earlier loadMember is the one used here.
                HttpClient.getInstance().create(TalkShowApi.GetMember.class)
                        .loadMember(SignUtils.sign(currentTime),
                                currentTime, UserStore.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                            @Override
                            public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                                // response.body() can be null, for example when the body cannot be
                                // converted. The checks below guard the save step against that.
                                PhoneLoginBean bean = response.body();
                                if (bean != null) {
                                    // Only a bean with error code 0 is persisted. A bean with any
                                    // other code is still emitted below but leaves the stored
                                    // member unchanged.
                                    if (bean.getErrCode() == 0) {
                                        try {
                                            UserStore.getInstance().save(bean);
                                        } catch (Exception e) {
                                            // An exception from save is printed and swallowed, so
                                            // the bean is still emitted after a failed save.
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // A non-zero errCode bean is emitted too. A null body is
                                // different: RxJava 2 turns onNext(null) into an error instead of
                                // a value, so no consumer receives it.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {


                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PhoneLoginBean>() {
            @Override
            public void accept(com.gardario.haofangfa.talkshow.bean.PhoneLoginBean phoneLoginBean) throws Exception {

            }
        });
    }

    //获取版本信息
    public void checkVersion(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<VersionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VersionBean> emitter) throws Exception {
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed like loadMember but carries no token. The third argument is always the
                // string "2".
                HttpClient.getInstance().create(VersionApi.VersionService.class)
                        .checkVersion(SignUtils.sign(currentTime), currentTime, "2")
                        .enqueue(new BaseResponseCallback<VersionBean>() {
                            @Override
                            public void onSuccess(Call<VersionBean> call, Response<VersionBean> response) {
                                VersionBean bean = response.body();
                                // A null body becomes an RxJava error rather than a value, so
                                // accept below never sees null.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<VersionBean>() {
            @Override
            public void accept(VersionBean data) throws Exception {

                // Reports under code 57. Unlike the other methods in this class, no loadComplete
                // call follows the success.
                listener.loadSuccess(57, data);
            }
        });
    }

    /**
     * 获取主URL
     */
    public void loadMainUrl(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MainUrlBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MainUrlBean> emitter) throws Exception {
                // This request carries no sign, timestamp or token, and the service method takes
                // no arguments.
                HttpClient.getInstance().create(TalkShowApi.MainUrl.class)
                        .loadMainUrl().enqueue(new BaseResponseCallback<MainUrlBean>() {
                            @Override
                            public void onSuccess(Call<MainUrlBean> call, Response<MainUrlBean> response) {
                                MainUrlBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Runs on the thread BaseResponseCallback reports on, not through
                                // observeOn. loadComplete is not called on this path, so a
                                // listener that waits for completion sees only the failure.
                                listener.loadFailure(1001, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<MainUrlBean>() {
            @Override
            public void accept(MainUrlBean data) throws Exception {
                // Success first and then completion, both under 1001 and both on the main thread.
                listener.loadSuccess(1001, data);
                listener.loadComplete(1001);
            }
        });
    }

    /**
     * 一键登录
     */
    public void oneClickLogin(final LoadListener listener, final String code) {
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
                // code is sent unchanged as the only argument. Unlike loadMember, the returned
                // login is not written to UserStore here, so any storing is left to the listener.
                HttpClient.getInstance().create(TalkShowApi.OneClickLogin.class)
                        .loginOneClick(code).enqueue(new BaseResponseCallback<PhoneLoginBean>() {
                            @Override
                            public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
                                PhoneLoginBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Same failure rule as loadMainUrl: the failure is reported
                                // directly with code 217, and no loadComplete follows.
                                listener.loadFailure(217, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<PhoneLoginBean>() {
            @Override
            public void accept(PhoneLoginBean data) throws Exception {
                // A successful login is handed over as-is, whatever error code the bean carries.
                // The listener must check it.
                listener.loadSuccess(217, data);
                listener.loadComplete(217);
            }
        });
    }
}
