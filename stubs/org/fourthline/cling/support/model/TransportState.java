package org.fourthline.cling.support.model;

/**
 * Stand-in for Cling 2's TransportState: the AVTransport states, by their UPnP names.
 */
public enum TransportState {
    STOPPED, PLAYING, PAUSED_PLAYBACK, NO_MEDIA_PRESENT;

    public String getValue() {
        return name();
    }
}
