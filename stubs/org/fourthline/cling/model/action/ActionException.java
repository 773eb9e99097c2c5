package org.fourthline.cling.model.action;

/**
 * Stand-in for Cling 2's ActionException: the UPnP error code and description a device answers an action
 * with.
 */
public class ActionException extends Exception {
    private final int errorCode;

    public ActionException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
