/*
 * Groups two audio tasks as static methods. A volatile flag, set through setPlaying, tells
 * pauseAudio whether to send a pause command to the music service, which it addresses by class
 * name. The click helpers play the platform key-click effect only while the sound setting is on.
 * stopAudio, stop and release forward to pauseAudio, and the back, page and click event methods
 * forward to playClickSound.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.util.LogUtils;

/**
 * 音频状态：记录后台音频（MusicService）是否在播放，页面操作时播放点击提示音（设置页声音开关），
 * 进入视频等页面前通过 "music_cmd" 命令暂停后台音频
 */
public class AudioStateUtil {

    private static final String MUSIC_SERVICE = "com.ralbetec.babybus.android.audio.MusicService";
    private static final String MUSIC_CMD = "music_cmd";
    private static final String MUSIC_PAUSE = "music_pause";

    /**
     * volatile, so a value set on one thread is seen by callers of pauseAudio on another.
     */
    private static volatile boolean isPlaying;

    /**
     * MusicService 开始/停止播放时调用
     */
    public static void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * 暂停正在播放的后台音频；没有播放时不启动服务
     */
    public static void pauseAudio() {
        if (!isPlaying) {
            return;
        }
        Context context = CoreApplication.getContext();
        try {
            Intent intent = new Intent();
            intent.setClassName(context, MUSIC_SERVICE);
            intent.putExtra(MUSIC_CMD, MUSIC_PAUSE);
            // Any exception from starting the service, such as the platform refusing a background
            // service start, is logged and swallowed, so callers get no exception.
            context.startService(intent);
        } catch (Exception e) {
            LogUtils.e("AudioStateUtil", "pauseAudio: " + e.getMessage());
        }
    }

    public static void stopAudio() {
        pauseAudio();
    }

    public static void stop() {
        pauseAudio();
    }

    public static void release() {
        pauseAudio();
    }

    /**
     * 点击提示音
     */
    public static void playClickSound() {
        AudioManager audioManager = (AudioManager) CoreApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        // The sound setting is read on each call, so a change on the settings screen applies to
        // the next click.
        if (audioManager != null && SettingManager.getInstance().isSoundOpen()) {
            audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK);
        }
    }

    /**
     * 返回提示音
     */
    public static void playBackSound() {
        playClickSound();
    }

    public static void onPageSelectedByTab() {
        playClickSound();
    }

    public static void onPageSelectedBySwipe() {
        playClickSound();
    }

    public static void onToolbarEntryClick() {
        playClickSound();
    }

    public static void onViewClick() {
        playClickSound();
    }

    public static void onItemClick() {
        playClickSound();
    }
}
