package org.fourthline.cling.model.meta;

/**
 * Stand-in for Cling 2's Action: an action a service offers, by name.
 */
public class Action<S extends Service> {
    private final String name;
    private final S service;

    public Action(String name, S service) {
        this.name = name;
        this.service = service;
    }

    public String getName() {
        return name;
    }

    public S getService() {
        return service;
    }
}
