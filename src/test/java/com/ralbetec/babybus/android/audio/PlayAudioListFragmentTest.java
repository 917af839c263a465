package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;
import com.ralbetec.babybus.android.listen.audio.list.PlayAudioListFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import org.junit.Test;

import java.util.List;

/**
 * The player's list shows the playing album's tracks and knows which one plays: a tap on another row plays
 * that row, a tap on the playing row pauses it. A queue given again on a reconnect replaces the old one.
 */
public class PlayAudioListFragmentTest extends AlbumPlayback {

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_audio_name)).getText().toString();
    }

    private void tapRow(RecyclerView list, int row, PlayAudioActivity player, String title, int state) throws Exception {
        list.getChildAt(row).findViewById(R.id.mask_click).performClick();
        waitFor(() -> title(player).equals(title) && state() == state);
        assertEquals(title, title(player));
        assertEquals(state, state());
    }

    /** Opens the player's list and waits for the album's three tracks. */
    private static RecyclerView openList(PlayAudioActivity player) throws Exception {
        player.findViewById(R.id.audio_control_list).performClick();
        RecyclerView list = player.findViewById(R.id.recommend_recyclerView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        return list;
    }

    @Test
    public void aTapOnAnotherRowPlaysItAndATapOnThePlayingRowPausesIt() throws Exception {
        // the second track plays when the player opens
        PlayAudioActivity player = playTrackAndOpenPlayer("Moon and Stars");

        RecyclerView list = openList(player);
        assertEquals(3, list.getAdapter().getItemCount());
        MainFragmentTest.layout(list);
        assertEquals("The Sleepy Owl", name(list, 0));
        assertEquals("Moon and Stars", name(list, 1));
        assertEquals("The Little Boat", name(list, 2));

        tapRow(list, 0, player, "The Sleepy Owl", PlaybackStateCompat.STATE_PLAYING);
        tapRow(list, 2, player, "The Little Boat", PlaybackStateCompat.STATE_PLAYING);
        tapRow(list, 2, player, "The Little Boat", PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void aShorterQueueOnReconnectWrapsFromItsOwnLastTrack() throws Exception {
        PlayAudioActivity player = playTrackAndOpenPlayer("Moon and Stars");
        RecyclerView list = openList(player);

        PlayAudioListFragment fragment = (PlayAudioListFragment) player.getSupportFragmentManager()
                .findFragmentById(R.id.fl_audio_list_layout);
        List<MediaSessionCompat.QueueItem> queue = MediaControllerCompat.getMediaController(player).getQueue();
        fragment.onBrowserConnect(queue.subList(0, 2));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // the track after the new queue's last one is its first
        AudioDetailBean last = AudioProviderUtil.createAudioDetailBeanFromQueueItem(queue.get(1));
        assertEquals("The Sleepy Owl", fragment.getNextAudio(last.getAudioId()).getAudioName());
    }
}
