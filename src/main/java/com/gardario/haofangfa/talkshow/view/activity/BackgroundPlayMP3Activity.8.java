package com.gardario.haofangfa.talkshow.view.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Layout;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import com.gardario.haofangfa.event.ItemSelectEvent;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.eventbusbean.ResumeEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.DownloadPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PlayListPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.CountDownUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.HtmlUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.ClickImageView;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台播放mp3的界面
 */

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    /**
     * Static, so it is shared by every instance: onResume sets it false and onDestroy sets it
     * true, and the last instance to do either decides its value.
     */
    public static boolean isAudioPaused = false;
    private int courseId;
    /**
     * Stays -1 until a chapter is set, and updateDownloadNum passes it to isDownloaded unchanged.
     */
    private int chapterId = -1;
    private int currentIndex2 = 0;
    private int chapterType;
    private int accessLevel;
    private PlayStateReceiver playReceiver;
    private ChapterPlayBean.DataBean chapterData;
    private CollapsingToolbarLayout collapsingToolbar;
    private LinearLayout bottomBar;
    private LinearLayout bottomLayout;
    private LinearLayout chapterLayout;
    private LinearLayout contentLayout2;
    private ImageView imageRight;
    private ImageView coverImage;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private PlayListPopup chapterListPopup;
    private TextView timeText;
    private TextView durationText;
    private TextView speakText;
    private TextView chapterContentView;
    private ImageView ivPlay;
    private ClickImageView nextButton;
    private ClickImageView back15Icon;
    private TextView downloadText;
    private ImageView downloadIcon;
    /**
     * Sent unchanged as the "timer" extra of the background start-time broadcast when the activity
     * is destroyed.
     */
    private long playedTime = 0;
    private NestedScrollView scrollView;
    private OverScroller scroller;
    private GestureDetector gestureDetector;
    private TextView durationText2;
    /**
     * While this is true, onDestroy skips muting, the try-listen stop and the ResumeEvent post.
     */
    private boolean isLoadingMedia = false;

    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();

    /**
     * 加载下载的章节
     */
    private void loadDownloadedChapters(final String courseId) {
        // Turns each downloaded record for the course into a play-list entry and then starts local
        // playback.
        io.reactivex.Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<List<DownloadBean>> emitter) throws Exception {
                        List<DownloadBean> classList = UserStore.getInstance().getDownloadList(courseId, true);
                        new Gson().toJson(classList);
                        emitter.onNext(classList);
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<DownloadBean>>() {
                    @Override
                    public void accept(List<DownloadBean> downloadBeans) throws Exception {
                        List<PlayChapterPageListBean.DataBean> list = new ArrayList<>();
                        for (int i = 0; i < downloadBeans.size(); i++) {
                            PlayChapterPageListBean.DataBean dataBean = new PlayChapterPageListBean.DataBean();
                            PlayChapterPageListBean.SpeakerEntity speakerEntity = new PlayChapterPageListBean.SpeakerEntity();

                            dataBean.setChapterName(downloadBeans.get(i).getClassTitle());
                            dataBean.setVideopath(downloadBeans.get(i).getDownloadPath());
                            // Class id and courseId are stored as strings, so both must parse as
                            // integers or Integer.valueOf throws NumberFormatException inside the
                            // callback.
                            dataBean.setId(Integer.valueOf(downloadBeans.get(i).getClassId()));
                            dataBean.setCourseId(Integer.valueOf(courseId));
                            dataBean.setConvertFileSize(downloadBeans.get(i).getConvertFileSize());

                            speakerEntity.setSpeakerimage(downloadBeans.get(i).getSpeakerimage());
                            speakerEntity.setSpeakername(downloadBeans.get(i).getSpeakerName());
                            dataBean.setSpeakerEntity(speakerEntity);
                            list.add(dataBean);

                        }
                        // Entries are appended, not swapped in, so earlier entries stay and a
                        // second load adds duplicates; playLocalChapter runs only after the list
                        // is filled.
                        pageList.addAll(list);
                        playLocalChapter();
                    }
                });
    }

    /**
     * 试听
     */
    private void startTryListen(int i) {
        // Widened to long for CountDownUtils; onDestroy passes 0.
        long seconds = i;
        LogUtils2.d("startTryListen ================ " + seconds);
        CountDownUtils.start(seconds, new CountDownUtils.OnCountDownListener() {
            @Override
            public void onFinish(long time) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When the countdown ends, the chapter layout is shown and a pause
                        // broadcast is sent.
                        chapterLayout.setVisibility(View.VISIBLE);
                        setPlayState(false);
                    }
                });
            }
        });
    }

    /**
     * 播放暂停
     */
    private void setPlayState(boolean isPlaying) {
        // The icon changes before the broadcast goes out, so it shows the requested state, not one
        // the player has confirmed.
        Intent intent = new Intent();
        if (isPlaying) {
            ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
            intent.setAction("talkshow_to_service_play_operate_con_start");
        } else {
            ivPlay.setBackgroundResource(R.mipmap.mp3_play);
            intent.setAction("talkshow_to_service_play_operate_pause");
        }
        sendBroadcast(intent);
    }

    /**
     * seek
     */
    private void seekTo(long i) {
        Intent intent = new Intent();
        intent.setAction("talkshow_to_service_play_operate_seek_poi");
        // Seconds become milliseconds, e.g. 15 is sent as 15000 in "pro".
        intent.putExtra("pro", i * 1000);
        sendBroadcast(intent);
    }

    /**
     * 详情滑动
     */
    private void initScrollGesture() {

        scroller = new OverScroller(this);

        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                            float distanceX, float distanceY) {
                        Layout layout = chapterContentView.getLayout();
                        if (layout == null) {
                            return false;
                        }

                        // This is the largest scroll offset: text height minus view height, e.g.
                        // 2400 - 1800 = 600 px; zero or less means the text fits.
                        int bottom = layout.getHeight() - chapterContentView.getHeight();
                        if (bottom <= 0) {
                            // Text fits the screen, no scroll needed
                            return false;
                        }

                        int scrollY = chapterContentView.getScrollY();
                        // Clamped to 0..bottom, e.g. scrollY 550 plus distanceY 80 gives 600, not
                        // 630. A positive distanceY means the finger moved up, so the content
                        // moves toward the end.
                        int newY = Math.max(0, Math.min(scrollY + (int) distanceY, bottom));

                        chapterContentView.scrollTo(0, newY);
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {
                        Layout layout = chapterContentView.getLayout();
                        if (layout == null) {
                            return false;
                        }

                        int bottom = layout.getHeight() - chapterContentView.getHeight();
                        if (bottom <= 0) {
                            // Text fits the screen, no scroll needed
                            return false;
                        }

                        // The fling velocity is negated because a downward finger fling has
                        // positive velocityY but must lower scrollY; the Y bounds 0..bottom keep
                        // it inside the text.
                        int scrollY = chapterContentView.getScrollY();

                        // Start the fling (scrolling) operation
                        scroller.fling(0, scrollY, 0, (int) -velocityY, 0, 0, 0, bottom);

                        // Use a Choreographer to frame the fling animation
                        Choreographer.getInstance().postFrameCallback(frameCallback);
                        return true;
                    }
                });

        chapterContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false when the text fits leaves the event to the parent, so the page
                // still scrolls normally.
                Layout layout = chapterContentView.getLayout();
                if (layout == null) {
                    return false;
                }

                int bottom = layout.getHeight() - chapterContentView.getHeight();
                if (bottom <= 0) {
                    // Text fits the screen, no scroll needed
                    return false;
                }
                // Prevent the parent from intercepting the touch event
                view.getParent().requestDisallowInterceptTouchEvent(true);

                // Pass touch events to the gesture detector for handling
                gestureDetector.onTouchEvent(motionEvent);

                // Return true to consume the event so it doesn't interfere with scrolling
                return true;
            }
        });
    }

    private void setupWebContent(WebView webView, String content) {
        // Runs on window.onload and sets every img to full width with automatic height, which
        // keeps the aspect ratio.
        final String JS = "window.onload = function()\n" +
                "{var $img = document.getElementsByTagName('img');" +
                "for(var p in  $img){" +
                "$img[p].style.width = '100%';" +
                " $img[p].style.height ='auto'" +
                "}}";
        webView.getSettings().setJavaScriptEnabled(true); //开启javascript
        webView.getSettings().setSupportZoom(true); //支持缩放
        webView.getSettings().setBuiltInZoomControls(true); //启用内置缩放装置
        // Exposes JsBridge to page scripts as window.infoActivity; the click script added in
        // onPageFinished calls infoActivity.startPhotoActivity.
        webView.addJavascriptInterface(new JsBridge(), "infoActivity");

        // The script goes before the formatted content so it is already in the document when
        // onload fires.
        content = "<script type='text/javascript'> " + "\n" + JS + "</script>" + HtmlUtils.format(content);

        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);

        // Images get click handlers only after the page finishes loading, so taps before then do
        // nothing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //关键代码，在页面加载结束时执行图片点击的JS方法
                webView.loadUrl("javascript:(" +
                        "function()\n" +
                        " { var imgs = document.getElementsByTagName(\"img\");" +
                        "for(var i = 0; i < imgs.length; i++){" +
                        "  imgs[i].onclick = function()\n" +
                        "{infoActivity.startPhotoActivity(this.src);}}" + "}" +
                        ")()"
                );
            }

        });
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // When permission is missing, this requests it and returns false so the long click
                // is not consumed; the save dialog then comes only from the grant callback, and
                // only when every permission was granted.
                if (!com.hjq.permissions.XXPermissions.isGranted(BackgroundPlayMP3Activity.this, com.hjq.permissions.Permission.Group.STORAGE)) {
                    com.hjq.permissions.XXPermissions.with(BackgroundPlayMP3Activity.this)
                            .permission(com.hjq.permissions.Permission.Group.STORAGE)
                            .request(new com.hjq.permissions.OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> granted, boolean all) {
                                    if (all) {
                                        // The hit test is read after the grant, so it reflects the
                                        // last element the WebView touched.
                                        WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                                        // 如果是图片类型或者是带有图片链接的类型
                                        if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                                                hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                            // 弹出保存图片的对话框
                                            LogUtils2.d(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                                            if (hitTestResult.getExtra() != null)
                                                showSaveImageDialog(hitTestResult.getExtra());
                                        }
                                    }
                                }

                                @Override
                                public void onDenied(List<String> denied, boolean never) {
                                    // Only a permanent denial gets a message; a plain denial is
                                    // silent.
                                    if (never) {
                                        ToastUtils.show("权限被拒绝授权，请手动授予权限");
                                        com.hjq.permissions.XXPermissions.startPermissionActivity(BackgroundPlayMP3Activity.this, denied);
                                    }
                                }
                            });
                    return false;
                } else {

                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // 如果是图片类型或者是带有图片链接的类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 弹出保存图片的对话框
                        LogUtils2.d(" picUrl = hitTestResult.getExtra();//获取图片链接 = " + hitTestResult.getExtra());
                        if (hitTestResult.getExtra() != null)
                            showSaveImageDialog(hitTestResult.getExtra());
                    }
                }

                return true;
            }
        });

    }

    public void showSaveImageDialog(String url) {
        new CommonDialog.ConfirmDialogBuilder(this)
                .setMessage("保存至相册")
                .setTitle("温馨提示")
                .setPositiveButton("确定", new BaseDialog.Builder.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // The image is downloaded only while the activity is not finishing.
                        if (BackgroundPlayMP3Activity.this != null && !BackgroundPlayMP3Activity.this.isFinishing()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadImage(url);
                                }
                            });
                        }
                    }
                })
                .setNegativeButton("取消", (BaseDialog.Builder.OnCancelListener) null)
                .setCancelable(true)
                .create()
                .show();
    }

    public void showLoadingDialog() {
        // The popup is not shown here; the delayed task below dismisses it only if something has
        // shown it by then.
        final DownloadPopupWindow popup = new DownloadPopupWindow(this, 1, getResources().getDrawable(R.mipmap.integral_ward_bg_ten), 0, new DownloadPopupWindow.IntegralRewardListener() {

        });
        popup.show(R.layout.activity_background_play_mp3);

        SettingsUtils.setIntegralWardPending((Context) this, false);

        // 10秒后自动关闭弹窗
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // 10000 ms is 10 seconds, counted on a plain background thread; the dismiss
                    // itself runs on the UI thread.
                    Thread.sleep(10000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (popup != null && popup.isShowing()) {
                                popup.dismiss();
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * @param url 下载图片
     */
    public void downloadImage(String url) {
        com.bumptech.glide.Glide.with(this).load(url).asBitmap().toBytes().into(new com.bumptech.glide.request.target.SimpleTarget<byte[]>() {
            @Override
            public void onResourceReady(byte[] bytes, com.bumptech.glide.request.animation.GlideAnimation<? super byte[]> animation) {
                try {
                    // The name is the current Unix time in seconds plus ".png", so two saves in
                    // the same second get the same name.
                    saveImageToGallery(System.currentTimeMillis() / 1000 + ".png", bytes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 保存图片
     *
     * @param fileName 文件名
     * @param image    图片
     */
    public void saveImageToGallery(String fileName, byte[] image) {
        // Saving happens only when external storage is mounted; otherwise a toast asks the user to
        // check the SD card.
        if (StorageUtils.isExternalStorageMounted()) {    //判断sd卡是否存在

            FileOutputStream imageOut = null;
            try {
                String filePath = StorageUtils.imgDir + fileName;  //fileName代表图片名称
                File dir = new File(StorageUtils.imgDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // FileOutputStream overwrites any file that already has this name.
                imageOut = new FileOutputStream(filePath);
                imageOut.write(image);

                try {
                    // insertImage has its own catch for FileNotFoundException, so the scan
                    // broadcast and the success toast still run if it fails.
                    MediaStore.Images.Media.insertImage(getContentResolver(), filePath, fileName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // 最后通知图库更新
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        StorageUtils.getFileUri(BackgroundPlayMP3Activity.this, new File(filePath))));
                ToastUtils.show("图片已保存");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed on both the success and the failure path.
                if (imageOut != null) {
                    try {
                        imageOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            ToastUtils.show("请检查SD卡是否可用");
        }
    }


    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String pictureUrl) {
            // This only logs the tapped image URL, and an empty string is not logged.
            if (!pictureUrl.isEmpty())
                LogUtils2.d(" JavascriptInterface = " + pictureUrl);
        }
    }

    public void injectWebViewWindowManager(WindowManager wm) {
        try {
            // Walks private WebView fields by reflection; if any field is absent, the exception is
            // swallowed and the call does nothing. The static sConfigCallback is read with
            // get(null), and onDestroy passes null to clear its window manager.
            Field webCoreField = WebView.class.getDeclaredField("mWebViewCore");
            Class<?> webCore = webCoreField.getType();
            Field browserFrameField = webCore.getDeclaredField("mBrowserFrame");
            Class<?> browserFrame = browserFrameField.getType();
            Field configCallbackField = browserFrame.getDeclaredField("sConfigCallback");
            configCallbackField.setAccessible(true);
            Object obj = configCallbackField.get(null);
            if (null == obj)
                return;
            Field mWindowManagerField = configCallbackField.getType().getDeclaredField("mWindowManager");
            mWindowManagerField.setAccessible(true);
            mWindowManagerField.set(obj, wm);
        } catch (Exception e) {

        }
    }

    @Override
    public void loadFailure(int loadLayoutStatus, String msg) {
        switch (loadLayoutStatus) {
            // For status 77 no error toast is shown; the chapter's video path is broadcast for
            // playback instead, so chapterData and its chapter info must be set. Every other
            // status shows msg.
            case 77: {
                //播放试听音频
                Intent intent = new Intent();
                intent.setAction("talkshow_to_service_play_operate_start_url");
                intent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                BackgroundPlayMP3Activity.this.sendBroadcast(intent);
                break;
            }

            default:
                ToastUtils.show(msg);

        }

    }

    /**
     * 播放视频地址
     *
     * @param chapterId
     */
    private void loadVideoPlayUrl(String chapterId) {
        viewModel.GetVideoPlayUrl(ECApplication.getInstance().getToken(), chapterId);
    }

    private void loadSliceVideoUrl(String videoId) {
        viewModel.loadVidVideoUrlSlice(ECApplication.getInstance().getToken(), videoId);
    }

    /**
     * 播放视频地址
     *
     * @param chapterId
     */
    private void loadEnglishVideoUrl(String chapterId) {
        viewModel.GetVideoPlayUrlEnglish(ECApplication.getInstance().getToken(), chapterId, "1");
    }

    /**
     * Created lazily only when the field initializer left wxApi null.
     */
    public IWXAPI getWxApi() {
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxApi;
    }

    /**
     * Replaces wxApi and registers again whenever the refresh broadcast arrives.
     */
    private void registerWxAppReceiver() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // 将该app注册到微信
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
        registerReceiver(receiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

    }

    private void showNoHomeworkDialog() {
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setMessage("该章节尚未布置作业")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create()
                .show();
    }

    /**
     * 更新会员信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMemberInfo(EventMemberBean event) {
        // Each step checks for null because the event can arrive before the views and the view
        // model are set.
        if (viewModel != null) {
            viewModel.getVipInfo(ECApplication.getInstance().getToken());
        }
        if (imageRight != null) {
            imageRight.setVisibility(View.INVISIBLE);
        }

        if (chapterLayout != null)
            chapterLayout.setVisibility(View.GONE);
    }

    /**
     * 更新下载数目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDownloadNum(ItemSelectEvent event) {
        // Only events with position 1 are handled; they clear the downloading flag on matching
        // list entries, and only while the chapter popup exists.
        if (event.getPosition() == 1) {
            if (chapterListPopup != null) {
                for (int i = 0; i < pageList.size(); i++) {
                    if (pageList.get(i).getId() == Integer.valueOf(event.getId()).intValue()) {
                        pageList.get(i).setDowning(0);
                    }
                }
            }
            // The label and icon follow the current chapterId, not the item in the event.
            if (UserStore.getInstance().isDownloaded(chapterId)) {
                downloadText.setText("已下载");
                downloadIcon.setBackgroundResource(R.mipmap.mp3_download_yes);
            } else {
                downloadText.setText("下载");
                downloadIcon.setBackgroundResource(R.mipmap.mp3_download_no);
            }
            if (chapterListPopup != null)
                chapterListPopup.refresh();
        }
    }

    private void requestIgnoreBatteryOptimization() {
        try {
            // The system prompt opens only when the app is not already exempt, and any exception
            // from the check or the intent is swallowed.
            if (!isIgnoringBatteryOptimization())
                openBatterySettings();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void openBatterySettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断是否已经添加了电池白名单
     *
     * @return 是否已经添加了白名单
     */
    private boolean isIgnoringBatteryOptimization() {
        // If PowerManager is unavailable, the app counts as not exempt, so the prompt is opened.
        PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (null != powerManager) {
            return powerManager.isIgnoringBatteryOptimizations(this.getPackageName());
        } else {
            return false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAudioPaused = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAudioPaused = true;

        Intent intent = new Intent();
        intent.setAction("talkshow_background_start_time");
        intent.putExtra("timer", playedTime);
        sendBroadcast(intent);


        //清除播放音乐倒计时
        CountDownUtils.cancel();

        // While not loading media, the volume is set to 0 and the try-listen stop runs for course
        // 1000, or for other courses when neither chapterType nor accessLevel is 1; the
        // ResumeEvent is posted in every case.
        if (!isLoadingMedia) {
            ECApplication.getInstance().setVolume(0);
            if (courseId == 1000) {
                startTryListen(0);
            } else {
                //购买了就不暂停了
                if (chapterType == 1 || accessLevel == 1) {

                } else {
                    //试听
                    startTryListen(0);
                }
            }


            org.greenrobot.eventbus.EventBus.getDefault().post(new ResumeEvent());
        }


        // Unregisters only if a receiver was registered.
        if (playReceiver != null)
            unregisterReceiver(playReceiver);

        // Passing null clears the window manager held by the static callback.
        injectWebViewWindowManager(null);

        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }
}
