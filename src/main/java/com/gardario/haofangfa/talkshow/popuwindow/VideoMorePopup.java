/*
 * Shows a menu of player actions and reports each tapped row to the callback as a numeric type
 * code, leaving the action itself to the host. At construction it shows the passed play mode and
 * collected state in the mode and collect rows, and lets the callback fill in the timer label.
 * Only the cancel button closes the popup; the action rows leave it open.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class VideoMorePopup extends BasePopupWindow {

    private Context context;
    private LinearLayout timerLayout, speedLayout, modeLayout, collectLayout, friendLayout, friendCircleLayout, posterLayout, rootLayout;
    private TextView cancelText, timerText, modeText;
    private ImageView modeIcon, collectIcon;
    /**
     * Play mode code: 1 in order, 2 loop, 3 single. Only init reads it, since setPlayMode updates
     * just the views.
     */
    private int playMode;
    /**
     * 0 means not collected; any other value shows the collected icon.
     */
    private int collected;
    private int orderMode = 1;
    private int loopMode = 2, singleMode = 3;
    private VideoMoreCallback callback;

    public VideoMorePopup(Context context, int playMode, int collected, VideoMoreCallback callback) {
        super(context, true);
        this.callback = callback;
        this.context = context;
        this.playMode = playMode;
        this.collected = collected;
        // init uses modeText, modeIcon and timerText, so the views must already be bound when it
        // runs.
        init();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_video_play_pop_layout;
    }

    @Override
    protected void setListeners() {
        // Type codes by row: 0 timer, 1 speed, 2 mode, 3 collect, 4 friend, 5 friend circle, 6
        // poster.
        timerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(0);
                }
                if (callback != null) {
                    // After code 0 is reported, the timer label view is handed to the callback so
                    // it can rewrite the text.
                    callback.onTimerTextChanged(timerText);
                }
            }
        });
        speedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(1);
                }
            }
        });
        modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(2);
                }
            }
        });
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(3);
                }
            }
        });
        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(4);
                }
            }
        });
        friendCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(5);
                }
            }
        });
        posterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onModeSelected(6);
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();}
        });
    }

    @Override
    protected void findViews(View view) {
        rootLayout = (LinearLayout) view.findViewById(R.id.layout_root);
        timerLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_timer);
        timerText = (TextView) view.findViewById(R.id.tv_pop_video_more_timer);

        speedLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_speed);

        modeLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_mode);
        modeIcon = (ImageView) view.findViewById(R.id.iv_pop_video_more_mode);
        modeText = (TextView) view.findViewById(R.id.tv_pop_video_more_mode);

        collectLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_collect);
        collectIcon = (ImageView) view.findViewById(R.id.iv_pop_video_more_collect);

        friendLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_friend);

        friendCircleLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_friend_circle);
        posterLayout = (LinearLayout) view.findViewById(R.id.ll_pop_video_more_poster);

        cancelText = (TextView) view.findViewById(R.id.tv_cancel);
    }

    /**
     * Applies the constructor's mode and collected values and lets the callback set the timer
     * label. Without a callback the label keeps its layout text.
     */
    private void init() {
        setPlayMode(playMode);
        setCollected(collected);
        if (callback != null) {
            callback.onTimerTextChanged(timerText);
        }
    }

    /**
     * Changes only the label and icon, not the stored playMode; a value other than 1, 2 or 3
     * leaves them as they were.
     */
    public void setPlayMode(int playMode) {
        if (playMode == orderMode) {
            modeText.setText("顺序播放");
            modeIcon.setImageResource(R.mipmap.video_more_order);
        } else if (playMode == loopMode) {
            modeText.setText("循环播放");
            modeIcon.setImageResource(R.mipmap.video_more_loop);
        } else if (playMode == singleMode) {
            modeText.setText("单节循环");
            modeIcon.setImageResource(R.mipmap.video_more_single);
        }

    }

    /**
     * Skipped while collectIcon is not bound. Example: collected 0 shows the "no" icon, while 1 or
     * 5 shows the "yes" icon.
     */
    public void setCollected(int collected) {
        if (collectIcon != null) {
            if (collected == 0) {
                collectIcon.setImageResource(R.mipmap.video_more_collect_no);
            } else {
                collectIcon.setImageResource(R.mipmap.video_more_collect_yes);
            }
        }
    }

    public interface VideoMoreCallback {
        /**
         * Receives the label view itself rather than text, so the host sets the label directly.
         */
        void onModeSelected(int type);
        void onTimerTextChanged(TextView timerView);
    }
}
