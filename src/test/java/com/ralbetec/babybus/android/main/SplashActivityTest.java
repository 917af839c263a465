/*
 * Starts the splash with no config reply and polls the main looper until the splash starts its
 * next activity. It then checks three things: MainActivity.splashFinished is set, the next screen
 * is the splash ad carrying the main activity's class name, and the splash is finishing.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The splash when the config server does not answer (run without the backend stand-in): the dynamic
 * host path retries, then ends the splash anyway and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SplashActivityTest {

    @Test
    public void configFailureStillOpensTheMainScreen() throws Exception {
        // setup takes the splash through create, start and resume.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds of 50 ms, about 10 seconds. Each sleep lets background retries run, and
        // idle then delivers their results on the main thread. The loop stops at the first started
        // intent. If nothing starts, next stays null and the later assertions throw.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertTrue(MainActivity.splashFinished);
        // through the splash ad, which then opens the main screen
        assertEquals(AdSplashActivity.class.getName(), next.getComponent().getClassName());
        // The "className" extra names the activity the splash ad opens after itself.
        assertEquals(MainActivity.class.getName(), next.getStringExtra("className"));
        assertTrue(splash.isFinishing());
    }
}
