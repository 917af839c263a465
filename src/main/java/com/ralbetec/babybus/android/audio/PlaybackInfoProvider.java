/*
 * Reads the position from the service's current session state through a MediaControllerCompat made
 * on first use. It returns 0 whenever the session, controller or state is unavailable.
 */
package com.ralbetec.babybus.android.audio;

import android.os.RemoteException;
import android.os.SystemClock;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * 从播放服务的 MediaSession 读取当前播放进度
 */
public class PlaybackInfoProvider {

    private final MusicService service;
    private MediaControllerCompat controller;

    public PlaybackInfoProvider(MusicService service) {
        this.service = service;
    }

    /**
     * 当前播放进度（毫秒），播放中按上次更新后走过的时间推算
     */
    public long getPlayProgress() {
        MediaSessionCompat.Token token = service.getSessionToken();
        // Without a session token no controller can be made, so 0 is returned.
        if (token == null) {
            return 0;
        }
        try {
            // The controller is made once and reused on later calls.
            if (controller == null) {
                controller = new MediaControllerCompat(service, token);
            }
        } catch (RemoteException e) {
            return 0;
        }
        PlaybackStateCompat state = controller.getPlaybackState();
        if (state == null) {
            return 0;
        }
        long position = state.getPosition();
        if (state.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Example: a stored position of 10000 ms, last updated 2000 ms ago at speed 1.0, gives
            // 12000 ms.
            position += (long) ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime()) * state.getPlaybackSpeed());
        }
        return position;
    }
}
