/*
 * Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), written from the app's calls:
 * told of taps on the sign-in page, by code.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String jsonString);
}
