/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * what is known of the prepared media.
 */
package com.aliyun.player.nativeclass;

public class MediaInfo {

    private final int duration;

    public MediaInfo(int duration) {
        this.duration = duration;
    }

    /** The length in ms, 0 when unknown. */
    public int getDuration() {
        return duration;
    }
}
