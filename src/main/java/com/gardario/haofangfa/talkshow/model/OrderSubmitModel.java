/*
 * Calculates, submits and checks orders, reporting to a LoadListener under code 41 for
 * calculation, 42 for submission and 45 for status queries. Two request styles exist side by side.
 * createOrder, submitOrder and queryOrderStatus take a seconds timestamp, sign it with SignUtils
 * and add the app token themselves through HttpClient. The two FromEndpoint methods instead take a
 * sign, timestamp and biz string built by the caller and go through RetrofitManagerByUrl. Every
 * method wraps its enqueued call in an Observable, delivers a successful body to loadSuccess and
 * then loadComplete on the main thread, and calls loadFailure directly from the callback on error.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.OrderBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SubmitOrderBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.RetrofitManagerByUrl;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no state; each method builds a fresh Observable and service proxy, so overlapping calls do
 * not share anything in this class.
 */
public class OrderSubmitModel {
    /**
     * Asks the server to calculate an order for price, type and foreignId. foreignId is sent as
     * the string given, with no check here.
     */
    public void createOrder(final LoadListener listener, final String price, final String type, final String foreignId) {
        Observable.create(new ObservableOnSubscribe<OrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<OrderBean> emitter) throws Exception {
                // Seconds since the epoch: 12345678 ms gives 12345, and that string is used both
                // as the timestamp field and as the only input to SignUtils.sign.
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                // calcOrderNew receives sign, timestamp, token, price, type and foreignId in that
                // order; price and type are strings passed through with no parsing or range check.
                HttpClient.getInstance()
                        .create(TalkShowApi.ToCalNew.class)
                        .calcOrderNew(signEncode, times, ECApplication.getInstance().getToken(), price, type, foreignId)
                        .enqueue(new BaseResponseCallback<OrderBean>() {
                            @Override
                            public void onSuccess(Call<OrderBean> call, Response<OrderBean> response) {
                                // The OrderBean is forwarded as it is; this method does not
                                // inspect any status it may carry.
                                OrderBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure goes straight to the listener from the callback thread,
                                // bypassing observeOn, and no loadComplete follows it.
                                listener.loadFailure(41, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderBean>() {
                    @Override
                    public void accept(OrderBean result) throws Exception {
                        // Code 41 is shared with createOrderFromEndpoint, so a listener that
                        // handles both sees one code for either request style.
                        listener.loadSuccess(41, result);
                        listener.loadComplete(41);
                    }

                });
    }

    /**
     * Unlike createOrder, this computes no timestamp or sign itself. biz is the only form field; the
     * caller's sign and timestamp go to RetrofitManagerByUrl, which sends them as headers.
     */
    public void createOrderFromEndpoint(final LoadListener listener, final String sign, final String biz, final String timestamp) {
        Observable.create(new ObservableOnSubscribe<OrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<OrderBean> emitter) throws Exception {
                // No token from ECApplication is added on this path; the request carries biz plus
                // whatever RetrofitManagerByUrl attaches from the given sign and timestamp.
                RetrofitManagerByUrl.getInstance(sign, timestamp)
                        .create(TalkShowApi.ToCalNew3.class)
                        .calcOrder(biz)
                        .enqueue(new BaseResponseCallback<OrderBean>() {
                            @Override
                            public void onSuccess(Call<OrderBean> call, Response<OrderBean> response) {
                                OrderBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // Uses the same failure code 41 as createOrder, so the listener's
                                // handling of errors is shared between the two.
                                listener.loadFailure(41, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<OrderBean>() {
                    @Override
                    public void accept(OrderBean result) throws Exception {
                        listener.loadSuccess(41, result);
                        listener.loadComplete(41);
                    }

                });
    }

    /**
     * Writes timestamp, token, sign and userSource into the caller's own map and sends it, so the
     * map is changed in place and any values the caller had under those four keys are overwritten.
     * Results report under code 42.
     */
    public void submitOrder(final LoadListener listener, final Map<String, String> params) {
        Observable.create(new ObservableOnSubscribe<SubmitOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SubmitOrderBean> emitter) throws Exception {
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                // Because all four keys are rewritten on every call, reusing the same map for a
                // later submission sends fresh values rather than stale ones.
                params.put("timestamp", times);
                params.put("token", ECApplication.getInstance().getToken());
                // Only the timestamp string is signed, not the order fields; sign and timestamp
                // come from the same times value, so they stay paired.
                params.put("sign", SignUtils.sign(times));
                // userSource is a fixed literal, identical on every submission from this method.
                params.put("userSource", "---android");
                HttpClient.getInstance()
                        .create(TalkShowApi.SubmitOrder.class)
                        .submitOrder(params)
                        .enqueue(new BaseResponseCallback<SubmitOrderBean>() {
                            @Override
                            public void onSuccess(Call<SubmitOrderBean> call, Response<SubmitOrderBean> response) {
                                SubmitOrderBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // The error message is passed on as it is; loadComplete is not
                                // called on this path.
                                listener.loadFailure(42, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubmitOrderBean>() {
                    @Override
                    public void accept(SubmitOrderBean result) throws Exception {
                        // Both calls use code 42, also used by submitOrderFromEndpoint, so one
                        // handler can serve both submission styles.
                        listener.loadSuccess(42, result);
                        listener.loadComplete(42);
                    }

                });
    }

    /**
     * The listener is the last parameter here, unlike the other methods. No timestamp or sign is
     * computed here; biz is the only form field, and sign and timestamp go as headers.
     */
    public void submitOrderFromEndpoint(final String sign, final String biz, final String timestamp, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SubmitOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SubmitOrderBean> emitter) throws Exception {
                // Counterpart of submitOrder that uses SubmitOrder20: no token and no userSource
                // are added here, and the caller's map-free biz string is sent as given.
                RetrofitManagerByUrl.getInstance(sign, timestamp)
                        .create(TalkShowApi.SubmitOrder20.class)
                        .submitOrder20(biz)
                        .enqueue(new BaseResponseCallback<SubmitOrderBean>() {
                            @Override
                            public void onSuccess(Call<SubmitOrderBean> call, Response<SubmitOrderBean> response) {
                                SubmitOrderBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // Same failure code 42 as submitOrder.
                                listener.loadFailure(42, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubmitOrderBean>() {
                    @Override
                    public void accept(SubmitOrderBean result) throws Exception {
                        // Runs on the main thread after observeOn; loadComplete always follows a
                        // successful loadSuccess.
                        listener.loadSuccess(42, result);
                        listener.loadComplete(42);
                    }

                });
    }

    /**
     * Same request and the same code 45 as OrderRemoteModel.queryOrder. The API takes orderId
     * before orderNum.
     */
    public void queryOrderStatus(final LoadListener listener, final String orderNum, final String orderId) {
        Observable.create(new ObservableOnSubscribe<QueryOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryOrderBean> emitter) throws Exception {
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                // Sign and timestamp are built exactly as in the other signed calls here: the
                // seconds value is converted to a string and that string alone is signed.
                String signEncode = SignUtils.sign(times);
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderDoQuery.class)
                        .queryOrder(signEncode, times, ECApplication.getInstance().getToken(), orderId, orderNum)
                        .enqueue(new BaseResponseCallback<QueryOrderBean>() {
                            @Override
                            public void onSuccess(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                                QueryOrderBean data = response.body();
                                emitter.onNext(data);
                            }

                            @Override
                            public void onError(String msg) {
                                // Reported directly from the callback with code 45; no
                                // loadComplete follows an error.
                                listener.loadFailure(45, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryOrderBean>() {
                    @Override
                    public void accept(QueryOrderBean result) throws Exception {
                        // Because this reuses code 45, a listener that also calls
                        // OrderRemoteModel.queryOrder receives both results under one code.
                        listener.loadSuccess(45, result);
                        listener.loadComplete(45);
                    }
                });
    }
}
