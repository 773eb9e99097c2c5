package org.fourthline.cling.model.message;

/**
 * Stand-in for Cling 2's UpnpResponse, the HTTP answer to an action. The stand-in control point sends
 * nothing over HTTP, so a failure never comes with one.
 */
public class UpnpResponse {
}
