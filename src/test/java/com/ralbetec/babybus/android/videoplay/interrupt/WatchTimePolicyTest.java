/*
 * Checks the parent's daily watch-time limit. Through SettingManager it sets a limit that is
 * nearly used up, opens the album, and waits up to 20 s for the rest popup, then checks that
 * playback stopped as well.
 */
package com.ralbetec.babybus.android.videoplay.interrupt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

/**
 * The watch-time limit set by the parent: with one second of the daily minute left, the player pauses
 * and shows the rest popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class WatchTimePolicyTest {

    @Test
    public void watchTimeOverPausesAndShowsTheRestPopup() throws Exception {
        // a one-minute daily limit, 59 seconds of it watched today
        SettingManager.getInstance().setPlayTime(60 * 1000);
        SettingManager.getInstance().refreshSettings();
        // With 60 * 1000 ms allowed and 59 * 1000 ms already watched, 1000 ms remain, which is
        // less than the two-second episode, so the limit is reached while the episode is still
        // playing.
        SettingManager.getInstance().setWatchedTime(59 * 1000);

        final VideoPlayActivity activity = VideoPlayActivityTest.openAlbum().get();

        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isRestPopupShowing();
            }
        }, 20000);
        assertTrue(activity.isRestPopupShowing());
        // The popup alone is not enough: the player must also have paused.
        assertFalse(activity.isPlaying());
    }
}
