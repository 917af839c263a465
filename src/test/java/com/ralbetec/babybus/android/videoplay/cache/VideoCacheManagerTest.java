/*
 * Checks the proxy cache round trip. A first player runs until the cache record for video 1001
 * exists, and its date is kept. That player is then finished and torn down, and a second player
 * for the same album must renew the record, which shows as a later date. The cached helper reads
 * the record through the core service's VideoCacheManager, not the proxy one in this package.
 */
package com.ralbetec.babybus.android.videoplay.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The video proxy cache, sized from the device's free space (the splash builds it): a video played once is
 * cached, and the second time it plays from that cache (the player renews the cache record it plays).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VideoCacheManagerTest {

    @Test
    public void videoPlayedOnceComesFromTheCacheTheSecondTime() throws Exception {
        // Both preconditions are checked before playback, so a missing cache record later points
        // at the player rather than at the setup.
        assertNotNull(VideoCacheManager.getInstance().getProxyCache());
        assertTrue(SettingManager.getInstance().isVideoCacheEnabled());

        ActivityController<VideoPlayActivity> first = VideoPlayActivityTest.openAlbum();
        VideoPlayActivityTest.runUntil(() -> cached() != null, 30000);
        long cachedAt = cached().getDate();
        // finish comes before the lifecycle teardown so that destroy runs as it does for a page
        // that is closing.
        first.get().finish();
        first.pause().stop().destroy();

        VideoPlayActivity second = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(second::isPlaying, 30000);
        // The comparison is strictly greater, so a record left with its first date fails the test.
        assertTrue(cached().getDate() > cachedAt);
    }

    /** The cache record of the album's first episode ("Red carriage"). */
    private static com.ralbetec.babybus.core.service.video.VideoCacheBean cached() {
        return com.ralbetec.babybus.core.service.video.VideoCacheManager.findCacheByVideoId(1001);
    }
}
