/*
 * Reports a device's connection state, optionally with an extra description error code.
 */
package com.pelnemex.dlnasender.api.listener;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;

/**
 * 说明: 连接状态回调
 */

public interface DeviceStateListener {

    void onStateChanged(DeviceInfo info, int state);

    void onStateChangedDetailed(DeviceInfo info, int state, int descriptionErrorCode);
}
