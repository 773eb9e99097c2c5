package com.gardario.haofangfa.talkshow.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;

/**
 * 网页
 * <p>
 * Loads the "loadurl" extra in a WebView that keeps its links inside. The header shows the "title"
 * extra, or the page's own title when that is empty. Back goes back through the page history
 * before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private boolean titleGiven;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        pageName = "网页";
        initHeader();
        String title = getIntent().getStringExtra("title");
        titleGiven = !TextUtils.isEmpty(title);
        setHeadTitle(titleGiven ? title : "");
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (!titleGiven && pageTitle != null) {
                    setHeadTitle(pageTitle);
                }
            }
        });
        String url = getIntent().getStringExtra("loadurl");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void backCall() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
