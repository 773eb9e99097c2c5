/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls: the player view, with
 * its title, back and full-screen buttons and cover image. It decodes no picture (the real one plays through
 * native code): it keeps the state a player has (preparing, playing, paused, complete, error), runs the
 * position as a clock over the length the media's metadata gives, and calls the callbacks as a player would.
 * Full screen is a second player of the same class (made with its (Context) constructor) over the activity,
 * sharing the playback.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Keeps one Playback per video, which the small player and its full-screen copy both point to, so
 * a pause in either stops the same clock, and callbacks carry whichever player owns it at the
 * time. Unlike the library, no media is opened, so the buffering state never occurs. A network
 * address that can't be read, or a file with no length, plays as a clock that never completes
 * instead of raising onPlayError, which here fires only for a missing local file.
 */
public class GSYVideoPlayer extends FrameLayout {

    private static final int CURRENT_STATE_NORMAL = 0;
    private static final int CURRENT_STATE_PREPAREING = 1;
    private static final int CURRENT_STATE_PLAYING = 2;
    private static final int CURRENT_STATE_PAUSE = 5;
    private static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    private static final int CURRENT_STATE_ERROR = 7;

    private static final long TICK_MS = 500;

    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final TextView backButton;
    private final TextView fullscreenButton;
    private Playback playback = new Playback();
    private GSYVideoPlayer fullWindowPlayer;
    private GSYVideoPlayer smallPlayer;

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = label(context, "返回");
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        titleTextView = label(context, "");
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        addView(titleTextView, titleParams);
        fullscreenButton = label(context, "全屏");
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
        // a tap pauses and resumes
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playback.state == CURRENT_STATE_PLAYING) {
                    onVideoPause();
                } else if (playback.state == CURRENT_STATE_PAUSE) {
                    onVideoResume(false);
                }
            }
        });
    }

    private static TextView label(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        playback.callBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        playback.progressListener = listener;
    }

    /** The media to play and its title; cacheWithPlay (keep a copy while playing) has no effect here. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        playback.stop();
        playback.url = url;
        playback.title = title;
        playback.state = CURRENT_STATE_NORMAL;
        playback.position = 0;
        playback.duration = 0;
        titleTextView.setText(title);
        return true;
    }

    /** Prepares the media (reads its length) and plays it from the start. */
    public void startPlayLogic() {
        final Playback current = playback;
        final String url = current.url;
        if (url == null) {
            return;
        }
        current.stop();
        current.state = CURRENT_STATE_PREPAREING;
        current.position = 0;
        current.owner = this;
        current.event("onStartPrepared");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long duration = readDuration(url);
                current.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (current.state != CURRENT_STATE_PREPAREING || !url.equals(current.url)) {
                            return;
                        }
                        if (duration < 0) {
                            current.state = CURRENT_STATE_ERROR;
                            current.event("onPlayError");
                            return;
                        }
                        current.duration = duration;
                        current.play();
                        current.event("onPrepared");
                    }
                });
            }
        }, "GSYVideoPlayer-prepare").start();
    }

    /** The length in ms from the media's metadata (0 when it gives none), or -1 when a local file is missing. */
    private long readDuration(String url) {
        Uri uri = Uri.parse(url);
        if ("file".equals(uri.getScheme()) && !new File(uri.getPath()).exists()) {
            return -1;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("file".equals(uri.getScheme())) {
                retriever.setDataSource(uri.getPath());
            } else {
                retriever.setDataSource(url, new HashMap<String, String>());
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }

    public int getCurrentState() {
        return playback.state;
    }

    public int getCurrentPositionWhenPlaying() {
        return (int) playback.position();
    }

    public int getDuration() {
        return (int) playback.duration;
    }

    public void onVideoPause() {
        if (playback.state == CURRENT_STATE_PLAYING) {
            playback.position = playback.position();
            playback.stop();
            playback.state = CURRENT_STATE_PAUSE;
        }
    }

    /**
     * seek is ignored in this stub: the clock always resumes from the position onVideoPause saved,
     * while the library uses seek to decide whether to seek back to the saved position before
     * restarting.
     */
    public void onVideoResume(boolean seek) {
        if (playback.state == CURRENT_STATE_PAUSE) {
            playback.play();
        }
    }

    public void seekTo(long position) {
        long end = playback.duration > 0 ? playback.duration : Long.MAX_VALUE;
        playback.position = Math.max(0, Math.min(position, end));
        playback.startedAt = System.currentTimeMillis();
    }

    public void release() {
        playback.stop();
        playback.state = CURRENT_STATE_NORMAL;
        playback.position = 0;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getFullscreenButton() {
        return fullscreenButton;
    }

    /** The full-screen player while there is one. */
    public GSYVideoPlayer getFullWindowPlayer() {
        return fullWindowPlayer;
    }

    /**
     * Shows the playback full screen in a new player of this class over the activity, hiding the action bar
     * and the status bar when asked.
     */
    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = activityOf(context);
        if (activity == null || fullWindowPlayer != null) {
            return fullWindowPlayer;
        }
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass() + " needs a (Context) constructor for full screen", e);
        }
        full.playback = playback;
        full.smallPlayer = this;
        full.titleTextView.setText(playback.title);
        fullWindowPlayer = full;
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (actionBar && activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().hide();
        }
        playback.owner = full;
        playback.event("onEnterFullscreen");
        return full;
    }

    /** Goes full screen when the activity turns to landscape, and back when it turns to portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            quitFullscreen(activity);
        }
    }

    /** Takes away the full-screen player shown over the activity, if any; true when there was one. */
    public static boolean quitFullscreen(Context context) {
        Activity activity = activityOf(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View child = content.getChildAt(i);
            if (child instanceof GSYVideoPlayer && ((GSYVideoPlayer) child).smallPlayer != null) {
                GSYVideoPlayer full = (GSYVideoPlayer) child;
                GSYVideoPlayer small = full.smallPlayer;
                content.removeView(full);
                small.fullWindowPlayer = null;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                    ((AppCompatActivity) activity).getSupportActionBar().show();
                }
                small.playback.owner = small;
                small.playback.event("onQuitFullscreen");
                return true;
            }
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** One playback, shared by a player and its full-screen copy. */
    private static class Playback {
        final Handler handler = new Handler(Looper.getMainLooper());
        String url;
        String title = "";
        int state = CURRENT_STATE_NORMAL;
        long duration;
        /** The position when the clock last started or stopped, in ms. */
        long position;
        long startedAt;
        GSYVideoPlayer owner;
        GSYSampleCallBack callBack;
        GSYVideoProgressListener progressListener;

        final Runnable tick = new Runnable() {
            @Override
            public void run() {
                long now = position();
                if (duration > 0 && now >= duration) {
                    position = duration;
                    state = CURRENT_STATE_AUTO_COMPLETE;
                    event("onAutoComplete");
                    return;
                }
                if (progressListener != null) {
                    int percent = duration > 0 ? (int) (now * 100 / duration) : 0;
                    // The buffered share is fixed at 100 here because nothing is loaded, whereas
                    // the library reports how much of the media has actually buffered.
                    progressListener.onProgress(percent, 100, (int) now, (int) duration);
                }
                handler.postDelayed(this, TICK_MS);
            }
        };

        long position() {
            return state == CURRENT_STATE_PLAYING ? position + System.currentTimeMillis() - startedAt : position;
        }

        void play() {
            state = CURRENT_STATE_PLAYING;
            startedAt = System.currentTimeMillis();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK_MS);
        }

        void stop() {
            handler.removeCallbacks(tick);
        }

        void event(String name) {
            if (callBack == null) {
                return;
            }
            Object[] objects = {title, owner};
            switch (name) {
                case "onStartPrepared":
                    callBack.onStartPrepared(url, objects);
                    break;
                case "onPrepared":
                    callBack.onPrepared(url, objects);
                    break;
                case "onEnterFullscreen":
                    callBack.onEnterFullscreen(url, objects);
                    break;
                case "onQuitFullscreen":
                    callBack.onQuitFullscreen(url, objects);
                    break;
                case "onAutoComplete":
                    callBack.onAutoComplete(url, objects);
                    break;
                default:
                    callBack.onPlayError(url, objects);
                    break;
            }
        }
    }
}
