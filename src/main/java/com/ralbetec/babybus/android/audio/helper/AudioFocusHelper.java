/*
 * Requests lasting music-stream focus from the app's AudioManager; with no listener passed, this
 * code hears nothing of later focus changes.
 */
package com.ralbetec.babybus.android.audio.helper;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点：视频播放前取得音频焦点，让其他播放器暂停
 */
public class AudioFocusHelper {

    public static void requestAudioFocus(Activity activity) {
        AudioManager audioManager = (AudioManager) activity.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // A null service skips the request.
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }
}
