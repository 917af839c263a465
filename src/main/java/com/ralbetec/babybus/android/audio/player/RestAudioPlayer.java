/*
 * Plays one short raw-resource prompt at a time through a single static MediaPlayer. play first
 * releases any current player, creates a new one from the enum's raw id, and registers a
 * completion listener that releases it again. stop releases the player and clears the field. Both
 * methods are synchronized on the class, so calls from different threads do not interleave around
 * the shared field.
 */
package com.ralbetec.babybus.android.audio.player;

import android.content.Context;
import android.media.MediaPlayer;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * 休息提示音：午休、夜间休眠、观看时长到、护眼距离、无网络、出错时播放对应的提示音
 * 同一时间只播放一个，新的提示音会停止上一个
 */
public class RestAudioPlayer {

    public enum RestAudioType {
        SLEEP_NIGHT(R.raw.rest_audio_sleep_night),
        SLEEP_DAY(R.raw.rest_audio_sleep_day),
        DISTANCE(R.raw.rest_audio_distance),
        ERROR(R.raw.rest_audio_error),
        NO_NET(R.raw.rest_audio_no_net),
        WATCH_TIME_DEFAULT(R.raw.rest_audio_watch_time_default),
        WATCH_TIME_3_6(R.raw.rest_audio_watch_time_3_6),
        WATCH_TIME_6_8(R.raw.rest_audio_watch_time_6_8),
        WATCH_TIME_8_9(R.raw.rest_audio_watch_time_8_9),
        WATCH_TIME_9_10(R.raw.rest_audio_watch_time_9_10),
        WATCH_TIME_10_1130(R.raw.rest_audio_watch_time_10_1130),
        WATCH_TIME_1130_13(R.raw.rest_audio_watch_time_1130_13),
        WATCH_TIME_13_14(R.raw.rest_audio_watch_time_13_14),
        WATCH_TIME_14_15(R.raw.rest_audio_watch_time_14_15),
        WATCH_TIME_15_16(R.raw.rest_audio_watch_time_15_16),
        WATCH_TIME_16_17(R.raw.rest_audio_watch_time_16_17),
        WATCH_TIME_17_18(R.raw.rest_audio_watch_time_17_18),
        WATCH_TIME_18_21(R.raw.rest_audio_watch_time_18_21),
        WATCH_TIME_21_0(R.raw.rest_audio_watch_time_21_0);

        /**
         * Raw resource id handed to MediaPlayer.create. Each constant maps to exactly one sound
         * file.
         */
        private final int rawId;

        RestAudioType(int rawId) {
            this.rawId = rawId;
        }
    }

    /**
     * Null whenever no prompt is loaded, and only play and stop change it.
     */
    private static MediaPlayer player;

    /**
     * 播放提示音
     */
    public static synchronized void play(Context context, RestAudioType type) {
        // Releasing first is what keeps at most one prompt sounding, because the old player would
        // otherwise keep playing with no reference left.
        stop();
        // The application context keeps the static player from holding on to the caller's context.
        // MediaPlayer.create returns null when the resource cannot be prepared.
        player = MediaPlayer.create(context.getApplicationContext(), type.rawId);
        if (player == null) {
            // On failure the field stays null, because stop already cleared it, so a later stop
            // has nothing to release.
            LogUtils.d("RestAudioPlayer", "cannot play " + type);
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Releases the player after playback ends so the field returns to null without the
                // caller doing anything.
                stop();
            }
        });
        player.start();
    }

    /**
     * 停止提示音
     */
    public static synchronized void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
