package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.ServiceType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Cling 2's Device: a UPnP device with its unique name (UDN), type, details and services.
 * It has no embedded devices.
 */
public abstract class Device {
    private final String udn;
    private final DeviceType type;
    private final DeviceDetails details;
    protected final List<Service> services = new ArrayList<>();

    protected Device(String udn, DeviceType type, DeviceDetails details) {
        this.udn = udn;
        this.type = type;
        this.details = details;
    }

    public String getUdn() {
        return udn;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    public String getDisplayString() {
        return type.getType() + " " + udn;
    }

    /**
     * The devices of the given type among this one, or null when there is none.
     */
    public Device[] findDevices(DeviceType deviceType) {
        return type.equals(deviceType) ? new Device[]{this} : null;
    }

    public Service findService(ServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return getDisplayString();
    }
}
