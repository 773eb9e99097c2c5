package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;

import com.gardario.haofangfa.talkshow.bean.TimerBean;

/**
 * The playback speeds, slowest first, each with its flag: 0.5x is 4, 0.75x 0, 1.0x 1, 1.25x 2 and
 * 1.5x 3. The speed of the given flag is highlighted; a tap reports the speed picked.
 */
public class CommentPopupWindow extends ChoicePopupWindow {

    private static final int[] FLAGS = {4, 0, 1, 2, 3};
    private static final String[] LABELS = {"0.5x", "0.75x", "1.0x", "1.25x", "1.5x"};

    private final SpeedListener listener;

    public CommentPopupWindow(Activity activity, int speedFlag, SpeedListener listener, int mode) {
        super(activity);
        this.listener = listener;
        titleText.setText("播放速度");
        titleText.setVisibility(android.view.View.VISIBLE);
        for (int i = 0; i < FLAGS.length; i++) {
            addItem(LABELS[i], FLAGS[i] == speedFlag, i);
        }
    }

    @Override
    protected void onItemClick(int index) {
        TimerBean bean = new TimerBean();
        bean.setFlag(FLAGS[index]);
        bean.setContent(LABELS[index]);
        bean.setSelect(true);
        listener.onSpeedSelected(bean);
    }

    public interface SpeedListener {
        void onSpeedSelected(TimerBean bean);
    }
}
