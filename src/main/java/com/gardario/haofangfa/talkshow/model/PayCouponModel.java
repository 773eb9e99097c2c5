/*
 * Fetches the ShareCouponFlag data for one orderId and reports it to a LoadListener under code 69.
 * The subscribe body runs on an IO thread, signs a seconds timestamp with SignUtils and enqueues
 * the request. A successful body travels through the Observable to the main thread, where
 * loadSuccess and then loadComplete are called, while an error calls loadFailure directly from the
 * callback.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.PayCouponBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;

public class PayCouponModel {
    /**
     * Unlike the order calls, no user token is sent: loadShareCouponFlag receives only sign,
     * timestamp and orderId, in that order.
     */
    public void getPayCoupon(final LoadListener listener, final String orderId) {
        Observable.create(new ObservableOnSubscribe<PayCouponBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PayCouponBean> emitter) throws Exception {
                // Seconds, not milliseconds: 12345678 ms gives 12345, used both as the timestamp
                // and as the signed value.
                Long timestamp = System.currentTimeMillis() / 1000;
                String times = String.valueOf(timestamp);
                String signEncode = SignUtils.sign(times);
                HttpClient.getInstance()
                        .create(TalkShowApi.ShareCouponFlag.class)
                        .loadShareCouponFlag(signEncode, times, orderId)
                        .enqueue(new BaseResponseCallback<PayCouponBean>() {
                            @Override
                            public void onSuccess(Call<PayCouponBean> call, Response<PayCouponBean> response) {
                                PayCouponBean mData = response.body();
                                emitter.onNext(mData);
                            }

                            @Override
                            public void onError(String msg) {
                                // On error only loadFailure runs, on the callback's thread, and
                                // loadComplete is skipped.
                                listener.loadFailure(69, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PayCouponBean>() {
                    @Override
                    public void accept(PayCouponBean result) throws Exception {
                        listener.loadSuccess(69, result);
                        listener.loadComplete(69);
                    }

                });
    }
}
