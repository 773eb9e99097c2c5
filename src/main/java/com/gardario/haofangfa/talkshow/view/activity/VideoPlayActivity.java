/*
 * Plays a list of downloaded lessons, local or remote, audio or video, in a GSYVideoPlayer view,
 * with previous/next buttons, a tappable play list, three play modes and a sleep countdown.
 * onCreate reads the item list from an intent JSON extra, pauses the app's AliPlayer and stops the
 * background audio service, then calls loadVideo. loadVideo hands the path to playVideo on the
 * main thread, and playVideo builds the player options and starts playback. The onPrepared
 * callback starts the per-second study counter and the 10-second history saver, and restores any
 * sleep countdown that saveTimerState persisted before an episode switch. onAutoComplete picks the
 * next item according to playMode, and onDestroy posts SelectionRange and LabelEvent events on
 * EventBus.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.event.SelectionRange;
import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.event.LabelEvent;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.listener.ObjectIndexListener;
import com.gardario.haofangfa.talkshow.listener.SafeClickListener;
import com.gardario.haofangfa.talkshow.popuwindow.TimerPopup2;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.FileCleaner;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MediaUtils;
import com.gardario.haofangfa.talkshow.utils.NavigationBarUtils;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.PlayListAdapter;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.GoodFaVideoView;
import com.aliyun.player.AliPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Serves as both listeners for PlayListAdapter, which gets this activity twice in onCreate:
 * itemOnclick finishes the screen and onObjectIndex switches to the tapped episode.
 */
public class VideoPlayActivity extends BaseActivity<ClassDetailsViewModel> implements ItemClickListener, ObjectIndexListener {

    private RelativeLayout rootView;

    //自定义view
    private TextView backButton;
    private TextView titleView;
    private LinearLayout statusLayout;
    private TextView statusTextView;
    private LinearLayout listBackLayout;
    private LinearLayout listNextLayout;
    private RecyclerView recyclerView;
    private ImageView statusImageView;
    private LinearLayout timerLayout;
    private TextView timerText;


    /**
     * Path from the "videoPath" extra; used for the first load and sent in the LabelEvent when the
     * activity is destroyed.
     */
    private String videoPath;
    /**
     * Set by playVideo from the URL's extension; it decides auto-rotation and whether
     * onPause/onResume pause and resume the player, so audio keeps playing in the background.
     */
    private boolean isAudio = false;
    /**
     * Index into downloadList of the playing item; it defaults to -1 when the intent has no
     * "currentposition".
     */
    private int currentIndex = -1;
    private List<DownloadBean> downloadList = new ArrayList<>();
    private PlayListAdapter playListAdapter;

    //播放模式，顺序播放，循环播放，单节循环
    private int playModeOrder = 1;
    private int playModeLoop = 2;
    private int playModeSingle = 3;
    /**
     * Holds one of playModeOrder, playModeLoop or playModeSingle; tapping the status layout cycles
     * it 1 → 2 → 3 → 1, and onAutoComplete branches on it.
     */
    private int playMode = 1;

    private TimerPopup2 timerPopup;
    private RelativeLayout controlView;
    private TimerBean selectedTimer;//选中的倒计时时间
    private boolean timerEnabled = false;//定时倒计时的开启状态
    /**
     * Remaining countdown value, replaced on every tick with the raw millisUntilFinished;
     * saveTimerState persists it only while it is above 10.
     */
    private int timerSeconds = 0;//定时倒计时的总时间
    private CountDownTimer2 sleepTimer;//定时任务

    private int userId;
    private int classId;

    private GoodFaVideoView videoView;
    /**
     * Captured from objects[1] in onEnterFullscreen so cast callbacks and episode switches can
     * reach the fullscreen copy of the player.
     */
    private GoodFaVideoView fullscreenPlayer;
    private OrientationUtils orientationUtils;
    private boolean isFullscreen=false;//横竖屏切换
    /**
     * The Timer thread only posts messages; the history save itself runs on the main thread
     * through progressHandler.
     */
    private Timer playTimer;//定时器
    private TimerTask playTimerTask;
    private final int uploadMessageWhat = 1;
    /**
     * Set in onCreate and cleared in onPrepared after the periodic history task is scheduled, so
     * that task is scheduled once per activity rather than once per episode.
     */
    private boolean firstLoad = false;//第一次加载
    /**
     * Set in onPrepared; onDestroy releases the player and onConfigurationChanged forwards
     * rotation only after this is true.
     */
    private boolean prepared;//是否加载完成
    /**
     * True only after onPause while playing video; audio leaves it false so configuration changes
     * still reach the player.
     */
    private boolean paused;//是否暂停


