/*
 * Adds a full-size overlay of four cast buttons to the GSYVideoPlayer, plus a cover image and a
 * resume point. The constructor builds the overlay hidden and lays it over the player. Whoever
 * holds the view shows it through getLayoutTouping, and must set a LeboCallBack before the buttons
 * do anything. startPlay reads the stored seconds when it starts playback, so setHistoryInfo has
 * to be called before it.
 */
package com.gardario.haofangfa.talkshow.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

/**
 * The downloaded-video player: a GSYVideoPlayer that shows a cover picture for audio, starts from
 * the position the user last reached, and holds the bar of the casting controls (rewind, pause,
 * stop, forward), which tell the cast callback.
 */
public class GoodFaVideoView extends GSYVideoPlayer {

    /**
     * Holds the cast buttons; it stays GONE until a caller changes its visibility through
     * getLayoutTouping.
     */
    private final LinearLayout layoutTouping;
    private LeboCallBack leboCallBack;
    /**
     * Resume point in seconds; 0 or less means playback is not moved after starting.
     */
    private int historySeconds;

    public GoodFaVideoView(Context context) {
        this(context, null);
    }

    public GoodFaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutTouping = new LinearLayout(context);
        layoutTouping.setGravity(Gravity.CENTER);
        // A translucent black backdrop, so the player beneath stays faintly visible behind the
        // buttons.
        layoutTouping.setBackgroundColor(Color.parseColor("#CC000000"));
        layoutTouping.setVisibility(GONE);
        // These runnables call the callback without a null check of their own; the click listener
        // built in addCastButton runs them only once a callback is set.
        addCastButton("快退", new Runnable() {
            @Override
            public void run() {
                leboCallBack.onCastRewind();
            }
        });
        addCastButton("暂停", new Runnable() {
            @Override
            public void run() {
                leboCallBack.onCastPause();
            }
        });
        addCastButton("退出投屏", new Runnable() {
            @Override
            public void run() {
                leboCallBack.onCastStop();
            }
        });
        addCastButton("快进", new Runnable() {
            @Override
            public void run() {
                leboCallBack.onCastForward();
            }
        });
        // Added after the player's own views, so it lies over them and fills the whole player.
        addView(layoutTouping, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void addCastButton(String text, final Runnable action) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        // 12dp in pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before setLeBoCallBack does nothing.
                if (leboCallBack != null) {
                    action.run();
                }
            }
        });
        layoutTouping.addView(button);
    }

    public View getLayoutTouping() {
        return layoutTouping;
    }

    public void setLeBoCallBack(LeboCallBack leboCallBack) {
        this.leboCallBack = leboCallBack;
    }

    /**
     * Where the user left this video, in seconds; the next start goes on from there.
     */
    public void setHistoryInfo(int seconds) {
        historySeconds = seconds;
    }

    /**
     * Plays what setUp gave (when start); for audio the cover picture stands in for the video.
     */
    public void startPlay(boolean start, boolean isAudio, String coverUrl) {
        // The thumb is replaced only for audio with a non-null URL; otherwise it is left
        // untouched.
        if (isAudio && coverUrl != null) {
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(coverUrl).into(cover);
            setThumbImageView(cover);
        }
        if (start) {
            startPlayLogic();
            if (historySeconds > 0) {
                // Seconds to milliseconds, e.g. 95 becomes 95000; the seek is issued right after
                // startPlayLogic, and only when start is true.
                seekTo(historySeconds * 1000L);
            }
        }
    }

    /**
     * Of these methods, only onCastRewind, onCastPause, onCastStop and onCastForward are called in
     * this class.
     */
    public interface LeboCallBack {
        void onCastConnect(int type, boolean connected);

        void onCastPause();

        void onCastDisconnected();

        void onCastStop();

        void onCastRewind();

        void onCastForward();

        void onCastError();
    }
}
