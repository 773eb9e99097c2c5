package org.fourthline.cling;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

/**
 * Stand-in for Cling 2's UpnpService (org.fourthline.cling, served by no registry here): the registry of
 * the devices found and the control point that searches for them and sends them actions. See
 * UpnpServiceImpl.
 */
public interface UpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();

    void shutdown();
}
