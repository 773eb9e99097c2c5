/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls:
 * leaves full screen, when a player is shown full screen in the activity.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    /** true when a full-screen player was there and is gone now. */
    public static boolean backFromWindowFull(Context context) {
        return GSYVideoPlayer.quitFullscreen(context);
    }
}
