/*
 * The constructor inflates the layout, finds the controls and wires up their taps. init then
 * creates the AliPlayer. setLocalSource and setVidAuth use the player without a check, so they
 * belong between init and release. The player's callbacks first update this view's own state
 * (playerState, playPosition, the cover's visibility, the state button text) and then forward to
 * the listener fields. Those fields are read at each event, so a listener can be set at any time.
 * After release, the other control methods do nothing.
 */
package com.gardario.haofangfa.talkshow.videowidget.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.aliyun.player.source.VidAuth;
import com.bumptech.glide.Glide;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.videowidget.view.control.ControlView;
import com.gardario.haofangfa.talkshow.videowidget.view.listener.QualityChangeCallback;

/**
 * The chapter video player: an AliPlayer drawing on a surface, the cover image shown until the
 * first frame (and all along for audio), a control bar (play state, more, quality, casting, full
 * screen) and the "continue where you left" tip. The screen's listeners get the player's events;
 * a vertical drag on the left half sets the screen brightness.
 */
public class AliyunVodPlayerView extends FrameLayout {

    /**
     * Only the bounds of this array decide which indexes setQuality accepts.
     */
    private static final String[] QUALITY_LABELS = {"FD", "LD", "SD"};

    /**
     * The playing position in ms, as the player last told it.
     */
    public long playPosition;

    private final SurfaceView surfaceView;
    private final ImageView coverImage;
    private final TextView stateButton;
    private final TextView moreButton;
    private final TextView smallQualityTv;
    private final TextView largeQualityTv;
    private final TextView touPingImage;
    private final TextView largeTouPingImage;
    private final TextView screenModeIv;
    private final LinearLayout llRootHistory;
    private final TextView tvHistoryContent;
    private final TextView tvHistoryPlay;
    private final TextView ivHistoryClose;

    private AliPlayer player;
    private CacheConfig cacheConfig;
    /**
     * The player's last state as reported by OnStateChangedListener; it starts at idle and keeps
     * its last value after release.
     */
    private int playerState = IPlayer.idle;
    /**
     * Read at the first frame: while true, the cover is not hidden.
     */
    private boolean isMP3;
    /**
     * The Y of the last point at which brightness changed; the next move is measured from it.
     */
    private float brightnessStartY;
    /**
     * The current brightness on a 0 to 100 scale, starting at 50; it is kept only in this field
     * and never read from the window.
     */
    private int brightness = 50;

