/*
 * Wraps the app's course, category, study and advertising HTTP endpoints as one-shot requests that
 * report back to a LoadListener under a per-request integer code. Each method builds an Observable
 * whose subscribe step runs on an RxJava io thread, creates a Retrofit service from the HttpClient
 * singleton and enqueues one call. A successful response body is emitted with onNext and handed to
 * listener.loadSuccess on the Android main thread. A failure message goes straight from the
 * Retrofit callback to listener.loadFailure. Some methods follow success with loadComplete under
 * the same code, and several sign the request with a seconds timestamp, a SignUtils signature and
 * the token held by ECApplication.
 */
package com.gardario.haofangfa.talkshow.model;

import android.text.TextUtils;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPageBean;
import com.gardario.haofangfa.talkshow.bean.ClassManagerCateListBean;
import com.gardario.haofangfa.talkshow.bean.ClassManagerListBean;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListPageBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageCourseListBean;
import com.gardario.haofangfa.talkshow.bean.HomeRecommendBean;
import com.gardario.haofangfa.talkshow.bean.MemberClassBean;
import com.gardario.haofangfa.talkshow.bean.MemberGuessYouLikeBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdChapterCateBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdTimeCateBean;
import com.gardario.haofangfa.talkshow.bean.MyClassBuyedBean;
import com.gardario.haofangfa.talkshow.bean.MyClassTopBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean22;
import com.gardario.haofangfa.talkshow.bean.PdfIsExitBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.PurchasedCourseCategroyBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.StudayCenterLiveCourseBean;
import com.gardario.haofangfa.talkshow.bean.StudyBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.FormBody;
import okhttp3.MediaType;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The repository has no fields, so one instance can serve any number of callers at once. Every
 * method returns void and reports only through the listener. A caller that starts several requests
 * must switch on the code passed to loadSuccess, loadFailure and loadComplete to tell the results
 * apart. Codes 26 and 1002 are each used by two methods here, so for those the payload type has to
 * be checked as well.
 */
public class TalkShowRepository {

