/*
 * Wraps each points and mall endpoint of TalkShowApi in a method that sends one Retrofit request
 * and reports the result to a listener, tagged with a fixed integer request code. Most methods
 * follow the same path. Observable.create runs its subscribe block on the io scheduler, where it
 * gets a service from HttpClient and enqueues the call. A successful body is pushed to the emitter
 * and, after observeOn, delivered on the Android main thread as loadSuccess followed by
 * loadComplete. Failures bypass the Rx chain and call loadFailure straight from the Retrofit
 * callback, so loadComplete is not sent for them.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.AddressManageBean;
import com.gardario.haofangfa.talkshow.bean.AddressManageEditBean;
import com.gardario.haofangfa.talkshow.bean.IntegralHeadRessBean;
import com.gardario.haofangfa.talkshow.bean.IntegralRecordBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoreSearchResultBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoretBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingDetailBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSureBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSurePayFreight;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExpireShowBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingListBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderRecordBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderTrackInfoBean;
import com.gardario.haofangfa.talkshow.bean.IntegralSignBean;
import com.gardario.haofangfa.talkshow.bean.MyIntegralBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.DetailedResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.ObjectLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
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
 * Has no fields, and each method builds its own chain, so one instance can serve many screens.
 * Requests started close together can answer in any order, which is why every listener call
 * carries the request code.
 */
public class IntegralRepository {

