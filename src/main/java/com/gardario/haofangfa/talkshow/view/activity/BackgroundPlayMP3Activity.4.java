package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CommentPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PlayListPopup;
import com.gardario.haofangfa.talkshow.popuwindow.TimerPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import pl.droidsonroids.gif.GifImageView;

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

    private ImageView backgroundImage;
    private TextView chapterNameText;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView actionImage;
    private int courseId;
    private boolean autoPlayNext;
    private MyPlayWebView groupInfoWebView;
    private MyPlayWebView noteWebView;
    private MyPlayWebView chapterDescWebView;
    private MyPlayWebView purchaseWebView;
    private ChapterPlayBean.DataBean chapterData;
    private LoadingDialog loadingDialog;
    private int currentIndex;
    private ImageView integralCloseIcon;
    private ImageView favoriteImage;
    private TimerPopup timerPopup;
    private PlayListPopup chapterListPopup;
    private CommentPopupWindow speedPopup;
    private TimerBean timerBean;
    /**
     * Playback position in milliseconds; the 15-second skip buttons move it by 15,000 and study
     * time divides it by 1,000.
     */
    private long currentPosition;
    private LinearLayout chineseToggleLayout;
    private ImageView catalogImage;
    private GifImageView englishLoadingGif;
    private LinearLayout englishWordContent;
    private TextView tv_chinese_word;
    private TextView tv_english_word;
    private AppBarLayout appBarLayout;
    private int bannerCurrentIndex;
    private String currentAudioUrl;
    private SmartRefreshLayout refreshLayout;
    private int durationTicks;
    private int chapterType;
    private int accessLevel;
    private int commentHideStatus;
    private String chineseText;
    private String englishText;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private TextView authorText;
    private TextView footerText;
    private TextView durationText;
    private TextView timeText;
    private NestedScrollView scrollView;
    private LinearLayout chapterLayout;
    /**
     * -1 until a chapter is chosen; list positions are always looked up by this id, never kept as
     * a fixed index.
     */
    private int chapterId = -1;
    private String chapterCategoryId = "";
    /**
     * onRefresh sets 1 and onLoadMore sets 2; both always use loadMode 1.
     */
    private int loadDirection = 2;//默认下啦加载
    private int loadMode = 1;
    private int defaultSpeed = 1;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private int currentPageIndex = 0;
    private boolean isEnglishMode = false;
    private boolean autoPlay = true;
    private boolean integralTipVisible = true;
    /**
     * Field initializers read the application state once, when the activity object is built. Later
     * changes made elsewhere are not seen unless code here writes them back, as the language
     * buttons do.
     */
    private int languageMode = ECApplication.getInstance().getLanguageMode();
    private int currentSpeed = 0;
    /**
     * Read from SplashActivity when this object is constructed, so that instance has to exist by
     * then.
     */
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();
    private int playOrder = ECApplication.getInstance().getPlayOrder();

    // Bridge exposed to the web pages
    public class JsInterface {
        @JavascriptInterface
        public void startPhotoActivity(String s) {
            if (!s.isEmpty()) {
                LogUtils2.logDebug(" JavascriptInterface = " + s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every broadcast in a click. Each case sets its own action, and the
        // speed callback sets the action and extra on this same object later, when a rate is
        // picked.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.iv_mp3_talk_try_listen:
            case R.id.tv_now_open:
                if (NetworkUtils.isConnected()) {
                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.iv_mp3_back:
                finish();
                // Applied right after finish so the exit uses the slide-out animation, with 0
                // meaning no animation for the screen underneath.
                overridePendingTransition(0, R.anim.out_from_bottom);
                break;
            case R.id.iv_mp3_see_class:
                finish();
                break;
            case R.id.iv_mp3_share:
                if (NetworkUtils.isConnected()) {
                    showSharePopup();
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_invite:
                if (NetworkUtils.isConnected()) {
                    // courseId 1000 takes the member-invite poster; every other course builds a
                    // poster from the chapter name.
                    if (courseId == 1000) {
                        Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                    } else {
                        // Reads chapterData, so it expects chapter data to have been loaded before
                        // the tap.
                        Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", courseId + "", chapterData.getChapterInfo().getChapterName());
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_comment:
                if (NetworkUtils.isConnected()) {
                    // When commentHideStatus is 1 the comment screen is not opened. The dialog's
                    // confirm listener is empty, so the dialog only informs.
                    if (commentHideStatus == 1) {
                        new CommonDialog.ConfirmDialogBuilder(this)
                                .setMessage(getResources().getString(R.string.comment_tip))
                                .setTitle(getResources().getString(R.string.dialog_title))
                                .setPositiveButton("我知道了", new DialogCallbacks.Listeners.OnConfirmListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                }).setCancelable(true).create().show();
                    } else {
                        Navigator.openMp3Comment(BackgroundPlayMP3Activity.this, chapterId);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_list:

                // The list can be reordered or extended by the popup callbacks, so currentIndex is
                // looked up again from chapterId before the popup opens. The playing item also
                // gets bannerCurrentIndex as its progress. The scan only runs while the old index
                // is still inside the list.
                if (pageList != null && pageList.size() > 0) {

                    if (pageList.size() > currentIndex) {
                        for (int i = 0; i < pageList.size(); i++) {
                            if (chapterId == (pageList.get(i).getId())) {
                                currentIndex = i;
                                pageList.get(i).setCurrentPlan(bannerCurrentIndex);
                            }
                        }
                    }
                }
                // A new popup is built on every tap, starting at the index re-synced above.
                chapterListPopup = new PlayListPopup(this, pageList, currentIndex, 0, new PlayListPopup.PlayListCallback() {
                    @Override
                    public void onItemPlay(int position) {
                        LogUtils2.logDebug("  playListData.get(0).getChapterName()   ===  " + pageList.get(0).getChapterName());
                        // Picking a row always enables autoplay and turns off auto-advance before
                        // the state is reset.
                        autoPlay = true;
                        autoPlayNext = false;
                        resetState();
                        if (pageList.size() > 0) {
                            if (pageList.size() > currentIndex) {
                                // Any path that contains neither "mp3" nor "MP3" is treated as
                                // video. It is handed to the video screen and this activity
                                // closes. Audio paths stay here, either loaded from the network or
                                // played locally.
                                if (!pageList.get(position).getVideopath().contains("mp3") && !pageList.get(position).getVideopath().contains("MP3")) {
                                    currentIndex = position;
                                    chapterId = pageList.get(position).getId();
                                    if (NetworkUtils.isConnected()) {
                                        // Online opens the video by chapter id; offline uses the
                                        // course-aware opener and also passes courseId.
                                        Navigator.openClassDetailVideo(BackgroundPlayMP3Activity.this, -1, 1, pageList.get(currentIndex).getId(), "", currentIndex);
                                    } else {
                                        Navigator.openClassDetailVideoWithCourse(BackgroundPlayMP3Activity.this, 1, 1, pageList.get(currentIndex).getId(), "", currentIndex, Integer.valueOf(courseId));
                                    }
                                    finish();
                                } else {
                                    if (NetworkUtils.isConnected()) {

                                        // Online, the index and chapter id move to the picked item
                                        // only when viewModel exists. Otherwise the selection
                                        // stays where it was while the rest of this callback still
                                        // runs.
                                        if (viewModel != null) {
                                            viewModel.getChapterPlay(ECApplication.getInstance().getToken(), pageList.get(position).getId() + "");
                                            viewModel.getVersion();
                                            currentIndex = position;
                                            chapterId = pageList.get(position).getId();
                                        }
                                    } else {
                                        // Offline, the index and chapter id are set before the
                                        // local playback call, not after it.
                                        currentIndex = position;
                                        chapterId = pageList.get(position).getId();
                                        playLocalChapter();
                                    }
                                }
                                // Tells the rest of the app to upload study time, then stores it
                                // in whole seconds. currentPosition is in milliseconds and the
                                // division is on a long, so it already drops the fraction: 83,500
                                // ms becomes 83 before Math.floor and the int cast.
                                intent.setAction("talkshow_up_load_studay_time");
                                sendBroadcast(intent);
                                SettingsUtils.saveStudyTime(BackgroundPlayMP3Activity.this, (int) Math.floor(currentPosition / 1000));

                                ECApplication.getInstance().setScreenType(currentIndex);

                            }
                        }

                    }

                    @Override
                    public void onPositionChanged(int position) {

                        if (pageList != null && pageList.size() > 0) {
                            // Reverses the shared list in place, so every index held into it is
                            // stale until currentIndex is found again by chapterId below; if
                            // chapterId is not in the list, currentIndex keeps its old value,
                            // which now points at a different item.
                            Collections.reverse(pageList);

                            for (int i = 0; i < pageList.size(); i++) {
                                if (pageList.get(i).getId() == chapterId) {
                                    currentIndex = i;
                                    break;
                                }
                            }
                        }
                        if (chapterListPopup != null) {
                            chapterListPopup.updatePosition(currentIndex, 2);
                        }

                        if (refreshLayout != null) {
                            refreshLayout.setEnableRefresh(true);
                            refreshLayout.setEnableLoadMore(true);
                        }
                    }

                    // Each picked item is unselected whether or not it downloads.
                    // Already-downloaded items only get a toast. Off wifi, courseId 1000 shows the
                    // membership dialog and downloads nothing, while other courses download
                    // anyway. A null or empty set returns with no feedback.
                    @Override
                    public void onSelectedDownload(Set<PlayChapterPageListBean.DataBean> datas) {
                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {

                                if (datas == null || datas.size() <= 0) {
                                    return;
                                }

                                for (PlayChapterPageListBean.DataBean dataBean : datas) {

                                    dataBean.setSelect(false);
                                    if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                    } else {
                                        downloadChapter(dataBean);
                                    }


                                }

                            } else {
                                if (courseId == 1000) {
                                    new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                            .setMessage("下载权益仅对知识脱口秀VIP开放")
                                            .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                                @Override
                                                public void onClick() {
                                                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                                }
                                            }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                            .setCancelable(true)
                                            .create()
                                            .show();
                                } else {
                                    if (datas == null || datas.size() <= 0) {
                                        return;
                                    }


                                    for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                        dataBean.setSelect(false);


                                        if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                            ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                        } else {
                                            downloadChapter(dataBean);
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }


                    }

                    @Override
                    public void onSelectedDelete(Set<PlayChapterPageListBean.DataBean> datas) {

                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {

                                if (datas == null || datas.size() <= 0) {
                                    return;
                                }
                                for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                    dataBean.setSelect(false);


                                    if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                        ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                    } else {
                                        downloadChapter(dataBean);
                                    }
                                }
                            } else {
                                if (courseId == 1000) {
                                    new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                            .setMessage("下载权益仅对知识脱口秀VIP开放")
                                            .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                                @Override
                                                public void onClick() {
                                                    Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                                }
                                            }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                            .setCancelable(true)
                                            .create()
                                            .show();
                                } else {
                                    if (datas == null || datas.size() <= 0) {
                                        return;
                                    }


                                    for (PlayChapterPageListBean.DataBean dataBean : datas) {
                                        dataBean.setSelect(false);

                                        if (UserStore.getInstance().isDownloaded(dataBean.getId())) {
                                            ToastUtils.showToast("您已经下载了" + dataBean.getChapterName());
                                        } else {
                                            downloadChapter(dataBean);
                                        }
                                    }
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }

                    }

                    // Same policy for a single row: on wifi, or off wifi outside courseId 1000, an
                    // item that is not yet downloaded goes to onDownloadClick and a downloaded one
                    // gets a toast. Off wifi with courseId 1000 only the membership dialog shows.
                    @Override
                    public void onDownload(int position) {
                        if (NetworkUtils.isConnected()) {
                            if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {
                                currentIndex = position;
                                if (pageList.size() > 0 && pageList.get(currentIndex) != null) {
                                    if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                        ToastUtils.showToast("您已经下载了");
                                    } else {
                                        onDownloadClick();
                                    }
                                }
                            } else if (courseId == 1000) {
                                new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                        .setMessage("下载权益仅对知识脱口秀VIP开放")
                                        .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                            @Override
                                            public void onClick() {
                                                Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                            }
                                        }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                        .setCancelable(true)
                                        .create()
                                        .show();
                            } else if (pageList.size() > 0 && pageList.get(currentIndex) != null) {
                                if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                    ToastUtils.showToast("您已经下载了");
                                } else {
                                    onDownloadClick();
                                }
                            }
                        } else {
                            ToastUtils.showToast("暂无网络");
                        }
                    }

                    // The layout passed in is kept in the field before the network check, so the
                    // later position callback can reach it even after an offline attempt.
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout1) {
                        refreshLayout = (SmartRefreshLayout) refreshLayout1;
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast(getString(R.string.no_net));
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // Refresh loads with direction 1, starting from the edge chapter given by
                        // getEdgeChapterId(true).
                        loadDirection = 1;
                        loadMode = 1;
                        loadChapterPageList(getEdgeChapterId(true) + "", courseId + "", chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                    }

                    //上拉加载
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout1) {
                        refreshLayout = (SmartRefreshLayout) refreshLayout1;

                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showToast(getString(R.string.no_net));
                            if (refreshLayout != null) {
                                refreshLayout.finishRefresh();
                                refreshLayout.finishLoadMore();
                            }
                            return;
                        }
                        // Load-more uses direction 2 from the other edge, matching the field's
                        // default direction.
                        loadDirection = 2;
                        loadMode = 1;
                        loadChapterPageList(getEdgeChapterId(false) + "", courseId + "", chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);

                    }

                });
                // The play order is read once when the activity is built and passed to each new
                // popup.
                chapterListPopup.setPlayMode(playOrder);
                chapterListPopup.show(R.layout.activity_background_play_mp3);
                break;
            case R.id.iv_zimu_mp3_back_15:
            case R.id.iv_mp3_back_15:
                // The local position moves in step with the broadcast but is not clamped. At
                // 10,000 ms a back-skip leaves it at -5,000, and a forward skip can pass the end.
                currentPosition = currentPosition - 15 * 1000;
                intent.setAction("talkshow_to_service_play_operate_last_15s");
                sendBroadcast(intent);
                break;
            case R.id.iv_mp3_forward_15:
            case R.id.iv_zimu_mp3_foward_15:
                currentPosition = currentPosition + 15 * 1000;
                intent.setAction("talkshow_to_service_play_operate_next_15s");
                sendBroadcast(intent);
                break;
            case R.id.iv_mp3_play:
            case R.id.iv_zimu_play:
                refreshPlayState();
                break;
            case R.id.iv_mp3_collection:
                viewModel.addCollection(chapterId + "", "2");
                break;

            // Same download policy as the popup row, applied to the item at currentIndex.
            case R.id.ll_mp3_download:

                if (NetworkUtils.isConnected()) {
                    if (KeyboardUtils.isWifiConnected(BackgroundPlayMP3Activity.this)) {
                        if (pageList.size() > 0 && pageList.get(currentIndex) != null) {

                            if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                ToastUtils.showToast("您已经下载了");
                            } else {
                                onDownloadClick();
                            }
                        }

                    } else {
                        if (courseId == 1000) {
                            new CommonDialog.ConfirmDialogBuilder(BackgroundPlayMP3Activity.this)
                                    .setMessage("下载权益仅对知识脱口秀VIP开放")
                                    .setConfirmButton("开通会员", new DialogCallbacks.Listeners.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
                                        }
                                    }).setCancelButton("以后再说", (DialogCallbacks.Listeners.OnCancelListener) null)
                                    .setCancelable(true)
                                    .create()
                                    .show();
                        } else {
                            if (pageList.size() > 0 && pageList.get(currentIndex) != null) {

                                if (UserStore.getInstance().isDownloaded(pageList.get(currentIndex).getId())) {
                                    ToastUtils.showToast("您已经下载了");
                                } else {
                                    onDownloadClick();
                                }
                            }
                        }
                    }

                } else {
                    ToastUtils.showToast("暂无网络");
                }
                break;
            case R.id.ll_mp3_data:
                if (NetworkUtils.isConnected()) {
                    Navigator.openPdfList(BackgroundPlayMP3Activity.this, courseId + "");
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_timer:
            case R.id.iv_zimu_timer:
                // timerPopup is used right after this call, so initTimerDialog must leave it set.
                initTimerDialog();
                timerPopup.updateItem(currentPageIndex, timerBean);
                timerPopup.show(R.layout.activity_background_play_mp3);
                break;

            case R.id.ll_mp3_speed:
            case R.id.tv_zimu_speed:
                // Maps the stored flag to a playback rate: 0 gives 0.75, 1 gives 1.0, 2 gives
                // 1.25, 3 gives 1.5 and 4 gives 0.5, so the flags are not in rate order. Any other
                // flag falls back to 1.0. The flag itself is saved app-wide before the conversion,
                // and the service gets the float under "speedValue".
                speedPopup = new CommentPopupWindow(this, ECApplication.getInstance().getSpeed(), new CommentPopupWindow.SpeedListener() {
                    @Override
                    public void onSpeedSelected(TimerBean bean) {
                        ECApplication.getInstance().setSpeed(bean.getFlag());
                        float speed = 1f;
                        if (bean.getFlag() == 0) {
                            speed = 0.75f;

                        } else if (bean.getFlag() == 1) {
                            speed = 1f;
                        } else if (bean.getFlag() == 2) {
                            speed = 1.25f;
                        } else if (bean.getFlag() == 3) {
                            speed = 1.5f;
                        } else if (bean.getFlag() == 4) {
                            speed = 0.5f;
                        }
                        intent.setAction("talkshow_to_service_play_speed");
                        intent.putExtra("speedValue", speed);
                        sendBroadcast(intent);
                        speedPopup.dismiss();
                    }
                }, 0);
                speedPopup.show(R.layout.activity_background_play_mp3);

                break;
            case R.id.iv_mp3_pre:
                // State is reset before the previous or next request. defaultSpeed is set to 2 for
                // previous and 1 for next just before the request goes out.
                resetState();
                defaultSpeed = 2;
                requestPrevChapter();
                break;
            case R.id.iv_mp3_next:
                resetState();
                defaultSpeed = 1;
                requestNextChapter();


                break;
            case R.id.ll_mp3_task:
                if (NetworkUtils.isConnected()) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                    if (viewModel != null) {
                        viewModel.loadTaskInfo(chapterId);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.ll_mp3_recommend:

                if (NetworkUtils.isConnected()) {
                    appBarLayout.setExpanded(false, true);
                    // Collapses the app bar, then scrolls past the four web views plus a fixed 240
                    // dp. With heights of 600, 400, 300 and 200 px and 240 dp at 720 px, the
                    // target is 2,220 px. Measured heights are 0 until layout has run, so this
                    // only lands right once the pages are laid out.
                    scrollView.scrollTo(0, (groupInfoWebView.getMeasuredHeight() + noteWebView.getMeasuredHeight() + chapterDescWebView.getMeasuredHeight() + purchaseWebView.getMeasuredHeight()) + DensityUtils.dp2px(240.0F));
                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }
                break;
            case R.id.iv_go_class:
                if (courseId == 1000) {
                    Navigator.openMain(BackgroundPlayMP3Activity.this);
                } else {
                    Navigator.openClassDetailsByType(BackgroundPlayMP3Activity.this, -1, 0, chapterId);
                }
                break;
            case R.id.ll_mp3_think:
                // Opens only when an audio URL is known, and passes the current accessLevel along.
                if (!TextUtils.isEmpty(currentAudioUrl))
                    Navigator.openThink(this, "思维导图", currentAudioUrl, accessLevel);
                break;
            case R.id.ll_play_english_word:
                catalogImage.setVisibility(View.GONE);
                englishLoadingGif.setVisibility(View.VISIBLE);
                // The loading gif shows first. A worker thread waits 2 s and then swaps the views
                // through runOnUiThread, because views may only be touched on the UI thread. The
                // status request below is sent at once and does not wait for the delay.
                ThreadUtils.executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    chineseToggleLayout.setVisibility(View.GONE);
                                    catalogImage.setVisibility(View.VISIBLE);
                                    englishLoadingGif.setVisibility(View.GONE);
                                    englishWordContent.setVisibility(View.VISIBLE);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

                viewModel.getEnglishBtStatus(chapterId + "");
                break;
            case R.id.iv_play_integral_status:
                if (NetworkUtils.isConnected()) {

                    // When the invite tip is expanded, a tap opens the poster. When it is
                    // collapsed, a tap only expands it again.
                    if (integralTipVisible) {
                        if (courseId == 1000) {
                            Navigator.openSharePosterInviteMember(BackgroundPlayMP3Activity.this);
                        } else {
                            Navigator.openSharePosterClassDetail(BackgroundPlayMP3Activity.this, "1", courseId + "", chapterData.getChapterInfo().getChapterName());
                        }

                    } else {
                        integralCloseIcon.setVisibility(View.VISIBLE);
                        favoriteImage.setImageResource(R.mipmap.play_invite_integral_big);
                        integralTipVisible = true;

                    }

                } else {
                    ToastUtils.showToast(getString(R.string.no_net));
                }

                break;
            case R.id.iv_play_integral_close:
                // Collapses the tip to the small image; a tap on the status icon expands it again.
                if (integralTipVisible) {
                    integralCloseIcon.setVisibility(View.GONE);
                    favoriteImage.setImageResource(R.mipmap.play_invite_integral_small);
                    integralTipVisible = false;
                }

                break;
            // Chinese sets languageMode and currentSpeed to 0. The mode is also saved app-wide,
            // and the adapter is notified so rows redraw for the new language.
            case R.id.tv_chinese_word:
                tv_chinese_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                tv_english_word.setBackground(null);
                languageMode = 0;
                loadVideoPlayUrl(chineseText);
                ECApplication.getInstance().setPollInterval(languageMode);
                currentSpeed = 0;
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                break;
            // English sets both to 1 and raises isEnglishMode. The Chinese button does not lower
            // isEnglishMode.
            case R.id.tv_english_word:
                tv_chinese_word.setBackground(null);
                tv_english_word.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
                languageMode = 1;
                loadEnglishVideoUrl(englishText);
                ECApplication.getInstance().setPollInterval(languageMode);
                currentSpeed = 1;
                if (bilingualAdapter != null) {
                    bilingualAdapter.notifyDataSetChanged();
                }
                isEnglishMode = true;
                break;
            // Replays from the start and hides the chapter layout. Trial listening restarts always
            // for courseId 1000. For other courses it restarts only when both chapterType and
            // accessLevel differ from 1.
            case R.id.tv_re_play:
                seekTo(0);
                setPlayState(true);
                chapterLayout.setVisibility(View.GONE);
                if (courseId == 1000) {
                    startTryListen(durationTicks);
                } else {
                    if (chapterType != 1) {
                        if (accessLevel != 1) {
                            startTryListen(durationTicks);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


}
