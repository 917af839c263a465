/*
 * Opens the video player with the cast entry enabled, opens the cast panel and clicks its help
 * link. It then builds WebViewActivity from the started intent and checks both the loaded URL and
 * the page the server returns. The cast service is created in the test and its binder is
 * registered for its component, so the panel's bind reaches it.
 */
package com.ralbetec.babybus.android.cast.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ralbetec.babybus.android.cast.R;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastFragment;
import com.ralbetec.babybus.android.castscreen.hpplay.HpPlayCastService;
import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

/** The cast help link of the player's device picker opens the help page (backend stand-in) on the app's domain. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WebViewActivityTest {

    @Test
    public void helpLinkOfTheDevicePickerLoadsTheCastHelpPage() throws Exception {
        HpPlayCastService service = Robolectric.buildService(HpPlayCastService.class).create().get();
        // Robolectric hands this binder to any bindService call for HpPlayCastService's component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HpPlayCastService.class), service.onBind(new Intent()));
        // Saved before the player opens, so the player reads it with the cast entry turned on.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"OtherConfig\":{\"ThrowingScreenConfig\":{\"IsThrowingScreen\":1}}}", AppConfigBean.class));
        VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        // The cast button is clicked only once the video plays; runUntil is given a 30 000 ms
        // bound.
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);
        player.findViewById(R.id.video_tv_video_cast_screen).performClick();
        // 1.5 s of looper time lets the panel commit under the tag hp_play_cast before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        HpPlayCastFragment panel = (HpPlayCastFragment) player.getSupportFragmentManager().findFragmentByTag("hp_play_cast");

        panel.getView().findViewById(R.id.tv_cast_assitant).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        // 300 ms of looper time lets the page start its load before the last loaded URL is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        WebView webView = page.findViewById(R.id.setting_webview);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The URL doubles as the failure message, so a wrong host shows the address actually
        // loaded.
        assertTrue(url, url.startsWith("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/"));
        // the base URL ends with "/", so the link holds "//IndexV2/AirPlayDoc", which the server reads as one slash
        assertTrue(new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A").next().contains("Cast help"));
    }
}
