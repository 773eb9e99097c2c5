/*
 * Shows the user agreement from an HTML file bundled in the app's assets inside a WebView, under a
 * screen header.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;

/**
 * 用户使用协议界面
 */
public class UserAgreementAcitivty extends BaseActivity {

    private WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        pageName = "用户使用界面";
        initHeader();
        setHeadTitle("用户使用协议");
        this.webView = findViewById(R.id.user_agreement_ac_webview);

        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
        // the network only when nothing is cached.
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

        this.webView.loadUrl("file:///android_asset/userAgreement.html");
    }
}
