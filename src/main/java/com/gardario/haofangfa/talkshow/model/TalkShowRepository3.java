/*
 * Wraps the app's homework, study-report, sign-in, recommendation and wrong-question requests so
 * that each one runs in the background and reports back through a LoadListener. Every public
 * method follows one pattern. An Observable's subscribe step runs on the RxJava io scheduler, asks
 * HttpClient for a TalkShowApi service and enqueues the Retrofit call. The callback's onSuccess
 * pushes the response body into the emitter, and a consumer moved to the Android main thread hands
 * it to loadSuccess with a fixed integer code. Failures skip the Observable and go straight to
 * loadFailure with that same code. The class holds no state, so calls are independent and may be
 * made in any order; listeners tell results apart only by code, which several methods share.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.AnswerDayListBean;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.AnswerSignBean;
import com.gardario.haofangfa.talkshow.bean.AnswerSignListBean;
import com.gardario.haofangfa.talkshow.bean.AnswerToChannelNumListBean;
import com.gardario.haofangfa.talkshow.bean.BaseDataBean;
import com.gardario.haofangfa.talkshow.bean.CommentImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.ImgBean;
import com.gardario.haofangfa.talkshow.bean.IntegralWardSimpleBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.RecommendStudyBean;
import com.gardario.haofangfa.talkshow.bean.SaveStudyTimeBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.StudyRankingBean;
import com.gardario.haofangfa.talkshow.bean.StudyTimeBean;
import com.gardario.haofangfa.talkshow.bean.TaskBean;
import com.gardario.haofangfa.talkshow.bean.TaskChapterBean;
import com.gardario.haofangfa.talkshow.bean.TaskLineImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.TaskNewBean;
import com.gardario.haofangfa.talkshow.bean.WrongQuestionBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.utils.SignUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * Has no fields, so one instance can serve any number of screens at once. Each method returns void
 * right away, and its result arrives later through the listener it was given.
 */
public class TalkShowRepository3 {

