/*
 * Stores found devices by UDN and tells listeners of changes.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.RemoteDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for Cling 2's Registry: the devices known, by UDN, and the listeners told of each change. A
 * device added again under a known UDN is an update, and the one already known stays.
 */
public class Registry {
    /**
     * Entries never expire, unlike Cling's remote devices; only removeDevice or shutdown drops
     * them.
     */
    private final Map<String, Device> devices = new LinkedHashMap<>();
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(RegistryListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    public synchronized Collection<Device> getDevices() {
        return new ArrayList<>(devices.values());
    }

    public void addDevice(RemoteDevice device) {
        Device known;
        synchronized (this) {
            known = devices.get(device.getUdn());
            if (known == null) {
                devices.put(device.getUdn(), device);
            }
        }
        // Listeners run on the calling thread here; Cling hands each notification to its listener
        // executor.
        for (RegistryListener listener : listeners) {
            if (known == null) {
                listener.remoteDeviceAdded(this, device);
            } else {
                listener.remoteDeviceUpdated(this, (RemoteDevice) known);
            }
        }
    }

    public void removeDevice(RemoteDevice device) {
        if (remove(device)) {
            for (RegistryListener listener : listeners) {
                listener.remoteDeviceRemoved(this, device);
            }
        }
    }

    public void removeDevice(LocalDevice device) {
        if (remove(device)) {
            for (RegistryListener listener : listeners) {
                listener.localDeviceRemoved(this, device);
            }
        }
    }

    private synchronized boolean remove(Device device) {
        return devices.remove(device.getUdn(), device);
    }

    public void shutdown() {
        for (RegistryListener listener : listeners) {
            listener.beforeShutdown(this);
        }
        synchronized (this) {
            devices.clear();
        }
        for (RegistryListener listener : listeners) {
            listener.afterShutdown();
        }
    }
}
