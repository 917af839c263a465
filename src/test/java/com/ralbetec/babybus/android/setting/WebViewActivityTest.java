/*
 * Starts WebViewActivity with an intent built by hand that holds a title and a url extra, then
 * checks that the page's WebView loaded exactly that url.
 */
package com.ralbetec.babybus.android.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The in-app web page loads the URL given in its "url" extra, with the "title" extra as its title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WebViewActivityTest {

    @Test
    public void webPageLoadsTheUrlGiven() {
        // The intent is built directly instead of through a settings row, so only the extras
        // handling is tested.
        Intent started = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Help")
                .putExtra("url", "https://share.example/joinus");

        // setup() takes the activity through create, start and resume, so the url has to be loaded
        // by the time resume ends.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        WebView webView = activity.findViewById(R.id.setting_wv_content);
        // The WebView shadow records the last url given to loadUrl, so no network is used.
        assertEquals("https://share.example/joinus", shadowOf(webView).getLastLoadedUrl());
    }
}
