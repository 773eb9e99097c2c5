/*
 * Turns each server endpoint the app uses into a one-shot asynchronous call whose outcome reaches
 * a LoadListener tagged with an integer code, so a listener serving several requests can tell the
 * replies apart. Arguments are captured as finals, the service is built and the request enqueued
 * on an RxJava io thread, the parsed body travels through the emitter to the Android main thread,
 * and failures go from the callback straight to loadFailure. Services come from the HttpClient
 * singleton, except in submitOrder, which uses RetrofitManagerByUrl. Some calls add a seconds
 * timestamp and a SignUtils sign, or read the token from ECApplication. No state is kept between
 * calls and no call order is required.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.ABean;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotFirstBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotLogBean;
import com.gardario.haofangfa.talkshow.bean.AiRobotQuesBean;
import com.gardario.haofangfa.talkshow.bean.AliTokenBean;
import com.gardario.haofangfa.talkshow.bean.BaseBean;
import com.gardario.haofangfa.talkshow.bean.BaseDataBean;
import com.gardario.haofangfa.talkshow.bean.ChapterKeyPackageBean;
import com.gardario.haofangfa.talkshow.bean.ChapterKeyPackageRecordBean;
import com.gardario.haofangfa.talkshow.bean.ChapterNowBuyKeyPackageBean;
import com.gardario.haofangfa.talkshow.bean.ClassKeyBean;
import com.gardario.haofangfa.talkshow.bean.DouYinExchangeDataBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.MemberClassGroupBean;
import com.gardario.haofangfa.talkshow.bean.MemberDiscountMoreBean;
import com.gardario.haofangfa.talkshow.bean.MemberExperienceBean;
import com.gardario.haofangfa.talkshow.bean.MemberGroupBean;
import com.gardario.haofangfa.talkshow.bean.MemberKeyBean;
import com.gardario.haofangfa.talkshow.bean.MemberKeyRecordBean;
import com.gardario.haofangfa.talkshow.bean.MemberModuleBean;
import com.gardario.haofangfa.talkshow.bean.MemberOpenRecordBean;
import com.gardario.haofangfa.talkshow.bean.MemberSearchBean;
import com.gardario.haofangfa.talkshow.bean.MemberSearchResultBean;
import com.gardario.haofangfa.talkshow.bean.MemberSetMealBean;
import com.gardario.haofangfa.talkshow.bean.MemberShareBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipPayInfoBean;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingListBean;
import com.gardario.haofangfa.talkshow.bean.MonthListenRankingRuleBean;
import com.gardario.haofangfa.talkshow.bean.MyIntegralBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.SubmitOrderBean;
import com.gardario.haofangfa.talkshow.bean.TalkMemberClassCategoryBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowBatchKeyBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowHomeMemberBean;
import com.gardario.haofangfa.talkshow.bean.TalkShowMemberBean;
import com.gardario.haofangfa.talkshow.bean.TalkshowPopBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.RetrofitManagerByUrl;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.VersionApi;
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

import java.util.List;

/**
 * Has no fields, so one instance can serve any number of screens at once. Each method except
 * emptyRequest starts its request as soon as it is called and returns nothing, leaving the
 * listener as the only way results come back. No failure path calls loadComplete, so a listener
 * that ends a loading state only in loadComplete must also end it in loadFailure. Codes 88, 126
 * and 342 are each used by two methods, so a shared listener needs more than the code to tell
 * those replies apart.
 */
public class TalkShowApiClient {

