/*
 * Sends member-profile requests to the server and reports each outcome to a LoadListener: reading
 * member info, address and the area list, uploading an avatar file, and submitting member or
 * address updates. Every method builds an Observable whose subscribe body runs on an io thread and
 * enqueues a Retrofit call obtained from the HttpClient singleton. A successful response body is
 * emitted and reaches the listener on the Android main thread as loadSuccess followed by
 * loadComplete. Failures bypass the Observable and go to loadFailure straight from the callback.
 * Each method uses its own fixed integer code in all of its listener calls, so one listener can
 * tell several requests apart.
 */
package com.gardario.haofangfa.talkshow.model;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.AddressInfoBean;
import com.gardario.haofangfa.talkshow.bean.BabyInfoBean;
import com.gardario.haofangfa.talkshow.bean.ProvinceBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.UserIconUploadBean;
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
 * Has no fields, so calls on one instance share no state and may run at the same time; results
 * arrive in whatever order the server answers.
 */
public class ProfileDataLoader {


    /**
     * Fetches member info with the signature, timestamp and the application's current token, and
     * reports it under code 18. The listener is used on both paths, so it must not be null.
     */
    public void loadBabyInfo(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<BabyInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<BabyInfoBean> emitter) throws Exception {

                // the request is signed with the current time in seconds
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // Enqueue returns at once and the answer arrives through the callback, so the
                // subscribe body ends before any result exists.
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowMemberInfo.class)
                        .getMemberInfo(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<BabyInfoBean>() {
                            @Override
                            public void onSuccess(final Call<BabyInfoBean> call, Response<BabyInfoBean> response) {
                                // The parsed body is passed on as is; no field inside it is
                                // checked here, so success means only what BaseResponseCallback
                                // treated as success.
                                BabyInfoBean babyInfoBean = response.body();
                                // Emitting is the only way a success reaches the listener: it
                                // hands the bean to the main-thread consumer below.
                                emitter.onNext(babyInfoBean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Failure skips the Observable: loadFailure is called with the
                                // same code directly from this callback, and loadComplete is not
                                // called on this path.
                                listener.loadFailure(18, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BabyInfoBean>() {
                    @Override
                    public void accept(BabyInfoBean babyInfoBean) throws Exception {
                        // Runs on the main thread because of observeOn, and always reports the
                        // data before signalling completion.
                        listener.loadSuccess(18, babyInfoBean);
                        listener.loadComplete(18);
                    }
                });
    }

    /**
     * Fetches the member's address with the same signed credentials and reports it under code 20.
     */
    public void loadAddressInfo(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<AddressInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<AddressInfoBean> emitter) throws Exception {

                // Whole seconds: 12345678 ms becomes "12345". The same string is signed and sent,
                // so signature and timestamp always match.
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.MemberAddress.class)
                        .getAddress(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<AddressInfoBean>() {
                            @Override
                            public void onSuccess(final Call<AddressInfoBean> call, Response<AddressInfoBean> response) {
                                AddressInfoBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Only failure is reported here; completion for code 20 comes only
                                // from the success path.
                                listener.loadFailure(20, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AddressInfoBean>() {
                    @Override
                    public void accept(AddressInfoBean bean) throws Exception {
                        listener.loadSuccess(20, bean);
                        listener.loadComplete(20);
                    }
                });
    }

    /**
     * Uploads the given file as a multipart request and reports the parsed upload result under
     * code 22. The file is read when the body is written, so it must still exist and be readable
     * until the request goes out.
     */
    public void uploadUserIcon(final LoadListener listener, final File file) {
        Observable.create(new ObservableOnSubscribe<UserIconUploadBean>() {
            @Override
            public void subscribe(final ObservableEmitter<UserIconUploadBean> emitter) throws Exception {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                // The body streams the file's contents and is labelled with the
                // multipart/form-data type.
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

                // The part goes under the form field imgFile with the file's own name as filename,
                // so a file named avatar.png is sent with filename avatar.png.
                MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getName(), requestBody);

                // Signature, timestamp and token travel as extra form fields in this map; it also
                // holds a text entry under imgFile, the same name as the file part.
                Map<String, String> loginData = new HashMap<>();
                loginData.put("sign", SignUtils.sign(timestamp));
                loginData.put("timestamp", timestamp);
                loginData.put("token", ECApplication.getInstance().getToken());
                loginData.put("imgFile", "*.jpg");

                HttpClient.getInstance()
                        .create(TalkShowApi.UploadPhoto.class)
                        .upload(part, loginData)
                        .enqueue(new BaseResponseCallback<UserIconUploadBean>() {
                            @Override
                            public void onSuccess(final Call<UserIconUploadBean> call, Response<UserIconUploadBean> response) {
                                UserIconUploadBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Upload failures reach the listener under code 22 without a
                                // completion call.
                                listener.loadFailure(22, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserIconUploadBean>() {
                    @Override
                    public void accept(UserIconUploadBean bean) throws Exception {
                        listener.loadSuccess(22, bean);
                        listener.loadComplete(22);
                    }
                });
    }

    /**
     * Fetches the area list, parsed into a ProvinceBean, with the signed credentials, and reports
     * it under code 23.
     */
    public void loadProvinces(final LoadListener listener) {
        Observable.create(new ObservableOnSubscribe<ProvinceBean>() {
            @Override
            public void subscribe(final ObservableEmitter<ProvinceBean> emitter) throws Exception {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.AreaList.class)
                        .getAreaList(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken())
                        .enqueue(new BaseResponseCallback<ProvinceBean>() {
                            @Override
                            public void onSuccess(final Call<ProvinceBean> call, Response<ProvinceBean> response) {
                                ProvinceBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Failure for code 23 is reported directly, like the other
                                // requests.
                                listener.loadFailure(23, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ProvinceBean>() {
                    @Override
                    public void accept(ProvinceBean bean) throws Exception {
                        listener.loadSuccess(23, bean);
                        listener.loadComplete(23);
                    }
                });
    }

    /**
     * Sends name, birthday, sex and region as the only arguments to updateMemberInfo and reports
     * under code 19; no signature, timestamp or token is passed. The strings are sent as given,
     * with no checks here.
     */
    public void submitSimpleForm(final LoadListener listener, final String userName, final String birthday
            , final String sex, final String region) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.TalkshowMemberInfoUpdate.class)
                        .updateMemberInfo(userName, birthday, sex, region)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(final Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Code 19 failures go straight to the listener without
                                // loadComplete.
                                listener.loadFailure(19, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(19, bean);
                        listener.loadComplete(19);
                    }
                });
    }

    /**
     * Sends the recipient, contact, city, address and postcode with the signed credentials, and
     * reports the result under code 21.
     */
    public void submitSignedForm(final LoadListener listener, final String recipient, final String contact, final String city, final String address, final String postCode) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {

                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance()
                        .create(TalkShowApi.UpdateAddress.class)
                        .updateAddress(SignUtils.sign(timestamp), timestamp, ECApplication.getInstance().getToken(), recipient, contact, city, address, postCode)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(final Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // Address update failures are reported under code 21 only through
                                // loadFailure.
                                listener.loadFailure(21, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(21, bean);
                        listener.loadComplete(21);
                    }
                });
    }


    /**
     * Queries by key and reports under code 164. Only key is sent, with no signature or token.
     */
    public void requestSimpleResult(final LoadListener listener, final String key) {
        Observable.create(new ObservableOnSubscribe<SimpleBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SimpleBean> emitter) throws Exception {

                // Unlike the other requests, this body computes no timestamp.
                HttpClient.getInstance()
                        .create(TalkShowApi.MemberSelectInfo.class)
                        .selectInfo(key)
                        .enqueue(new BaseResponseCallback<SimpleBean>() {
                            @Override
                            public void onSuccess(final Call<SimpleBean> call, Response<SimpleBean> response) {
                                SimpleBean bean = response.body();
                                emitter.onNext(bean);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                // As elsewhere, a failure under code 164 is reported without a
                                // completion call.
                                listener.loadFailure(164, errorMessage);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SimpleBean>() {
                    @Override
                    public void accept(SimpleBean bean) throws Exception {
                        listener.loadSuccess(164, bean);
                        listener.loadComplete(164);
                    }
                });
    }
}
