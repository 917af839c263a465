package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;

import org.junit.Test;

/** The player's list shows the playing album's tracks; a tap on one plays it. */
public class PlayAudioListFragmentTest extends AlbumPlayback {

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_audio_name)).getText().toString();
    }

    @Test
    public void listShowsTheAlbumAndATapPlaysATrack() throws Exception {
        PlayAudioActivity player = playFirstTrackAndOpenPlayer();

        player.findViewById(R.id.audio_control_list).performClick();
        RecyclerView list = player.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        MainFragmentTest.layout(list);
        assertEquals("The Sleepy Owl", name(list, 0));
        assertEquals("Moon and Stars", name(list, 1));
        assertEquals("The Little Boat", name(list, 2));

        list.getChildAt(2).findViewById(R.id.mask_click).performClick();
        waitFor(() -> title(player).equals("The Little Boat"));
        assertEquals("The Little Boat", title(player));
    }
}