    /**
     * Loads the VIP page for the token and module pair and reports under 80. Every
     * method below follows the same shape. The request is enqueued inside Observable.create, and
     * the body goes out through the emitter. The consumer then delivers it on the Android main
     * thread as loadSuccess, followed in most methods by loadComplete.
     */
    public void fetchTalkShowMember(final String token, final String module, final LoadListener listener) {
        // Observable.create only describes the work; the subscribe call at the end of the chain
        // runs it, and that happens before this method returns, so the request is already on its
        // way when the caller continues.
        Observable.create(new ObservableOnSubscribe<TalkShowMemberBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkShowMemberBean> emitter) throws Exception {
                // Because of subscribeOn below, this lookup and the enqueue run on an io thread,
                // not on the caller's thread; token goes to loadVipPage first and module second,
                // matching the parameter order.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipPage.class)
                        .loadVipPage(token, module)
                        .enqueue(new BaseResponseCallback<TalkShowMemberBean>() {
                            @Override
                            public void onSuccess(Call<TalkShowMemberBean> call, Response<TalkShowMemberBean> response) {
                                // response.body() is the object Retrofit converted from the reply;
                                // nothing here inspects it, so any status or error fields inside
                                // the bean are for the listener to read.
                                TalkShowMemberBean bean = response.body();
                                // Only onSuccess feeds the emitter, and Retrofit delivers one
                                // callback per enqueued call, so the consumer below runs at most
                                // once for each call of this method.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // The failure skips the observable entirely, so it is not moved by
                                // observeOn; it reaches the listener on whatever thread the
                                // callback runs on, and loadComplete does not follow it.
                                listener.loadFailure(80,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkShowMemberBean>() {
                    @Override
                    public void accept(TalkShowMemberBean bean) throws Exception {
                        // observeOn moved the bean to the Android main thread, so the listener may
                        // update views directly from loadSuccess.
                        listener.loadSuccess(80,bean);
                        // loadComplete comes after loadSuccess, so a listener that hides a
                        // progress indicator here has already received and handled the bean.
                        listener.loadComplete(80);
                    }
                });
    }

    /**
     * Loads the VIP purchase packages for a token and reports under 81 on both success and
     * failure.
     */
    public void fetchMemberSetMeal(final String token, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberSetMealBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberSetMealBean> emitter) throws Exception {
                // Only the token is sent; loadBuyVipInfo takes no module, page or sign, so the
                // reply depends on the token alone as far as this call is concerned.
                HttpClient.getInstance()
                        .create(TalkShowApi.BuyVipInfo.class)
                        .loadBuyVipInfo(token)
                        .enqueue(new BaseResponseCallback<MemberSetMealBean>() {
                            @Override
                            public void onSuccess(Call<MemberSetMealBean> call, Response<MemberSetMealBean> response) {
                                MemberSetMealBean bean = response.body();
                                // The emitter is the only link between the Retrofit callback and
                                // the main-thread consumer; without this call loadSuccess would
                                // never run.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Code 81 is used by no other method, so a listener switching on
                                // 81 gets either this message or a MemberSetMealBean, never
                                // another endpoint's reply.
                                listener.loadFailure(81,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberSetMealBean>() {
                    @Override
                    public void accept(MemberSetMealBean bean) throws Exception {
                        // The listener receives the bean as returned; to read its fields it must
                        // cast it to MemberSetMealBean.
                        listener.loadSuccess(81,bean);
                        listener.loadComplete(81);
                    }
                });
    }


    /**
     * Loads one page of chapters for the given ids. All arguments pass through unchanged as
     * strings, so groupChapterIds must already be joined into one value by the caller.
     * Reports under 83.
     */
    public void fetchMemberClassGroup(final String order, final String type, final String chapterCategoryId, final String chapterId, final String selectOrder, final String groupChapterIds, final String orderType, final String learnedType, final LoadListener listener) {
        // The subscription made at the end runs this request on an io thread, so the eight string
        // arguments are read there, after this method has started returning.
        Observable.create(new ObservableOnSubscribe<MemberClassGroupBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberClassGroupBean> emitter) throws Exception {
                // All eight arguments are Strings and go to loadIdsChapterPage in exactly the
                // parameter order; swapping two of them still compiles, so the order here must
                // keep matching the service declaration.
                HttpClient.getInstance()
                        .create(TalkShowApi.IdsChapterPage.class)
                        .loadIdsChapterPage(order, type, chapterCategoryId, chapterId, selectOrder, groupChapterIds, orderType, learnedType)
                        .enqueue(new BaseResponseCallback<MemberClassGroupBean>() {
                            @Override
                            public void onSuccess(Call<MemberClassGroupBean> call, Response<MemberClassGroupBean> response) {
                                MemberClassGroupBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Only this method uses 83, so a failure message under 83 always
                                // belongs to this chapter-page query.
                                listener.loadFailure(83,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberClassGroupBean>() {
                    @Override
                    public void accept(MemberClassGroupBean bean) throws Exception {
                        // A caller paging through chapters should match each loadSuccess(83, bean)
                        // to the request it made, since two overlapping calls report under the
                        // same code and may finish in either order.
                        listener.loadSuccess(83,bean);
                        listener.loadComplete(83);
                    }
                });
    }


    /**
     * Loads chapter groups for order through ChapterGroupIds and reports under 248.
     */
    public void fetchMemberGroup(final String order, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberGroupBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberGroupBean> emitter) throws Exception {
                // order is forwarded as the single argument of loadChapterGroupIds, as a String
                // and without any formatting or validation here.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterGroupIds.class)
                        .loadChapterGroupIds(order)
                        .enqueue(new BaseResponseCallback<MemberGroupBean>() {
                            @Override
                            public void onSuccess(Call<MemberGroupBean> call, Response<MemberGroupBean> response) {
                                MemberGroupBean bean = response.body();
                                // Passing the body on unchanged keeps this method free of
                                // knowledge about MemberGroupBean's fields.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Both outcomes use 248; which listener method fires, loadFailure
                                // or loadSuccess, is what tells failure from success.
                                listener.loadFailure(248,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberGroupBean>() {
                    @Override
                    public void accept(MemberGroupBean bean) throws Exception {
                        // The bean arrives on the main thread, so a listener may fill views with
                        // the groups right away.
                        listener.loadSuccess(248,bean);
                        listener.loadComplete(248);
                    }
                });
    }

    /**
     * Loads the VIP course list for page and reports under 86.
     */
    public void fetchMemberDiscountMore(final String page, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberDiscountMoreBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberDiscountMoreBean> emitter) throws Exception {
                // page is a String here, unlike fetchTalkShowBatchKey which takes an int; a caller
                // with page number 2 passes "2" itself.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipCourseList.class)
                        .loadVipCourseList(page)
                        .enqueue(new BaseResponseCallback<MemberDiscountMoreBean>() {
                            @Override
                            public void onSuccess(Call<MemberDiscountMoreBean> call, Response<MemberDiscountMoreBean> response) {
                                MemberDiscountMoreBean bean = response.body();
                                // The bean is emitted from the Retrofit callback and consumed on
                                // the main thread, so no field of this class is touched by either
                                // thread.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failed page load reports 86 with the message only; the page
                                // that failed is not included, so a caller loading several pages
                                // must track that itself.
                                listener.loadFailure(86,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberDiscountMoreBean>() {
                    @Override
                    public void accept(MemberDiscountMoreBean bean) throws Exception {
                        // For page-by-page loading, replies for different pages share code 86, so
                        // the listener should know which page it last requested.
                        listener.loadSuccess(86,bean);
                        listener.loadComplete(86);
                    }
                });
    }


    /**
     * Creates a VIP purchase for type and vipId and reports under 84. fetchMemberVipPayByKey returns
     * the same MemberVipPayBean type under 160, so the code, not the bean type, tells the two
     * apart.
     */
    public void fetchMemberVipPay(final String type, final String vipId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberVipPayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipPayBean> emitter) throws Exception {
                // type comes before vipId in buyVipById, just as in this method's parameters; both
                // are Strings, so the order is not checked by the compiler.
                HttpClient.getInstance()
                        .create(TalkShowApi.BuyVipById.class)
                        .buyVipById(type,vipId)
                        .enqueue(new BaseResponseCallback<MemberVipPayBean>() {
                            @Override
                            public void onSuccess(Call<MemberVipPayBean> call, Response<MemberVipPayBean> response) {
                                MemberVipPayBean bean = response.body();
                                // The purchase result bean passes through unchanged; whatever
                                // payment data it carries is used by the listener, not here.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Only the message text is passed on; the failed Call is not, so
                                // the listener cannot retry the same request from this callback.
                                listener.loadFailure(84,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberVipPayBean>() {
                    @Override
                    public void accept(MemberVipPayBean bean) throws Exception {
                        // The reply reaches the listener on the main thread, where any payment
                        // screen can be opened from it.
                        listener.loadSuccess(84,bean);
                        listener.loadComplete(84);
                    }
                });
    }


    /**
     * Loads payment info for vid through VipPayInfo.loadVipPayInfo and reports under 123 on both
     * paths. vid is sent as given, with no token, sign or timestamp added here, and success calls
     * loadSuccess then loadComplete.
     */
    public void fetchMemberVipPayInfo(final String vid, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberVipPayInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipPayInfoBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.VipPayInfo.class)
                        .loadVipPayInfo(vid)
                        .enqueue(new BaseResponseCallback<MemberVipPayInfoBean>() {
                            @Override
                            public void onSuccess(Call<MemberVipPayInfoBean> call, Response<MemberVipPayInfoBean> response) {
                                MemberVipPayInfoBean bean = response.body();
                                // The only way the MemberVipPayInfoBean reaches the consumer
                                // below; the callback itself never touches the listener on
                                // success.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Code 123 is unique to this method, so failures here cannot be
                                // mistaken for those of the purchase calls under 84 or 160.
                                listener.loadFailure(123,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberVipPayInfoBean>() {
                    @Override
                    public void accept(MemberVipPayInfoBean bean) throws Exception {
                        // Arrives on the main thread after the Retrofit callback has emitted, so a
                        // listener can show the payment details directly.
                        listener.loadSuccess(123,bean);
                        listener.loadComplete(123);
                    }
                });
    }





    /**
     * Queries an order through OrderDoQuery with a sign, a seconds timestamp and the application
     * token, reporting under 45. The listener is the first parameter here, unlike the token-first
     * methods near the top of the class.
     */
    public void queryOrder(final LoadListener listener,final String platformOrderNo,final String orderId) {
        Observable.create(new ObservableOnSubscribe<QueryOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<QueryOrderBean> emitter) throws Exception {
                // Integer division drops the milliseconds, so 1234567890123 ms becomes the string
                // "1234567890"; it is taken when the io thread runs subscribe, not when queryOrder
                // was called.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The sign is computed from the same timeStamp string that is sent beside it, so
                // within one request the two values always match.
                String sign = SignUtils.sign(timeStamp);
                // The token is read from ECApplication at request time rather than passed in, and
                // queryOrder receives orderId before platformOrderNo, the reverse of this method's
                // parameter order.
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderDoQuery.class)
                        .queryOrder(sign, timeStamp, ECApplication.getInstance().getToken(),orderId,platformOrderNo)
                        .enqueue(new BaseResponseCallback<QueryOrderBean>() {
                            @Override
                            public void onSuccess(Call<QueryOrderBean> call, Response<QueryOrderBean> response) {
                                QueryOrderBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Code 45 is not shared with submitOrder's 42, so a listener can
                                // separate a failed order query from a failed order submission.
                                listener.loadFailure(45,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QueryOrderBean>() {
                    @Override
                    public void accept(QueryOrderBean bean) throws Exception {
                        // The QueryOrderBean is handed over as returned; deciding whether the
                        // order is paid is left to the listener.
                        listener.loadSuccess(45,bean);
                        listener.loadComplete(45);
                    }
                });
    }


    /**
     * Sends id to CancelOrder.cancelOrder together with a sign, a seconds timestamp and the
     * application token, and reports under 47 on both paths, with loadComplete after a success.
     */
    public void fetchSimpleData(final LoadListener listener,final String id) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // timeStamp is built inside subscribe, so it reflects when the io thread runs the
                // request; the sign on the next line is derived from this exact string.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = SignUtils.sign(timeStamp);
                // As in queryOrder, the token comes from ECApplication at request time, so a
                // session change between calls is picked up without any argument from the caller.
                HttpClient.getInstance()
                        .create(TalkShowApi.CancelOrder.class)
                        .cancelOrder(sign, timeStamp, ECApplication.getInstance().getToken(),id)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // SimpleBean is also the reply type of several other methods, so
                                // the code 47 is what identifies this reply to a shared listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failure reports 47 with the message; id is not echoed back, so
                                // a caller cancelling more than one order at a time must track
                                // which one failed.
                                listener.loadFailure(47,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(47,bean);
                        listener.loadComplete(47);
                    }
                });
    }


    /**
     * Loads the talkshow order list for token and reports under 85.
     */
    public void fetchMemberOpenRecord(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberOpenRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberOpenRecordBean> emitter) throws Exception {
                // Runs on the io thread; everything after this line is one fluent chain ending in
                // enqueue, so the request is asynchronous twice, once for the scheduler and once
                // for Retrofit.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The listener comes first and the token second, the reverse of
                // fetchMemberSetMeal; because the types differ, mixing up the order fails to
                // compile.
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowMemberOrderList.class)
                        .loadTalkshowOrders(token)
                        .enqueue(new BaseResponseCallback<MemberOpenRecordBean>() {
                            @Override
                            public void onSuccess(Call<MemberOpenRecordBean> call, Response<MemberOpenRecordBean> response) {
                                MemberOpenRecordBean bean = response.body();
                                // Forwards the order list bean unchanged to the main-thread
                                // consumer.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 85 is used only here, so a failed order list load is reported
                                // separately from the VIP info call under 87.
                                listener.loadFailure(85,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberOpenRecordBean>() {
                    @Override
                    public void accept(MemberOpenRecordBean bean) throws Exception {
                        // On the main thread the listener gets the MemberOpenRecordBean first,
                        // then loadComplete(85).
                        listener.loadSuccess(85,bean);
                        listener.loadComplete(85);
                    }
                });
    }


    /**
     * Loads VIP info for token and reports under 87.
     */
    public void fetchMemberVipInfo(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<MemberVipInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipInfoBean> emitter) throws Exception {
                // Executed on the io thread as part of subscribe; the request below depends only
                // on the token argument.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // QueryVipInfo.loadVipInfo receives the caller's token, not the one held by
                // ECApplication, so the caller decides which session is queried.
                HttpClient.getInstance()
                        .create(TalkShowApi.QueryVipInfo.class)
                        .loadVipInfo(token)
                        .enqueue(new BaseResponseCallback<MemberVipInfoBean>() {
                            @Override
                            public void onSuccess(Call<MemberVipInfoBean> call, Response<MemberVipInfoBean> response) {
                                MemberVipInfoBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // The listener's failure path for 87 is the only signal of an
                                // error; no empty bean is emitted in its place.
                                listener.loadFailure(87,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberVipInfoBean>() {
                    @Override
                    public void accept(MemberVipInfoBean bean) throws Exception {
                        // A listener showing VIP status can update its views here, since the
                        // consumer runs on the main thread.
                        listener.loadSuccess(87,bean);
                        listener.loadComplete(87);
                    }
                });
    }


    /**
     * Loads the temporary VIP offer for token and reports under 88. claimFreeVip uses the
     * same code.
     */
    public void fetchMemberExperience(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberExperienceBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberExperienceBean> emitter) throws Exception {
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // loadTemporaryVip takes the caller's token as its only argument.
                HttpClient.getInstance()
                        .create(TalkShowApi.TemporaryVip.class)
                        .loadTemporaryVip(token)
                        .enqueue(new BaseResponseCallback<MemberExperienceBean>() {
                            @Override
                            public void onSuccess(Call<MemberExperienceBean> call, Response<MemberExperienceBean> response) {
                                MemberExperienceBean bean = response.body();
                                // The MemberExperienceBean goes through the emitter, so it is
                                // delivered on the main thread even though the callback may run
                                // elsewhere.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failure here and one from claimFreeVip both arrive as
                                // loadFailure(88, message), so the message text is the only clue
                                // to which request failed.
                                listener.loadFailure(88,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberExperienceBean>() {
                    @Override
                    public void accept(MemberExperienceBean bean) throws Exception {
                        // On success the bean's type, MemberExperienceBean here and BaseDataBean
                        // in claimFreeVip, is what separates the two replies sharing 88.
                        listener.loadSuccess(88,bean);
                        listener.loadComplete(88);
                    }
                });
    }

    /**
     * Claims the free VIP through ClaimFreeVip with the caller's token and reports under 88, the
     * same code fetchMemberExperience uses. A listener that runs both should check that the
     * success bean is a BaseDataBean before casting it.
     */
    public void claimFreeVip(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<BaseDataBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseDataBean> emitter) throws Exception {
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The token is passed through as given; nothing here reads the application-wide
                // token.
                HttpClient.getInstance()
                        .create(TalkShowApi.ClaimFreeVip.class)
                        .claimFreeVip(token)
                        .enqueue(new BaseResponseCallback<BaseDataBean>() {
                            @Override
                            public void onSuccess(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                                BaseDataBean bean = response.body();
                                // The BaseDataBean is emitted unchanged; whether the claim
                                // succeeded on the server is for the listener to read from it.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Identical in shape to the failure call in fetchMemberExperience,
                                // so with both in flight a listener cannot tell from the code
                                // which one this is.
                                listener.loadFailure(88,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataBean>() {
                    @Override
                    public void accept(BaseDataBean bean) throws Exception {
                        // loadSuccess then loadComplete, both under 88, so a listener that also
                        // tracks fetchMemberExperience will see two loadComplete(88) calls if both
                        // succeed.
                        listener.loadSuccess(88,bean);
                        listener.loadComplete(88);
                    }
                });
    }


    /**
     * Loads member search keywords, passing token as the only argument, and reports under
     * 89.
     */
    public void fetchMemberSearch(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberSearchBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberSearchBean> emitter) throws Exception {
                // Runs on the io thread; the keyword request itself carries only the token.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // MemberKeywords.loadMemberKeywords is the service; the reply is parsed as
                // MemberSearchBean and handed on without filtering.
                HttpClient.getInstance()
                        .create(TalkShowApi.MemberKeywords.class)
                        .loadMemberKeywords(token)
                        .enqueue(new BaseResponseCallback<MemberSearchBean>() {
                            @Override
                            public void onSuccess(Call<MemberSearchBean> call, Response<MemberSearchBean> response) {
                                MemberSearchBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 89 is used for keyword loading only; the search itself reports
                                // under 90 and clearing history under 91.
                                listener.loadFailure(89,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberSearchBean>() {
                    @Override
                    public void accept(MemberSearchBean bean) throws Exception {
                        // Keywords reach the listener on the main thread, ready to be shown as
                        // choices.
                        listener.loadSuccess(89,bean);
                        listener.loadComplete(89);
                    }
                });
    }


    /**
     * Deletes search history through SearchDel, passing token as its only argument, and
     * reports under 91.
     */
    public void deleteSearchHistory(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<BaseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseBean> emitter) throws Exception {
                // The io thread executes this subscribe body; the delete request is created and
                // enqueued here.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // SearchDel.deleteSearchHistory takes the token alone; no keyword is sent, so the
                // call is not limited to a single entry as far as this code goes.
                HttpClient.getInstance()
                        .create(TalkShowApi.SearchDel.class)
                        .deleteSearchHistory(token)
                        .enqueue(new BaseResponseCallback<BaseBean>() {
                            @Override
                            public void onSuccess(Call<BaseBean> call, Response<BaseBean> response) {
                                BaseBean bean = response.body();
                                // The reply is parsed as BaseBean, not a dedicated type, so a
                                // listener handling 91 should cast to BaseBean.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failed delete reports 91; the listener should keep showing the
                                // old history in that case, since no success bean arrives.
                                listener.loadFailure(91,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseBean>() {
                    @Override
                    public void accept(BaseBean bean) throws Exception {
                        // A listener that clears its own history list can do so here on the main
                        // thread, after the server has replied.
                        listener.loadSuccess(91,bean);
                        listener.loadComplete(91);
                    }
                });
    }

    /**
     * Searches VIP content for keyWordStr at token and reports under 90.
     */
    public void fetchMemberSearchResult(final LoadListener listener,final String keyWordStr,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberSearchResultBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberSearchResultBean> emitter) throws Exception {
                // Executed on the io thread at subscription time.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // keyWordStr goes before token in searchMyVip, the same order as this method's
                // parameters; it is sent as typed, with no trimming or empty-string check here, so
                // any such check belongs to the caller.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipSearch.class)
                        .searchMyVip(keyWordStr,token)
                        .enqueue(new BaseResponseCallback<MemberSearchResultBean>() {
                            @Override
                            public void onSuccess(Call<MemberSearchResultBean> call, Response<MemberSearchResultBean> response) {
                                MemberSearchResultBean bean = response.body();
                                // Search results pass through unchanged; ordering or highlighting
                                // is done by the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Only the message is reported; the keyword that failed is not, so
                                // a listener that issues several searches must remember which one
                                // is pending.
                                listener.loadFailure(90,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberSearchResultBean>() {
                    @Override
                    public void accept(MemberSearchResultBean bean) throws Exception {
                        // Results for different keywords share code 90, so if a user types quickly
                        // the listener may receive replies in any order and should check they
                        // match the current query.
                        listener.loadSuccess(90,bean);
                        listener.loadComplete(90);
                    }
                });
    }


    /**
     * Loads the chapter-belong data for chapterId and token and reports under 92.
     */
    public void fetchMemberBelong(final LoadListener listener,final String chapterId,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {
                // Runs on the io thread at subscription time.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // chapterId comes before token, as in the parameter list; both are Strings, so
                // swapping them would still compile.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterBelongRepeat.class)
                        .loadChapterBelongAgain(chapterId,token)
                        .enqueue(new BaseResponseCallback<MemberBelongBean>() {
                            @Override
                            public void onSuccess(Call<MemberBelongBean> call, Response<MemberBelongBean> response) {
                                MemberBelongBean bean = response.body();
                                // The MemberBelongBean is passed on without inspection.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 92 is unique to this method, so the failure is unambiguous for a
                                // shared listener.
                                listener.loadFailure(92,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberBelongBean>() {
                    @Override
                    public void accept(MemberBelongBean bean) throws Exception {
                        // Delivered on the main thread, followed by loadComplete(92).
                        listener.loadSuccess(92,bean);
                        listener.loadComplete(92);
                    }
                });
    }



    /**
     * Generates share data for token and reports under 93.
     */
    public void fetchMemberShare(final LoadListener listener,final String token) {
        Observable.create(new ObservableOnSubscribe<MemberShareBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberShareBean> emitter) throws Exception {
                // VipGenerateShare.loadVipShare is called with the caller's token only; no sign or
                // timestamp is added.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipGenerateShare.class)
                        .loadVipShare(token)
                        .enqueue(new BaseResponseCallback<MemberShareBean>() {
                            @Override
                            public void onSuccess(Call<MemberShareBean> call, Response<MemberShareBean> response) {
                                MemberShareBean bean = response.body();
                                // The emitter carries the share data to the main thread, where
                                // sharing UI can be opened from the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // On failure nothing else is called, so a share dialog waiting on
                                // loadComplete(93) would stay open unless loadFailure closes it.
                                listener.loadFailure(93,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberShareBean>() {
                    @Override
                    public void accept(MemberShareBean bean) throws Exception {
                        // The bean arrives before loadComplete(93), so the listener has the share
                        // data in hand when it finishes loading.
                        listener.loadSuccess(93,bean);
                        listener.loadComplete(93);
                    }
                });
    }

    /**
     * Submits an order through a client that sends sign and timestamp as headers instead of going
     * through HttpClient.getInstance(). RetrofitManagerByUrl.getInstance(sign, timestamp) builds the
     * service on every call. The biz string is sent exactly as given. Reports under 42.
     */
    public void submitOrder(final String sign,final String biz, final String timestamp, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SubmitOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SubmitOrderBean> emitter) throws Exception {
                // Unlike queryOrder, nothing here calls SignUtils or reads the clock; whatever
                // sign and timestamp the caller supplies are used as they are, and they select the
                // client that sends the request.
                RetrofitManagerByUrl.getInstance(sign, timestamp)
                        .create(TalkShowApi.SubmitOrder20.class)
                        .submitOrder20(biz)
                        .enqueue(new BaseResponseCallback<SubmitOrderBean>() {
                            @Override
                            public void onSuccess(Call<SubmitOrderBean> call, Response<SubmitOrderBean> response) {
                                SubmitOrderBean bean = response.body();
                                // The SubmitOrderBean goes to the main-thread consumer unchanged;
                                // reading payment data from it is the listener's job.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 42 is distinct from queryOrder's 45, so a listener driving both
                                // steps of an order can tell which one failed.
                                listener.loadFailure(42,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SubmitOrderBean>() {
                    @Override
                    public void accept(SubmitOrderBean bean) throws Exception {
                        // A listener continuing to payment can start from here on the main thread,
                        // since the submitted order is already in the bean.
                        listener.loadSuccess(42,bean);
                        listener.loadComplete(42);
                    }
                });
    }



    /**
     * Exchanges one chapter for type and reports under 126. fetchSimpleByIds uses the same code.
     */
    public void fetchSimplePair(final String type,final String chapterId,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // type and chapterId go to exchangeChapter as two Strings, in parameter order;
                // fetchSimpleByIds sends a List<Integer> to ExchangeChapterList instead.
                HttpClient.getInstance()
                        .create(TalkShowApi.ExchangeChapter.class)
                        .exchangeChapter(type,chapterId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // The SimpleBean is passed on unchanged, so the exchange outcome
                                // must be read by the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // This failure is indistinguishable from one in fetchSimpleByIds,
                                // since both call loadFailure(126, message).
                                listener.loadFailure(126,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // A listener running only single-chapter exchanges can treat every 126
                        // reply as its own.
                        listener.loadSuccess(126,bean);
                        listener.loadComplete(126);
                    }
                });
    }


    /**
     * Sends type and a list of chapter ids to ExchangeChapterList.exchangeChapters and reports
     * under 126. The list is read when the io thread runs subscribe, so changes the caller makes
     * to it right after this call may reach the request.
     */
    public void fetchSimpleByIds(final String type,final List<Integer> chapterIds,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Executed on the io thread; the list reference captured above is handed to the
                // service as it stands at that moment.
                HttpClient.getInstance()
                        .create(TalkShowApi.ExchangeChapterList.class)
                        .exchangeChapters(type,chapterIds)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // The reply for the whole list arrives as one SimpleBean; no
                                // per-chapter result is split out here.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Replies from this method and fetchSimplePair are both SimpleBean
                                // under 126, so neither code nor type separates them; a listener
                                // that needs to know which answered should not have both in
                                // flight.
                                listener.loadFailure(126,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // One loadSuccess covers every id in the list, followed by
                        // loadComplete(126).
                        listener.loadSuccess(126,bean);
                        listener.loadComplete(126);
                    }
                });
    }



    /**
     * Loads the chapter card log for page and reports under 127.
     */
    public void fetchMemberKeyRecord(final String page,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberKeyRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberKeyRecordBean> emitter) throws Exception {
                // page is a String and is the only argument of loadChapterCardLog.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardLogList.class)
                        .loadChapterCardLog(page)
                        .enqueue(new BaseResponseCallback<MemberKeyRecordBean>() {
                            @Override
                            public void onSuccess(Call<MemberKeyRecordBean> call, Response<MemberKeyRecordBean> response) {
                                MemberKeyRecordBean bean = response.body();
                                // The log page goes through unchanged; merging it with earlier
                                // pages is up to the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 127 is the code for the card log only; the card list itself uses
                                // 128.
                                listener.loadFailure(127,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberKeyRecordBean>() {
                    @Override
                    public void accept(MemberKeyRecordBean bean) throws Exception {
                        // Every page loaded by this method reports under 127, so the listener must
                        // know which page it asked for.
                        listener.loadSuccess(127,bean);
                        listener.loadComplete(127);
                    }
                });
    }


    /**
     * Loads the user's chapter cards for page and reports under 128.
     */
    public void fetchMemberKey(final String page,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberKeyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberKeyBean> emitter) throws Exception {
                // loadMyChapterCards takes page as a String, with no token added here.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyChapterCardList.class)
                        .loadMyChapterCards(page)
                        .enqueue(new BaseResponseCallback<MemberKeyBean>() {
                            @Override
                            public void onSuccess(Call<MemberKeyBean> call, Response<MemberKeyBean> response) {
                                MemberKeyBean bean = response.body();
                                // The MemberKeyBean is emitted unchanged for the main-thread
                                // consumer.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Failures report 128 with no page number, so a caller retrying
                                // should resend the page it last requested.
                                listener.loadFailure(128,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberKeyBean>() {
                    @Override
                    public void accept(MemberKeyBean bean) throws Exception {
                        // On the main thread, loadSuccess(128) is followed by loadComplete(128).
                        listener.loadSuccess(128,bean);
                        listener.loadComplete(128);
                    }
                });
    }


    /**
     * Loads the user's course cards for page and reports under 191.
     */
    public void fetchClassKey(final String page,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ClassKeyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ClassKeyBean> emitter) throws Exception {
                // Course cards come from MyCourseCardList, a different service from the chapter
                // cards in fetchMemberKey, though both take page as a String.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyCourseCardList.class)
                        .loadMyCourseCards(page)
                        .enqueue(new BaseResponseCallback<ClassKeyBean>() {
                            @Override
                            public void onSuccess(Call<ClassKeyBean> call, Response<ClassKeyBean> response) {
                                ClassKeyBean bean = response.body();
                                // Passes the ClassKeyBean on without changes.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 191 keeps course card failures apart from the chapter card
                                // failures under 128.
                                listener.loadFailure(191,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassKeyBean>() {
                    @Override
                    public void accept(ClassKeyBean bean) throws Exception {
                        // Course cards arrive on the main thread, followed by loadComplete(191).
                        listener.loadSuccess(191,bean);
                        listener.loadComplete(191);
                    }
                });
    }


    /**
     * Loads the VIP module layout for token and reports under 129.
     */
    public void fetchMemberModule(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberModuleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberModuleBean> emitter) throws Exception {
                // VipModule.loadVipModule receives only the caller's token.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipModule.class)
                        .loadVipModule(token)
                        .enqueue(new BaseResponseCallback<MemberModuleBean>() {
                            @Override
                            public void onSuccess(Call<MemberModuleBean> call, Response<MemberModuleBean> response) {
                                MemberModuleBean bean = response.body();
                                // The module layout is emitted as returned; deciding which modules
                                // to show is left to the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failed layout load is reported only through 129, so a screen
                                // that needs the layout must handle this path to avoid staying
                                // empty.
                                listener.loadFailure(129,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberModuleBean>() {
                    @Override
                    public void accept(MemberModuleBean bean) throws Exception {
                        // Delivered on the main thread, so a listener can rebuild the module views
                        // here.
                        listener.loadSuccess(129,bean);
                        listener.loadComplete(129);
                    }
                });
    }

    /**
     * Loads the chapter card list for token and reports under 156.
     */
    public void fetchChapterKeyPackage(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterKeyPackageBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterKeyPackageBean> emitter) throws Exception {
                // ChapterCardList.loadChapterCards takes the caller's token as its only argument.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardList.class)
                        .loadChapterCards(token)
                        .enqueue(new BaseResponseCallback<ChapterKeyPackageBean>() {
                            @Override
                            public void onSuccess(Call<ChapterKeyPackageBean> call, Response<ChapterKeyPackageBean> response) {
                                ChapterKeyPackageBean bean = response.body();
                                // Card packages reach the consumer unchanged through the emitter.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 156 starts the chapter card sequence used here: list 156,
                                // calculation 157, orders 158, flag 159, submission 160.
                                listener.loadFailure(156,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterKeyPackageBean>() {
                    @Override
                    public void accept(ChapterKeyPackageBean bean) throws Exception {
                        // On the main thread the listener gets the package list, then
                        // loadComplete(156).
                        listener.loadSuccess(156,bean);
                        listener.loadComplete(156);
                    }
                });
    }



    /**
     * Asks the server to calculate a chapter card purchase for cardId and reports under 157.
     */
    public void fetchChapterNowBuyKeyPackage(final String cardId,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterNowBuyKeyPackageBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterNowBuyKeyPackageBean> emitter) throws Exception {
                // cardId goes to calcChapterCard as a String without checks; an empty id is sent
                // as is.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardCalc.class)
                        .calcChapterCard(cardId)
                        .enqueue(new BaseResponseCallback<ChapterNowBuyKeyPackageBean>() {
                            @Override
                            public void onSuccess(Call<ChapterNowBuyKeyPackageBean> call, Response<ChapterNowBuyKeyPackageBean> response) {
                                ChapterNowBuyKeyPackageBean bean = response.body();
                                // The calculated result is passed on as returned; no amount is
                                // computed on the client side.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 157 belongs to this calculation step alone.
                                listener.loadFailure(157,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterNowBuyKeyPackageBean>() {
                    @Override
                    public void accept(ChapterNowBuyKeyPackageBean bean) throws Exception {
                        // A listener showing a price can read it from the bean here, on the main
                        // thread.
                        listener.loadSuccess(157,bean);
                        listener.loadComplete(157);
                    }
                });
    }



    /**
     * Submits a chapter card order for ids through ChapterCardSubmitOrder and reports under 160
     * with a MemberVipPayBean. ids is a single String and is sent unchanged, and success calls
     * loadSuccess then loadComplete.
     */
    public void fetchMemberVipPayByKey(final String ids,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MemberVipPayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipPayBean> emitter) throws Exception {
                // No token, sign or timestamp is added here; ids is the only argument.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardSubmitOrder.class)
                        .submitChapterCardOrder(ids)
                        .enqueue(new BaseResponseCallback<MemberVipPayBean>() {
                            @Override
                            public void onSuccess(Call<MemberVipPayBean> call, Response<MemberVipPayBean> response) {
                                MemberVipPayBean bean = response.body();
                                // Emits the same bean type as fetchMemberVipPay, so only the code
                                // tells the listener which purchase flow answered.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 160 on failure too, so a failed chapter card order never looks
                                // like a failed VIP purchase under 84.
                                listener.loadFailure(160,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberVipPayBean>() {
                    @Override
                    public void accept(MemberVipPayBean bean) throws Exception {
                        // The payment data arrives on the main thread, followed by
                        // loadComplete(160).
                        listener.loadSuccess(160,bean);
                        listener.loadComplete(160);
                    }
                });
    }


    /**
     * Loads chapter card orders for token and reports under 158.
     */
    public void fetchChapterKeyPackageRecord(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterKeyPackageRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterKeyPackageRecordBean> emitter) throws Exception {
                // ChapterCardOrderList.loadChapterCardOrders receives only the token.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardOrderList.class)
                        .loadChapterCardOrders(token)
                        .enqueue(new BaseResponseCallback<ChapterKeyPackageRecordBean>() {
                            @Override
                            public void onSuccess(Call<ChapterKeyPackageRecordBean> call, Response<ChapterKeyPackageRecordBean> response) {
                                ChapterKeyPackageRecordBean bean = response.body();
                                // Order records pass through unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 158 is used only for this list of card orders.
                                listener.loadFailure(158,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterKeyPackageRecordBean>() {
                    @Override
                    public void accept(ChapterKeyPackageRecordBean bean) throws Exception {
                        // On the main thread the listener gets the records, then
                        // loadComplete(158).
                        listener.loadSuccess(158,bean);
                        listener.loadComplete(158);
                    }
                });
    }


    /**
     * Loads the chapter card flag for token and reports under 159.
     */
    public void fetchSimpleByKey(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // ChapterCardFlag.loadChapterCardFlag takes the caller's token only.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCardFlag.class)
                        .loadChapterCardFlag(token)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // The flag arrives as a SimpleBean, like several other replies;
                                // 159 is what tells the listener this is the card flag.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failure reports 159 only; no default flag is emitted, so the
                                // listener decides what to assume when it fails.
                                listener.loadFailure(159,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // loadSuccess(159) then loadComplete(159), both on the main thread.
                        listener.loadSuccess(159,bean);
                        listener.loadComplete(159);
                    }
                });
    }


    /**
     * Loads one page of chapters not yet unlocked. The int arguments become decimal strings, so
     * limit 20 and page 2 are sent as "20" and "2". Reports under 200.
     */
    public void fetchTalkShowBatchKey(final int limit,final int page,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<TalkShowBatchKeyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkShowBatchKeyBean> emitter) throws Exception {
                // String concatenation converts the ints without range checks, so a negative value
                // such as -1 would go out as "-1"; limit is sent before page.
                HttpClient.getInstance()
                        .create(TalkShowApi.VipNotUnlockedChapters.class)
                        .loadNotUnlockedChapters(""+limit,""+page)
                        .enqueue(new BaseResponseCallback<TalkShowBatchKeyBean>() {
                            @Override
                            public void onSuccess(Call<TalkShowBatchKeyBean> call, Response<TalkShowBatchKeyBean> response) {
                                TalkShowBatchKeyBean bean = response.body();
                                // The page of chapters passes through unchanged; the listener
                                // appends it to what it already holds.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failed page reports 200 without the page number, so paging
                                // state must be kept by the caller.
                                listener.loadFailure(200,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkShowBatchKeyBean>() {
                    @Override
                    public void accept(TalkShowBatchKeyBean bean) throws Exception {
                        // Each page reports under 200, followed by loadComplete(200).
                        listener.loadSuccess(200,bean);
                        listener.loadComplete(200);
                    }
                });
    }


    /**
     * Loads the chapter categories for token and reports under 193.
     */
    public void fetchTalkMemberClassCategory(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<TalkMemberClassCategoryBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkMemberClassCategoryBean> emitter) throws Exception {
                // ChapterCategoryList.loadChapterCategories takes the caller's token only.
                HttpClient.getInstance()
                        .create(TalkShowApi.ChapterCategoryList.class)
                        .loadChapterCategories(token)
                        .enqueue(new BaseResponseCallback<TalkMemberClassCategoryBean>() {
                            @Override
                            public void onSuccess(Call<TalkMemberClassCategoryBean> call, Response<TalkMemberClassCategoryBean> response) {
                                TalkMemberClassCategoryBean bean = response.body();
                                // The categories reach the main-thread consumer as returned.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 193 is used by no other method here.
                                listener.loadFailure(193,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkMemberClassCategoryBean>() {
                    @Override
                    public void accept(TalkMemberClassCategoryBean bean) throws Exception {
                        // Categories arrive on the main thread, then loadComplete(193).
                        listener.loadSuccess(193,bean);
                        listener.loadComplete(193);
                    }
                });
    }

    /**
     * Loads the talkshow home page for token and reports under 82. On success only loadSuccess is
     * called, and no loadComplete follows, unlike most methods here.
     */
    public void fetchTalkShowHomeMember(final String token,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<TalkShowHomeMemberBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkShowHomeMemberBean> emitter) throws Exception {
                // The caller's token, not the one in ECApplication, is what goes to
                // loadTalkshowHomepage.
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowHomepage.class)
                        .loadTalkshowHomepage(token)
                        .enqueue(new BaseResponseCallback<TalkShowHomeMemberBean>() {
                            @Override
                            public void onSuccess(Call<TalkShowHomeMemberBean> call, Response<TalkShowHomeMemberBean> response) {
                                TalkShowHomeMemberBean bean = response.body();
                                // The homepage bean passes through unchanged to the main thread.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // On failure loadFailure(82) is the only call, which matches the
                                // success path in also never sending loadComplete(82).
                                listener.loadFailure(82,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkShowHomeMemberBean>() {
                    @Override
                    public void accept(TalkShowHomeMemberBean bean) throws Exception {
                        listener.loadSuccess(82,bean);
                    }
                });
    }

    /**
     * Loads the play log through PlayLog.loadPlayLog, which takes no arguments, and reports under
     * 2531. Success calls only loadSuccess, so a listener must not wait for loadComplete(2531).
     */
    public void fetchPlayLog(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<PlayLogBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PlayLogBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.PlayLog.class)
                        .loadPlayLog()
                        .enqueue(new BaseResponseCallback<PlayLogBean>() {
                            @Override
                            public void onSuccess(Call<PlayLogBean> call, Response<PlayLogBean> response) {
                                PlayLogBean bean = response.body();
                                // The PlayLogBean is emitted unchanged for the main-thread
                                // consumer.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 2531 is distinct from the paged play log list under 29, so the
                                // two play log requests can share one listener.
                                listener.loadFailure(2531,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlayLogBean>() {
                    @Override
                    public void accept(PlayLogBean bean) throws Exception {
                        // This is the only listener call on success; the listener should end its
                        // loading state here.
                        listener.loadSuccess(2531,bean);
                    }
                });
    }


    /**
     * Checks the app version with a sign, a seconds timestamp and the literal "2", and reports
     * success under 57 through loadSuccess only.
     */
    public void fetchVersion(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<VersionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VersionBean> emitter) throws Exception {
                // Whole seconds, taken on the io thread when subscribe runs.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Computed from the same timeStamp string that is sent beside it, so the pair
                // always matches within one request.
                String sign = SignUtils.sign(timeStamp);
                HttpClient.getInstance()
                        .create(VersionApi.VersionService.class)
                        .checkVersion(sign, timeStamp, "2")
                        .enqueue(new BaseResponseCallback<VersionBean>() {
                            @Override
                            public void onSuccess(Call<VersionBean> call, Response<VersionBean> response) {
                                VersionBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            // onError is empty, so when this request fails the listener receives
                            // no callback at all, under 57 or any other code.
                            @Override
                            public void onError(String message) {
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<VersionBean>() {
                    @Override
                    public void accept(VersionBean bean) throws Exception {
                        // loadSuccess is the only listener call in this method; neither
                        // loadComplete nor loadFailure is ever made here.
                        listener.loadSuccess(57,bean);
                    }
                });
    }


    /**
     * Loads the ad popups, sending the token, a sign and the terminal and position as decimal
     * strings. Reports under 67.
     */
    public void fetchAdPopup(final int terminal,final int position,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AdPopupBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AdPopupBean> emitter) throws Exception {
                // The service is held in a local before the timestamp and sign are computed; it
                // behaves the same as the inline chains used elsewhere.
                TalkShowApi.AdPopup adPopupApi=HttpClient
                        .getInstance()
                        .create(TalkShowApi.AdPopup.class);
                // Seconds since the epoch as a decimal string, used here only as the input to the
                // sign.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                String sign = SignUtils.sign(timeStamp);
                // Arguments go in the order token, sign, terminal, position. For example, terminal 2 and
                // position 1 become "2" and "1".
                adPopupApi
                        .loadAdPopup(ECApplication.getInstance().getToken(), sign, ""+terminal,""+position)
                        .enqueue(new BaseResponseCallback<AdPopupBean>() {
                            @Override
                            public void onSuccess(Call<AdPopupBean> call, Response<AdPopupBean> response) {
                                AdPopupBean bean = response.body();
                                // The popup bean goes through unchanged; choosing which popup to
                                // show is up to the listener.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 67 is unique to this method, separate from the popup click code
                                // 68.
                                listener.loadFailure(67,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdPopupBean>() {
                    @Override
                    public void accept(AdPopupBean bean) throws Exception {
                        // On the main thread loadSuccess(67) is followed by loadComplete(67).
                        listener.loadSuccess(67,bean);
                        listener.loadComplete(67);
                    }
                });
    }


    /**
     * Records a popup click for windowId and type and reports under 68.
     */
    public void fetchSimpleRecord(final String windowId,final String type,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // PopupClick service built on the io thread for this click report.
                TalkShowApi.PopupClick popupClickApi=HttpClient
                        .getInstance()
                        .create(TalkShowApi.PopupClick.class);
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // windowId goes before type, in parameter order; both are Strings and go out
                // unchanged.
                popupClickApi
                        .clickPopup(windowId,type)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // The reply is a SimpleBean, a type shared with several other
                                // methods, so code 68 identifies it.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failed click report reaches the listener only through
                                // loadFailure(68).
                                listener.loadFailure(68,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // loadSuccess(68) then loadComplete(68), on the main thread.
                        listener.loadSuccess(68,bean);
                        listener.loadComplete(68);
                    }
                });
    }

    /**
     * Loads the year report for userId and reports under 280. On success only loadSuccess is called,
     * with no loadComplete.
     */
    public void fetchYearReport(final LoadListener listener, final String userId) {
        Observable.create(new ObservableOnSubscribe<YearReportBean>() {
            @Override
            public void subscribe(final ObservableEmitter<YearReportBean> emitter) throws Exception {
                // userId is the only value sent; no token, sign or timestamp is added here.
                HttpClient.getInstance()
                        .create(TalkShowApi.YearReport2025.class)
                        .loadYearReport(userId)
                        .enqueue(new BaseResponseCallback<YearReportBean>() {
                            @Override
                            public void onSuccess(Call<YearReportBean> call, Response<YearReportBean> response) {
                                YearReportBean bean = response.body();
                                // The report bean passes through unchanged to the main thread.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // The failure is reported under 280 and, as on success, no
                                // loadComplete(280) follows.
                                listener.loadFailure(280,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<YearReportBean>() {
                    @Override
                    public void accept(YearReportBean bean) throws Exception {
                        listener.loadSuccess(280,bean);
                    }
                });
    }


    /**
     * Loads the AI robot's first entry through AiRobotFirstEntry, sending no arguments, and
     * reports under 299. Success calls only loadSuccess, with no loadComplete.
     */
    public void fetchAiRobotFirst(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AiRobotFirstBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AiRobotFirstBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.AiRobotFirstEntry.class)
                        .loadAiRobotFirstEntry()
                        .enqueue(new BaseResponseCallback<AiRobotFirstBean>() {
                            @Override
                            public void onSuccess(Call<AiRobotFirstBean> call, Response<AiRobotFirstBean> response) {
                                AiRobotFirstBean bean = response.body();
                                // The AiRobotFirstBean is emitted unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 299 starts a run of AI robot codes: 299 first entry, 300
                                // question change, 301 history, 302 history delete.
                                listener.loadFailure(299,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AiRobotFirstBean>() {
                    @Override
                    public void accept(AiRobotFirstBean bean) throws Exception {
                        // This is the only call on success, so the listener ends loading here.
                        listener.loadSuccess(299,bean);
                    }
                });
    }


    /**
     * Asks AiRobotQuestionChange for a changed question, sending no arguments, and reports under
     * 300 through loadSuccess only on success.
     */
    public void fetchAiRobotQues(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AiRobotQuesBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AiRobotQuesBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.AiRobotQuestionChange.class)
                        .changeAiRobotQuestion()
                        .enqueue(new BaseResponseCallback<AiRobotQuesBean>() {
                            @Override
                            public void onSuccess(Call<AiRobotQuesBean> call, Response<AiRobotQuesBean> response) {
                                AiRobotQuesBean bean = response.body();
                                // The question bean passes unchanged to the main thread.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 300 is used only here, so a failed question change is not
                                // confused with the first entry under 299.
                                listener.loadFailure(300,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AiRobotQuesBean>() {
                    @Override
                    public void accept(AiRobotQuesBean bean) throws Exception {
                        // No loadComplete(300) follows; this call is the whole success signal.
                        listener.loadSuccess(300,bean);
                    }
                });
    }





    /**
     * Loads the AI robot history for firstSessionId and reports under 301 through loadSuccess only.
     */
    public void fetchAiRobotLog(final LoadListener listener,final String firstSessionId) {
        Observable.create(new ObservableOnSubscribe<AiRobotLogBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AiRobotLogBean> emitter) throws Exception {
                // firstSessionId is the only argument to loadAiRobotHistoryLog and is sent
                // unchanged.
                HttpClient.getInstance()
                        .create(TalkShowApi.AiRobotHistoryLog.class)
                        .loadAiRobotHistoryLog(firstSessionId)
                        .enqueue(new BaseResponseCallback<AiRobotLogBean>() {
                            @Override
                            public void onSuccess(Call<AiRobotLogBean> call, Response<AiRobotLogBean> response) {
                                AiRobotLogBean bean = response.body();
                                // The history bean is emitted as returned; building the chat view
                                // from it is the listener's job.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 301 on failure, with no loadComplete afterwards, the same as on
                                // success.
                                listener.loadFailure(301,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AiRobotLogBean>() {
                    @Override
                    public void accept(AiRobotLogBean bean) throws Exception {
                        listener.loadSuccess(301,bean);
                    }
                });
    }


    /**
     * Calls AiRobotHistoryDelete.deleteAiRobotHistory with no arguments and reports under 302.
     * Success calls only loadSuccess, and the reply is parsed as ABean.
     */
    public void fetchABean(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ABean>() {
            @Override
            public void subscribe(final ObservableEmitter<ABean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.AiRobotHistoryDelete.class)
                        .deleteAiRobotHistory()
                        .enqueue(new BaseResponseCallback<ABean>() {
                            @Override
                            public void onSuccess(Call<ABean> call, Response<ABean> response) {
                                ABean bean = response.body();
                                // The ABean reply passes through unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 302 is the code for this delete request on both paths.
                                listener.loadFailure(302,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ABean>() {
                    @Override
                    public void accept(ABean bean) throws Exception {
                        // The only call on success; a listener clearing its history view can do it
                        // here on the main thread.
                        listener.loadSuccess(302,bean);
                    }
                });
    }




    /**
     * Loads a token from the AliyunToken service with no arguments and reports under 249. Success
     * calls loadSuccess then loadComplete, and failure calls loadFailure only.
     */
    public void fetchAliToken(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AliTokenBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AliTokenBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.AliyunToken.class)
                        .loadAliyunToken()
                        .enqueue(new BaseResponseCallback<AliTokenBean>() {
                            @Override
                            public void onSuccess(Call<AliTokenBean> call, Response<AliTokenBean> response) {
                                AliTokenBean bean = response.body();
                                // The AliTokenBean goes to the main-thread consumer unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 249 is used only here.
                                listener.loadFailure(249,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AliTokenBean>() {
                    @Override
                    public void accept(AliTokenBean bean) throws Exception {
                        // The token arrives on the main thread, followed by loadComplete(249).
                        listener.loadSuccess(249,bean);
                        listener.loadComplete(249);
                    }
                });
    }

    /**
     * Loads one page of the play log with a sign, a seconds timestamp, the application token and
     * page, and reports under 29. page is turned into a decimal string, so 3 goes out as "3".
     */
    public void fetchPlayLogList(final LoadListener listener, final int page) {
        Observable.create(new ObservableOnSubscribe<PlayLogListPagerBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PlayLogListPagerBean> emitter) throws Exception {
                // Taken on the io thread when subscribe runs; the sign is derived from this same
                // string on the next line.
                String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
                // SignUtils.sign is called inline on the timeStamp passed beside it, so sign and
                // timestamp match, and the token comes from ECApplication rather than a parameter.
                HttpClient.getInstance()
                        .create(TalkShowApi.PlayLogListPage.class)
                        .loadPlayLogPage(SignUtils.sign(timeStamp), timeStamp,ECApplication.getInstance().getToken(), ""+page)
                        .enqueue(new BaseResponseCallback<PlayLogListPagerBean>() {
                            @Override
                            public void onSuccess(Call<PlayLogListPagerBean> call, Response<PlayLogListPagerBean> response) {
                                PlayLogListPagerBean bean = response.body();
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 29 is separate from fetchPlayLog's 2531, so the paged list and
                                // the single play log do not collide.
                                listener.loadFailure(29,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlayLogListPagerBean>() {
                    @Override
                    public void accept(PlayLogListPagerBean bean) throws Exception {
                        // Every page reports under 29, so the listener must know which page it
                        // requested.
                        listener.loadSuccess(29,bean);
                        listener.loadComplete(29);
                    }
                });
    }

    /**
     * Loads the score page for token and reports under 130.
     */
    public void fetchMyIntegral(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<MyIntegralBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MyIntegralBean> emitter) throws Exception {
                // MyScorePage.loadMyScorePage receives only the caller's token.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyScorePage.class)
                        .loadMyScorePage(token)
                        .enqueue(new BaseResponseCallback<MyIntegralBean>() {
                            @Override
                            public void onSuccess(Call<MyIntegralBean> call, Response<MyIntegralBean> response) {
                                MyIntegralBean bean = response.body();
                                // The MyIntegralBean is emitted unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 130 is used only for the score page.
                                listener.loadFailure(130,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyIntegralBean>() {
                    @Override
                    public void accept(MyIntegralBean bean) throws Exception {
                        // On the main thread the listener gets the score page, then
                        // loadComplete(130).
                        listener.loadSuccess(130,bean);
                        listener.loadComplete(130);
                    }
                });
    }


    /**
     * Loads the monthly ranking list through MonthlyRankingList, sending no arguments, and reports
     * under 303 on both paths, with loadComplete after a success.
     */
    public void fetchMonthListenRankingList(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MonthListenRankingListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MonthListenRankingListBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.MonthlyRankingList.class)
                        .loadMonthlyRankingList()
                        .enqueue(new BaseResponseCallback<MonthListenRankingListBean>() {
                            @Override
                            public void onSuccess(Call<MonthListenRankingListBean> call, Response<MonthListenRankingListBean> response) {
                                MonthListenRankingListBean bean = response.body();
                                // The ranking bean passes unchanged to the main thread.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 303 is distinct from the rule request's 304, so the list and its
                                // rules can load on one listener at the same time.
                                listener.loadFailure(303,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MonthListenRankingListBean>() {
                    @Override
                    public void accept(MonthListenRankingListBean bean) throws Exception {
                        // loadSuccess(303) then loadComplete(303), on the main thread.
                        listener.loadSuccess(303,bean);
                        listener.loadComplete(303);
                    }
                });
    }


    /**
     * Loads the monthly ranking rule through MonthlyRankingRule, sending no arguments, and reports
     * under 304 on both paths.
     */
    public void fetchMonthListenRankingRule(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MonthListenRankingRuleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MonthListenRankingRuleBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.MonthlyRankingRule.class)
                        .loadMonthlyRankingRule()
                        .enqueue(new BaseResponseCallback<MonthListenRankingRuleBean>() {
                            @Override
                            public void onSuccess(Call<MonthListenRankingRuleBean> call, Response<MonthListenRankingRuleBean> response) {
                                MonthListenRankingRuleBean bean = response.body();
                                // The rule bean is passed on unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 304 is used only for the rule request.
                                listener.loadFailure(304,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MonthListenRankingRuleBean>() {
                    @Override
                    public void accept(MonthListenRankingRuleBean bean) throws Exception {
                        // The rule text reaches the listener on the main thread, followed by
                        // loadComplete(304).
                        listener.loadSuccess(304,bean);
                        listener.loadComplete(304);
                    }
                });
    }


    /**
     * Loads talkshow popup info with no arguments and reports under 342, the code
     * fetchBaseDataDefault also uses. On success the bean is a TalkshowPopBean, which is how a
     * shared listener tells the two apart.
     */
    public void fetchTalkshowPop(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<TalkshowPopBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkshowPopBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowPopupInfo.class)
                        .loadTalkshowPopupInfo()
                        .enqueue(new BaseResponseCallback<TalkshowPopBean>() {
                            @Override
                            public void onSuccess(Call<TalkshowPopBean> call, Response<TalkshowPopBean> response) {
                                TalkshowPopBean bean = response.body();
                                // The popup bean goes through unchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // A failure here looks exactly like one from fetchBaseDataDefault,
                                // since both call loadFailure(342, message).
                                listener.loadFailure(342,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TalkshowPopBean>() {
                    @Override
                    public void accept(TalkshowPopBean bean) throws Exception {
                        // Followed by loadComplete(342); if fetchBaseDataDefault also succeeds,
                        // the listener sees loadComplete(342) twice.
                        listener.loadSuccess(342,bean);
                        listener.loadComplete(342);
                    }
                });
    }

    /**
     * Calls TalkshowPopupClose.closeTalkshowPopup with no arguments and reports the BaseDataBean
     * reply under 342, the code shared with fetchTalkshowPop. A listener should check the bean
     * type before casting.
     */
    public void fetchBaseDataDefault(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<BaseDataBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseDataBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowPopupClose.class)
                        .closeTalkshowPopup()
                        .enqueue(new BaseResponseCallback<BaseDataBean>() {
                            @Override
                            public void onSuccess(Call<BaseDataBean> call, Response<BaseDataBean> response) {
                                BaseDataBean bean = response.body();
                                // The BaseDataBean is emitted unchanged for the main-thread
                                // consumer.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // Same code and form as the failure in fetchTalkshowPop, so the
                                // two cannot be told apart on failure.
                                listener.loadFailure(342,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataBean>() {
                    @Override
                    public void accept(BaseDataBean bean) throws Exception {
                        // loadSuccess(342) with a BaseDataBean, then loadComplete(342).
                        listener.loadSuccess(342,bean);
                        listener.loadComplete(342);
                    }
                });
    }

    /**
     * Calls AutoExchangeDouyin.autoExchangeDouyin with no arguments and reports under 362 on both
     * paths, with loadComplete after a success.
     */
    public void fetchDouYinExchangeData(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<DouYinExchangeDataBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DouYinExchangeDataBean> emitter) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.AutoExchangeDouyin.class)
                        .autoExchangeDouyin()
                        .enqueue(new BaseResponseCallback<DouYinExchangeDataBean>() {
                            @Override
                            public void onSuccess(Call<DouYinExchangeDataBean> call, Response<DouYinExchangeDataBean> response) {
                                DouYinExchangeDataBean bean = response.body();
                                // The exchange result passes through unchanged; the listener reads
                                // from it whether anything was exchanged.
                                emitter.onNext(bean);
                            }
                            @Override
                            public void onError(String message) {
                                // 362 is used by no other method here.
                                listener.loadFailure(362,message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DouYinExchangeDataBean>() {
                    @Override
                    public void accept(DouYinExchangeDataBean bean) throws Exception {
                        // Delivered on the main thread, followed by loadComplete(362).
                        listener.loadSuccess(362,bean);
                        listener.loadComplete(362);
                    }
                });
    }

    // Intentionally does nothing.
    public void emptyRequest(final LoadListener listener, final String first, final String second) {
    }

}
