/*
 * Plays album video 1001 until the player has stored a cache entry for it, then writes one second
 * of sound over the cached file. Next it opens the main screen with only the offline column and
 * digs the auto-cache list out of the nested fragments of that page. Its first row must name the
 * video. Clicking the row starts a player built from the row's intent, and the test waits for that
 * player to play.
 */
package com.ralbetec.babybus.android.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.android.videoplay.policy.PolicyControllerTest;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * "Auto cache": a video the player played through its cache (the proxy of stubs/com/video/cache) is listed
 * below the cached audio, and a tap plays it from the cache: the cached file, made one second long here,
 * plays instead of the backend stand-in's two-second file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VideoCacheFragmentTest {

    @Test
    public void aVideoPlayedThroughTheCacheShowsInAutoCacheAndPlaysFromIt() throws Exception {
        VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        // A cache entry appears only after the player has fetched through its cache, so the test
        // waits up to 30 s for it before closing the player.
        VideoPlayActivityTest.runUntil(() -> VideoCacheManager.findCacheByVideoId(1001) != null, 30000);
        player.finish();
        // The path comes from the stored entry, so the player that later plays from the cache
        // reads exactly these bytes.
        try (FileOutputStream out = new FileOutputStream(VideoCacheManager.findCacheByVideoId(1001).getVideoCachePath())) {
            out.write(PolicyControllerTest.oneSecondSound());
        }

        // Only the offline column is configured, so the main screen adds a single tab fragment,
        // and the lookup by the tag OffLine finds it.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        RecyclerView list = null;
        // The list lives in child fragments that are created later, so each pass rescans the
        // VideoCacheFragment children, takes the list from the first grandchild's view, and idles
        // the main looper. This repeats up to 100 times until the list exists and has rows.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getItemCount() == 0); i++) {
            for (android.support.v4.app.Fragment f : offline.getChildFragmentManager().getFragments()) {
                if (f instanceof VideoCacheFragment && !f.getChildFragmentManager().getFragments().isEmpty()) {
                    list = f.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.download_rv_second_action);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // getChildAt(0) would be null.
        MainFragmentTest.layout(list);
        assertEquals("Red carriage", ((TextView) list.getChildAt(0).findViewById(R.id.download_tv_video_name)).getText().toString());

        list.getChildAt(0).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoPlayActivity fromCache = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        VideoPlayActivityTest.runUntil(fromCache::isPlaying, 30000);
        assertEquals(1000, ((SeekBar) fromCache.findViewById(com.ralbetec.babybus.android.videoplay.R.id.video_seekBar)).getMax());
    }
}
