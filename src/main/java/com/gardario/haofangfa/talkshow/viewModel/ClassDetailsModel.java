/*
 * Wraps each remote endpoint used by the course, chapter, comment, playback, sharing, download and
 * exchange screens in one method that sends a request and, in most methods, reports the answer to
 * a LoadListener under a fixed numeric id. Every method follows one pattern: Observable.create
 * enqueues a Retrofit call built by HttpClient, the success callback pushes response.body() into
 * the emitter, and a Consumer observed on the Android main thread hands it to loadSuccess and, in
 * many methods, loadComplete. Failures bypass the Rx chain and reach loadFailure straight from the
 * HTTP callback. Signed requests pair a seconds timestamp with SignUtils.sign of that same string,
 * and the token usually comes from ECApplication at the moment the request is built.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.event.ResetEvent;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.BaseBean;
import com.gardario.haofangfa.talkshow.bean.ChapterDetailsBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChapterShareBean;
import com.gardario.haofangfa.talkshow.bean.ChapterSharePosterInfoBean;
import com.gardario.haofangfa.talkshow.bean.ClassExchangeOrdercodeBean;
import com.gardario.haofangfa.talkshow.bean.ComentReplayBean;
import com.gardario.haofangfa.talkshow.bean.CommentBean;
import com.gardario.haofangfa.talkshow.bean.CommentImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.CommentTipsBean;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeNoticeBean;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeRecordBean;
import com.gardario.haofangfa.talkshow.bean.DownLoadPermissionBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterMoreBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterTotalBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewCategoryBean;
import com.gardario.haofangfa.talkshow.bean.HistoryPlayBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MoreClassBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.ShareDetailBean;
import com.gardario.haofangfa.talkshow.bean.SharePosterRemarkBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TalkMemberFreeClassBean;
import com.gardario.haofangfa.talkshow.bean.TestQuestionBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.bean.VideoVidBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.VersionApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Holds no fields, so one instance can serve several screens and calls may overlap freely; each
 * call builds its own Observable and its own Retrofit call. The numeric id is the only thing
 * telling a listener which request answered, and a few ids are shared between methods (57, 77 and
 * 250), so a listener that issues two such requests has to tell the answers apart some other way,
 * such as by the bean's type.
 */
public class ClassDetailsModel {

