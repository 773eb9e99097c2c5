/*
 * Plays a single video full-screen with an AliPlayer drawn on a SurfaceView, with a play/pause
 * button, a seek bar and a position/duration label. When the back button is pressed, it returns
 * the last position to the caller. onCreate reads the intent extras, builds the views and player,
 * starts preparing the URL and asks TaskViewModel whether the user belongs to the chapter.
 * loadSuccess stores the answer in memberBelong, which gates a trial limit: while it is 0, the
 * position callbacks pause playback with a purchase dialog at trialDurationMs, and seek-bar drags
 * past that limit are undone. The player is released in onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SaveStudyTimeBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.videowidget.view.utils.TimeFormatUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.source.UrlSource;
import com.gyf.immersionbar.ImmersionBar;

public class ScreenPlayVideoActivity extends BaseFragmentActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private RelativeLayout rootView;
    private SurfaceView surfaceView;
    private AliPlayer player;
    private ImageView backButton,playButton,tryListenView;
    private TextView titleView,timeView;
    private String title;
    private SeekBar seekBar;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Last state code from onStateChanged. The play button compares it with 4 and the icon logic
     * compares it with 3.
     */
    private int playerState;
    /**
     * currentPosition is written by the player's position callback and by member drags on the seek
     * bar, and is returned as playPos. startPosition comes from the intent, and playback seeks
     * there once prepared.
     */
    private long currentPosition,startPosition;
    /**
     * Result code passed to setResult when the back button is pressed.
     */
    public static int resultCode = 200;
    /**
     * memberBelong starts at 0, so the trial limit applies until the membership answer arrives
     * with a nonzero value. The other ints default to -1 when their extra is missing.
     */
    private int memberBelong = 0,chapterId,isTrue,itemId,goodSort;
    private int trialDurationMs = 180000;// 3 minutes in milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_screen_play_video);

        String url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // The default of 0 means no initial seek, because onPrepared only seeks when startPosition
        // > 0.
        startPosition = getIntent().getLongExtra("playPos", 0l);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        isTrue = getIntent().getIntExtra("isTrue", -1);
        itemId = getIntent().getIntExtra("id", -1);
        goodSort = getIntent().getIntExtra("goodSort", -1);

        // initViews must come first, because the status layout needs rootView and initPlayer uses
        // surfaceView, seekBar and playButton. startPlay needs the player built, and the
        // membership request is made only after the UI listener is set.
        initViews();
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        statusLayoutManager.showLoadingLayout();
        mViewModel.setUiListener(this);
        initPlayer();
        startPlay(url);
        // A missing chapterId is still sent, as the string "-1".
        mViewModel.getChapterBelong(chapterId + "", ECApplication.getInstance().getToken());
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        surfaceView = findViewById(R.id.surface_view);
        backButton = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_winter_task_mp4_name);
        playButton = findViewById(R.id.iv_winter_task_mp4_play);
        timeView = findViewById(R.id.tv_winter_task_mp4_time);
        seekBar = findViewById(R.id.seek_mp4);
        tryListenView = findViewById(R.id.iv_mp4_try_listen);

        titleView.setText(title);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller receives the most recent position in milliseconds under playPos, so
                // it can resume from there.
                setResult(resultCode, new Intent().putExtra("playPos", currentPosition));
                finish();
            }
        });
    }

    private void initPlayer() {
        player = AliPlayerFactory.createAliPlayer(this);
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.BufferedPosition) {
                    infoBean.getExtraValue();
                } else if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // The extra value is the playback position in the same millisecond units as
                    // the seek bar's max and trialDurationMs. For example, at 65000 out of 600000,
                    // the label shows formatDuration(65000) + "/" + formatDuration(600000).
                    currentPosition = infoBean.getExtraValue();
                    long max = Math.round(seekBar.getMax());
                    String duration = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);

                    timeView.setText(duration);
                    seekBar.setProgress((int) currentPosition);
                    // This check runs on every position update. A non-member at 180000 ms or
                    // beyond gets the purchase dialog and the player is paused.
                    if (memberBelong == 0 && currentPosition >= trialDurationMs) {
                        showTrialEndDialog();
                        player.pause();
                    }
                }
            }
        });

        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {

            }
        });

        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Playback starts before the seek to startPosition. The seek bar's max is set to
                // the media duration, cast to int, so progress is measured in milliseconds.
                statusLayoutManager.showSuccessLayout();
                player.start();
                if (startPosition > 0) {
                    player.seekTo(startPosition);
                }

                seekBar.setMax((int) player.getMediaInfo().getDuration());
                seekBar.setProgress((int) startPosition);
            }
        });

        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                playerState = newState;
                // 3: playing
                if (playerState == 3) {
                    playButton.setImageResource(R.mipmap.winter_task_mp3_pause);
                } else {
                    playButton.setImageResource(R.mipmap.winter_task_mp3_play);
                }
            }
        });

        // The display is attached when the surface exists and cleared when it is destroyed, and
        // redraw refreshes the frame after creation or a size change.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                LogUtils2.log(" surfaceCreated = surfaceHolder = " + surfaceHolder);
                if (player != null) {
                    player.setDisplay(surfaceHolder);
                    player.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
                LogUtils2.log(" surfaceChanged surfaceHolder = " + surfaceHolder + " ,  width = " + width + " , height = " + height);
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                LogUtils2.log(" surfaceDestroyed = surfaceHolder = " + surfaceHolder);
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 4: paused
                if (playerState == 4) {
                    player.start();
                    if (memberBelong == 0 && currentPosition >= trialDurationMs) {
                        player.seekTo(0);
                    }
                } else {
                    player.pause();
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only members get live label updates while dragging. The player itself is not
                // moved here; the seek happens on release in onStopTrackingTouch.
                if (memberBelong != 0) {
                    ScreenPlayVideoActivity.this.seekBar.setProgress(seekBar.getProgress());
                    currentPosition = Math.round(progress);
                    long max = Math.round(seekBar.getMax());
                    String duration = TimeFormatUtils.formatDuration(currentPosition) + "/" + TimeFormatUtils.formatDuration(max);

                    timeView.setText(duration);
                    ScreenPlayVideoActivity.this.seekBar.setProgress((int) currentPosition);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Members can seek anywhere. For a non-member, a release at or past the limit puts
                // the bar back at currentPosition without seeking; for example, 200000 is reverted
                // while 120000 seeks to 120000.
                if (memberBelong != 0) {
                    long seekPosition = Math.round(seekBar.getProgress());
                    player.seekTo(seekPosition);
                } else if (seekBar.getProgress() >= trialDurationMs) {
                    ScreenPlayVideoActivity.this.seekBar.setProgress((int) currentPosition);
                    return;
                } else {
                    long seekPosition = Math.round(seekBar.getProgress());
                    player.seekTo(seekPosition);
                }
            }
        });
    }

    private void startPlay(String url) {
        LogUtils2.log("startPlayOSS ==== " + url);
        if (player != null) {
            UrlSource source = new UrlSource();
            // The intent's url is treated as a path appended to ApiUrls.cdnBaseUrl. With looping
            // on, playback starts over at the end, and prepare leads to onPrepared, which starts
            // playback.
            source.setUri(ApiUrls.cdnBaseUrl + url);
            player.setDataSource(source);
            player.setLoop(true);
            player.prepare();
        }
    }

    private void showTrialEndDialog() {
        new CommonDialog.ConfirmDialogBuilder(this)
                .setTitle("试听3分钟")
                .setMessage("试听结束，请购买课程后查看")
                .setPositiveButton("去购买",  new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        // Navigation happens only when both goodSort and itemId were supplied and
                        // goodSort > 0. Item 1000 opens the member-opening page; any other item
                        // opens class details with goodSort - 1. For example, goodSort 2 with
                        // itemId 57 calls openClassDetailsByType(this, 1, 1, 57).
                        if (goodSort != -1 && itemId != -1) {
                            if (goodSort > 0) {
                                if (itemId == 1000) {
                                    Navigator.openTalkMemberOpening(ScreenPlayVideoActivity.this);
                                } else {
                                    Navigator.openClassDetailsByType(ScreenPlayVideoActivity.this, 1, goodSort - 1, itemId);
                                }
                            }
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        null)
                .setCancelable(true)
                .build()
                .show();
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

    @Override
    public void loadSuccess(int action, Object data) {
        // For action 290, a data value of 1 shows a toast and posts an empty SaveStudyTimeBean on
        // the default EventBus.
        if (action == 290) {
            if (data instanceof SaveStudyTimeBean) {
                SaveStudyTimeBean bean = (SaveStudyTimeBean) data;
                LogUtils2.log("bean = " + bean.getData());

                if (bean.getData() == 1) {
                    ToastUtils.show("完成任务，挑战次数 +1");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SaveStudyTimeBean());
                }
            }
        } else if (action == 92) {
            // For action 92, the membership flag is stored. A value of 0 shows the try-listen
            // badge and enables the trial limit; any other value hides the badge.
            if (data instanceof MemberBelongBean) {
                MemberBelongBean bean = (MemberBelongBean) data;
                memberBelong = bean.getBelong();
                if (memberBelong == 0) {
                    tryListenView.setVisibility(View.VISIBLE);
                } else {
                    tryListenView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void loadFailure(int action, String errMsg) {
        // A failure for any action, including the membership request, covers the player with the
        // error layout.
        statusLayoutManager.showErrorLayout();
        ToastUtils.show(errMsg);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release comes after super.onDestroy. The player is always non-null here because onCreate
        // creates it.
        player.release();
        surfaceView = null;
    }
}
