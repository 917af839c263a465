/*
 * Tests the song download icon on the Songs page. Setup comes from MainFragmentTest.downloads and
 * VideoPlayActivityTest.onWifi, and TopRecommendFragmentTest loads the watch tab and finds the
 * Songs list. The test clicks the first song's download icon and reads the first VIDEO download
 * record. It then compares the icon's drawable resource id, first while the download runs and
 * again after it reaches FINISHED.
 */
package com.ralbetec.babybus.android.recommend.song;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.TopRecommendFragmentTest;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The watch tab's Songs page: a song's download icon downloads it from the backend stand-in to the end, and the
 * song's row shows the download running, then finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SongFragmentTest {

    @Test
    public void downloadIconDownloadsTheSongAndItsRowShowsTheState() throws Exception {
        // Runs the shared download setup first, before any screen is built.
        MainFragmentTest.downloads();
        VideoPlayActivityTest.onWifi();
        RecyclerView songs = TopRecommendFragmentTest.list(TopRecommendFragmentTest.watchTab(), SongFragment.class);
        // Called for its waiting and layout, so song rows are children before the icon is searched
        // for.
        TopRecommendFragmentTest.names(songs);
        downloadIcon(songs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The song's download is stored under the VIDEO type and read as the first record of that
        // type.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO).get(0);
        assertEquals(R.drawable.replaceable_drawable_recommend_downloading_ani, icon(songs));

        // Re-reads the record by its source id on each check, waiting up to 30 s for FINISHED.
        VideoPlayActivityTest.runUntil(() -> DownloadManager.getInstance().getDownloadInfo(info.getSourceId()).getState() == DownloadState.FINISHED, 30000);
        assertEquals(R.drawable.replaceable_drawable_recommend_downloaded, icon(songs));
    }

    /** The download icon of the first song row. */
    private static ImageView downloadIcon(RecyclerView songs) {
        // Walks the children from the first and returns the first row that holds a download icon.
        for (int i = 0; ; i++) {
            ImageView icon = songs.getChildAt(i).findViewById(R.id.recommend_ic_download);
            if (icon != null) return icon;
        }
    }

    /** The image of that icon, as drawn now. */
    private static int icon(RecyclerView songs) {
        // Idles first so state changes posted from the download are applied, then lays out again
        // so the rows are rebound and show the current icon.
        shadowOf(Looper.getMainLooper()).idle();
        songs.measure(0, 0);
        songs.layout(0, 0, 1080, 4000);
        // Robolectric reports the resource id the drawable was created from.
        return shadowOf(downloadIcon(songs).getDrawable()).getCreatedFromResId();
    }
}
