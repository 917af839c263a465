/*
 * Opens the player on the album's second track, then its list panel, and checks the three rows in
 * album order before tapping rows through tapRow. The last two taps hit the same row: the first
 * starts The Little Boat, and the second must pause it.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;

import org.junit.Test;

/**
 * The player's list shows the playing album's tracks and knows which one plays: a tap on another row plays
 * that row, a tap on the playing row pauses it.
 */
public class PlayAudioListFragmentTest extends AlbumPlayback {

    /**
     * Reads a row by child index, which equals the list position because the layout gives room for
     * all three rows.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_audio_name)).getText().toString();
    }

    private void tapRow(RecyclerView list, int row, PlayAudioActivity player, String title, int state) throws Exception {
        list.getChildAt(row).findViewById(R.id.mask_click).performClick();
        // Both must hold at once, so a new title with an old state does not end the wait.
        waitFor(() -> title(player).equals(title) && state() == state);
        assertEquals(title, title(player));
        assertEquals(state, state());
    }

    @Test
    public void aTapOnAnotherRowPlaysItAndATapOnThePlayingRowPausesIt() throws Exception {
        // the second track plays when the player opens
        PlayAudioActivity player = playTrackAndOpenPlayer("Moon and Stars");

        player.findViewById(R.id.audio_control_list).performClick();
        RecyclerView list = player.findViewById(R.id.recommend_recyclerView);
        // The adapter is set and filled after the list button's click, so its count is awaited
        // before the rows are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        MainFragmentTest.layout(list);
        assertEquals("The Sleepy Owl", name(list, 0));
        assertEquals("Moon and Stars", name(list, 1));
        assertEquals("The Little Boat", name(list, 2));

        tapRow(list, 0, player, "The Sleepy Owl", PlaybackStateCompat.STATE_PLAYING);
        tapRow(list, 2, player, "The Little Boat", PlaybackStateCompat.STATE_PLAYING);
        tapRow(list, 2, player, "The Little Boat", PlaybackStateCompat.STATE_PAUSED);
    }
}