    /**
     * 获取课程详情数据
     */
    public void getCourseDetailsInfo(final LoadListener listener, final String courseId) {
        // subscribeOn(io) moves only this subscribe body, which just enqueues the call, off the
        // caller's thread; enqueue then runs the network exchange asynchronously.
        // observeOn(mainThread) is what places accept, and with it loadSuccess(13) and
        // loadComplete(13), on the main thread, so listener code that touches views is safe there
        // on the success path.
        Observable.create(new ObservableOnSubscribe<CourseDetailsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseDetailsBean> emitter) throws Exception {
                // Unsigned and without a token: only courseId is sent. The callback generic is
                // spelled with its full package name, but it is the same CourseDetailsBean that is
                // imported above, so the Observable and callback types agree.
                HttpClient.getInstance().create(TalkShowApi.CourseInfo.class).loadCourseInfo(courseId).enqueue(new BaseResponseCallback<com.gardario.haofangfa.talkshow.bean.CourseDetailsBean>() {
                    @Override
                    public void onSuccess(Call<com.gardario.haofangfa.talkshow.bean.CourseDetailsBean> call, Response<com.gardario.haofangfa.talkshow.bean.CourseDetailsBean> response) {
                        LogUtils2.log("getCourseDetailsInfo==" + response.toString());
                        com.gardario.haofangfa.talkshow.bean.CourseDetailsBean bean = response.body();
                        // onNext passes the body into the Rx chain. The emitter is never completed
                        // here, so the Consumer runs once for this one response and nothing else
                        // follows it.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failure never enters the Rx chain: loadFailure(13) runs directly on
                        // whatever thread delivers the callback, not the one chosen by observeOn,
                        // and no loadComplete follows it. The same holds for every onError in this
                        // class that calls the listener.
                        listener.loadFailure(13, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseDetailsBean>() {
            @Override
            public void accept(CourseDetailsBean bean) throws Exception {
                // Success is reported in two steps under the same id, first the bean, then
                // loadComplete. A listener that ends a loading state only in loadComplete ends it
                // on success, never on failure.
                listener.loadSuccess(13, bean);
                listener.loadComplete(13);
            }
        });
    }

    /**
     * 获取课程详情数据
     */
    public void getCoursePackageDetailsInfo(final LoadListener listener, final String packageId, final String token) {
        Observable.create(new ObservableOnSubscribe<CoursePackageDetailsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CoursePackageDetailsBean> emitter) throws Exception {
                // Seconds since the epoch as a decimal string: for example 5_000_999 ms divides to
                // 5000 and becomes "5000". The same string is both signed and sent, so the pair
                // always matches; building it inside subscribe means the value reflects when the
                // io thread ran, not when the method was called.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The package request sends packageId and then the token after sign and
                // timestamp.
                HttpClient.getInstance().create(TalkShowApi.CourseVipCard.class).loadVipCardDetails(SignUtils.sign(timestamp), timestamp, packageId, token).enqueue(new BaseResponseCallback<CoursePackageDetailsBean>() {
                    @Override
                    public void onSuccess(Call<CoursePackageDetailsBean> call, Response<CoursePackageDetailsBean> response) {
                        LogUtils2.log("getCoursePackageDetailsInfo==" + response.toString());
                        CoursePackageDetailsBean bean = response.body();
                        // The package details go through the same single emission as the course
                        // details; nothing is cached, so each call makes a fresh request.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // Failure is reported under 15; the token used for this request is the
                        // caller's argument, not the one stored in ECApplication.
                        listener.loadFailure(15, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CoursePackageDetailsBean>() {
            @Override
            public void accept(CoursePackageDetailsBean bean) throws Exception {
                // Id 15 on both paths, followed by loadComplete on success only.
                listener.loadSuccess(15, bean);
                listener.loadComplete(15);
            }
        });
    }

    /**
     * 获取章节详情
     */
    public void getChapterDetailsInfo(final LoadListener listener, final int chapterId, final String token) {
        Observable.create(new ObservableOnSubscribe<ChapterDetailsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterDetailsBean> emitter) throws Exception {

                // Timestamp in whole seconds, both signed and sent alongside the int chapterId.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // chapterId is an int here, while most other chapter requests take it as a String.
                // The request is signed and sends the token after chapterId.
                HttpClient.getInstance().create(TalkShowApi.CourseChapter20.class).loadChapterDetails(SignUtils.sign(timestamp), timestamp, chapterId, token).enqueue(new BaseResponseCallback<ChapterDetailsBean>() {
                    @Override
                    public void onSuccess(Call<ChapterDetailsBean> call, Response<ChapterDetailsBean> response) {
                        LogUtils2.log("getChapterDetailsInfo==" + response.toString());
                        ChapterDetailsBean bean = response.body();

                        // The bean is handed on untouched; any checks on its content are left to
                        // the listener.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed chapter load reports under 14 with the message produced by
                        // BaseResponseCallback.
                        listener.loadFailure(14, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChapterDetailsBean>() {

            @Override
            public void accept(ChapterDetailsBean bean) throws Exception {
                // Chapter details arrive under 14, then loadComplete(14), both on the main thread.
                listener.loadSuccess(14, bean);
                listener.loadComplete(14);
            }
        });

    }

    /**
     * 获取章节评论列表
     *
     * @param chapterId
     * @param page
     * @param type
     * @param latest
     */
    public void getChapterDetailsCommentData(final LoadListener listener,
                                             final int chapterId,
                                             final int page,
                                             final int type,
                                             final int latest) {
        Observable.create(new ObservableOnSubscribe<CommentBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CommentBean> emitter) throws Exception {
                // One timestamp per page request, so each page fetch is signed separately.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // loadCommentPage takes type before page, the reverse of this method's
                // parameter order. Both are int, so swapping them still compiles and the mix-up
                // shows only in the response. The trailing 1 is sent unchanged with every page.
                HttpClient.getInstance().create(TalkShowApi.PageCommentOrder.class).loadCommentPage(SignUtils.sign(timestamp), timestamp, chapterId, type, page, latest, 1).enqueue(new BaseResponseCallback<CommentBean>() {
                    @Override
                    public void onSuccess(Call<CommentBean> call, Response<CommentBean> response) {
                        LogUtils2.log("getChapterDetailsCommentData==" + response.toString());
                        CommentBean bean = response.body();
                        // Each page answer is emitted on its own; nothing here ties a response to
                        // the page number that asked for it.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed page reports under 16, the same id as a loaded page, with no
                        // page number attached.
                        listener.loadFailure(16, message);
                    }
                });


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommentBean>() {
            @Override
            public void accept(CommentBean bean) throws Exception {
                // Because requests run asynchronously, two quick page loads can answer in either
                // order; each loadSuccess(16) carries only the bean, so a listener appending pages
                // must cope with that ordering itself.
                listener.loadSuccess(16, bean);
                listener.loadComplete(16);
            }
        });

    }

    /**
     * 发表评论或者点赞
     *
     * @param listener
     * @param chapterId
     * @param courseId
     * @param content
     */
    public void commentOrLike(final LoadListener listener,
                              final String chapterId,
                              final String courseId,
                              final String commentImage,
                              final String content,
                              final String parentId) {
        // Posts a new comment; the token is not a parameter here but is read from ECApplication
        // when the request is built.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // One timestamp serves both the sign and the timestamp field of this request.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The sign depends only on the timestamp, so it must be computed from the very
                // string that is sent, as it is here.
                String sign = SignUtils.sign(timestamp);
                // The token is read when the subscribe body runs on the io thread, not when
                // commentOrLike is called, so a login change in between is reflected in the
                // request.
                String token = ECApplication.getInstance().getToken();
                // A null image becomes an empty string, so a text-only comment sends commentImages
                // as "". content and parentId get no such default and are passed exactly as given,
                // null included.
                String commentImages = commentImage == null ? "" : commentImage;
                // Argument order is sign, timestamp, token, chapterId, courseId, image, content,
                // parentId, then a constant 1 that is sent unchanged on every call. chapterId and
                // courseId are both strings, so swapping them still compiles.
                HttpClient.getInstance().create(TalkShowApi.CourseOperationAdd.class).addComment(sign, timestamp, token, chapterId, courseId, commentImages, content, parentId, 1)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                LogUtils2.log("commentOrLike==" + response.toString());
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                listener.loadFailure(17, message);
                                // The listener is told first, then the failure message is logged
                                // under the same tag used for success.
                                LogUtils2.log("commentOrLike==fail===" + message);
                            }
                        });


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 17 with loadComplete, only after the server's body has been received.
                listener.loadSuccess(17, bean);
                listener.loadComplete(17);
            }
        });


    }

    /**
     * 上传评论图片
     *
     * @param listener
     * @param imageFile
     */
    public void uploadCommentImage(final LoadListener listener, final File imageFile) {
        // Uploads one image file before a comment is posted; the result is reported under 63,
        // separate from the comment itself under 17.
        Observable.create(new ObservableOnSubscribe<CommentImageUploadBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CommentImageUploadBean> emitter) throws Exception {
                // Seconds timestamp that goes into the map below both raw and signed.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The file is wrapped as a streamed body with media type multipart/form-data;
                // OkHttp reads the file when the request is written, so it must still exist and be
                // readable after this method returns.
                RequestBody requestFile =
                        RequestBody.create(MediaType.parse("multipart/form-data"), imageFile);
                // The part is named "file" and carries the file's own name, so a local photo named
                // a.jpg goes out with filename a.jpg.
                MultipartBody.Part body =
                        MultipartBody.Part.createFormData("file", imageFile.getName(), requestFile);
                // The remaining values travel in a map: sign, timestamp and the current token,
                // plus a "file" entry holding a fixed pattern string. HashMap order does not
                // matter since each value is sent under its key.
                Map<String, String> extraMap = new HashMap<>();
                extraMap.put("sign", SignUtils.sign(timestamp));
                extraMap.put("timestamp", timestamp);
                extraMap.put("token", ECApplication.getInstance().getToken());
                extraMap.put("file", "*.jpg");
                HttpClient.getInstance().create(TalkShowApi.CommentAddImage.class).uploadCommentImage(body, extraMap)
                        .enqueue(new BaseResponseCallback<CommentImageUploadBean>() {
                            @Override
                            public void onSuccess(Call<CommentImageUploadBean> call, Response<CommentImageUploadBean> response) {
                                CommentImageUploadBean commentImageUploadBean = response.body();
                                // The body is emitted before the response is logged; the log line
                                // does not hold back delivery to the Rx chain.
                                emitter.onNext(commentImageUploadBean);
                                LogUtils2.log("uploadCommentImage==" + response.toString());
                            }

                            @Override
                            public void onError(String message) {
                                LogUtils2.log("uploadCommentImage==fail==" + message);
                                // The failure is logged first, then the listener hears it under
                                // 63.
                                listener.loadFailure(63, message);
                            }
                        });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommentImageUploadBean>() {
            @Override
            public void accept(CommentImageUploadBean commentImageUploadBean) {
                // On the main thread the error code and returned image value are logged before the
                // listener sees the bean; the bean itself is passed on unchanged.
                LogUtils2.log("uploadCommentImage==accept==" + commentImageUploadBean.getErrCode()
                        + "==" + commentImageUploadBean.getCommentImage());
                // loadSuccess and loadComplete both use 63, and a final log line marks that the
                // listener returned.
                listener.loadSuccess(63, commentImageUploadBean);
                listener.loadComplete(63);
                LogUtils2.log("uploadCommentImage==accept==finish");
            }
        });

    }

    /**
     * 删除评论
     *
     * @param listener
     */
    public void deletedComment(final LoadListener listener, final String commentId) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Seconds timestamp for the delete request, signed below.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed; argument order is sign, timestamp, token, commentId. The token is taken
                // from ECApplication at run time rather than from the caller.
                HttpClient.getInstance().create(TalkShowApi.CourseOperationDel.class).deleteComment(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), commentId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                // A failed delete is reported under 27 with the callback's
                                // message.
                                listener.loadFailure(27, message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 27 with loadComplete; the listener decides from the bean whether the delete
                // took effect.
                listener.loadSuccess(27, bean);
                listener.loadComplete(27);
            }
        });

    }

    /**
     * 置顶评论
     *
     * @param listener
     */
    public void setCommentTop(final LoadListener listener, final String commentId) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Same signed argument order as deletedComment, sign, timestamp, token, commentId,
                // sent to the topping endpoint.
                HttpClient.getInstance().create(TalkShowApi.CommentTopping.class).toppingComment(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), commentId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                // A failed pin reports under 203.
                                listener.loadFailure(203, message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 203 with loadComplete.
                listener.loadSuccess(203, bean);
                listener.loadComplete(203);
            }
        });

    }