    /**
     * Fetches the purchased items of the given type and reports them under code 24. For type "1"
     * or "3" it first re-sorts the matching list using pin records stored locally by UserStore.
     * type is parsed inside the success callback, so a non-numeric value throws there, after the
     * request has already gone out, and not at this call. Any other numeric type is passed through
     * exactly as the server returned it. loadComplete is never called for this request.
     */
    public void loadMyPurchasedCourses(LoadListener listener, String type) {
        // Observable.create defers all work until the subscribe call at the end of the chain. That
        // call runs the ObservableOnSubscribe once, and since the chain is subscribed exactly
        // once, each call to this method sends exactly one request.
        Observable.create(new ObservableOnSubscribe<MyPurchasedCourseBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MyPurchasedCourseBean> e) throws Exception {
                // Seconds since the epoch as a decimal string. For example, a clock value of
                // 12345678 ms becomes "12345". The same string is both signed and sent, so both
                // uses must come from this one variable.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The Retrofit service is created fresh for each request. The token is read from
                // ECApplication at this moment on the io thread, so a token changed afterwards
                // does not affect a request that has already been built.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyCourse.class)
                        .loadMyCourses(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), type)
                        .enqueue(new BaseResponseCallback<MyPurchasedCourseBean>() {
                            // Runs on whatever thread Retrofit delivers callbacks on, after the io
                            // thread has already returned from enqueue. The list edits below
                            // happen on that thread, before the body is emitted.
                            @Override
                            public void onSuccess(Call<MyPurchasedCourseBean> call, Response<MyPurchasedCourseBean> response) {
                                // The body object is edited in place and then emitted, so the
                                // listener sees the top flags and the order set below.
                                MyPurchasedCourseBean body = response.body();
                                // Selects the list by the numeric value of type. "1" uses the
                                // course list with pin records of kind 1, and "3" uses the VIP
                                // card list with records of kind 3. Because Integer.valueOf
                                // accepts leading zeros, "01" also takes this branch.
                                if (Integer.valueOf(type) == 1) {
                                    // This is the server's list object itself, so sorting it
                                    // changes the order held by the body that is emitted later.
                                    List<MyPurchasedCourseBean.CourseInfoListBean> courseInfoList = body.getCourseInfoList();
                                    // Pin records are read when the response arrives, not when the
                                    // request starts, so pins changed while the request was in
                                    // flight are taken into account.
                                    List<MyClassTopBean> courses = UserStore.getInstance().getTopList(1);
                                    // With no pin records, no flags are set and no sort runs, so
                                    // the list keeps the server's order.
                                    if (courses.size() > 0) {
                                        // mark pinned courses and sort them by their local pin time, newest first
                                        for (MyClassTopBean topBean : courses) {
                                            // Scans the whole list once per pin record, so the
                                            // cost is pins × items. The break stops at the first
                                            // id match, so if the list holds the same id twice,
                                            // only the earlier copy is flagged.
                                            for (int i = 0; i < courseInfoList.size(); i++) {
                                                // The stored course id is a string and is parsed
                                                // again on every comparison. A record whose id is
                                                // not numeric throws NumberFormatException here.
                                                if (courseInfoList.get(i).getId() == Integer.valueOf(topBean.getCourseId())) {
                                                    // Copies the pin record's update time onto the
                                                    // matching course so that the comparator below can
                                                    // order by it. Courses with no matching record keep
                                                    // whatever nativeUpdateTime they already had.
                                                    courseInfoList.get(i).setNativeUpdateTime(topBean.getUpdateTime());
                                                    courseInfoList.get(i).setTop(true);
                                                    break;
                                                }
                                            }
                                        }
                                        // Sorts the whole list, not only the flagged items.
                                        // Collections.sort is stable, so entries whose
                                        // nativeUpdateTime values compare equal keep their server
                                        // order relative to each other.
                                        Collections.sort(courseInfoList, new Comparator<MyPurchasedCourseBean.CourseInfoListBean>() {
                                            @Override
                                            public int compare(MyPurchasedCourseBean.CourseInfoListBean o1, MyPurchasedCourseBean.CourseInfoListBean o2) {
                                                // Comparing o2 against o1 reverses the natural
                                                // order, giving descending order. An item with time
                                                // 200 sorts before one with 100.
                                                return o2.getNativeUpdateTime().compareTo(o1.getNativeUpdateTime());
                                            }
                                        });
                                    }
                                } else if (Integer.valueOf(type) == 3) {
                                    // Same pin-and-sort pass as the course branch, applied to the
                                    // VIP card list with pin records of kind 3.
                                    List<MyPurchasedCourseBean.VipCardListBean> vipCardList = body.getVipCardList();
                                    List<MyClassTopBean> courses = UserStore.getInstance().getTopList(3);
                                    if (courses.size() > 0) {
                                        // Each pin record flags at most one card, the first with
                                        // an equal id. Records whose id matches no card are
                                        // skipped silently.
                                        for (MyClassTopBean topBean : courses) {
                                            for (int i = 0; i < vipCardList.size(); i++) {
                                                if (vipCardList.get(i).getId() == Integer.valueOf(topBean.getCourseId())) {
                                                    vipCardList.get(i).setNativeUpdateTime(topBean.getUpdateTime());
                                                    vipCardList.get(i).setTop(true);
                                                    break;
                                                }
                                            }
                                        }
                                        // Descending by nativeUpdateTime across the whole VIP card
                                        // list, and stable for equal values, just as in the course
                                        // branch.
                                        Collections.sort(vipCardList, new Comparator<MyPurchasedCourseBean.VipCardListBean>() {
                                            @Override
                                            public int compare(MyPurchasedCourseBean.VipCardListBean o1, MyPurchasedCourseBean.VipCardListBean o2) {
                                                return o2.getNativeUpdateTime().compareTo(o1.getNativeUpdateTime());
                                            }
                                        });
                                    }
                                }
                                // Reached for every type, including types neither branch handles.
                                // The emitter only ever receives onNext; it is never completed or
                                // given an error.
                                e.onNext(body);
                            }

                            // Failures are reported directly from the callback instead of through
                            // the emitter. They therefore bypass observeOn and arrive on the
                            // callback's thread, while successes always arrive through the
                            // main-thread Consumer.
                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(24, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyPurchasedCourseBean>() {
                    // Runs on the Android main thread because of observeOn. Only values are
                    // handled here; the chain is subscribed without an error consumer.
                    @Override
                    public void accept(MyPurchasedCourseBean myPurchasedCourseBean) throws Exception {
                        listener.loadSuccess(24, myPurchasedCourseBean);
                    }
                });
    }

    /**
     * Loads a paged list of purchased courses filtered by two category ids and reports it under
     * code 1002. loadPurchasedCourseCategories also uses 1002, so a listener handling both must
     * tell them apart by the result type. Nothing is signed here; only the token is added.
     */
    public void loadMyPurchasedCourseList(final String  staCateId,
                                          final String  secCateId,
                                          final String  pageNo,
                                          final String  pageSize,
                                          final String  orderBy,
                                          final String  sort,
LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MyPurchasedCourseBean22>() {
            @Override
            public void subscribe(final ObservableEmitter<MyPurchasedCourseBean22> e) throws Exception {
                // The token goes first, followed by the six parameters in declaration order. All
                // of them are strings, so swapping two of them, for example the two category ids,
                // would still compile but would send the wrong filter.
                HttpClient.getInstance()
                        .create(TalkShowApi.MyCourseList24.class)
                        .loadMyCourseList(ECApplication.getInstance().getToken(),
                                staCateId,
                                secCateId,
                                pageNo,
                                pageSize,
                                orderBy,
                                sort
                        )
                        .enqueue(new BaseResponseCallback<MyPurchasedCourseBean22>() {
                            @Override
                            public void onSuccess(Call<MyPurchasedCourseBean22> call, Response<MyPurchasedCourseBean22> response) {
                                // Unlike loadMyPurchasedCourses, no local pin flags or sorting are
                                // applied; the body is emitted exactly as the server returned it.
                                MyPurchasedCourseBean22 body = response.body();

                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Failure is reported under the same 1002 as success, straight
                                // from the callback thread.
                                listener.loadFailure(1002, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyPurchasedCourseBean22>() {
                    @Override
                    public void accept(MyPurchasedCourseBean22 myPurchasedCourseBean) throws Exception {
                        // No loadComplete follows, so a listener that waits for completion under
                        // 1002 never gets it from this method.
                        listener.loadSuccess(1002, myPurchasedCourseBean);
                    }
                });
    }


    /**
     * 班型购买查询，已购买
     *
     * @param cateId
     * @param keywords
     * @param page
     * @param limit
     * @param listener
     */
    public void loadMyClassBuyed(final String cateId, final String keywords,
                                 final String page, final String limit, final LoadListener listener) {
        // Loads the courses of custom category cateId, with or without a keyword search, and
        // reports them under code 233. page and limit are forwarded as strings without checks.
        Observable.create(new ObservableOnSubscribe<MyClassBuyedBean>() {
            // Holds whichever Call the branch below picks, so a single enqueue serves both
            // endpoints. The field belongs to this anonymous subscriber object, so every call to
            // loadMyClassBuyed gets its own.
            private Call<MyClassBuyedBean> mCall;

            @Override
            public void subscribe(final ObservableEmitter<MyClassBuyedBean> e) throws Exception {
                // TextUtils.isEmpty treats both null and "" as no keywords, and that selects the
                // endpoint that takes no keywords.
                if (TextUtils.isEmpty(keywords)) {
                    // Without keywords, only cateId, page and limit are sent, to the endpoint
                    // keyed by category alone.
                    mCall = HttpClient.getInstance().create(TalkShowApi.CustomCourseListByCateId.class).loadCustomCoursesByCate(cateId, page, limit);
                } else {
                    // With keywords such as "math", the search endpoint receives them between
                    // cateId and page.
                    mCall = HttpClient.getInstance().create(TalkShowApi.CustomCourseListByCate.class).loadCustomCourses(cateId, keywords, page, limit);
                }
                mCall.enqueue(new BaseResponseCallback<MyClassBuyedBean>() {
                    @Override
                    public void onSuccess(Call<MyClassBuyedBean> call, Response<MyClassBuyedBean> response) {
                        MyClassBuyedBean body = response.body();
                        // The response body is emitted unchanged for whichever endpoint answered.
                        e.onNext(body);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // Both endpoints report failure under 233, so the listener cannot tell
                        // from the code which one failed.
                        listener.loadFailure(233, errorMsg);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyClassBuyedBean>() {
                    @Override
                    public void accept(MyClassBuyedBean myClassBuyedBean) throws Exception {
                        listener.loadSuccess(233, myClassBuyedBean);
                    }
                });
    }

    /**
     * 查询购物车总数
     * @param listener
     */
    public void loadSimpleData(final LoadListener listener) {
        // Reads the shopping-cart total and reports it under code 40. On success, loadSuccess is
        // followed by loadComplete(40), both on the main thread. On failure, only loadFailure is
        // called, so completion is never signalled for a failed request.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // Same signing scheme as the purchased-courses request: the seconds string,
                // SignUtils.sign of that string, then the current token.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.ShoppingCartTotal.class)
                        .loadCartTotal(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(40, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(40, simpleBean);
                        // Called after loadSuccess, so by the time a listener sees completion, the
                        // data for code 40 has already been delivered.
                        listener.loadComplete(40);

                    }
                });
    }

    /**
     * 查询班型内课程
     * @param listener
     * @param courseId
     */
    public void loadCoursePackageCourses(final LoadListener listener, final String courseId) {
        // Lists the courses contained in the package courseId and reports them under code 25. The
        // request is signed and carries the token; courseId is forwarded as given.
        Observable.create(new ObservableOnSubscribe<CoursePackageCourseListBean>() {
            @Override
            public void subscribe(ObservableEmitter<CoursePackageCourseListBean> e) throws Exception {
                // A fresh timestamp and signature are made for each subscription; nothing is
                // cached between calls.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.VipCardCourseList.class)
                        .loadVipCardCourses(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), courseId)
                        .enqueue(new BaseResponseCallback<CoursePackageCourseListBean>() {
                            @Override
                            public void onSuccess(Call<CoursePackageCourseListBean> call, Response<CoursePackageCourseListBean> response) {
                                CoursePackageCourseListBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(25, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CoursePackageCourseListBean>() {
                    @Override
                    public void accept(CoursePackageCourseListBean coursePackageCourseListBean) throws Exception {
                        listener.loadSuccess(25, coursePackageCourseListBean);
                    }
                });
    }

    /**
     * 查询课程章节列表
     * @param listener
     * @param courseId
     */
    public void loadCourseChapters(final LoadListener listener, final String courseId){
        // Loads the signed chapter list for courseId under code 26. loadCourseChapterPage reports
        // a different payload type under the same 26, so a listener that uses both must check the
        // object it receives.
        Observable.create(new ObservableOnSubscribe<CourseChapterListBean1>() {
            @Override
            public void subscribe(ObservableEmitter<CourseChapterListBean1> e) throws Exception {
                // Signed the same way as the other timestamped requests: the timestamp, its
                // signature and the token precede courseId.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseChapter.class)
                        .loadCourseChapters(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), courseId)
                        .enqueue(new BaseResponseCallback<CourseChapterListBean1>() {
                            @Override
                            public void onSuccess(Call<CourseChapterListBean1> call, Response<CourseChapterListBean1> response) {
                                CourseChapterListBean1 body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(26, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseChapterListBean1>() {
                    @Override
                    public void accept(CourseChapterListBean1 courseChapterListBean1) throws Exception {
                        listener.loadSuccess(26, courseChapterListBean1);
                    }
                });
    }

    /**
     * 课程章节分页
     * @param listener
     * @param page
     * @param courseId
     * @param order
     * @param learningCompletedType
     * @param chapterCategoryId
     * @param timeCate
     */
    public void loadCourseChapterPage(final LoadListener listener,
                                      final String page, final String courseId, final String order, final String learningCompletedType, final String chapterCategoryId, final String timeCate ){
        // Paged chapter query with sorting and three filters, sent without a signature or the app
        // token. The six strings are positional, in the order page, courseId, order,
        // learningCompletedType, chapterCategoryId, timeCate, and must keep that order to match
        // the API call.
        Observable.create(new ObservableOnSubscribe<CourseChapterListPageBean>() {
            @Override
            public void subscribe(ObservableEmitter<CourseChapterListPageBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseChapterByPage.class)
                        .loadCourseChapterPage(page, courseId, order, learningCompletedType, chapterCategoryId,timeCate)
                        .enqueue(new BaseResponseCallback<CourseChapterListPageBean>() {
                            @Override
                            public void onSuccess(Call<CourseChapterListPageBean> call, Response<CourseChapterListPageBean> response) {
                                CourseChapterListPageBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Shares failure code 26 with loadCourseChapters, so a failure
                                // under 26 may come from either method.
                                listener.loadFailure(26, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CourseChapterListPageBean>() {
                    @Override
                    public void accept(CourseChapterListPageBean courseChapterListPageBean) throws Exception {
                        // Delivers a CourseChapterListPageBean under 26. loadCourseChapters
                        // delivers a CourseChapterListBean1 under the same code.
                        listener.loadSuccess(26, courseChapterListPageBean);
                    }
                });
    }


    /**
     * 我购买的课程-左侧导航栏,时间分类
     * @param listener
     */
    public void loadMyBoughtTimeCategories(final LoadListener listener){
        // Fetches the time-based categories for the purchased-course side navigation and reports
        // them under code 338. It takes no parameters and adds no token or signature here.
        Observable.create(new ObservableOnSubscribe<MyBuyEdTimeCateBean>() {
            @Override
            public void subscribe(ObservableEmitter<MyBuyEdTimeCateBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderTimeCateList.class)
                        .loadTimeCateList()
                        .enqueue(new BaseResponseCallback<MyBuyEdTimeCateBean>() {
                            @Override
                            public void onSuccess(Call<MyBuyEdTimeCateBean> call, Response<MyBuyEdTimeCateBean> response) {
                                MyBuyEdTimeCateBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // Failure uses the same 338 as success, so listeners branch on the
                                // callback method, not on the code.
                                listener.loadFailure(338, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyBuyEdTimeCateBean>() {
                    @Override
                    public void accept(MyBuyEdTimeCateBean myBuyEdTimeCateBean) throws Exception {
                        listener.loadSuccess(338, myBuyEdTimeCateBean);
                    }
                });
    }

    /**
     * 我购买的课程-左侧导航栏,账号分类
     * @param listener
     */
    public void loadMyBoughtChapterCategories(final LoadListener listener){
        // Fetches the second side-navigation category list for purchased courses and reports it
        // under code 339. It takes no parameters and adds no token or signature here.
        Observable.create(new ObservableOnSubscribe<MyBuyEdChapterCateBean>() {
            @Override
            public void subscribe(ObservableEmitter<MyBuyEdChapterCateBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderChapterCateList.class)
                        .loadChapterCateList()
                        .enqueue(new BaseResponseCallback<MyBuyEdChapterCateBean>() {
                            @Override
                            public void onSuccess(Call<MyBuyEdChapterCateBean> call, Response<MyBuyEdChapterCateBean> response) {
                                MyBuyEdChapterCateBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(339, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyBuyEdChapterCateBean>() {
                    @Override
                    public void accept(MyBuyEdChapterCateBean myBuyEdChapterCateBean) throws Exception {
                        listener.loadSuccess(339, myBuyEdChapterCateBean);
                    }
                });
    }


    /**
     * 首页推荐课程
     * @param listener
     */
    public void loadHomeRecommend(final LoadListener listener){
        // Loads the home-page recommended courses under code 290. There are no parameters and no
        // loadComplete call.
        Observable.create(new ObservableOnSubscribe<HomeRecommendBean>() {
            @Override
            public void subscribe(ObservableEmitter<HomeRecommendBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseRecommend.class)
                        .loadCourseRecommend()
                        .enqueue(new BaseResponseCallback<HomeRecommendBean>() {
                            @Override
                            public void onSuccess(Call<HomeRecommendBean> call, Response<HomeRecommendBean> response) {
                                HomeRecommendBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(290, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HomeRecommendBean>() {
                    @Override
                    public void accept(HomeRecommendBean homeRecommendBean) throws Exception {
                        listener.loadSuccess(290, homeRecommendBean);
                    }
                });

    }

    /**
     * 广告弹窗查询
     * @param type
     * @param clientType
     * @param listener
     */
    public void loadAdPopup(final int type, final int clientType, final LoadListener listener){
        // Queries the popup ad for an ad type and a client type and reports it under code 67. On
        // success, loadSuccess is followed by loadComplete(67); on failure, only loadFailure is
        // called.
        Observable.create(new ObservableOnSubscribe<AdPopupBean>() {
            @Override
            public void subscribe(ObservableEmitter<AdPopupBean> e) throws Exception {
                // The service is created before the timestamp is taken. Neither step depends on
                // the other, so their order does not matter.
                TalkShowApi.AdPopup adPopup = HttpClient.getInstance().create(TalkShowApi.AdPopup.class);
                // Used only to build the signature. Unlike the other signed requests, this
                // timestamp string is not itself passed to the API.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The argument order differs from the other signed calls: token first, then the
                // signature, then the two ints as decimal strings. For example, type 2 and
                // clientType 1 are sent as "2" and "1".
                adPopup.loadAdPopup(ECApplication.getInstance().getToken(), SignUtils.sign(timestamp), String.valueOf(type), String.valueOf(clientType))
                        .enqueue(new BaseResponseCallback<AdPopupBean>() {
                            @Override
                            public void onSuccess(Call<AdPopupBean> call, Response<AdPopupBean> response) {
                                AdPopupBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(67, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AdPopupBean>() {
                    @Override
                    public void accept(AdPopupBean adPopupBean) throws Exception {
                        listener.loadSuccess(67, adPopupBean);
                        // Completion follows success so listeners see the ad data before they are
                        // told the request is done.
                        listener.loadComplete(67);
                    }
                });
    }

    /**
     * 已订购课程-左侧导航栏, 分类查询
     * @param listener
     */
    public void loadPurchasedCourseCategories(final LoadListener listener){
        // Loads the category list for the purchased-course side navigation under code 1002, which
        // loadMyPurchasedCourseList also uses. A listener must tell the two apart by payload type.
        Observable.create(new ObservableOnSubscribe<PurchasedCourseCategroyBean>() {
            @Override
            public void subscribe(ObservableEmitter<PurchasedCourseCategroyBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.OrderCourseCategory.class)
                        .loadOrderCourseCategories()
                        .enqueue(new BaseResponseCallback<PurchasedCourseCategroyBean>() {
                            @Override
                            public void onSuccess(Call<PurchasedCourseCategroyBean> call, Response<PurchasedCourseCategroyBean> response) {
                                PurchasedCourseCategroyBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(1002, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PurchasedCourseCategroyBean>() {
                    @Override
                    public void accept(PurchasedCourseCategroyBean purchasedCourseCategroyBean) throws Exception {
                        listener.loadSuccess(1002, purchasedCourseCategroyBean);
                    }
                });
    }

    /**
     * 获取学习数据
     * @param listener
     */
    public void loadStudyInfo(final LoadListener listener){
        // Loads the user's study data under code 98. No parameters, token or signature are added
        // here, and no loadComplete follows.
        Observable.create(new ObservableOnSubscribe<StudyBean>() {
            @Override
            public void subscribe(ObservableEmitter<StudyBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.StudyTime20.class)
                        .loadStudyTime20()
                        .enqueue(new BaseResponseCallback<StudyBean>() {
                            @Override
                            public void onSuccess(Call<StudyBean> call, Response<StudyBean> response) {
                                StudyBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(98, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StudyBean>() {
                    @Override
                    public void accept(StudyBean studyBean) throws Exception {
                        listener.loadSuccess(98, studyBean);
                    }
                });
    }

    /**
     * 浏览记录查询
     * @param listener
     * @param pageNo
     */
    public void loadPlayLogPage(final LoadListener listener, final int pageNo){
        // Loads one page of the viewing history under code 29. The request is signed and carries
        // the token. On success, loadSuccess is followed by loadComplete(29).
        Observable.create(new ObservableOnSubscribe<PlayLogListPagerBean>() {
            @Override
            public void subscribe(ObservableEmitter<PlayLogListPagerBean> e) throws Exception {
                // A fresh timestamp is taken for each page request, so paging through several
                // pages signs each one separately.
                final String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // pageNo is sent as decimal text, so 3 becomes "3". No range is checked here, so 0
                // or a negative page reaches the server unchanged.
                HttpClient.getInstance()
                        .create(TalkShowApi.PlayLogListPage.class)
                        .loadPlayLogPage(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), String.valueOf(pageNo))
                        .enqueue(new BaseResponseCallback<PlayLogListPagerBean>() {
                            @Override
                            public void onSuccess(Call<PlayLogListPagerBean> call, Response<PlayLogListPagerBean> response) {
                                PlayLogListPagerBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(29, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PlayLogListPagerBean>() {
                    @Override
                    public void accept(PlayLogListPagerBean playLogListPagerBean) throws Exception {
                        listener.loadSuccess(29, playLogListPagerBean);
                        // Completion follows success only. A failed page gets loadFailure(29) with
                        // no completion.
                        listener.loadComplete(29);
                    }
                });
    }

    /**
     * 会员尊享
     * @param listener
     * @param token
     * @param page
     * @param limit
     * @param orderBy
     */
    public void loadMemberClasses(final LoadListener listener, final String token, final String page, final String limit, final String orderBy){
        // Reported under code 99, then loadComplete(99) on success. The token, paging and order
        // values are forwarded unchanged.
        Observable.create(new ObservableOnSubscribe<MemberClassBean>() {
            @Override
            public void subscribe(ObservableEmitter<MemberClassBean> e) throws Exception {
                // Uses the token argument rather than ECApplication's token, so the caller chooses
                // which token is sent, or none at all.
                HttpClient.getInstance()
                        .create(TalkShowApi.ExclusiveTalkShow.class)
                        .loadExclusiveTalkShows(token, page, limit, orderBy)
                        .enqueue(new BaseResponseCallback<MemberClassBean>() {
                            @Override
                            public void onSuccess(Call<MemberClassBean> call, Response<MemberClassBean> response) {
                                MemberClassBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(99, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberClassBean>() {
                    @Override
                    public void accept(MemberClassBean memberClassBean) throws Exception {
                        // Success delivers the member class list under 99 on the main thread
                        // before completion is signalled.
                        listener.loadSuccess(99, memberClassBean);
                        listener.loadComplete(99);
                    }
                });
    }

    /**
     * 会员尊享页面,猜您喜欢
     * @param listener
     * @param token
     */
    public void loadMemberGuessYouLike(final LoadListener listener, final String token){
        // Loads the guess-you-like list of the member page under code 100, using the caller's
        // token. On success, loadComplete(100) follows loadSuccess.
        Observable.create(new ObservableOnSubscribe<MemberGuessYouLikeBean>() {
            @Override
            public void subscribe(ObservableEmitter<MemberGuessYouLikeBean> e) throws Exception {
                // Only the token is sent; there are no paging or filter parameters for this list.
                HttpClient.getInstance()
                        .create(TalkShowApi.GuessYouLike.class)
                        .loadGuessYouLike(token)
                        .enqueue(new BaseResponseCallback<MemberGuessYouLikeBean>() {
                            @Override
                            public void onSuccess(Call<MemberGuessYouLikeBean> call, Response<MemberGuessYouLikeBean> response) {
                                MemberGuessYouLikeBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(100, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberGuessYouLikeBean>() {
                    @Override
                    public void accept(MemberGuessYouLikeBean memberGuessYouLikeBean) throws Exception {
                        listener.loadSuccess(100, memberGuessYouLikeBean);
                        listener.loadComplete(100);
                    }
                });
    }


    /**
     * 学习中心直播课程
     * @param listener
     * @param token
     */
    public void loadLiveCourses(final LoadListener listener, final String token){
        // Reported under code 152, then loadComplete(152) on success. token is forwarded
        // unchanged, including null or empty.
        Observable.create(new ObservableOnSubscribe<StudayCenterLiveCourseBean>() {
            @Override
            public void subscribe(ObservableEmitter<StudayCenterLiveCourseBean> e) throws Exception {
                // Unlike the signed requests, no timestamp or signature is added; the only
                // argument is the caller's token.
                HttpClient.getInstance()
                        .create(TalkShowApi.OnlineStudyCourseList.class)
                        .loadOnlineStudyCourses(token)
                        .enqueue(new BaseResponseCallback<StudayCenterLiveCourseBean>() {
                            @Override
                            public void onSuccess(Call<StudayCenterLiveCourseBean> call, Response<StudayCenterLiveCourseBean> response) {
                                StudayCenterLiveCourseBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(152, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StudayCenterLiveCourseBean>() {
                    @Override
                    public void accept(StudayCenterLiveCourseBean studayCenterLiveCourseBean) throws Exception {
                        // The main thread gets the live course list first, then completion under
                        // the same 152.
                        listener.loadSuccess(152, studayCenterLiveCourseBean);
                        listener.loadComplete(152);
                    }
                });
    }

    /**
     * pdf是否存在
     * @param courseId
     * @param listener
     */
    public void checkPdfExists(final String courseId, final LoadListener listener){
        // Asks whether a preview file exists for courseId and reports the answer under code 195,
        // followed by loadComplete(195) on success. Only courseId is sent; no token or signature
        // is added here.
        Observable.create(new ObservableOnSubscribe<PdfIsExitBean>() {
            @Override
            public void subscribe(ObservableEmitter<PdfIsExitBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.FilePreviewExist.class)
                        .checkFilePreviewExist(courseId)
                        .enqueue(new BaseResponseCallback<PdfIsExitBean>() {
                            @Override
                            public void onSuccess(Call<PdfIsExitBean> call, Response<PdfIsExitBean> response) {
                                PdfIsExitBean body = response.body();
                                // The answer is whatever the response body holds; this method does
                                // not interpret it.
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(195, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PdfIsExitBean>() {
                    @Override
                    public void accept(PdfIsExitBean pdfIsExitBean) throws Exception {
                        listener.loadSuccess(195, pdfIsExitBean);
                        listener.loadComplete(195);
                    }
                });
    }

    /**
     * 分类管理,分类列表
     * @param listener
     */
    public void loadClassManagerList(final LoadListener listener){
        // Loads the user's custom course categories under code 223. There are no parameters and no
        // loadComplete.
        Observable.create(new ObservableOnSubscribe<ClassManagerListBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassManagerListBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CustomCateList.class)
                        .loadCustomCateList()
                        .enqueue(new BaseResponseCallback<ClassManagerListBean>() {
                            @Override
                            public void onSuccess(Call<ClassManagerListBean> call, Response<ClassManagerListBean> response) {
                                ClassManagerListBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(223, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassManagerListBean>() {
                    @Override
                    public void accept(ClassManagerListBean classManagerListBean) throws Exception {
                        listener.loadSuccess(223, classManagerListBean);
                    }
                });
    }

    /**
     * 添加课程分类
     * @param name
     * @param listener
     */
    public void insertCourseCate(final String name, final LoadListener listener){
        // Creates a course category named name and reports the result under code 224. The name is
        // forwarded as given, with no trimming or empty check here.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseCateInsert.class)
                        .insertCourseCate(name)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(224, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(224, simpleBean);
                    }
                });
    }

    /**
     * 更新课程分类名称
     * @param cateName 名称
     * @param cateId 分类id
     * @param listener
     */
    public void updateCourseCateName(final String cateName, final String cateId, final LoadListener listener){
        // Renames category cateId to cateName. The result is reported under code 244.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // Both values are forwarded as given, name first and id second. Since both are
                // strings, swapping them would still compile.
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseCateNameUpdate.class)
                        .updateCourseCateName(cateName, cateId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(244, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(244, simpleBean);
                    }
                });
    }

    /**
     * 删除课程分类
     * @param id
     * @param listener
     */
    public void deleteCourseCate(final String id, final LoadListener listener){
        // Deletes category id and reports under code 225. Unlike the other write requests here,
        // the response is parsed as ClassManagerListBean.DataBean rather than SimpleBean, so the
        // listener receives that type under 225.
        Observable.create(new ObservableOnSubscribe<ClassManagerListBean.DataBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassManagerListBean.DataBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseCateDelete.class)
                        .deleteCourseCate(id)
                        .enqueue(new BaseResponseCallback<ClassManagerListBean.DataBean>() {
                            @Override
                            public void onSuccess(Call<ClassManagerListBean.DataBean> call, Response<ClassManagerListBean.DataBean> response) {
                                ClassManagerListBean.DataBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(225, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassManagerListBean.DataBean>() {
                    @Override
                    public void accept(ClassManagerListBean.DataBean dataBean) throws Exception {
                        listener.loadSuccess(225, dataBean);
                    }
                });
    }

    /**
     * 会员俱乐部分类课程列表
     * @param id
     * @param listener
     */
    public void loadClassManagerCategories(final String id, final LoadListener listener){
        // Loads the courses inside category id and reports them under code 227. The id is
        // forwarded as given.
        Observable.create(new ObservableOnSubscribe<ClassManagerCateListBean>() {
            @Override
            public void subscribe(ObservableEmitter<ClassManagerCateListBean> e) throws Exception {

                HttpClient.getInstance()
                        .create(TalkShowApi.CateCourseList.class)
                        .loadCateCourseList(id)
                        .enqueue(new BaseResponseCallback<ClassManagerCateListBean>() {
                            @Override
                            public void onSuccess(Call<ClassManagerCateListBean> call, Response<ClassManagerCateListBean> response) {
                                ClassManagerCateListBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(227, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ClassManagerCateListBean>() {
                    @Override
                    public void accept(ClassManagerCateListBean classManagerCateListBean) throws Exception {
                        listener.loadSuccess(227, classManagerCateListBean);
                    }
                });
    }

    /**
     * 课程列表不属于当前分类下的课程列表
     * @param requestJson
     * @param listener
     */
    public void addClassToCategories(final String requestJson, final LoadListener listener ){
        // Posts requestJson to the endpoint that lists courses not yet placed in a category, and
        // reports that list under code 228.
        Observable.create(new ObservableOnSubscribe<AddClassToCateListBean>() {
            @Override
            public void subscribe(ObservableEmitter<AddClassToCateListBean> e) throws Exception {
                // FormBody.create resolves to the RequestBody.create it inherits, so the body is
                // the raw requestJson string labelled as UTF-8 JSON, not a form encoding. The
                // string is sent as given, without parsing.
                HttpClient.getInstance()
                        .create(TalkShowApi.NotInsertCourseList.class)
                        .loadNotInsertCourseList(FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson))
                        .enqueue(new BaseResponseCallback<AddClassToCateListBean>() {
                            @Override
                            public void onSuccess(Call<AddClassToCateListBean> call, Response<AddClassToCateListBean> response) {
                                AddClassToCateListBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(228, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddClassToCateListBean>() {
                    @Override
                    public void accept(AddClassToCateListBean addClassToCateListBean) throws Exception {
                        listener.loadSuccess(228, addClassToCateListBean);
                    }
                });
    }

    /**
     * 新增分类内课程
     * @param requestJson
     * @param listener
     */
    public void submitClassJsonOne(final String requestJson, final LoadListener listener){
        // Adds a batch of courses to a category using the JSON in requestJson and reports the
        // result under code 229.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // The body is built the same way as in addClassToCategories: the raw JSON string
                // sent with a UTF-8 JSON media type.
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseBatchInsert.class)
                        .insertCoursesBatch(FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson))
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(229, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(229, simpleBean);
                    }
                });
    }

    /**
     * 修改分类内课程排序
     * @param requestJson
     * @param listener
     */
    public void submitClassJsonTwo(final String requestJson, final  LoadListener listener){
        // Updates the order of courses within a category from the JSON in requestJson and reports
        // the result under code 232.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // The raw JSON is sent as the request body; the order encoded in requestJson is
                // the order the server receives.
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseSortBatchUpdate.class)
                        .updateCourseSortBatch(FormBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson))
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(232, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(232, simpleBean);
                    }
                });
    }

    /**
     * 从分类内删除课程
     * @param id
     * @param goodsId
     * @param goodsSort
     * @param listener
     */
    public void deleteCourseFromCate(final String id, final String goodsId, final String goodsSort, final LoadListener listener){
        // Removes course goodsId from category id and reports the result under code 231. goodsSort
        // is sent along as given; all three values are forwarded as strings in that order.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseCateCourseDelete.class)
                        .deleteCateCourse(id, goodsId, goodsSort)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(231, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(231, simpleBean);
                    }
                });
    }

    /**
     * 修改分类排序
     * @param cateIdList
     * @param listener
     */
    public void updateCourseCateSortBatch(final String cateIdList, final LoadListener listener){
        // Sends cateIdList to the category sort endpoint as a single string. The result is reported under
        // code 230.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // The whole list travels as one string value, so its format is fixed by the
                // caller, not here.
                HttpClient.getInstance()
                        .create(TalkShowApi.CourseCateSortBatch.class)
                        .updateCourseCateSortBatch(cateIdList)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(230, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(230, simpleBean);
                    }
                });
    }

    /**
     * 清空课程分类
     * @param listener
     */
    public void loadSimpleNoArgs(final LoadListener listener){
        // Resets the user's custom course categories through the reset endpoint and reports the
        // result under code 245. No arguments are sent from here.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                HttpClient.getInstance()
                        .create(TalkShowApi.CustomCourseCateReset.class)
                        .resetCustomCourseCate()
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(245, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(245, simpleBean);
                    }
                });
    }

    /**
     * 重置学习进度
     * @param id
     * @param type
     * @param listener
     */
    public void resetLearningRate(final String id, final String type, final LoadListener listener){
        // Resets progress for id on type. The result is reported under code 247.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(ObservableEmitter<SimpleBean> e) throws Exception {
                // id and type are forwarded as given, in that order; both are strings, so swapping
                // them would still compile.
                HttpClient.getInstance()
                        .create(TalkShowApi.LearningRateReset.class)
                        .resetLearningRate(id, type)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                listener.loadFailure(247, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        listener.loadSuccess(247, simpleBean);
                    }
                });
    }

    /**
     * 订购课程章节分页查询
     * @param talkShowId 课程id
     * @param userId 用户id
     * @param pageNo 页码
     * @param pageSize 分页大小
     * @param fields 指定字段
     * @param listener
     */

    public void loadChapterPage(final String page,
                                final String limit,
                                final String courseId,
                                final String keywords,
                                final String order,
                                final LoadListener listener){
        // Reported under code 252, then loadComplete(252) on success. order is forwarded
        // unchanged to pick the order of the returned chapters.
        Observable.create(new ObservableOnSubscribe<ChapterPageBean>() {
            @Override
            public void subscribe(ObservableEmitter<ChapterPageBean> e) throws Exception {
                // keywords is forwarded as given, including null or empty. This differs from
                // loadMyClassBuyed, which switches endpoints when keywords are empty.
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowChapterPage.class)
                        .loadTalkshowChapterPage(page, limit, courseId, keywords, order)
                        .enqueue(new BaseResponseCallback<ChapterPageBean>() {
                            @Override
                            public void onSuccess(Call<ChapterPageBean> call, Response<ChapterPageBean> response) {
                                ChapterPageBean body = response.body();
                                e.onNext(body);
                            }

                            @Override
                            public void onError(String errorMsg) {
                                // A failure gets loadFailure(252) only; loadComplete(252) is
                                // called after a success alone.
                                listener.loadFailure(252, errorMsg);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterPageBean>() {
                    @Override
                    public void accept(ChapterPageBean chapterPageBean) throws Exception {
                        listener.loadSuccess(252, chapterPageBean);
                        listener.loadComplete(252);
                    }
                });
    }

}
