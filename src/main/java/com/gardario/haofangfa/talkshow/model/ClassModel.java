/*
 * Fetches course search results, recommendation lists and chapter membership data, and reports
 * them through a LoadListener. Each result is tagged with a fixed what code: 5 for search, 3 for
 * recommendations and 92 for membership. Each method wraps an asynchronous Retrofit call in an
 * RxJava Observable that subscribes on the io scheduler and is observed on the main thread, so
 * successes reach the listener through the main-thread scheduler. Errors go straight from the
 * BaseResponseCallback to the listener without passing through the Observable. For errCodes 1, 2
 * and 97 the listener hears nothing, because BaseResponseCallback calls neither of its methods
 * then.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.RecommendBean;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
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

public class ClassModel {

    /**
     * Searches courses by keyword. A success triggers loadSuccess and then loadComplete, both with
     * what 5. A failure triggers only loadFailure, so callers that wait for loadComplete see it
     * only after a success.
     */
    public void searchClass(final LoadListener loadListener,final String keyword) {
        Observable.create(new ObservableOnSubscribe<SearchClassBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchClassBean> emitter) throws Exception {
                // The request is signed with the current Unix time in seconds, and that same
                // timestamp is also sent as its own parameter so the server can check the
                // signature.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchCourse.class)
                        .searchCourses(SignUtils.sign(timestamp),timestamp,keyword)
                        .enqueue(new BaseResponseCallback<SearchClassBean>() {
                            @Override
                            public void onSuccess(Call<SearchClassBean> call, Response<SearchClassBean> response) {
                                SearchClassBean searchClassBean = response.body();
                                emitter.onNext(searchClassBean);
                            }

                            @Override
                            public void onError(String error) {
                                loadListener.loadFailure(5, error);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchClassBean>() {
                    @Override
                    public void accept(SearchClassBean searchClassBean) throws Exception {
                        loadListener.loadSuccess(5,searchClassBean);
                        loadListener.loadComplete(5);
                    }
                });
    }

    /**
     * Loads the recommendation list for a type string. The type must parse as an int, because the
     * result is tagged with Integer.parseInt(type); for example "2" gives recommendType 2. This
     * method reports loadSuccess with what 3 but never calls loadComplete.
     */
    public void loadRecommend(final String type, final LoadListener loadListener) {
        Observable.create(new ObservableOnSubscribe<RecommendBean>() {
            @Override
            public void subscribe(final ObservableEmitter<RecommendBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.IndexTypeList.class)
                        .loadIndexTypeList(SignUtils.sign(timestamp),timestamp,type,"")
                        .enqueue(new BaseResponseCallback<RecommendBean>() {
                            @Override
                            public void onSuccess(Call<RecommendBean> call, Response<RecommendBean> response) {
                                RecommendBean recommendBean = response.body();
                                emitter.onNext(recommendBean);
                            }

                            @Override
                            public void onError(String error) {
                                loadListener.loadFailure(3, error);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecommendBean>() {
                    @Override
                    public void accept(RecommendBean recommendBean) throws Exception {
                        recommendBean.setRecommendType(Integer.parseInt(type));
                        loadListener.loadSuccess(3,recommendBean);
                    }
                });
    }

    /**
     * Asks for a chapter's membership data using the given chapter id and user token. Unlike the
     * other two calls, the request carries no signature or timestamp.
     */
    public void loadMemberBelong(final LoadListener loadListener, final String chapterId, final String token) {
        Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.ChapterBelong.class)
                        .loadChapterBelong(chapterId,token)
                        .enqueue(new BaseResponseCallback<MemberBelongBean>() {
                            @Override
                            public void onSuccess(Call<MemberBelongBean> call, Response<MemberBelongBean> response) {
                                MemberBelongBean belongBean = response.body();
                                emitter.onNext(belongBean);
                            }

                            @Override
                            public void onError(String error) {
                                loadListener.loadFailure(92, error);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberBelongBean>() {
                    @Override
                    public void accept(MemberBelongBean belongBean) throws Exception {
                        loadListener.loadSuccess(92,belongBean);
                        loadListener.loadComplete(92);
                    }
                });
    }
}
