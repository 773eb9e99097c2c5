/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), written from the app's calls:
 * how the picture fills the player (0: keep its proportions).
 */
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {

    private static int showType;

    public static void setShowType(int type) {
        showType = type;
    }
}
