package org.fourthline.cling.controlpoint;

import org.fourthline.cling.StandInRenderer;
import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.Registry;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Cling 2's ControlPoint, with no network under it. search() finds the renderers named in
 * the system property "dlna.renderers" and puts them in the registry; execute() hands an action to the
 * StandInRenderer it is for. Both run on one background thread, in the order they were asked, and answer
 * through the callbacks as a network reply would.
 */
public class ControlPoint {
    private final Registry registry;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "cling-control-point");
        thread.setDaemon(true);
        return thread;
    });

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    public void search() {
        executor.execute(() -> {
            for (String name : System.getProperty("dlna.renderers", "").split(",")) {
                if (!name.trim().isEmpty()) {
                    registry.addDevice(new StandInRenderer(name.trim()));
                }
            }
        });
    }

    public void execute(final ActionCallback callback) {
        executor.execute(() -> {
            ActionInvocation<?> invocation = callback.getActionInvocation();
            Device device = invocation.getAction().getService().getDevice();
            if (!(device instanceof StandInRenderer)) {
                callback.failure(invocation, null, "no route to " + device.getDisplayString());
                return;
            }
            try {
                ((StandInRenderer) device).invoke(invocation);
            } catch (ActionException e) {
                invocation.setFailure(e);
                callback.failure(invocation, null, e.getMessage());
                return;
            }
            callback.success(invocation);
        });
    }

    public void shutdown() {
        executor.shutdownNow();
    }
}
