/*
 * Wraps one MediaPlayer at a time and keeps its own PlaybackStateCompat state, which it reports to
 * the owner through Callback. play() requests audio focus, builds a new player and prepares it
 * asynchronously. onPrepared seeks to the stored position and starts only if the state is still
 * buffering. pendingPosition holds the position whenever the player cannot be asked, and
 * releasePlayer() clears prepared so no call reaches a discarded player.
 */
package com.ralbetec.babybus.android.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.core.util.LogUtils;

/**
 * 播放器：用系统 MediaPlayer 播放一首音频（本地文件路径或网络地址），失去音频焦点时暂停
 */
public class Playback implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, AudioManager.OnAudioFocusChangeListener {

    private static final String TAG = "Playback";

    interface Callback {
        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onError(String error);

        void onBufferingUpdate(int percent);

        void onFocusLoss();
    }

    private final AudioManager audioManager;
    private final Callback callback;
    private MediaPlayer mediaPlayer;
    private int state = PlaybackStateCompat.STATE_NONE;
    private String currentMediaId;
    /**
     * 准备好后要跳到的位置（毫秒）
     */
    private long pendingPosition;
    /**
     * True between onPrepared and the next releasePlayer(); it guards every call that needs a
     * prepared player.
     */
    private boolean prepared;

    Playback(Context context, Callback callback) {
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        this.callback = callback;
    }

    /**
     * 播放 mediaId：同一首已暂停则继续，否则从 position 开始重新加载 source
     */
    void play(String mediaId, String source, long position) {
        // Focus is requested on every call, even when the request ends up doing nothing.
        requestFocus();
        if (mediaPlayer != null && mediaId.equals(currentMediaId)) {
            if (state == PlaybackStateCompat.STATE_PAUSED) {
                // 还在加载时改回加载中，准备好后开始
                if (prepared) {
                    mediaPlayer.start();
                    state = PlaybackStateCompat.STATE_PLAYING;
                } else {
                    state = PlaybackStateCompat.STATE_BUFFERING;
                }
                callback.onPlaybackStatusChanged(state);
                return;
            }
            // Already playing or loading the same track: nothing to do. Any other state, such as
            // STOPPED after completion or ERROR, falls through and reloads.
            if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
                return;
            }
        }
        // From here the old player is discarded and the track loads from scratch, starting at
        // position once prepared.
        releasePlayer();
        currentMediaId = mediaId;
        pendingPosition = position;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        try {
            mediaPlayer.setDataSource(source);
            // The state turns BUFFERING before prepareAsync so onPrepared knows to start, unless
            // pause() changes it first.
            state = PlaybackStateCompat.STATE_BUFFERING;
            callback.onPlaybackStatusChanged(state);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.d(TAG, "play failed: " + e);
            // A source that cannot be set leaves no player behind, and the exception message is
            // reported as the error.
            releasePlayer();
            state = PlaybackStateCompat.STATE_ERROR;
            callback.onError(e.getMessage());
        }
    }

    void pause() {
        if (state == PlaybackStateCompat.STATE_PLAYING && prepared) {
            mediaPlayer.pause();
            // Stored so getCurrentStreamPosition reports the paused position.
            pendingPosition = mediaPlayer.getCurrentPosition();
        }
        // 加载中暂停：准备好后不开始播放
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            state = PlaybackStateCompat.STATE_PAUSED;
            callback.onPlaybackStatusChanged(state);
        }
    }

    void stop() {
        releasePlayer();
        state = PlaybackStateCompat.STATE_STOPPED;
        audioManager.abandonAudioFocus(this);
    }

    /**
     * Before preparation only the position is stored and onPrepared applies it; either way the
     * owner gets the state again with the new position.
     */
    void seekTo(long position) {
        pendingPosition = position;
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
        callback.onPlaybackStatusChanged(state);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == PlaybackStateCompat.STATE_PLAYING;
    }

    int getState() {
        return state;
    }

    String getCurrentMediaId() {
        return currentMediaId;
    }

    /**
     * While playing, the player's live position is used; in all other states the last stored one
     * is used.
     */
    long getCurrentStreamPosition() {
        if (prepared && state == PlaybackStateCompat.STATE_PLAYING) {
            return mediaPlayer.getCurrentPosition();
        }
        return pendingPosition;
    }

    public void release() {
        stop();
    }

    private void requestFocus() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * prepared is cleared first, and the field is nulled so isPlaying() and play() treat the
     * player as gone.
     */
    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // A zero position needs no seek, since a fresh player starts at the beginning.
        if (pendingPosition > 0) {
            mp.seekTo((int) pendingPosition);
        }
        // 加载中已被暂停时不开始
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            mp.start();
            state = PlaybackStateCompat.STATE_PLAYING;
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The next play of this track begins at 0.
        pendingPosition = 0;
        // 播完后同一首再播放时重新加载
        state = PlaybackStateCompat.STATE_STOPPED;
        callback.onCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtils.d(TAG, "MediaPlayer error what=" + what + ", extra=" + extra);
        releasePlayer();
        state = PlaybackStateCompat.STATE_ERROR;
        callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        callback.onBufferingUpdate(percent);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // 其他播放器（如视频）取得焦点时暂停
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            // Loss while paused or loading is ignored, and no branch resumes on focus gain or
            // handles ducking.
            if (isPlaying()) {
                callback.onFocusLoss();
            }
        }
    }
}
