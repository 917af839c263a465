/*
 * Checks that a night sleep window set in parental control pauses playback. The window is chosen
 * to contain the present time at any hour. A track is then started, and within two seconds of the
 * clock the service must pause it.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.android.setting.ParentControlActivity;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** A night sleep window switched on in parental control pauses the audio service's playback. */
public class NightSleepTest extends AlbumPlayback {

    @Test
    public void nightSleepWindowPausesPlayback() throws Exception {
        // Clicking the switch turns the night sleep window on in parental control.
        ParentControlActivity parentControl = Robolectric.buildActivity(ParentControlActivity.class).setup().get();
        parentControl.findViewById(R.id.sv_sleep_night).performClick();
        // The pickers' windows wrap midnight; this one runs from half an hour ago round to a minute before
        // that, so the present time is inside it whatever the hour (midnight is saved as "24:00", as the picker does).
        long now = System.currentTimeMillis();
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Sleep starts 30 minutes ago and rise is 31 minutes ago; at 14:00 that is 13:30 to 13:29,
        // a window wrapping midnight that holds every minute but one.
        SettingManager.getInstance().setSleepNightSleepTime(hm.format(new Date(now - 30 * 60 * 1000)).replace("00:00", "24:00"));
        SettingManager.getInstance().setSleepNightRiseTime(hm.format(new Date(now - 31 * 60 * 1000)));

        network(ConnectivityManager.TYPE_WIFI);
        // Playback has to start, and reach playing, before the window can pause it.
        tapTrack("The Sleepy Owl");
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // Two seconds of clock give the service time to notice the window and pause.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }
}
