package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Stand-in for Cling 2's UpnpServiceImpl: a registry and a control point with no network under them. A
 * search finds the renderers named in the system property "dlna.renderers" (friendly names, separated by
 * commas), each a StandInRenderer.
 */
public class UpnpServiceImpl implements UpnpService {
    private final Registry registry = new Registry();
    private final ControlPoint controlPoint = new ControlPoint(registry);

    @Override
    public Registry getRegistry() {
        return registry;
    }

    @Override
    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    @Override
    public void shutdown() {
        controlPoint.shutdown();
        registry.shutdown();
    }
}
