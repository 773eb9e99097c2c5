package org.fourthline.cling.model.types;

/**
 * Stand-in for Cling 2's UDADeviceType: a device type of the UPnP forum's namespace, version 1.
 */
public class UDADeviceType extends DeviceType {

    public UDADeviceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
