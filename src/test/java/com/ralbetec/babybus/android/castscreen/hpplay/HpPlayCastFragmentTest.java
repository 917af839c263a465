package com.ralbetec.babybus.android.castscreen.hpplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hpplay.sdk.source.api.LocalCastReceiver;
import com.ralbetec.babybus.android.castscreen.R;
import com.ralbetec.babybus.android.castscreen.base.CastStateListener;
import com.ralbetec.babybus.android.castscreen.base.CastVideoBean;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.mvp.BaseMvpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cast panel as the player adds it (into its cast container, with the video list, the playing index and
 * position and itself as CastStateListener): search lists the stand-in receiver, picking it casts the video's
 * URL from the backend, pause and seek reach the receiver, exit hands the cast position back to the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class HpPlayCastFragmentTest {

    /** Plays the player's part (VideoPlayActivity): hosts the panel and hears its CastStateListener calls. */
    public static class PlayerHost extends BaseMvpActivity implements CastStateListener {
        final List<String> calls = new ArrayList<>();

        @Override
        protected int getLayoutId() {
            return R.layout.cast_screen_video_share_screen;
        }

        @Override
        public void onSeekPositionChanged(int position) {
            calls.add("seek " + position);
        }

        @Override
        public void onPlayIndexChanged(int position) {
            calls.add("index " + position);
        }

        @Override
        public void onCastDismiss(boolean disconnect) {
            calls.add("dismiss " + disconnect);
        }
    }

    @Test
    public void castThePlayingVideoThenPauseSeekAndExit() throws Exception {
        CastServiceHolder.getInstance().setService(null);
        HpPlayCastService service = Robolectric.buildService(HpPlayCastService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HpPlayCastService.class), service.onBind(new Intent()));
        PlayerHost player = Robolectric.buildActivity(PlayerHost.class).setup().get();

        HpPlayCastFragment panel = new HpPlayCastFragment();
        panel.setVideoList(Collections.singletonList(new CastVideoBean().setVideoId(1002).setVideoName("Blue carriage")));
        panel.setIntentBean(new VideoIntentBean().setPage("album").setAlbumName("Carriages"));
        panel.setCurrentIndex(0);
        panel.setCastStateListener(player);
        panel.setAutoStart(true);
        panel.setPlayPosition(0L);
        player.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel, "hp_play_cast").commitNow();
        idleFor(1500);

        // the search lists the stand-in's device; the user picks it
        RecyclerView devices = panel.getView().findViewById(R.id.rv_devices);
        devices.measure(0, 0);
        devices.layout(0, 0, 800, 600);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.getChildAt(0).performClick();
        LocalCastReceiver receiver = LocalCastReceiver.getInstance();
        // selecting plays the video and so does the connect that follows: let both URL requests land
        for (int i = 0; i < 200 && (!receiver.isPlaying() || i < 40); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("https://api-media.example/media/1002.mp4", receiver.getPlayUrl());
        TextView status = panel.getView().findViewById(R.id.tv_status_device);
        assertEquals(panel.getString(R.string.cast_screen_status_play), status.getText().toString());

        panel.getView().findViewById(R.id.iv_cast_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receiver.isPlaying());
        assertEquals(panel.getString(R.string.cast_screen_status_play_pause), status.getText().toString());

        SeekBar bar = panel.getView().findViewById(R.id.seekbar_progress);
        bar.setProgress(42);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, receiver.getPosition());

        panel.getView().findViewById(R.id.tv_exit_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.calls.toString(), player.calls.contains("seek 42000"));
        assertTrue(player.calls.toString(), player.calls.contains("dismiss true"));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
