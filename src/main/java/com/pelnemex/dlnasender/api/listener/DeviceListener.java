package com.pelnemex.dlnasender.api.listener;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.fourthline.cling.model.types.k;
import org.fourthline.cling.model.types.x;
import org.fourthline.cling.registry.f;

/**
 * 说明: 发现DLNA设备
 */

public abstract class DeviceListener implements f {
    /**
     * Only devices for which a(deviceType) is non-null are reported. deviceType is built from
     * "MediaRenderer".
     */
    private final k deviceType = new x("MediaRenderer");

    /**
     * Always receives the whole filtered list, never a difference. The list is empty when no
     * matching device remains.
     */
    public abstract void onDeviceListUpdated(List<DeviceInfo> devices);

    /**
     * Empty hooks to override. They run after onDeviceListUpdated for the same event.
     */
    public void onDeviceDiscovered(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.b device) {
    }

    public void onDeviceLost(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.b device) {
    }

    /**
     * Falls back to p() when d() or d().b() is null.
     */
    private String getDeviceName(org.fourthline.cling.model.meta.b device) {
        String dlnaDeviceName;
        if (device.d() == null) {
            dlnaDeviceName = device.p();
        } else {
            dlnaDeviceName = device.d().b() == null ? device.p() : device.d().b();
        }
        return dlnaDeviceName;
    }

    /**
     * Builds a new list and new DeviceInfo objects on every call. Connected, mediaID and state
     * therefore start fresh on each update.
     */
    private List<DeviceInfo> toDeviceInfoList(Collection<org.fourthline.cling.model.meta.b> devices) {
        List<DeviceInfo> dlnaDeviceInfoList = new ArrayList<>();
        Iterator<org.fourthline.cling.model.meta.b> iterator = devices.iterator();
        while (iterator.hasNext()) {
            org.fourthline.cling.model.meta.b device = iterator.next();
            if (device.a(deviceType) != null) {
                dlnaDeviceInfoList.add(new DeviceInfo(device, getDeviceName(device)));
            }
        }
        return dlnaDeviceInfoList;
    }

    /**
     * Applies the same filter to a collection the caller supplies.
     */
    public void updateDevices(Collection<org.fourthline.cling.model.meta.b> devices) {
        onDeviceListUpdated(toDeviceInfoList(devices));
    }

    /**
     * Left empty; these callbacks do not change the reported list.
     */
    @Override
    public void a(org.fourthline.cling.registry.b registry) {
    }

    @Override
    public void b(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.k remoteDevice) {
        // The whole list is refreshed first, then onDeviceDiscovered gets the single device.
        onDeviceListUpdated(toDeviceInfoList(registry.d()));
        onDeviceDiscovered(registry, (org.fourthline.cling.model.meta.b) remoteDevice);
    }

    @Override
    public void c(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.k remoteDevice) {

    }

    @Override
    public void d(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.k remoteDevice) {
        // Same order on removal: refresh the list, then call onDeviceLost.
        onDeviceListUpdated(toDeviceInfoList(registry.d()));
        onDeviceLost(registry, (org.fourthline.cling.model.meta.b) remoteDevice);
    }

    @Override
    public void a(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.f localDevice) {
        // The local device is also passed to onDeviceLost, with no cast needed.
        onDeviceListUpdated(toDeviceInfoList(registry.d()));
        onDeviceLost(registry, localDevice);
    }

    @Override
    public void a(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.k remoteDevice) {

    }

    @Override
    public void a(org.fourthline.cling.registry.b registry, org.fourthline.cling.model.meta.k remoteDevice, Exception e) {

    }

    @Override
    public void a() {
    }

}
