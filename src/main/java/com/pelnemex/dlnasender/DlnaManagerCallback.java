/*
 * Forwards device additions and removals from the UPnP registry to the main thread. Each callback
 * wraps the matching DeviceListener call in an Event. post then runs it on DlnaManager.mainHandler
 * for every listener in deviceListeners, so mainHandler must be set before the registry reports
 * anything.
 */
package com.pelnemex.dlnasender;

import com.pelnemex.dlnasender.api.listener.DeviceListener;

import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.registry.RegistryListener;

/**
 * 说明: 注册到 UPnP 注册表, 把设备的增减在主线程转给 DlnaManager.deviceListeners
 */
public class DlnaManagerCallback implements RegistryListener {
    private final DlnaManager manager;

    public DlnaManagerCallback(DlnaManager manager) {
        this.manager = manager;
    }

    /**
     * One listener call, captured so post can replay it for each listener.
     */
    private interface Event {
        void sendTo(DeviceListener listener);
    }

    private void post(final Event event) {
        // The listener list is read when the posted task runs on the main thread, not when the
        // registry reported; CopyOnWriteArrayList lets listeners be added or removed during the
        // loop.
        manager.mainHandler.post(() -> {
            for (DeviceListener listener : manager.deviceListeners) {
                event.sendTo(listener);
            }
        });
    }

    @Override
    public void remoteDeviceAdded(final Registry registry, final RemoteDevice device) {
        post(listener -> listener.remoteDeviceAdded(registry, device));
    }

    @Override
    public void remoteDeviceRemoved(final Registry registry, final RemoteDevice device) {
        post(listener -> listener.remoteDeviceRemoved(registry, device));
    }

    @Override
    public void localDeviceRemoved(final Registry registry, final LocalDevice device) {
        post(listener -> listener.localDeviceRemoved(registry, device));
    }

    /**
     * The device listeners do nothing on these.
     */
    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
    }

    @Override
    public void remoteDeviceUpdated(Registry registry, RemoteDevice device) {
    }

    @Override
    public void beforeShutdown(Registry registry) {
    }

    @Override
    public void afterShutdown() {
    }
}
