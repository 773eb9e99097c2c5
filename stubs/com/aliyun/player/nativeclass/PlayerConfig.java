/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * the player's settings, as getConfig() gives them.
 */
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    /** The longest stretch buffered ahead, in ms. */
    public int mMaxBufferDuration = 50000;
}
