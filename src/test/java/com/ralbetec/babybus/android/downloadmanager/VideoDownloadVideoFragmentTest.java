/*
 * Adds download task 1002 in the started state, gives it the URL the manager downloads from, and
 * opens the my-downloads page. The first click on the task's row must leave it STOPPED. The second
 * click restarts it, the test waits up to 30 s for FINISHED, and then checks that the saved file
 * is not empty.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.base.common.DownloadInfoBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/** "My downloads": a tap on a task under way pauses it, a second tap resumes it and it runs to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VideoDownloadVideoFragmentTest {

    @Test
    public void aTaskPausesAndResumesFromTheList() throws Exception {
        MainFragmentTest.downloads();
        VideoPlayActivityTest.onWifi();
        // a task under way, with the URL the download helper stores for it
        DownloadManager.getInstance().addTask("1002", "Blue carriage", "", "", 1, "360", "", 0L, DownloadState.STARTED);
        // The task is added first so that getDownloadInfo returns a record for DownloadInfoBuilder
        // to fill; the filled record is then saved for 1002.
        DownloadManager.getInstance().saveDownloadInfo(DownloadInfoBuilder.build("https://api-media.example/media/1002.mp4",
                "0", DownloadManager.getInstance().getDownloadInfo("1002")));
        VideoDownloadVideoFragment page = MainFragmentTest.myDownloads();

        page.rv_video_action.getChildAt(0).performClick();
        // Idling the main looper runs the work the click posted, so the STOPPED state is in place
        // before the assertion reads it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.STOPPED, DownloadManager.getInstance().getDownloadInfo("1002").getState());

        page.rv_video_action.getChildAt(0).performClick();
        VideoPlayActivityTest.runUntil(() -> DownloadManager.getInstance().getDownloadInfo("1002").getState() == DownloadState.FINISHED, 30000);
        assertTrue(new File(DownloadManager.getInstance().getDownloadInfo("1002").getFileSavePath()).length() > 0);
    }
}
