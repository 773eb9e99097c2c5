/*
 * Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), written from the app's calls:
 * the app's own layout on the carrier's sign-in page. No such page is shown here, so the builder keeps none.
 */
package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

public class AuthRegisterXmlConfig {

    public static class Builder {

        public Builder setLayout(int layoutId, AbstractPnsViewDelegate delegate) {
            return this;
        }

        public AuthRegisterXmlConfig build() {
            return new AuthRegisterXmlConfig();
        }
    }
}
