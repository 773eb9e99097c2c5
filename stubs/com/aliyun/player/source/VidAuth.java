/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * media of Aliyun's video service, by its id and play credential.
 */
package com.aliyun.player.source;

public class VidAuth {

    private String vid;
    private String playAuth;
    private String quality;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setPlayAuth(String playAuth) {
        this.playAuth = playAuth;
    }

    /** The quality wanted; forceQuality keeps to it when the media lacks it. */
    public void setQuality(String quality, boolean forceQuality) {
        this.quality = quality;
    }
}
