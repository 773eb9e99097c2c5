/*
 * Holds one discovered renderer for the cast API: its display name, the Cling device it wraps, a
 * connected flag, current and previous media ids, and a numeric cast state. DeviceListener creates
 * these from the Cling registry, and callers pass them back to select a device or to receive state
 * changes.
 */
package com.pelnemex.dlnasender.api.bean;

import java.io.Serializable;

/**
 * Serializable. The Cling device is transient: it is not written, and a copy read back has
 * none.
 */
public class DeviceInfo implements Serializable {
    private transient org.fourthline.cling.model.meta.Device device;

    private String name;

    //媒体id
    private String mediaID;

    //老的媒体id
    private String oldMediaID;

    //是否已连接
    private boolean connected;

    //投屏状态
    private int state = -1;

    /**
     * Used by DeviceListener, which passes the resolved friendly name or display string as name.
     */
    public DeviceInfo(org.fourthline.cling.model.meta.Device device, String name) {
        this.device = device;
        this.name = name;
    }

    /**
     * Leaves the device and name null, connected false, and state at its initial -1.
     */
    public DeviceInfo() {

    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getOldMediaID() {
        return oldMediaID;
    }

    public void setOldMediaID(String oldMediaID) {
        this.oldMediaID = oldMediaID;
    }

    public String getMediaID() {
        return mediaID;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public org.fourthline.cling.model.meta.Device getDevice() {
        return device;
    }

    public void setDevice(org.fourthline.cling.model.meta.Device device) {
        this.device = device;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