    // 我的积分页面访问
    public void loadMyIntegral(final LoadListener listener, final String token) {
        // Request code 130 tags all three listener calls. With a valid token, a good reply gives
        // loadSuccess(130, bean) and then loadComplete(130) on the main thread. A failure gives
        // only loadFailure(130, msg).
        Observable.create(new ObservableOnSubscribe<MyIntegralBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MyIntegralBean> emitter) throws Exception {
                // The service comes from the HttpClient singleton on every call. enqueue returns
                // at once, so subscribe ends before the reply arrives and the emitter is used
                // later from inside the callback.
                HttpClient.getInstance().create(TalkShowApi.MyScorePage.class).
                        loadMyScorePage(token).enqueue(new BaseResponseCallback<MyIntegralBean>() {

                    @Override
                    public void onSuccess(Call<MyIntegralBean> call, Response<MyIntegralBean> response) {
                        MyIntegralBean bean = response.body();
                        // onNext is the only link to the main-thread consumer below. The emitter
                        // is never completed, so this single item is the whole result.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Reported directly from the Retrofit callback instead of through the
                        // emitter. observeOn does not move this call, and no loadComplete follows
                        // it, so a listener that shows progress has to clear it in loadFailure as
                        // well.
                        listener.loadFailure(130, msg);
                    }

                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyIntegralBean>() {
                    // Runs on the main thread because of observeOn, so the listener may touch
                    // views here.
                    @Override
                    public void accept(MyIntegralBean bean) throws Exception {
                        // The order is fixed: the data reaches loadSuccess before loadComplete
                        // fires for the same code.
                        listener.loadSuccess(130, bean);
                        listener.loadComplete(130);
                    }
                });
    }


    // 签到
    public void signIn(final LoadListener listener, final String token) {
        // Request code 131. Only the token is sent to saveSignInLog. The reply arrives as an
        // IntegralSignBean in loadSuccess(131, bean), followed by loadComplete(131).
        Observable.create(new ObservableOnSubscribe<IntegralSignBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralSignBean> emitter) throws Exception {
                // Each call sends a new request. This class keeps no record of earlier sign-ins,
                // so two calls send two requests.
                HttpClient.getInstance().create(TalkShowApi.ScoreSignLog.class).
                        saveSignInLog(token).enqueue(new BaseResponseCallback<IntegralSignBean>() {

                    @Override
                    public void onSuccess(Call<IntegralSignBean> call, Response<IntegralSignBean> response) {
                        IntegralSignBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure path for 131. Only the message is available, because
                        // BaseResponseCallback's onError supplies no response body.
                        listener.loadFailure(131, msg);
                    }

                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralSignBean>() {
                    @Override
                    public void accept(IntegralSignBean bean) throws Exception {
                        listener.loadSuccess(131, bean);
                        listener.loadComplete(131);
                    }
                });
    }

    // 签到跟积分接口
    public void loadIntegralRecord(final LoadListener listener, final String page, final String type) {
        // Request code 132. page and type are forwarded to loadScoreLog in this order, so callers
        // must keep that order.
        Observable.create(new ObservableOnSubscribe<IntegralRecordBean>() {
            // page and type are passed to the server unchanged, with no default or check applied
            // here. An empty page string is sent as it is.
            @Override
            public void subscribe(final ObservableEmitter<IntegralRecordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreLogPage.class).
                        loadScoreLog(page, type).enqueue(new BaseResponseCallback<IntegralRecordBean>() {

                    @Override
                    public void onSuccess(Call<IntegralRecordBean> call, Response<IntegralRecordBean> response) {
                        IntegralRecordBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure keeps code 132, so one listener can handle paging results and
                        // paging errors for this list by a single number.
                        listener.loadFailure(132, msg);
                    }

                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralRecordBean>() {
                    @Override
                    public void accept(IntegralRecordBean bean) throws Exception {
                        listener.loadSuccess(132, bean);
                        listener.loadComplete(132);
                    }
                });
    }

    /**
     * Loads the address list with token as the only argument. Request code 133 is used on every
     * listener call.
     */
    public void loadAddressList(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<AddressManageBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AddressManageBean> emitter) throws Exception {
                // Only the token is sent. The same pattern as the other methods: enqueue, then
                // emit the body on success.
                HttpClient.getInstance().create(TalkShowApi.MemberAddressList.class).loadAddressList(token)
                        .enqueue(new BaseResponseCallback<AddressManageBean>() {
                            @Override
                            public void onSuccess(Call<AddressManageBean> call, Response<AddressManageBean> response) {
                                AddressManageBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Code 133 on failure as well. A screen that shares one listener
                                // between loadAddressList and loadAddressInfo tells them apart
                                // only by 133 versus 134.
                                listener.loadFailure(133, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressManageBean>() {
                    @Override
                    public void accept(AddressManageBean bean) throws Exception {
                        // The list arrives whole as one AddressManageBean. Nothing here splits or
                        // filters it.
                        listener.loadSuccess(133, bean);
                        listener.loadComplete(133);
                    }
                });
    }

    /**
     * Fetches one address by id under request code 134. The id is sent alone, without a token, and
     * the reply type AddressManageEditBean differs from the list's AddressManageBean.
     */
    public void loadAddressInfo(final LoadListener listener, final String id) {
        Observable.create(new ObservableOnSubscribe<AddressManageEditBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AddressManageEditBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.MemberAddressInfo.class).loadAddressInfo(id)
                        .enqueue(new BaseResponseCallback<AddressManageEditBean>() {
                            @Override
                            public void onSuccess(Call<AddressManageEditBean> call, Response<AddressManageEditBean> response) {
                                AddressManageEditBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                listener.loadFailure(134, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressManageEditBean>() {
                    @Override
                    public void accept(AddressManageEditBean bean) throws Exception {
                        // loadSuccess(134, bean) and then loadComplete(134), both on the main
                        // thread.
                        listener.loadSuccess(134, bean);
                        listener.loadComplete(134);
                    }
                });
    }

    /**
     * Sends six strings to saveAddress in the exact order aid, recipient, contact, city, address,
     * defaultFlag. Swapping two of them still compiles but sends values in the wrong fields.
     * Request code 135. The reply is a SimpleBean.
     */
    public void saveAddress(final LoadListener listener, final String aid,
                            final String recipient, final String contact, final String city,
                            final String address, final String defaultFlag) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.MemberAddOrUpdateAddress.class).
                        saveAddress(aid, recipient, contact, city, address, defaultFlag)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 135 carries only the message. The rejected values
                                // are not handed back, so the caller must keep its own form state
                                // if it wants to retry.
                                listener.loadFailure(135, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(135, bean);
                        listener.loadComplete(135);
                    }
                });
    }


    /**
     * Marks address id as the default under request code 137. This code is higher than
     * deleteAddress's 136 even though this method comes first, so listeners must match on the
     * number and not on method order.
     */
    public void setDefaultAddress(final LoadListener listener, final String id) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.MemberSetDefaultAddress.class).
                        setDefaultAddress(id)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 137 gives only the message. The list on screen is
                                // not refreshed from here; that takes a separate loadAddressList
                                // call.
                                listener.loadFailure(137, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(137, bean);
                        listener.loadComplete(137);
                    }
                });
    }


    /**
     * Deletes address id under request code 136. As with the other BaseResponseCallback methods,
     * loadFailure receives a message but no body.
     */
    public void deleteAddress(final LoadListener listener, final String id) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.MemberDeleteAddress.class).
                        deleteAddress(id)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                listener.loadFailure(136, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        // loadSuccess(136, bean) is followed by loadComplete(136). The SimpleBean
                        // is passed through exactly as parsed.
                        listener.loadSuccess(136, bean);
                        listener.loadComplete(136);
                    }
                });
    }

    // 查询积分商城商品列表，第二个参数固定传 "1"
    public void loadShoppingList(final LoadListener listener, final String token) {
        // Request code 138. The token is the only value the caller supplies.
        Observable.create(new ObservableOnSubscribe<IntegralShoppingListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingListBean> emitter) throws Exception {
                // The literal "1" is always the second argument to loadScoreGoodsPage, so callers
                // cannot choose any other value for it through this method.
                HttpClient.getInstance().create(TalkShowApi.ScoreGoodsPage.class).loadScoreGoodsPage(token, "1")
                        .enqueue(new BaseResponseCallback<IntegralShoppingListBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingListBean> call, Response<IntegralShoppingListBean> response) {
                                IntegralShoppingListBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 138 gives only a message.
                                listener.loadFailure(138, msg);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingListBean>() {
                    @Override
                    public void accept(IntegralShoppingListBean bean) throws Exception {
                        listener.loadSuccess(138, bean);
                        listener.loadComplete(138);
                    }
                });
    }

    /**
     * Loads a mall item by id under request code 139 and reports to an ObjectLoadListener. It uses
     * DetailedResponseCallback, whose onError also supplies the Response, so a failure can carry a
     * parsed body as well as the message.
     */
    public void loadShoppingDetail(final ObjectLoadListener listener, final String id) {
        Observable.create(new ObservableOnSubscribe<IntegralShoppingDetailBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingDetailBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreGoodsInfo.class).loadScoreGoodsInfo(id)
                        .enqueue(new DetailedResponseCallback<IntegralShoppingDetailBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingDetailBean> call, Response<IntegralShoppingDetailBean> response) {
                                IntegralShoppingDetailBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg, Response<IntegralShoppingDetailBean> response) {
                                // On failure the body is read and passed as the third argument of
                                // loadFailure. Retrofit's body() can be null for a rejected reply,
                                // so the listener must allow for a missing bean.
                                IntegralShoppingDetailBean bean = response.body();
                                listener.loadFailure(139, msg, bean);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingDetailBean>() {
                    @Override
                    public void accept(IntegralShoppingDetailBean bean) throws Exception {
                        // On success the same ObjectLoadListener gets loadSuccess(139, bean) and
                        // then loadComplete(139).
                        listener.loadSuccess(139, bean);
                        listener.loadComplete(139);
                    }
                });
    }

    // 查询积分商城订单确认信息
    public void loadExchangeOrder(final ObjectLoadListener listener, final String sid,
                                  final String aid, final String pid, final String num) {
        // Asks prepareScoreExchange about sid, aid, pid and num under request code 140, before
        // anything is committed. The same four values, in the same order, go to
        // submitExchangeOrder (141), and with payType added to loadExchangePayFreight (268).
        Observable.create(new ObservableOnSubscribe<IntegralShoppingExchangeOrderBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingExchangeOrderBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreToExchange.class).
                        prepareScoreExchange(sid, aid, pid, num)
                        .enqueue(new DetailedResponseCallback<IntegralShoppingExchangeOrderBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingExchangeOrderBean> call, Response<IntegralShoppingExchangeOrderBean> response) {
                                IntegralShoppingExchangeOrderBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg, Response<IntegralShoppingExchangeOrderBean> response) {
                                IntegralShoppingExchangeOrderBean bean = response.body();
                                // The failed reply's body goes along with msg under code 140, the
                                // same as in loadShoppingDetail.
                                listener.loadFailure(140, msg, bean);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingExchangeOrderBean>() {
                    @Override
                    public void accept(IntegralShoppingExchangeOrderBean bean) throws Exception {
                        listener.loadSuccess(140, bean);
                        listener.loadComplete(140);
                    }
                });
    }

    // 提交商城订单
    public void submitExchangeOrder(final ObjectLoadListener listener, final String sid,
                                    final String aid, final String pid, final String num) {
        // Commits the exchange through doScoreExchange under request code 141. Each call enqueues
        // its own request, and this class keeps no record of earlier submissions.
        Observable.create(new ObservableOnSubscribe<IntegralShoppingExchangeOrderSureBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingExchangeOrderSureBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreDoExchange.class).
                        doScoreExchange(sid, aid, pid, num)
                        .enqueue(new DetailedResponseCallback<IntegralShoppingExchangeOrderSureBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingExchangeOrderSureBean> call, Response<IntegralShoppingExchangeOrderSureBean> response) {
                                IntegralShoppingExchangeOrderSureBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg, Response<IntegralShoppingExchangeOrderSureBean> response) {
                                IntegralShoppingExchangeOrderSureBean bean = response.body();
                                // Failure for 141 passes the message and the body read from the
                                // response, which may be null.
                                listener.loadFailure(141, msg, bean);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingExchangeOrderSureBean>() {
                    @Override
                    public void accept(IntegralShoppingExchangeOrderSureBean bean) throws Exception {
                        // The confirmed order arrives as an IntegralShoppingExchangeOrderSureBean,
                        // first in loadSuccess and then with loadComplete(141).
                        listener.loadSuccess(141, bean);
                        listener.loadComplete(141);
                    }
                });
    }


    // 实物兑换，返回运费信息
    public void loadExchangePayFreight(final ObjectLoadListener listener, final String sid,
                                       final String aid, final String pid, final String num, final String payType) {
        // Sends sid, aid, pid, num and payType to exchangePhysicalScore under request code 268.
        // That code lies outside the 130 to 143 run used by most of the other methods here, so
        // listeners must match it explicitly.
        Observable.create(new ObservableOnSubscribe<IntegralShoppingExchangeOrderSurePayFreight>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingExchangeOrderSurePayFreight> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreExchangePhysical.class).
                        exchangePhysicalScore(sid, aid, pid, num, payType)
                        .enqueue(new DetailedResponseCallback<IntegralShoppingExchangeOrderSurePayFreight>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingExchangeOrderSurePayFreight> call,
                                                  Response<IntegralShoppingExchangeOrderSurePayFreight> response) {
                                IntegralShoppingExchangeOrderSurePayFreight bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg, Response<IntegralShoppingExchangeOrderSurePayFreight> response) {
                                IntegralShoppingExchangeOrderSurePayFreight bean = response.body();
                                // Failure keeps code 268 and passes the freight bean read from the
                                // error response.
                                listener.loadFailure(268, msg, bean);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingExchangeOrderSurePayFreight>() {
                    @Override
                    public void accept(IntegralShoppingExchangeOrderSurePayFreight bean) throws Exception {
                        // Success gives loadSuccess(268, bean) and then loadComplete(268) on the
                        // main thread.
                        listener.loadSuccess(268, bean);
                        listener.loadComplete(268);
                    }
                });
    }

    // 查询商城订单列表
    public void loadOrderRecords(final LoadListener listener, final String page) {
        // Fetches order records for one page under request code 142. Only page is sent. The
        // listener is a plain LoadListener, so failures bring only a message.
        Observable.create(new ObservableOnSubscribe<IntegralShoppingOrderRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingOrderRecordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreOrderList.class).
                        loadScoreOrders(page)
                        .enqueue(new BaseResponseCallback<IntegralShoppingOrderRecordBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingOrderRecordBean> call, Response<IntegralShoppingOrderRecordBean> response) {
                                IntegralShoppingOrderRecordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 142 carries the message alone.
                                listener.loadFailure(142, msg);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingOrderRecordBean>() {
                    @Override
                    public void accept(IntegralShoppingOrderRecordBean bean) throws Exception {
                        listener.loadSuccess(142, bean);
                        listener.loadComplete(142);
                    }
                });
    }

    /**
     * Cancels the order with orderCode under request code 47, the only code below 130 in this
     * class. An ObjectLoadListener receives both outcomes, and the failure outcome includes the
     * parsed SimpleBean.
     */
    public void cancelOrder(final ObjectLoadListener listener, final String orderCode) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreCancelOrder.class).
                        cancelScoreOrder(orderCode)
                        .enqueue(new DetailedResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // Code 47 is used on failure too, together with the body of the
                                // rejected reply.
                                listener.loadFailure(47, msg, bean);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(47, bean);
                        listener.loadComplete(47);
                    }
                });
    }


    /**
     * Sends a task id to addTaskScore under request code 143. No token is passed here, unlike
     * loadMyIntegral and signIn. The reply is a SimpleBean.
     */
    public void addTaskScore(final LoadListener listener, final String id) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreTaskScore.class).
                        addTaskScore(id)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 143 gives only the message.
                                listener.loadFailure(143, msg);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(143, bean);
                        listener.loadComplete(143);
                    }
                });
    }

    // 只记录请求结果，不回调监听器
    public void queryOrderTrack(LoadListener listener, final String num, final String com) {
        Observable.create(new ObservableOnSubscribe<IntegralShoppingOrderTrackInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingOrderTrackInfoBean> emitter) throws Exception {
                // num and com are passed to queryExpressTrack in that order. Each call sends one
                // request.
                HttpClient.getInstance().create(TalkShowApi.KuaidiTrack.class).
                        queryExpressTrack(num, com)
                        .enqueue(new BaseResponseCallback<IntegralShoppingOrderTrackInfoBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingOrderTrackInfoBean> call, Response<IntegralShoppingOrderTrackInfoBean> response) {
                                LogUtils2.log("onSuccessful");
                            }

                            @Override
                            public void onError(String msg) {
                                LogUtils2.log("onFail");
                                // The failure message is shown as a toast as well as logged, and
                                // it is the one outcome of this method that the user sees.
                                ToastUtils.show(msg);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingOrderTrackInfoBean>() {
                    @Override
                    public void accept(IntegralShoppingOrderTrackInfoBean bean) throws Exception {

                    }
                });
    }

    /**
     * Request code 201. limit and page are forwarded to loadScoreMall in this order.
     */
    public void loadClassMore(final LoadListener listener, final String limit, final String page) {
        Observable.create(new ObservableOnSubscribe<IntegralShoppingClassMoretBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingClassMoretBean> emitter) throws Exception {
                // Sends limit before page. Both are strings and are not checked here, so a caller
                // that swaps them still compiles.
                HttpClient.getInstance().create(TalkShowApi.ScoreMallList.class).
                        loadScoreMall(limit, page)
                        .enqueue(new BaseResponseCallback<IntegralShoppingClassMoretBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingClassMoretBean> call, Response<IntegralShoppingClassMoretBean> response) {
                                IntegralShoppingClassMoretBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure uses the same code 201. A screen that also searches can
                                // tell a failed page apart from a failed search, which uses 202.
                                listener.loadFailure(201, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingClassMoretBean>() {
                    @Override
                    public void accept(IntegralShoppingClassMoretBean bean) throws Exception {
                        // loadSuccess(201, bean) then loadComplete(201). Each page arrives as its
                        // own bean, and this class does not merge pages.
                        listener.loadSuccess(201, bean);
                        listener.loadComplete(201);

                    }
                });

    }


    /**
     * Request code 202 for the mall search. keywords is the only value sent.
     */
    public void searchClassMore(final LoadListener listener, final String keywords) {
        Observable.create(new ObservableOnSubscribe<IntegralShoppingClassMoreSearchResultBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingClassMoreSearchResultBean> emitter) throws Exception {
                // keywords is sent as given, with no trimming or empty check, so an empty query
                // still sends a request.
                HttpClient.getInstance().create(TalkShowApi.ScoreMallSearch.class).
                        searchScoreMall(keywords)
                        .enqueue(new BaseResponseCallback<IntegralShoppingClassMoreSearchResultBean>() {
                            @Override
                            public void onSuccess(Call<IntegralShoppingClassMoreSearchResultBean> call, Response<IntegralShoppingClassMoreSearchResultBean> response) {
                                IntegralShoppingClassMoreSearchResultBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String msg) {
                                // Failure for 202 gives only a message, so the search screen gets
                                // no partial results on error.
                                listener.loadFailure(202, msg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingClassMoreSearchResultBean>() {
                    @Override
                    public void accept(IntegralShoppingClassMoreSearchResultBean bean) throws Exception {
                        listener.loadSuccess(202, bean);
                        listener.loadComplete(202);

                    }
                });

    }
    // 积分预计过期
    public void loadExpireShow(final LoadListener listener, final String token) {
        // Request code 214. Only the token is sent. The reply arrives as an
        // IntegralShoppingExpireShowBean, first in loadSuccess and then with loadComplete.
        Observable.create(new ObservableOnSubscribe<IntegralShoppingExpireShowBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingExpireShowBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreExpireShow.class)
                        .loadScoreExpire(token).enqueue(new BaseResponseCallback<IntegralShoppingExpireShowBean>() {

                    @Override
                    public void onSuccess(Call<IntegralShoppingExpireShowBean> call, Response<IntegralShoppingExpireShowBean> response) {
                        IntegralShoppingExpireShowBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for 214 is reported straight from the callback, with no
                        // loadComplete after it.
                        listener.loadFailure(214, msg);
                    }

                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralShoppingExpireShowBean>() {
                    @Override
                    public void accept(IntegralShoppingExpireShowBean bean) throws Exception {
                        listener.loadSuccess(214, bean);
                        listener.loadComplete(214);
                    }
                });


    }
    // 头饰选件穿戴
    public void wearHeadress(final LoadListener listener, final String id) {
        // Request code 219. The id is sent alone to wearHeadressById, and the reply is an
        // IntegralHeadRessBean passed to loadSuccess before loadComplete.
        Observable.create(new ObservableOnSubscribe<IntegralHeadRessBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralHeadRessBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.HeadressWearById.class)
                        .wearHeadressById(id).enqueue(new BaseResponseCallback<IntegralHeadRessBean>() {

                    @Override
                    public void onSuccess(Call<IntegralHeadRessBean> call, Response<IntegralHeadRessBean> response) {
                        IntegralHeadRessBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure for 219 carries only the message.
                        listener.loadFailure(219, msg);
                    }

                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntegralHeadRessBean>() {
                    @Override
                    public void accept(IntegralHeadRessBean bean) throws Exception {
                        listener.loadSuccess(219, bean);
                        listener.loadComplete(219);
                    }
                });


    }

    // 关闭积分提醒
    public void closeScoreRemind(LoadListener listener) {
        // Calls closeScoreRemind with no arguments and has no request code. It uses
        // DetailedResponseCallback, so a rejected reply is still parsed into a SimpleBean.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.ScoreRemindClose.class)
                        .closeScoreRemind().enqueue(new DetailedResponseCallback<SimpleBean>(){
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String msg, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                    }
                });


            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {

                    }
                });
    }
}
