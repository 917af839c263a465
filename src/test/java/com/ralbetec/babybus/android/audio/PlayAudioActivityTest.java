/*
 * Plays the album's first track, opens the player screen and steps next, next, previous, so the
 * title must follow the album order The Sleepy Owl, Moon and Stars, The Little Boat and then come
 * back to the middle one.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;

import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;

import org.junit.Test;

/** A track played from its album shows on the player screen; next and previous walk the album's queue. */
public class PlayAudioActivityTest extends AlbumPlayback {

    @Test
    public void playerShowsTheTrackAndNextPreviousFollowTheAlbumQueue() throws Exception {
        PlayAudioActivity player = playFirstTrackAndOpenPlayer();
        assertEquals("The Sleepy Owl", title(player));

        player.findViewById(R.id.audio_control_next).performClick();
        // Each click changes the track later, so the title is awaited before it is asserted.
        waitFor(() -> title(player).equals("Moon and Stars"));
        assertEquals("Moon and Stars", title(player));
        player.findViewById(R.id.audio_control_next).performClick();
        waitFor(() -> title(player).equals("The Little Boat"));
        assertEquals("The Little Boat", title(player));
        player.findViewById(R.id.audio_control_prev).performClick();
        waitFor(() -> title(player).equals("Moon and Stars"));
        assertEquals("Moon and Stars", title(player));
    }
}
