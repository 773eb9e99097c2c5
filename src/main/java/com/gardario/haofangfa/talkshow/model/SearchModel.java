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

import io.reactivex.functions.e;
import io.reactivex.g;
import io.reactivex.h;
import io.reactivex.i;
import retrofit2.b;
import retrofit2.q_2;

/**
 * 搜索页面的Model
 */
public class SearchModel {

    /**
     * Loads hot keywords for one type and reports them under code 4. The int type is sent as its
     * decimal text, so 3 goes out as "3". On success the listener gets loadSuccess and then
     * loadComplete. A failure calls only loadFailure, so a listener must not rely on loadComplete
     * to reset its state after an error.
     */
    public void loadHotWordsByType(final int type, final LoadListener listener) {
        g.a(new i<SearchHotWordBean>() {
            @Override
            public void a(final h<SearchHotWordBean> emitter) throws Exception {
                // Seconds since the epoch as text, e.g. 1700000000123 ms gives "1700000000". The
                // same string feeds SignUtils.sign and is sent beside the sign. Both must come
                // from this one value, because computing them separately could put them in
                // different seconds.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchHotKeywordByType.class)
                        .loadHotKeywordsByType(type + "", SignUtils.sign(currentTime), currentTime)
                        .a(new BaseResponseCallback<SearchHotWordBean>() {
                            @Override
                            public void onSuccess(b<SearchHotWordBean> call, q_2<SearchHotWordBean> response) {
                                SearchHotWordBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                // Failure is reported straight from the callback and never passes
                                // through the emitter, so the success handler below does not run
                                // for it.
                                listener.loadFailure(4, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchHotWordBean>() {
            @Override
            public void a(SearchHotWordBean data) throws Exception {

                // loadSuccess always comes before loadComplete, and both use the same code.
                listener.loadSuccess(4, data);
                listener.loadComplete(4);
            }
        });
    }


    /**
     * Same flow as loadHotWordsByType but without a type. It reports under the same code 4 with
     * the same bean type, so a listener that starts both cannot tell which answer arrived.
     */
    public void loadOnlineHotWords(final LoadListener listener) {

        g.a(new i<SearchHotWordBean>() {
            @Override
            public void a(final h<SearchHotWordBean> emitter) throws Exception {
                // Timestamp and sign are built from one string, as in loadHotWordsByType.
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchOnlineHotKeyword.class)
                        .loadOnlineHotKeywords(SignUtils.sign(currentTime), currentTime)
                        .a(new BaseResponseCallback<SearchHotWordBean>() {
                            @Override
                            public void onSuccess(b<SearchHotWordBean> call, q_2<SearchHotWordBean> response) {
                                SearchHotWordBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(4, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchHotWordBean>() {
            @Override
            public void a(SearchHotWordBean data) throws Exception {

                listener.loadSuccess(4, data);
                listener.loadComplete(4);
            }
        });

    }


    /**
     * 章节搜索
     */
    public void searchChapter(final String keyWord, final String isDetail, final String type, final LoadListener listener) {
        // Reports under code 190. Unlike the hot-word loaders, this request carries no sign or
        // timestamp. keyWord, isDetail and type go out exactly as given.
        g.a(new i<SearchChapterBean>() {
            @Override
            public void a(final h<SearchChapterBean> emitter) throws Exception {
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SearchChapter.class)
                        .searchChapters(keyWord, isDetail, type)
                        .a(new BaseResponseCallback<SearchChapterBean>() {
                            @Override
                            public void onSuccess(b<SearchChapterBean> call, q_2<SearchChapterBean> response) {
                                SearchChapterBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(190, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchChapterBean>() {
            @Override
            public void a(SearchChapterBean data) throws Exception {

                listener.loadSuccess(190, data);
                listener.loadComplete(190);
            }
        });
    }

    /**
     * 卡片章节搜索
     */
    public void searchCardChapter(final String keyWord, final String isDetail, final String serialId, final LoadListener listener) {
        // Reports under code 292. The three strings go out exactly as given, with no sign or
        // timestamp.
        g.a(new i<SearchCardIdChapterBean>() {
            @Override
            public void a(final h<SearchCardIdChapterBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.CardChapterSearch.class)
                        .searchCardChapters(keyWord, isDetail, serialId)
                        .a(new BaseResponseCallback<SearchCardIdChapterBean>() {
                            @Override
                            public void onSuccess(b<SearchCardIdChapterBean> call, q_2<SearchCardIdChapterBean> response) {
                                SearchCardIdChapterBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(292, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchCardIdChapterBean>() {
            @Override
            public void a(SearchCardIdChapterBean data) throws Exception {
                listener.loadSuccess(292, data);
                listener.loadComplete(292);
            }
        });
    }


    /**
     *查询章节归属
     */
    public void loadChapterBelong(final LoadListener listener, final String cid, final String type) {
        // Reports under code 92. In this signature the listener comes first, before cid and type,
        // unlike the other methods here.
        g.a(new i<MemberBelongBean>() {
            @Override
            public void a(final h<MemberBelongBean> emitter) throws Exception {
                String currentTime = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.ChapterBelong.class)
                        .loadChapterBelong(cid, type)
                        .a(new BaseResponseCallback<MemberBelongBean>() {
                            @Override
                            public void onSuccess(b<MemberBelongBean> call, q_2<MemberBelongBean> response) {
                                MemberBelongBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(92, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b()).a(io.reactivex.android.schedulers.a.a()).a(new e<MemberBelongBean>() {
            @Override
            public void a(MemberBelongBean data) throws Exception {
                listener.loadSuccess(92, data);
                listener.loadComplete(92);
            }
        });

    }



    /**
     * 获取搜索热词和搜索历史
     */
    public void loadHotAndRecord(final int type, final LoadListener listener) {
        // Reports under code 215, and type goes out as decimal text. A failure calls only
        // loadFailure, never loadComplete.
        g.a(new i<SearchHotAndRecordBean>() {
            @Override
            public void a(final h<SearchHotAndRecordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchHotKeyword.class)
                        .loadHotKeywords(type + "")
                        .a(new BaseResponseCallback<SearchHotAndRecordBean>() {
                            @Override
                            public void onSuccess(b<SearchHotAndRecordBean> call, q_2<SearchHotAndRecordBean> response) {
                                SearchHotAndRecordBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(215, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchHotAndRecordBean>() {
            @Override
            public void a(SearchHotAndRecordBean data) throws Exception {

                listener.loadSuccess(215, data);
                listener.loadComplete(215);
            }
        });
    }

    /**
     * 清空搜索历史
     */
    public void cleanSearchRecord(final int type, final LoadListener listener) {
        // Reports under code 216, and type goes out as decimal text. The returned SimpleBean is
        // passed on without any check of its content.
        g.a(new i<SimpleBean>() {
            @Override
            public void a(final h<SimpleBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchKeywordClean.class)
                        .cleanSearchKeywords(type + "")
                        .a(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(b<SimpleBean> call, q_2<SimpleBean> response) {
                                SimpleBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(216, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SimpleBean>() {
            @Override
            public void a(SimpleBean data) throws Exception {

                listener.loadSuccess(216, data);
                listener.loadComplete(216);
            }
        });

    }


    /**
     * 获取阿里云Token
     */
    public void loadAliToken(final LoadListener listener) {
        // Reports under code 249. No arguments or sign are sent, and whatever the body holds is
        // handed to the listener unchecked.
        g.a(new i<AliTokenBean>() {
            @Override
            public void a(final h<AliTokenBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.AliyunToken.class)
                        .loadAliyunToken().a(new BaseResponseCallback<AliTokenBean>() {
                    @Override
                    public void onSuccess(b<AliTokenBean> call, q_2<AliTokenBean> response) {
                        AliTokenBean bean = response.d();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String error) {
                        listener.loadFailure(249, error);
                    }
                });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<AliTokenBean>() {
            @Override
            public void a(AliTokenBean data) throws Exception {
                listener.loadSuccess(249, data);
                listener.loadComplete(249);
            }
        });

    }


    /**
     * 获取课堂举中匹配提示
     */
    public void loadTalkshowPromptWords(final String keyWord, final LoadListener listener) {
        // keyWord + "" leaves a non-null string unchanged but turns null into the four-letter text
        // "null". A null keyword is therefore sent as that word rather than left out. Reports
        // under code 353.
        g.a(new i<SearchMathPromptWordBean>() {
            @Override
            public void a(final h<SearchMathPromptWordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchMatchPromptTalkshow.class)
                        .loadTalkshowPromptWords(keyWord + "")
                        .a(new BaseResponseCallback<SearchMathPromptWordBean>() {
                            @Override
                            public void onSuccess(b<SearchMathPromptWordBean> call, q_2<SearchMathPromptWordBean> response) {
                                SearchMathPromptWordBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(353, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchMathPromptWordBean>() {
            @Override
            public void a(SearchMathPromptWordBean data) throws Exception {

                listener.loadSuccess(353, data);
                listener.loadComplete(353);
            }
        });

    }

    /**
     * 获取课程章节匹配提示
     */
    public void loadCoursePromptWords(final String keyWord, final LoadListener listener) {
        // Shares code 353 with loadTalkshowPromptWords and returns the same bean type, so when
        // both are in flight the listener cannot tell them apart. The same null-to-"null"
        // conversion of keyWord applies.
        g.a(new i<SearchMathPromptWordBean>() {
            @Override
            public void a(final h<SearchMathPromptWordBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchMatchPromptCourse.class)
                        .loadCoursePromptWords(keyWord + "")
                        .a(new BaseResponseCallback<SearchMathPromptWordBean>() {
                            @Override
                            public void onSuccess(b<SearchMathPromptWordBean> call, q_2<SearchMathPromptWordBean> response) {
                                SearchMathPromptWordBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(353, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchMathPromptWordBean>() {
            @Override
            public void a(SearchMathPromptWordBean data) throws Exception {

                listener.loadSuccess(353, data);
                listener.loadComplete(353);
            }
        });

    }


    /**
     * 课堂句中列表搜索
     */
    public void searchTalkshow(final String keyWord, final String serialId, final String pageSize, final LoadListener listener) {
        // Reports under code 354. pageSize is a string and goes out as given; no numeric check
        // happens here.
        g.a(new i<SearchMathPrompTalkListBean>() {
            @Override
            public void a(final h<SearchMathPrompTalkListBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchMatchTalkshow.class)
                        .searchTalkshow(keyWord,serialId,pageSize)
                        .a(new BaseResponseCallback<SearchMathPrompTalkListBean>() {
                            @Override
                            public void onSuccess(b<SearchMathPrompTalkListBean> call, q_2<SearchMathPrompTalkListBean> response) {
                                SearchMathPrompTalkListBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(354, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchMathPrompTalkListBean>() {
            @Override
            public void a(SearchMathPrompTalkListBean data) throws Exception {

                listener.loadSuccess(354, data);
                listener.loadComplete(354);
            }
        });

    }

    /**
     * 课程句中列表搜索
     */
    public void searchCoursePrompt(final String keyWord,final LoadListener listener) {
        // Reports under code 355. keyWord is passed without the + "" conversion used by the
        // prompt-word loaders.
        g.a(new i<SearchMathPrompMoreClassListBean>() {
            @Override
            public void a(final h<SearchMathPrompMoreClassListBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.SearchMatchCourse.class)
                        .searchCoursePrompt(keyWord)
                        .a(new BaseResponseCallback<SearchMathPrompMoreClassListBean>() {
                            @Override
                            public void onSuccess(b<SearchMathPrompMoreClassListBean> call, q_2<SearchMathPrompMoreClassListBean> response) {
                                SearchMathPrompMoreClassListBean bean = response.d();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String error) {
                                listener.loadFailure(355, error);
                            }
                        });
            }
        }).b(io.reactivex.schedulers.a.b())
                .a(io.reactivex.android.schedulers.a.a()).a(new e<SearchMathPrompMoreClassListBean>() {
            @Override
            public void a(SearchMathPrompMoreClassListBean data) throws Exception {

                listener.loadSuccess(355, data);
                listener.loadComplete(355);
            }
        });

    }
}
