/*
 * Checks that on mobile data a tap on a track starts ParentCheckDialogActivity and that the
 * session does not reach playing; network, tapTrack, waitFor and state come from AlbumPlayback.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.android.audio.parentcheck.ParentCheckDialogActivity;

import org.junit.Test;

/** On mobile data, a track that is not on the device asks the parent check before it plays. */
public class ParentCheckTest extends AlbumPlayback {

    @Test
    public void mobileDataPlayAsksTheParentCheck() throws Exception {
        network(ConnectivityManager.TYPE_MOBILE);
        tapTrack("The Sleepy Owl");
        // Peeking leaves the started intent queued, so getNextStartedActivity below still returns
        // it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ParentCheckDialogActivity.class.getName(), started.getComponent().getClassName());
        // Any state but playing passes.
        assertTrue(state() != PlaybackStateCompat.STATE_PLAYING);
    }
}
