/*
 * Holds the play addresses of a video: a list of entries, each carrying one URL, read from the
 * JSON answer.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to Vod/GetVideoPlayUrl.
 */
public class VideoPlayUrlBean extends BaseBean {
    private List<PlayUrlDataBean> playUrlData;

    public List<PlayUrlDataBean> getPlayUrlData() {
        return playUrlData;
    }

    public void setPlayUrlData(List<PlayUrlDataBean> playUrlData) {
        this.playUrlData = playUrlData;
    }

    /**
     * One entry of playUrlData; a missing key leaves playURL null.
     */
    public static class PlayUrlDataBean {
        private String playURL;

        public String getPlayURL() {
            return playURL;
        }

        public void setPlayURL(String playURL) {
            this.playURL = playURL;
        }
    }
}
