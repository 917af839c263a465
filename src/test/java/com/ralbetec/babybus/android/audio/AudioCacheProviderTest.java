/*
 * Checks that a cached audio tapped in the offline tab's auto-cache page plays with the cache
 * provider's queue. Two cache entries are written straight into AudioCacheStore with small files
 * on disk. The main screen is then configured to show only the offline column. The first row is
 * tapped to play, and tapped again to open the player. Pressing "next" there must switch to the
 * other cached row's title.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.downloadmanager.MainFragment;
import com.ralbetec.babybus.android.downloadmanager.MainFragmentTest;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A cached audio tapped in the offline tab's "auto cache" plays in the audio player, whose queue comes from
 * the cache page's provider (/downloadmanager/cache/audioprovider): every cached audio, so "next" plays the other.
 */
public class AudioCacheProviderTest extends AlbumPlayback {

    /**
     * Writes 2048 zero bytes to cacheDir/audio_cache/<id>.mp3, then saves an entry pointing at
     * that path, with the file's real length and the current time.
     */
    private static void cache(int id, String name) throws Exception {
        File audio = new File(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "audio_cache"), id + ".mp3");
        audio.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(audio)) {
            out.write(new byte[2048]);
        }
        AudioCacheStore.saveCache(new AudioCacheBean().setAudioId(id).setAudioName(name).setAudioImage("")
                .setAudioPlayLen("125").setAudioAlbumId(301).setAudioAlbumName("Bedtime Stories")
                .setAudioCachePath(audio.getPath()).setAudioFileLength(audio.length()).setDate(System.currentTimeMillis()));
    }

    /**
     * Reads the audio name shown in a laid-out row of the auto-cache list.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.download_tv_audio_name)).getText().toString();
    }

    @Test
    public void aCachedAudioPlaysWithTheCacheQueue() throws Exception {
        // Wi-Fi is reported so the network checks along the play path pass.
        network(ConnectivityManager.TYPE_WIFI);
        cache(501, "Morning Walk");
        cache(502, "Night Train");
        // A config with one column, action code OffLine, makes the main screen add the offline
        // fragment under that tag.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Offline\",\"ColumnActionCode\":\"OffLine\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment offline = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("OffLine");
        // Each page fragment is added inside a tab fragment, so wait for both levels of child
        // fragments before looking up the list.
        waitFor(() -> !offline.getChildFragmentManager().getFragments().isEmpty()
                && !offline.getChildFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().isEmpty());
        RecyclerView list = offline.getChildFragmentManager().getFragments().get(0).getChildFragmentManager()
                .getFragments().get(0).getView().findViewById(R.id.download_rv_video_action);
        // Needs both cached rows and a connected media controller on the main activity before a
        // tap can start playback.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && MediaControllerCompat.getMediaController(main) != null);
        MainFragmentTest.layout(list);
        // Names are taken in displayed order, so the test holds whatever order the page sorts the
        // cache into.
        String first = name(list, 0);
        String second = name(list, 1);
        // Tapping the first row starts playback through the controller.
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(main);
        waitFor(() -> controller.getPlaybackState() != null && controller.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());

        // the playing row tapped again opens the player; its next track is the other cached audio
        list.getChildAt(0).performClick();
        // The second tap on the playing row started the player activity, and its intent is built
        // here.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), started.getComponent().getClassName());
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, started).setup().get();
        // The player's title must first show the tapped row.
        waitFor(() -> title(player).equals(first));
        assertEquals(first, title(player));
        // With the cache provider's queue, "next" reaches the other cached audio.
        player.findViewById(R.id.audio_control_next).performClick();
        waitFor(() -> title(player).equals(second));
        assertEquals(second, title(player));
    }
}
