/*
 * Sets a one-minute limit with 59 seconds used, plays a track on Wi-Fi and moves the main looper's
 * clock past the remaining second. It then checks the pause and the intent for
 * WatchTimeVerticalActivity, that Back leaves the lock open, and that a long click on unlock
 * finishes it.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.KeyEvent;

import com.ralbetec.babybus.android.main.WatchTimeVerticalActivity;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * The parent's watch-time limit running out while a track plays: playback pauses and the page in front opens
 * the watch-time lock, where Back does nothing and a long press on unlock closes it.
 */
public class WatchTimeLockTest extends AlbumPlayback {

    @Test
    public void watchTimeOverOpensTheLockAndUnlockClosesIt() throws Exception {
        // a one-minute daily limit, 59 seconds of it watched today
        SettingManager.getInstance().setPlayTime(60 * 1000);
        SettingManager.getInstance().refreshSettings();
        // Written after refreshSettings, this leaves 60 − 59 = 1 second of the allowance for the
        // track.
        SettingManager.getInstance().setWatchedTime(59 * 1000);

        network(ConnectivityManager.TYPE_WIFI);
        tapTrack("The Sleepy Owl");
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        // Two seconds of looper time is more than the one second left, so the limit has passed by
        // the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WatchTimeVerticalActivity.class.getName(), started.getComponent().getClassName());
        WatchTimeVerticalActivity lock = Robolectric.buildActivity(WatchTimeVerticalActivity.class, started).setup().get();
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is pressed twice, so the lock must hold against a repeated press and not only a
        // single one.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(lock.isFinishing());

        lock.findViewById(R.id.main_tv_video_player_watch_time_unlock).performLongClick();
        assertTrue(lock.isFinishing());
        // The lock's own intent was taken above, so null means the unlock started nothing further.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
