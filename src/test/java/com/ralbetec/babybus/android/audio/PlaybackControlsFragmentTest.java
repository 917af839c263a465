/*
 * Starts the first track on Wi-Fi and finds the mini controls as the child fragment tagged asdd of
 * the album activity's first fragment. It checks their title, then drives next and play/pause and
 * compares each against the session state.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/** The album page shows the mini playback controls (tag "asdd"): the playing track's title; next and pause drive it. */
public class PlaybackControlsFragmentTest extends AlbumPlayback {

    /**
     * Takes the controls' view rather than a player screen, and reads their title text.
     */
    private static String title(View controls) {
        return ((TextView) controls.findViewById(R.id.audio_control_title)).getText().toString();
    }

    @Test
    public void miniControlsShowThePlayingTrackAndDriveIt() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        tapTrack("The Sleepy Owl");
        // get(0) takes the album page as the activity's first fragment.
        Fragment page = album.getSupportFragmentManager().getFragments().get(0);
        View controls = page.getChildFragmentManager().findFragmentByTag("asdd").getView();
        waitFor(() -> title(controls).equals("The Sleepy Owl"));
        assertTrue(controls.isShown());
        assertEquals("The Sleepy Owl", title(controls));

        controls.findViewById(R.id.audio_control_next).performClick();
        // The playing state is awaited as well, so the play/pause click acts on a playing track
        // and the paused state below is a change.
        waitFor(() -> title(controls).equals("Moon and Stars") && state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals("Moon and Stars", title(controls));
        controls.findViewById(R.id.audio_control_play_pause).performClick();
        waitFor(() -> state() == PlaybackStateCompat.STATE_PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }
}
