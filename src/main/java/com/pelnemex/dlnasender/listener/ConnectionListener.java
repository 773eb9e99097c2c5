/*
 * Callbacks for the browser service binding, called by BrowserServiceConnection after it has
 * updated the DlnaManager fields.
 */
package com.pelnemex.dlnasender.listener;

/**
 * 说明: 投屏服务连接回调
 */
public interface ConnectionListener {

    void onConnected();

    void onDisconnected();
}
