/*
 * Builds the splash activity and polls until it starts the ad screen, then builds that screen from
 * the intent and polls until the splash ad image view exists. At that point no further activity
 * may have started. After the main looper is advanced six seconds, the next started activity must
 * be the main screen.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The splash ad on the way from the splash to the main screen: the own splash ad of place 5 (backend
 * stand-in) shows in the ad screen, and when its countdown ends the main screen opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AdSplashActivityTest {

    @Test
    public void ownSplashAdShowsThenOpensTheMainScreen() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent toAd = null;
        // Each pass sleeps 50 ms so background loading can finish, then idles the main looper, for
        // up to 400 passes, about 20 s.
        for (int i = 0; i < 400 && toAd == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            toAd = shadowOf(splash).getNextStartedActivity();
        }
        AdSplashActivity ad = Robolectric.buildActivity(AdSplashActivity.class, toAd).setup().get();
        View image = null;
        for (int i = 0; i < 200 && image == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            image = ad.findViewById(com.ralbetec.babybus.android.ad.R.id.ad_splash_iv);
        }
        assertNotNull(image);
        // A null here shows the ad screen is still up and has not yet gone on to the main screen.
        assertNull(shadowOf(ad).getNextStartedActivity());

        // the ad's countdown, or at the latest the 5 s wait of a first start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
    }
}