    /**
     * 课堂作业
     *
     * @param loadListener
     */
    public void loadTask(final LoadListener loadListener) {

        // The trailing subscribe call starts this chain at once. Because of
        // subscribeOn(Schedulers.io()), the body of subscribe runs on an io thread, which only
        // enqueues the request and returns.
        Observable.create(new ObservableOnSubscribe<TaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskBean> e) throws Exception {
                // loadMyCourseWork takes no arguments, so nothing from this method shapes the
                // request. enqueue runs the call asynchronously, so the result reaches the
                // callback below after subscribe has returned.
                HttpClient.getInstance().create(TalkShowApi.MyCourseWork.class).loadMyCourseWork().enqueue(
                    new BaseResponseCallback<TaskBean>() {
                        @Override
                        public void onSuccess(Call<TaskBean> call, Response<TaskBean> response) {
                            // Only the body is passed on, and the emitter is never completed, so
                            // at most one item flows through each chain. RxJava 2 does not accept
                            // a null item, so this step needs a non-null body.
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // This failure is sent straight from the callback rather than through
                            // the Observable, so the observeOn step does not move it to the main
                            // thread. It uses the same 1001 as the success path, so a listener can
                            // pair the two outcomes.
                            loadListener.loadFailure(1001, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TaskBean>() {
                // Runs on the Android main thread because of
                // observeOn(AndroidSchedulers.mainThread()), so the listener may touch views here.
                @Override
                public void accept(TaskBean bean) throws Exception {
                    // Reports the course-work bean under 1001, the code that loadFailure above
                    // also uses.
                    loadListener.loadSuccess(1001, bean);
                }
            });

    }

    /**
     * 课堂作业
     *
     * @param loadListener
     */
    public void loadTaskDetail(final LoadListener loadListener, final String page) {

        // Passes page through unchanged to the MyCourseWork20 request. The result is reported
        // under 1007, which differs from loadTask's 1001 even though both are course work.
        Observable.create(new ObservableOnSubscribe<TaskNewBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskNewBean> e) throws Exception {
                // page is sent as text, so a caller asking for the first page passes a string such
                // as "1", not an int.
                HttpClient.getInstance().create(TalkShowApi.MyCourseWork20.class).loadMyCourseWork20(page)
                    .enqueue(
                        new BaseResponseCallback<TaskNewBean>() {
                            @Override
                            public void onSuccess(Call<TaskNewBean> call, Response<TaskNewBean> response) {
                                e.onNext(response.body());
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Failure keeps the 1007 code that the success path uses, so
                                // listeners can treat both outcomes of this request together.
                                loadListener
                                    .loadFailure(1007, errorMessage);
                            }
                        });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TaskNewBean>() {
                @Override
                public void accept(TaskNewBean bean) throws Exception {
                    // Delivered on the main thread after the body was emitted from onSuccess.
                    loadListener.loadSuccess(1007, bean);
                }
            });

    }

    /**
     * 课堂作业详情
     *
     * @param loadListener
     */
    public void loadTaskChapter(final LoadListener loadListener, final String courseId,
        final String page, final String completeStatus) {

        // Filters by course, page and completion state, which are passed in that order to
        // loadChapterHomework. Swapping the String arguments would compile but send the wrong
        // filter values.
        Observable.create(new ObservableOnSubscribe<TaskChapterBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskChapterBean> e) throws Exception {
                // All three filters are Strings, so no conversion or checking happens here, and an
                // empty or null value goes to the service as the caller gave it.
                HttpClient.getInstance().create(TalkShowApi.ChapterHomework.class)
                    .loadChapterHomework(courseId, page, completeStatus).enqueue(
                    new BaseResponseCallback<TaskChapterBean>() {
                        @Override
                        public void onSuccess(Call<TaskChapterBean> call,
                            Response<TaskChapterBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Errors for the chapter homework list use 1008, the same code as its
                            // success.
                            loadListener
                                .loadFailure(1008, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<TaskChapterBean>() {
                @Override
                public void accept(TaskChapterBean bean) throws Exception {
                    // The chapter homework bean arrives under 1008 on the main thread.
                    loadListener.loadSuccess(1008, bean);
                }
            });

    }

    /**
     * 课堂作业
     *
     * @param loadListener
     */
    public void loadChapterDoTask(final String chapterId, final LoadListener loadListener) {

        // Starts homework for one chapter. Its results share 1002 with loadChapterTaskStatus, so a
        // listener running both at once cannot tell them apart by code.
        Observable.create(new ObservableOnSubscribe<DoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DoTaskBean> e) throws Exception {
                // A fresh map is built on each subscription, so concurrent calls never share
                // parameters. It holds the single key chapterId.
                Map<String, String> params = new HashMap<>();
                params.put("chapterId", chapterId);
                // Sends the map through DoHomework.doHomework. The reply is parsed as DoTaskBean,
                // the same bean type the status query returns.
                HttpClient.getInstance().create(TalkShowApi.DoHomework.class).doHomework(params).enqueue(
                    new BaseResponseCallback<DoTaskBean>() {
                        @Override
                        public void onSuccess(Call<DoTaskBean> call, Response<DoTaskBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Failure is reported under 1002, the code shared with the status
                            // query.
                            loadListener.loadFailure(1002, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DoTaskBean>() {
                @Override
                public void accept(DoTaskBean bean) throws Exception {
                    // Success also goes under 1002, matching the failure path above.
                    loadListener.loadSuccess(1002, bean);
                }
            });

    }

    /**
     * 根据chapterId获取作业的状态
     *
     * @param chapterId
     * @param loadListener
     */
    public void loadChapterTaskStatus(final String chapterId, final LoadListener loadListener) {

        // Looks up a chapter's homework state with the same one-key map and bean type as
        // loadChapterDoTask, but through GetHomework.
        Observable.create(new ObservableOnSubscribe<DoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<DoTaskBean> e) throws Exception {
                // Uses the same chapterId key as the start-homework call, so both requests
                // identify the chapter in the same way.
                Map<String, String> params = new HashMap<>();
                params.put("chapterId", chapterId);
                // getHomework receives the map. Its DoTaskBean result is parsed in the same way as
                // doHomework's.
                HttpClient.getInstance().create(TalkShowApi.GetHomework.class).getHomework(params).enqueue(
                    new BaseResponseCallback<DoTaskBean>() {
                        @Override
                        public void onSuccess(Call<DoTaskBean> call, Response<DoTaskBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Uses 1002 again, so this failure looks the same as a failed
                            // start-homework call.
                            loadListener.loadFailure(1002, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<DoTaskBean>() {
                @Override
                public void accept(DoTaskBean bean) throws Exception {
                    // Hands the status bean to the listener under the shared 1002.
                    loadListener.loadSuccess(1002, bean);
                }
            });

    }

    /**
     * 图片上传
     *
     * @param path
     * @param loadListener
     */
    public void uploadImage(final String path, final LoadListener loadListener) {

        // Uploads one local image file as a multipart part, reporting under 1003.
        Observable.create(new ObservableOnSubscribe<ImgBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ImgBean> e) throws Exception {

                // The upload service is fetched before the file is prepared, because the part
                // built below is passed to uploadWork.
                TalkShowApi.WorkUpload workUpload = HttpClient.getInstance()
                    .create(TalkShowApi.WorkUpload.class);
                // Nothing here checks that the path exists or is readable. The file is only read
                // when the request body is written.
                File file = new File(path);
                // Sends the file's bytes as the body, declared as multipart/form-data.
                RequestBody requestBody = RequestBody
                    .create(MediaType.parse("multipart/form-data"), file);
                // The form field is named file, and the filename comes from the last path segment,
                // e.g. "/sdcard/pics/a.jpg" gives "a.jpg".
                MultipartBody.Part part = MultipartBody.Part
                    .createFormData("file", file.getName(), requestBody);
                // The request carries only the part, with no token or sign parameters, unlike the
                // two comment and line image uploads further down.
                workUpload.uploadWork(part).enqueue(new BaseResponseCallback<ImgBean>() {
                    @Override
                    public void onSuccess(Call<ImgBean> call, Response<ImgBean> response) {
                        e.onNext(response.body());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Upload failures are reported under 1003.
                        loadListener.loadFailure(1003, errorMessage);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<ImgBean>() {
                @Override
                public void accept(ImgBean data) throws Exception {
                    // The ImgBean reply goes to the listener under 1003 on the main thread.
                    loadListener.loadSuccess(1003, data);
                }
            });

    }

    /**
     * 提交作业
     *
     * @param courseId
     * @param chapterId
     * @param status
     * @param data
     * @param grade
     * @param loadListener
     */
    public void submitStudyRecord(final int courseId, final int chapterId, final int status,
        final String data, final String grade, final LoadListener loadListener) {

        // Submits a chapter's homework result. The status argument decides both the code used for
        // the reply and the status field that is sent.
        Observable.create(new ObservableOnSubscribe<IntegralWardSimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralWardSimpleBean> e) throws Exception {

                // Every value goes in as a string field of one map, which insertHomeworkMap sends
                // as the request parameters.
                Map<String, String> params = new HashMap<>();
                // The int ids become decimal text, e.g. courseId 42 becomes "42" and chapterId 7
                // becomes "7".
                params.put("courseId", String.valueOf(courseId));
                params.put("chapterId", String.valueOf(chapterId));
                // status is sent as text too, e.g. 1 becomes "1", and the same int also picks the
                // listener code below.
                params.put("status", String.valueOf(status));
                // String.valueOf leaves a non-null String unchanged, but turns null into the
                // four-letter text "null", which is then sent.
                params.put("data", String.valueOf(data));
                // grade follows the same rule as data, so a null grade is sent as "null".
                params.put("grade", String.valueOf(grade));

                HttpClient.getInstance().create(TalkShowApi.InsertHomework.class)
                    .insertHomeworkMap(params).enqueue(
                    new BaseResponseCallback<IntegralWardSimpleBean>() {
                        @Override
                        public void onSuccess(Call<IntegralWardSimpleBean> call,
                            Response<IntegralWardSimpleBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // The code depends on status: 1 reports failure as 1005, and any other
                            // value, such as 0 or 2, reports it as 1004.
                            if (status == 1) {
                                loadListener
                                        .loadFailure(1005, errorMessage);
                            } else {
                                loadListener.loadFailure(1004, errorMessage);
                            }
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<IntegralWardSimpleBean>() {
                @Override
                public void accept(IntegralWardSimpleBean bean) throws Exception {
                    // Applies the same status test as the failure path, so a given submission
                    // reports success and failure under the same code.
                    if (status == 1) {
                        loadListener.loadSuccess(1005, bean);
                    } else {
                        loadListener.loadSuccess(1004, bean);
                    }
                }
            });

    }

    /**
     * 加载学习统计
     *
     * @param loadListener
     */
    public void loadStudyTime(final LoadListener loadListener) {

        // Loads overall study statistics with no parameters, reporting under 1006.
        Observable.create(new ObservableOnSubscribe<StudyTimeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<StudyTimeBean> e) throws Exception {
                // loadStudyReport is called with no arguments, so any user context it needs comes
                // from outside this method.
                HttpClient.getInstance().create(TalkShowApi.StudyReport.class).loadStudyReport().enqueue(
                    new BaseResponseCallback<StudyTimeBean>() {
                        @Override
                        public void onSuccess(Call<StudyTimeBean> call, Response<StudyTimeBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failed study report is reported under 1006.
                            loadListener.loadFailure(1006, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<StudyTimeBean>() {
                @Override
                public void accept(StudyTimeBean bean) throws Exception {
                    // The StudyTimeBean is delivered under 1006 on the main thread.
                    loadListener.loadSuccess(1006, bean);
                }
            });

    }

    /**
     * 特定的学习详情
     *
     * @param token
     * @param loadListener
     */
    public void loadStudyTimeDetail(final LoadListener loadListener, final String token) {

        // Loads a detailed study report for the given token. It uses the same StudyTimeBean type
        // as loadStudyTime, but reports under 95 instead of 1006.
        Observable.create(new ObservableOnSubscribe<StudyTimeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<StudyTimeBean> e) throws Exception {
                // The token comes from the caller, unlike the image uploads, which read it from
                // ECApplication themselves.
                HttpClient.getInstance().create(TalkShowApi.StudyReport20.class)
                    .loadStudyReport20(token).enqueue(
                    new BaseResponseCallback<StudyTimeBean>() {
                        @Override
                        public void onSuccess(Call<StudyTimeBean> call, Response<StudyTimeBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Failure is reported as 95, the same code as a successful detail
                            // load.
                            loadListener.loadFailure(95, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<StudyTimeBean>() {
                @Override
                public void accept(StudyTimeBean bean) throws Exception {
                    // Reports the detail bean under 95.
                    loadListener.loadSuccess(95, bean);
                }
            });

    }

    /**
     * 时长排行榜
     *
     * @param loadListener
     */
    public void loadStudyRanking(final LoadListener loadListener, final String page,
        final String type) {

        // page and type are passed unchanged to loadDurationRanking. Results are reported under
        // 96.
        Observable.create(new ObservableOnSubscribe<StudyRankingBean>() {
            // Requests one page of the study-time ranking.
            @Override
            public void subscribe(final ObservableEmitter<StudyRankingBean> e) throws Exception {
                // Both filters are Strings that go straight into loadDurationRanking, so the
                // caller must format them as the service expects.
                HttpClient.getInstance().create(TalkShowApi.DurationRanking.class)
                    .loadDurationRanking(page, type).enqueue(
                    new BaseResponseCallback<StudyRankingBean>() {
                        @Override
                        public void onSuccess(Call<StudyRankingBean> call,
                            Response<StudyRankingBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A ranking failure is sent straight from the callback under 96.
                            loadListener
                                .loadFailure(96, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<StudyRankingBean>() {
                @Override
                public void accept(StudyRankingBean bean) throws Exception {
                    // The ranking bean reaches the listener on the main thread under 96.
                    loadListener.loadSuccess(96, bean);
                }
            });

    }

    /**
     * 保存学习点赞进度
     *
     * @param loadListener
     */
    public void likeDurationRanking(final LoadListener loadListener, final String type,
        final String userId,
        final String token) {

        // Calls likeDurationRanking with type, userId and token.
        // Results are reported under 97.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            // Sends a like on the duration ranking. The reply is a generic SimpleBean.
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> e) throws Exception {
                // Argument order is type, userId, token. All three are Strings, so a swap would
                // compile.
                HttpClient.getInstance().create(TalkShowApi.DurationRankingLikes.class)
                    .likeDurationRanking(type, userId, token).enqueue(
                    new BaseResponseCallback<SimpleBean>() {
                        @Override
                        public void onSuccess(Call<SimpleBean> call,
                            Response<SimpleBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failed like is reported under 97.
                            loadListener
                                .loadFailure(97, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<SimpleBean>() {
                @Override
                public void accept(SimpleBean bean) throws Exception {
                    // A successful like is reported under 97.
                    loadListener.loadSuccess(97, bean);
                }
            });

    }


    /**
     * 上传评论图片
     *
     * @param loadListener
     */
    public void uploadCommentImage(final LoadListener loadListener,
            final File file) {

        // Uploads a comment image with signed parameters. On success it sends loadSuccess and then
        // loadComplete under 63, and on failure only loadFailure.
        Observable.create(new ObservableOnSubscribe<CommentImageUploadBean>() {
            @Override
            public void subscribe(final ObservableEmitter<CommentImageUploadBean> emitter) throws Exception {

                // Current time in whole seconds: dividing milliseconds by 1000 drops the
                // remainder, e.g. 12345678 ms becomes "12345".
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                // Wraps the file's contents as a multipart body. The file is read only when the
                // request is written.
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part is named file and keeps the file's own name, e.g. a File named "c.png"
                // is sent with filename "c.png".
                MultipartBody.Part photo =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                //构造一个Map参数集合
                Map<String, String> params = new HashMap<>();
                // The sign is computed from the timestamp alone, so it must be made after the
                // timestamp and sent together with that same timestamp value.
                String sign = SignUtils.sign(timestamp);
                params.put("sign", sign);        //公共参数
                // Sends the exact timestamp string that was signed, so the two values match.
                params.put("timestamp", timestamp);
                // The token is read from ECApplication when the request is built on the io thread,
                // not when this method is called.
                params.put("token", ECApplication.getInstance().getToken());
                // Adds a plain text field named file with the value "*.jpg", alongside the binary
                // part that has the same field name.
                params.put("file", "*.jpg");
                // The part and the map of text fields are both passed to uploadCommentImage.
                HttpClient.getInstance().create(TalkShowApi.CommentAddImage.class)
                        .uploadCommentImage(photo, params)
                        .enqueue(new BaseResponseCallback<CommentImageUploadBean>() {
                            @Override
                            public void onSuccess(Call<CommentImageUploadBean> call,
                                                  Response<CommentImageUploadBean> response) {
                                // The bean is read from the response body and passed on unchanged.
                                CommentImageUploadBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Failure uses 63, and no loadComplete follows it, so listeners
                                // waiting on loadComplete only hear it after a success.
                                loadListener.loadFailure(63,
                                        errorMessage);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentImageUploadBean>() {
                    @Override
                    public void accept(CommentImageUploadBean bean) {
                        // loadSuccess comes before loadComplete, so a listener has the data before
                        // it is told the request has finished.
                        loadListener.loadSuccess(63, bean);
                        // loadComplete is only reached on the success path.
                        loadListener.loadComplete(63);
                    }
                });
    }

    /**
     * 上传划线图片
     *
     * @param loadListener
     */
    public void uploadTaskLineImage(final LoadListener loadListener,
                                           final File file) {

        // Uploads a line image with the same signing steps as uploadCommentImage, but through
        // UploadFormFile and into a TaskLineImageUploadBean. It reports under the same 63, so a
        // listener that runs both uploads cannot tell their results apart by code.
        Observable.create(new ObservableOnSubscribe<TaskLineImageUploadBean>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskLineImageUploadBean> emitter) throws Exception {

                // Seconds since the epoch as text, computed in the same way as for the comment
                // upload.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                // The request body streams the given file's bytes under the multipart/form-data
                // type.
                RequestBody requestBody =
                        RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The part again uses the field name file and the file's own name.
                MultipartBody.Part photo =
                        MultipartBody.Part.createFormData("file", file.getName(), requestBody);
                //构造一个Map参数集合
                Map<String, String> params = new HashMap<>();
                // The sign depends only on this timestamp and is sent with it.
                String sign = SignUtils.sign(timestamp);
                params.put("sign", sign);        //公共参数
                params.put("timestamp", timestamp);
                // The token is looked up from ECApplication at subscription time, on the io
                // thread.
                params.put("token", ECApplication.getInstance().getToken());
                // Same fixed text field as the comment upload, sent next to the binary part.
                params.put("file", "*.jpg");
                // uploadFormFile receives the part and the map in that order.
                HttpClient.getInstance().create(TalkShowApi.UploadFormFile.class)
                        .uploadFormFile(photo, params)
                        .enqueue(new BaseResponseCallback<TaskLineImageUploadBean>() {
                            @Override
                            public void onSuccess(Call<TaskLineImageUploadBean> call,
                                                  Response<TaskLineImageUploadBean> response) {
                                // The parsed body is emitted as it arrived.
                                TaskLineImageUploadBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Upload failure goes out as 63, with no loadComplete.
                                loadListener.loadFailure(63,
                                        errorMessage);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TaskLineImageUploadBean>() {
                    @Override
                    public void accept(TaskLineImageUploadBean bean) {
                        // The line image result is sent first, under 63.
                        loadListener.loadSuccess(63, bean);
                        // Signals completion after the success result, matching the comment
                        // upload.
                        loadListener.loadComplete(63);
                    }
                });
    }


    /**
     * 签到
     *
     * @param loadListener
     */
    public void signIn(final LoadListener loadListener) {

        // Performs the sign-in request, reporting under 253.
        Observable.create(new ObservableOnSubscribe<AnswerSignBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerSignBean> e) throws Exception {
                // loadHomepageSignScore is called with no arguments, so this method adds nothing
                // to the request.
                HttpClient.getInstance().create(TalkShowApi.HomepageSignScore.class)
                    .loadHomepageSignScore().enqueue(
                    new BaseResponseCallback<AnswerSignBean>() {
                        @Override
                        public void onSuccess(Call<AnswerSignBean> call,
                            Response<AnswerSignBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Sign-in failure is reported under 253.
                            loadListener.loadFailure(253, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerSignBean>() {
                @Override
                public void accept(AnswerSignBean bean) throws Exception {
                    // The AnswerSignBean is delivered under 253 on the main thread.
                    loadListener.loadSuccess(253, bean);
                }
            });

    }

    /**
     * 签到记录
     *
     * @param loadListener
     */
    public void loadSignInList(final LoadListener loadListener) {

        // Loads the sign-in history list, reporting under 254.
        Observable.create(new ObservableOnSubscribe<AnswerSignListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerSignListBean> e) throws Exception {
                // loadSignScoreList is called without arguments.
                HttpClient.getInstance().create(TalkShowApi.SignScoreList.class)
                    .loadSignScoreList().enqueue(new BaseResponseCallback<AnswerSignListBean>() {
                    @Override
                    public void onSuccess(Call<AnswerSignListBean> call,
                        Response<AnswerSignListBean> response) {
                        e.onNext(response.body());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A failed history load is reported under 254.
                        loadListener.loadFailure(254, errorMessage);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerSignListBean>() {
                @Override
                public void accept(AnswerSignListBean bean) throws Exception {
                    // The sign-in list bean is delivered under 254.
                    loadListener.loadSuccess(254, bean);
                }
            });

    }

    /**
     * 查看我的答题及提交的作业
     *
     * @param loadListener
     */
    public void loadDaySignInList(final LoadListener loadListener) {

        // Loads the list of the user's answers and submitted homework, reporting under 255.
        Observable.create(new ObservableOnSubscribe<AnswerDayListBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerDayListBean> e) throws Exception {
                // loadHomeworkActivityList takes no arguments here.
                HttpClient.getInstance().create(TalkShowApi.HomeworkActivityList.class)
                    .loadHomeworkActivityList().enqueue(new BaseResponseCallback<AnswerDayListBean>() {
                    @Override
                    public void onSuccess(Call<AnswerDayListBean> call,
                        Response<AnswerDayListBean> response) {
                        e.onNext(response.body());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Failure of the activity list is reported under 255.
                        loadListener.loadFailure(255, errorMessage);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerDayListBean>() {
                @Override
                public void accept(AnswerDayListBean bean) throws Exception {
                    // The day list bean goes to the listener under 255.
                    loadListener.loadSuccess(255, bean);
                }
            });

    }

    /**
     * 提交答题作业
     *
     * @param loadListener
     */
    public void submitAnswerTask(final LoadListener loadListener, final String data,
        final String id) {

        // data and id are passed unchanged to insertHomework. Results are reported
        // under 257.
        Observable.create(new ObservableOnSubscribe<AnswerDoTaskBean>() {
            // Builds the submission on the io thread and reads no shared state.
            @Override
            public void subscribe(final ObservableEmitter<AnswerDoTaskBean> e) throws Exception {
                // insertHomework takes data first and id second. Both are Strings, so their order
                // matters and is not checked.
                HttpClient.getInstance().create(TalkShowApi.HomeworkInsert.class)
                    .insertHomework(data, id).enqueue(
                    new BaseResponseCallback<AnswerDoTaskBean>() {
                        @Override
                        public void onSuccess(Call<AnswerDoTaskBean> call,
                            Response<AnswerDoTaskBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failed answer submission is reported under 257.
                            loadListener.loadFailure(257, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerDoTaskBean>() {
                @Override
                public void accept(AnswerDoTaskBean bean) throws Exception {
                    // The AnswerDoTaskBean reply is delivered under 257.
                    loadListener.loadSuccess(257, bean);
                }
            });

    }

    /**
     * 查看答题作业
     *
     * @param loadListener
     */
    public void loadAnswerTask(final LoadListener loadListener, final String id) {

        // Queries by id under 256. loadAnswerTaskPage uses the same code and bean type.
        Observable.create(new ObservableOnSubscribe<AnswerDoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerDoTaskBean> e) throws Exception {
                // Sends only id to queryHomework. Any filtering by redo type is done by
                // loadAnswerTaskPage instead.
                HttpClient.getInstance().create(TalkShowApi.HomeworkQuery.class)
                    .queryHomework(id).enqueue(new BaseResponseCallback<AnswerDoTaskBean>() {
                    @Override
                    public void onSuccess(Call<AnswerDoTaskBean> call,
                        Response<AnswerDoTaskBean> response) {
                        e.onNext(response.body());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // Failure is reported under 256, the same code loadAnswerTaskPage uses.
                        loadListener.loadFailure(256, errorMessage);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerDoTaskBean>() {
                @Override
                public void accept(AnswerDoTaskBean bean) throws Exception {
                    // Success is reported under 256, so the listener gets the same bean type and
                    // code from either query.
                    loadListener.loadSuccess(256, bean);
                }
            });

    }

    /**
     * 查看答题作业
     *
     * @param loadListener
     */
    public void loadAnswerTaskPage(final LoadListener loadListener, final String id,
        final String redoType) {

        // Loads an answer record filtered by redoType. It shares code 256 and bean type with
        // loadAnswerTask, so running both at once gives listeners no way to tell them apart.
        Observable.create(new ObservableOnSubscribe<AnswerDoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerDoTaskBean> e) throws Exception {
                // id and redoType go to queryHomeworkByRedoType in that order, unchanged.
                HttpClient.getInstance().create(TalkShowApi.HomeworkQueryByRedoType.class)
                    .queryHomeworkByRedoType(id, redoType).enqueue(
                    new BaseResponseCallback<AnswerDoTaskBean>() {
                        @Override
                        public void onSuccess(Call<AnswerDoTaskBean> call,
                            Response<AnswerDoTaskBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Reported under the shared 256.
                            loadListener.loadFailure(256, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerDoTaskBean>() {
                @Override
                public void accept(AnswerDoTaskBean bean) throws Exception {
                    // Delivers the filtered answer bean under 256.
                    loadListener.loadSuccess(256, bean);
                }
            });

    }

    /**
     * 查看答题作业
     *
     * @param loadListener
     */
    public void loadAnswerTaskRecord(final LoadListener loadListener, final String id) {

        // Queries redo records by id under 258, a separate code from the other answer
        // queries.
        Observable.create(new ObservableOnSubscribe<AnswerDoTaskBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AnswerDoTaskBean> e) throws Exception {
                // queryRedoHomework receives the id unchanged. Its reply is parsed as
                // AnswerDoTaskBean, like the other answer queries.
                HttpClient.getInstance().create(TalkShowApi.HomeworkRedoQuery.class)
                    .queryRedoHomework(id).enqueue(new BaseResponseCallback<AnswerDoTaskBean>() {
                    @Override
                    public void onSuccess(Call<AnswerDoTaskBean> call,
                        Response<AnswerDoTaskBean> response) {
                        e.onNext(response.body());
                    }

                    @Override
                    public void onError(String errorMessage) {
                        // A failed redo-record query is reported under 258.
                        loadListener.loadFailure(258, errorMessage);
                    }
                });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<AnswerDoTaskBean>() {
                @Override
                public void accept(AnswerDoTaskBean bean) throws Exception {
                    // The redo-record bean is delivered under 258.
                    loadListener.loadSuccess(258, bean);
                }
            });

    }

    /**
     * 加载推荐学习
     *
     * @param loadListener
     */
    public void loadRecommendStudy(final LoadListener loadListener, final String cardId,
        final String courseId) {

        // Loads goods by card with cardId and courseId under 288. loadRecommendStudyDetail shares this
        // code.
        Observable.create(new ObservableOnSubscribe<RecommendStudyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<RecommendStudyBean> e) throws Exception {
                // cardId comes first and courseId second in loadGoodsListByCard. Both are Strings,
                // so the order is not checked.
                HttpClient.getInstance().create(TalkShowApi.GoodsListByCard.class).loadGoodsListByCard(
                        cardId, courseId).enqueue(
                    new BaseResponseCallback<RecommendStudyBean>() {
                        @Override
                        public void onSuccess(Call<RecommendStudyBean> call,
                            Response<RecommendStudyBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Failure of the by-card goods list is reported under 288.
                            loadListener.loadFailure(288, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RecommendStudyBean>() {
                @Override
                public void accept(RecommendStudyBean data) throws Exception {
                    // The RecommendStudyBean is delivered under 288.
                    loadListener.loadSuccess(288, data);
                }
            });

    }

    /**
     * 加载推荐学习
     *
     * @param loadListener
     */
    public void loadRecommendStudyDetail(final LoadListener loadListener,
        final String courseId) {

        // Loads goods by course alone, through GoodsListByCourse, and parses the reply into the
        // same RecommendStudyBean as the by-card query.
        Observable.create(new ObservableOnSubscribe<RecommendStudyBean>() {
            @Override
            public void subscribe(final ObservableEmitter<RecommendStudyBean> e) throws Exception {
                // Only courseId is sent. There is no card filter on this path.
                HttpClient.getInstance().create(TalkShowApi.GoodsListByCourse.class).loadGoodsListByCourse(
                        courseId).enqueue(
                    new BaseResponseCallback<RecommendStudyBean>() {
                        @Override
                        public void onSuccess(Call<RecommendStudyBean> call,
                            Response<RecommendStudyBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Uses 288 like loadRecommendStudy, so a failure here looks the same
                            // as a failed by-card load.
                            loadListener.loadFailure(288, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<RecommendStudyBean>() {
                @Override
                public void accept(RecommendStudyBean data) throws Exception {
                    // Success also arrives as 288 with a RecommendStudyBean.
                    loadListener.loadSuccess(288, data);
                }
            });

    }

    /**
     * 选课领券上报
     *
     * @param loadListener
     */
    public void reportRecommendStudy(final LoadListener loadListener,
        final String goodsId,
        final String goodsSort) {

        // Calls giveActivityCoupons with goodsId and goodsSort. Results are reported under
        // 289.
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> e) throws Exception {
                // giveActivityCoupons gets goodsId and then goodsSort, both as the caller's
                // Strings.
                HttpClient.getInstance().create(TalkShowApi.ActivityCouponGive.class)
                    .giveActivityCoupons(
                        goodsId, goodsSort).enqueue(
                    new BaseResponseCallback<SimpleBean>() {
                        @Override
                        public void onSuccess(Call<SimpleBean> call, Response<SimpleBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // A failed coupon report is reported under 289.
                            loadListener.loadFailure(289, errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<SimpleBean>() {
                @Override
                public void accept(SimpleBean data) throws Exception {
                    // The SimpleBean reply to the coupon report is delivered under 289.
                    loadListener.loadSuccess(289, data);
                }
            });

    }


    /**
     * 错题本保存时长
     *
     * @param loadListener
     */
    public void saveStudyTime(final LoadListener loadListener,
        final String chapterId, final String studyTime) {

        // Despite its name, this calls saveWrongQuestionStudyTime with chapterId and studyTime.
        // Results are reported under 290.
        Observable.create(new ObservableOnSubscribe<SaveStudyTimeBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SaveStudyTimeBean> e) throws Exception {
                // chapterId and studyTime are sent unchanged, in that order. studyTime is text, so
                // its units and format are left to the caller.
                HttpClient.getInstance().create(TalkShowApi.WrongQuestionSaveStudyTime.class)
                    .saveWrongQuestionStudyTime(chapterId, studyTime).enqueue(
                    new BaseResponseCallback<SaveStudyTimeBean>() {
                        @Override
                        public void onSuccess(Call<SaveStudyTimeBean> call,
                            Response<SaveStudyTimeBean> response) {
                            e.onNext(response.body());
                        }

                        @Override
                        public void onError(String errorMessage) {
                            // Failure to save the study time is reported under 290.
                            loadListener.loadFailure(290,
                                errorMessage);
                        }
                    });
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<SaveStudyTimeBean>() {
                @Override
                public void accept(SaveStudyTimeBean data) throws Exception {
                    // The SaveStudyTimeBean is delivered under 290.
                    loadListener.loadSuccess(290, data);
                }
            });

    }


    /**
     * 查询会员归属
     *
     * @param loadListener
     */
    public void loadMemberBelong(final LoadListener loadListener,
            final String chapterId,
            final String token) {

        // Calls loadChapterBelong with chapterId and token. Success sends loadSuccess and then
        // loadComplete, both under 92.
        Observable.create(new ObservableOnSubscribe<MemberBelongBean>() {
            // Runs the membership lookup on the io thread. Each call builds its own request.
            @Override
            public void subscribe(final ObservableEmitter<MemberBelongBean> emitter) throws Exception {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);

                // loadChapterBelong gets chapterId and token in that order. The token is the one
                // passed in, not the one stored in ECApplication.
                HttpClient.getInstance().create(TalkShowApi.ChapterBelong.class)
                        .loadChapterBelong(chapterId, token)
                        .enqueue(new BaseResponseCallback<MemberBelongBean>() {
                            @Override
                            public void onSuccess(Call<MemberBelongBean> call,
                                                  Response<MemberBelongBean> response) {
                                // The body is passed on as it arrived, with no checks.
                                MemberBelongBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // On failure only loadFailure(92) is sent, with no loadComplete.
                                loadListener.loadFailure(92,
                                        errorMessage);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MemberBelongBean>() {
                    @Override
                    public void accept(MemberBelongBean bean) {
                        // The membership bean is delivered under 92 first.
                        loadListener.loadSuccess(92, bean);
                        // Then completion is signalled under the same code.
                        loadListener.loadComplete(92);
                    }
                });
    }


    /**
     * 获取基础数据
     *
     * @param loadListener
     */
    public void loadBaseData(final LoadListener loadListener,
            final String token) {

        // Calls loadChoicePushConfig for token. Success sends loadSuccess and then loadComplete
        // under 295.
        Observable.create(new ObservableOnSubscribe<BaseDataBean>() {
            // Fetches base configuration data for the given token, reporting under 295.
            @Override
            public void subscribe(final ObservableEmitter<BaseDataBean> emitter) throws Exception {

                // Only the token is sent to loadChoicePushConfig.
                HttpClient.getInstance().create(TalkShowApi.ChoicePushConfig.class)
                        .loadChoicePushConfig(token)
                        .enqueue(new BaseResponseCallback<BaseDataBean>() {
                            @Override
                            public void onSuccess(Call<BaseDataBean> call,
                                                  Response<BaseDataBean> response) {
                                // The BaseDataBean body is emitted unchanged.
                                BaseDataBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Failure sends loadFailure(295) alone.
                                loadListener.loadFailure(295,
                                        errorMessage);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataBean>() {
                    @Override
                    public void accept(BaseDataBean bean) {
                        // Delivers the config bean under 295 before the completion signal.
                        loadListener.loadSuccess(295, bean);
                        // Completion follows the success result under the same code.
                        loadListener.loadComplete(295);
                    }
                });
    }


    /**
     * 加载错题列表
     *
     * @param loadListener
     */
    public void loadWrongQuestions(final LoadListener loadListener,
            final String token) {

        // Calls loadWrongBookPage for token. Success sends loadSuccess and then loadComplete
        // under 315.
        Observable.create(new ObservableOnSubscribe<WrongQuestionBean>() {
            // Loads the wrong-question front page for the given token.
            @Override
            public void subscribe(final ObservableEmitter<WrongQuestionBean> emitter) throws Exception {

                // loadWrongBookPage receives the token unchanged.
                HttpClient.getInstance().create(TalkShowApi.WrongBookFrontPage.class)
                        .loadWrongBookPage(token)
                        .enqueue(new BaseResponseCallback<WrongQuestionBean>() {
                            @Override
                            public void onSuccess(Call<WrongQuestionBean> call,
                                                  Response<WrongQuestionBean> response) {
                                // The parsed WrongQuestionBean is pushed to the main-thread
                                // consumer.
                                WrongQuestionBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A failed wrong-question load is reported under 315, with no
                                // completion call.
                                loadListener.loadFailure(315,
                                        errorMessage);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WrongQuestionBean>() {
                    @Override
                    public void accept(WrongQuestionBean bean) {
                        // The list bean is delivered under 315.
                        loadListener.loadSuccess(315, bean);
                        // Completion follows under 315, only on success.
                        loadListener.loadComplete(315);
                    }
                });
    }


    /**
     * 错题详情
     *
     * @param loadListener
     */
    public void loadWrongQuestionAnswer(final LoadListener loadListener,
            final String courseId) {

        // Calls queryWrongHomework for courseId under 316. It returns AnswerDoTaskBean, the same
        // type used by the other answer queries.
        Observable.create(new ObservableOnSubscribe<AnswerDoTaskBean>() {
            // Loads the details of a course's wrong questions, reporting under 316.
            @Override
            public void subscribe(final ObservableEmitter<AnswerDoTaskBean> emitter) throws Exception {

                // Only courseId is sent to queryWrongHomework.
                HttpClient.getInstance().create(TalkShowApi.WrongBookQueryHomework.class)
                        .queryWrongHomework(courseId)
                        .enqueue(new BaseResponseCallback<AnswerDoTaskBean>() {
                            @Override
                            public void onSuccess(Call<AnswerDoTaskBean> call,
                                                  Response<AnswerDoTaskBean> response) {
                                // The AnswerDoTaskBean body is emitted unchanged.
                                AnswerDoTaskBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A detail failure is reported under 316 without loadComplete.
                                loadListener.loadFailure(316,
                                        errorMessage);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnswerDoTaskBean>() {
                    @Override
                    public void accept(AnswerDoTaskBean bean) {
                        // Reports the detail bean under 316.
                        loadListener.loadSuccess(316, bean);
                        // Completion is signalled after the bean, under the same code.
                        loadListener.loadComplete(316);
                    }
                });
    }


    /**
     * 删除错题列表
     *
     * @param loadListener
     */
    public void deleteWrongHomework(final LoadListener loadListener,
            final String correctQuestionIds) {

        // Sends deleteWrongHomework for correctQuestionIds. The result arrives under
        // 317, followed by loadComplete.
        Observable.create(new ObservableOnSubscribe<BaseDataBean>() {
            // Deletes wrong-question entries, reporting under 317.
            @Override
            public void subscribe(final ObservableEmitter<BaseDataBean> emitter) throws Exception {

                // correctQuestionIds is one String. Any joining of several ids into it is done by
                // the caller, since nothing here splits or checks it.
                HttpClient.getInstance().create(TalkShowApi.WrongBookDeleteHomework.class)
                        .deleteWrongHomework(correctQuestionIds)
                        .enqueue(new BaseResponseCallback<BaseDataBean>() {
                            @Override
                            public void onSuccess(Call<BaseDataBean> call,
                                                  Response<BaseDataBean> response) {
                                // The BaseDataBean reply is forwarded unchanged.
                                BaseDataBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A failed delete is reported under 317 without loadComplete.
                                loadListener.loadFailure(317,
                                        errorMessage);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataBean>() {
                    @Override
                    public void accept(BaseDataBean bean) {
                        // The delete result is delivered under 317.
                        loadListener.loadSuccess(317, bean);
                        // Completion follows the result, matching the other wrong-question
                        // methods.
                        loadListener.loadComplete(317);
                    }
                });
    }


    /**
     * 点赞
     *
     * @param loadListener
     */
    public void addChoiceExtraScore(final LoadListener loadListener,
            final String id) {

        // Calls addChoiceExtraScore for id. It reports under 337 and,
        // unlike the methods just above, sends no loadComplete.
        Observable.create(new ObservableOnSubscribe<BaseDataBean>() {
            // Sends a like for one item id and parses the reply into BaseDataBean.
            @Override
            public void subscribe(final ObservableEmitter<BaseDataBean> emitter) throws Exception {

                // Only id is sent to addChoiceExtraScore.
                HttpClient.getInstance().create(TalkShowApi.ChoiceExtraScore.class)
                        .addChoiceExtraScore(id)
                        .enqueue(new BaseResponseCallback<BaseDataBean>() {
                            @Override
                            public void onSuccess(Call<BaseDataBean> call,
                                                  Response<BaseDataBean> response) {
                                emitter.onNext(response.body());
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A failed like is reported under 337.
                                loadListener.loadFailure(337,
                                        errorMessage);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseDataBean>() {
                    @Override
                    public void accept(BaseDataBean bean) {
                        // Success sends only loadSuccess(337). A listener waiting for loadComplete
                        // will not get it from this method.
                        loadListener.loadSuccess(337, bean);
                    }
                });
    }


    /**
     * 加载关卡列表
     *
     * @param loadListener
     */
    public void loadAnswerToChannelNumList(final LoadListener loadListener,
            final String page, final String limit) {

        // page and limit are passed unchanged to loadChoiceChallengeLog, with limit kept as
        // text. Results are reported under 336, with no loadComplete.
        Observable.create(new ObservableOnSubscribe<AnswerToChannelNumListBean>() {
            // Loads one page of the challenge log.
            @Override
            public void subscribe(final ObservableEmitter<AnswerToChannelNumListBean> emitter) throws Exception {

                // page comes first and limit second in loadChoiceChallengeLog. Both are text, e.g.
                // "1" and "20".
                HttpClient.getInstance().create(TalkShowApi.ChoiceChallengeLog.class)
                        .loadChoiceChallengeLog(page, limit)
                        .enqueue(new BaseResponseCallback<AnswerToChannelNumListBean>() {
                            @Override
                            public void onSuccess(Call<AnswerToChannelNumListBean> call,
                                                  Response<AnswerToChannelNumListBean> response) {
                                emitter.onNext(response.body());
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // A failed challenge-log load is reported under 336.
                                loadListener.loadFailure(336,
                                        errorMessage);
                            }
                        });

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AnswerToChannelNumListBean>() {
                    @Override
                    public void accept(AnswerToChannelNumListBean bean) {
                        // The AnswerToChannelNumListBean is delivered under 336 on the main
                        // thread. No completion call follows.
                        loadListener.loadSuccess(336, bean);
                    }
                });
    }


}
