package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/**
 * Stand-in for Cling 2's LocalDevice: a device this app itself offers. The app offers none; the type is
 * there for the registry's removeDevice and its listeners.
 */
public class LocalDevice extends Device {

    public LocalDevice(String udn, DeviceType type, DeviceDetails details) {
        super(udn, type, details);
    }
}
