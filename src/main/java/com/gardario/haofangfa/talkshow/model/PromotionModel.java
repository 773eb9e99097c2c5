/*
 * Fetches seven kinds of promotion data from TalkShowApi endpoints (InviteHome,
 * DistributionUserList, DistributionOrderList, InviteRanking, InviteRankingMine,
 * InviteExtensionDays and InviteCountRanking) and reports each to a LoadListener under its own
 * code: 58, 59, 60, 208, 209, 211 and 212. No method here computes a sign, timestamp or token;
 * arguments are forwarded as given, with paging either packed into a map or passed positionally.
 * Each method wraps one enqueued Retrofit call in an Observable subscribed on an IO thread. A
 * successful body then moves to the main thread for loadSuccess followed by loadComplete, while
 * errors call loadFailure directly from the callback.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.PromotionBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeMineRankingBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeRankingBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInComeBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInvitePeopleBean;
import com.gardario.haofangfa.talkshow.bean.PromotionClientListBean;
import com.gardario.haofangfa.talkshow.bean.PromotionOrderListBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;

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

/**
 * Keeps no fields, and each method uses a code that no other method in this class shares, so a
 * single listener can route all seven results by code.
 */
public class PromotionModel {
    /**
     * Takes only the listener: loadInviteHome is called with no arguments, and the result reports
     * under code 58.
     */
    public void getPromotion(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<PromotionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionBean> emitter) throws Exception {
                // This body runs on an IO thread because of subscribeOn, but it only enqueues; the
                // callback fires later and feeds the emitter.
                HttpClient.getInstance().create(TalkShowApi.InviteHome.class).loadInviteHome().enqueue(new BaseResponseCallback<PromotionBean>() {
                    @Override
                    public void onSuccess(Call<PromotionBean> call, Response<PromotionBean> response) {
                        PromotionBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // loadFailure is called from the callback thread, not through observeOn,
                        // and loadComplete does not follow it.
                        listener.loadFailure(58, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionBean>() {
                    @Override
                    public void accept(PromotionBean result) throws Exception {
                        // Main-thread delivery comes from observeOn; loadComplete always follows
                        // loadSuccess with the same code.
                        listener.loadSuccess(58, result);
                        listener.loadComplete(58);
                    }

                });
    }

    /**
     * nowIndex is sent as page and limitSize as limit, and sortStatus as type only when it is not
     * -1. Results report under code 59.
     */
    public void getPromotionClientList(final LoadListener listener, final int nowIndex, final int limitSize, final int sortStatus) {
        Observable.create(new ObservableOnSubscribe<PromotionClientListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionClientListBean> emitter) throws Exception {
                // Values stay Integer in this map, unlike getPromotionOrderList, which converts
                // its numbers to strings before sending.
                Map<String, Integer> parameters = new HashMap<>();
                parameters.put("page", nowIndex);
                parameters.put("limit", limitSize);
                // -1 means no type filter
                if (sortStatus != -1)
                    parameters.put("type", sortStatus);
                // Example: nowIndex 1, limitSize 20 and sortStatus 2 send page=1, limit=20,
                // type=2, while sortStatus -1 sends only page=1 and limit=20.
                HttpClient.getInstance().create(TalkShowApi.DistributionUserList.class).loadDistributionUsers(parameters).enqueue(new BaseResponseCallback<PromotionClientListBean>() {

                    @Override
                    public void onSuccess(Call<PromotionClientListBean> call, Response<PromotionClientListBean> response) {
                        PromotionClientListBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // Errors report under code 59 directly from the callback, without a
                        // loadComplete.
                        listener.loadFailure(59, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionClientListBean>() {
                    @Override
                    public void accept(PromotionClientListBean result) throws Exception {
                        listener.loadSuccess(59, result);
                        listener.loadComplete(59);
                    }

                });
    }

    /**
     * Lists the orders for one invitee, sending userId as inviteeId; results report under code 60.
     */
    public void getPromotionOrderList(final LoadListener listener, final int nowIndex, final int limitSize, final String userId) {
        Observable.create(new ObservableOnSubscribe<PromotionOrderListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionOrderListBean> emitter) throws Exception {
                Map<String, String> parameters = new HashMap<>();
                // The ints are converted to decimal strings here, so nowIndex 3 and limitSize 10
                // become "3" and "10" in a Map of strings.
                parameters.put("page", String.valueOf(nowIndex));
                parameters.put("limit", String.valueOf(limitSize));
                parameters.put("inviteeId", userId);
                HttpClient.getInstance().create(TalkShowApi.DistributionOrderList.class).loadDistributionOrders(parameters).enqueue(new BaseResponseCallback<PromotionOrderListBean>() {

                    @Override
                    public void onSuccess(Call<PromotionOrderListBean> call, Response<PromotionOrderListBean> response) {
                        PromotionOrderListBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // Reported straight from the callback with code 60; the Observable emits
                        // nothing on this path.
                        listener.loadFailure(60, msg);
                    }


                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionOrderListBean>() {
                    @Override
                    public void accept(PromotionOrderListBean result) throws Exception {
                        // Both listener calls run on the main thread and carry code 60.
                        listener.loadSuccess(60, result);
                        listener.loadComplete(60);
                    }

                });
    }

    /**
     * Loads the InviteRanking data for page, limit and type, all passed through
     * unchanged. Results report under code 208.
     */
    public void getPromotionCenterAddIncomeRanking(final LoadListener listener, final String page, final String limit, final String type) {
        Observable.create(new ObservableOnSubscribe<PromotionCenterAddIncomeRankingBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionCenterAddIncomeRankingBean> emitter) throws Exception {
                // page, limit and type are passed positionally, so their order must match
                // loadInviteRanking's declaration.
                HttpClient.getInstance().create(TalkShowApi.InviteRanking.class).loadInviteRanking(page, limit, type).enqueue(new BaseResponseCallback<PromotionCenterAddIncomeRankingBean>() {
                    @Override
                    public void onSuccess(Call<PromotionCenterAddIncomeRankingBean> call, Response<PromotionCenterAddIncomeRankingBean> response) {
                        PromotionCenterAddIncomeRankingBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure code 208 matches the success code, so the listener pairs
                        // outcomes by the same number.
                        listener.loadFailure(208, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionCenterAddIncomeRankingBean>() {
                    @Override
                    public void accept(PromotionCenterAddIncomeRankingBean result) throws Exception {
                        // No loadComplete is sent unless this success path runs.
                        listener.loadSuccess(208, result);
                        listener.loadComplete(208);
                    }

                });
    }

    /**
     * Loads the caller's own InviteRankingMine entry for type. Results report under code 209.
     */
    public void getPromotionCenterAddIncomeMineRanking(final LoadListener listener, final String type) {
        Observable.create(new ObservableOnSubscribe<PromotionCenterAddIncomeMineRankingBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionCenterAddIncomeMineRankingBean> emitter) throws Exception {
                // Only type is passed; nothing in this call identifies the user, and the result
                // reports under code 209.
                HttpClient.getInstance().create(TalkShowApi.InviteRankingMine.class).loadMyInviteRanking(type).enqueue(new BaseResponseCallback<PromotionCenterAddIncomeMineRankingBean>() {
                    @Override
                    public void onSuccess(Call<PromotionCenterAddIncomeMineRankingBean> call, Response<PromotionCenterAddIncomeMineRankingBean> response) {
                        PromotionCenterAddIncomeMineRankingBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // Error path: loadFailure with 209 from the callback thread, no
                        // loadComplete.
                        listener.loadFailure(209, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionCenterAddIncomeMineRankingBean>() {
                    @Override
                    public void accept(PromotionCenterAddIncomeMineRankingBean result) throws Exception {
                        // Main-thread delivery through observeOn, loadSuccess before loadComplete.
                        listener.loadSuccess(209, result);
                        listener.loadComplete(209);
                    }

                });
    }

    /**
     * Loads InviteExtensionDays data for page and limit, passed through unchanged. Results
     * report under code 211.
     */
    public void getPromotionCenterInCome(final LoadListener listener, final String page, final String limit) {
        Observable.create(new ObservableOnSubscribe<PromotionCenterInComeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionCenterInComeBean> emitter) throws Exception {
                // page and limit go to loadInviteExtensionDays positionally and unchanged; the
                // reply is typed as PromotionCenterInComeBean.
                HttpClient.getInstance().create(TalkShowApi.InviteExtensionDays.class).loadInviteExtensionDays(page, limit).enqueue(new BaseResponseCallback<PromotionCenterInComeBean>() {
                    @Override
                    public void onSuccess(Call<PromotionCenterInComeBean> call, Response<PromotionCenterInComeBean> response) {
                        PromotionCenterInComeBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // Reported directly from the callback with code 211.
                        listener.loadFailure(211, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionCenterInComeBean>() {
                    @Override
                    public void accept(PromotionCenterInComeBean result) throws Exception {
                        listener.loadSuccess(211, result);
                        listener.loadComplete(211);
                    }

                });
    }

    /**
     * Loads InviteCountRanking data for page and limit. Results report under code 212.
     */
    public void getPromotionCenterInvitePeople(final LoadListener listener, final String page, final String limit) {
        Observable.create(new ObservableOnSubscribe<PromotionCenterInvitePeopleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PromotionCenterInvitePeopleBean> emitter) throws Exception {
                // page and limit are forwarded positionally to loadInviteCountRanking; results
                // report under code 212.
                HttpClient.getInstance().create(TalkShowApi.InviteCountRanking.class).loadInviteCountRanking(page, limit).enqueue(new BaseResponseCallback<PromotionCenterInvitePeopleBean>() {
                    @Override
                    public void onSuccess(Call<PromotionCenterInvitePeopleBean> call, Response<PromotionCenterInvitePeopleBean> response) {
                        PromotionCenterInvitePeopleBean mData = response.body();
                        emitter.onNext(mData);
                    }

                    @Override
                    public void onError(String msg) {
                        // On error only loadFailure runs, with code 212; loadComplete is skipped.
                        listener.loadFailure(212, msg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PromotionCenterInvitePeopleBean>() {
                    @Override
                    public void accept(PromotionCenterInvitePeopleBean result) throws Exception {
                        // The last of the seven codes: success calls loadSuccess and then
                        // loadComplete, both with 212, on the main thread.
                        listener.loadSuccess(212, result);
                        listener.loadComplete(212);
                    }

                });
    }
}
