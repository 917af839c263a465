/*
 * Checks auto cache end to end. A media info provider records every data source and, for the local
 * proxy's URLs, reads the stream to its end so the proxy can write a cache file; every track lasts
 * 2 seconds. The album's last two tracks play through on Wi-Fi and both land in AudioCacheStore.
 * The offline tab's auto-cache page then lists both. One plays again from its cache path with no
 * network, and "move to my downloads" turns it into a finished download whose cache entry and
 * cache file are gone.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.MainFragment;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.downloadmanager.VideoCacheAudioFragment;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Auto cache: two tracks played to their end on Wi-Fi go through the audio cache proxy and are listed under
 * "auto cache" in the offline tab; one plays again from its cache file with no network, and "move to my
 * downloads" makes it a finished download.
 */
public class AudioCacheTest extends AlbumPlayback {

    /**
     * Reads the audio name shown in a laid-out row of the auto-cache list.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.download_tv_audio_name)).getText().toString();
    }

    @Test
    public void playedTracksAreCachedPlayOfflineAndMoveToDownloads() throws Exception {
        MainFragmentTest.downloads();
        // the player reads what it is given to the end (the proxy's stream); every track is 2 seconds long
        List<String> sources = new CopyOnWriteArrayList<>();
        // Replaces the 30-minute provider from setUp; the data source URL is read from the source
        // object's dataSource field.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String url = ReflectionHelpers.getField(source, "dataSource");
            sources.add(url);
            // Only the local proxy's URLs are read. The read runs on its own thread so the media
            // player is not held up, and a failed read throws in that thread.
            if (url.startsWith("http://127.0.0.1")) {
                new Thread(() -> {
                    try (InputStream in = new URL(url).openStream()) {
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                }).start();
            }
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });

        // the album's last two tracks, each to its end
        network(ConnectivityManager.TYPE_WIFI);
        tapTrack("Moon and Stars");
        // Tapping "Moon and Stars" starts playback; its entry (5012) is written once the proxy has
        // the whole stream.
        waitFor(() -> AudioCacheStore.findByAudioId(5012) != null);
        // Moving the clock 3 seconds takes it past the 2-second track end, so playback moves on to
        // the next track, 5013.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> AudioCacheStore.findByAudioId(5013) != null);
        // The second track ends too; it is the last in the album, so the state below is expected
        // to be stopped, not playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first track played through the proxy, not straight from the network.
        assertTrue(sources.get(0).startsWith("http://127.0.0.1"));
        assertEquals(PlaybackStateCompat.STATE_STOPPED, state());

        // offline tab, auto cache
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        // A one-element array lets the wait lambda keep the page it finds.
        VideoCacheAudioFragment[] page = new VideoCacheAudioFragment[1];
        // Searches every tab's child fragments for the auto-cache page, and waits until it lists
        // both entries and the main activity's controller is connected.
        waitFor(() -> {
            for (Fragment tab : offline.getChildFragmentManager().getFragments()) {
                for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                    if (f instanceof VideoCacheAudioFragment) page[0] = (VideoCacheAudioFragment) f;
                }
            }
            return page[0] != null && page[0].getItemCount() == 2 && MediaControllerCompat.getMediaController(main) != null;
        });
        RecyclerView list = page[0].getView().findViewById(R.id.download_rv_video_action);
        MainFragmentTest.layout(list);
        // The track cached later (5013) is expected as row 0 and "Moon and Stars" (5012) as row 1.
        assertEquals("The Little Boat", name(list, 0));
        assertEquals("Moon and Stars", name(list, 1));

        // no network: it plays from its cache file
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection, so the tap below can only play from the cache
        // file.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.getChildAt(1).performClick();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        waitFor(() -> controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        // The last source handed to the player is the cache file's path, not a proxy URL.
        String cached = AudioCacheStore.findByAudioId(5012).getAudioCachePath();
        assertEquals(cached, sources.get(sources.size() - 1));

        // edit mode from the toolbar, the row selected, "move to my downloads"
        main.getToolbarRightView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Edit mode changes the rows, so they are laid out again before the tap selects row 1.
        MainFragmentTest.layout(list);
        list.getChildAt(1).performClick();
        page[0].getView().findViewById(R.id.download_tv_move_download).performClick();
        // Moving removes the row asynchronously; one entry, 5013, stays.
        waitFor(() -> page[0].getItemCount() == 1);
        assertEquals(1, page[0].getItemCount());
        assertNull(AudioCacheStore.findByAudioId(5012));
        // The download is looked up by the audio id as a string; it must be finished, its file
        // must exist, and the old cache file must be gone.
        DownloadInfo download = DownloadManager.getInstance().getDownloadInfo("5012");
        assertEquals(DownloadState.FINISHED, download.getState());
        assertTrue(new File(download.getFileSavePath()).isFile());
        assertTrue(!new File(cached).exists());
    }
}
