package com.gardario.haofangfa.talkshow.videowidget.view.listener;

/**
 * The quality of the video player: a quality was chosen, or changing to it failed.
 */
public interface QualityChangeCallback {

    void onQualityLabelSelected(String quality);

    void onQualityLabelError(int code, String message);
}
