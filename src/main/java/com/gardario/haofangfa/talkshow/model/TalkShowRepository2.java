/*
 * Wraps each backend call of the talk-show client in a one-shot RxJava pipeline and reports the
 * outcome to a LoadListener under a fixed integer code. Every public method follows the same path:
 * Observable.create builds a Retrofit call, enqueue sends it, the success callback pushes the
 * parsed body into the emitter, and observeOn hands it to the Android main thread, where
 * loadSuccess and, in most methods, loadComplete run. Failures do not pass through the stream:
 * BaseResponseCallback.onError calls loadFailure directly with the same code, so loadComplete is
 * raised only on success. Some calls sign the request with the current Unix second and the stored
 * token, while others send only caller-supplied values. The class keeps no state of its own;
 * UserStore and ECApplication supply tokens, and logout and loginByPhone rewrite UserStore.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.AboutUsBean;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.CollectionBean;
import com.gardario.haofangfa.talkshow.bean.CommentOrLingduListBean;
import com.gardario.haofangfa.talkshow.bean.CouponBean;
import com.gardario.haofangfa.talkshow.bean.DouYinExchangeDataBean;
import com.gardario.haofangfa.talkshow.bean.HasPassWordBean;
import com.gardario.haofangfa.talkshow.bean.HeadRessListBean;
import com.gardario.haofangfa.talkshow.bean.IntegralHeadRessBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MyCoinBean;
import com.gardario.haofangfa.talkshow.bean.PayBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogHeadBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.QuestionBean;
import com.gardario.haofangfa.talkshow.bean.RechargeBean;
import com.gardario.haofangfa.talkshow.bean.ShowAccountBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.StudyBean;
import com.gardario.haofangfa.talkshow.bean.TaskShowInfoBean;
import com.gardario.haofangfa.talkshow.bean.TeacherDataBean;
import com.gardario.haofangfa.talkshow.bean.TransactionInfoNewBean;
import com.gardario.haofangfa.talkshow.bean.UserWxBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.WeChatAccessTokenBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.RetrofitManagerByUrl;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.VersionApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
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
 * Holds no fields, so instances are interchangeable and each method call starts an independent
 * request. The Disposable returned by subscribe is not kept, so a request started through this
 * class runs to its callback without a handle to stop it.
 */
public class TalkShowRepository2 {

