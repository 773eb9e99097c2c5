/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * how the player keeps a copy of what it plays.
 */
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    /** The longest media, in s, that is kept. */
    public long mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
