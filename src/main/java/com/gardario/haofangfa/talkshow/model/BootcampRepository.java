/*
 * Each public method sends one bootcamp request through the shared HttpClient and reports the
 * outcome to a LoadListener under a fixed numeric code from 343 to 352, which tells the listener
 * which request answered. All ten methods follow one pattern: an RxJava Observable wraps an
 * asynchronous Retrofit call, the callback pushes the response body into the emitter, and
 * observeOn moves that value to the Android main thread, where the listener is told of success.
 * Failures skip the Rx chain: BaseResponseCallback's onError passes its message straight to
 * loadFailure. The class keeps no fields, so calls are independent and may be made in any order.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.BootcampDetailBean;
import com.gardario.haofangfa.talkshow.bean.BootcampHomeBean;
import com.gardario.haofangfa.talkshow.bean.BootcampMyBean;
import com.gardario.haofangfa.talkshow.bean.BootcampPayBean;
import com.gardario.haofangfa.talkshow.bean.BootcampSureBean;
import com.gardario.haofangfa.talkshow.bean.BootcampSureSubmitBean;
import com.gardario.haofangfa.talkshow.bean.BootcampTitleBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampHomepageList;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampHomepageOptions;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampInfo;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampOrderCancel;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampOrderInfo;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampOrderList;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampOrderPay;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampOrderSubmit;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampRegistrationOptions;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi.BootcampWxQuery;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;

import okhttp3.FormBody;
import okhttp3.MediaType;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Each method builds and subscribes its own Observable at once, so its request starts as soon as
 * the method is called. The Disposable returned by subscribe is not kept, so a caller has no
 * handle to stop delivery once a request is under way.
 */
public class BootcampRepository {

