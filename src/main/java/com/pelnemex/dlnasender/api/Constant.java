package com.pelnemex.dlnasender.api;

/**
 * Holds shared constants; State lists the playback states of a cast session.
 */
public class Constant {

    /**
     * 播放状态
     */
    public enum State {
        Loading,  //缓冲中
        Play,   //播放中
        Pause,  //暂停中
        Stop,   //播放停止
        Complete   //播放结束
    }
}
