package org.fourthline.cling.support.model;

import java.util.Map;

/**
 * Stand-in for Cling 2's TransportInfo: the answer to GetTransportInfo.
 */
public class TransportInfo {
    private final TransportState currentTransportState;

    public TransportInfo(Map<String, Object> values) {
        // An unknown state name throws here; Cling 2 maps it to CUSTOM.
        currentTransportState = TransportState.valueOf((String) values.get("CurrentTransportState"));
    }

    public TransportState getCurrentTransportState() {
        return currentTransportState;
    }

    @Override
    public String toString() {
        return "TransportInfo{" + currentTransportState + "}";
    }
}
