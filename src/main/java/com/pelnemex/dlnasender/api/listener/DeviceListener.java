/*
 * Adapts Cling's registry events into a media-renderer device list. Each add or remove event
 * rebuilds the whole list from the registry and keeps only devices that match the MediaRenderer
 * type, wrapping each in a DeviceInfo named by its friendly name. Subclasses receive that list
 * through onDeviceListUpdated and may also override the per-device discovered and lost hooks,
 * which run after the list update.
 */
package com.pelnemex.dlnasender.api.listener;

import com.pelnemex.dlnasender.api.bean.DeviceInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.registry.RegistryListener;

/**
 * 说明: 发现DLNA设备
 */

public abstract class DeviceListener implements RegistryListener {
    /**
     * Only devices for which findDevices(deviceType) is non-empty are reported. deviceType is built from
     * "MediaRenderer".
     */
    private final DeviceType deviceType = new UDADeviceType("MediaRenderer");

    /**
     * Receives a new list on each call, which may be empty when no renderer is present.
     */
    public abstract void onDeviceListUpdated(List<DeviceInfo> devices);

    /**
     * Empty by default; it runs after onDeviceListUpdated for each remote device that is added.
     */
    public void onDeviceDiscovered(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.Device device) {
    }

    public void onDeviceLost(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.Device device) {
    }

    /**
     * Falls back to getDisplayString() when getDetails() or its friendly name is null.
     */
    private String getDeviceName(org.fourthline.cling.model.meta.Device device) {
        String dlnaDeviceName;
        if (device.getDetails() == null) {
            dlnaDeviceName = device.getDisplayString();
        } else {
            // Uses the friendly name when present; otherwise the display string is used, as in the
            // branch above.
            dlnaDeviceName = device.getDetails().getFriendlyName() == null ? device.getDisplayString() : device.getDetails().getFriendlyName();
        }
        return dlnaDeviceName;
    }

    /**
     * Builds a fresh list in registry iteration order each time; nothing is cached between events.
     */
    private List<DeviceInfo> toDeviceInfoList(Collection<org.fourthline.cling.model.meta.Device> devices) {
        List<DeviceInfo> dlnaDeviceInfoList = new ArrayList<>();
        Iterator<org.fourthline.cling.model.meta.Device> iterator = devices.iterator();
        while (iterator.hasNext()) {
            org.fourthline.cling.model.meta.Device device = iterator.next();
            // A device is kept when Cling finds at least one MediaRenderer-type device for it, and
            // the device itself is then the one wrapped.
            org.fourthline.cling.model.meta.Device[] found = device.findDevices(deviceType);
            if (found != null && found.length > 0) {
                dlnaDeviceInfoList.add(new DeviceInfo(device, getDeviceName(device)));
            }
        }
        return dlnaDeviceInfoList;
    }

    /**
     * Public entry point for reporting an arbitrary collection through the same MediaRenderer
     * filter.
     */
    public void updateDevices(Collection<org.fourthline.cling.model.meta.Device> devices) {
        onDeviceListUpdated(toDeviceInfoList(devices));
    }

    @Override
    public void beforeShutdown(org.fourthline.cling.registry.Registry registry) {
    }

    @Override
    public void remoteDeviceAdded(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice remoteDevice) {
        // The full list is sent before the per-device hook, so a subclass sees the updated list
        // first.
        onDeviceListUpdated(toDeviceInfoList(registry.getDevices()));
        onDeviceDiscovered(registry, (org.fourthline.cling.model.meta.Device) remoteDevice);
    }

    /**
     * Updates do not refresh the list, so a renderer whose details change keeps its old name until
     * the next add or remove event.
     */
    @Override
    public void remoteDeviceUpdated(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceRemoved(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice remoteDevice) {
        onDeviceListUpdated(toDeviceInfoList(registry.getDevices()));
        onDeviceLost(registry, (org.fourthline.cling.model.meta.Device) remoteDevice);
    }

    @Override
    public void localDeviceRemoved(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.LocalDevice localDevice) {
        // A removed local device also triggers a rebuild and the lost hook, while added local
        // devices are not handled.
        onDeviceListUpdated(toDeviceInfoList(registry.getDevices()));
        onDeviceLost(registry, localDevice);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice remoteDevice) {

    }

    @Override
    public void remoteDeviceDiscoveryFailed(org.fourthline.cling.registry.Registry registry, org.fourthline.cling.model.meta.RemoteDevice remoteDevice, Exception e) {

    }

    @Override
    public void afterShutdown() {
    }

}
