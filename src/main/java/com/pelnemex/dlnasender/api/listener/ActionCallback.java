/*
 * Declares the success, failure with error code and message, and response hooks for one Cling
 * action invocation.
 */
package com.pelnemex.dlnasender.api.listener;

/**
 * 说明: 设备动作回调
 */

public interface ActionCallback {
    void onSuccess(org.fourthline.cling.model.action.ActionInvocation invocation);

    void onFailure(org.fourthline.cling.model.action.ActionInvocation invocation, int errorCode, String errorMsg);

    public void onResponse(org.fourthline.cling.model.action.ActionInvocation msg, Object... obj);
}
