/*
 * Checks the player's baby lock. Once playback runs, the lock button puts the player in full
 * screen. While locked, back does not finish the activity and a tap on the player leaves it in
 * full screen. A long press on the long-lock button leaves full screen, and back then finishes the
 * activity. Each step idles the main looper for 500 ms so posted UI changes run before the state
 * is read.
 */
package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The baby lock: full screen, back and taps on the player do nothing until the long press on the unlock button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class BabyLockTest {

    @Test
    public void babyLockBlocksTouchesUntilLongPress() throws Exception {
        // Opens an album through the shared player-test helper and takes the started activity.
        final VideoPlayActivity activity = VideoPlayActivityTest.openAlbum().get();
        // Waits up to 30 s for playback to start, since the lock is only tested on a playing
        // video.
        VideoPlayActivityTest.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isPlaying();
            }
        }, 30000);

        activity.findViewById(R.id.video_tv_video_player_lock).performClick();
        // Gives the posted change to full screen 500 ms to run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(activity.isFullScreenMode());

        // back and taps on the player do nothing while locked
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is sent straight to onKeyDown; while locked it must not finish the activity.
        assertFalse(activity.isFinishing());
        ((ViewGroup) activity.findViewById(R.id.video_rl_player_layout)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Still in full screen after the tap shows the tap on the player's first child was
        // ignored.
        assertTrue(activity.isFullScreenMode());

        // Only a long click unlocks; a plain click on this button is not tested.
        activity.findViewById(R.id.video_iv_video_player_long_lock).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Leaving full screen is the sign that the lock was released.
        assertFalse(activity.isFullScreenMode());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
