/*
 * Handles the case where the player has no state yet but a last-played record exists.
 * updateCoverState shows a frozen playing indicator for that record, and resumeLastRecord asks the
 * media controller to play it again by its token before opening the play screen.
 */
package com.ralbetec.babybus.core.service.audio;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;

public class AudioPlaybackResumer {

    /**
     * Only the no-state plus saved-record case is handled here; every other state uses the shared
     * view binder.
     */
    public static void updateCoverState(ImageView playFlag, PlaybackStateCompat playbackState) {
        if (playbackState != null && playFlag != null) {
            if (playbackState.getState() == PlaybackStateCompat.STATE_NONE
                    && AudioLastRecordStore.getInstance().getLastObject() != null) {
                // The drawable is cast to AnimationDrawable and stopped to show a still indicator,
                // which marks the saved item as ready to resume.
                playFlag.setVisibility(View.VISIBLE);
                AnimationDrawable playingAnim = (AnimationDrawable) playFlag.getDrawable();
                playingAnim.stop();
            } else {
                AudioPlayViewBinder.updatePlayStateView(playFlag, null,
                        playbackState.getState());
            }
        }
    }

    /**
     * The play screen is opened with continue_play set whenever a controller is given, even when
     * nothing is replayed because the state is not STATE_NONE, the state is null, or the record
     * has no token.
     */
    public static void resumeLastRecord(MediaControllerCompat mMediaController) {
        if (mMediaController != null) {

            // only play last audio if the player has no state yet
            PlaybackStateCompat playbackState = mMediaController.getPlaybackState();
            if (playbackState != null
                    && playbackState.getState() == PlaybackStateCompat.STATE_NONE) {
                AudioDetailBean lastAudio = AudioLastRecordStore.getInstance().getLastObject();
                if (lastAudio != null && !TextUtils.isEmpty(lastAudio.getAudioToken())) {
                    Bundle mediaExtra = new Bundle();
                    mediaExtra.putString("bundle_key_queue_type",
                            lastAudio.getAudioBelongPlayQueueBeanString());
                    // The queue type string and the re-enter flag travel as extras with the media
                    // id, for the session's playFromMediaId handler.
                    mediaExtra.putBoolean("bundle_key_is_reenter_play_last_record", true);
                    mMediaController.getTransportControls().playFromMediaId(lastAudio.getAudioToken(), mediaExtra);
                }
            }
            ARouterManager.getInstance().build("/audioplay/main")
                    .withBoolean("continue_play", true).navigation();
        }
    }

}
