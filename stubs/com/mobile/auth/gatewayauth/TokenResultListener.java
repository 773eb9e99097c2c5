/*
 * Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), written from the app's calls:
 * told the result of a sign-in request, as JSON (see TokenRet).
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
