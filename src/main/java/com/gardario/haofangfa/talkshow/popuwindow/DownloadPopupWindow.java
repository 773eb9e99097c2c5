package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

/**
 * The points reward: the reward picture with the points earned on it. A tap closes it; the callers
 * also close it after a few seconds.
 */
public class DownloadPopupWindow extends BasePopupWindow {

    private final int score;
    private final Drawable background;
    private View rootView;
    private ImageView backgroundImage;
    private TextView scoreText;

    public DownloadPopupWindow(Activity activity, int score, Drawable background, int type, IntegralRewardListener listener) {
        super(activity);
        this.score = score;
        this.background = background;
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_integral_reward_layout;
    }

    @Override
    protected void findViews(View contentView) {
        rootView = contentView.findViewById(R.id.fl_reward_root);
        backgroundImage = contentView.findViewById(R.id.iv_reward_bg);
        scoreText = contentView.findViewById(R.id.tv_reward_score);
    }

    @Override
    protected void initData() {
        backgroundImage.setImageDrawable(background);
        scoreText.setText("+" + score + "积分");
    }

    @Override
    protected void setListeners() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The callers pass one, with nothing in it.
     */
    public interface IntegralRewardListener {
    }
}
