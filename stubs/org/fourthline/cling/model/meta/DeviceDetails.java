package org.fourthline.cling.model.meta;

/**
 * Stand-in for Cling 2's DeviceDetails: what a device tells of itself, here its friendly name.
 */
public class DeviceDetails {
    private final String friendlyName;

    public DeviceDetails(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
