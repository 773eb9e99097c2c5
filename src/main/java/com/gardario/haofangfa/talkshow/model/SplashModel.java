/*
 * Keeps a splash-screen asset cached on local storage. It requests splash data from the API and
 * compares high-resolution URLs with the stored SplashBean to decide whether a new asset is
 * needed. If it is, it fetches the variant that suits the screen's aspect ratio. Image URLs go
 * through Glide as bytes and saveSplashImage writes them to a PNG file; URLs containing "mp4" are
 * downloaded as a video through OkDownload. In both paths the bean gets its local path and is
 * saved through UserStore only after its file has been written, so a failed fetch leaves the
 * previously stored bean in place.
 */
package com.gardario.haofangfa.talkshow.model;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.bean.SplashBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Call;
import retrofit2.Response;


public class SplashModel {
    /**
     * Takes no listener and returns nothing, and the Observable's subscriber does nothing. Its
     * only lasting effects are files on disk and the stored bean, and API errors are only logged.
     */
    public void loadSplash(){
        Observable.create(new ObservableOnSubscribe<SplashBean>() {
            @Override
            public void subscribe(final ObservableEmitter<SplashBean> emitter) throws Exception {
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                HttpClient.getInstance().create(TalkShowApi.SplashAd.class)
                        .loadSplashAd(SignUtils.sign(timestamp),timestamp,"1")
                        .enqueue(new BaseResponseCallback<SplashBean>() {
                            @Override
                            public void onSuccess(Call<SplashBean> call, Response<SplashBean> response) {
                                SplashBean splashBean = response.body();
                                SplashBean localSplashBean = UserStore.getInstance().getSplashBean();
                                // fetch the new asset only when none is stored or the stored one differs
                                if (localSplashBean!=null && !localSplashBean.getHightresolution().equals(splashBean.getHightresolution())){
                                    LogUtils2.info("splashBean.getHightresolution() = "+localSplashBean.getHightresolution());
                                    String resolution;
                                    // screens taller than 1.8:1 get the high-resolution asset
                                    double screenArea = ScreenUtils.getScreenHeight()/ScreenUtils.getScreenWidth();
                                    if (screenArea>1.8){
                                        resolution = splashBean.getHightresolution();
                                    }else{
                                        resolution = splashBean.getLowresolution();
                                    }
                                    // When the chosen URL is empty nothing is fetched, and the
                                    // stored bean stays as it was.
                                    if (!TextUtils.isEmpty(resolution)){
                                        // Any URL containing "mp4" anywhere is treated as a video;
                                        // every other URL is loaded as an image.
                                        if (resolution.contains("mp4")){
                                            downloadSplashVideo(resolution,splashBean);
                                        }else{
                                            // Glide decodes the URL as a bitmap and re-encodes it
                                            // into a byte array, and those bytes are written to
                                            // disk as they are.
                                            Glide.with(ECApplication.getInstance())
                                                    .load(resolution)
                                                    .asBitmap()
                                                    .toBytes()
                                                    .into(new SimpleTarget<byte[]>() {
                                                        @Override
                                                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                                            try {
                                                                saveSplashImage(splashBean,resource);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                            super.onLoadFailed(e, errorDrawable);
                                                            e.printStackTrace();
                                                        }
                                                    });
                                        }
                                    }

                                }else if (localSplashBean==null){
                                    String resolution;
                                    double screenArea = ScreenUtils.getScreenHeight()/ScreenUtils.getScreenWidth();
                                    if (screenArea>1.8){
                                        resolution = splashBean.getHightresolution();
                                    }else{
                                        resolution = splashBean.getLowresolution();
                                    }
                                    if (!TextUtils.isEmpty(resolution)){
                                        if (resolution.contains("mp4")){
                                            downloadSplashVideo(resolution,splashBean);
                                        }else{
                                            Glide.with(ECApplication.getInstance())
                                                    .load(resolution)
                                                    .asBitmap()
                                                    .toBytes()
                                                    .into(new SimpleTarget<byte[]>() {
                                                        @Override
                                                        public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                                            try {
                                                                saveSplashImage(splashBean,resource);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                        }

                                                        @Override
                                                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                                            super.onLoadFailed(e, errorDrawable);
                                                            e.printStackTrace();
                                                        }
                                                    });

                                        }
                                    }
                                }
                                // The bean is emitted whether or not a download was started, and
                                // before any download finishes.
                                emitter.onNext(splashBean);
                            }

                            @Override
                            public void onError(String error) {
                                Log.e("tag",error);
                            }
                        });

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<SplashBean>() {
            @Override
            public void accept(SplashBean splashBean) throws Exception {

            }
        });
    }

    /**
     * Writes the image bytes into the video directory under a name built from the bean's update
     * time, then saves the bean with that path. For example, an update time of "42" gives videoDir
     * + "42splash.png".
     */
    public void saveSplashImage(SplashBean splashBean, byte[] resource) {
        FileOutputStream fos = null;
        try {
            // If external storage is not mounted, nothing is written or saved and the user only
            // sees a toast asking them to check the SD card.
            if (StorageUtils.isExternalStorageMounted()){
                File dir = new File(StorageUtils.videoDir);
                if (!dir.exists()){
                    dir.mkdirs();
                }
                String videoPath = StorageUtils.videoDir+splashBean.getUpdatetime()+"splash.png";
                fos = new FileOutputStream(videoPath);
                fos.write(resource);
                fos.flush();

                // The bean is stored only after the bytes are written and flushed, so an
                // IOException skips the save and keeps the old stored bean.
                splashBean.setLocalPath(videoPath);
                UserStore.getInstance().save(splashBean);
            }else {
                ToastUtils.show("请检查SD卡是否可用");
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not the write failed; a failure while closing is
            // only printed.
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads the splash video into the video directory as the update time followed by
     * "splash.mp4", using the download URL as the OkDownload task tag.
     */
    public void downloadSplashVideo(final String downloadUrl, final SplashBean splashBean) {
        File dir = new File(StorageUtils.videoDir);
        if (!dir.exists()){
            dir.mkdirs();
        }
        // save() records the task with OkDownload before start() runs it. Both onError and
        // onFinish then remove the task registered under this URL.
        OkDownload.request(downloadUrl, OkGo.get(downloadUrl))
                .save()
                .fileName(splashBean.getUpdatetime()+"splash.mp4")
                .folder(StorageUtils.videoDir)
                .register(new DownloadListener(downloadUrl){
                    @Override
                    public void onStart(Progress progress) {

                    }

                    @Override
                    public void onProgress(Progress progress) {

                    }

                    @Override
                    public void onError(Progress progress) {
                        // On failure the task is removed, and the stored bean is left unchanged.
                        OkDownload.getInstance().removeTask(downloadUrl);
                    }

                    @Override
                    public void onRemove(Progress progress) {

                    }

                    @Override
                    public void onFinish(File file, Progress progress) {
                        // The path is rebuilt from the same folder and fileName given above rather
                        // than taken from the file argument, so the two must stay in step or the
                        // stored path will point to the wrong file.
                        String videoPath = StorageUtils.videoDir+splashBean.getUpdatetime()+"splash.mp4";
                        splashBean.setLocalPath(videoPath);
                        UserStore.getInstance().save(splashBean);
                        OkDownload.getInstance().removeTask(downloadUrl);
                        LogUtils2.info("onFinish = "+"下载开屏图视频完成");

                    }
                })
                .start();
    }
}
