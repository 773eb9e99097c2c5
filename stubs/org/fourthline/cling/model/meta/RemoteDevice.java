package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;

/**
 * Stand-in for Cling 2's RemoteDevice: a device found on the network (here StandInRenderer).
 */
public class RemoteDevice extends Device {

    public RemoteDevice(String udn, DeviceType type, DeviceDetails details) {
        super(udn, type, details);
    }
}