	/**
	 * Ends the session under code 10. Both outcomes clear UserStore: success clears it on the main
	 * thread just before loadSuccess, and failure clears it inside onError. The local login is
	 * therefore dropped whether or not the server accepts the logout.
	 */
	public void logout(final LoadListener listener) {
		// The token is read on the calling thread before the Observable is built and captured in a
		// final local, unlike most methods here, which read it inside subscribe. It is therefore
		// taken before either clear can run.
		final String token = UserStore.getInstance().getToken();
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {

				// Unix time in whole seconds; for example 1700000000123 ms divided by 1000 gives
				// "1700000000". sign is derived from exactly this string, so the two must be
				// computed together and sent as a pair.
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);

				// enqueue is asynchronous, so subscribe returns at once and the emitter is fed
				// later from the Retrofit callback. The io scheduler covers only building and
				// enqueuing the call, not the wait for the response.
				HttpClient.getInstance()
						.create(TalkShowApi.Logout.class)
						.logout(sign, time, token)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								// The body is emitted without a check. RxJava 2 rejects a null
								// onNext value, so this path expects Retrofit to have parsed a
								// body. The emitter is never completed, so each subscription
								// delivers at most one bean.
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// The failure path clears the user and calls loadFailure straight
								// from the callback, bypassing observeOn. It runs on whatever
								// thread BaseResponseCallback invokes onError on, and loadComplete
								// is not raised here.
								UserStore.getInstance().clear();
								listener.loadFailure(10, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						// Clearing before loadSuccess means the listener already sees an empty
						// store when it is notified of a successful logout.
						UserStore.getInstance().clear();
						listener.loadSuccess(10, simpleBean);
						listener.loadComplete(10);
					}
				});

	}

	/**
	 * Sends SaveBigGift with the fixed type "1" and reports under code 71. No token, time or sign
	 * is attached, so the request does not depend on a login.
	 */
	public void fetchSimpleStatus(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {

			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// The literal "1" is the only argument; callers cannot choose another type through
				// this method.
				String type = "1";
				HttpClient.getInstance()
						.create(TalkShowApi.SaveBigGift.class)
						.saveBigGift(type)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(71, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						// Success raises loadSuccess and then loadComplete with the same code, the
						// order most methods in this class keep.
						listener.loadSuccess(71, simpleBean);
						listener.loadComplete(71);
					}
				});
	}

	/**
	 * Loads the play log under code 29, signed with the current second and carrying the token from
	 * ECApplication.
	 */
	public void loadPlayLogList(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<PlayLogListBean>() {
			@Override
			public void subscribe(final ObservableEmitter<PlayLogListBean> emitter) throws Exception {
				// time and sign are made on the io thread at subscription, so the signature
				// reflects when the request is built, not when the method was called.
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);

				// This method reads the token from ECApplication, while logout reads it from
				// UserStore; both sources are used in this class.
				String token = ECApplication.getInstance().getToken();

				HttpClient.getInstance()
						.create(TalkShowApi.PlayLogList.class)
						.loadPlayLogList(sign, time, token)
						.enqueue(new BaseResponseCallback<PlayLogListBean>() {
							@Override
							public void onSuccess(Call<PlayLogListBean> call, Response<PlayLogListBean> response) {
								PlayLogListBean playLogListBean = response.body();
								emitter.onNext(playLogListBean);
							}

							@Override
							public void onError(String msg) {
								// A failure reports code 29, the same code loadPlayLogPage uses.
								listener.loadFailure(29, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PlayLogListBean>() {
					@Override
					public void accept(PlayLogListBean playLogListBean) throws Exception {
						// Code 29 is shared with loadPlayLogPage, so a listener serving both must
						// tell the results apart by bean type (PlayLogListBean here,
						// PlayLogListPagerBean there), not by code.
						listener.loadSuccess(29, playLogListBean);
						listener.loadComplete(29);
					}
				});

	}

	/**
	 * Loads one page of the play log through PlayLogListPage. Success and failure both use code
	 * 29, the same code as loadPlayLogList.
	 */
	public void loadPlayLogPage(final LoadListener listener, final int page) {
		Observable.create(new ObservableOnSubscribe<PlayLogListPagerBean>() {
			@Override
			public void subscribe(final ObservableEmitter<PlayLogListPagerBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);

				String token = ECApplication.getInstance().getToken();
				// Appending an empty string turns the int into its decimal text; for example 3
				// becomes "3". No range check is made, so 0 or a negative page is sent as it is.
				String pageStr = page + "";

				HttpClient.getInstance()
						.create(TalkShowApi.PlayLogListPage.class)
						.loadPlayLogPage(sign, time, token, pageStr)
						.enqueue(new BaseResponseCallback<PlayLogListPagerBean>() {
							@Override
							public void onSuccess(Call<PlayLogListPagerBean> call, Response<PlayLogListPagerBean> response) {
								PlayLogListPagerBean playLogListPagerBean = response.body();
								emitter.onNext(playLogListPagerBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 29, which matches loadPlayLogList's
								// failures as well.
								listener.loadFailure(29, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PlayLogListPagerBean>() {
					@Override
					public void accept(PlayLogListPagerBean playLogListPagerBean) throws Exception {
						listener.loadSuccess(29, playLogListPagerBean);
						listener.loadComplete(29);
					}
				});
	}

	/**
	 * Loads the study-history home data under code 251. The token from ECApplication is the only
	 * argument, with no time or sign.
	 */
	public void loadPlayLogHead(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<PlayLogHeadBean>() {
			@Override
			public void subscribe(final ObservableEmitter<PlayLogHeadBean> emitter) throws Exception {
				// The token is read at subscription time on the io thread, so a login that
				// finishes after this method is called but before subscribe runs is already
				// reflected.
				String token = ECApplication.getInstance().getToken();
				HttpClient.getInstance()
						.create(TalkShowApi.StudyHistoryHome.class)
						.loadStudyHistoryHome(token)
						.enqueue(new BaseResponseCallback<PlayLogHeadBean>() {
							@Override
							public void onSuccess(Call<PlayLogHeadBean> call, Response<PlayLogHeadBean> response) {
								PlayLogHeadBean playLogHeadBean = response.body();
								emitter.onNext(playLogHeadBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(251, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PlayLogHeadBean>() {
					@Override
					public void accept(PlayLogHeadBean playLogHeadBean) throws Exception {
						// Success for code 251 delivers a PlayLogHeadBean.
						listener.loadSuccess(251, playLogHeadBean);
						listener.loadComplete(251);
					}
				});
	}

	/**
	 * Loads the favorites of one kind, selected by apiType, under code 30. The request carries
	 * sign, time, token and the type in that order.
	 */
	public void loadCollection(final LoadListener listener, final int apiType) {
		Observable.create(new ObservableOnSubscribe<CollectionBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CollectionBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();
				// apiType becomes its decimal text; for example 2 becomes "2". Any int is
				// accepted, including values the server may not know.
				String type = apiType + "";

				HttpClient.getInstance()
						.create(TalkShowApi.FavoriteList.class)
						.loadFavorites(sign, time, token, type)
						.enqueue(new BaseResponseCallback<CollectionBean>() {
							@Override
							public void onSuccess(Call<CollectionBean> call, Response<CollectionBean> response) {
								CollectionBean collectionBean = response.body();
								emitter.onNext(collectionBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 30 with the callback's message.
								listener.loadFailure(30, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CollectionBean>() {
					@Override
					public void accept(CollectionBean collectionBean) throws Exception {
						listener.loadSuccess(30, collectionBean);
						listener.loadComplete(30);
					}
				});


	}

	/**
	 * Deletes the favorite identified by cid and cType through FavoriteDel and reports under code
	 * 32. Both strings are passed unchanged after sign, time and token.
	 */
	public void submitInfo(final LoadListener listener, final String cid, final String cType) {

		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();

				HttpClient.getInstance()
						.create(TalkShowApi.FavoriteDel.class)
						.deleteFavorite(sign, time, token, cid, cType)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								// The SimpleBean is emitted as received; whether the server
								// deleted anything has to be read from the bean by the listener.
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(32, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(32, simpleBean);
						listener.loadComplete(32);
					}
				});

	}

	/**
	 * Loads the member question list under code 33, signed with time and the stored token.
	 */
	public void loadQuestions(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<QuestionBean>() {
			@Override
			public void subscribe(final ObservableEmitter<QuestionBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();
				HttpClient.getInstance()
						.create(TalkShowApi.MemberQuestion.class)
						.loadMemberQuestion(sign, time, token)
						.enqueue(new BaseResponseCallback<QuestionBean>() {
							@Override
							public void onSuccess(Call<QuestionBean> call, Response<QuestionBean> response) {
								QuestionBean questionBean = response.body();
								emitter.onNext(questionBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 33; no retry is made.
								listener.loadFailure(33, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<QuestionBean>() {
					@Override
					public void accept(QuestionBean questionBean) throws Exception {
						listener.loadSuccess(33, questionBean);
						listener.loadComplete(33);
					}
				});


	}

	/**
	 * Submits content as opinion text through MemberOpinion under code 34, after sign, time and
	 * token. content is sent as given, including an empty string.
	 */
	public void loadByKey(final LoadListener listener,final  String content) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();

				HttpClient.getInstance()
						.create(TalkShowApi.MemberOpinion.class)
						.submitOpinion(sign, time, token, content)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 34 with the callback's message.
								listener.loadFailure(34, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(34, simpleBean);
						listener.loadComplete(34);
					}
				});

	}

	/**
	 * Registers a new telephone through NewTelRegister under code 35. The request carries the
	 * telephone from the stored login bean together with openId and accessToken.
	 */
	public void loginByPhone(final LoadListener listener, final String openId,final  String accessToken) {
		// Builds the telephone registration request. Unlike most methods, it depends on UserStore
		// already holding a login bean.
		Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
			@Override
			public void subscribe(final ObservableEmitter<PhoneLoginBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();
				// The stored login bean must exist and hold a member entity. The telephone is read
				// from it, and a missing bean or entity stops subscribe before any request is
				// sent.
				PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
				String tel = phoneLoginBean.getMemberEntity().getTelephone();

				HttpClient.getInstance()
						.create(TalkShowApi.NewTelRegister.class)
						.registerNewTel(sign, time, token, tel, openId, accessToken)
						.enqueue(new BaseResponseCallback<PhoneLoginBean>() {
							@Override
							public void onSuccess(Call<PhoneLoginBean> call, Response<PhoneLoginBean> response) {
								PhoneLoginBean loginBean = response.body();
								// errCode 0 marks success, and only then is the store replaced:
								// the identity is set first, then the store is cleared and the new
								// bean saved. All of this runs in the callback before the bean is
								// emitted, so the listener already sees the saved state.
								if (loginBean.getErrCode() == 0){
									// getIdentity is cast to String, so the member entity must
									// hold a String or null there; any other type throws a
									// ClassCastException in the callback.
									UserStore.getInstance().setIdentity((String) loginBean.getMemberEntity().getIdentity());
									UserStore.getInstance().clear();
									UserStore.getInstance().save(loginBean);
								}
								// The bean is emitted whatever its errCode, so a non-zero errCode
								// still reaches loadSuccess and the listener must check it.
								emitter.onNext(loginBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(35,msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PhoneLoginBean>() {
					@Override
					public void accept(PhoneLoginBean loginBean) throws Exception {
						listener.loadSuccess(35,loginBean);
						listener.loadComplete(35);
					}
				});

	}

	/**
	 * Sends status and out through CouponList under code 36.
	 */
	public void redeemCoupon(final LoadListener listener, final String status, final String out) {
		Observable.create(new ObservableOnSubscribe<CouponBean>() {
			@Override
			public void subscribe(final ObservableEmitter<CouponBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();

				// The status and out strings are forwarded in that order after sign, time and
				// token, and the reply is parsed as a CouponBean.
				HttpClient.getInstance()
						.create(TalkShowApi.CouponList.class)
						.loadCoupons(sign, time, token, status, out)
						.enqueue(new BaseResponseCallback<CouponBean>() {
							@Override
							public void onSuccess(Call<CouponBean> call, Response<CouponBean> response) {
								CouponBean couponBean = response.body();
								emitter.onNext(couponBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(36, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CouponBean>() {
					@Override
					public void accept(CouponBean couponBean) throws Exception {
						// Success for code 36 raises loadSuccess and then loadComplete.
						listener.loadSuccess(36, couponBean);
						listener.loadComplete(36);

					}
				});
	}

	/**
	 * Calls MyCoin under code 44 with sign, time and the stored token.
	 */
	public void loadMyCoins(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<MyCoinBean>() {
			@Override
			public void subscribe(final ObservableEmitter<MyCoinBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);

				String token = ECApplication.getInstance().getToken();
				HttpClient.getInstance()
						.create(TalkShowApi.MyCoin.class)
						.loadMyCoin(sign, time, token)
						.enqueue(new BaseResponseCallback<MyCoinBean>() {
							@Override
							public void onSuccess(Call<MyCoinBean> call, Response<MyCoinBean> response) {
								MyCoinBean myCoinBean = response.body();
								emitter.onNext(myCoinBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 44; the listener receives only the message
								// string.
								listener.loadFailure(44, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<MyCoinBean>() {
					@Override
					public void accept(MyCoinBean myCoinBean) throws Exception {
						listener.loadSuccess(44, myCoinBean);
						listener.loadComplete(44);
					}
				});
	}

	/**
	 * Loads the coin log of the given page under code 50. Only page and token are sent, in that
	 * order, without time or sign.
	 */
	public void loadTransactionInfo(final LoadListener listener, final String page) {
		Observable.create(new ObservableOnSubscribe<TransactionInfoNewBean>() {

			@Override
			public void subscribe(final ObservableEmitter<TransactionInfoNewBean> emitter) throws Exception {
				// page is a String passed through unchanged, so the caller formats it; for example
				// the first page might be sent as "1".
				String token = ECApplication.getInstance().getToken();

				HttpClient.getInstance()
						.create(TalkShowApi.NewWxLogCoin.class)
						.loadCoinLog(page, token)
						.enqueue(new BaseResponseCallback<TransactionInfoNewBean>() {
							@Override
							public void onSuccess(Call<TransactionInfoNewBean> call, Response<TransactionInfoNewBean> response) {
								TransactionInfoNewBean infoNewBean = response.body();
								emitter.onNext(infoNewBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 50.
								listener.loadFailure(50, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TransactionInfoNewBean>() {
					@Override
					public void accept(TransactionInfoNewBean transactionInfoNewBean) throws Exception {
						listener.loadSuccess(50, transactionInfoNewBean);
						listener.loadComplete(50);
					}
				});
	}

	/**
	 * Loads the recharge product list under code 52. The request takes no arguments, so it does
	 * not depend on a login.
	 */
	public void loadRechargeInfo(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<RechargeBean>() {

			@Override
			public void subscribe(final ObservableEmitter<RechargeBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.RechargeProduction.class)
						.loadProductionList()
						.enqueue(new BaseResponseCallback<RechargeBean>() {
							@Override
							public void onSuccess(Call<RechargeBean> call, Response<RechargeBean> response) {
								RechargeBean rechargeBean = response.body();
								emitter.onNext(rechargeBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 52 with the callback's message.
								listener.loadFailure(52, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<RechargeBean>() {
					@Override
					public void accept(RechargeBean rechargeBean) throws Exception {
						listener.loadSuccess(52, rechargeBean);
						listener.loadComplete(52);
					}
				});
	}

	/**
	 * Starts a recharge for productCode through ToRecharge under code 53. Only productCode is
	 * sent, and the PayBean reaches the listener as received.
	 */
	public void loadPayInfo(final LoadListener listener, final String productCode) {
		Observable.create(new ObservableOnSubscribe<PayBean>() {

			@Override
			public void subscribe(final ObservableEmitter<PayBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				HttpClient.getInstance()
						.create(TalkShowApi.ToRecharge.class)
						.toRecharge(productCode)
						.enqueue(new BaseResponseCallback<PayBean>() {
							@Override
							public void onSuccess(Call<PayBean> call, Response<PayBean> response) {
								PayBean payBean = response.body();
								emitter.onNext(payBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 53.
								listener.loadFailure(53, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<PayBean>() {
					@Override
					public void accept(PayBean payBean) throws Exception {
						listener.loadSuccess(53, payBean);
						listener.loadComplete(53);
					}
				});
	}

	/**
	 * Queries a recharge by trandNo through RechargeQuery under code 54, with sign, time and the
	 * stored token. The last argument is a fixed literal passed as it stands.
	 */
	public void submitWithPlatform(final LoadListener listener, final  String trandNo,final String platform1,final String platform2) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();
				HttpClient.getInstance()
						.create(TalkShowApi.RechargeQuery.class)
						.queryRecharge(sign, time, token, trandNo, "---android")
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 54 with the callback's message.
								listener.loadFailure(54, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(54, simpleBean);
						listener.loadComplete(54);
					}
				});
	}

	/**
	 * Exchanges a WeChat authorization code for an access token under code 55. The OAuth grant
	 * type authorization_code is sent together with the fixed client credentials written into the
	 * call.
	 */
	public void loadWeChatAccessToken(final LoadListener listener, final  String code) {
		Observable.create(new ObservableOnSubscribe<WeChatAccessTokenBean>() {

			@Override
			public void subscribe(final ObservableEmitter<WeChatAccessTokenBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);

				// Uses the separate client for the WeChat OAuth service
				HttpClient.getWeChatInstance()
						.create(TalkShowApi.WeChatAccessToken.class)
						.loadWeChatAccessToken("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET",
								code, "authorization_code")
						.enqueue(new BaseResponseCallback<WeChatAccessTokenBean>() {
							@Override
							public void onSuccess(Call<WeChatAccessTokenBean> call, Response<WeChatAccessTokenBean> response) {
								WeChatAccessTokenBean weChatAccessTokenBean = response.body();
								emitter.onNext(weChatAccessTokenBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 55; a rejected or expired code arrives here
								// only if BaseResponseCallback treats it as an error.
								listener.loadFailure(55, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<WeChatAccessTokenBean>() {
					@Override
					public void accept(WeChatAccessTokenBean weChatAccessTokenBean) throws Exception {
						// The token bean is passed on unchanged; this method does not store it.
						listener.loadSuccess(55, weChatAccessTokenBean);
						listener.loadComplete(55);
					}
				});
	}

	/**
	 * Loads StudyTime20 under code 98 with no arguments. Success calls only loadSuccess, so
	 * loadComplete is not raised for code 98 on either path.
	 */
	public void loadStudyTime(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<StudyBean>() {
			@Override
			public void subscribe(final ObservableEmitter<StudyBean> emitter) throws Exception {

				HttpClient.getInstance()
						.create(TalkShowApi.StudyTime20.class)
						.loadStudyTime20()
						.enqueue(new BaseResponseCallback<StudyBean>() {
							@Override
							public void onSuccess(Call<StudyBean> call, Response<StudyBean> response) {
								// Logs the Retrofit Response object itself, not the parsed bean,
								// before the body is read.
								LogUtils2.log("getStudyTime==" + response.toString());
								StudyBean studyBean = response.body();
								emitter.onNext(studyBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 98.
								listener.loadFailure(98, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<StudyBean>() {
					@Override
					public void accept(StudyBean studyBean) throws Exception {
						// Code 98 ends with loadSuccess alone; a listener that waits for
						// loadComplete to stop a progress indicator will not get it from this
						// method.
						listener.loadSuccess(98, studyBean);
					}
				});
	}

	/**
	 * Loads the ad popup for a terminal and position under code 67. Both ints are sent as decimal
	 * strings along with token and sign.
	 */
	public void loadAdPopup(final int terminal, final int position, final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<AdPopupBean>() {

			@Override
			public void subscribe(final ObservableEmitter<AdPopupBean> emitter) throws Exception {
				// The service is created inside subscribe, so a new proxy is made on each call.
				TalkShowApi.AdPopup adService = HttpClient.getInstance().create(TalkShowApi.AdPopup.class);
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);

				String token = ECApplication.getInstance().getToken();

				// For example, terminal 1 and position 0 become "1" and "0".
				String terminalText = terminal + "";
				String positionText = position + "";

				// The argument order is token, sign, terminal, position, which differs from the
				// sign, time, token order used by the other signed calls.
				adService.loadAdPopup(token, sign, terminalText, positionText)
						.enqueue(new BaseResponseCallback<AdPopupBean>() {
							@Override
							public void onSuccess(Call<AdPopupBean> call, Response<AdPopupBean> response) {
								AdPopupBean adPopupBean = response.body();
								emitter.onNext(adPopupBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 67.
								listener.loadFailure(67, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AdPopupBean>() {
					@Override
					public void accept(AdPopupBean adPopupBean) throws Exception {
						listener.loadSuccess(67, adPopupBean);
						listener.loadComplete(67);
					}
				});
	}

	/**
	 * Records a popup click for the idPopup and type pair under code 68. No token is sent.
	 */
	public void submitPair(final String idPopup, final String type, final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {

			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// Creates the PopupClick service on the io thread for this one request.
				TalkShowApi.PopupClick service = HttpClient.getInstance().create(TalkShowApi.PopupClick.class);

				String time = String.valueOf(System.currentTimeMillis() / 1000);

				// idPopup and type are passed through unchanged, in that order.
				service.clickPopup(idPopup, type)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 68 with the callback's message.
								listener.loadFailure(68, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(68, simpleBean);
						listener.loadComplete(68);
					}
				});
	}

	/**
	 * Asks whether the account with this token has a password, under code 110.
	 */
	public void checkHasPassword(final LoadListener listener, final  String token) {
		Observable.create(new ObservableOnSubscribe<HasPassWordBean>() {
			@Override
			public void subscribe(final ObservableEmitter<HasPassWordBean> emitter) throws Exception {
				// The token is the caller's argument, not read from ECApplication, so the check
				// applies to whatever token is passed, including one for an account that is not
				// logged in.
				HttpClient.getInstance()
						.create(TalkShowApi.HasPassword.class)
						.loadHasPassword(token)
						.enqueue(new BaseResponseCallback<HasPassWordBean>() {
							@Override
							public void onSuccess(Call<HasPassWordBean> call, Response<HasPassWordBean> response) {
								HasPassWordBean hasPassWordBean = response.body();
								emitter.onNext(hasPassWordBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 110.
								listener.loadFailure(110, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HasPassWordBean>() {
					@Override
					public void accept(HasPassWordBean hasPassWordBean) throws Exception {
						// The HasPassWordBean is delivered as received; the listener reads the
						// answer from it.
						listener.loadSuccess(110,hasPassWordBean);
						listener.loadComplete(110);
					}
				});
	}

	/**
	 * Calls SendMessageByUid for the given token under code 114.
	 */
	public void updateSettings(final LoadListener listener, final  String token) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// Only the caller's token is sent, with no sign or time.
				HttpClient.getInstance()
						.create(TalkShowApi.SendMessageByUid.class)
						.sendMessageByUid(token)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);

							}

							@Override
							public void onError(String msg) {
								// Failure reports code 114.
								listener.loadFailure(114,msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(114,simpleBean);
						listener.loadComplete(114);
					}
				});
	}

	/**
	 * Calls CheckCodeByUid for the given code under code 115.
	 */
	public  void loadSettingItem(final LoadListener listener, final  String code) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {

			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// code is the caller's value passed unchanged; the integer 115 is only the
				// listener code and is not sent.
				HttpClient.getInstance()
						.create(TalkShowApi.CheckCodeByUid.class)
						.checkCodeByUid(code)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 115.
								listener.loadFailure(115, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(115, simpleBean);
						listener.loadComplete(115);
					}
				});
	}

	/**
	 * Calls AddPassword with biz under code 111, using a client that sends sign and timestamp as
	 * headers instead of the shared HttpClient.
	 */
	public void loadByAuth(final LoadListener listener, final String sign, final  String biz, final String timestamp) {
		// sign and timestamp are supplied by the caller and not computed here, so they must
		// already belong together when passed in. They configure the client, while biz is the only
		// request argument.
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// Client that sends the given sign and timestamp as headers
				RetrofitManagerByUrl.getInstance(sign, timestamp)
						.create(TalkShowApi.AddPassword.class)
						.addPassword(biz)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 111.
								listener.loadFailure(111, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(111, simpleBean);
						listener.loadComplete(111);
					}
				});
	}

	/**
	 * Calls CheckPassword with biz under code 113, using the same signed client as loadByAuth.
	 */
	public void loadWithAuthAlt(final LoadListener listener, final String sign,final  String biz, final String timestamp) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// Passes the caller's sign and timestamp to RetrofitManagerByUrl, the same client
				// setup loadByAuth and loadWithAuthDetail use, then sends biz to CheckPassword.
				RetrofitManagerByUrl.getInstance(sign, timestamp)
						.create(TalkShowApi.CheckPassword.class)
						.checkPassword(biz)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 113.
								listener.loadFailure(113, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(113,simpleBean);
						listener.loadComplete(113);
					}
				});
	}

	/**
	 * Calls ModifyPassword with biz under code 112. The codes for the three password calls are
	 * 111, 113 and 112, and they do not follow the method order.
	 */
	public void loadWithAuthDetail(final LoadListener listener, final String sign, final  String biz, final String timestamp) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// Uses the client built from the caller's sign and timestamp and sends biz to
				// ModifyPassword.
				RetrofitManagerByUrl.getInstance(sign, timestamp)
						.create(TalkShowApi.ModifyPassword.class)
						.modifyPassword(biz)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);

							}

							@Override
							public void onError(String msg) {
								// Failure reports code 112.
								listener.loadFailure(112, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(112, simpleBean);
						listener.loadComplete(112);
					}
				});
	}

	/**
	 * Loads ChapterBelong for id and token under code 92. No signature is sent.
	 */
	public void loadMemberBelong(final LoadListener listener, final String id, final String token) {
		Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
			@Override
			public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				// id and token are sent in that order; token is the caller's, not the stored one.
				HttpClient.getInstance()
						.create(TalkShowApi.ChapterBelong.class)
						.loadChapterBelong(id, token)
						.enqueue(new BaseResponseCallback<MemberBelongBean>() {
							@Override
							public void onSuccess(Call<MemberBelongBean> call, Response<MemberBelongBean> response) {
								MemberBelongBean memberBelongBean = response.body();
								emitter.onNext(memberBelongBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 92.
								listener.loadFailure(92, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<MemberBelongBean>() {
					@Override
					public void accept(MemberBelongBean memberBelongBean) throws Exception {
						listener.loadSuccess(92,memberBelongBean);
						listener.loadComplete(92);
					}
				});

	}

	/**
	 * Calls UpdateWxBind with token under code 155.
	 */
	public void loadSimpleRecord(final LoadListener listener, final String token) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// The caller's token is the only argument to UpdateWxBind.
				HttpClient.getInstance()
						.create(TalkShowApi.UpdateWxBind.class)
						.updateWxBind(token)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 155.
								listener.loadFailure(155, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(155, simpleBean);
						listener.loadComplete(155);
					}
				});
	}

	/**
	 * Loads the account cancellation status for the caller's token through CancellationStatus
	 * under code 210.
	 */
	public void loadShowAccount(final LoadListener listener, final String token) {
		Observable.create(new ObservableOnSubscribe<ShowAccountBean>() {
			@Override
			public void subscribe(final ObservableEmitter<ShowAccountBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.CancellationStatus.class)
						.loadCancellationStatus(token)
						.enqueue(new BaseResponseCallback<ShowAccountBean>() {
							@Override
							public void onSuccess(Call<ShowAccountBean> call, Response<ShowAccountBean> response) {
								ShowAccountBean showAccountBean = response.body();
								emitter.onNext(showAccountBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 210 with the callback's message.
								listener.loadFailure(210, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<ShowAccountBean>() {
					@Override
					public void accept(ShowAccountBean showAccountBean) throws Exception {
						listener.loadSuccess(210, showAccountBean);
						listener.loadComplete(210);
					}
				});
	}

	/**
	 * Loads WeChat user data for token under code 154.
	 */
	public void loadUserWx(final LoadListener listener, final String token) {
		Observable.create(new ObservableOnSubscribe<UserWxBean>() {
			@Override
			public void subscribe(final ObservableEmitter<UserWxBean> emitter) throws Exception {
				// Sends the caller's token to UserWx; no sign or time is added.
				HttpClient.getInstance()
						.create(TalkShowApi.UserWx.class)
						.loadUserWx(token)
						.enqueue(new BaseResponseCallback<UserWxBean>() {
							@Override
							public void onSuccess(Call<UserWxBean> call, Response<UserWxBean> response) {
								UserWxBean userWxBean = response.body();
								emitter.onNext(userWxBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 154.
								listener.loadFailure(154, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<UserWxBean>() {
					@Override
					public void accept(UserWxBean userWxBean) throws Exception {
						listener.loadSuccess(154, userWxBean);
						listener.loadComplete(154);
					}
				});
	}

	/**
	 * Calls MemberSelectInfo for key under code 164. The result is parsed as a SimpleBean.
	 */
	public void loadSimpleAction(final LoadListener listener, final String key) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// key is passed to selectInfo unchanged.
				HttpClient.getInstance()
						.create(TalkShowApi.MemberSelectInfo.class)
						.selectInfo(key)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 164.
								listener.loadFailure(164, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(164, simpleBean);
						listener.loadComplete(164);
					}
				});
	}

	/**
	 * Calls CancellationPhone with phoneCode under code 196.
	 */
	public void cancelPhoneAccount(final LoadListener listener, final String phoneCode) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// phoneCode is the only argument; the account to cancel is not named in this
				// request.
				HttpClient.getInstance()
						.create(TalkShowApi.CancellationPhone.class)
						.cancelAccount(phoneCode)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 196.
								listener.loadFailure(196,msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(196,simpleBean);
						listener.loadComplete(196);
					}
				});
	}

	/**
	 * Loads the headress list for page and limit under code 220.
	 */
	public  void loadHeadRessList(final LoadListener listener, final  String page, final String limit) {
		Observable.create(new ObservableOnSubscribe<HeadRessListBean>() {
			@Override
			public void subscribe(final ObservableEmitter<HeadRessListBean> emitter) throws Exception {
				// page and limit are strings formatted by the caller, for example "1" and "20",
				// and are sent in that order without validation.
				HttpClient.getInstance()
						.create(TalkShowApi.HeadressList.class)
						.loadHeadressList(page, limit)
						.enqueue(new BaseResponseCallback<HeadRessListBean>() {
							@Override
							public void onSuccess(Call<HeadRessListBean> call, Response<HeadRessListBean> response) {
								HeadRessListBean headRessListBean = response.body();
								emitter.onNext(headRessListBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 220.
								listener.loadFailure(220, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<HeadRessListBean>() {
					@Override
					public void accept(HeadRessListBean headRessListBean) throws Exception {
						listener.loadSuccess(220,headRessListBean);
						listener.loadComplete(220);
					}
				});
	}

	/**
	 * Wears a headress through HeadressWear under code 221. The argument is passed as id.
	 */
	public void loadIntegralHeadRess(final LoadListener listener, final String id) {
		Observable.create(new ObservableOnSubscribe<IntegralHeadRessBean>() {
			@Override
			public void subscribe(final ObservableEmitter<IntegralHeadRessBean> emitter) throws Exception {
				// The headress id is passed to wearHeadress unchanged, and the reply is parsed as
				// an IntegralHeadRessBean.
				HttpClient.getInstance()
						.create(TalkShowApi.HeadressWear.class)
						.wearHeadress(id)
						.enqueue(new BaseResponseCallback<IntegralHeadRessBean>() {
							@Override
							public void onSuccess(Call<IntegralHeadRessBean> call, Response<IntegralHeadRessBean> response) {
								IntegralHeadRessBean headRessBean = response.body();
								emitter.onNext(headRessBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 221.
								listener.loadFailure(221, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<IntegralHeadRessBean>() {
					@Override
					public void accept(IntegralHeadRessBean headRessBean) throws Exception {
						listener.loadSuccess(221,headRessBean);
						listener.loadComplete(221);
					}
				});
	}

	/**
	 * Cancels wearing the headress id through HeadressWearCancel under code 222, the code after
	 * wearing's 221.
	 */
	public void cancelHeadressWear(final LoadListener listener, final String id) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {

			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.HeadressWearCancel.class)
						.cancelHeadressWear(id)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 222.
								listener.loadFailure(222, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(222,simpleBean);
						listener.loadComplete(222);
					}
				});
	}

	/**
	 * Loads license information with no arguments and delivers it as an AboutUsBean under code
	 * 246.
	 */
	public void loadAboutUs(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<AboutUsBean>() {
			@Override
			public void subscribe(final ObservableEmitter<AboutUsBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.LicenseInfo.class)
						.loadLicenseInfo()
						.enqueue(new BaseResponseCallback<AboutUsBean>() {
							@Override
							public void onSuccess(Call<AboutUsBean> call, Response<AboutUsBean> response) {
								AboutUsBean aboutUsBean = response.body();
								emitter.onNext(aboutUsBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 246.
								listener.loadFailure(246, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AboutUsBean>() {
					@Override
					public void accept(AboutUsBean aboutUsBean) throws Exception {
						listener.loadSuccess(246,aboutUsBean);
						listener.loadComplete(246);
					}
				});
	}

	/**
	 * Loads VIP information for token under code 87.
	 */
	public void loadMemberVipInfo(final LoadListener listener, final String token) {
		Observable.create(new ObservableOnSubscribe<MemberVipInfoBean>() {
			@Override
			public void subscribe(final ObservableEmitter<MemberVipInfoBean> emitter) throws Exception {
				// The caller's token is the only argument to QueryVipInfo.
				HttpClient.getInstance()
						.create(TalkShowApi.QueryVipInfo.class)
						.loadVipInfo(token)
						.enqueue(new BaseResponseCallback<MemberVipInfoBean>() {
							@Override
							public void onSuccess(Call<MemberVipInfoBean> call, Response<MemberVipInfoBean> response) {
								MemberVipInfoBean vipInfoBean = response.body();
								emitter.onNext(vipInfoBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 87.
								listener.loadFailure(87, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<MemberVipInfoBean>() {
					@Override
					public void accept(MemberVipInfoBean vipInfoBean) throws Exception {
						listener.loadSuccess(87, vipInfoBean);
						listener.loadComplete(87);
					}
				});
	}

	/**
	 * Checks for an app update under code 57, sending sign, time and the fixed type "2" through
	 * VersionApi rather than TalkShowApi.
	 */
	public void checkVersion(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<VersionBean>() {
			@Override
			public void subscribe(final ObservableEmitter<VersionBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				// Appending an empty string to 2 yields "2".
				String type = 2 + "";

				HttpClient.getInstance()
						.create(VersionApi.VersionService.class)
						.checkVersion(sign, time, type)
						.enqueue(new BaseResponseCallback<VersionBean>() {
							@Override
							public void onSuccess(Call<VersionBean> call, Response<VersionBean> response) {
								VersionBean versionBean = response.body();
								emitter.onNext(versionBean);
							}

							// Empty handler: a failed check produces no listener call at all, so
							// callers see only the success case.
							@Override
							public void onError(String msg) {

							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<VersionBean>() {
					@Override
					public void accept(VersionBean versionBean) throws Exception {
						// Only loadSuccess is raised; loadFailure and loadComplete never fire for
						// code 57.
						listener.loadSuccess(57, versionBean);
					}
				});

	}

	/**
	 * Loads the comment list for commentType and page under code 278. Only loadSuccess is called; there
	 * is no loadComplete.
	 */
	public void loadCommentList(final  String commentType, final  String page, final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<CommentOrLingduListBean>() {

			@Override
			public void subscribe(final ObservableEmitter<CommentOrLingduListBean> emitter) throws Exception {
				// commentType and page are passed through as given, in that order.
				HttpClient.getInstance()
						.create(TalkShowApi.CommentOrLingduList.class)
						.loadCommentOrLingduList(commentType, page)
						.enqueue(new BaseResponseCallback<CommentOrLingduListBean>() {
							@Override
							public void onSuccess(Call<CommentOrLingduListBean> call, Response<CommentOrLingduListBean> response) {
								CommentOrLingduListBean commentOrLingduListBean = response.body();
								emitter.onNext(commentOrLingduListBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 278, yet success raises loadSuccess alone,
								// so only the failure path is the same as in most methods.
								listener.loadFailure(278, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<CommentOrLingduListBean>() {
					@Override
					public void accept(CommentOrLingduListBean commentOrLingduListBean) throws Exception {
						listener.loadSuccess(278, commentOrLingduListBean);
					}
				});
	}

	/**
	 * Deletes a comment image for id and img under code 276. Only loadSuccess is called; there
	 * is no loadComplete.
	 */
	public void deleteCommentImage(final  String id, final  String img, final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				// id and img are sent unchanged to CommentDeleteImage.
				HttpClient.getInstance()
						.create(TalkShowApi.CommentDeleteImage.class)
						.deleteCommentImage(id, img)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 276.
								listener.loadFailure(276, msg);
							}
						});

			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(276, simpleBean);
					}
				});
	}

	/**
	 * Deletes the course operation id through CourseOperationDel.deleteComment under code 27,
	 * signed with sign, time and the stored token.
	 */
	public void deleteCourseOperation(final LoadListener listener, final String id) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {
			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				String time = String.valueOf(System.currentTimeMillis() / 1000);
				String sign = SignUtils.sign(time);
				String token = ECApplication.getInstance().getToken();
				HttpClient.getInstance()
						.create(TalkShowApi.CourseOperationDel.class)
						.deleteComment(sign, time, token, id)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 27 with the callback's message.
								listener.loadFailure(27, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(27, simpleBean);
						listener.loadComplete(27);
					}
				});

	}

	/**
	 * Loads the good-work change list for isHide and page under code 187.
	 */
	public void loadTaskShowInfo(final LoadListener listener, final String isHide, final String page) {
		Observable.create(new ObservableOnSubscribe<TaskShowInfoBean>() {

			@Override
			public void subscribe(final ObservableEmitter<TaskShowInfoBean> emitter) throws Exception {
				// isHide and page are sent in that order, both as caller-formatted strings.
				HttpClient.getInstance()
						.create(TalkShowApi.GoodWorkChangeList.class)
						.loadGoodWorkChangeList(isHide, page)
						.enqueue(new BaseResponseCallback<TaskShowInfoBean>() {
							@Override
							public void onSuccess(Call<TaskShowInfoBean> call, Response<TaskShowInfoBean> response) {
								TaskShowInfoBean taskShowInfoBean = response.body();
								emitter.onNext(taskShowInfoBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 187.
								listener.loadFailure(187, msg);
							}
						});
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TaskShowInfoBean>() {
					@Override
					public void accept(TaskShowInfoBean taskShowInfoBean) throws Exception {
						listener.loadSuccess(187, taskShowInfoBean);
						listener.loadComplete(187);
					}
				});
	}

	/**
	 * Loads good-work info under code 188. Only page and id are sent.
	 */
	public void loadTaskShowDetail(final LoadListener listener, final String taskId, final String page, final String id) {
		Observable.create(new ObservableOnSubscribe<TaskShowInfoBean>() {

			@Override
			public void subscribe(final ObservableEmitter<TaskShowInfoBean> emitter) throws Exception {
				// page precedes id in the request; both are the caller's strings.
				HttpClient.getInstance()
						.create(TalkShowApi.GoodWorkInfoList.class)
						.loadGoodWorkInfoList(page, id)
						.enqueue(new BaseResponseCallback<TaskShowInfoBean>() {
							@Override
							public void onSuccess(Call<TaskShowInfoBean> call, Response<TaskShowInfoBean> response) {
								TaskShowInfoBean taskShowInfoBean = response.body();
								// The reply is parsed as a TaskShowInfoBean, the same type
								// loadTaskShowInfo uses, but it arrives under code 188 rather than
								// 187.
								emitter.onNext(taskShowInfoBean);
							}

							@Override
							public void onError(String msg) {
								listener.loadFailure(188, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TaskShowInfoBean>() {
					@Override
					public void accept(TaskShowInfoBean taskShowInfoBean) throws Exception {
						listener.loadSuccess(188, taskShowInfoBean);
						listener.loadComplete(188);
					}
				});
	}

	/**
	 * Marks the good work cId as great through GreatWorkGreat under code 189, sending only cId.
	 */
	public void markGoodWorkGreat(final LoadListener listener, final String cId) {
		Observable.create(new ObservableOnSubscribe<SimpleBean>() {

			@Override
			public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.GreatWorkGreat.class)
						.markGoodWorkGreat(cId)
						.enqueue(new BaseResponseCallback<SimpleBean>() {
							@Override
							public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
								SimpleBean simpleBean = response.body();
								emitter.onNext(simpleBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 189.
								listener.loadFailure(189, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<SimpleBean>() {
					@Override
					public void accept(SimpleBean simpleBean) throws Exception {
						listener.loadSuccess(189, simpleBean);
						listener.loadComplete(189);
					}
				});
	}

	/**
	 * Triggers AutoExchangeDouyin with no arguments under code 362 and delivers the
	 * DouYinExchangeDataBean unchanged.
	 */
	public void loadDouYinExchange(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<DouYinExchangeDataBean>() {
			@Override
			public void subscribe(final ObservableEmitter<DouYinExchangeDataBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.AutoExchangeDouyin.class)
						.autoExchangeDouyin()
						.enqueue(new BaseResponseCallback<DouYinExchangeDataBean>() {
							@Override
							public void onSuccess(Call<DouYinExchangeDataBean> call, Response<DouYinExchangeDataBean> response) {
								DouYinExchangeDataBean douyinExChangeData = response.body();
								emitter.onNext(douyinExChangeData);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 362.
								listener.loadFailure(362, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<DouYinExchangeDataBean>() {
					@Override
					public void accept(DouYinExchangeDataBean douyinExChangeData) throws Exception {
						listener.loadSuccess(362, douyinExChangeData);
						listener.loadComplete(362);
					}
				});
	}

	/**
	 * Loads the teacher entry with no arguments under code 363.
	 */
	public void loadTeacherData(final LoadListener listener) {
		Observable.create(new ObservableOnSubscribe<TeacherDataBean>() {

			@Override
			public void subscribe(final ObservableEmitter<TeacherDataBean> emitter) throws Exception {
				HttpClient.getInstance()
						.create(TalkShowApi.TeacherEntry.class)
						.loadTeacherEntry()
						.enqueue(new BaseResponseCallback<TeacherDataBean>() {
							@Override
							public void onSuccess(Call<TeacherDataBean> call, Response<TeacherDataBean> response) {
								TeacherDataBean teacherDataBean = response.body();
								emitter.onNext(teacherDataBean);
							}

							@Override
							public void onError(String msg) {
								// Failure reports code 363 with the callback's message.
								listener.loadFailure(363, msg);
							}
						});


			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<TeacherDataBean>() {
					@Override
					public void accept(TeacherDataBean teacherDataBean) throws Exception {
						// Success raises loadSuccess and then loadComplete for code 363.
						listener.loadSuccess(363, teacherDataBean);
						listener.loadComplete(363);
					}
				});
	}
}
