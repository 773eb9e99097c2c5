/*
 * Sends the app's gift-card, VIP-purchase and order requests, and hands each result to a
 * LoadListener under a fixed integer code. Every public method has the same shape. An RxJava
 * Observable's subscribe step runs on the IO scheduler, gets the HttpClient singleton, creates a
 * service for one TalkShowApi interface and enqueues one Retrofit call. A successful body goes
 * through the emitter, is moved to the Android main thread by observeOn, and reaches loadSuccess
 * followed by loadComplete. A failure skips the Observable and goes straight from the callback to
 * loadFailure. The class keeps no state between calls, so requests are independent and can be made
 * in any order.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.BuyGiftCardBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardDetailBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeImageBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardExchangeRecordBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardNowBuyBean;
import com.gardario.haofangfa.talkshow.bean.GiftCardSendFriendBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayBean;
import com.gardario.haofangfa.talkshow.bean.MyGiftCardBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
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
import retrofit2.Retrofit;

/**
 * Declares no fields and no constructor, and every method builds its own service object from
 * HttpClient each time it runs, so nothing carries over from one request to the next.
 */
public class GiftCardRepository {


    /*购买礼品卡列表*/
    public void buyGiftCard(final LoadListener listener) {
        // The Observable is subscribed at the end of this same statement, so the request starts as
        // soon as buyGiftCard is called. Nothing is returned to the caller, and results arrive
        // only through the listener under code 102.
        Observable.create(new ObservableOnSubscribe<BuyGiftCardBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BuyGiftCardBean> emitter) throws Exception {
                // Because of subscribeOn(Schedulers.io()) below, this runs on an IO thread. Only
                // service creation and the enqueue happen here; enqueue is asynchronous, so the
                // network exchange and its callback happen later, outside this method.
                HttpClient instance = HttpClient.getInstance();
                // loadGiftCardList is called with no arguments, so every call makes the same list
                // request.
                instance.create(TalkShowApi.GiftCardList.class).loadGiftCardList().enqueue(new BaseResponseCallback<BuyGiftCardBean>() {
                    @Override
                    public void onSuccess(Call<BuyGiftCardBean> call, Response<BuyGiftCardBean> response) {
                        BuyGiftCardBean body = response.body();
                        // Each enqueued call fires its callback once, so this emits at most one
                        // value. onComplete is never called; the listener's completion signal
                        // comes from the Consumer below instead.
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failure does not pass through the Observable or observeOn, so
                        // loadFailure runs on whatever thread BaseResponseCallback calls onError
                        // on. No loadComplete follows on this path, so a failed request gives the
                        // listener loadFailure alone.
                        listener.loadFailure(102, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BuyGiftCardBean>() {
                    // The Consumer runs on the main thread because of observeOn, so the listener
                    // can update views directly from loadSuccess.
                    @Override
                    public void accept(BuyGiftCardBean giftCardBean) throws Exception {
                        // loadSuccess and then loadComplete are sent in that order with the same
                        // code. A listener that clears a loading state in loadComplete therefore
                        // sees the data first.
                        listener.loadSuccess(102, giftCardBean);
                        listener.loadComplete(102);
                    }
                });
    }

    /*我的礼品卡*/
    public void getMyGiftCards(final LoadListener listener) {
        // Same flow as buyGiftCard, reported under code 107. loadMyGiftCards is called with no
        // arguments.
        Observable.create(new ObservableOnSubscribe<MyGiftCardBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MyGiftCardBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                instance.create(TalkShowApi.MyGiftCards.class).loadMyGiftCards().enqueue(new BaseResponseCallback<MyGiftCardBean>() {
                    @Override
                    public void onSuccess(Call<MyGiftCardBean> call, Response<MyGiftCardBean> response) {
                        MyGiftCardBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the my-cards request uses 107, the same code as its success,
                        // so the listener can match the two.
                        listener.loadFailure(107, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyGiftCardBean>() {
                    @Override
                    public void accept(MyGiftCardBean myGiftCardBean) throws Exception {
                        // The code 107 here must match the failure branch above; changing only one
                        // would make the listener see the two outcomes as different requests.
                        listener.loadSuccess(107, myGiftCardBean);
                        listener.loadComplete(107);
                    }
                });
    }

    /*礼品卡详情*/
    public void getGiftCardDetail(final LoadListener listener, final String id) {
        // Fetches one card's details under code 103. The id is final because the anonymous classes
        // capture it, and it is passed to loadGiftCardInfo unchanged when subscribe runs.
        Observable.create(new ObservableOnSubscribe<GiftCardDetailBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftCardDetailBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                instance.create(TalkShowApi.GiftCardInfo.class).loadGiftCardInfo(id).enqueue(new BaseResponseCallback<GiftCardDetailBean>() {
                    @Override
                    public void onSuccess(Call<GiftCardDetailBean> call, Response<GiftCardDetailBean> response) {
                        GiftCardDetailBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Detail failures are reported under 103 with the message from
                        // BaseResponseCallback.
                        listener.loadFailure(103, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftCardDetailBean>() {
                    @Override
                    public void accept(GiftCardDetailBean detailBean) throws Exception {
                        // The bean is handed over as decoded, and the listener identifies it by
                        // code 103.
                        listener.loadSuccess(103, detailBean);
                        listener.loadComplete(103);
                    }
                });
    }
    /*礼品卡是否可以购买*/
    public void getGiftCardNowBuy(final LoadListener listener, final String id) {
        // Reported under code 104. The id goes through the VipCalcNewBuy service's calcVipNewBuy
        // call, and the reply is typed as GiftCardNowBuyBean.
        Observable.create(new ObservableOnSubscribe<GiftCardNowBuyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftCardNowBuyBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                instance.create(TalkShowApi.VipCalcNewBuy.class).calcVipNewBuy(id).enqueue(new BaseResponseCallback<GiftCardNowBuyBean>() {
                    @Override
                    public void onSuccess(Call<GiftCardNowBuyBean> call, Response<GiftCardNowBuyBean> response) {
                        GiftCardNowBuyBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for this check is reported under 104, like its success.
                        listener.loadFailure(104, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftCardNowBuyBean>() {
                    @Override
                    public void accept(GiftCardNowBuyBean giftCardNowBuyBean) throws Exception {
                        // A result under 104 reaches loadSuccess and then loadComplete on the main
                        // thread.
                        listener.loadSuccess(104, giftCardNowBuyBean);
                        listener.loadComplete(104);
                    }
                });
    }
    /*会员购买接口*/
    public void payMemberVip(final LoadListener listener, final String type, final String vipId) {
        // Starts a VIP purchase, using code 84. type and vipId are passed to buyVip unchanged
        // and in that order.
        Observable.create(new ObservableOnSubscribe<MemberVipPayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipPayBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                // Runs on the IO thread like the other requests. The reply is typed
                // MemberVipPayBean and forwarded unchanged.
                instance.create(TalkShowApi.BuyVip.class).buyVip(type, vipId).enqueue(new BaseResponseCallback<MemberVipPayBean>() {
                    @Override
                    public void onSuccess(Call<MemberVipPayBean> call, Response<MemberVipPayBean> response) {

                        MemberVipPayBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed VIP purchase reaches the listener as loadFailure with code 84
                        // and no loadComplete.
                        listener.loadFailure(84, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberVipPayBean>() {
                    @Override
                    public void accept(MemberVipPayBean memberVipPayBean) throws Exception {
                        // Code 84 here matches the failure branch, so the listener can pair the
                        // purchase outcome either way.
                        listener.loadSuccess(84, memberVipPayBean);
                        listener.loadComplete(84);
                    }
                });
    }
    /*赠送朋友*/
    public void sendGiftCardToFriend(final LoadListener listener, final String id) {
        // Reported under code 105. Only the card id is sent, through loadGiftCardToGive. The phone
        // number is sent by postSendFriendRequest, which reports under 106.
        Observable.create(new ObservableOnSubscribe<GiftCardSendFriendBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftCardSendFriendBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                instance.create(TalkShowApi.GiftCardGive.class).loadGiftCardToGive(id).enqueue(new BaseResponseCallback<GiftCardSendFriendBean>() {
                    @Override
                    public void onSuccess(Call<GiftCardSendFriendBean> call, Response<GiftCardSendFriendBean> response) {
                        GiftCardSendFriendBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for this request is reported under 105.
                        listener.loadFailure(105, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftCardSendFriendBean>() {
                    @Override
                    public void accept(GiftCardSendFriendBean giftCardSendFriendBean) throws Exception {
                        // The GiftCardSendFriendBean is delivered on the main thread under 105.
                        listener.loadSuccess(105, giftCardSendFriendBean);
                        listener.loadComplete(105);
                    }
                });
    }
    /*赠送朋友---提交请求*/
    public void postSendFriendRequest(final LoadListener listener, final String phoneNum, final String giftCardId) {
        // The parameters arrive as phoneNum then giftCardId, the reverse of the order the request
        // below uses. Both are Strings, so the compiler would not catch it if they were swapped.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                // giveGiftCardToFriend takes the card id (id) first, then the phone number (m).
                instance.create(TalkShowApi.GiftCardGiveFriend.class).giveGiftCardToFriend(giftCardId, phoneNum).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the send-to-friend submission is reported under 106.
                        listener.loadFailure(106, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean sendFriendRequestBean) throws Exception {
                        // SimpleBean is also the result type of exchangePhysicalCard (code 108)
                        // and getSimpleStatus (code 47). The code is the only way a listener can
                        // tell which request a SimpleBean answers.
                        listener.loadSuccess(106, sendFriendRequestBean);
                        listener.loadComplete(106);
                    }
                });
    }

    /*兑换礼品卡---提交兑换码*/
    public void exchangePhysicalCard(final LoadListener listener, final String cardPassword) {
        // Sends the cardPassword to exchangePhysicalCard, using code 108. The result is a SimpleBean.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                // cardPassword is sent as given, with no trimming or emptiness check here. An
                // empty string is submitted like any other value.
                instance.create(TalkShowApi.ExchangePhysicalCard.class).exchangePhysicalCard(cardPassword).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the exchange submission is reported under 108.
                        listener.loadFailure(108, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean phoneResult) throws Exception {
                        // A SimpleBean under 108 answers the card exchange, not the friend send
                        // (106) or the cancel (47).
                        listener.loadSuccess(108, phoneResult);
                        listener.loadComplete(108);
                    }
                });
    }

    /*兑换礼品卡列表*/
    public void getGiftCardExchangeRecords(final LoadListener listener, final String page, final String limit) {
        // Loads one page of exchange records, using code 109. page and limit are strings and are
        // sent unchanged, so paging is up to the caller.
        Observable.create(new ObservableOnSubscribe<GiftCardExchangeRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftCardExchangeRecordBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                // The two strings go to loadPhysicalExchangeList in this order. For example, page
                // "2" with limit "10" is sent exactly as "2" and "10", with no parsing or range
                // check.
                instance.create(TalkShowApi.PhysicalExchangeList.class).loadPhysicalExchangeList(page, limit).enqueue(new BaseResponseCallback<GiftCardExchangeRecordBean>() {
                    @Override
                    public void onSuccess(Call<GiftCardExchangeRecordBean> call, Response<GiftCardExchangeRecordBean> response) {
                        GiftCardExchangeRecordBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the record list is reported under 109.
                        listener.loadFailure(109, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftCardExchangeRecordBean>() {
                    @Override
                    public void accept(GiftCardExchangeRecordBean giftCardExchangeRecordBean) throws Exception {
                        // One page arrives per call, so a caller that shows several pages must
                        // merge them itself.
                        listener.loadSuccess(109, giftCardExchangeRecordBean);
                        listener.loadComplete(109);
                    }
                });
    }
    /*兑换礼品卡详情轮播图*/
    public void getGiftCardExchangeImages(final LoadListener listener) {
        // Reported under code 206 and takes nothing from the caller. The only argument sent is the
        // token that ECApplication holds when the request is built.
        Observable.create(new ObservableOnSubscribe<GiftCardExchangeImageBean>() {
            @Override
            public void subscribe(final ObservableEmitter<GiftCardExchangeImageBean> emitter) throws Exception {
                HttpClient instance = HttpClient.getInstance();
                // getToken() is read here, inside subscribe, on the IO thread just before the
                // enqueue.
                instance.create(TalkShowApi.PhysicalCardInfo.class).loadPhysicalCardInfo(ECApplication.getInstance().getToken()).enqueue(new BaseResponseCallback<GiftCardExchangeImageBean>() {
                    @Override
                    public void onSuccess(Call<GiftCardExchangeImageBean> call, Response<GiftCardExchangeImageBean> response) {
                        GiftCardExchangeImageBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the image request is reported under 206.
                        listener.loadFailure(206, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<GiftCardExchangeImageBean>() {
                    @Override
                    public void accept(GiftCardExchangeImageBean giftCardExchangeImageBean) throws Exception {
                        // The GiftCardExchangeImageBean is delivered on the main thread under 206.
                        listener.loadSuccess(206, giftCardExchangeImageBean);
                        listener.loadComplete(206);
                    }
                });
    }
    /*查询订单状态*/
    public void queryOrder(final LoadListener listener, final String orderId, final String orderNo) {
        // Queries an order's status, using code 45. The caller's orderNo is unrelated to the
        // locally computed hashSign, and both are sent.
        Observable.create(new ObservableOnSubscribe<QueryOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryOrderBean> emitter) throws Exception {
                // This gives whole seconds, because integer division drops the milliseconds;
                // 12345678 ms becomes "12345". It is computed inside subscribe, so each call gets
                // a fresh value taken just before the request is built.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The same timestamp string is both signed and sent, so the signature always
                // matches the timestamp in the request.
                String hashSign = SignUtils.sign(timestamp);
                // The token is read from ECApplication at this point, on the IO thread, together
                // with the signature.
                HttpClient instance = HttpClient.getInstance();
                // Parameter order: hashSign, timestamp, token, caller's orderNo, orderId.
                instance.create(TalkShowApi.OrderDoQuery.class).queryOrder(hashSign, timestamp, ECApplication.getInstance().getToken(), orderNo, orderId).enqueue(new BaseResponseCallback<QueryOrderBean>() {
                    @Override
                    public void onSuccess(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                        QueryOrderBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the order query is reported under 45.
                        listener.loadFailure(45, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryOrderBean>() {
                    @Override
                    public void accept(QueryOrderBean queryOrderBean) throws Exception {
                        // A QueryOrderBean under 45 reaches loadSuccess and then loadComplete on
                        // the main thread.
                        listener.loadSuccess(45, queryOrderBean);
                        listener.loadComplete(45);
                    }
                });
    }

    /*取消订单*/
    public void getSimpleStatus(final LoadListener listener, final String orderId) {
        // Sends a cancelOrder request for orderId, reported under code 47, with a SimpleBean as
        // the result.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Same timestamp and signature steps as queryOrder: whole seconds, signed, and
                // sent as the same string.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                String hashSign = SignUtils.sign(timestamp);
                HttpClient instance = HttpClient.getInstance();
                // The arguments are hashSign, timestamp, token and orderId. Unlike queryOrder, no
                // order number is sent.
                instance.create(TalkShowApi.CancelOrder.class).cancelOrder(hashSign, timestamp, ECApplication.getInstance().getToken(), orderId).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean body = response.body();
                        emitter.onNext(body);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for the cancel request is reported under 47.
                        listener.loadFailure(47, msg);

                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        // A SimpleBean under 47 answers the cancel, which sets it apart from the
                        // 106 and 108 results of the same type.
                        listener.loadSuccess(47, simpleBean);
                        listener.loadComplete(47);
                    }
                });
    }
}
