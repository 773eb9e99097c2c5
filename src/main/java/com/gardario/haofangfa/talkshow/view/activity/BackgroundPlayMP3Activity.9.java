package com.gardario.haofangfa.talkshow.view.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.MP3SeekBar;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.aliyun.player.nativeclass.MediaInfo;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for background MP3 playback. Play, seek and chapter changes are driven by broadcasts
 * exchanged with a playback service, and bilingual subtitle lines follow the play position.
 */
public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private ImageView ivPre, ivNext;
    private TextView durationText;
    private ImageView ivPlay;
    private ImageView bufferIcon;
    private CollapsingToolbarLayout collapsingToolbar;
    private int courseId;
    private StatusLayoutManager statusLayoutManager;
    private ImageView imageRight;
    private int playState;
    private int backgroundChapterId;
    private boolean autoPlayNext;
    private ChapterPlayBean.DataBean chapterData;
    private Animation rotateAnimation;
    private int currentIndex;
    private long currentPosition;
    private TextView chapterContentView;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.ChineseChineseSegmentListBean> chineseSegments;
    private List<ChapterPlayBean.DataBean.TingwuChapterSegmentsBean.EnglishChineseSegmentListBean> englishSegments;
    private int bannerCurrentIndex;
    private int durationTicks;
    private int chapterType;
    private int accessLevel;
    private ChapterPlayBean.DataBean.CourseAudioSliceBean audioSlice;
    private String chineseText;
    //=====双语字幕相关控件=======
    private RecyclerView subtitleRecycler;
    private MP3SeekBar subtitleSeekBar;
    private ImageView ivSubtitlePlay;
    private com.zhy.adapter.recyclerview.CommonAdapter<ChineseAndEnglishBean> bilingualAdapter;
    private LinearLayoutManager subtitleLayoutManager;
    private TextView timeText;
    private TextView durationText3;
    private NestedScrollView scrollView;
    private MP3SeekBar seekBar;
    private LinearLayout contentLayout1, contentLayout2;
    private int chapterId = -1;
    private String chapterCategoryId = "";
    private int loadDirection = 2;
    private int loadMode = 1;
    private int defaultSpeed = 1;
    private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
    private boolean isLoadingMedia = false;
    private boolean isSeeking = false;
    private boolean autoPlay = true;
    /**
     * Read once when the activity object is constructed. It selects which language is shown first
     * in the subtitle text.
     */
    private int languageMode = ECApplication.getInstance().getPollInterval();
    private int clickCount = 0;
    private int lastClickIndex = -1;  // 上次高亮的字幕行索引
    private boolean isUserScrolling = false;  // 标记用户是否主动滑动列表
    private int languageMode2 = 0;
    /**
     * These values select what happens after a chapter completes: level one plays in order and
     * stops at the end, level two loops, level three repeats.
     */
    private int speedLevelOne = 1, speedLevelTwo = 2, speedLevelThree = 3;
    /**
     * Read once at construction and compared with the speed level fields below when a chapter
     * finishes.
     */
    private int currentSpeed = ECApplication.getInstance().getOrientation();

    /**
     * Object exposed to page JavaScript. It only logs a non-empty url.
     */
    public class JsBridge {
        @JavascriptInterface
        public void startPhotoActivity(String url) {
            if (!url.isEmpty()) {
                LogUtils2.log(" JavascriptInterface = " + url);
            }
        }
    }

    /**
     * Dispatches on the intent action. A null intent or a null action is ignored.
     */
    private class PlayStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "talkshow_to_activity_play_operate_start":

                        break;
                    case "talkshow_to_activity_play_operate_prepare":
                        MediaInfo mediaInfo = ECApplication.getInstance().getAliPlayer().getMediaInfo();
                        // Both seek bars share one max, so later progress values line up on the
                        // player and the subtitle view.
                        seekBar.setMax(mediaInfo.getDuration());
                        seekBar.setProgressText((TimeFormatUtils.formatDuration(0L) + "/ " + TimeFormatUtils.formatDuration(mediaInfo.getDuration())));
                        subtitleSeekBar.setMax(mediaInfo.getDuration());
                        subtitleSeekBar.setProgressText((TimeFormatUtils.formatDuration(0L) + "/ " + TimeFormatUtils.formatDuration(mediaInfo.getDuration())));

                        bufferIcon.setAnimation(null);
                        bufferIcon.setVisibility(View.GONE);
                        // A non-positive duration sends a restart for the same video path. The
                        // rest of this case still runs with that duration.
                        if (mediaInfo.getDuration() <= 0) {
                            Intent reStartIntent = new Intent();
                            reStartIntent.setAction("talkshow_to_service_play_operate_start_url");
                            reStartIntent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                            sendBroadcast(reStartIntent);
                        }
                        statusLayoutManager.showSuccessLayout();
                        // With full access, playback seeks straight away and the case returns
                        // early. This skips the countdown and the reset at the end, so
                        // isLoadingMedia stays true on this path.
                        if (KeyboardUtils.hasFullAccess(BackgroundPlayMP3Activity.this)) {


                            imageRight.setVisibility(View.INVISIBLE);
                            isLoadingMedia = true;
                            seekPlayback(intent, mediaInfo);
                            return;
                        } else if (accessLevel != 1) {
                            imageRight.setVisibility(View.VISIBLE);
                        }
                        // Integer division drops the remainder, for example 125000 / 10000 = 12.
                        durationTicks = mediaInfo.getDuration() / 10000;
                        // courseId 1000 always gets the countdown, whatever chapterType or
                        // accessLevel is.
                        if (courseId == 1000) {
                            startCountdown(mediaInfo.getDuration() / 10000);
                        } else {
                            // Either chapterType 1 or accessLevel 1 is enough to seek instead of
                            // starting the countdown.
                            if (chapterType == 1 || accessLevel == 1) {
                                seekPlayback(intent, mediaInfo);

                            } else {
                                startCountdown(mediaInfo.getDuration() / 10000);
                            }
                        }
                        isLoadingMedia = false;
                        break;
                    case "talkshow_to_activity_study_time":
                        // Missing extra defaults to 0, which is shown as "0".
                        int totalSeconds = intent.getIntExtra("totalSeconds", 0);
                        timeText.setText(totalSeconds + "");
                        break;
                    case "talkshow_to_activity_play_operate_cur_poi":
                        // 4 = 暂停, 6 = 播放完成
                        if (seekBar != null && !isSeeking && playState != 6 && playState != 4) {
                            currentPosition = intent.getLongExtra("mCurrentPosition", 0);
                            String time = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(Math.round(seekBar.getMax()));
                            seekBar.setProgressText(time);
                            seekBar.setProgress(currentPosition);
                            // The position is also stored on the application object, so it
                            // outlives this activity.
                            ECApplication.getInstance().setStartTime(currentPosition);
                            subtitleSeekBar.setProgressText(time);
                            subtitleSeekBar.setProgress(currentPosition);
                            // Progress as a whole percent, for example 30000 / 120000 * 100 = 25.
                            // If the max rounds to 0, the float division gives Infinity or NaN and
                            // Math.round turns that into Integer.MAX_VALUE or 0.
                            bannerCurrentIndex = Math.round((float) currentPosition / Math.round(seekBar.getMax()) * 100);
                            //========设置高亮行============
                            if (chineseSegments != null && chineseSegments.size() > 0) {
                                // languageMode2 picks which list's timings decide the current
                                // line, while languageMode below only picks which language is
                                // shown first.
                                if (languageMode2 == 0) {
                                    clickCount = KeyboardUtils.findChineseSegmentIndex(chineseSegments, currentPosition);
                                } else {
                                    clickCount = KeyboardUtils.findEnglishSegmentIndex(englishSegments, currentPosition);
                                }
                                if (languageMode == 0) {
                                    chapterContentView.setText(chineseSegments.get(clickCount).getSegment() + "\n\n" + englishSegments.get(clickCount).getSegment());
                                } else {
                                    chapterContentView.setText(englishSegments.get(clickCount).getSegment() + "\n\n" + chineseSegments.get(clickCount).getSegment());
                                }
                                // 仅在行位置变化且非用户滑动时更新
                                if (clickCount != lastClickIndex && !isUserScrolling) {
                                    lastClickIndex = clickCount;
                                    if (bilingualAdapter != null) {
                                        bilingualAdapter.notifyDataSetChanged();
                                    }
                                    if (subtitleRecycler != null && subtitleLayoutManager != null) {
                                        subtitleLayoutManager.scrollToPositionWithOffset(clickCount, 0);
                                    }
                                }
                            }
                        }
                        break;
                    case "talkshow_to_activity_play_lock": {
                        int chapterId = intent.getIntExtra("id", 0);
                        LogUtils2.log("id  lock  = " + chapterId);
                        // autoPlayNext is true only when the locked id matches
                        // backgroundChapterId.
                        if (backgroundChapterId != chapterId) {
                            autoPlayNext = false;
                        } else {
                            autoPlayNext = true;
                        }
                        // The local chapterId shadows the field here, so the outer field is named
                        // explicitly.
                        BackgroundPlayMP3Activity.this.chapterId = chapterId;
                        initPlayerInfo();
                        break;
                    }
                    case "talkshow_to_activity_play_state":
                        playState = intent.getIntExtra("newState", 0);
                        LogUtils2.log("activity mPlayerState = " + playState);
                        updatePlayButtons();
                        break;
                    case "talkshow_to_activity_play_operate_pause":
                        updatePlayButtons();
                        break;
                    case "talkshow_to_activity_play_operate_next":
                        // defaultSpeed is 1 before a next-chapter request and 2 before a
                        // previous-chapter request.
                        defaultSpeed = 1;
                        requestNextChapter();
                        break;
                    case "talkshow_to_activity_play_operate_last":
                        defaultSpeed = 2;
                        requestPrevChapter();
                        break;
                    case "talkshow_to_activity_play_loading_begin":
                        // Both the icon and the animation must exist, because this broadcast can
                        // arrive before the views are set up.
                        if (bufferIcon != null && rotateAnimation != null) {
                            bufferIcon.setAnimation(rotateAnimation);
                            bufferIcon.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "talkshow_to_activity_play_operate_end":
                        if (bufferIcon != null) {
                            bufferIcon.setAnimation(null);
                            bufferIcon.setVisibility(View.GONE);
                        }
                        break;
                    case "talkshow_to_activity_play_complete":
                        autoPlay = false;
                        autoPlayNext = false;
                        resetState();
                        // Stop-after-N mode: pausing re-sends the received intent under a new
                        // action, so any extras it carried go along with it.
                        if (ECApplication.getInstance().isStopAfterOne()) {
                            ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                            ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                            intent.setAction("talkshow_to_service_play_operate_pause");
                            sendBroadcast(intent);
                            ECApplication.getInstance().setVolume(0);
                            return;
                        }
                        if (ECApplication.getInstance().isStopAfterTwo()) {
                            // playMode counts completions and is reset to 0 once the limit is
                            // reached. If both the two and three flags are on, one completion adds
                            // 2.
                            ECApplication.getInstance().playMode++;
                            LogUtils2.log("ECApplication.i().currentInt222 activity  ====  " + ECApplication.getInstance().playMode);
                            if (ECApplication.getInstance().playMode == 2) {
                                ECApplication.getInstance().setVolume(0);
                                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                                ECApplication.getInstance().playMode = 0;
                                intent.setAction("talkshow_to_service_play_operate_pause");
                                sendBroadcast(intent);
                                return;
                            }
                        }
                        if (ECApplication.getInstance().isStopAfterThree()) {
                            ECApplication.getInstance().playMode++;
                            LogUtils2.log("ECApplication.i().currentInt333 activity  ====  " + ECApplication.getInstance().playMode);
                            if (ECApplication.getInstance().playMode == 3) {
                                ECApplication.getInstance().setVolume(0);
                                ivPlay.setBackgroundResource(R.mipmap.mp3_play);
                                ivSubtitlePlay.setImageResource(R.mipmap.zimu_play);
                                ECApplication.getInstance().playMode = 0;
                                intent.setAction("talkshow_to_service_play_operate_pause");
                                sendBroadcast(intent);
                                return;
                            }
                        }
                        LogUtils2.log("--------------activity compelete = " + ECApplication.getInstance().pageIndex);
                        // While an audio slice exists and pageIndex is 0, completion plays the
                        // slice and returns without moving to another chapter.
                        if (audioSlice != null && ECApplication.getInstance().pageIndex == 0) {
                            // Play type 1, or a slice with no video id, sends the path directly.
                            // Otherwise the URL is first resolved from the video id.
                            if (audioSlice.getAndroidPlayType() == 1) {
                                Intent sliceIntent = new Intent();
                                sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_url");
                                sliceIntent.putExtra("url", audioSlice.getVideoPath());
                                sendBroadcast(sliceIntent);
                            } else {
                                if (audioSlice.getVideoId() != null) {
                                    loadSliceVideoUrl(audioSlice.getVideoId());
                                } else {
                                    Intent sliceIntent = new Intent();
                                    sliceIntent.setAction("talkshow_to_service_play_operate_start_slice_url");
                                    sliceIntent.putExtra("url", audioSlice.getVideoPath());
                                    sendBroadcast(sliceIntent);
                                }

                            }
                            return;
                        }
                        // Stores the finished percent on the matching page entry before another
                        // page of chapters may be requested.
                        if (pageList.size() > 0 && pageList.size() > currentIndex && currentIndex > 0) {
                            for (int i = 0; i < pageList.size(); i++) {
                                if (chapterId == pageList.get(i).getId()) {
                                    pageList.get(i).setCurrentPlan(bannerCurrentIndex);
                                }
                            }
                            loadMode = 1;
                            // At the last loaded item, the next page is requested, anchored on the
                            // edge chapter id.
                            if (currentIndex == pageList.size() - 1) {
                                loadDirection = 2;
                                loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                            } else if (currentIndex == 0 && !ECApplication.getInstance().isAutoPlay()) {
                                loadDirection = 1;
                                loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
                            }
                        }
                        // Waits 1 s off the main thread, then moves currentIndex according to
                        // currentSpeed. Level one stops at the last item and sends progress 0.
                        // Level two wraps to index 0. Level three leaves the index unchanged, so
                        // the same chapter is loaded again.
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                try {
                                    sleep(1000);
                                    if (currentSpeed == speedLevelOne) {

                                        if (pageList != null && pageList.size() > 0) {
                                            if (currentIndex == pageList.size() - 1) {
                                                intent.setAction("talkshow_to_service_play_operate_pause");
                                                intent.setAction("talkshow_to_service_play_operate_seek_poi");

                                                intent.setAction("talkshow_up_load_studay_time");
                                                intent.putExtra("pro", 0);
                                                sendBroadcast(intent);
                                                return;
                                            } else {
                                                currentIndex++;
                                            }
                                        }
                                    } else if (currentSpeed == speedLevelTwo) {
                                        if (pageList != null && pageList.size() > 0) {
                                            if (currentIndex == pageList.size() - 1) {
                                                currentIndex = 0;
                                            } else {
                                                currentIndex++;
                                            }
                                        }
                                    } else if (currentSpeed == speedLevelThree) {
                                    }
                                    intent.setAction("talkshow_up_load_studay_time");
                                    sendBroadcast(intent);
                                    if (pageList.size() > 0 && pageList.size() > currentIndex) {
                                        // Clamps a negative index to 0 before it is used to read
                                        // pageList.
                                        currentIndex = currentIndex < 0 ? 0 : currentIndex;
                                        chapterId = pageList.get(currentIndex).getId();
                                        // With a network, chapter play data and the version are
                                        // requested from the view model. Without one, the chapter
                                        // plays from local storage.
                                        if (NetworkUtils.isConnected()) {
                                            if (viewModel != null) {
                                                viewModel.getChapterPlay(ECApplication.getInstance().getToken(), pageList.get(currentIndex).getId() + "");
                                                viewModel.getVersion();
                                            }
                                        } else {
                                            playLocalChapter();
                                        }
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                        break;
                    case "talkshow_to_activity_play_error":
                        if (chapterData != null && chapterData.getChapterInfo() != null) {
                            // Play type 1 reloads through loadVideoPlayUrl. Any other type
                            // re-sends the stored video path to the service.
                            if (chapterData.getChapterInfo().getAndroidPlayType() == 1) {
                                loadVideoPlayUrl(chineseText);
                            } else {
                                Intent reStartIntent = new Intent();
                                reStartIntent.setAction("talkshow_to_service_play_operate_start_url");
                                reStartIntent.putExtra("url", chapterData.getChapterInfo().getVideoPath());
                                sendBroadcast(reStartIntent);
                            }
                        }
                        break;
                    case "talkshow_show_integral_ward":
                        showLoadingDialog();
                        break;
                }
            }
        }
    }
}
