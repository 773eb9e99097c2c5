/*
 * Shows a full-screen player above the lock screen for the chapter the application reports as
 * playing, with a clock, the chapter title, the speaker image and last, play and next buttons.
 * onCreate sets the window flags, registers with EventBus and a broadcast receiver, starts the
 * background service, then asks the view model for the chapter. Results come back through
 * loadSuccess, which fills in the title and image and, after a button press has set pendingPlay,
 * broadcasts a start or lock-play request. Chapter navigation shares chapterListBean, chapterIds
 * and chapterIndex, and only a code 56 result fills these. Playback is driven by broadcasts to and
 * from the service, not by this activity.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.eventbusbean.DurationEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.lock.SlidingFinishLayout;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 锁屏前台
 */
public class LockActivity extends BaseFragmentActivity<ClassDetailsViewModel> implements
        SimpleLoadListener, SlidingFinishLayout.SlidingFinishListener {

    private RoundedImageView logoImage;
    private ImageView lastButton;
    private ImageView startButton;
    private ImageView nextButton;
    private TextView titleText;
    private CourseChapterListBean1 chapterListBean;
    private int chapterId;
    /**
     * Chapter ids in list order, so chapterIds.get(chapterIndex) matches the list entry at the
     * same position; appended on each code 56 result and never cleared.
     */
    private List<Integer> chapterIds = new ArrayList<>();
    /**
     * Set by the last and next buttons so that the next chapter-play result also starts audio;
     * loadSuccess clears it once it has acted on it.
     */
    private boolean pendingPlay = false;
    /**
     * Stays -1 until a code 56 result finds chapterId in the list; the buttons and lockUpdateBean
     * wrap it at the ends.
     */
    private int chapterIndex = -1;
    private PlayStateReceiver receiver;

    private int nextMode = 1;                     //下一个
    private int prevMode = 2;                     //上一个
    private int startMode = 3;                   //开始或暂停
    private int completeMode = 4;                 //当前内容播报完成

    /**
     * Compared with nextMode and prevMode in lockUpdateBean; it is only assigned here, so its
     * value 2 selects the prevMode branch.
     */
    private int playMode = 2;


    /**
     * Window flags are added before super.onCreate and setContentView, so the content is laid out
     * in a window already set to show above the keyguard and fill the screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStatusBarTransparent(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        // Paired with the unregister in onDestroy; without it lockUpdateBean receives no
        // DurationEvent.
        EventBus.getDefault().register(this);

        // Listens for five player-state actions and is unregistered in onDestroy.
        receiver = new PlayStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("talkshow_to_activity_play_operate_start");
        filter.addAction("talkshow_to_activity_play_operate_pause");
        filter.addAction("talkshow_to_activity_play_operate_last");
        filter.addAction("talkshow_to_activity_play_operate_next");
        filter.addAction("talkshow_to_activity_play_complete");
        registerReceiver(receiver, filter);

        // Makes sure the background playback service is running; calling startService on a service
        // that is already running only delivers another start command.
        startService(new Intent(this, BackgroundPlayMp3Service.class));
        //获取button
        initViews();
        // chapterId must be read before loadChapter, and the listener must be set before the
        // request so that the result can reach loadSuccess.
        chapterId = ECApplication.getInstance().getPlayingChapterId();
        mViewModel.setUiListener(this);

        loadChapter(chapterId);

        // The first icon follows the stored player state: the pause icon while the state is 3, the
        // play icon otherwise.
        if (ECApplication.getInstance().getPlayerState() == 3) {
            startButton.setImageResource(R.mipmap.video_pause_normal);
        } else {
            startButton.setImageResource(R.mipmap.video_play_normal);
        }
    }

    /**
     * Sends the stored token and the id as a decimal string; nothing on screen changes until a
     * result arrives.
     */
    private void loadChapter(int chapterId) {
        mViewModel.getChapterPlay(ECApplication.getInstance().getToken(), "" + chapterId);
    }

    /**
     * 沉浸式状态栏
     */
    public static void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window w = activity.getWindow();
                w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                w.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window w = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = w.getAttributes();
                // The OR keeps flags that are already set, such as the lock-screen flags added in
                // onCreate.
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                        localLayoutParams.flags);
                w.setAttributes(localLayoutParams);
            }
        }
    }

    private void initViews() {
        TextView time = (TextView) findViewById(R.id.lock_time);
        TextView date = (TextView) findViewById(R.id.lock_date);
        SlidingFinishLayout rootView = (SlidingFinishLayout) findViewById(R.id.lock_root);
        titleText = (TextView) findViewById(R.id.tv_lock_title);
        logoImage = (RoundedImageView) findViewById(R.id.iv_lock_logo);
        lastButton = (ImageView) findViewById(R.id.iv_last);
        startButton = (ImageView) findViewById(R.id.iv_start);
        nextButton = (ImageView) findViewById(R.id.iv_next);


        rootView.setOnSlidingFinishListener(this);

        // Time and date are formatted in one call and split on '-', the only '-' in the pattern;
        // 08:05 on 7 March gives 08:05 and 3月07日 followed by the weekday. The text is set once and
        // not refreshed.
        String datetime = new SimpleDateFormat("HH:mm-M月dd日 E", Locale.CHINESE)
                .format(new Date());

        String[] mdatetime = datetime.split("-");
        time.setText(mdatetime[0]);
        date.setText(mdatetime[1]);

        // One Intent is shared by all three buttons; its action is replaced before each send, but
        // the "flag" extra put by the next button stays on it for later sends.
        final Intent actionIntent = new Intent();


        // Steps back one chapter, wrapping from the first to the last; with 5 chapters, index 0
        // becomes 4 and index 3 becomes 2. It needs the network and a loaded chapter list.
        lastButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (NetworkUtils.isConnected()) {
                    // Set even when no list is loaded, so the next chapter-play result will still
                    // start audio.
                    pendingPlay = true;

                    if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                            && chapterListBean.getCourseChapterList().size()
                            > 0) {
                        if (chapterIndex == 0) {
                            // 0为最后
                            chapterIndex = chapterListBean.getCourseChapterList().size() - 1;
                        } else {
                            chapterIndex--;
                        }


                        // The study-time action is broadcast before the new chapter is requested.
                        actionIntent.setAction("talkshow_up_load_studay_time");
                        sendBroadcast(actionIntent);

                        chapterId = chapterIds.get(chapterIndex);

                        if (chapterIds.size() > 0 && chapterIds.size() > chapterIndex) {
                            // Only a chapter with a video path is requested; otherwise
                            // chapterIndex and chapterId still move, but no request is made and
                            // the title stays.
                            if (chapterListBean.getCourseChapterList()
                                    .get(chapterIndex).getVideopath() != null) {
                                if (mViewModel != null) {
                                    mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                            "" + chapterIds.get((chapterIndex)));
                                }
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast("暂无网络");
                }
            }
        });

        // Toggles playback only by broadcast; the activity keeps no play state of its own.
        startButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A player state of 3 is treated as "playing". The icon is swapped at once,
                // before the service reacts, and the state is read again on every click.
                if (ECApplication.getInstance().getPlayerState() == 3) {
                    startButton.setImageResource(R.mipmap.video_play_normal);
                    actionIntent.setAction("talkshow_to_service_play_operate_pause");
                    sendBroadcast(actionIntent);
                } else {
                    startButton.setImageResource(R.mipmap.video_pause_normal);
                    actionIntent.setAction("talkshow_to_service_play_operate_con_start");
                    sendBroadcast(actionIntent);
                }
            }
        });

        // Mirrors the last button but wraps from the final index to the first; with 5 chapters,
        // index 4 becomes 0 and index 1 becomes 2.
        nextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected()) {
                    pendingPlay = true;

                    if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                            && chapterListBean.getCourseChapterList().size() > 0) {
                        if (chapterIndex == chapterListBean.getCourseChapterList().size() - 1) {
                            // 0为最后
                            chapterIndex = 0;
                        } else {
                            chapterIndex++;
                        }

                        actionIntent.setAction("talkshow_up_load_studay_time");
                        sendBroadcast(actionIntent);

                        chapterId = chapterIds.get(chapterIndex);
                        if (chapterIds.size() > 0 && chapterIds.size() > chapterIndex) {
                            if (chapterListBean.getCourseChapterList()
                                    .get(chapterIndex).getVideopath() != null) {
                                if (mViewModel != null) {
                                    mViewModel.getChapterPlay(ECApplication.getInstance().getToken(),
                                            "" + chapterIds.get((chapterIndex)));
                                }
                            }
                        }
                    }

                    // Unlike the last button, this notify broadcast goes out whenever the network
                    // is up, even when no chapter list is loaded.
                    actionIntent.setAction("talkshow_to_service_notify_operate_next");
                    actionIntent.putExtra("flag", "next");
                    sendBroadcast(actionIntent);

                } else {
                    ToastUtils.showToast("暂无网络");
                }
            }
        });

    }

    /**
     * Swiping the root layout closes the screen, while onBackPressed ignores the back key.
     */
    @Override
    public void onSlidingFinish() {
        finish();
    }

    /**
     * Undoes both registrations made in onCreate; the null check covers a destroy that comes
     * before the receiver was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();


        if (receiver != null) {
            unregisterReceiver(receiver);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles two result codes: 94 with a ChapterPlayBean for one chapter, and 56 with the course
     * chapter list.
     */
    @Override
    public void loadSuccess(int code, Object object) {
        if (code == 94) {// 通过ID获取音频
            if (object instanceof ChapterPlayBean) {
                ChapterPlayBean chapterPlayBean = (ChapterPlayBean) object;

                if (chapterPlayBean != null && chapterPlayBean.getErrCode() == 0) {
                    if (mViewModel != null) {
                    }
                }
                // Storing the chapter id here makes the next onCreate, which reads
                // getPlayingChapterId(), reload this same chapter.
                ECApplication.getInstance().setPlayingChapterId(chapterId);
                // The name is stored in the application and shown as the title, and the speaker
                // image is loaded into the round logo.
                ECApplication.getInstance().setChapterName(chapterPlayBean
                        .getData().getChapterInfo().getChapterName());
                titleText.setText(chapterPlayBean.getData().getChapterInfo()
                        .getChapterName());
                final Intent actionIntent = new Intent();
                ImageLoader2.loadImageIntoTarget(this,
                        chapterPlayBean.getData().getSpeakerInfo().getSpeakerImage(),
                        logoImage);


                // Audio starts only after a button press; the first load from onCreate only
                // updates what is shown.
                if (pendingPlay) {
                    LogUtils2.log("BackgroundPlayMP3Activity.isFinish = "+ BackgroundPlayMP3Activity.isAudioPaused);
                    // While the flag on BackgroundPlayMP3Activity is set, the service gets the
                    // chapter's video path as a URL to start; otherwise the chapter id is
                    // broadcast with the lock-play action.
                    if (BackgroundPlayMP3Activity.isAudioPaused) {
                        actionIntent.setAction("talkshow_to_service_play_operate_start_url");
                        actionIntent.putExtra("url", chapterPlayBean
                                .getData().getChapterInfo().getVideoPath());
                        sendBroadcast(actionIntent);
                    } else {
                        actionIntent.setAction("talkshow_to_activity_play_lock");
                        actionIntent.putExtra("id", chapterId);
                        sendBroadcast(actionIntent);
                    }

                    // Cleared before the play log is saved, so later results that no button press
                    // caused do not restart audio.
                    pendingPlay = false;

                    mViewModel.savePlaylog("" + chapterId);
                }
            }
        } else if (code == 56) {
            // 查看课程章节
            chapterListBean = (CourseChapterListBean1) object;
            if (chapterListBean.getErrCode() == 0) {

                if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                        && chapterListBean.getCourseChapterList().size()
                        > 0) {
                    // Finds the position of chapterId; ids [11, 12, 13] with chapterId 12 give
                    // chapterIndex 1. If the id is absent, the index keeps its previous value.
                    for (int i = 0; i < chapterListBean.getCourseChapterList().size();
                         i++) {
                        if (chapterListBean.getCourseChapterList().get(i).getId()
                                == chapterId) {
                            chapterIndex = i;
                            break;
                        }
                    }
                }
            }

            // Runs whatever errCode is, so ids are appended even when the index search above was
            // skipped.
            if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                    && chapterListBean.getCourseChapterList().size()
                    > 0) {
                for (int i = 0; i < chapterListBean.getCourseChapterList().size();
                     i++) {
                    chapterIds.add(chapterListBean.getCourseChapterList().get(i).getId());
                }
            }

        }
    }

    /**
     * Failures are ignored; the screen keeps its previous title and image.
     */
    @Override
    public void loadFailure(int code, String msg) {

    }


    @Override
    public void onBackPressed() {

    }

    /**
     * On each DurationEvent, moves chapterIndex forward by one and shows that chapter's name. With
     * playMode at 2 the prevMode branch runs: 3 chapters with index 2 give 0, and the title is
     * updated. The nextMode branch returns before the title update when it wraps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void lockUpdateBean(DurationEvent event) {
        LogUtils2.log("lock event3.type = " + event.getDuration());
        if (playMode == nextMode) {
            if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                    && chapterListBean.getCourseChapterList().size() >
                    0) {
                if (chapterIndex == chapterListBean.getCourseChapterList().size() - 1) {
                    // 0为最后
                    chapterIndex = 0;
                    return;
                } else {
                    chapterIndex++;
                }
            }

        } else if (playMode == prevMode) {
            if (chapterListBean != null && chapterListBean.getCourseChapterList() != null
                    && chapterListBean.getCourseChapterList().size() >
                    0) {
                if (chapterIndex == chapterListBean.getCourseChapterList().size() - 1) {
                    // 0为最后
                    chapterIndex = 0;
                } else {
                    chapterIndex++;
                }
            }

        }
        // Skipped when no ids are loaded or chapterIndex is past the end of the id list.
        if (chapterIds.size() > 0 && chapterIds.size() > chapterIndex) {
            titleText.setText(chapterListBean
                    .getCourseChapterList().get(chapterIndex).getChaptername());
        }
    }

    /**
     * Maps each of the five actions to a key and logs start, pause and completion; last and next
     * give keys 1 and 2, which no case handles, and nothing on screen changes.
     */
    private class PlayStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            String action = intent.getAction();
            // Stays -1 for any action not matched below, so the second switch does nothing.
            int comeInAlarmKey = -1;
            switch (action) {
                case "talkshow_to_activity_play_operate_start":
                    comeInAlarmKey = 3;
                    break;
                case "talkshow_to_activity_play_operate_pause":
                    comeInAlarmKey = 0;
                    break;
                case "talkshow_to_activity_play_operate_last":
                    comeInAlarmKey = 1;
                    break;
                case "talkshow_to_activity_play_operate_next":
                    comeInAlarmKey = 2;
                    break;
                case "talkshow_to_activity_play_complete":
                    comeInAlarmKey = 4;
                    break;
                default:
                    break;
            }
            switch (comeInAlarmKey) {
                case 3:
                    LogUtils2.log("lock = PLAY_OPERATE_START");
                    break;
                case 0:
                    LogUtils2.log("lock = PLAY_OPERATE_PAUSE");
                    break;
                case 4:
                    LogUtils2.log("lock = PLAY_OPERATE_COMPELETE");
                    break;
            }
        }
    }
}