    /**
     * Must run after setContentView and before any other setup, because every listener and
     * updatePlayModeView read the views found here.
     */
    public void initViews() {
        backButton = findViewById(R.id.play_video_ac_back);
        videoView = findViewById(R.id.goodfavideoview);
        titleView = findViewById(R.id.play_video_ac_title);
        rootView = findViewById(R.id.play_video_root_view);

        //自定义View
        recyclerView = findViewById(R.id.play_video_recyclerview);
        statusLayout = findViewById(R.id.play_list_status_ll);
        statusTextView = findViewById(R.id.play_list_status_title);
        listBackLayout = findViewById(R.id.play_list_back_ll);
        listNextLayout = findViewById(R.id.play_list_next_ll);
        recyclerView = findViewById(R.id.play_video_recyclerview);
        statusImageView = findViewById(R.id.play_list_status_iv);
        timerLayout = findViewById(R.id.play_video_timer_ll);
        timerText = findViewById(R.id.play_video_timer_text_tv);
        controlView = findViewById(R.id.play_video_control_view);
        // Shows the initial mode (order) on the status label and icon.
        updatePlayModeView();
        // Routes the player's cast events to leboCallBack; onEnterFullscreen attaches the same
        // callback to the fullscreen player.
        videoView.setLeBoCallBack(leboCallBack);

        //播放顺序的点击事件
        statusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles order → loop → single → order; any other value also falls back to order.
                if (playMode == playModeOrder){
                    playMode = playModeLoop;
                }else if(playMode == playModeLoop){
                    playMode = playModeSingle;
                } else {
                    playMode = playModeOrder;
                }

                updatePlayModeView();
            }
        });

        //定时按钮的点击事件
        timerLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // showTimerPopup builds a fresh popup on each tap, so the update and show below
                // act on that new instance with the current countdown and selection.
                showTimerPopup();
                //更新弹窗的状态
                timerPopup.updateTimer(timerSeconds,selectedTimer);
                //弹出弹窗
                timerPopup.show(R.layout.activity_video_play);
            }
        });

        //上集点击的事件
        listBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //记录一下正在播放的历史数据
                UserStore.getInstance().saveHistory(userId,classId,
                        getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);

                // Wraps to the last item from the first; with 5 items, index 0 becomes 4. The
                // history for the outgoing class was saved just above, before classId changes.
                if (currentIndex == 0) {
                    currentIndex = downloadList.size() - 1;
                } else {
                    currentIndex -= 1;
                }
                DownloadBean itemBean = downloadList.get(currentIndex);

                // classId must change before loadVideo, because its background status check and
                // every later history save are keyed by classId.
                classId = Integer.parseInt(itemBean.getClassId());
                // Persists a running sleep countdown so the next onPrepared can restart it for the
                // new episode.
                saveTimerState();
                loadVideo(itemBean.getDownloadPath(), itemBean.getClassImageUrl(), itemBean.getClassTitle(), itemBean.getHistoryTime());
                playListAdapter.setSelectedPosition(currentIndex);
                saveProgress(0,studyTick);
            }
        });

        //下集点击的事件
        listNextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //记录一下正在播放的历史数据
                UserStore.getInstance().saveHistory(userId,classId,
                        getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);

                // Wraps to the first item from the last; with 5 items, index 4 becomes 0.
                if (currentIndex == downloadList.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex += 1;
                }
                DownloadBean itemBean = downloadList.get(currentIndex);

                classId = Integer.parseInt(itemBean.getClassId());
                saveTimerState();
                loadVideo(itemBean.getDownloadPath(), itemBean.getClassImageUrl(), itemBean.getClassTitle(), itemBean.getHistoryTime());
                playListAdapter.setSelectedPosition(currentIndex);
                saveProgress(0,studyTick);
            }
        });

        // Only creates the Timer and its task; onPrepared does the scheduling.
        initTimer();
    }

    public void initTimer(){

        // Runs on the Timer's own thread, so it only sends a message instead of touching the
        // player directly.
        playTimerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = uploadMessageWhat;
                progressHandler.sendMessage(message);
            }
        };
        playTimer = new Timer();
    }

    //定时记录播放进度
    Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case uploadMessageWhat:
                    // Stores the playback position in seconds for the current class and user; for
                    // example, 73500 ms is saved as 73.
                    if (viewModel != null) {
                        //记录当前的时间位置
                        UserStore.getInstance().saveHistory(userId,classId,
                                getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);
                    }
                    break;
            }
        }
    };

    private int pendingPosition=-1;
    /**
     * Period of the history task in milliseconds, so the position is saved every 10 seconds.
     */
    private long progressIntervalMs = 10000;//进度间隔
    public void playVideo(final String backUrl, String videoUrl,final String title, int type) {

        MediaUtils.checkPath(this, videoUrl);
        //本地文件加上file://前缀
        if (!videoUrl.startsWith("http") && !videoUrl.startsWith("https")&&type !=1) {
            videoUrl = "file://" + videoUrl;
        }
        // Takes the text after the last dot, so "lesson.mp3" gives "mp3". With no dot, lastIndexOf
        // returns -1 and the whole URL is compared. Only "mp3" and "MP3" count as audio.
        String suffix = videoUrl.substring(videoUrl.lastIndexOf(".")+1,videoUrl.length());
        if (suffix.equals("mp3") || suffix.equals("MP3")) {
            isAudio = true;
        } else {
            isAudio = false;
        }
        //隐藏默认视图
        hideDefaultViews();
        // playVideo runs for every episode, so the previous OrientationUtils listener is released
        // before a new one is bound to videoView.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        orientationUtils = new OrientationUtils(this, videoView);
        // Rotation stays off until onPrepared, which turns it on for video only.
        orientationUtils.setEnable(false);
        orientationUtils.setRotateWithSystem(isAudio);


        //封面图
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(this)
                .load(backUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);

        // Sets GSYVideoType's global display type to 0 before building.
        GSYVideoType.setShowType(0);
        // Final copy of the possibly prefixed URL, captured by onAutoComplete for single-item
        // looping.
        final String playUrl = videoUrl;
        // Configures the player options and applies them to videoView with build(); playback
        // starts separately below.
        new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setDismissControlTime(1500)
                .setIsTouchWiget(true)
                .setRotateViewAuto(!isAudio)//音频不自动旋转
                .setLockLand(false)
                .setShowFullAnimation(false)//关闭缩放动画
                .setNeedLockFull(true)//是否需要全屏锁定屏幕功能
                .setSeekRatio(1f)//修改拖动速度
                .setUrl(videoUrl)
                .setCacheWithPlay(false)
                .setVideoTitle(title)
                .setNeedShowWifiTip(false)
                .setVideoAllCallBack(new com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        LogUtils2.log("onPrepared===" + objects[0]);
                        LogUtils2.log("onPrepared===" + objects[1]);
                        super.onPrepared(url, objects);
                        // Orientation follows the sensor for video only; audio keeps the screen
                        // from rotating to landscape in fullscreen.
                        if (isAudio) {
                            //音频播放的时候，禁止全屏的时候的横屏旋转
                            orientationUtils.setEnable(false);
                        } else {
                            orientationUtils.setEnable(true);
                        }
                        prepared = true;
                        // startStudyTimer disposes any earlier subscription first, so preparing
                        // each new episode keeps a single counter running; studyTick itself is not
                        // reset.
                        startStudyTimer();

                        // Creates the Timer and task again if either is missing.
                        if (playTimer == null || playTimerTask == null) {
                            initTimer();
                        }
                        if (firstLoad){
                            playTimer.schedule(playTimerTask,0,progressIntervalMs);
                            firstLoad = false;
                        }
                        // Restores the countdown that saveTimerState stored before the episode
                        // switch; it restarts only when both the saved number and the TimerBean
                        // exist and the number is above 10.
                        String tempText = SettingsUtils.getTimerSeconds(VideoPlayActivity.this);
                        TimerBean timerBean = (TimerBean) SettingsUtils.getObject(VideoPlayActivity.this, SettingsUtils.TIMER_BEAN_KEY);
                        if(!TextUtils.isEmpty(tempText) && timerBean != null) {
                            String timerLastText = tempText;
                            if(!TextUtils.isEmpty(timerLastText) && timerLastText != null && Integer.parseInt(timerLastText) > 10) {
                                startTimer(Integer.parseInt(timerLastText),timerBean);
                            }
                        }

                        // Overwrites the stored number with the current timerSeconds and clears
                        // the stored bean, so a later onPrepared restarts nothing unless
                        // saveTimerState runs again.
                        SettingsUtils.saveTimerSeconds(VideoPlayActivity.this, timerSeconds + "");
                        SettingsUtils.saveObject(null, VideoPlayActivity.this, SettingsUtils.TIMER_BEAN_KEY);
                    }

                    @Override
                    public void onStartPrepared(String url, Object... objects) {
                        super.onStartPrepared(url, objects);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onEnterFullscreen **** " + objects[1]);//当前全屏player

                        // Marks fullscreen so playVideo and the cast callbacks use the fullscreen
                        // player taken from objects[1].
                        isFullscreen =true;
                        fullscreenPlayer = (GoodFaVideoView) objects[1];
                        fullscreenPlayer.setLeBoCallBack(leboCallBack);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                        // Persisted before the next item loads, so that item's onPrepared resumes
                        // the countdown.
                        saveTimerState();

                        // Order mode advances until the last item; at the last item nothing is
                        // loaded and playback simply ends.
                        if(playMode == playModeOrder) {
                            if (currentIndex != downloadList.size() - 1) {
                                currentIndex += 1;
                                DownloadBean itemBean = downloadList.get(currentIndex);
                                //加载下一集
                                classId = Integer.parseInt(itemBean.getClassId());
                                loadVideo(itemBean.getDownloadPath(), itemBean.getClassImageUrl(), itemBean.getClassTitle(), itemBean.getHistoryTime());
                                playListAdapter.setSelectedPosition(currentIndex);
                            }
                        } else if (playMode == playModeLoop) {
                            // Loop mode wraps from the last item back to index 0.
                            if (currentIndex == downloadList.size() - 1) {
                                currentIndex = 0;
                            } else {
                                currentIndex += 1;
                            }
                            DownloadBean itemBean = downloadList.get(currentIndex);
                            //加载下一集
                            classId = Integer.parseInt(itemBean.getClassId());
                            loadVideo(itemBean.getDownloadPath(), itemBean.getClassImageUrl(), itemBean.getClassTitle(), itemBean.getHistoryTime());
                            playListAdapter.setSelectedPosition(currentIndex);
                        } else if (playMode == playModeSingle) {
                            playVideo(backUrl, playUrl, title, 1);
                        }
                        // getDuration is in milliseconds and is divided to seconds before being
                        // passed along with studyTick.
                        int playDuration = getCurrentPlayer().getDuration()/1000;
                        saveProgress(playDuration,studyTick);
                    }

                    @Override
                    public void onPlayError(String url, Object... objects) {
                        super.onPlayError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[0]);//title
                        Debuger.printfError("***** onQuitFullscreen **** " + objects[1]);//当前非全屏player
                        // Returns the screen to portrait when fullscreen is left.
                        if (orientationUtils != null) {
                            orientationUtils.backToProtVideo();
                        }
                        isFullscreen = false;
                    }
                })
                .setLockClickListener(new LockClickListener() {
                    @Override
                    public void onClick(View view, boolean lock) {
                        // Locking in fullscreen disables orientation handling, so rotations are
                        // ignored until unlocked.
                        if (orientationUtils != null) {
                            //配合下方的onConfigurationChanged
                            orientationUtils.setEnable(!lock);
                        }
                    }
                })
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                        Debuger.printfLog(" progress " + progress + " secProgress " + secProgress + " currentPosition " + currentPosition + " duration " + duration);
                    }
                }).build(videoView);

        // When the episode changes during fullscreen, audio leaves fullscreen and starts both
        // players. Video loads the new URL into the fullscreen player itself so the user stays in
        // fullscreen.
        if (isFullscreen){
            if(fullscreenPlayer!=null) {
                if (isAudio){
                    orientationUtils.resolveByClick();
                    isFullscreen = false;

                    fullscreenPlayer.setUp(videoUrl,false,title);
                    videoView.startPlay(true, isAudio, backUrl);
                    fullscreenPlayer.startPlay(true, isAudio, backUrl);

                }else {
                    fullscreenPlayer.setUp(videoUrl,false,title);
                    fullscreenPlayer.startPlayLogic();
                }
            }else {
                // Fullscreen is flagged but no fullscreen player has been captured, so the
                // embedded view plays.
                videoView.startPlay(true, isAudio, backUrl);
            }
        } else {
            videoView.startPlay(true, isAudio, backUrl);
        }
        // Applied again after start, because playback setup may have changed the rotation
        // behaviour set above.
        orientationUtils.setRotateWithSystem(isAudio);

        //播放位置跳转操作
        videoView.setHistoryInfo(UserStore.getInstance().getHistory(classId,userId));

        // Replaces the default fullscreen button: it rotates first, then opens window fullscreen,
        // which fires onEnterFullscreen.
        videoView.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                videoView.startWindowFullscreen(VideoPlayActivity.this, true, true);
            }
        });
    }


    //定时器开始
    public void startTimer(int seconds, TimerBean timerBean) {

        // The value is stored before the popup is built so updateTimer shows the restored
        // countdown and selection.
        timerSeconds = seconds;
        timerEnabled = true;
        selectedTimer = timerBean;
        showTimerPopup();
        // Puts the window alpha back to fully opaque (1).
        WindowManager.LayoutParams backgroundParams = getWindow().getAttributes();
        backgroundParams.alpha = 1F;
        getWindow().setAttributes(backgroundParams);

        timerPopup.updateTimer(timerSeconds,selectedTimer);

        // Stops the old countdown so two countdowns never drive the same label.
        if (sleepTimer != null) {
            //关闭之前的定时器
            sleepTimer.stop();
        }
        // 重新定时器
        sleepTimer = new CountDownTimer2();
        sleepTimer.setTotalTime(timerSeconds);
        // A 1000 interval makes onTick fire about once per second.
        sleepTimer.setIntervalTime(1000);
        sleepTimer.setListener(new CountDownTimer2.TimerListener() {
            @Override
            public void onFinish() {
                //定时结束了
                timerText.setText("定时");
                // When the countdown ends, whichever player is active (fullscreen or embedded) is
                // paused and the label goes back to "定时".
                getCurrentPlayer().onVideoPause();
                timerSeconds = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                //1秒钟进来一次
                timerSeconds = (int) millisUntilFinished;
                // Formats as MM:SS, zero-padding single digits. For example, 125000 becomes 125 s,
                // which is 2 min 5 s and shows "02:05"; 754000 becomes 754 s and shows "12:34".
                // Minutes above 99 are shown unpadded and untrimmed.
                long seconds = millisUntilFinished / 1000;
                int min = (int) (seconds / 60);
                int sec = (int) (seconds % 60);

                String tempMin = "00";
                String tempSec = "00";
                if(min > 0 && min < 10) {
                    tempMin = "0" + min;
                } else if(min == 0) {
                    tempMin = "00";
                } else {
                    tempMin = min + "";
                }
                if(sec > 0 && sec < 10) {
                    tempSec = "0" + sec;
                } else if(sec == 0) {
                    tempSec = "00";
                } else {
                    tempSec = sec + "";
                }
                timerText.setText(tempMin + ":" + tempSec);
            }
        });
        sleepTimer.start();
    }

    //显示定时弹窗的状态
    public void showTimerPopup() {
        // A new popup is built on each call with the popupHeight computed at the end of onCreate.
        // The chosen bean's flag decides the outcome: 0 turns the timer off, 1 turns it on without
        // a countdown, and any other selected bean starts a new countdown.
        timerPopup = new TimerPopup2(this, new TimerPopup2.OnTimerSelectListener() {
            @Override
            public void onTimerSelected(TimerBean timerBean) {
                selectedTimer = timerBean;
                //选中的定时弹窗点击之后的处理
                if(timerBean.getFlag() == 0) {
                    //关闭定时
                    timerEnabled = false;
                    // Turning the timer off stops the countdown, but timerSeconds keeps its last
                    // value; saveTimerState still skips it because timerEnabled is false.
                    if (sleepTimer != null) {
                        sleepTimer.stop();
                    }
                    timerText.setText("定时");
                } else if(timerBean.getFlag() == 1) {
                    timerEnabled = true;
                    // timerSeconds is zeroed only when a countdown existed; after that,
                    // saveTimerState skips it because the value is not above 10.
                    if (sleepTimer != null) {
                        sleepTimer.stop();
                        //定时为0
                        timerSeconds = 0;
                    }
                    timerText.setText("定时");
                } else if(timerBean.isSelect()) {
                    // Beans that match neither flag and are not selected only update
                    // selectedTimer.
                    timerEnabled = true;
                    //自定义选择倒计时
                    if (sleepTimer != null) {
                        sleepTimer.stop();
                    }

                    // 重新定时器
                    sleepTimer = new CountDownTimer2();
                    // The countdown length comes from the selected bean's getTimerTime.
                    sleepTimer.setTotalTime(timerBean.getTimerTime());
                    sleepTimer.setIntervalTime(1000);
                    sleepTimer.setListener(new CountDownTimer2.TimerListener() {
                        @Override
                        public void onFinish() {
                            //定时结束了
                            timerText.setText("定时");
                            getCurrentPlayer().onVideoPause();
                            timerSeconds = 0;
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                            //1秒钟进来一次
                            timerSeconds = (int) millisUntilFinished;
                            long seconds = millisUntilFinished / 1000;
                            int min = (int) (seconds / 60);
                            int sec = (int) (seconds % 60);

                            String tempMin = "00";
                            String tempSec = "00";
                            if(min > 0 && min < 10) {
                                tempMin = "0" + min;
                            } else if(min == 0) {
                                tempMin = "00";
                            } else {
                                tempMin = min + "";
                            }
                            if(sec > 0 && sec < 10) {
                                tempSec = "0" + sec;
                            } else if(sec == 0) {
                                tempSec = "00";
                            } else {
                                tempSec = sec + "";
                            }
                            timerText.setText(tempMin + ":" + tempSec);
                        }

                    });
                    sleepTimer.start();
                }
            }
        }, popupHeight);
    }

    //保存定时
    public void saveTimerState() {
        // Saves only when the timer is on, more than 10 remains and a bean is selected; otherwise
        // the previously stored values stay as they are. The threshold matches the restore check
        // in onPrepared.
        if(timerEnabled && timerSeconds >10 && selectedTimer != null) {
            //如果定时开启了
            SettingsUtils.saveTimerSeconds(VideoPlayActivity.this, timerSeconds + "");
            SettingsUtils.saveObject(selectedTimer, VideoPlayActivity.this, SettingsUtils.TIMER_BEAN_KEY);
        }
    }

    /**
     * Keeps the status label and icon in step with playMode; a value outside the three modes
     * leaves them unchanged.
     */
    public void updatePlayModeView() {
        //更新View
        if(playMode == playModeOrder) {
            statusTextView.setText("顺序播放");
            statusImageView.setImageResource(R.mipmap.play_in_order_icon);
        } else if (playMode == playModeLoop) {
            statusTextView.setText("循环播放");
            statusImageView.setImageResource(R.mipmap.play_loop_icon);
        } else if (playMode == playModeSingle) {
            statusTextView.setText("单节循环");
            statusImageView.setImageResource(R.mipmap.play_single_con);
        }
    }

    public void saveProgress(int duration, int studyTick){
    }

    /**
     * Number of seconds counted by the study timer; it accumulates across episodes and is passed
     * to saveProgress.
     */
    int studyTick = 0; // 秒
    /**
     * Filled in onSubscribe so disposeStudyTimer can stop the interval.
     */
    Disposable timerDisposable;

    public void startStudyTimer(){
        disposeStudyTimer();
        // Emits once per second on RxJava's computation scheduler and is observed on the main
        // thread, so the player state is read on the UI thread.
        io.reactivex.Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long value) {
                        onTick(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onTick(Long aLong) {
                        LogUtils2.log("saveStudyTime==getCurrentState===" + videoView.getCurrentState()+"==isLeboPause=="+leboPaused);
                        // A second is counted only while getCurrentState() returns 2 or exiting is
                        // set, and never while leboPaused is true.
                        if(videoView != null && (videoView.getCurrentState() == 2 || exiting) && !leboPaused) {
                            studyTick++;
                            LogUtils2.log("saveStudyTime==videoplay==Timer===" + studyTick);
                        }
                    }
                });
    }

    /**
     * Safe to call repeatedly: it skips a null or already-disposed subscription.
     */
    public void disposeStudyTimer() {
        if (timerDisposable != null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before initViews finds views, and the adapter is
        // built before the list is shown.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        pageName = "本地缓存播放界面";
        firstLoad = true;
        // Integer.parseInt throws if the stored user id is not numeric.
        userId = Integer.parseInt(UserStore.getInstance().getUserId());
        initViews();

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("videoPath");
        currentIndex = intent.getIntExtra("currentposition",-1);
        String videoImagePath = intent.getStringExtra("videoImagePath");
        String classTitle = intent.getStringExtra("classTitle");
        String info = intent.getStringExtra("info");
        // The "info" extra is a JSON array of DownloadBean; Gson returns null for a null string,
        // which the check below turns into finish().
        downloadList = new Gson().fromJson(info,new TypeToken<List<DownloadBean>>(){}.getType());
        playListAdapter = new PlayListAdapter(this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(playListAdapter);
        playListAdapter.setItems(downloadList,currentIndex);
        titleView.setText(classTitle);
        int screenWidth = ScreenUtils.getScreenWidth();
        //暂停正在播放的音频
        AliPlayer mAliPlayer = ECApplication.getInstance().getAliPlayer();
        if(mAliPlayer != null) {
            mAliPlayer.pause();
        }
        //停止后台播放
        Intent stopIntent = new Intent(this, BackgroundPlayMp3Service.class);
        this.stopService(stopIntent);
        //修改播放控件高度
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // The player is given a 2:1 frame: on a 1080 px wide screen it becomes 540 px tall.
        layoutParams.height = screenWidth / 2;
        videoView.setLayoutParams(layoutParams);

        if (downloadList == null){
            finish();
            return;
        }
        // The entry at currentIndex gives the classId, while the first load uses the path and
        // title from the intent extras.
        DownloadBean itemBean = downloadList.get(currentIndex);
        classId = Integer.parseInt(itemBean.getClassId());
        loadVideo(videoPath, videoImagePath, classTitle, itemBean.getHistoryTime());
        //更新弹窗的总高度
        int height = DensityUtils.getViewHeight(rootView);
        int statusBarHeight = NavigationBarUtils.getStatusBarHeight();
        int bottomBarHeight = 0;
        if(NavigationBarUtils.hasNavigationBar(this)) {
            bottomBarHeight = NavigationBarUtils.getNavigationBarHeight();
        }
        popupHeight = ScreenUtils.getScreenHeight() - height - statusBarHeight - bottomBarHeight;

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Passed to each TimerPopup2 built by showTimerPopup.
     */
    private int popupHeight;//定时器的总高度

    private boolean controlLocked = false;

    //隐藏默认视图
    private void hideDefaultViews() {
        // Hides the player's own title and back button; the activity has its own title and back
        // controls.
        videoView.getTitleTextView().setVisibility(View.GONE);
        videoView.getBackButton().setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Only video is resumed, because onPause never pauses audio.
        if(!isAudio){
            getCurrentPlayer().onVideoResume(false);
        }

        super.onResume();
        paused = false;
    }

    @Override
    protected void onStop() {
        LogUtils2.log("onStop===");
        super.onStop();
    }

    /**
     * Cleared by the cast disconnect and error callbacks. While it is true, back stops playback
     * with a delayed finish, and the study timer counts seconds whatever the player state.
     */
    private boolean exiting = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here. While exiting, playback is stopped and the finish is delayed by
        // 500 ms. Otherwise it is handled by onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
			if (exiting){
				stopPlayback();
				// The finish runs 500 ms later on the main-thread handler.
				progressHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				}, 500);
			}
			else{
				onBackPressed();
			}
			// Returning true consumes back here, so the system does not handle it a second time.
			return true;
        }
		
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            // Returns to portrait first; if the player was in window fullscreen,
            // backFromWindowFull closes it and the activity stays open.
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Stops the periodic history task, then reads the position for SelectionRange before the
        // player is released below.
        stopPlayback();
        cancelTimer();
		SelectionRange selectionRange = new SelectionRange(1,classId,userId,getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);
        org.greenrobot.eventbus.EventBus.getDefault().post(selectionRange);
        // Releases the player only if it was ever prepared.
        if (prepared) {
            getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        disposeStudyTimer();
        org.greenrobot.eventbus.EventBus.getDefault().post(new LabelEvent(videoPath, 0));
        super.onDestroy();
    }

	/**
	 * Set to true by the cast disconnect and error callbacks.
	 */
	private boolean seekedByUser = false;//是否播控拖动快进 或 回退 操作了
	/**
	 * Offset in seconds, moved in 15-second steps by the cast rewind and forward callbacks and
	 * applied as seekTo(seekOffset * 1000) when casting stops.
	 */
	private int seekOffset = 0;//快进 回退 偏移值
	/**
	 * Read by the study timer; while true, no seconds are counted.
	 */
	private boolean leboPaused=false;//乐播是否暂停

	@Override
	protected void onPause() {
		// Audio is left playing when the activity pauses; only video is paused, and only video
		// sets paused.
		if(!isAudio){
			getCurrentPlayer().onVideoPause();
		}
        super.onPause();

		if(!isAudio){
			paused = true;
		}else {
			paused = false;
		}
    }

	private void stopPlayback(){
		
	}

	private void refreshLayout(){
	}

    //乐播回调
    private GoodFaVideoView.LeboCallBack leboCallBack = new GoodFaVideoView.LeboCallBack(){
        @Override
        public void onCastConnect(int type,boolean connected) {
        }

        @Override
        public void onCastPause() {

        }

        @Override
        public void onCastDisconnected() {
            // On disconnect, fullscreen is left through resolveByClick, exiting is cleared and
            // controls are unlocked.
            if (isFullscreen){
                orientationUtils.resolveByClick();
            }
			exiting = false;
			seekedByUser = true;
            //回来继续播放
            setControlLocked(false);
        }

        @Override
        public void onCastStop() {
            //停止播放
            stopPlayback();
            // Hides the casting overlay on both players, because either one may be the one showing
            // it.
            videoView.getLayoutTouping().setVisibility(View.GONE);
            if(fullscreenPlayer != null && fullscreenPlayer.getLayoutTouping() != null) {
                fullscreenPlayer.getLayoutTouping().setVisibility(View.GONE);
            }

            //回来继续播放，跳转到投屏位置
            LogUtils2.log("lebo===stop=="+fullscreenPlayer+"=="+isFullscreen);
            // Resumes whichever player is active and seeks to the cast offset; for example,
            // seekOffset 45 gives seekTo(45000).
            if (fullscreenPlayer != null && isFullscreen){
                fullscreenPlayer.onVideoResume(false);
                fullscreenPlayer.seekTo(seekOffset * 1000);
            }
            else{
                videoView.onVideoResume(false);
                videoView.seekTo(seekOffset * 1000);
            }
        }

        @Override
        public void onCastRewind() {//快退
            // Rewinds by 15 seconds but never below zero: 40 becomes 25, and 15 or less becomes 0.
            if (seekOffset > 15){
                seekOffset -=15;
            }
            else{
                seekOffset=0;
            }
        }

        @Override
        public void onCastForward() {//快进
            // Forward has no upper bound; each press adds 15 seconds.
            seekOffset+=15;
        }

        @Override
        public void onCastError() {
            // Handled the same way as a disconnect.
            if (isFullscreen){
                orientationUtils.resolveByClick();
            }
			exiting = false;
			seekedByUser = true;
            //回来继续播放
            setControlLocked(false);
        }
    };



    /**
     * A cancelled java.util.Timer accepts no new tasks, so this is only called from onDestroy.
     */
    public void cancelTimer() {
        if(playTimer != null && playTimerTask !=null){
            playTimer.cancel();
            playTimerTask.cancel();
        }
    }

    @Override
    public void itemOnclick(Object object) {
        finish();
    }

    @Override
    public void onObjectIndex(Object object, int position) {
        //记录一下正在播放的历史数据
        UserStore.getInstance().saveHistory(userId,classId,
                getCurrentPlayer().getCurrentPositionWhenPlaying() / 1000);

        currentIndex = position;
        DownloadBean itemBean = (DownloadBean)object;

        classId = Integer.parseInt(itemBean.getClassId());
        saveTimerState();
        loadVideo(itemBean.getDownloadPath(), itemBean.getClassImageUrl(), itemBean.getClassTitle(), itemBean.getHistoryTime());
        playListAdapter.setSelectedPosition(position);

        saveProgress(0,studyTick);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (prepared && !paused) {
            videoView.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * 获取当前正在播放的播放器
     * @return
     */
    private GSYVideoPlayer getCurrentPlayer() {
        if (videoView.getFullWindowPlayer() != null) {
            return videoView.getFullWindowPlayer();
        }
        return videoView;
    }

    /**
     * Stores the flag and calls refreshLayout.
     */
    private void setControlLocked(boolean locked) {
        controlLocked =  locked;
        refreshLayout();
    }

    private void loadVideo(final String path, final String imageUrl, final String title, final int offset){
        // Runs the status check on an io thread and uses the classId field, so callers set classId
        // first. When the status is 1, the file and its record are removed before the path is
        // emitted; either way the path is emitted once.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<String> e) throws Exception {
                if (UserStore.getInstance().getStatus(classId,userId) == 1){
                    FileCleaner.getInstance().removeFileAndRecord(path);
                    e.onNext(path);
                }
                else {
                    e.onNext(path);
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if(path == null || path.isEmpty()){
                            ToastUtils.show("视频不存在，请重新下载");
                            finish();
                        } else {
                            titleView.setText(title);
                            playVideo(imageUrl, path, title, 0);
                        }
                    }
                });
    }
}
