/*
 * Checks that the web page screen, started with a URL under "loadurl" and a heading under "title",
 * loads that URL and shows that heading. It runs under a plain Application, so the app's own
 * Application class is not created.
 */
package com.gardario.haofangfa.talkshow.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The web page screen opens the page and title its callers put under "loadurl" and "title".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheLoadurlExtraUnderTheTitleExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("loadurl", "http://127.0.0.1/score/rule.html");
        intent.putExtra("title", "积分规则");
        // setup() takes the screen through create, start and resume, so its views exist; the try
        // block closes the controller once the checks end.
        try (ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup()) {
            WebView webView = screen.get().findViewById(R.id.web_view);
            // Robolectric's WebView shadow records the URL given to loadUrl without fetching it,
            // so the address need not be reachable.
            assertEquals("http://127.0.0.1/score/rule.html", shadowOf(webView).getLastLoadedUrl());
            assertEquals("积分规则", ((TextView) screen.get().findViewById(R.id.head_title)).getText().toString());
        }
    }
}
