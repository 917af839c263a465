/*
 * Runs one cast session end to end and checks each hand-off on LocalCastReceiver. The panel opens
 * and the phone player stops; the one listed device is clicked and the receiver gets the play URL;
 * the panel's pause and seek then reach the receiver. Exit returns play to the phone, whose seek
 * bar must resume at or past the cast position. The main looper is advanced by hand throughout,
 * with real sleeps where the cast work needs wall time.
 */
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
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Casting from the player's cast button: the panel's search lists the stand-in receiver, picking it casts the
 * playing video's URL from the backend, pause and seek reach the receiver, exit hands play back to the phone
 * at the cast position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class HpPlayCastFragmentTest {

    @Test
    public void castThePlayingVideoThenPauseSeekAndExit() throws Exception {
        // the host binds the cast service the panel asks for; the config shows the player's cast entry
        HpPlayCastService service = Robolectric.buildService(HpPlayCastService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), HpPlayCastService.class), service.onBind(new Intent()));
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"OtherConfig\":{\"ThrowingScreenConfig\":{\"IsThrowingScreen\":1}}}", AppConfigBean.class));
        final VideoPlayActivity player = VideoPlayActivityTest.openAlbum().get();
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);

        player.findViewById(R.id.video_tv_video_cast_screen).performClick();
        idleFor(1500);
        HpPlayCastFragment panel = (HpPlayCastFragment) player.getSupportFragmentManager().findFragmentByTag("hp_play_cast");
        // Opening the panel stops the phone player before any device is chosen.
        assertFalse(player.isPlaying());

        // the search lists the stand-in's device; the user picks it
        RecyclerView devices = panel.getView().findViewById(R.id.rv_devices);
        // measure and a fixed 800×600 layout make the RecyclerView create its row views, so
        // getChildAt(0) has a row to click.
        devices.measure(0, 0);
        devices.layout(0, 0, 800, 600);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.getChildAt(0).performClick();
        LocalCastReceiver receiver = LocalCastReceiver.getInstance();
        // selecting plays the video (the connect that follows does not play it again): let its URL request land
        for (int i = 0; i < 200 && (!receiver.isPlaying() || i < 40); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("https://api-media.example/media/1001.mp4", receiver.getPlayUrl());
        TextView status = panel.getView().findViewById(R.id.tv_status_device);
        assertEquals(panel.getString(R.string.cast_screen_status_play), status.getText().toString());

        panel.getView().findViewById(R.id.iv_cast_play).performClick();
        // Idling runs what the click queued on the main looper, so the receiver and the status
        // text are both updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(receiver.isPlaying());
        assertEquals(panel.getString(R.string.cast_screen_status_play_pause), status.getText().toString());

        SeekBar bar = panel.getView().findViewById(R.id.seekbar_progress);
        // The test calls onStopTrackingTouch itself, as lifting a finger off the bar would;
        // progress 1 comes back as receiver position 1, so the bar and the receiver count in the
        // same unit.
        bar.setProgress(1);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.getPosition());

        // exit: the phone plays on from the cast position (1 s of the stand-in's 2-second file)
        panel.getView().findViewById(R.id.tv_exit_share).performClick();
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);
        SeekBar phoneBar = player.findViewById(R.id.video_seekBar);
        // the bar's first update after the hand-back (a loaded machine may take longer than a few hundred ms)
        VideoPlayActivityTest.runUntil(() -> phoneBar.getProgress() > 0, 30000);
        // At least 1000 matches the 1 s cast position, so the phone bar counts milliseconds; the
        // progress is the failure message.
        assertTrue(String.valueOf(phoneBar.getProgress()), phoneBar.getProgress() >= 1000);
    }

    /**
     * Moves the main looper's clock forward by ms, running every task that falls due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
