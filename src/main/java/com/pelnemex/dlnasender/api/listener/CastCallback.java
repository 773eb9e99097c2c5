package com.pelnemex.dlnasender.api.listener;

/**
 * 说明: 投屏动作回调. action 为动作名, 如 Start, Play, Pause, SeekTo, Stop, UpdatePosition, GetState
 */
public interface CastCallback {

    void onEvent(String action, Object object);

    void onError(String action, int errorCode, String errorMsg);
}
