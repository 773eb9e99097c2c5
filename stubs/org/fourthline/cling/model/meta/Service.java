package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.ServiceType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Cling 2's Service: a service of a device, with the actions it offers.
 */
public class Service {
    private final Device device;
    private final ServiceType serviceType;
    private final Map<String, Action<Service>> actions = new LinkedHashMap<>();

    public Service(Device device, ServiceType serviceType, String... actionNames) {
        this.device = device;
        this.serviceType = serviceType;
        for (String name : actionNames) {
            actions.put(name, new Action<>(name, this));
        }
    }

    public Device getDevice() {
        return device;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    /**
     * The action of that name, or null when the service has none.
     */
    public Action<Service> getAction(String name) {
        return actions.get(name);
    }
}
