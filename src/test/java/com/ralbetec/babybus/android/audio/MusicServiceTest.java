/*
 * Checks that the player's sleep timer pauses playback when it runs out. The test opens the player
 * on the first track and sets the timer picker to position 2. It then moves the main looper's
 * clock just past ten minutes, in two steps.
 */
package com.ralbetec.babybus.android.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.PopupWindow;

import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;
import com.ralbetec.babybus.android.listen.audio.time.AudioPopView;

import org.junit.Test;

import java.time.Duration;

/** The player's sleep timer pauses playback when it runs out. */
public class MusicServiceTest extends AlbumPlayback {

    @Test
    public void sleepTimerPausesPlaybackWhenItRunsOut() throws Exception {
        PlayAudioActivity player = playFirstTrackAndOpenPlayer();

        // 定时关闭：第 2 项为 10 分钟
        player.findViewById(R.id.iv_count_time).performClick();
        // The timer picker shows in a popup window, which is looked up as the latest one.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        View content = popup.getContentView();
        ((AudioPopView) content.findViewById(R.id.setting_wv)).setCurrentPosition(2);
        // Confirming starts the timer from the picked position.
        content.findViewById(R.id.setting_tv_ok).performClick();

        // Nine minutes in, the timer has not run out, and the 30-minute track has not ended
        // either.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(9));
        assertEquals(PlaybackStateCompat.STATE_PLAYING, state());
        // One more minute and 2 seconds brings the clock to 10:02, past the timer's end, so
        // playback must be paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(2));
        assertEquals(PlaybackStateCompat.STATE_PAUSED, state());
    }
}
