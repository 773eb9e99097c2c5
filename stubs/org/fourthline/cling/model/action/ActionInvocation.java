package org.fourthline.cling.model.action;

import org.fourthline.cling.model.meta.Action;
import org.fourthline.cling.model.meta.Service;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Cling 2's ActionInvocation: one call of an action, with its input values by argument name,
 * and after the call its output values or the error it failed with.
 */
public class ActionInvocation<S extends Service> {
    private final Action<S> action;
    private final Map<String, Object> input = new HashMap<>();
    private final Map<String, Object> output = new HashMap<>();
    private ActionException failure;

    public ActionInvocation(Action<S> action) {
        this.action = action;
    }

    public Action<S> getAction() {
        return action;
    }

    public void setInput(String name, Object value) {
        input.put(name, value);
    }

    public Object getInput(String name) {
        return input.get(name);
    }

    public void setOutput(String name, Object value) {
        output.put(name, value);
    }

    public Map<String, Object> getOutputMap() {
        return output;
    }

    public void setFailure(ActionException failure) {
        this.failure = failure;
    }

    public ActionException getFailure() {
        return failure;
    }
}
