/*
 * Checks that a finished audio download appears in the offline tab's "my downloads" and plays from
 * its file. The test creates what a download leaves behind, a file under audio_download and a
 * FINISHED task in DownloadManager. It then records each shadow media player as it is created.
 * After opening the page and tapping the song's row, it asserts that playback reaches playing and
 * that the newest player was given the local file path.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;

import android.net.ConnectivityManager;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.downloadmanager.VideoDownloadVideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A song downloaded from the audio player shows in the offline tab's "my downloads" below the videos; a tap
 * plays it in the queue of that page's provider (/downloadmanager/audioprovider) from its file.
 */
public class AudioDownloadProviderTest extends AlbumPlayback {

    @Test
    public void aDownloadedSongShowsInMyDownloadsAndPlaysFromItsFile() throws Exception {
        // Wi-Fi is reported so network checks on the play path pass.
        network(ConnectivityManager.TYPE_WIFI);
        MainFragmentTest.downloads();
        // what the audio download leaves: the finished task and its file
        File song = new File(app.getFilesDir(), "audio_download/5011.mp3");
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[4096]);
        }
        // Registered directly as FINISHED, so no transfer is started.
        DownloadManager.getInstance().addDownload("5011", "Morning song", "", 1, "https://api-media.example/media/audio_5011.mp3",
                "60", "sub", 501L, "Songs", song.getPath(), song.length(), DownloadState.FINISHED);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Each created media player's shadow is kept, so the newest one shows what the last
        // playback was given.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));

        VideoDownloadVideoFragment page = MainFragmentTest.myDownloads();
        RecyclerView list = page.getView().findViewById(R.id.download_rv_second_action);
        // A row tap needs the page activity's media controller connected first.
        waitFor(() -> MediaControllerCompat.getMediaController(page.getActivity()) != null);
        MainFragmentTest.layout(list);
        // Row 0 must be the audio download.
        assertEquals("Morning song", ((TextView) list.getChildAt(0).findViewById(R.id.download_tv_audio_name)).getText().toString());

        list.getChildAt(0).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(page.getActivity());
        waitFor(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // The player's data source is the downloaded file's path, so playback did not use the
        // remote URL in the task.
        assertEquals(DataSource.toDataSource(song.getPath()), players.get(players.size() - 1).getDataSource());
    }
}
