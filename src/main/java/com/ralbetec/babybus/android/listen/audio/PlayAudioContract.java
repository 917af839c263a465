/*
 * Declares the player view and its presenter. The view receives track details and playback states,
 * with initPlaybackState for the first state and updatePlaybackState for later ones. The presenter
 * wraps transport controls, play modes, seeking, custom commands and callback cleanup.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

/**
 * 音频播放页契约类
 */
public class PlayAudioContract {

    interface PlayAudioView extends MvpView {
        void updatePlaybackState(PlaybackStateCompat state);

        void initPlaybackState(PlaybackStateCompat state);

        void showAudioDetail(AudioDetailBean audioDetail);
    }

    interface Presenter extends IPresenter<PlayAudioView> {
        AudioDetailBean getAudioDetail();

        void onConnect();

        PlaybackStateCompat getPlaybackState();

        void playNext();

        void playItem();

        void playCurrent();

        void play2();

        void pause2();

        void playPrevious();

        void skipToNext2();

        void setSingleMode();

        void setOrderMode();

        /**
         * The activity passes the seek bar progress here, so the position is in milliseconds.
         */
        void seekTo2(long position);

        void unregisterCallback();

        /**
         * Forwards a custom command with optional extras and result receiver; either may be null.
         */
        void sendCommand(String command, Bundle params, ResultReceiver cb);
    }
}
