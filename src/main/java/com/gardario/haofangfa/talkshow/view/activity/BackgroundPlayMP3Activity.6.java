package com.gardario.haofangfa.talkshow.view.activity;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.FileDownloadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.BitmapUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.service.AkaxOneWidgeProvider;
import com.gardario.haofangfa.talkshow.view.service.AkaxTwoWidgeProvider;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Playback screen for one chapter's audio. It toggles play and pause through broadcasts, starts
 * chapter downloads, shares the chapter, and pushes the title, cover and play log to the two
 * home-screen widgets.
 */
public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private ImageView coverImage;
    private TextView titleText;
    private TextView authorText;
    private ImageView ivPlay;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private ImageView actionImage;
    private int courseId;
    private int playState;
    private ChapterPlayBean.DataBean chapterData;
    private LoadingDialog loadingDialog;
    private int currentIndex;
    private Bitmap blurBitmap;
    private ImageView ivSubtitlePlay;
    private TextView timeText;
    private TextView footerText;
    private LinearLayout bottomBar;
    private int chapterId = -1;
    private int currentIndex2 = 0;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private String baseUrl = ApiUrls.h5HostUrl;
    private List<WidgeProviderLogBean> playLogList = new ArrayList<>();

    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String url) {
            if (!url.isEmpty()) {
                // Only a non-empty url is logged. A null url throws at isEmpty().
                LogUtils2.log(" JavascriptInterface = " + url);
            }
        }
    }

    /***
     * 分享
     */
    public void showSharePopup() {


        SharePopupWindow sharePopupWindow = new SharePopupWindow(BackgroundPlayMP3Activity.this, new SharePopupWindow.OnShareItemClickListener() {
            private String url;

            @Override
            public void onShareItemClick(int type) {
                // With no chapter data loaded, choosing a share item does nothing.
                if (chapterData != null) {
                    // The link depends on the course's online flag, while the description below
                    // depends on the chapter's flag. An example link is baseUrl +
                    // "/#/tagCourseDetail?id=12&inviteId=34".
                    if (chapterData.getCourseInfo().getOnlineFlag() == 2) {//在线课
                        url = baseUrl + "/#/tagCourseDetail?" + "id=" + "" + courseId + "&inviteId=" + UserStore.getInstance().getUserId();
                    } else {
                        url = baseUrl + "/#/chapterDetail?" + "inviteId=" + UserStore.getInstance().getUserId() + "&id=" + "" + chapterData.getChapterInfo().getId() + "&courseType=" + "2" + "&isManager=" + SettingsUtils.getCommentSwitch(BackgroundPlayMP3Activity.this);
                    }
                    WXWebpageObject webpageObject = new WXWebpageObject();
                    webpageObject.webpageUrl = url;
                    WXMediaMessage msg = new WXMediaMessage(webpageObject);
                    // The title prefix depends on whether the speaker name contains a fixed name.
                    if (chapterData.getSpeakerInfo().getSpeakerName().contains("李明")) {
                        msg.title = "李明给孩子讲知识——" + chapterData.getChapterInfo().getChapterName();
                    } else {
                        msg.title = "知识脱口秀——" + chapterData.getChapterInfo().getChapterName();
                    }
                    if (chapterData.getChapterInfo().getOnlineFlag() == 2) {
                        msg.description = "邀你一起来上课，在线学习更高效";
                    } else {
                        msg.description = chapterData.getChapterInfo().getChapterSubtitle();
                    }
                    // blurBitmap stays null until loadThumbnail has delivered a bitmap.
                    msg.setThumbImage(blurBitmap);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransactionId("webpage");
                    req.message = msg;
                    // Type 1 sends to a chat session and type 2 to the timeline. Any other type
                    // opens a share page, and courseId 1000 takes the VIP one.
                    if (type == 1) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        getWxApi().sendReq(req);

                    } else if (type == 2) {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        getWxApi().sendReq(req);
                    } else {
                        if (courseId == 1000) {
                            Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                        } else {
                            Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", "" + courseId, chapterData.getChapterInfo().getChapterName());
                        }
                    }
                }
            }
        });
        // The popup is placed against this activity's own layout.
        sharePopupWindow.setGravity(Gravity.NO_GRAVITY);
        sharePopupWindow.show(R.layout.activity_background_play_mp3);
    }

    /**
     * 下载
     */
    public void onDownloadClick() {
        if (!com.hjq.permissions.XXPermissions.isGranted(this, com.hjq.permissions.Permission.Group.STORAGE)) {
            com.hjq.permissions.XXPermissions.with(this).unchecked().permission(com.hjq.permissions.Permission.Group.STORAGE).request(new com.hjq.permissions.OnPermissionCallback() {
                @Override
                public void onGranted(List<String> list, boolean allGranted) {
                    // The download starts only when every requested permission was granted. A
                    // partial grant does nothing.
                    if (allGranted) {
                        // The downing flag keeps the same chapter from being queued twice. It is
                        // set right after the download starts, and both branches apply the same
                        // check.
                        if (pageList.get(currentIndex).getDowning() == 1) {
                            ToastUtils.show("此章节正在下载");
                        } else {
                            downloadChapter(pageList.get(currentIndex));
                            pageList.get(currentIndex).setDowning(1);
                        }

                    }
                }

                @Override
                public void onDenied(List<String> list, boolean doNotAskAgain) {
                    // Only when doNotAskAgain is set is the user told to grant the permission by
                    // hand.
                    if (doNotAskAgain) {
                        ToastUtils.show("权限被拒绝授权，请手动授予权限");
                        com.hjq.permissions.XXPermissions.startPermissionActivity(BackgroundPlayMP3Activity.this, list);
                    }
                }
            });
        } else {
            if (pageList.get(currentIndex).getDowning() == 1) {
                ToastUtils.show("此章节正在下载");
            } else {
                downloadChapter(pageList.get(currentIndex));
                pageList.get(currentIndex).setDowning(1);
            }

        }

    }

    //下载
    public void downloadChapter(PlayChapterPageListBean.DataBean dataBean) {
        // These steps run before the path check, so the log and flag are written even for a
        // chapter that then shows the not-supported toast.
        viewModel.saveDownloadLog(dataBean.getId() + "");
        UserStore.getInstance().updateDownloadState(1, dataBean.getId());
        String cdnUrl = ApiUrls.cdnBaseUrl + dataBean.getVideopath();
        LogUtils2.log("mp3 url ====== " + cdnUrl);
        DownloadBean downloadBean = new DownloadBean();

        // A null or empty path only shows a toast with the order number, e.g. "第3节不支持下载".
        if ((dataBean.getVideopath() != null) && (!dataBean.getVideopath().isEmpty())) {
            // This keeps the text after the last '/', so "a/b/c.mp3" gives "c.mp3". With no '/',
            // lastIndexOf gives -1, and +1 keeps the whole path.
            int position = dataBean.getVideopath().lastIndexOf("/");
            String fileName = dataBean.getVideopath().substring(position + 1, dataBean.getVideopath().length());
            downloadBean.setClassId(dataBean.getId() + "");
            downloadBean.setClassTitle(dataBean.getChapterName());
            downloadBean.setDownloadPath(StorageUtils.videoDir + fileName);
            downloadBean.setUrl(cdnUrl);
            downloadBean.setFileName(fileName);
            downloadBean.setOrderNum(dataBean.getOrderNum());
            downloadBean.setSrcCourseId(dataBean.getCourseId() + "");
            if (dataBean.getSpeakerEntity() != null) {
                if (!TextUtils.isEmpty(dataBean.getSpeakerEntity().getSpeakerimage())) {
                    downloadBean.setSpeakerimage(dataBean.getSpeakerEntity().getSpeakerimage());
                }
            }
            if (dataBean.getSpeakerEntity() != null) {
                if (!TextUtils.isEmpty(dataBean.getSpeakerEntity().getSpeakername())) {
                    downloadBean.setSpeakerName(dataBean.getSpeakerEntity().getSpeakername());
                }
            }
            if (!TextUtils.isEmpty(dataBean.getImgPath())) {
                downloadBean.setClassImageUrl(dataBean.getImgPath());
            }
            if (!TextUtils.isEmpty(dataBean.getCourseImgUrl())) {
                downloadBean.setSrcCourseImageurl(SettingsUtils.getImageBaseUrl(BackgroundPlayMP3Activity.this) + dataBean.getCourseImgUrl());
            }
            if (!TextUtils.isEmpty(dataBean.getCourseName())) {
                downloadBean.setSrcCourseTitle(dataBean.getCourseName());
            }
            if (!TextUtils.isEmpty(dataBean.getChapterDuration())) {
                downloadBean.setDuringTime(dataBean.getChapterDuration());
            }

            Gson gson = new Gson();
            // A String is Serializable, so the JSON text can be passed where the chain expects a
            // Serializable.
            String start = gson.toJson(downloadBean); //将object对象转化为json数据;

            // VIDEO_DIR is created first because the file is written there.
            File file = new File(StorageUtils.videoDir);
            if (!file.exists())
                file.mkdirs();
            com.lzy.okserver.OkDownload.getInstance().removeTask(cdnUrl);
            ToastUtils.show("开始下载" + dataBean.getChapterName());
            com.lzy.okserver.OkDownload.request(cdnUrl, com.lzy.okgo.OkGo.get(cdnUrl))
                    .save()
                    .folder(StorageUtils.videoDir)
                    .fileName(fileName)
                    .extra1((Serializable) start)
                    .register(new FileDownloadListener())
                    .start();
        } else {
            ToastUtils.show("第" + dataBean.getOrderNum() + "节不支持下载");
        }
    }

    private void refreshPlayState() {
        Intent intent = new Intent();
        // This toggles the state. For 2 and 3 it sends pause and shows the play icon. For 4 and 5
        // it sends resume, shows the pause icon and asks other players to stop. For 6 it reloads
        // from the network, or plays the local copy when offline. Any other value changes no icon
        // and sends nothing.
        switch (playState) {
            case 6:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                if (NetworkUtils.isConnected()) {
                    if (viewModel != null) {
                        viewModel.getChapterPlay(ECApplication.getInstance().getBaseUrl(), "" + chapterId);
                        viewModel.getVersion();
                    }
                } else {
                    playLocalChapter();
                }
                break;
            case 2:
            case 3:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                intent.setAction("talkshow_to_service_play_operate_pause");
                sendBroadcast(intent);
                break;
            case 4:
            case 5:
                ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_pause);
                intent.setAction("talkshow_to_service_play_operate_con_start");
                sendBroadcast(intent);
                //停止其他播放
                intent.setAction("background_stop_other");
                sendBroadcast(intent);
                break;

        }
        // This runs after every branch, including unmatched states, but only while the
        // application's player exists.
        if (ECApplication.getInstance().getAliPlayer() != null) {
            ComponentName cn = new ComponentName(this, AkaxOneWidgeProvider.class);
            RemoteViews rv = AppRouter.buildWidgetViews(this, R.layout.akax_one_widget_layout);
            AppWidgetManager.getInstance(this).updateAppWidget(cn, rv);
            ComponentName cn2 = new ComponentName(this, AkaxTwoWidgeProvider.class);
            RemoteViews rv2 = AppRouter.buildWidgetViews(this, R.layout.akax_two_widget_layout);
            AppWidgetManager.getInstance(this).updateAppWidget(cn2, rv2);
        }
    }

    public void loadChapterPageList(String courseId, String chapterId, String categoryId, int pageNum, int pageSize, int pageTotal) {
        // Every value goes out as text; concatenating with "" turns 20 into "20". courseId here is
        // the String parameter, not the int field. currentIndex2 is appended as the last argument.
        viewModel.loadPlayChapterPageList("" + courseId, "" + chapterId, categoryId, "" + pageNum, "" + pageSize, "" + pageTotal, "" + currentIndex2);


    }

    /**
     * The icons here are the reverse of refreshPlayState: 2 and 3 show pause, 4 and 5 show play.
     * Other values leave the icons unchanged.
     */
    private void updatePlayButtons() {
        switch (playState) {
            case 2:
            case 3:
                ivPlay.setBackgroundResource(R.mipmap.mp3_pause);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_pause);
                break;
            case 4:
            case 5:
                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                break;
        }
    }

    private String buildTransactionId(String type) {
        // The result is the type followed by the current millis, e.g. "webpage" + 12345 gives
        // "webpage12345". A null type gives the millis alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 加载分享缩略图
     */
    public void loadThumbnail(String url) {
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        Bitmap imageBitmap = null;
                        try {
                            imageBitmap = com.bumptech.glide.Glide.with(BackgroundPlayMP3Activity.this)
                                    .load(url)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // A failed load falls back to default_icon, scaled to the same 150x150
                            // as the requested size, so the share always gets a thumbnail.
                            imageBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon),
                                    150, 150, true);
                        }
                        e.onNext(imageBitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                blurBitmap = bitmap;
            }
        });
    }

    /**
     * 缓存播放记录的封面，全部完成后保存并刷新小部件
     */
    public void cachePlayLogBitmap(Context context, int position, PlayLogListPagerBean playLogListPager, String title, String imageUrl, int id) {
        // This entry holds the title, position and id. Its cover is added once the image arrives.
        WidgeProviderLogBean widgeProviderLogBean = new WidgeProviderLogBean();
        widgeProviderLogBean.setTitle(title);
        widgeProviderLogBean.setPos(position);
        widgeProviderLogBean.setId(id);

        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        try {

                            e.onNext(com.bumptech.glide.Glide.with(context)
                                    .load(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + imageUrl)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                // The cover is stored as text made by BitmapUtils, so it can go into the JSON
                // list.
                widgeProviderLogBean.setBitmapStr(BitmapUtils.bitmapToString(bitmap));
                playLogList.add(widgeProviderLogBean);
                // The log is saved and the widgets refreshed only when the number of cached
                // entries equals the record list's size. A cover that fails to load emits nothing,
                // so its entry is never added and that batch never reaches the save.
                if (playLogListPager.getChapterPlayRecordList().getList().size() == playLogList.size()) {
                    MmkvStore.INSTANCE.putValue(SettingsUtils.WIDGET_LOG_LIST, GsonUtils.toJson(playLogList));
                    //AB 小部件更新 记录
                    AppRouter.refreshWidgetLogs(BackgroundPlayMP3Activity.this);
                }
            }
        });
    }

    public void updateWidgetCover(String imageUrl) {
        LogUtils2.log("activity imgUrl ======== " + imageUrl);
        io.reactivex.Observable
                .create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(io.reactivex.ObservableEmitter<Bitmap> e) throws Exception {
                        Bitmap imageBitmap = null;
                        try {

                            imageBitmap = com.bumptech.glide.Glide.with(BackgroundPlayMP3Activity.this)
                                    .load(imageUrl)
                                    .asBitmap()
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(150, 150)
                                    .get();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            // The widget fallback is app_icon at 150x150, the same size as a
                            // loaded cover.
                            imageBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.app_icon),
                                    150, 150, true);
                        }
                        e.onNext(imageBitmap);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .cache()
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
            @Override
            public void accept(Bitmap bitmap) throws Exception {
                LogUtils2.log("activity  b ======== " + bitmap);
                // The update runs on its own thread, so the one-second wait does not block the
                // main thread. chapterData is read after the wait, so the widgets show whatever
                // chapter is current by then.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            ComponentName cn2 = new ComponentName(BackgroundPlayMP3Activity.this, AkaxOneWidgeProvider.class);
                            // Both widget layouts receive the same title and bitmap. The pair is
                            // then stored so the widgets can be rebuilt later.
                            RemoteViews rv2 = AppRouter.buildWidgetViews(BackgroundPlayMP3Activity.this, R.layout.akax_one_widget_layout, chapterData.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMP3Activity.this).updateAppWidget(cn2, rv2);
                            ComponentName cn3 = new ComponentName(BackgroundPlayMP3Activity.this, AkaxTwoWidgeProvider.class);
                            RemoteViews rv3 = AppRouter.buildWidgetViews(BackgroundPlayMP3Activity.this, R.layout.akax_two_widget_layout, chapterData.getChapterInfo().getChapterName(), bitmap);
                            AppWidgetManager.getInstance(BackgroundPlayMP3Activity.this).updateAppWidget(cn3, rv3);
                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_ICON, BitmapUtils.bitmapToString(bitmap));
                            MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_TITLE, chapterData.getChapterInfo().getChapterName());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }.start();
            }
        });


    }
}
