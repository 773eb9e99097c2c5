/*
 * Sends four signed order requests (a page of the order list, a CancelOrder call, a payment
 * request and an order status query) and reports each result to a LoadListener under a fixed
 * integer code. Every method builds an Observable whose subscribe body takes the current time in
 * seconds, signs that string with SignUtils and enqueues a Retrofit call that also carries the
 * token from ECApplication. A successful response body is pushed through emitter.onNext, moved to
 * the Android main thread by observeOn, and then passed to loadSuccess followed by loadComplete.
 * Errors skip the stream and call loadFailure directly from the callback. The class holds no
 * fields, so calls do not affect each other and may overlap.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.MyOrderBean;
import com.gardario.haofangfa.talkshow.bean.PayBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Stateless: each method creates its own Observable and its own service proxy, so one shared
 * instance behaves the same as a new instance per call.
 */
public class OrderRemoteModel {
    /**
     * Fetches one page of the order list filtered by orderType. Results report under code 46.
     */
    public void getOrderList(final LoadListener listener, final String orderType, final String page) {
        // Because of subscribeOn(Schedulers.io()) below, this body runs on an IO thread; it only
        // enqueues the call and returns, and the emitter is fed later from the Retrofit callback.
        Observable.create(new ObservableOnSubscribe<MyOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MyOrderBean> emitter) throws Exception {
                // Seconds, not milliseconds: 12345678 ms becomes 12345, and that one decimal
                // string is both sent as the timestamp and signed, so the two always match.
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                // A new service proxy is created from the shared HttpClient on each call; the
                // argument order must match loadMyOrders: sign, timestamp, token, orderType, page.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyOrderPage.class)
                        .loadMyOrders(signEncode, times, ECApplication.getInstance().getToken(), orderType, page)
                        .enqueue(new BaseResponseCallback<MyOrderBean>() {
                            @Override
                            public void onSuccess(Call<MyOrderBean> call, Response<MyOrderBean> response) {
                                LogUtils2.log("GetOrderListData===" + orderType + "===" + response.toString());
                                // The body is passed on as it is; any status or message field
                                // inside MyOrderBean is left for the listener to inspect.
                                MyOrderBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // This path bypasses the Observable, so it runs on whatever thread
                                // the callback is delivered on rather than through observeOn, and
                                // loadComplete is not called after it.
                                listener.loadFailure(46, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyOrderBean>() {
                    @Override
                    public void accept(MyOrderBean result) throws Exception {
                        // Runs on the main thread because of observeOn; success is always followed
                        // by loadComplete with the same code.
                        listener.loadSuccess(46, result);
                        listener.loadComplete(46);
                    }

                });
    }

    /**
     * Sends the CancelOrder request for orderId with the usual sign, timestamp and token, and
     * reports the SimpleBean reply under code 47.
     */
    public void getOrderSimpleInfo(final LoadListener listener, final String orderId) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                HttpClient.getInstance()
                        .create(TalkShowApi.CancelOrder.class)
                        .cancelOrder(signEncode, times, ECApplication.getInstance().getToken(), orderId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                // The SimpleBean is forwarded without inspection, so the listener
                                // decides whether the server accepted the cancellation.
                                SimpleBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // Only loadFailure is called on error; a listener that waits for
                                // loadComplete under code 47 does not receive it here.
                                listener.loadFailure(47, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean result) throws Exception {
                        listener.loadSuccess(47, result);
                        listener.loadComplete(47);
                    }

                });
    }

    /**
     * Requests payment data for orderId through OrderToPay and reports the PayBean under code 43.
     */
    public void payOrder(final LoadListener listener, final String orderId) {
        Observable.create(new ObservableOnSubscribe<PayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PayBean> emitter) throws Exception {
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderToPay.class)
                        .payOrder(signEncode, times, ECApplication.getInstance().getToken(), orderId)
                        .enqueue(new BaseResponseCallback<PayBean>() {
                            @Override
                            public void onSuccess(Call<PayBean> call, Response<PayBean> response) {
                                // The Response is logged through LogUtils2 before its body is
                                // used, which makes each payment reply visible in the log.
                                LogUtils2.log("payOrder==" + response.toString());
                                PayBean data = response.body();
                                emitter.onNext(data);
                            }

                            @Override
                            public void onError(String msg) {
                                listener.loadFailure(43, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayBean>() {
                    @Override
                    public void accept(PayBean result) throws Exception {
                        // loadSuccess gets the PayBean first and loadComplete follows, both on the
                        // main thread and both under code 43.
                        listener.loadSuccess(43, result);
                        listener.loadComplete(43);
                    }

                });
    }

    /**
     * The signature takes orderNum before orderId, but the call below passes orderId first, so
     * call sites must follow this signature and not the API's order. Results report under code 45,
     * the same code OrderSubmitModel.queryOrderStatus uses, so a listener cannot tell the two
     * apart by code.
     */
    public void queryOrder(final LoadListener listener, final String orderNum, final String orderId) {
        Observable.create(new ObservableOnSubscribe<QueryOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryOrderBean> emitter) throws Exception {
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderDoQuery.class)
                        .queryOrder(signEncode, times, ECApplication.getInstance().getToken(), orderId, orderNum)
                        .enqueue(new BaseResponseCallback<QueryOrderBean>() {
                            @Override
                            public void onSuccess(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                                // Each successful reply yields exactly one onNext and therefore
                                // one loadSuccess and loadComplete pair.
                                QueryOrderBean data = response.body();
                                emitter.onNext(data);
                            }

                            @Override
                            public void onError(String msg) {
                                // Error text comes from BaseResponseCallback and is passed through
                                // unchanged with code 45.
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
                        listener.loadSuccess(45, result);
                        listener.loadComplete(45);
                    }

                });
    }
}
