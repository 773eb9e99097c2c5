package com.gardario.haofangfa.talkshow.videowidget.view.control;

/**
 * The video player's controls; the player view hands on a tap on their "more" button.
 */
public class ControlView {

    public interface OnShowMoreClickListener {
        void onShowMore();
    }
}
