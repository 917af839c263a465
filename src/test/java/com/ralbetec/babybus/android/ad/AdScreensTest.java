/*
 * Runs the app's start path and then the player. SplashActivity is started and polled until it
 * launches its next activity, and that intent is used to build AdSplashActivity. Once the splash
 * image exists, the player is opened through VideoPlayActivityTest.openAlbum. The test then waits
 * for a visible banner image inside the player's banner container.
 */
package com.ralbetec.babybus.android.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.main.AdSplashActivity;
import com.ralbetec.babybus.android.main.SplashActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player's ads after the app start: the ad screen fetches the ad places (backend stand-in), then the
 * player opened from its route shows the API banner of place 29 (ad/getApiAdInfo) in its small banner
 * container.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AdScreensTest {

    @Test
    public void playerShowsTheStandInBannerInItsContainer() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toAd = null;
        // Polls up to 400 times with 50 ms sleeps, about 20 seconds, draining the main looper each
        // time so the splash can start the next activity.
        for (int i = 0; i < 400 && toAd == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toAd = shadowOf(splash).getNextStartedActivity();
        }
        // Built from the captured intent so the ad screen receives the splash's extras.
        final AdSplashActivity ad = Robolectric.buildActivity(AdSplashActivity.class, toAd).setup().get();
        // the places are stored once the splash ad shows
        VideoPlayActivityTest.runUntil(() -> ad.findViewById(R.id.ad_splash_iv) != null, 20000);

        final VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        // The container id comes from the videoplay module's R, and the banner views come from the
        // ad module's R.
        final ViewGroup banner = player.findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_fl_ad_banner_container);
        VideoPlayActivityTest.runUntil(() -> banner.findViewById(R.id.ad_banner_iv) != null
                && banner.findViewById(R.id.ad_banner_iv).getVisibility() == View.VISIBLE, 20000);
        // The container itself must be visible too, not only the image inside it.
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
