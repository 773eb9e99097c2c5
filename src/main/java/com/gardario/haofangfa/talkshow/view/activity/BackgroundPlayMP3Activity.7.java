package com.gardario.haofangfa.talkshow.view.activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.EventBusPlayLogBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.PlayLogListPagerBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TestQuestionBean;
import com.gardario.haofangfa.talkshow.bean.VersionBean;
import com.gardario.haofangfa.talkshow.bean.VideoPlayUrlBean;
import com.gardario.haofangfa.talkshow.bean.WidgeProviderLogBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.PlayListPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.ServiceUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.ClickImageView;
import com.gardario.haofangfa.talkshow.widget.MyPlayWebView;
import com.gardario.haofangfa.talkshow.widget.LoadingDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private TextView mTitleText;
    private TextView mAuthorText;
    private TextView mSpeakText;
    private ClickImageView mBack15Icon;
    private LinearLayout mCommentLayout;
    private LinearLayout mDataLayout;
    private CollapsingToolbarLayout mToolbarLayout;
    private LinearLayout mMusicLayout;
    private ImageView mCollectionIcon;
    private LinearLayout mRecommendLayout;
    private RelativeLayout mRecommendContainer;
    private int mCourseId;
    private long mVideoDuration;
    private StatusLayoutManager statusLayoutManager;
    private FrameLayout flRoot;
    private ConstraintLayout mClPlayerBg;
    private ConstraintLayout mClCover;
    private ImageView mPdfIcon;
    private ImageView mImageRight;
    private TextView mLearnerCountText;
    private boolean autoPlayNext;
    private MyPlayWebView mChapterDescWebView;
    private MyPlayWebView mGroupInfoWebView;
    private MyPlayWebView mNoteWebView;
    private MyPlayWebView mPurchaseWebView;
    private ChapterPlayBean.DataBean chapterData;
    private TextView mBannerPageText;
    private LoadingDialog mLoadingDialog;
    private int currentIndex;
    private PlayListPopup chapterListPopup;
    private long mCurrentPosition;
    private LinearLayout autoChaptersLayout;
    private LinearLayout chineseToggleLayout;
    private LinearLayout englishWordContent;
    private TextView mChapterContentView;
    private List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapters;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapterAdapter;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> chineseSegments;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> englishSegments;
    private String currentAudioUrl;
    private SmartRefreshLayout refreshLayout;
    private List<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChapterPlayBean.DataBean.ChapterRecommendListBean> recommendAdapter;
    private int mChapterType;
    private int accessLevel;
    private ChapterPlayBean.DataBean.CourseAudioSliceBean audioSlice;
    private boolean mIsCommendEnabled;
    private int mCommentHideStatus;
    private LinearLayout autoChaptersContainer;
    private String chineseText;
    private String englishText;
    private List<ChineseAndEnglishBean> bilingualList;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private TextView mEnglishContentText;
    private TextView mFooterText;
    private TextView mDurationText;
    private LinearLayout mEnlargeLayout;
    private int mChapterId = -1;
    private String mChapterCategoryId = "";
    private int mFromSource = 0;
    /**
     * 2 appends loaded pages after the current ones and 1 prepends them.
     */
    private int mLoadDirection = 2;
    private int mListType = 1;
    /**
     * Set to true to make the first successful page response call advanceChapter.
     */
    private boolean isFirstLoad = false;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private String mGrayColor = "#7A7F80";
    /**
     * Read once when the activity is created. Later changes to the application's language mode are
     * not seen here.
     */
    private int languageMode = ECApplication.getInstance().getLanguageMode();
    private int mClickCount = 0;
    private int languageMode2 = 0;
    private int autoChapterMode = 0;
    public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();
    private List<WidgeProviderLogBean> playLogList = new ArrayList<>();

    public class JsBridge {
        //JsBridge 是提供给JavaScript调用的方法类名
        @JavascriptInterface
        public void startPhotoActivity(String url) {
            if (!url.isEmpty()) {
                LogUtils2.log(" JavascriptInterface = " + url);
            }
        }
    }

    /**
     * Handles every finished request. The request code decides which bean type data is cast to,
     * and a mismatched type throws ClassCastException in branches that cast without an instanceof
     * check.
     */
    @Override
    public void loadSuccess(int requestCode, Object data) {
        if (requestCode == 94) {
            // chapter detail
            setHeadTitle("章节详情");
            // One intent serves both the delayed slice broadcast and the course-change broadcast.
            Intent intent = new Intent();

            if (data instanceof ChapterPlayBean) {
                ChapterPlayBean chapterPlayBean = (ChapterPlayBean) data;
                chapterData = chapterPlayBean.getData();

                if (chapterData.getChapterInfo().getImgPath() != null) {
                    loadThumbnail(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + chapterData.getChapterInfo().getImgPath());
                }
                if (chapterData.getCourseInfo().getCourseImgUrl() != null) {
                    updateWidgetCover(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + chapterData.getSpeakerInfo().getSpeakerImage());
                    MmkvStore.INSTANCE.putValue(SettingsUtils.PLAY_CHAPTER_ID, mChapterId);
                }

                // The delay is one second before the audio slice is read and broadcast. This
                // thread reuses the intent created above. Anything put on it before the sleep ends
                // also travels with this broadcast, such as the courseId extra from the
                // course-change broadcast below.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(1000);
                            // audioSlice is assigned here, off the main thread. It stays null
                            // until about one second after the chapter detail arrives, and request
                            // 78 forwards nothing while it is null.
                            audioSlice = chapterData.getCourseAudioSlice();

                            intent.setAction("talkshow_background_play_slice");
                            intent.putExtra("courseAudioSlice", audioSlice);
                            sendBroadcast(intent);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                // Recommendations are appended, so each response adds to what is already listed.
                List<ChapterPlayBean.DataBean.ChapterRecommendListBean> chapterRecommendListBeans = chapterPlayBean.getData().getChapterRecommendList();
                mChapterType = chapterPlayBean.getData().getChapterInfo().getChapterType();
                accessLevel = chapterPlayBean.getData().getAccess();
                recommendList.addAll(chapterRecommendListBeans);

                if (recommendList.size() > 0) {
                    mRecommendLayout.setVisibility(View.VISIBLE);
                    mRecommendContainer.setVisibility(View.VISIBLE);
                } else {
                    mRecommendLayout.setVisibility(View.GONE);
                    mRecommendContainer.setVisibility(View.GONE);
                }

                // With comments disabled the recommendation container stays hidden even when there
                // are recommendations.
                if (!mIsCommendEnabled) {
                    mRecommendContainer.setVisibility(View.GONE);
                }

                recommendAdapter.notifyDataSetChanged();

                mCourseId = chapterData.getChapterInfo().getCourseId();
                // The service is told about a course only when it differs from the one kept in the
                // application's cell index. That index is overwritten further down, so reloading a
                // chapter of the same course sends no second course broadcast.
                if (mCourseId != ECApplication.getInstance().getCellIndex()) {
                    intent.setAction("talkshow_to_service_play_courseid");
                    intent.putExtra("courseId", mCourseId);
                    sendBroadcast(intent);
                    LogUtils2.log("mCourseId==");
                }

                if (null != chapterPlayBean && chapterPlayBean.getErrCode() == 0) {
                    if (mFromSource == 0) {
                        // The chapter list is loaded only while pageList is empty, so later
                        // chapter changes keep the list already built. The list type switches to 2
                        // before the request.
                        if (null != viewModel && pageList.size() <= 0) {
                            mListType = 2;
                            loadChapterPageList("" + mChapterId, "" + mCourseId, mChapterCategoryId, mListType, getCurrentPlayMode(), mLoadDirection);
                        }
                    } else if (mFromSource == 1) {
                        if (pageList.size() == 0) {
                            viewModel.loadCollectChapterListNew();
                        }
                    } else if (mFromSource == 2) {
                        if (pageList.size() == 0) {
                            loadDownloadedChapters(chapterData.getChapterInfo().getCourseId() + "");
                        }
                    }

                    if (!autoPlayNext) {
                        viewModel.savePlaylog(mChapterId + "");
                    }

                    // Records the current chapter in the application-wide fields. The course id
                    // stored here is what the course check above compares against on the next
                    // load.
                    ECApplication.getInstance().setVolume(mChapterId);
                    ECApplication.getInstance().setUserName(chapterData.getChapterInfo().getChapterName());
                    ECApplication.getInstance().setCellIndex(chapterData.getChapterInfo().getCourseId());
                    ECApplication.getInstance().setRefreshToken(chapterData.getSpeakerInfo().getSpeakerImage());

                    // The service is started only when it is not already running, so repeated
                    // loads reuse the same instance.
                    if (!ServiceUtils.isServiceRunning(this, BackgroundPlayMp3Service.class.getName())) {
                        startPlayService();
                    }
                    // Course id 1000 never shows the PDF icon. Otherwise the icon appears only for
                    // course type -1.
                    if (mCourseId == 1000) {
                        mPdfIcon.setVisibility(View.GONE);
                    } else if (chapterData.getCourseInfo().getCourseType() == -1) {
                        mPdfIcon.setVisibility(View.VISIBLE);
                    } else {
                        mPdfIcon.setVisibility(View.GONE);
                    }
                    LogUtils2.log("chapterPlayBean.getData().getAccess() = " + chapterPlayBean.getData().getAccess());
                    // A collection value of 1 shows the filled icon. Any other value shows the
                    // empty one.
                    if (chapterData.getCollection() == 1) {
                        mCollectionIcon.setImageResource(R.mipmap.mp3_collection_yes);
                    } else {
                        mCollectionIcon.setImageResource(R.mipmap.mp3_collection_no);
                    }
                    mVideoDuration = chapterData.getVideoTime();
                    if (chapterData.getChapterInfo() != null) {
                        ChapterPlayBean.DataBean.ChapterInfoBean chapterInfo = chapterData.getChapterInfo();
                        // Only paths containing "mp3" or "MP3" anywhere go through the playback
                        // branch, so "x.mp3?t=1" also matches. Other paths start no playback and
                        // set no transcript text here.
                        if (chapterInfo.getVideoPath().contains("mp3") || chapterInfo.getVideoPath().contains("MP3")) {
                            boolean local = UserStore.getInstance().isDownloaded(mChapterId);
                            updateDownloadState(local, chapterData);
                            // When autoPlayNext is set, playback is left to the service. Only the
                            // transcript text and content layout are refreshed, and no play log is
                            // saved.
                            if (!autoPlayNext) {
                                // A downloaded chapter is played from local storage by chapter id
                                // after a one-second delay. The content layout is shown at once
                                // rather than waiting for that broadcast.
                                if (local) {
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            super.run();
                                            try {
                                                Thread.sleep(1000);
                                                Intent localMsgIntent = new Intent();
                                                localMsgIntent.setAction("talkshow_to_service_play_local");
                                                localMsgIntent.putExtra("id", mChapterId);
                                                sendBroadcast(localMsgIntent);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    statusLayoutManager.showContentLayout();
                                    if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                        if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                            englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                        }
                                    }

                                    if (chapterInfo.getVideoId() != null) {
                                        chineseText = chapterInfo.getVideoId();
                                    }
                                } else {
                                    // androidPlayType 1 always plays the raw video path after 1.5
                                    // seconds. Otherwise a video id, when present, is resolved to
                                    // a play URL first, and the raw path is used only when there
                                    // is no video id.
                                    if (chapterInfo.getAndroidPlayType() == 1) {
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(1500);
                                                    Intent mp3UrlIntent = new Intent();
                                                    mp3UrlIntent.setAction("talkshow_to_service_play_operate_start_url");
                                                    mp3UrlIntent.putExtra("url", chapterInfo.getVideoPath());
                                                    sendBroadcast(mp3UrlIntent);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    } else {
                                        if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                            if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                                englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                            }
                                        }
                                        if (chapterInfo.getVideoId() != null) {
                                            chineseText = chapterInfo.getVideoId();
                                            loadVideoPlayUrl(chapterInfo.getVideoId());
                                        } else {
                                            new Thread() {
                                                @Override
                                                public void run() {
                                                    super.run();
                                                    try {
                                                        Thread.sleep(1500);
                                                        Intent urlIntent = new Intent();
                                                        urlIntent.setAction("talkshow_to_service_play_operate_start_url");
                                                        urlIntent.putExtra("url", chapterInfo.getVideoPath());
                                                        sendBroadcast(urlIntent);
                                                    } catch (InterruptedException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }.start();
                                        }
                                    }
                                }
                            } else {
                                if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                                    if (chapterPlayBean.getData().getTingwuChapterSegments().getVideoId() != null) {
                                        englishText = chapterPlayBean.getData().getTingwuChapterSegments().getVideoId();
                                    }
                                }
                                if (chapterInfo.getVideoId() != null) {
                                    chineseText = chapterInfo.getVideoId();
                                }
                                statusLayoutManager.showContentLayout();
                            }
                        }

                        ArrayList<String> bannerList = new ArrayList<>();
                        String bannerUrl = chapterData.getSpeakerInfo().getSpeakerImage();
                        if (!TextUtils.isEmpty(bannerUrl)) {
                            // Several speaker images are joined by ';' and each one becomes its
                            // own banner URL with the image base URL prefixed. "a.jpg;b.jpg" gives
                            // two entries. "a.jpg;" gives one, because String.split drops trailing
                            // empty strings. The page indicator is hidden in both cases.
                            if (bannerUrl.contains(";") && bannerUrl != null) {
                                String[] split = bannerUrl.split(";");
                                for (int i = 0; i < split.length; i++) {
                                    bannerList.add(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + split[i]);
                                }
                                mBannerPageText.setVisibility(View.GONE);
                            } else {
                                bannerList.add(SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + bannerUrl);
                                mBannerPageText.setVisibility(View.GONE);
                            }
                            setBannerImages(bannerList);
                        }

                        mTitleText.setText(chapterInfo.getChapterName());
                        mAuthorText.setText(chapterInfo.getChapterName());
                        mGrayColor = chapterPlayBean.getData().getPageColor();
                        // The page colour must be a string Color.parseColor accepts, "#RRGGBB" or
                        // "#AARRGGBB". Anything else makes it throw and ends the rest of this
                        // update.
                        mToolbarLayout.setContentScrim(new ColorDrawable(Color.parseColor(chapterPlayBean.getData().getPageColor())));
                        flRoot.setBackgroundColor(Color.parseColor(chapterPlayBean.getData().getPageColor()));
                        mClPlayerBg.setBackground(getResources().getDrawable(R.mipmap.play_mp3_bg1));

                        // The leading '#' is dropped and "#99" is prefixed, so "#1A2B3C" becomes
                        // "#991A2B3C", an alpha of 153/255, about 60 percent. This expects a
                        // six-digit colour. An eight-digit one would give ten hex digits, which
                        // Color.parseColor rejects.
                        if (chapterPlayBean.getData().getPageColor() != null && chapterPlayBean.getData().getPageColor().length() > 2) {
                            String colorStr = chapterPlayBean.getData().getPageColor().substring(1, chapterPlayBean.getData().getPageColor().length());
                            // same color with a 0x99 alpha prefix
                            mClCover.setBackgroundColor(Color.parseColor("#99" + colorStr));
                        }

                        mSpeakText.setText(chapterData.getSpeakerInfo().getSpeakerName() + " | ");
                        // A formatting failure leaves the learner count text unchanged instead of
                        // aborting the rest of this update.
                        try {
                            mLearnerCountText.setText(CountFormatUtils.formatCount(chapterData.getPlayTotal()) + "人已学");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mCommentHideStatus = chapterData.getCommentHideStatus();
                    // A preview flag of 0 hides the data entry. Any other value shows it.
                    if (chapterData.getCourseFilePreviewExist() == 0) {
                        mDataLayout.setVisibility(View.GONE);
                    } else {
                        mDataLayout.setVisibility(View.VISIBLE);
                    }

                    // The comment entry is shown only when a mind map value exists, and that value
                    // is kept in currentAudioUrl.
                    if (chapterData.getChapterInfo().getMindMap() != null) {
                        mCommentLayout.setVisibility(View.VISIBLE);
                        currentAudioUrl = chapterData.getChapterInfo().getMindMap();
                    } else {
                        mCommentLayout.setVisibility(View.GONE);
                    }

                    if (chapterData.getChapterInfo().getChapterDesc() != null) {
                        setupWebContent(mChapterDescWebView, chapterData.getChapterInfo().getChapterDesc());
                    }

                    if (chapterData.getChapterInfo().getWxGroupInfo() != null) {
                        setupWebContent(mGroupInfoWebView, chapterData.getChapterInfo().getWxGroupInfo());
                    }

                    if (chapterData.getSpeakerInfo().getSpeakerDesc() != null) {
                        setupWebContent(mNoteWebView, chapterData.getSpeakerInfo().getSpeakerDesc());
                    }

                    if (chapterData.getChapterInfo().getPurchaseInstructions() != null) {
                        setupWebContent(mPurchaseWebView, chapterData.getChapterInfo().getPurchaseInstructions());
                    }
                } else {
                    ToastUtils.show(chapterPlayBean.getMsg());
                }

                // The highlighted row is refreshed only while the popup is on screen.
                if (null != chapterListPopup && chapterListPopup.isShowing()) {
                    chapterListPopup.setSelectedIndex(currentIndex, 2);
                }

                // With transcripts disabled, both auto-chapter views are hidden whatever the
                // response contains.
                if (KeyboardUtils.isTranscriptEnabled(this)) {
                    if (chapterPlayBean.getData().getTingwuAutoChapters() != null
                            && chapterPlayBean.getData().getTingwuAutoChapters().size() > 0) {
                        autoChaptersContainer.setVisibility(View.VISIBLE);
                        // The container appears whenever auto chapters exist. autoChapterMode 1
                        // also expands the list inside it.
                        if (autoChapterMode == 1) {
                            autoChaptersLayout.setVisibility(View.VISIBLE);
                        } else {
                            autoChaptersLayout.setVisibility(View.GONE);
                        }
                    } else {
                        autoChaptersContainer.setVisibility(View.GONE);
                        autoChaptersLayout.setVisibility(View.GONE);
                    }

                    if (chapterPlayBean.getData().getTingwuChapterSegments() != null) {
                        // Button status 1 shows the English content and hides the Chinese toggle.
                        // Any other value does the reverse.
                        if (chapterPlayBean.getData().getTingwuChapterSegmentsButtonStatus() == 1) {
                            chineseToggleLayout.setVisibility(View.GONE);
                            englishWordContent.setVisibility(View.VISIBLE);
                        } else {
                            chineseToggleLayout.setVisibility(View.VISIBLE);
                            englishWordContent.setVisibility(View.GONE);
                        }
                        chineseSegments = chapterPlayBean.getData().getTingwuChapterSegments().getChineseSegmentList();
                        englishSegments = chapterPlayBean.getData().getTingwuChapterSegments().getEnglishSegmentList();
                        if (chineseSegments != null && chineseSegments.size() > 0) {
                            // Segments are paired by position: entry i of the Chinese list and
                            // entry i of the English list form one row. Both lists must line up
                            // index for index, and the English list needs at least as many entries
                            // as the Chinese one. Rows are appended to bilingualList, so each
                            // response adds its rows after any already present.
                            for (int i = 0; i < chineseSegments.size(); i++) {
                                ChineseAndEnglishBean bilingualData = new ChineseAndEnglishBean();
                                bilingualData.setChinese(chineseSegments.get(i).getSegment());
                                bilingualData.setEnglish(englishSegments.get(i).getSegment());

                                bilingualData.setChineseStartTime(chineseSegments.get(i).getStartTime());
                                bilingualData.setChineseEndTime(chineseSegments.get(i).getEndTime());

                                bilingualData.setEnglishStartTime(englishSegments.get(i).getStartTime());
                                bilingualData.setEnglishEndTime(englishSegments.get(i).getEndTime());
                                bilingualList.add(bilingualData);
                            }

                            if (chineseSegments != null && chineseSegments.size() > 0) {
                                // locate the segment at the current play position
                                if (languageMode2 == 0) {
                                    // languageMode2 picks which timeline is searched for the
                                    // current play position. The resulting index is then used on
                                    // both lists, so it must be valid for each.
                                    mClickCount = KeyboardUtils.findChineseSegmentIndex(chineseSegments, mCurrentPosition);
                                } else {
                                    mClickCount = KeyboardUtils.findEnglishSegmentIndex(englishSegments, mCurrentPosition);
                                }

                                // languageMode decides only the display order. The primary
                                // language comes first, then a blank line, then the other
                                // language.
                                if (languageMode == 0) {
                                    mChapterContentView.setText(chineseSegments.get(mClickCount).getSegment() + "\n\n" + englishSegments.get(mClickCount).getSegment());
                                } else {
                                    mChapterContentView.setText(englishSegments.get(mClickCount).getSegment() + "\n\n" + chineseSegments.get(mClickCount).getSegment());
                                }
                            }
                            bilingualAdapter.notifyDataSetChanged();
                        }
                    } else {
                        chineseToggleLayout.setVisibility(View.GONE);
                        englishWordContent.setVisibility(View.GONE);
                    }

                    // Auto chapters are appended, so the list grows with each response.
                    if (chapterPlayBean.getData().getTingwuAutoChapters() != null) {
                        List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> tingwuAutoChapters = chapterPlayBean.getData().getTingwuAutoChapters();
                        autoChapters.addAll(tingwuAutoChapters);
                        autoChapterAdapter.notifyDataSetChanged();
                    }
                } else {
                    autoChaptersContainer.setVisibility(View.GONE);
                    autoChaptersLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 186 || requestCode == 56 || requestCode == 197) {
        } else if (requestCode == 31) {
            AddCollectionBean bean = (AddCollectionBean) data;
            if (bean.getErrCode() == 0) {
                // A collection value of 0 means the item was removed. Any other value means it was
                // added.
                if (bean.getCollection() == 0) {
                    mCollectionIcon.setImageResource(R.mipmap.mp3_collection_no);
                    ToastUtils.show("已移除收藏");
                } else {
                    mCollectionIcon.setImageResource(R.mipmap.mp3_collection_yes);
                    ToastUtils.show("收藏成功");
                }
            } else {
                ToastUtils.show("收藏失败：" + bean.getMsg());
            }
        } else if (requestCode == 87) {
            if (data instanceof MemberVipInfoBean) {
                MemberVipInfoBean memberVipInfoBean = (MemberVipInfoBean) data;
                if (memberVipInfoBean != null && memberVipInfoBean.getMemberEntity() != null) {
                    SettingsUtils.setVipType(this, memberVipInfoBean.getMemberEntity().getVipType());
                    SettingsUtils.setVipEndTime(this, memberVipInfoBean.getMemberEntity().getVipEndTime());
                    SettingsUtils.setSaveLearningInterval(this, memberVipInfoBean.getSaveLearningIntervalSeconds());
                    SettingsUtils.setCommentSwitch(this, memberVipInfoBean.getCommentManage());

                    memberVipInfoBean.getMemberEntity().getVipEndTime();
                    // Null values are stored as empty strings, so readers of these keys never get
                    // null.
                    MmkvStore.INSTANCE.putValue("inviteActivityjumpImg", memberVipInfoBean.getInviteActivityjumpImg() != null ? memberVipInfoBean.getInviteActivityjumpImg() : "");
                    MmkvStore.INSTANCE.putValue("inviteActivityjumpH5Path", memberVipInfoBean.getInviteActivityjumpH5Path() != null ? memberVipInfoBean.getInviteActivityjumpH5Path() : "");
                    // INVISIBLE keeps the icon's space in the layout, unlike GONE.
                    if (KeyboardUtils.isTranscriptEnabled(this)) {
                        mImageRight.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (requestCode == 207) {
            PlayChapterPageListBean bean = (PlayChapterPageListBean) data;
            if (bean.getErrCode() == 0) {
                if (null != refreshLayout) {
                    refreshLayout.setEnableRefresh(false);
                    refreshLayout.setEnableLoadMore(false);
                }
                if (null != bean.getData() && bean.getData().size() > 0) {
                    // Direction 2 appends the page and direction 1 prepends it. Any other value
                    // leaves pageList unchanged. After prepending, every index shifts, for example
                    // by 10 for a ten-item page, so the current chapter's position is searched
                    // again below.
                    if (mLoadDirection == 2) {
                        pageList.addAll(bean.getData());
                    } else if (mLoadDirection == 1) {
                        pageList.addAll(0, bean.getData());
                    }
                    if (pageList != null && pageList.size() > 0) {
                        // The first entry with the current chapter id wins. If none matches,
                        // currentIndex keeps its previous value.
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).getId() == mChapterId) {
                                currentIndex = i;
                                break;
                            }
                        }

                        ECApplication.getInstance().setScreenType(currentIndex);
                    }
                }
            }
        } else if (requestCode == 1002) {
            // The dialog is dismissed before any check, so it also closes when data is null.
            mLoadingDialog.dismiss();
            if (data != null) {
                DoTaskBean doTaskBean = (DoTaskBean) data;
                if (doTaskBean.getErrCode() == 0 && doTaskBean.getCourseWork() != null) {
                    String questionTaskData = doTaskBean.getCourseWork().getData();
                    if (null != questionTaskData) {
                        try {
                            Gson gson = new Gson();
                            // The course work data is a JSON array, and only the first element's
                            // type decides the screen: "shortAnswer" opens the short-answer task
                            // and any other type opens the choice task. Invalid JSON, an empty
                            // array or a missing type throws and is swallowed, so nothing opens.
                            List<QuestionTaskBean> questionTaskList = gson.fromJson(questionTaskData, new TypeToken<List<QuestionTaskBean>>() {
                            }.getType());
                            QuestionTaskBean questionTaskBean = questionTaskList.get(0);
                            String taskType = questionTaskBean.getType();
                            if (taskType.equals("shortAnswer")) {
                                Navigator.openTaskLineComposition(BackgroundPlayMP3Activity.this,
                                        1,
                                        doTaskBean.getCourseWork().getCourseId(),
                                        doTaskBean.getCourseWork().getChapterId(),
                                        doTaskBean.getCourseWork().getStatus()
                                );
                            } else {
                                Navigator.openTaskLineSelect(BackgroundPlayMP3Activity.this,
                                        1,
                                        doTaskBean.getCourseWork().getCourseId(),
                                        doTaskBean.getCourseWork().getChapterId(),
                                        doTaskBean.getCourseWork().getStatus()
                                );
                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // This runs when errCode is non-zero or no course work came back.
                    showNoHomeworkDialog();
                }
            }
        } else if (requestCode == 57) {
            VersionBean bean = (VersionBean) data;
            bean.getVersionCode();
        } else if (requestCode == 205) {
            PlayChapterPageListBean bean = (PlayChapterPageListBean) data;
            if (bean.getErrCode() == 0) {
                if (null != bean.getData() && bean.getData().size() > 0) {
                    if (mLoadDirection == 2) {
                        pageList.addAll(bean.getData());
                    } else if (mLoadDirection == 1) {
                        pageList.addAll(0, bean.getData());
                    }
                    if (pageList != null && pageList.size() > 0) {
                        for (int i = 0; i < pageList.size(); i++) {
                            if (pageList.get(i).getId() == mChapterId) {
                                currentIndex = i;
                                break;
                            }
                        }
                        ECApplication.getInstance().setScreenType(currentIndex);
                    }

                    // The popup receives only the new page together with its direction. pageList
                    // holds the merged result.
                    if (null != chapterListPopup) {
                        chapterListPopup.setSelectedIndex(currentIndex, 1);
                        chapterListPopup.addPageData(bean.getData(), mLoadDirection);
                    }
                }

                if (null != refreshLayout) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                // An empty page shows "no more" for whichever direction was requested. Direction
                // values other than 1 and 2 show nothing.
                if (null != bean.getData() && bean.getData().size() > 0) {
                } else {
                    if (mLoadDirection == 1) {
                        if (null != refreshLayout) {
                            refreshLayout.setEnableRefresh(false);
                        }
                        ToastUtils.show("没有更多了");
                    } else if (mLoadDirection == 2) {
                        if (null != refreshLayout) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        ToastUtils.show("没有更多了");
                    }
                }
                Intent intent = new Intent();
                intent.setAction("talkshow_background_play_list");
                // The whole accumulated list is sent, not just the new page. The broadcast goes
                // out even when the page was empty. ArrayList implements Serializable, so the cast
                // holds for the list built above.
                intent.putExtra("playListData", (Serializable) pageList);
                sendBroadcast(intent);
                LogUtils2.log("PLAY_CHAPTER_PAGE_LIST  = " + pageList.size());
                // advanceChapter runs once, after the first successful page response, and then the
                // flag is cleared.
                if (isFirstLoad) {
                    advanceChapter();
                    isFirstLoad = false;
                }
            }
        } else if (requestCode == 28) {
            SimpleBean bean = (SimpleBean) data;
            if (0 == bean.getErrCode()) {
                // A saved play log notifies EventBus subscribers and reloads the first page of the
                // play log list, which arrives as request 29.
                EventBus.getDefault().post(new EventBusPlayLogBean());
                viewModel.getPlayLogListPager(1);
                LogUtils2.log("记录播放记录成功==》》");
            } else {
                LogUtils2.log("记录播放记录失败==》》" + bean.getMsg());
            }
        } else if (requestCode == 76) {
            if (data instanceof TestQuestionBean) {
                TestQuestionBean testQuestionBean = (TestQuestionBean) data;
                if (testQuestionBean.getCourseFilePreviewExist() == 0) {
                    mDataLayout.setVisibility(View.GONE);
                } else {
                    mDataLayout.setVisibility(View.VISIBLE);
                }

                if (testQuestionBean.getMindMap() != null) {
                    mCommentLayout.setVisibility(View.VISIBLE);
                    currentAudioUrl = testQuestionBean.getMindMap();
                } else {
                    mCommentLayout.setVisibility(View.GONE);
                }

                if (testQuestionBean.getTests() != null) {
                    setupWebContent(mChapterDescWebView, testQuestionBean.getTests());
                }

                if (testQuestionBean.getWxGroupInfo() != null) {
                    setupWebContent(mGroupInfoWebView, testQuestionBean.getWxGroupInfo());
                }

                if (testQuestionBean.getSpeakerdesc() != null) {
                    setupWebContent(mNoteWebView, testQuestionBean.getSpeakerdesc());
                }

                if (testQuestionBean.getPurchaseInstructions() != null) {
                    setupWebContent(mPurchaseWebView, testQuestionBean.getPurchaseInstructions());
                }
            }
        } else if (requestCode == 77) {
            // The first play URL entry is used, so the response must hold at least one.
            if (data != null && data instanceof VideoPlayUrlBean) {
                final VideoPlayUrlBean videoPlayUrlBean = (VideoPlayUrlBean) data;
                if (videoPlayUrlBean != null) {
                    Intent mInterActiveIntent = new Intent();
                    mInterActiveIntent.setAction("talkshow_to_service_play_operate_start_ali");
                    mInterActiveIntent.putExtra("url", videoPlayUrlBean.getPlayUrlData().get(0).getPlayURL());
                    sendBroadcast(mInterActiveIntent);
                }
            }
        } else if (requestCode == 78) {
            if (data != null && data instanceof VideoPlayUrlBean) {
                final VideoPlayUrlBean videoPlayUrlBean = (VideoPlayUrlBean) data;
                // A slice URL is forwarded only when the chapter detail carried an audio slice.
                if (audioSlice != null && videoPlayUrlBean != null) {
                    Intent sliceIntent = new Intent();
                    sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_ali");
                    sliceIntent.putExtra("url", videoPlayUrlBean.getPlayUrlData().get(0).getPlayURL());
                    sendBroadcast(sliceIntent);
                }
            }
        } else if (requestCode == 29) { //播放记录列表
            PlayLogListPagerBean bean = (PlayLogListPagerBean) data;
            if (bean.getErrCode() == 0) {
                // The cached list is cleared only when the new page has entries. An empty page
                // keeps the previous list.
                if (bean.getChapterPlayRecordList().getList().size() > 0) {
                    playLogList.clear();
                    for (int i = 0; i < bean.getChapterPlayRecordList().getList().size(); i++) {
                        cachePlayLogBitmap(this, i, bean, bean.getChapterPlayRecordList().getList().get(i).getChapter().getChaptername(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getSpeakerImage(), bean.getChapterPlayRecordList().getList().get(i).getChapter().getId());
                    }
                }
            }
        }
    }

}
