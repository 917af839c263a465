/*
 * Drives the video player under Robolectric, and also provides the helpers the player's other
 * tests share. openAlbum calls onWifi first, routes through ARouterManager, reads back the intent
 * the shadow application recorded, and runs the activity through setup. runUntil then advances the
 * main looper in small steps so the player's timers and callbacks run. Each test chains these
 * steps: open the album, wait for play, then act on the running player through its
 * ActivityController's lifecycle calls and check the views or the stored rows.
 */
package com.ralbetec.babybus.android.videoplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayCountRepository;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.video.DownloadRecordRepository;
import com.ralbetec.babybus.core.service.video.VideoDownloadCountBean;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

/**
 * The player opened from its route with an album (the way the search page opens it): the album comes
 * from the backend stand-in (IndexV2/GetBriefTopicDetail), the first episode plays from the stand-in's
 * URL (IndexV2/PlayUrl, a two-second media file). openAlbum and runUntil serve the player's other tests.
 * Leaving the app during play uploads the stored play counts and the records of the episodes downloaded to the
 * stand-in; the system destroying the player ends it quietly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class VideoPlayActivityTest {

    /** Opens "Colour Train" (videos 1001 "Red carriage", 1002 "Blue carriage", 1003) as the search page does. */
    public static ActivityController<VideoPlayActivity> openAlbum() {
        // The network is set before routing so the player already sees Wi-Fi when it starts.
        onWifi();
        Bundle bundle = new Bundle();
        // These keys are the extras the player reads. With topic_id 101 the album is fetched from
        // the backend, and the tests expect episode 1 to play first.
        bundle.putString("page", "搜索页");
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", 101);
        bundle.putString("album_name", "Colour Train");
        bundle.putInt("no", 1);
        bundle.putBoolean("can_play_next", false);
        // Under Robolectric, navigation only records the started intent and does not create the
        // activity; the next lines take that intent and check its target.
        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible, so the returned controller
        // holds a resumed player whose later lifecycle steps the tests call themselves.
        return Robolectric.buildActivity(VideoPlayActivity.class, started).setup();
    }

    /** The phone is on Wi-Fi (Robolectric's default network is mobile data, which asks for the parent check). */
    public static void onWifi() {
        // The shadow's active network stays Wi-Fi for every later connectivity query until a test
        // replaces it, as AlbumDownloadPopupWindowTest does with null.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Runs the main looper (and the clock the player reads) until the condition holds. */
    public static void runUntil(Callable<Boolean> condition, long realMillis) throws Exception {
        // The limit is wall-clock time, not looper time. Each round advances the looper's clock by
        // 20 ms, while the 10 ms sleep lets background threads make progress. A 30000 ms limit
        // therefore allows at most about 3000 rounds.
        long end = System.currentTimeMillis() + realMillis;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once. An exception thrown by the condition ends the wait and fails the test.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + realMillis + " ms");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /**
     * The tests compare this text with "Episode N  name" strings.
     */
    public static String title(VideoPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.video_tv_video_player_name)).getText().toString();
    }

    @Test
    public void albumPlaysFirstEpisodeFromTheStandInUrl() throws Exception {
        final VideoPlayActivity activity = openAlbum().get();

        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isPlaying();
            }
        }, 30000);

        assertEquals("Episode 1  Red carriage", title(activity));
        // the stand-in's media file lasts two seconds
        assertEquals(2000, ((SeekBar) activity.findViewById(R.id.video_seekBar)).getMax());
        // The failure layout stays hidden, so the stream loaded and did not fall back to the error
        // view.
        assertEquals(View.GONE, activity.findViewById(R.id.video_ll_video_player_failed).getVisibility());
    }

    @Test
    public void aNewIntentWithAPlayListPlaysItsVideo() throws Exception {
        ActivityController<VideoPlayActivity> player = openAlbum();
        runUntil(player.get()::isPlaying, 30000);

        // the cache page opens the running player again with its own list: episode 2 alone
        VideoDetailBean video = new VideoDetailBean();
        video.setID(1002);
        video.setNo(2);
        video.setName("Blue carriage");
        video.setMediaType(1);
        Bundle bundle = new Bundle();
        bundle.putString("page", "自动缓存页");
        bundle.putBoolean("is_off_line_page", true);
        bundle.putInt("pos", 0);
        bundle.putBoolean("can_play_next", false);
        // The extras copy the cache page's: pos 0 picks the only entry of play_list, and the local
        // flag is set.
        bundle.putSerializable("play_list", new ArrayList<>(Collections.singletonList(video)));
        bundle.putBoolean("is_play_local_video", true);
        Intent intent = new Intent(player.get(), VideoPlayActivity.class).putExtras(bundle);
        // Pausing, delivering the intent and then resuming follows the order Android uses to hand
        // a new intent to an activity that is already running.
        player.pause();
        player.newIntent(intent);
        player.resume();

        // The check uses endsWith rather than equality because the episode number in the title
        // comes from the new one-entry list.
        runUntil(() -> title(player.get()).endsWith("Blue carriage") && player.get().isPlaying(), 30000);
    }

    @Test
    public void theSystemDestroyingThePlayerAfterTheAppWasLeftEndsItQuietly() throws Exception {
        ActivityController<VideoPlayActivity> player = openAlbum();
        runUntil(player.get()::isPlaying, 30000);
        // the home key, then the system reclaims the page without finishing it
        player.pause().stop().destroy();
        // The test only checks that the activity reached the destroyed state without throwing
        // during the teardown.
        assertTrue(player.get().isDestroyed());
    }

    @Test
    public void leavingTheAppDuringPlayUploadsThePlayCountsAndDownloadRecords() throws Exception {
        // a row of an earlier play, waiting for its upload
        new VideoPlayCountBean(101, 1002, 1, 2, "earlier", "", "", 0, 0, 0, 0, "", "", 1).save();
        MainFragmentTest.downloads();
        ActivityController<VideoPlayActivity> player = openAlbum();
        runUntil(player.get()::isPlaying, 30000);

        // from the player's download button: episode 1, played and so cached, moves from the cache into my
        // downloads, episode 2 downloads; a download record each
        runUntil(() -> com.ralbetec.babybus.core.service.video.VideoCacheManager.findCacheByVideoId(1001) != null, 30000);
        // The click opens a popup. Idling the looper lets it show before the shadow application
        // returns it as the latest popup.
        player.get().findViewById(R.id.video_tv_video_player_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView grid = popup.getContentView().findViewById(R.id.video_rv_video_album_download);
        MainFragmentTest.layout(grid);
        // Rows 0 and 1 are episodes 1001 and 1002, the two ids the record check below expects.
        for (int row = 0; row <= 1; row++) {
            Thread.sleep(600); // a second tap within half a second counts as a double tap
            grid.getChildAt(row).performClick();
        }
        // Waiting for a count of 2 and then comparing the id set rules out two records for the
        // same episode.
        runUntil(() -> DownloadRecordRepository.findAll().size() == 2, 30000);
        assertEquals(new HashSet<>(Arrays.asList(1001, 1002)), DownloadRecordRepository.findAll().stream()
                .map(VideoDownloadCountBean::getVideoId).collect(Collectors.toSet()));
        popup.dismiss();

        // another screen over the player: this play's row is saved (on an io thread)
        RunningAppProcessInfo process = new RunningAppProcessInfo();
        // The app reads this shadow process list to decide whether it is in the foreground. With
        // IMPORTANCE_FOREGROUND, the stop below counts as another screen covering the player, not
        // as leaving the app.
        process.processName = player.get().getPackageName();
        process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ActivityManager activityManager = (ActivityManager) player.get().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        player.pause().stop();
        // The row is written off the main thread, so the test waits for it rather than checking
        // right after stop.
        runUntil(() -> VideoPlayCountRepository.findAll().stream().anyMatch(row -> row.getVideoId() == 1001), 30000);

        // back to the player, then the home key: the app's process leaves the foreground, the rows are uploaded
        // and deleted once the stand-in took them
        player.restart().resume();
        // Changing the importance to IMPORTANCE_CACHED makes the next stop count as leaving the
        // app, which starts the upload.
        process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activityManager).setProcesses(Collections.singletonList(process));
        player.pause().stop();
        // Success is seen as deletion: the download records are gone, and the "earlier" row is
        // absent once the backend accepted it.
        runUntil(() -> DownloadRecordRepository.findAll().isEmpty()
                && VideoPlayCountRepository.findAll().stream().noneMatch(row -> "earlier".equals(row.getCreatetime())), 30000);
    }
}
