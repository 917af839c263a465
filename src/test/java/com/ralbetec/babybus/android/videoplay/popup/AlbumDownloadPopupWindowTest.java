package com.ralbetec.babybus.android.videoplay.popup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The player's download button opens the album's episode grid; a tap on an episode downloads it from the
 * backend stand-in (IndexV2/DownloadUrl, then the media file) to the end, and "my downloads" lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class AlbumDownloadPopupWindowTest {

    @Test
    public void anEpisodeDownloadedFromThePlayerShowsInMyDownloads() throws Exception {
        MainFragmentTest.downloads();
        final VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);

        player.findViewById(R.id.video_tv_video_player_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.video_rv_video_album_download);
        MainFragmentTest.layout(grid);
        Thread.sleep(600); // a second tap within half a second counts as a double tap
        grid.getChildAt(0).performClick();
        VideoPlayActivityTest.runUntil(() -> {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo("1001");
            return info != null && info.getState() == DownloadState.FINISHED;
        }, 30000);
        popup.dismiss();
        player.finish();

        VideoDownloadVideoFragment page = MainFragmentTest.myDownloads();
        assertEquals(1, page.getVideoCount());
        assertEquals("Red carriage", MainFragmentTest.name(page, 0));
    }
}
