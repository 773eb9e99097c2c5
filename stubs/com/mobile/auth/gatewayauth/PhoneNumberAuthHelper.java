/*
 * Stand-in for the Aliyun phone-number sign-in SDK (com.mobile.auth.gatewayauth), written from the app's calls:
 * one-tap sign-in with the SIM's number needs the carrier's gateway, which can't be had here, so the
 * environment check says no and every token request fails with code 600024, "no carrier sign-in available".
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {

    private static final String CODE_UNAVAILABLE = "600024";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** The app's key for the SDK. */
    public void setAuthSDKInfo(String info) {
    }

    /** Whether this device can sign in through its carrier: never here. */
    public boolean checkEnvAvailable() {
        return false;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    /** Answers on the main thread that no carrier sign-in is available. */
    public void getLoginToken(Context context, int timeout) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", CODE_UNAVAILABLE);
                    ret.put("msg", "no carrier sign-in available");
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                listener.onTokenFailed(ret.toString());
            }
        });
    }

    /** Hides the sign-in page's progress; no page is shown here. */
    public void hideLoginLoading() {
    }

    /** Closes the sign-in page; no page is shown here. */
    public void quitLoginPage() {
    }
}
