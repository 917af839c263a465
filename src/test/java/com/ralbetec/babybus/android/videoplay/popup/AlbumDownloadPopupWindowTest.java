/*
 * Follows one episode from the player's download grid to offline play. With the album playing, the
 * download popup's grid is laid out and its second row tapped. The looper then runs until
 * DownloadManager reports task 1002 finished, after which the popup and player are closed. "My
 * downloads", opened through MainFragmentTest, must list only that episode, and with the network
 * removed a tap on its row must start a player that plays it.
 */
package com.ralbetec.babybus.android.videoplay.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.downloadmanager.VideoDownloadVideoFragment;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's download button opens the album's episode grid; a tap on an episode other than the playing one
 * downloads it from the backend stand-in (IndexV2/DownloadUrl, then the media file) to the end, "my downloads"
 * lists it, and a tap there plays it from its file with no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AlbumDownloadPopupWindowTest {

    @Test
    public void anotherEpisodeDownloadedFromThePlayerPlaysOfflineFromMyDownloads() throws Exception {
        MainFragmentTest.downloads();
        final VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);

        player.findViewById(R.id.video_tv_video_player_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.video_rv_video_album_download);
        MainFragmentTest.layout(grid);
        Thread.sleep(600); // a second tap within half a second counts as a double tap
        // Row 1 is the second episode, 1002; row 0 is the episode already playing.
        grid.getChildAt(1).performClick();
        VideoPlayActivityTest.runUntil(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("1002");
            return info != null && info.getState() == DownloadState.FINISHED;
        }, 30000);
        popup.dismiss();
        player.finish();

        VideoDownloadVideoFragment page = MainFragmentTest.myDownloads();
        // Only one video is listed: the playing episode, although cached, was never tapped for
        // download.
        assertEquals(1, page.getVideoCount());
        assertEquals("Blue carriage", MainFragmentTest.name(page, 0));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes connectivity queries report no network, so the new player
        // can only play the stored file.
        shadowOf(cm).setActiveNetworkInfo(null);
        RecyclerView list = page.getView().findViewById(com.ralbetec.babybus.android.downloadmanager.R.id.download_rv_video_action);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The row's click starts the player through an intent that the shadow application records,
        // and that intent builds the offline player.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayActivity offline = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        VideoPlayActivityTest.runUntil(offline::isPlaying, 30000);
        // The title numbers the episode within the one-entry play list, so "Blue carriage" shows
        // as episode 1 here against episode 2 in the album.
        assertEquals("Episode 1  Blue carriage", VideoPlayActivityTest.title(offline));
    }
}
