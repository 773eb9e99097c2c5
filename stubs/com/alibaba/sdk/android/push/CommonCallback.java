/*
 * Stand-in for the Aliyun push SDK (com.alibaba.sdk.android.push), written from the app's calls:
 * told whether a push request went through.
 */
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
