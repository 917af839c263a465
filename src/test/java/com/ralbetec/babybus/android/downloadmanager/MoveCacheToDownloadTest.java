/*
 * Sets up video 2004 twice: as a finished 1080 download in the downloads folder, and as a 720
 * entry in the auto cache. It then runs the cache policy on a detail bean with that id and checks
 * three things: the policy answers "download", the download record keeps its 1080 definition, and
 * no cache entry for the id is left.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * "Move to my downloads" of the auto cache (MainFragment): a video both downloaded and cached keeps the source
 * of the higher definition, and a finished 1080 download stays when the cache holds 720.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class MoveCacheToDownloadTest {

    @Test
    public void aSharperDownloadStaysWhenTheCacheIsMoved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = MainFragmentTest.downloads();
        File video = new File(dir, "2004.mp4");
        File cached = new File(app.getCacheDir(), "2004.mp4");
        // Both files get 1024 zero bytes, so video.length() and cached.length() passed to the two
        // records are 1024 and not 0, which is what a missing file would give.
        for (File f : new File[]{video, cached}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[1024]);
            }
        }
        DownloadManager.getInstance().addFinishedTask("2004", "Bus song", "", "", 1, "1080",
                video.getPath(), video.length(), DownloadState.FINISHED);
        // Two classes share the name VideoCacheManager, so both are written fully qualified: the
        // core one stores and finds cache entries, and the base one runs applyCachePolicy.
        com.ralbetec.babybus.core.service.video.VideoCacheManager.saveCache(new VideoCacheBean(2004, "Bus song", "", 1,
                "720", cached.getPath(), cached.length(), System.currentTimeMillis()));
        VideoDetailBean bean = new VideoDetailBean();
        bean.setID(2004);
        bean.setName("Bus song");

        assertEquals("download", com.ralbetec.babybus.base.video.cache.VideoCacheManager.applyCachePolicy(app, bean));
        assertEquals("1080", DownloadManager.getInstance().getDownloadInfo("2004").getVideoDefinition());
        assertNull(com.ralbetec.babybus.core.service.video.VideoCacheManager.findCacheByVideoId(2004));
    }
}
