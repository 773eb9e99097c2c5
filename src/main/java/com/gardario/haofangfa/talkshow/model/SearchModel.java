/*
 * Runs the search-related network requests: hot words, chapter and card-chapter search, chapter
 * membership, loading and clearing search history, an Aliyun token, prompt words, and list
 * searches for talk shows and courses. Every method follows the same pattern. An RxJava Observable
 * subscribed on the io scheduler enqueues a Retrofit call built from the shared HttpClient and
 * pushes the response body through the emitter. Then, on the Android main thread, it calls the
 * listener's loadSuccess and loadComplete with a fixed code. A failure goes straight from the
 * Retrofit callback to loadFailure under the same code, and no loadComplete follows. Some codes
 * are shared: 4 by both hot-word loaders and 353 by both prompt-word loaders.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.bean.AliTokenBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SearchCardIdChapterBean;
import com.gardario.haofangfa.talkshow.bean.SearchChapterBean;
import com.gardario.haofangfa.talkshow.bean.SearchHotAndRecordBean;
import com.gardario.haofangfa.talkshow.bean.SearchHotWordBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompMoreClassListBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompTalkListBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPromptWordBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 搜索页面的Model
 */
public class SearchModel {

    /**
     * The request is signed with the current second and reports under code 4 for both success and
     * failure.
     */
    public void loadHotWordsByType(final int type, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SearchHotWordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchHotWordBean> emitter) throws Exception {
                // Seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000". The
                // same string feeds SignUtils.sign and is sent beside the sign. Both must come
                // from this one value, because computing them separately could put them in
                // different seconds.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                // type + "" sends the int as decimal text, e.g. 3 becomes "3" and -1 becomes "-1".
                HttpClient.getInstance().create(TalkShowApi.SearchHotKeywordByType.class)
                        .loadHotKeywordsByType(type + "", SignUtils.sign(currentTime), currentTime)
                        .enqueue(new BaseResponseCallback<SearchHotWordBean>() {
                            @Override
                            public void onSuccess(Call<SearchHotWordBean> call, Response<SearchHotWordBean> response) {
                                SearchHotWordBean bean = response.body();
                                // A null body becomes an RxJava 2 error instead of a value, so
                                // accept below never receives null and neither loadSuccess nor
                                // loadComplete runs for it.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Called on the thread BaseResponseCallback uses, not via
                                // observeOn, so a listener that touches views must not assume the
                                // main thread here.
                                listener.loadFailure(4, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchHotWordBean>() {
            @Override
            public void accept(SearchHotWordBean data) throws Exception {

                // loadSuccess always comes before loadComplete, so a listener can treat completion
                // as "data already delivered".
                listener.loadSuccess(4, data);
                listener.loadComplete(4);
            }
        });
    }


    /**
     * Same flow as loadHotWordsByType but sends no type. Because it also uses code 4, a listener
     * that starts both cannot tell the two results apart by code.
     */
    public void loadOnlineHotWords(final LoadListener listener) {

        Observable.create(new ObservableOnSubscribe<SearchHotWordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchHotWordBean> emitter) throws Exception {
                // Computed exactly as in loadHotWordsByType, and signed and sent together for the
                // same reason.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchOnlineHotKeyword.class)
                        .loadOnlineHotKeywords(SignUtils.sign(currentTime), currentTime)
                        .enqueue(new BaseResponseCallback<SearchHotWordBean>() {
                            @Override
                            public void onSuccess(Call<SearchHotWordBean> call, Response<SearchHotWordBean> response) {
                                SearchHotWordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure under code 4, the same as loadHotWordsByType, with no
                                // completion call afterwards.
                                listener.loadFailure(4, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchHotWordBean>() {
            @Override
            public void accept(SearchHotWordBean data) throws Exception {

                // Delivered on the main thread through observeOn, even though the request ran on
                // the io scheduler.
                listener.loadSuccess(4, data);
                listener.loadComplete(4);
            }
        });

    }


    /**
     * 章节搜索
     */
    public void searchChapter(final String keyWord, final String courseId, final String isMyCourse, final LoadListener listener) {
        // Reports under code 190. Unlike the hot-word loaders, this request carries no sign or
        // timestamp. keyWord, courseId and isMyCourse go out exactly as given.
        Observable.create(new ObservableOnSubscribe<SearchChapterBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchChapterBean> emitter) throws Exception {
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchChapter.class)
                        .searchChapters(keyWord, courseId, isMyCourse)
                        .enqueue(new BaseResponseCallback<SearchChapterBean>() {
                            @Override
                            public void onSuccess(Call<SearchChapterBean> call, Response<SearchChapterBean> response) {
                                SearchChapterBean bean = response.body();
                                // A null body is dropped as an Rx error here too, so an empty
                                // search must arrive as a non-null bean to reach the listener.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure is reported with 190, and the listener's completion
                                // callback is not invoked.
                                listener.loadFailure(190, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchChapterBean>() {
            @Override
            public void accept(SearchChapterBean data) throws Exception {

                // Completion follows success directly, with the same code 190.
                listener.loadSuccess(190, data);
                listener.loadComplete(190);
            }
        });
    }

    /**
     * 卡片章节搜索
     */
    public void searchCardChapter(final String keyWord, final String cardId, final String page, final LoadListener listener) {
        // keyWord, cardId and page are all strings sent exactly as given, e.g. page "1". No sign,
        // timestamp or paging arithmetic is added here. Results and failures report under code
        // 292.
        Observable.create(new ObservableOnSubscribe<SearchCardIdChapterBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchCardIdChapterBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.CardChapterSearch.class)
                        .searchCardChapters(keyWord, cardId, page)
                        .enqueue(new BaseResponseCallback<SearchCardIdChapterBean>() {
                            @Override
                            public void onSuccess(Call<SearchCardIdChapterBean> call, Response<SearchCardIdChapterBean> response) {
                                SearchCardIdChapterBean bean = response.body();
                                // A null body does not reach the listener as a result. RxJava
                                // converts it into an error, so neither loadSuccess nor
                                // loadComplete fires for it.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure path for 292. It runs outside the Rx chain and is not
                                // followed by loadComplete.
                                listener.loadFailure(292, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchCardIdChapterBean>() {
            @Override
            public void accept(SearchCardIdChapterBean data) throws Exception {
                listener.loadSuccess(292, data);
                listener.loadComplete(292);
            }
        });
    }


    /**
     *查询章节归属
     */
    public void loadChapterBelong(final LoadListener listener, final String chapterId, final String token) {
        // Reports under code 92. In this signature the listener comes first, before chapterId and token,
        // unlike the other methods here.
        Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                // The token comes from the caller rather than from UserStore, as
                // AppModel.loadMember does, so the caller decides which user the lookup is for.
                HttpClient.getInstance().create(TalkShowApi.ChapterBelong.class)
                        .loadChapterBelong(chapterId, token)
                        .enqueue(new BaseResponseCallback<MemberBelongBean>() {
                            @Override
                            public void onSuccess(Call<MemberBelongBean> call, Response<MemberBelongBean> response) {
                                MemberBelongBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Reported directly from the Retrofit callback, with no later
                                // completion call for code 92.
                                listener.loadFailure(92, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<MemberBelongBean>() {
            @Override
            public void accept(MemberBelongBean data) throws Exception {
                // Both callbacks run on the main thread, success before completion.
                listener.loadSuccess(92, data);
                listener.loadComplete(92);
            }
        });

    }



    /**
     * 获取搜索热词和搜索历史
     */
    public void loadHotAndRecord(final int type, final LoadListener listener) {
        // type is sent as decimal text, e.g. 2 becomes "2". The reply holds both hot words and
        // search history, and it reports under 215 on success and failure alike.
        Observable.create(new ObservableOnSubscribe<SearchHotAndRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchHotAndRecordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchHotKeyword.class)
                        .loadHotKeywords(type + "")
                        .enqueue(new BaseResponseCallback<SearchHotAndRecordBean>() {
                            @Override
                            public void onSuccess(Call<SearchHotAndRecordBean> call, Response<SearchHotAndRecordBean> response) {
                                SearchHotAndRecordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure for 215. The listener is not told that loading
                                // completed.
                                listener.loadFailure(215, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchHotAndRecordBean>() {
            @Override
            public void accept(SearchHotAndRecordBean data) throws Exception {

                // Success first and completion second, both with 215 on the main thread.
                listener.loadSuccess(215, data);
                listener.loadComplete(215);
            }
        });
    }

    /**
     * 清空搜索历史
     */
    public void cleanSearchRecord(final int type, final LoadListener listener) {
        // Sends type in the same decimal-text form as loadHotAndRecord, so clearing uses the same
        // type values as loading. Nothing local is changed here, so shown history stays until it
        // is reloaded, e.g. through loadHotAndRecord.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchKeywordClean.class)
                        .cleanSearchKeywords(type + "")
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                // The SimpleBean reply is forwarded whatever it contains. The
                                // listener must check it to know whether the server cleared
                                // anything.
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure under 216, with no loadComplete.
                                listener.loadFailure(216, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean data) throws Exception {

                // Code 216 is distinct from the 215 used by loadHotAndRecord, so a listener can
                // tell clearing from loading.
                listener.loadSuccess(216, data);
                listener.loadComplete(216);
            }
        });

    }


    /**
     * 获取阿里云Token
     */
    public void loadAliToken(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AliTokenBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AliTokenBean> emitter) throws Exception {
                // The token request takes no arguments and carries no sign or timestamp. Results
                // and failures report under 249.
                HttpClient.getInstance().create(TalkShowApi.AliyunToken.class)
                        .loadAliyunToken().enqueue(new BaseResponseCallback<AliTokenBean>() {
                    @Override
                    public void onSuccess(Call<AliTokenBean> call, Response<AliTokenBean> response) {
                        AliTokenBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String error) {
                        // Failure for 249, reported outside the Rx chain and without a completion
                        // call.
                        listener.loadFailure(249, error);
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<AliTokenBean>() {
            @Override
            public void accept(AliTokenBean data) throws Exception {
                // The token bean is passed to the listener unchanged. Nothing here caches it, so
                // each call makes a new request.
                listener.loadSuccess(249, data);
                listener.loadComplete(249);
            }
        });

    }


    /**
     * 获取课堂举中匹配提示
     */
    public void loadTalkshowPromptWords(final String keyWord, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SearchMathPromptWordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchMathPromptWordBean> emitter) throws Exception {
                // keyWord + "" turns a null keyWord into the string "null" instead of passing
                // null. A non-null keyWord is sent unchanged.
                HttpClient.getInstance().create(TalkShowApi.SearchMatchPromptTalkshow.class)
                        .loadTalkshowPromptWords(keyWord + "")
                        .enqueue(new BaseResponseCallback<SearchMathPromptWordBean>() {
                            @Override
                            public void onSuccess(Call<SearchMathPromptWordBean> call, Response<SearchMathPromptWordBean> response) {
                                SearchMathPromptWordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure under 353, the same code the course prompt loader uses
                                // for its failures.
                                listener.loadFailure(353, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchMathPromptWordBean>() {
            @Override
            public void accept(SearchMathPromptWordBean data) throws Exception {

                // Shares 353 with loadCoursePromptWords. If both are in flight, results arrive in
                // whatever order the server replies, under one code.
                listener.loadSuccess(353, data);
                listener.loadComplete(353);
            }
        });

    }

    /**
     * 获取课程章节匹配提示
     */
    public void loadCoursePromptWords(final String keyWord, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SearchMathPromptWordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchMathPromptWordBean> emitter) throws Exception {
                // Same null-to-"null" conversion as loadTalkshowPromptWords, through keyWord + "".
                HttpClient.getInstance().create(TalkShowApi.SearchMatchPromptCourse.class)
                        .loadCoursePromptWords(keyWord + "")
                        .enqueue(new BaseResponseCallback<SearchMathPromptWordBean>() {
                            @Override
                            public void onSuccess(Call<SearchMathPromptWordBean> call, Response<SearchMathPromptWordBean> response) {
                                SearchMathPromptWordBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure for 353, with no completion call. It cannot be told
                                // apart from a talk-show prompt failure by code.
                                listener.loadFailure(353, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchMathPromptWordBean>() {
            @Override
            public void accept(SearchMathPromptWordBean data) throws Exception {

                // Success and completion under 353 on the main thread, in that order.
                listener.loadSuccess(353, data);
                listener.loadComplete(353);
            }
        });

    }


    /**
     * 课堂句中列表搜索
     */
    public void searchTalkshow(final String keyWord, final String page, final String pageSize, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SearchMathPrompTalkListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchMathPrompTalkListBean> emitter) throws Exception {
                // keyWord is passed directly here, without the + "" used by the prompt loaders.
                // page and pageSize are strings sent as given, e.g. "1" and "20". Results and
                // failures report under 354.
                HttpClient.getInstance().create(TalkShowApi.SearchMatchTalkshow.class)
                        .searchTalkshow(keyWord,page,pageSize)
                        .enqueue(new BaseResponseCallback<SearchMathPrompTalkListBean>() {
                            @Override
                            public void onSuccess(Call<SearchMathPrompTalkListBean> call, Response<SearchMathPrompTalkListBean> response) {
                                SearchMathPrompTalkListBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure under 354, reported directly without loadComplete.
                                listener.loadFailure(354, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchMathPrompTalkListBean>() {
            @Override
            public void accept(SearchMathPrompTalkListBean data) throws Exception {

                // Each page is delivered as a separate result under the same code, so any merging
                // of pages is left to the listener.
                listener.loadSuccess(354, data);
                listener.loadComplete(354);
            }
        });

    }

    /**
     * 课程句中列表搜索
     */
    public void searchCoursePrompt(final String keyWord,final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SearchMathPrompMoreClassListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SearchMathPrompMoreClassListBean> emitter) throws Exception {
                // Sends only keyWord, with no page, page size, sign or timestamp. Results and
                // failures report under 355.
                HttpClient.getInstance().create(TalkShowApi.SearchMatchCourse.class)
                        .searchCoursePrompt(keyWord)
                        .enqueue(new BaseResponseCallback<SearchMathPrompMoreClassListBean>() {
                            @Override
                            public void onSuccess(Call<SearchMathPrompMoreClassListBean> call, Response<SearchMathPrompMoreClassListBean> response) {
                                SearchMathPrompMoreClassListBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure for 355, reported outside the Rx chain and not followed
                                // by a completion call.
                                listener.loadFailure(355, error);
                            }
                        });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<SearchMathPrompMoreClassListBean>() {
            @Override
            public void accept(SearchMathPrompMoreClassListBean data) throws Exception {

                // Success then completion under 355, both on the main thread.
                listener.loadSuccess(355, data);
                listener.loadComplete(355);
            }
        });

    }
}
