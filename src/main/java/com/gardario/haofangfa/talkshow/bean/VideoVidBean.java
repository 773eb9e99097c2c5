/*
 * Carries what a player needs to start a video by authorization: one playAuthData object with the
 * play authorization and the id of the request that produced it.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to Vod/GetVideoPlayAuth.
 */
public class VideoVidBean extends BaseBean {
    private PlayAuthDataBean playAuthData;

    public PlayAuthDataBean getPlayAuthData() {
        return playAuthData;
    }

    public void setPlayAuthData(PlayAuthDataBean playAuthData) {
        this.playAuthData = playAuthData;
    }

    /**
     * When the answer has no playAuthData key, getPlayAuthData returns null, so check it before
     * reading playAuth.
     */
    public static class PlayAuthDataBean {
        private String requestId;
        private String playAuth;

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getPlayAuth() {
            return playAuth;
        }

        public void setPlayAuth(String playAuth) {
            this.playAuth = playAuth;
        }
    }
}
