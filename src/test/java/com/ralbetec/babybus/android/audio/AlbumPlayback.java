/*
 * Shared base for the audio tests: drives playback through a real MusicService the way the listen
 * screens do, with Robolectric standing in for the system. setUp installs the media session host,
 * gives every track a fixed length, and binds one service instance for the whole test. tapTrack
 * opens album 501 once and taps rows. state reads the album's controller, so tapTrack must run
 * before it. The player helpers tap a track twice: the first tap starts playback, and the second
 * tap on the now playing row starts PlayAudioActivity, which the helper then builds from the
 * recorded intent.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/**
 * Test support: playback through MusicService as the listen screens drive it (a track tapped in album 501
 * of the backend stand-in, the player screen opened from the playing track). One scenario a test class:
 * the audio providers and ARouter keep static state, and surefire gives each class its own JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class, shadows = MediaSessionHost.RealMediaController.class)
public abstract class AlbumPlayback {

    protected Application app;
    /**
     * Null until the first tapTrack, which builds the album screen; later taps reuse it, so
     * state() also depends on it.
     */
    protected AlbumDetailActivity album;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must come before the service is built, since the session the service creates has to get
        // the host's session manager.
        MediaSessionHost.install();
        // every track is a 30-minute stream
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(30 * 60 * 1000, 0));
        // The one service instance every bind in the test reaches; binding with SERVICE_INTERFACE
        // gives the binder a media browser connects through.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }

    /**
     * Reports an active, connected network of the given ConnectivityManager type, for example
     * TYPE_WIFI.
     */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Polls at most 200 times with 50 ms sleeps (about 10 seconds), running posted main-looper
     * work between checks; on timeout it returns quietly, so callers assert afterwards.
     */
    protected static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens album 501 and taps the row of the track named. */
    protected void tapTrack(String name) throws Exception {
        if (album == null) {
            // The album screen is reached through ARouter, and the activity is then built from the
            // intent that navigation recorded.
            ARouter.getInstance().build("/audio/albumdetail").withInt("album_id", 501).navigation();
            album = Robolectric.buildActivity(AlbumDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        }
        RecyclerView list = album.findViewById(R.id.albumdetail_recyclerView);
        // The rows load asynchronously, so wait until the adapter has items before laying out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A RecyclerView only creates child views for rows inside its laid-out area; 1080 by 4000
        // pixels holds the album's rows.
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.albumdetail_tv_audio_name);
            // Every row whose title matches is clicked, with no break; a name with no matching row
            // clicks nothing.
            if (title != null && name.equals(title.getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected int state() {
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(album).getPlaybackState();
        // A controller with no playback state yet reads as STATE_NONE rather than null.
        return state == null ? PlaybackStateCompat.STATE_NONE : state.getState();
    }

    /** Plays the first track and opens the player the way the album does (tapping the playing track). */
    protected PlayAudioActivity playFirstTrackAndOpenPlayer() throws Exception {
        return playTrackAndOpenPlayer("The Sleepy Owl");
    }

    protected PlayAudioActivity playTrackAndOpenPlayer(String name) throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        tapTrack(name);
        waitFor(() -> state() == PlaybackStateCompat.STATE_PLAYING);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // Tapping the row that is already playing opens the player instead of restarting it.
        tapTrack(name);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayAudioActivity.class.getName(), started.getComponent().getClassName());
        PlayAudioActivity player = Robolectric.buildActivity(PlayAudioActivity.class, started).setup().get();
        // The title arrives from session metadata after setup, so wait until it is non-empty.
        waitFor(() -> title(player).length() > 0);
        return player;
    }

    protected static String title(PlayAudioActivity player) {
        return ((TextView) player.findViewById(R.id.tv_audio_single_title)).getText().toString();
    }
}