    /**
     * The screen's listeners; each one that is null drops its event after the view's own handling
     * has run.
     */
    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnRenderingStartListener onFirstFrameStartListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private IPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private PlayStateClickListener playStateClickListener;
    private ControlView.OnShowMoreClickListener showMoreClickListener;
    private BrightnessChangeListener brightnessChangeListener;
    private OrientationChangeListener orientationChangeListener;
    private QualityChangeCallback qualityChangeCallback;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attachToRoot, so the layout's views become children of this frame and the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_aliyun_player_view, this, true);
        setBackgroundColor(0xFF000000);
        surfaceView = findViewById(R.id.sv_player_surface);
        coverImage = findViewById(R.id.iv_player_cover);
        stateButton = findViewById(R.id.tv_player_state);
        moreButton = findViewById(R.id.tv_player_more);
        smallQualityTv = findViewById(R.id.tv_small_quality);
        largeQualityTv = findViewById(R.id.tv_large_quality);
        touPingImage = findViewById(R.id.iv_touping);
        largeTouPingImage = findViewById(R.id.iv_large_touping);
        screenModeIv = findViewById(R.id.iv_screen_mode);
        llRootHistory = findViewById(R.id.ll_root_history);
        tvHistoryContent = findViewById(R.id.tv_history_content);
        tvHistoryPlay = findViewById(R.id.tv_history_play);
        ivHistoryClose = findViewById(R.id.iv_history_close);
        stateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener that is set takes over the tap completely; the view's own play/pause
                // toggle runs only when there is none.
                if (playStateClickListener != null) {
                    playStateClickListener.onPlayStateClick(playerState);
                } else if (playerState == IPlayer.started) {
                    pause();
                } else {
                    play();
                }
            }
        });
        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreClickListener != null) {
                    showMoreClickListener.onShowMore();
                }
            }
        });
        screenModeIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The large quality button is visible only in full mode (see setScreenMode), so
                // its visibility stands for the current mode; this toggle passes fromUser as
                // false.
                setScreenMode(largeQualityTv.getVisibility() == VISIBLE ? AliyunScreenMode.Small : AliyunScreenMode.Full, false);
            }
        });
    }

    /**
     * Makes the player; the listeners and the cache set before or after it reach it.
     */
    public void init() {
        player = AliPlayerFactory.createAliPlayer(getContext());
        // With auto-play on, prepare starts playback without a call to play.
        player.setAutoPlay(true);
        // A cache set before init is held in cacheConfig and applied here; one set after init goes
        // straight to the player.
        if (cacheConfig != null) {
            player.setCacheConfig(cacheConfig);
        }
        // The player draws only after surfaceCreated gives it the holder, and it is handed null in
        // surfaceDestroyed so it stops using that surface.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                // For audio the cover stays up as the only picture.
                if (!isMP3) {
                    coverImage.setVisibility(GONE);
                }
                if (onFirstFrameStartListener != null) {
                    onFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        player.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                if (onErrorListener != null) {
                    onErrorListener.onError(errorInfo);
                }
            }
        });
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Stored before forwarding, so a listener that calls getPlayerState sees the new
                // state.
                playerState = newState;
                // The label names the next action: 暂停 while playing, 播放 in every other state.
                stateButton.setText(newState == IPlayer.started ? "暂停" : "播放");
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(newState);
                }
            }
        });
        player.setOnSeekCompleteListener(new IPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        player.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Only CurrentPosition infos update the position, in ms, from the extra value; all
                // other info codes are ignored.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    playPosition = infoBean.getExtraValue();
                }
            }
        });
    }

    /**
     * Keeps up to maxDurationS seconds and maxSizeMB of the media played in dir.
     */
    public void setCacheConfig(boolean enable, String dir, int maxDurationS, int maxSizeMB) {
        // Each call replaces the whole config, so every field must be passed again.
        cacheConfig = new CacheConfig();
        cacheConfig.mEnable = enable;
        cacheConfig.mDir = dir;
        cacheConfig.mMaxDurationS = maxDurationS;
        cacheConfig.mMaxSizeMB = maxSizeMB;
        if (player != null) {
            player.setCacheConfig(cacheConfig);
        }
    }

    public void setLocalSource(UrlSource source) {
        // Reset so that getVideoPosition does not report the previous media's position before the
        // new media reports progress.
        playPosition = 0;
        player.setDataSource(source);
        player.prepare();
    }

    public void setVidAuth(VidAuth vidAuth) {
        playPosition = 0;
        player.setDataSource(vidAuth);
        player.prepare();
    }

    public void setCoverUri(String uri) {
        // Shown again for each new cover; for a video, only the first frame hides it.
        coverImage.setVisibility(VISIBLE);
        Glide.with(getContext()).load(uri).into(coverImage);
    }

    /**
     * Audio has no picture: the cover stays over the surface.
     */
    public void setIsMP3(boolean isMP3) {
        this.isMP3 = isMP3;
        // Setting false does not hide the cover; it stays until the next video's first frame.
        if (isMP3) {
            coverImage.setVisibility(VISIBLE);
        }
    }

    public void play() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Goes on playing after the screen comes back, if the player was paused.
     */
    public void resume() {
        // Only a paused player restarts, so a stopped or completed player is not replayed when the
        // screen comes back.
        if (player != null && playerState == IPlayer.paused) {
            player.start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            // Set to null so the null checks in the other methods turn them into no-ops.
            player = null;
        }
    }

    public void seekTo(int position) {
        if (player != null) {
            player.seekTo(position);
        }
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

    /**
     * Reports the label of the quality at index (0 FD, 1 LD, 2 SD); the screen then plays that
     * quality's URL.
     */
    public void setQuality(int index) {
        if (qualityChangeCallback == null) {
            return;
        }
        // Example: index 1 reports "LD"; index 3 or -1 reports an error that uses the index as its
        // code.
        if (index >= 0 && index < QUALITY_LABELS.length) {
            qualityChangeCallback.onQualityLabelSelected(QUALITY_LABELS[index]);
        } else {
            qualityChangeCallback.onQualityLabelError(index, "no quality " + index);
        }
    }

    public long getVideoPosition() {
        return playPosition;
    }

    public long getDuration() {
        // Gives 0 before media info exists, for example before prepare, and after release.
        return player == null || player.getMediaInfo() == null ? 0 : player.getMediaInfo().getDuration();
    }

    public int getPlayerState() {
        return playerState;
    }

    /**
     * Full screen turns the activity to landscape and shows the large quality and casting
     * buttons; small turns it back to portrait.
     */
    public void setScreenMode(AliyunScreenMode mode, boolean fromUser) {
        boolean full = mode == AliyunScreenMode.Full;
        smallQualityTv.setVisibility(full ? GONE : VISIBLE);
        touPingImage.setVisibility(full ? GONE : VISIBLE);
        largeQualityTv.setVisibility(full ? VISIBLE : GONE);
        largeTouPingImage.setVisibility(full ? VISIBLE : GONE);
        screenModeIv.setText(full ? "退出全屏" : "全屏");
        // Only an Activity context can turn the screen; in any other context, only the buttons
        // change.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setRequestedOrientation(full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientationChangeListener != null) {
            orientationChangeListener.orientationChange(fromUser, mode);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the right half, or any touch when no listener is set, go to the default
        // handling.
        if (brightnessChangeListener == null || event.getX() > getWidth() / 2f) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                brightnessStartY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // An upward drag raises brightness by the percent of the view's height it covers;
                // on a 1000 px view, 25 px up gives 25 * 100 / 1000 = 2. Using max(1, height)
                // avoids dividing by zero before layout.
                int change = (int) ((brightnessStartY - event.getY()) * 100 / Math.max(1, getHeight()));
                // When a step rounds to 0 the start point stays put, so slow drags add up until
                // they reach a whole percent.
                if (change != 0) {
                    brightness = Math.max(0, Math.min(100, brightness + change));
                    brightnessStartY = event.getY();
                    brightnessChangeListener.onBrightnessChanged(brightness);
                }
                return true;
            default:
                // Up, cancel and other actions fall through to the default handling.
                return super.onTouchEvent(event);
        }
    }

    /**
     * The quality, casting and history views get no tap handling here; the screen sets their text
     * and taps through these getters.
     */
    public TextView getSmallQualityTv() {
        return smallQualityTv;
    }

    public TextView getLargeQualityTv() {
        return largeQualityTv;
    }

    public TextView getTouPingImage() {
        return touPingImage;
    }

    public TextView getLargeTouPingImage() {
        return largeTouPingImage;
    }

    public TextView getScreenModeIv() {
        return screenModeIv;
    }

    public LinearLayout getLlRootHistory() {
        return llRootHistory;
    }

    public TextView getTvHistoryContent() {
        return tvHistoryContent;
    }

    public TextView getTvHistoryPlay() {
        return tvHistoryPlay;
    }

    public TextView getIvHistoryClose() {
        return ivHistoryClose;
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public void setOnSeekCompleteListener(IPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /**
     * A listener set here replaces the view's own play/pause toggle.
     */
    public void setOnPlayStateBtnClickListener(PlayStateClickListener listener) {
        playStateClickListener = listener;
    }

    public void setOnShowMoreClickListener(ControlView.OnShowMoreClickListener listener) {
        showMoreClickListener = listener;
    }

    /**
     * Without this listener, the left half does not follow brightness drags.
     */
    public void setOnScreenBrightness(BrightnessChangeListener listener) {
        brightnessChangeListener = listener;
    }

    public void setOrientationChangeListener(OrientationChangeListener listener) {
        orientationChangeListener = listener;
    }

    public void setOnChangeQualityListener(QualityChangeCallback callback) {
        qualityChangeCallback = callback;
    }

    public interface PlayStateClickListener {
        /**
         * The play button was tapped while the player was in playState (3: playing).
         */
        void onPlayStateClick(int playState);
    }

    public interface BrightnessChangeListener {
        /**
         * The brightness the user dragged to, from 0 to 100.
         */
        void onBrightnessChanged(int brightness);
    }

    public interface OrientationChangeListener {
        /**
         * The player went to the screen mode mode; the screen's listener needs nothing of it.
         */
        default void orientationChange(boolean fromUser, AliyunScreenMode mode) {
        }
    }
}
