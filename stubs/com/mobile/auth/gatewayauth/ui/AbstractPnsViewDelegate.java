/*
 * Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), written from the app's calls:
 * set up by the app when its own layout on the sign-in page is made.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