    /**
     * 评论回复
     *
     * @param listener
     */
    public void setCommentReplay(final LoadListener listener, final String commentContent, final String id) {
        Observable.create(new ObservableOnSubscribe<ComentReplayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ComentReplayBean> emitter) throws Exception {
                // Seconds timestamp for the reply request.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // id is the comment being answered and commentContent is the reply text. Both are
                // passed as given.
                HttpClient.getInstance().create(TalkShowApi.CommentToComment.class).postComment(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), commentContent, id)
                        .enqueue(new BaseResponseCallback<ComentReplayBean>() {
                            @Override
                            public void onSuccess(Call<ComentReplayBean> call, Response<ComentReplayBean> response) {
                                // The reply endpoint answers with a ComentReplayBean rather than a
                                // SimpleBean; it is passed on unchanged under 204.
                                ComentReplayBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                listener.loadFailure(204, message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ComentReplayBean>() {
            @Override
            public void accept(ComentReplayBean bean) throws Exception {
                listener.loadSuccess(204, bean);
                listener.loadComplete(204);
            }
        });


    }

    /**
     * 保存播放记录
     *
     * @param listener
     * @param chapterId
     */
    public void savePlaylog(final LoadListener listener, final String chapterId) {
        // Records that a chapter was played, using the current token from ECApplication.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Seconds timestamp, signed and sent with the chapter id.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // chapterId is sent as one string, exactly as the caller built it.
                HttpClient.getInstance().create(TalkShowApi.SavePlayLog.class).savePlayLog(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), chapterId)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String message) {
                                // A failed save reports under 28.
                                listener.loadFailure(28, message);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 28 with loadComplete.
                listener.loadSuccess(28, bean);
                listener.loadComplete(28);
            }
        });
    }

    /**
     * 记录课程观看时长
     *
     * @param chapterId
     * @param videoTime
     * @param studyTime
     */
    public void saveStudyTime(final LoadListener listener, final String chapterId, final String videoTime, final String studyTime) {
        // Sends watch and study durations for a chapter; unlike the other signed calls, this one
        // has no sign at all.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {

            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Sends System.currentTimeMillis() in milliseconds rather than seconds: 5_000_999
                // ms goes out as "5000999", not divided by 1000. videoTime and studyTime are
                // strings passed exactly as the caller formatted them.
                HttpClient.getInstance().create(TalkShowApi.SaveStudyTime20.class).saveStudyTime(ECApplication.getInstance().getToken(), chapterId, videoTime, studyTime, String.valueOf(System.currentTimeMillis())).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        LogUtils2.log("saveStudyTime==" + response.toString());

                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A transport failure still reaches the listener under 198.
                        listener.loadFailure(198, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
                // Only an error code of 0 reaches the listener, and only through loadSuccess(198);
                // a body with any other code is dropped here without a call, and loadComplete is
                // never called for 198.
                if (simpleBean.getErrCode() == 0) {
                    listener.loadSuccess(198, simpleBean);
                }
            }
        });
    }


    /**
     * 添加收藏
     *
     * @param listener
     * @param courseId
     * @param type
     */
    public void addCollection(final LoadListener listener, final String courseId, final String type) {
        Observable.create(new ObservableOnSubscribe<AddCollectionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AddCollectionBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed, carrying the token, courseId and type.
                HttpClient.getInstance().create(TalkShowApi.FavoriteAdd.class).addFavorite(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), courseId, type).enqueue(new BaseResponseCallback<AddCollectionBean>() {
                    @Override
                    public void onSuccess(Call<AddCollectionBean> call, Response<AddCollectionBean> response) {
                        // The response body is read before the event is posted, but it is not
                        // examined.
                        AddCollectionBean bean = response.body();
                        // post is called on the default EventBus with a new ResetEvent before the
                        // bean is emitted. This happens on the HTTP callback's thread and whatever
                        // the body holds, including a response whose error code shows the add did
                        // not happen.
                        EventBus.getDefault().post(new ResetEvent());

                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // No ResetEvent is posted on failure; only the success callback posts one.
                        listener.loadFailure(31, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AddCollectionBean>() {
            @Override
            public void accept(AddCollectionBean bean) throws Exception {
                // Id 31 with loadComplete; by now the ResetEvent has already gone out from the
                // callback thread.
                listener.loadSuccess(31, bean);
                listener.loadComplete(31);
            }
        });
    }

    /**
     * 获取购物车商品数量
     *
     * @param listener
     */
    public void getCartTotal(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed, carrying only the token beyond sign and timestamp; the result comes back
                // in a SimpleBean.
                HttpClient.getInstance().create(TalkShowApi.ShoppingCartTotal.class).loadCartTotal(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken()).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup reports under 40.
                        listener.loadFailure(40, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
                // Id 40 with loadComplete.
                listener.loadSuccess(40, simpleBean);
                listener.loadComplete(40);
            }
        });
    }


    /**
     * 收集阿里云播放报错信息
     *
     * @param code
     * @param msg
     */
    public void getAliPlayErrorInfo(final String code, final String msg) {
        // Reports a player error to the server; there is no listener, so the caller learns nothing
        // about the outcome.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {

                // The error report is unsigned and sends code and msg as given, without reading the
                // token.
                HttpClient.getInstance().create(TalkShowApi.AndroidSave.class).saveAndroid(code, msg).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        // Success is only logged and the body is never emitted, so the Consumer
                        // below never runs; a failure is ignored entirely.
                        LogUtils2.log("getAliPlayErrorInfo   =  onSuccessful");
                    }

                    @Override
                    public void onError(String message) {

                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
            }
        });
    }


    /**
     * 加入购物车
     *
     * @param listener
     * @param courseId
     * @param type
     * @param price
     */
    public void addCart(final LoadListener listener, final String courseId, final String type, final String price) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed; sends token, courseId, type and price, with price as a string exactly as
                // the caller formatted it, so "9.90" and "9.9" go out differently.
                HttpClient.getInstance().create(TalkShowApi.ShoppingCartAdd.class).addToShoppingCart(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), courseId, type, price).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed add reports under 39.
                        listener.loadFailure(39, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 39 with loadComplete.
                listener.loadSuccess(39, bean);
                listener.loadComplete(39);
            }
        });
    }


    /**
     * 限时课程章节列表
     *
     * @param listener
     * @param courseId
     */
    public void loadFreeChapterList(final LoadListener listener, final String courseId, final String chapterCategoryId) {
        Observable.create(new ObservableOnSubscribe<CourseChapterListBean1>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseChapterListBean1> emitter) throws Exception {
                // Seconds timestamp, signed and sent with the token and ids.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Signed, carrying the token, courseId and chapterCategoryId, with no page argument.
                HttpClient.getInstance().create(TalkShowApi.FreeCourseChapter.class).loadFreeCourseChapters(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), courseId, chapterCategoryId).enqueue(new BaseResponseCallback<CourseChapterListBean1>() {
                    @Override
                    public void onSuccess(Call<CourseChapterListBean1> call, Response<CourseChapterListBean1> response) {
                        CourseChapterListBean1 bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed list load reports under 56.
                        listener.loadFailure(56, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseChapterListBean1>() {

            @Override
            public void accept(CourseChapterListBean1 bean) throws Exception {
                // Only loadSuccess(56) is called; this method sends no loadComplete, unlike the
                // detail loads above.
                listener.loadSuccess(56, bean);
            }
        });
    }

    /**
     * 限时课程章节列表
     *
     * @param listener
     * @param courseId
     */
    public void loadFreeChapterListNew(final LoadListener listener, final String chapterId, final String courseId, final String chapterCategoryId) {
        Observable.create(new ObservableOnSubscribe<CourseChapterListBean1>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseChapterListBean1> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Same request as loadFreeChapterList plus chapterId, on a separate endpoint and with
                // a separate id, 186.
                HttpClient.getInstance().create(TalkShowApi.FreeCourseChapterOnPage.class).loadFreeCourseChapterPage(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), chapterId, courseId, chapterCategoryId).enqueue(new BaseResponseCallback<CourseChapterListBean1>() {
                    @Override
                    public void onSuccess(Call<CourseChapterListBean1> call, Response<CourseChapterListBean1> response) {
                        CourseChapterListBean1 bean = response.body();
                        // The list bean has the same type as loadFreeChapterList's, so only the id
                        // separates the two answers.
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(186, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseChapterListBean1>() {

            @Override
            public void accept(CourseChapterListBean1 bean) throws Exception {
                // Id 186 with no loadComplete.
                listener.loadSuccess(186, bean);
            }
        });
    }


    /**
     * 章节播放分页列表
     *
     * @param listener
     * @param chapterId
     * @param courseId
     * @param chapterCategoryId
     * @param first
     * @param order
     * @param selectOrder
     */
    public void loadPlayChapterPageList(final LoadListener listener, final String chapterId, final String courseId, final String chapterCategoryId, final String first,
                                        final String order, final String selectOrder, final String learnedType) {
        // Unsigned and without a token; chapterId, courseId, chapterCategoryId and first are
        // strings too, passed as given.
        Observable.create(new ObservableOnSubscribe<PlayChapterPageListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PlayChapterPageListBean> emitter) throws Exception {
                // Unsigned. It sends order, selectOrder and learnedType side by side, all as strings,
                // exactly as given.
                HttpClient.getInstance().create(TalkShowApi.BroadcastList.class).loadBroadcastList(chapterId, courseId, chapterCategoryId, first, order, selectOrder, learnedType).enqueue(new BaseResponseCallback<PlayChapterPageListBean>() {
                    @Override
                    public void onSuccess(Call<PlayChapterPageListBean> call, Response<PlayChapterPageListBean> response) {
                        PlayChapterPageListBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed page reports under 205.
                        listener.loadFailure(205, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayChapterPageListBean>() {
            @Override
            public void accept(PlayChapterPageListBean playChapterPageListBean) throws Exception {
                // Id 205 with no loadComplete.
                listener.loadSuccess(205, playChapterPageListBean);
            }
        });
    }

    /**
     * 收藏章节列表
     *
     * @param listener
     */
    public void loadCollectChapterList(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<CourseChapterListBean1>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseChapterListBean1> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Sends only the current token, with no sign.
                HttpClient.getInstance().create(TalkShowApi.FavoritesChapterList.class).loadFavoriteChapterList(ECApplication.getInstance().getToken()).enqueue(new BaseResponseCallback<CourseChapterListBean1>() {
                    @Override
                    public void onSuccess(Call<CourseChapterListBean1> call, Response<CourseChapterListBean1> response) {
                        CourseChapterListBean1 bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed list reports under 197.
                        listener.loadFailure(197, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseChapterListBean1>() {

            @Override
            public void accept(CourseChapterListBean1 bean) throws Exception {
                // Id 197 with no loadComplete.
                listener.loadSuccess(197, bean);
            }
        });
    }

    /**
     * 收藏章节列表
     *
     * @param listener
     */
    public void loadCollectChapterListNew(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<PlayChapterPageListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<PlayChapterPageListBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Same token-only request shape as loadCollectChapterList, but on a different
                // endpoint that answers with a PlayChapterPageListBean, reported under 207 instead
                // of 197.
                HttpClient.getInstance().create(TalkShowApi.FavoritesChapterAndroid.class).loadFavoriteChapters(ECApplication.getInstance().getToken()).enqueue(new BaseResponseCallback<PlayChapterPageListBean>() {
                    @Override
                    public void onSuccess(Call<PlayChapterPageListBean> call, Response<PlayChapterPageListBean> response) {
                        PlayChapterPageListBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(207, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayChapterPageListBean>() {

            @Override
            public void accept(PlayChapterPageListBean bean) throws Exception {
                // Id 207 with no loadComplete.
                listener.loadSuccess(207, bean);
            }
        });
    }

    /**
     * Sends a play position to a second host: HttpClient.getInstance is given ApiUrls.consoleUrl
     * rather than using the default instance. There is no listener, so the result only reaches the
     * empty Consumer and a failure only writes a log line.
     */
    public void savePlayHistory(final int userid, final int playtime, final int chapterid) {

        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // All three values go as Integers, with playtime stored under the key "time":
                // userid 7, playtime 120 and chapterid 3 send userid=7, time=120, chapterid=3.
                Map<String, Integer> map = new HashMap<>();
                map.put("userid", userid);
                map.put("time", playtime);
                map.put("chapterid", chapterid);
                HttpClient.getInstance(ApiUrls.consoleUrl).create(TalkShowApi.RecordMain.class).recordMain(map).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // Failure is logged only; the caller is not told and the position for this
                        // call is not retried.
                        LogUtils2.log("播放进度记录失败！！！！！！！！！！");
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {

            }
        });
    }

    /**
     * Reads a saved position from the same console host that savePlayHistory writes to. userid and
     * chapterid are not declared final but are captured by the inner class, so Java requires that
     * neither is reassigned in this method.
     */
    public void getPlayHistory(final LoadListener listener, int userid, int chapterid) {
        Observable.create(new ObservableOnSubscribe<HistoryPlayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<HistoryPlayBean> emitter) throws Exception {
                // Same keys as savePlayHistory minus "time", so the lookup is by user and chapter
                // only.
                Map<String, Integer> map = new HashMap<>();
                map.put("userid", userid);
                map.put("chapterid", chapterid);
                HttpClient.getInstance(ApiUrls.consoleUrl).create(TalkShowApi.SelectTimeHistory.class).loadHistoryPlay(map).enqueue(new BaseResponseCallback<HistoryPlayBean>() {
                    @Override
                    public void onSuccess(Call<HistoryPlayBean> call, Response<HistoryPlayBean> response) {
                        HistoryPlayBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // The listener hears the failure under 57 first, then a log line is
                        // written.
                        listener.loadFailure(57, message);
                        LogUtils2.log("获取播放进度记录失败！！！！！！！！！！");
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HistoryPlayBean>() {
            @Override
            public void accept(HistoryPlayBean bean) throws Exception {
                // Reported under 57 with no loadComplete; getVersion also reports under 57, so a
                // listener serving both can tell them apart only by the bean's type.
                listener.loadSuccess(57, bean);

            }
        });
    }


    /**
     * @param listener
     * @param type
     * @param foreignId
     * @param shareType
     */
    public void getShareDetail(final LoadListener listener, final int type, final int foreignId, final int shareType) {
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        Observable.create(new ObservableOnSubscribe<ShareDetailBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ShareDetailBean> emitter) throws Exception {

                // Sends type, foreignId and shareType as ints, with no sign or token.
                HttpClient.getInstance().create(TalkShowApi.ShareGet.class).loadShare(type, foreignId, shareType).enqueue(new BaseResponseCallback<ShareDetailBean>() {
                    @Override
                    public void onSuccess(Call<ShareDetailBean> call, Response<ShareDetailBean> response) {
                        ShareDetailBean shareDetailBean = response.body();
                        emitter.onNext(shareDetailBean);

                    }

                    @Override
                    public void onError(String message) {
                        // A failed share lookup reports under 61.
                        listener.loadFailure(61, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareDetailBean>() {
            @Override
            public void accept(ShareDetailBean shareDetailBean) {
                // Id 61 with no loadComplete.
                listener.loadSuccess(61, shareDetailBean);
            }
        });
    }


    /**
     * 视频播放地址
     *
     * @param listener
     * @param token
     */
    public void GetVideoPlayUrl(final LoadListener listener, final String token, final String vid) {
        Observable.create(new ObservableOnSubscribe<VideoPlayUrlBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VideoPlayUrlBean> emitter) throws Exception {
                // Sends token and vid only.
                HttpClient.getInstance().create(TalkShowApi.VideoPlayUrl.class).loadVideoPlayUrl(token, vid).enqueue(new BaseResponseCallback<VideoPlayUrlBean>() {
                    @Override
                    public void onSuccess(Call<VideoPlayUrlBean> call, Response<VideoPlayUrlBean> response) {
                        VideoPlayUrlBean videoPlayUrlBean = response.body();
                        emitter.onNext(videoPlayUrlBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup reports under 77.
                        listener.loadFailure(77, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoPlayUrlBean>() {
            @Override
            public void accept(VideoPlayUrlBean videoPlayUrlBean) {
                // Id 77, shared with GetVideoPlayUrlEnglish; loadVidVideoUrlSlice calls this very
                // endpoint with the same token and vid but reports under 78.
                listener.loadSuccess(77, videoPlayUrlBean);
            }
        });
    }


    /**
     * 视频播放地址
     *
     * @param listener
     * @param token
     */
    public void GetVideoPlayUrlEnglish(final LoadListener listener, final String token, final String vid, String type) {
        Observable.create(new ObservableOnSubscribe<VideoPlayUrlBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VideoPlayUrlBean> emitter) throws Exception {
                // Adds type as the third argument. type is not declared final yet is captured by
                // the inner class, so it must not be reassigned in this method.
                HttpClient.getInstance().create(TalkShowApi.VideoPlayUrlWithType.class).loadVideoPlayUrlWithType(token, vid, type).enqueue(new BaseResponseCallback<VideoPlayUrlBean>() {
                    @Override
                    public void onSuccess(Call<VideoPlayUrlBean> call, Response<VideoPlayUrlBean> response) {
                        VideoPlayUrlBean videoPlayUrlBean = response.body();
                        emitter.onNext(videoPlayUrlBean);
                    }

                    @Override
                    public void onError(String message) {
                        // Failure also uses 77, so a listener sees the same id whichever of the
                        // two video address methods failed.
                        listener.loadFailure(77, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoPlayUrlBean>() {
            @Override
            public void accept(VideoPlayUrlBean videoPlayUrlBean) {
                listener.loadSuccess(77, videoPlayUrlBean);
            }
        });
    }

    /**
     * 播放视频
     *
     * @param listener
     * @param token
     * @param vid
     */
    public void loadVidVideoUrlSlice(final LoadListener listener, final String token, final String vid) {
        Observable.create(new ObservableOnSubscribe<VideoPlayUrlBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VideoPlayUrlBean> emitter) throws Exception {
                // The same request as GetVideoPlayUrl, VideoPlayUrl.loadVideoPlayUrl with token
                // and vid; only the id differs, 78 instead of 77, which lets a listener route the
                // answer separately.
                HttpClient.getInstance().create(TalkShowApi.VideoPlayUrl.class).loadVideoPlayUrl(token, vid).enqueue(new BaseResponseCallback<VideoPlayUrlBean>() {
                    @Override
                    public void onSuccess(Call<VideoPlayUrlBean> call, Response<VideoPlayUrlBean> response) {
                        VideoPlayUrlBean videoPlayUrlBean = response.body();
                        emitter.onNext(videoPlayUrlBean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(78, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoPlayUrlBean>() {
            @Override
            public void accept(VideoPlayUrlBean videoPlayUrlBean) {
                // Id 78 with no loadComplete.
                listener.loadSuccess(78, videoPlayUrlBean);
            }
        });
    }

    /**
     * 提交 做完作业接口
     *
     * @param listener
     * @param chapterId
     */
    public void doTheTask(final String chapterId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<DoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DoTaskBean> emitter) throws Exception {
                // chapterId goes in a one-entry map under the key "chapterId"; there is no token
                // or sign.
                Map<String, String> map = new HashMap<>();
                map.put("chapterId", chapterId);
                HttpClient.getInstance().create(TalkShowApi.DoHomework.class).doHomework(map).enqueue(new BaseResponseCallback<DoTaskBean>() {
                    @Override
                    public void onSuccess(Call<DoTaskBean> call, Response<DoTaskBean> response) {
                        emitter.onNext(response.body());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed submission reports under 1002.
                        listener.loadFailure(1002, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DoTaskBean>() {
            @Override
            public void accept(DoTaskBean doTask) {
                // Id 1002 with no loadComplete. The listener is the second parameter here, after
                // chapterId, unlike most methods in this class.
                listener.loadSuccess(1002, doTask);
            }
        });
    }

    /**
     * 获取播放凭证接口
     *
     * @param listener
     * @param vid
     */
    public void getVideoPlayAuth(String token, final String vid, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<VideoVidBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VideoVidBean> emitter) throws Exception {
                Map<String, String> map = new HashMap<>();
                map.put("vid", vid);
                // Only token and vid are sent. token is not declared final, so Java
                // requires that it is never reassigned in this method.
                HttpClient.getInstance().create(TalkShowApi.VideoPlayAuth.class).loadVideoPlayAuth(token, vid).enqueue(new BaseResponseCallback<VideoVidBean>() {
                    @Override
                    public void onSuccess(Call<VideoVidBean> call, Response<VideoVidBean> response) {
                        emitter.onNext(response.body());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup reports under 75.
                        listener.loadFailure(75, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VideoVidBean>() {
            @Override
            public void accept(VideoVidBean videoPlayAuthBean) {
                // Reported under 75 with no loadComplete.
                listener.loadSuccess(75, videoPlayAuthBean);
            }
        });

    }

    /**
     * 课程考试题目以及分数
     *
     * @param chapterId
     * @param listener
     */
    public void getTestQuestion(String chapterId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<TestQuestionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TestQuestionBean> emitter) throws Exception {
                // chapterId is captured without final, so it must stay unreassigned. The request is
                // unsigned and carries no token.
                HttpClient.getInstance().create(TalkShowApi.CourseTests.class).loadCourseTests(chapterId).enqueue(new BaseResponseCallback<TestQuestionBean>() {
                    @Override
                    public void onSuccess(Call<TestQuestionBean> call, Response<TestQuestionBean> response) {
                        emitter.onNext(response.body());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed load reports under 76.
                        listener.loadFailure(76, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TestQuestionBean>() {
            @Override
            public void accept(TestQuestionBean testQuestionBean) {
                // The question data arrives under 76, without loadComplete.
                listener.loadSuccess(76, testQuestionBean);
            }
        });

    }

    /**
     * 获取单个章节的信息  播放需要
     *
     * @param token
     * @param chapterId
     * @param listener
     */
    public void getChapterPlay(String token, String chapterId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterPlayBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterPlayBean> emitter) throws Exception {
                // token and chapterId are captured without final, so neither may be reassigned
                // in this method. Both go as strings, in the order token, chapterId.
                HttpClient.getInstance().create(TalkShowApi.ChapterInfo.class).loadChapterInfo(token, chapterId).enqueue(new BaseResponseCallback<ChapterPlayBean>() {
                    @Override
                    public void onSuccess(Call<ChapterPlayBean> call, Response<ChapterPlayBean> response) {
                        emitter.onNext(response.body());
                    }

                    @Override
                    public void onError(String message) {
                        // A failed chapter lookup reports under 94.
                        listener.loadFailure(94, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChapterPlayBean>() {
            @Override
            public void accept(ChapterPlayBean chapterPlayBean) {
                // Id 94 with no loadComplete.
                listener.loadSuccess(94, chapterPlayBean);
            }
        });
    }

    /**
     * 检查版本更新信息
     *
     * @param listener
     */
    public void getVersion(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<VersionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<VersionBean> emitter) throws Exception {

                // Seconds timestamp, signed; the constant "2" is sent as the last argument on
                // every check.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(VersionApi.VersionService.class).checkVersion(SignUtils.sign(timestamp), timestamp, "2").enqueue(new BaseResponseCallback<VersionBean>() {
                    @Override
                    public void onSuccess(Call<VersionBean> call, Response<VersionBean> response) {
                        VersionBean versionBean = response.body();
                        emitter.onNext(versionBean);
                    }

                    // A failed check is ignored: the listener hears nothing, neither loadFailure
                    // nor loadSuccess.
                    @Override
                    public void onError(String message) {
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VersionBean>() {
            @Override
            public void accept(VersionBean versionBean) throws Exception {
                // Reported under 57, the id getPlayHistory also uses, and without loadComplete.
                listener.loadSuccess(57, versionBean);
            }
        });
    }


    /**
     * 获取分享的信息
     *
     * @param listener
     */
    public void getChapterShare(String type, String courseId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterShareBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterShareBean> emitter) throws Exception {
                // type is sent before courseId, matching this method's own parameter order.
                // Both are captured without final and must not be reassigned.
                HttpClient.getInstance().create(TalkShowApi.CourseShareInfo.class).loadShareCourseInfo(type, courseId).enqueue(new BaseResponseCallback<ChapterShareBean>() {
                    @Override
                    public void onSuccess(Call<ChapterShareBean> call, Response<ChapterShareBean> response) {
                        ChapterShareBean chapterShareBean = response.body();
                        emitter.onNext(chapterShareBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed share lookup reports under 101.
                        listener.loadFailure(101, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChapterShareBean>() {
            @Override
            public void accept(ChapterShareBean chapterShareBean) throws Exception {
                // Id 101 with no loadComplete.
                listener.loadSuccess(101, chapterShareBean);
            }
        });
    }


    /**
     * 男人年卡课程详情
     */
    public void getMemberDetailsInfo(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<CourseDetailsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CourseDetailsBean> emitter) throws Exception {
                // Returns the same CourseDetailsBean type as getCourseDetailsInfo but from a
                // token-only endpoint, reported under 124 rather than 13.
                HttpClient.getInstance().create(TalkShowApi.VipTalkshowCourseInfo.class).loadVipTalkshowCourseInfo(token).enqueue(new BaseResponseCallback<CourseDetailsBean>() {
                    @Override
                    public void onSuccess(Call<CourseDetailsBean> call, Response<CourseDetailsBean> response) {
                        CourseDetailsBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(124, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CourseDetailsBean>() {
            @Override
            public void accept(CourseDetailsBean bean) throws Exception {
                // Id 124 followed by loadComplete, matching the course details flow.
                listener.loadSuccess(124, bean);
                listener.loadComplete(124);
            }
        });
    }

    /**
     * 获取课程详情海报分享图形列表
     */
    public void getChapterSharePoster(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ChapterSharePosterInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ChapterSharePosterInfoBean> emitter) throws Exception {
                // Takes no arguments at all: no token, sign or id.
                HttpClient.getInstance().create(TalkShowApi.PosterCourseImgList.class).loadPosterCourseImages().enqueue(new BaseResponseCallback<ChapterSharePosterInfoBean>() {
                    @Override
                    public void onSuccess(Call<ChapterSharePosterInfoBean> call, Response<ChapterSharePosterInfoBean> response) {
                        ChapterSharePosterInfoBean posterInfoBean = response.body();
                        emitter.onNext(posterInfoBean);
                    }

                    @Override
                    public void onError(String message) {

                        // A failed poster list reports under 171.
                        listener.loadFailure(171, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ChapterSharePosterInfoBean>() {
            @Override
            public void accept(ChapterSharePosterInfoBean posterInfoBean) throws Exception {
                // Id 171 with loadComplete.
                listener.loadSuccess(171, posterInfoBean);
                listener.loadComplete(171);
            }
        });
    }


    /**
     * 按海报分享章节
     */
    public void getChapterSharePosterById(final LoadListener listener, final String poster, final String courseId, final String type) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Unsigned. It sends poster, courseId and type as given.
                HttpClient.getInstance().create(TalkShowApi.CourseShareByPoster.class).shareCourseByPoster(poster, courseId, type).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean simpleBean = response.body();
                        emitter.onNext(simpleBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed share reports under 172.
                        listener.loadFailure(172, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
                // Id 172 with loadComplete.
                listener.loadSuccess(172, simpleBean);
                listener.loadComplete(172);
            }
        });
    }

    /**
     * 男人年卡课程列表的数据
     */
    public void getFreeMemberChapter(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<TalkMemberFreeClassBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TalkMemberFreeClassBean> emitter) throws Exception {
                // Sends only token.
                HttpClient.getInstance().create(TalkShowApi.VipFreeChapterList.class).loadFreeChapterList(token).enqueue(new BaseResponseCallback<TalkMemberFreeClassBean>() {
                    @Override
                    public void onSuccess(Call<TalkMemberFreeClassBean> call, Response<TalkMemberFreeClassBean> response) {
                        TalkMemberFreeClassBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed list reports under 185.
                        listener.loadFailure(185, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<TalkMemberFreeClassBean>() {
            @Override
            public void accept(TalkMemberFreeClassBean bean) throws Exception {
                // Id 185 with loadComplete.
                listener.loadSuccess(185, bean);
                listener.loadComplete(185);
            }
        });
    }

    /**
     * 兑换章节
     *
     * @param type
     * @param chapterId
     * @param listener
     */
    public void getExchangeChapter(final String type, final String chapterId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // Unsigned. It sends type and chapterId with no token.
                HttpClient.getInstance().create(TalkShowApi.ExchangeChapter.class).exchangeChapter(type, chapterId).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean simpleBean = response.body();
                        emitter.onNext(simpleBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed exchange reports under 126.
                        listener.loadFailure(126, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {
                // Id 126 with loadComplete; whether the exchange succeeded is for the listener to
                // read from the bean.
                listener.loadSuccess(126, simpleBean);
                listener.loadComplete(126);
            }
        });
    }

    /**
     * 加载知文库文档列表
     *
     * @param cateId
     * @param listener
     */
    public void getFilePDFPreview(final String page, final String limit, final String courseId, final String name, final String cateId, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<FilePDFPreviewBean>() {
            @Override
            public void subscribe(final ObservableEmitter<FilePDFPreviewBean> emitter) throws Exception {

                // All five arguments go as strings in the order page, limit, courseId, name, cateId.
                // A null cateId is passed through as is.
                HttpClient.getInstance().create(TalkShowApi.FilePreviewList.class).loadFilePreviews(page, limit, courseId, name, cateId).enqueue(new BaseResponseCallback<FilePDFPreviewBean>() {
                    @Override
                    public void onSuccess(Call<FilePDFPreviewBean> call, Response<FilePDFPreviewBean> response) {
                        FilePDFPreviewBean filePDFPreviewBean = response.body();
                        emitter.onNext(filePDFPreviewBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed document list reports under 192.
                        listener.loadFailure(192, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FilePDFPreviewBean>() {
            @Override
            public void accept(FilePDFPreviewBean filePDFPreviewBean) throws Exception {
                // Id 192 with loadComplete.
                listener.loadSuccess(192, filePDFPreviewBean);
                listener.loadComplete(192);
            }
        });
    }

    /**
     * 加载知文库文档分类
     *
     * @param listener
     */
    public void getFilePDFPreviewCategory(final String id, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<FilePDFPreviewCategoryBean>() {
            @Override
            public void subscribe(final ObservableEmitter<FilePDFPreviewCategoryBean> emitter) throws Exception {
                // Sends only id, unsigned and without a token.
                HttpClient.getInstance().create(TalkShowApi.FilePreviewCategory.class).loadFilePreviewCategories(id).enqueue(new BaseResponseCallback<FilePDFPreviewCategoryBean>() {
                    @Override
                    public void onSuccess(Call<FilePDFPreviewCategoryBean> call, Response<FilePDFPreviewCategoryBean> response) {
                        FilePDFPreviewCategoryBean previewCategoryBean = response.body();
                        emitter.onNext(previewCategoryBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed category load reports under 194.
                        listener.loadFailure(194, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<FilePDFPreviewCategoryBean>() {
            @Override
            public void accept(FilePDFPreviewCategoryBean pdfPreviewCategoryBean) throws Exception {
                listener.loadSuccess(194, pdfPreviewCategoryBean);
                // Id 194 with loadComplete.
                listener.loadComplete(194);
            }
        });
    }

    /**
     * 验证是否有下载特权
     *
     * @param listener
     */
    public void getDownLoadPermiss(final String id, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<DownLoadPermissionBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DownLoadPermissionBean> emitter) throws Exception {
                // Sends only id to the view-permission endpoint; the answer comes back as a
                // DownLoadPermissionBean.
                HttpClient.getInstance().create(TalkShowApi.ViewPermissions.class).loadViewPermissions(id).enqueue(new BaseResponseCallback<DownLoadPermissionBean>() {
                    @Override
                    public void onSuccess(Call<DownLoadPermissionBean> call, Response<DownLoadPermissionBean> response) {
                        DownLoadPermissionBean permissionBean = response.body();
                        emitter.onNext(permissionBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed check reports under 199.
                        listener.loadFailure(199, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownLoadPermissionBean>() {
            @Override
            public void accept(DownLoadPermissionBean permissionBean) throws Exception {
                listener.loadSuccess(199, permissionBean);
                // Id 199 with loadComplete.
                listener.loadComplete(199);
            }
        });
    }

    /**
     * Loads the poster remark for the given token and reports it under 213, followed by
     * loadComplete(213).
     */
    public void getSharePosterRemark(final String token, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SharePosterRemarkBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SharePosterRemarkBean> emitter) throws Exception {
                // Sends only the token passed in by the caller, with no sign.
                HttpClient.getInstance().create(TalkShowApi.SharePosterRemark.class).loadSharePosterRemark(token).enqueue(new BaseResponseCallback<SharePosterRemarkBean>() {
                    @Override
                    public void onSuccess(Call<SharePosterRemarkBean> call, Response<SharePosterRemarkBean> response) {
                        SharePosterRemarkBean sharePosterRemarkBean = response.body();
                        emitter.onNext(sharePosterRemarkBean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(213, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SharePosterRemarkBean>() {
            @Override
            public void accept(SharePosterRemarkBean sharePosterRemarkBean) throws Exception {
                listener.loadSuccess(213, sharePosterRemarkBean);
                listener.loadComplete(213);
            }
        });
    }

    /**
     * Loads the homepage course list with no arguments, so each call fetches the same list, and
     * reports it under 250 followed by loadComplete.
     */
    public void getMoreClass(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MoreClassBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MoreClassBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.HomepageCourse.class).loadHomepageCourse().enqueue(new BaseResponseCallback<MoreClassBean>() {
                    @Override
                    public void onSuccess(Call<MoreClassBean> call, Response<MoreClassBean> response) {
                        MoreClassBean moreClassBean = response.body();
                        emitter.onNext(moreClassBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed load reports under 250 as well.
                        listener.loadFailure(250, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MoreClassBean>() {
            @Override
            public void accept(MoreClassBean moreClassBean) throws Exception {
                listener.loadSuccess(250, moreClassBean);
                listener.loadComplete(250);
            }
        });
    }

    /**
     * Paged form of getMoreClass. It reports under the same id 250, so both methods' results look
     * alike to the listener. page, limit and indexTypeCode are captured without final and must not be
     * reassigned.
     */
    public void getMoreClassPage(String page, String limit, String indexTypeCode, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<MoreClassBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MoreClassBean> emitter) throws Exception {
                // page, limit and indexTypeCode go in that order as strings, for example page "2"
                // and limit "10", exactly as the caller formatted them.
                HttpClient.getInstance().create(TalkShowApi.HomepageCoursePage.class).loadHomepageCoursePage(page, limit, indexTypeCode).enqueue(new BaseResponseCallback<MoreClassBean>() {
                    @Override
                    public void onSuccess(Call<MoreClassBean> call, Response<MoreClassBean> response) {
                        MoreClassBean moreClassBean = response.body();
                        emitter.onNext(moreClassBean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(250, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MoreClassBean>() {
            @Override
            public void accept(MoreClassBean moreClassBean) throws Exception {
                listener.loadSuccess(250, moreClassBean);
                listener.loadComplete(250);
            }
        });
    }

    /**
     * terminal and position are ints here, while saveWindowLogClick takes strings.
     */
    public void getAdPop(final int terminal, final int position, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AdPopupBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AdPopupBean> emitter) throws Exception {
                // The API proxy is created first and then used once for this request.
                TalkShowApi.AdPopup adPopupApi = HttpClient.getInstance().create(TalkShowApi.AdPopup.class);
                // This timestamp feeds only SignUtils.sign; loadAdPopup receives the sign but not
                // the timestamp string, unlike the other signed calls.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The token comes first here, before the sign, unlike the signed requests above,
                // which send sign and timestamp first. terminal and position are turned into strings:
                // 3 becomes "3".
                adPopupApi.loadAdPopup(ECApplication.getInstance().getToken(), SignUtils.sign(timestamp), terminal + "", position + "").enqueue(new BaseResponseCallback<AdPopupBean>() {
                    @Override
                    public void onSuccess(Call<AdPopupBean> call, Response<AdPopupBean> response) {
                        AdPopupBean adPopupBean = response.body();
                        emitter.onNext(adPopupBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed popup load reports under 67.
                        listener.loadFailure(67, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AdPopupBean>() {
            @Override
            public void accept(AdPopupBean adPopupBean) throws Exception {
                // Id 67 with loadComplete; saveWindowLogClick reports under the next id, 68.
                listener.loadSuccess(67, adPopupBean);
                listener.loadComplete(67);

            }
        });
    }


    /**
     * @param openType
     * @param listener
     */
    public void saveWindowLogClick(final String openType, final String type, final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                // The click request sends openType and type as strings, with no token or sign.
                TalkShowApi.PopupClick clickApi = HttpClient.getInstance().create(TalkShowApi.PopupClick.class);
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                clickApi.clickPopup(openType, type).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean simpleBean = response.body();
                        emitter.onNext(simpleBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed click log reports under 68.
                        listener.loadFailure(68, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {
                // Id 68 with loadComplete.
                listener.loadSuccess(68, bean);
                listener.loadComplete(68);
            }
        });

    }


    /**
     * 章节评论提示语
     *
     * @param listener
     */
    public void getChapterCommentTip(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<CommentTipsBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CommentTipsBean> emitter) throws Exception {
                // No arguments: no token, sign or id.
                HttpClient.getInstance().create(TalkShowApi.CommentAddTips.class).loadCommentTips().enqueue(new BaseResponseCallback<CommentTipsBean>() {
                    @Override
                    public void onSuccess(Call<CommentTipsBean> call, Response<CommentTipsBean> response) {
                        CommentTipsBean commentTipsBean = response.body();
                        emitter.onNext(commentTipsBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed tip load reports under 279.
                        listener.loadFailure(279, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CommentTipsBean>() {
            @Override
            public void accept(CommentTipsBean simpleBean) throws Exception {
                // Id 279 with no loadComplete.
                listener.loadSuccess(279, simpleBean);
            }
        });
    }


    /**
     * 查询VIP会员信息
     *
     * @param listener
     * @param token   用户token
     */
    public void getVipInfo(final LoadListener listener, final String token) {
        Observable.create(new ObservableOnSubscribe<MemberVipInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberVipInfoBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Sends only token. The timestamp built above is not part of the request.
                HttpClient.getInstance().create(TalkShowApi.QueryVipInfo.class).loadVipInfo(token).enqueue(new BaseResponseCallback<MemberVipInfoBean>() {
                    @Override
                    public void onSuccess(Call<MemberVipInfoBean> call, Response<MemberVipInfoBean> response) {
                        MemberVipInfoBean vipInfoBean = response.body();
                        emitter.onNext(vipInfoBean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup reports under 87.
                        listener.loadFailure(87, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MemberVipInfoBean>() {
            @Override
            public void accept(MemberVipInfoBean memberVipInfoBean) throws Exception {
                // Id 87 with loadComplete.
                listener.loadSuccess(87, memberVipInfoBean);
                listener.loadComplete(87);
            }
        });
    }

    /**
     * 课程下载首页
     *
     * @param listener
     * @param courseId
     */
    public void getDownloadChapterTotal(final LoadListener listener, final String courseId) {

        Observable.create(new ObservableOnSubscribe<DownloadChapterTotalBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadChapterTotalBean> emitter) throws Exception {
                // Sends only courseId; the answer comes under 293 without loadComplete, while the
                // paged list in getDownloadChapterMore uses 294.
                HttpClient.getInstance().create(TalkShowApi.DownloadChapterTotal.class).loadDownloadChapterTotal(courseId).enqueue(new BaseResponseCallback<DownloadChapterTotalBean>() {
                    @Override
                    public void onSuccess(Call<DownloadChapterTotalBean> call, Response<DownloadChapterTotalBean> response) {
                        DownloadChapterTotalBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed load reports under 293.
                        listener.loadFailure(293, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadChapterTotalBean>() {
            @Override
            public void accept(DownloadChapterTotalBean bean) throws Exception {
                listener.loadSuccess(293, bean);
            }
        });
    }

    /**
     * 分页课程下载列表
     *
     * @param listener
     * @param page
     * @param courseId
     */
    public void getDownloadChapterMore(final LoadListener listener, final String page, final String courseId) {
        Observable.create(new ObservableOnSubscribe<DownloadChapterMoreBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DownloadChapterMoreBean> emitter) throws Exception {
                // Sends page and courseId as strings.
                HttpClient.getInstance().create(TalkShowApi.DownloadChapterPage.class).loadDownloadChapterPage(page, courseId).enqueue(new BaseResponseCallback<DownloadChapterMoreBean>() {
                    @Override
                    public void onSuccess(Call<DownloadChapterMoreBean> call, Response<DownloadChapterMoreBean> response) {
                        DownloadChapterMoreBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed page reports under 294.
                        listener.loadFailure(294, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DownloadChapterMoreBean>() {
            @Override
            public void accept(DownloadChapterMoreBean bean) throws Exception {
                // Id 294 with no loadComplete.
                listener.loadSuccess(294, bean);
            }
        });
    }


    /**
     * 获取播放进度记录
     *
     * @param listener
     * @param pageIndex
     */
    public void getPlayLogListPager(final LoadListener listener, final int pageIndex) {
        Observable.create(new ObservableOnSubscribe<PlayLogListPagerBean>() {

            @Override
            public void subscribe(final ObservableEmitter<PlayLogListPagerBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                // Signed; pageIndex is turned into a string by concatenation, so 0 becomes "0" and
                // whatever base the server counts pages from is passed through unchanged.
                HttpClient.getInstance().create(TalkShowApi.PlayLogListPage.class).loadPlayLogPage(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), pageIndex + "").enqueue(new BaseResponseCallback<PlayLogListPagerBean>() {
                    @Override
                    public void onSuccess(Call<PlayLogListPagerBean> call, Response<PlayLogListPagerBean> response) {
                        PlayLogListPagerBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed page reports under 29.
                        listener.loadFailure(29, message);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PlayLogListPagerBean>() {
            @Override
            public void accept(PlayLogListPagerBean bean) throws Exception {
                // Id 29 with loadComplete.
                listener.loadSuccess(29, bean);
                listener.loadComplete(29);
            }
        });
    }


    /**
     * Sends chapterId and then the current token from ECApplication, unsigned, and reports the
     * MemberBelongBean under 92 followed by loadComplete.
     */
    public void getChapterBelong(final LoadListener listener, final String chapterId) {
        Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
            @Override
            public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.ChapterBelong.class).loadChapterBelong(chapterId, ECApplication.getInstance().getToken()).enqueue(new BaseResponseCallback<MemberBelongBean>() {
                    @Override
                    public void onSuccess(Call<MemberBelongBean> call, Response<MemberBelongBean> response) {
                        MemberBelongBean bean = response.body();
                        emitter.onNext(bean);

                    }

                    @Override
                    public void onError(String message) {
                        // A failed lookup reports under 92.
                        listener.loadFailure(92, message);
                    }
                });


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MemberBelongBean>() {
            @Override
            public void accept(MemberBelongBean bean) throws Exception {
                listener.loadSuccess(92, bean);
                listener.loadComplete(92);
            }
        });
    }

    /**
     * Records a download for chapterId. There is no listener, so nothing comes back to the caller.
     */
    public void saveDownloadLog(final String chapterId) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // chapterId goes before the token, and "---android" is a fixed last argument on
                // every call. The result is never passed on and failures are ignored.
                HttpClient.getInstance().create(TalkShowApi.SaveDownload.class).saveDownloadRecord(SignUtils.sign(timestamp), timestamp, chapterId, ECApplication.getInstance().getToken(), "---android").enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean bean = response.body();
                        emitter.onNext(bean);

                    }

                    @Override
                    public void onError(String message) {

                    }
                });


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean bean) throws Exception {


            }
        });
    }

    /**
     * @param chapterId
     */
    public void getEnglishBtStatus(final String chapterId) {
        // The answer is fetched but not passed anywhere: there is no listener and the Consumer is
        // empty, so calling this only issues the request.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                // Sends chapterId alone, unsigned and without a token; a failure is ignored.
                HttpClient.getInstance().create(TalkShowApi.EnglishButtonStatus.class).loadEnglishButtonStatus(chapterId).enqueue(new BaseResponseCallback<SimpleBean>() {
                    @Override
                    public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                        SimpleBean simpleBean = response.body();
                        emitter.onNext(simpleBean);
                    }

                    @Override
                    public void onError(String message) {

                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SimpleBean>() {
            @Override
            public void accept(SimpleBean simpleBean) throws Exception {


            }
        });
    }


    /**
     * 关于抖音兑换的信息
     *
     * @param listener
     */
    public void getDouyinExchangeOrdercodeNotice(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<DouyinExchangeOrdercodeNoticeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DouyinExchangeOrdercodeNoticeBean> emitter) throws Exception {
                // No arguments; the notice comes back under 296.
                HttpClient.getInstance().create(TalkShowApi.DouyinExchangeNotice.class).loadExchangeNotice().enqueue(new BaseResponseCallback<DouyinExchangeOrdercodeNoticeBean>() {
                    @Override
                    public void onSuccess(Call<DouyinExchangeOrdercodeNoticeBean> call, Response<DouyinExchangeOrdercodeNoticeBean> response) {
                        DouyinExchangeOrdercodeNoticeBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        listener.loadFailure(296, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DouyinExchangeOrdercodeNoticeBean>() {
            @Override
            public void accept(DouyinExchangeOrdercodeNoticeBean bean) throws Exception {

                // Id 296 with no loadComplete.
                listener.loadSuccess(296, bean);
            }
        });
    }


    /**
     * 抖音兑换订单码
     *
     * @param listener
     */
    public void getDouyinExchangeOrdercode(final LoadListener listener, final String ordercode) {
        Observable.create(new ObservableOnSubscribe<ClassExchangeOrdercodeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ClassExchangeOrdercodeBean> emitter) throws Exception {
                // Sends only ordercode.
                HttpClient.getInstance().create(TalkShowApi.DouyinExchangeOrdercode.class).exchangeOrdercode(ordercode).enqueue(new BaseResponseCallback<ClassExchangeOrdercodeBean>() {
                    @Override
                    public void onSuccess(Call<ClassExchangeOrdercodeBean> call, Response<ClassExchangeOrdercodeBean> response) {
                        ClassExchangeOrdercodeBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed exchange reports under 297.
                        listener.loadFailure(297, message);
                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseBean>() {
            // The Consumer is typed on BaseBean while the Observable emits
            // ClassExchangeOrdercodeBean; subscribe accepts a Consumer of any supertype, so this
            // compiles only because ClassExchangeOrdercodeBean is a BaseBean, and loadSuccess(297)
            // still receives the full subclass object.
            @Override
            public void accept(BaseBean bean) throws Exception {

                listener.loadSuccess(297, bean);
            }
        });
    }

    /**
     * 某个抖音用户的兑换记录
     *
     * @param listener
     */
    public void getDouyinExchangeOrdercodeRecord(final LoadListener listener, final String page) {
        Observable.create(new ObservableOnSubscribe<DouyinExchangeOrdercodeRecordBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DouyinExchangeOrdercodeRecordBean> emitter) throws Exception {
                // Sends only page.
                HttpClient.getInstance().create(TalkShowApi.DouyinExchangeLogPage.class).loadDouyinExchangeLog(page).enqueue(new BaseResponseCallback<DouyinExchangeOrdercodeRecordBean>() {
                    @Override
                    public void onSuccess(Call<DouyinExchangeOrdercodeRecordBean> call, Response<DouyinExchangeOrdercodeRecordBean> response) {
                        DouyinExchangeOrdercodeRecordBean bean = response.body();
                        emitter.onNext(bean);
                    }

                    @Override
                    public void onError(String message) {
                        // A failed record page reports under 298.
                        listener.loadFailure(298, message);

                    }
                });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DouyinExchangeOrdercodeRecordBean>() {
            @Override
            public void accept(DouyinExchangeOrdercodeRecordBean bean) throws Exception {
                // Id 298 with no loadComplete.
                listener.loadSuccess(298, bean);
            }
        });
    }


}