    /**
     * Loads the bootcamp homepage options, which takes no arguments, and reports them under code
     * 343.
     */
    public void getBootcampTitle(LoadListener listener) {
        // Because of subscribeOn(io) below, this subscribe body runs on an RxJava io thread. It
        // only enqueues the call, so that thread is freed at once and the network work runs
        // wherever Retrofit's enqueue runs it.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampTitleBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampTitleBean> emitter) throws Exception {
                // The endpoint interface is taken from the shared HttpClient on each call; nothing
                // is cached in this class.
                HttpClient.getInstance()
                        .create(BootcampHomepageOptions.class)
                        .loadBootcampHomepageOptions().enqueue(new BaseResponseCallback<BootcampTitleBean>() {
                    // BaseResponseCallback decides which responses count as success; only those
                    // reach this method.
                    @Override
                    public void onSuccess(Call<BootcampTitleBean> call, Response<BootcampTitleBean> response) {
                        // RxJava 2 rejects null in onNext, so a null body never reaches
                        // loadSuccess. The emitter turns it into an error, and since the subscribe
                        // below has no error consumer, that error goes to RxJava's global error
                        // hook instead.
                        BootcampTitleBean bean = response.body();
                        // Only one value is pushed per call and the emitter is never completed, so
                        // the Observable does not terminate on its own.
                        emitter.onNext(bean);
                    }

                    // Errors are not routed through the emitter, so observeOn does not move them
                    // to the main thread. Which thread calls loadFailure depends on
                    // BaseResponseCallback.
                    @Override
                    public void onError(String message) {
                        // On failure the listener gets only loadFailure with the same code 343;
                        // loadComplete is not called on this path.
                        listener.loadFailure(343, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampTitleBean>() {
                    // Runs on the Android main thread because of observeOn(mainThread()), so the
                    // listener may touch views here.
                    @Override
                    public void accept(BootcampTitleBean bean) throws Exception {
                        // loadSuccess comes before loadComplete, so a listener can clear a loading
                        // state in loadComplete after it has shown the data.
                        listener.loadSuccess(343, bean);
                        listener.loadComplete(343);
                    }
                });
    }

    /**
     * Loads one page of the homepage list and reports it under code 344. pageNo and pageSize are
     * passed to the endpoint unchanged as strings; no parsing or range check happens here.
     */
    public void getBootcampHome(final LoadListener listener, final String pageNo, final String pageSize) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampHomeBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampHomeBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampHomepageList.class)
                        .loadBootcampHomepageList(pageNo, pageSize).enqueue(new BaseResponseCallback<BootcampHomeBean>() {
                    @Override
                    public void onSuccess(Call<BootcampHomeBean> call, Response<BootcampHomeBean> response) {
                        BootcampHomeBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed page load reports 344 without loadComplete, the same as the
                        // other getters.
                        listener.loadFailure(344, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampHomeBean>() {
                    @Override
                    public void accept(BootcampHomeBean bean) throws Exception {
                        listener.loadSuccess(344, bean);
                        listener.loadComplete(344);
                    }
                });
    }

    /**
     * Loads one bootcamp's details by id and reports them under code 345. The reply shares
     * BootcampDetailBean with code 351, so listeners must use the code to tell the two apart.
     */
    public void getBootcampDetail(final LoadListener listener, final String id) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampDetailBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampDetailBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampInfo.class)
                        .loadBootcampInfo(id).enqueue(new BaseResponseCallback<BootcampDetailBean>() {
                    @Override
                    public void onSuccess(Call<BootcampDetailBean> call, Response<BootcampDetailBean> response) {
                        BootcampDetailBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // Failure for the detail request is reported under 345.
                        listener.loadFailure(345, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampDetailBean>() {
                    @Override
                    public void accept(BootcampDetailBean bean) throws Exception {
                        listener.loadSuccess(345, bean);
                        listener.loadComplete(345);
                    }
                });
    }

    /**
     * Loads the registration options for a bootcamp id and reports them under code 346.
     */
    public void getBootcampSure(final LoadListener listener, final String id) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampSureBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampSureBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampRegistrationOptions.class)
                        .loadBootcampRegistrationOptions(id).enqueue(new BaseResponseCallback<BootcampSureBean>() {
                    @Override
                    public void onSuccess(Call<BootcampSureBean> call, Response<BootcampSureBean> response) {
                        BootcampSureBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // Failure for the registration options is reported under 346.
                        listener.loadFailure(346, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampSureBean>() {
                    @Override
                    public void accept(BootcampSureBean bean) throws Exception {
                        listener.loadSuccess(346, bean);
                        listener.loadComplete(346);
                    }
                });
    }

    /**
     * Submits an order and reports the reply under code 347. Unlike the other methods, the body
     * string comes before the listener in the parameter list.
     */
    public void submitBootcampSure(final String body, final LoadListener listener) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampSureSubmitBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampSureSubmitBean> emitter) throws Exception {
                // body is sent as raw JSON text; it is not form-encoded, even though FormBody is
                // named.
                HttpClient.getInstance()
                        .create(BootcampOrderSubmit.class)
                        .submitBootcampOrder(FormBody.create(MediaType.parse("application/json; charset=utf-8"), body)).enqueue(new BaseResponseCallback<BootcampSureSubmitBean>() {
                    @Override
                    public void onSuccess(Call<BootcampSureSubmitBean> call, Response<BootcampSureSubmitBean> response) {
                        BootcampSureSubmitBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed submission is reported under 347.
                        listener.loadFailure(347, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampSureSubmitBean>() {
                    // This consumer runs on the main thread like the others, so the reply can be
                    // shown directly.
                    @Override
                    public void accept(BootcampSureSubmitBean bean) throws Exception {
                        // On success only loadSuccess is sent for 347; unlike the other nine
                        // methods, no loadComplete follows.
                        listener.loadSuccess(347, bean);
                    }
                });
    }

    /**
     * Loads an order's info by id and reports it as a BootcampPayBean under code 348.
     */
    public void getBootcampPay(final LoadListener listener, final String id) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampPayBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampPayBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampOrderInfo.class)
                        .loadBootcampOrderInfo(id).enqueue(new BaseResponseCallback<BootcampPayBean>() {
                    @Override
                    public void onSuccess(Call<BootcampPayBean> call, Response<BootcampPayBean> response) {
                        BootcampPayBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed order-info request is reported under 348.
                        listener.loadFailure(348, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampPayBean>() {
                    @Override
                    public void accept(BootcampPayBean bean) throws Exception {
                        // Codes 348, 349 and 352 all deliver a BootcampPayBean, so the code is the
                        // only way for the listener to know which request produced the bean.
                        listener.loadSuccess(348, bean);
                        listener.loadComplete(348);
                    }
                });
    }

    /**
     * Sends payBootcampOrder with the order id and the pay value, both passed unchanged, and
     * reports the reply as a BootcampPayBean under code 349.
     */
    public void getBootcampPayPair(final LoadListener listener, final String id, final String pay) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampPayBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampPayBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampOrderPay.class)
                        .payBootcampOrder(id, pay).enqueue(new BaseResponseCallback<BootcampPayBean>() {
                    @Override
                    public void onSuccess(Call<BootcampPayBean> call, Response<BootcampPayBean> response) {
                        BootcampPayBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed pay request is reported under 349.
                        listener.loadFailure(349, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampPayBean>() {
                    @Override
                    public void accept(BootcampPayBean bean) throws Exception {
                        // Success for the pay request is sent under 349, then loadComplete with
                        // the same code.
                        listener.loadSuccess(349, bean);
                        listener.loadComplete(349);
                    }
                });

    }

    /**
     * Loads the order list, which needs no arguments, and reports it as a BootcampMyBean under
     * code 350.
     */
    public void getBootcampMy(final LoadListener listener) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampMyBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampMyBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampOrderList.class)
                        .loadBootcampOrders().enqueue(new BaseResponseCallback<BootcampMyBean>() {
                    @Override
                    public void onSuccess(Call<BootcampMyBean> call, Response<BootcampMyBean> response) {
                        BootcampMyBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed order-list request is reported under 350.
                        listener.loadFailure(350, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampMyBean>() {
                    @Override
                    public void accept(BootcampMyBean bean) throws Exception {
                        listener.loadSuccess(350, bean);
                        listener.loadComplete(350);
                    }
                });
    }

    /**
     * Sends the order-cancel request for the given id and reads the reply as a BootcampDetailBean,
     * which is reported under code 351. The request goes to BootcampOrderCancel, not to
     * BootcampInfo as in the code 345 method.
     */
    public void getBootcampDetailById(final LoadListener listener, final String id) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampDetailBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampDetailBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampOrderCancel.class)
                        .cancelBootcampOrder(id).enqueue(new BaseResponseCallback<BootcampDetailBean>() {
                    @Override
                    public void onSuccess(Call<BootcampDetailBean> call, Response<BootcampDetailBean> response) {
                        BootcampDetailBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed cancel request is reported under 351.
                        listener.loadFailure(351, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampDetailBean>() {
                    @Override
                    public void accept(BootcampDetailBean bean) throws Exception {
                        // Success for the cancel request reaches the listener as code 351, then
                        // loadComplete with the same code.
                        listener.loadSuccess(351, bean);
                        listener.loadComplete(351);
                    }
                });
    }

    /**
     * Queries a WeChat order by id through BootcampWxQuery and reports the result as a
     * BootcampPayBean under code 352.
     */
    public void getBootcampPayInfo(final LoadListener listener, final String id) {
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<BootcampPayBean>() {
            @Override
            public void subscribe(final io.reactivex.ObservableEmitter<BootcampPayBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(BootcampWxQuery.class)
                        .queryBootcampWxOrder(id).enqueue(new BaseResponseCallback<BootcampPayBean>() {
                    @Override
                    public void onSuccess(Call<BootcampPayBean> call, Response<BootcampPayBean> response) {
                        BootcampPayBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed query is reported under 352 with no loadComplete, as in the
                        // other getters.
                        listener.loadFailure(352, message);
                    }
                });
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<BootcampPayBean>() {
                    @Override
                    public void accept(BootcampPayBean bean) throws Exception {
                        // Both callbacks for 352 run on the main thread, success first and
                        // completion after.
                        listener.loadSuccess(352, bean);
                        listener.loadComplete(352);
                    }
                });
    }
}
