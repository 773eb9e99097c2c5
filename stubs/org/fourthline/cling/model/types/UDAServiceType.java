package org.fourthline.cling.model.types;

/**
 * Stand-in for Cling 2's UDAServiceType: a service type of the UPnP forum's namespace, version 1.
 */
public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}
