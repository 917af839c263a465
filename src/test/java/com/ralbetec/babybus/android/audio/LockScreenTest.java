/*
 * Checks that turning the screen off during playback opens the lock-screen activity exactly once,
 * showing the playing track. It starts with the first track, presses "next" in the player, then
 * sends ACTION_SCREEN_OFF and builds the activity from the one recorded start.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Screen off while playing opens the lock-screen player once, on the playing track. */
public class LockScreenTest extends AlbumPlayback {

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenOnce() throws Exception {
        PlayAudioActivity player = playFirstTrackAndOpenPlayer();
        player.findViewById(R.id.audio_control_next).performClick();
        // Waits for both the new title and a playing state, so the screen-off broadcast arrives
        // during playback.
        waitFor(() -> title(player).equals("Moon and Stars") && state() == PlaybackStateCompat.STATE_PLAYING);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(com.ralbetec.babybus.android.lock.LockActivity.class.getName(), lock.getComponent().getClassName());
        // A second recorded start would mean the lock screen was opened more than once.
        assertNull(shadowOf(app).getNextStartedActivity());

        com.ralbetec.babybus.android.lock.LockActivity screen = Robolectric.buildActivity(
                com.ralbetec.babybus.android.lock.LockActivity.class, lock).setup().get();
        TextView name = screen.findViewById(R.id.audio_tv_name);
        // The name comes from the session asynchronously, so wait for it before asserting.
        waitFor(() -> name.getText().toString().equals("Moon and Stars"));
        assertEquals("Moon and Stars", name.getText().toString());
    }
}
