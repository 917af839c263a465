/*
 * Updates a list row's playing indicator, title color and info line to match a media playback
 * state. updatePlayState and updatePlayStateView pass fewer views and feed into applyPlayState,
 * which does the work. The indicator's drawable must be an AnimationDrawable.
 */
package com.ralbetec.babybus.core.service.audio;

import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.core.CoreApplication;
import com.ralbetec.babybus.core.service.R;

public class AudioPlayViewBinder {

    /**
     * Does nothing when either argument is null, and passes on only the state number, not the
     * whole state object.
     */
    public static void updatePlayState(ImageView playFlag, PlaybackStateCompat playbackState) {
        if (playbackState != null && playFlag != null) {
            updatePlayStateView(playFlag, null, playbackState.getState());
        }
    }

    public static void updatePlayStateView(ImageView playFlag,
                                           @Nullable TextView tvTitle,
                                           int state) {
        // Passing null for the info view and text leaves any info line untouched.
        applyPlayState(playFlag, tvTitle, null, null, state);
    }

    /**
     * Nothing changes unless the indicator view exists and has a drawable; the title and info
     * views are optional and are skipped when null.
     */
    public static void applyPlayState(ImageView playFlag,
                                      @Nullable TextView tvTitle,
                                      @Nullable TextView tvInfo,
                                      @Nullable String originInfo,
                                      int state) {
        if (playFlag != null) {
            AnimationDrawable playingAnim = (AnimationDrawable) playFlag.getDrawable();
            if (playingAnim != null) {
                switch (state) {
                    // Playing shows the running animation and the selected title color, and hides
                    // the info line.
                    case PlaybackStateCompat.STATE_PLAYING:
                        playFlag.setVisibility(View.VISIBLE);
                        playingAnim.start();
                        if (tvTitle != null) {
                            int titleColor = ContextCompat.getColor(CoreApplication.getContext(),
                                    R.color.common_audio_text_color_selected);
                            tvTitle.setTextColor(titleColor);
                        }
                        if (tvInfo != null) {
                            tvInfo.setVisibility(View.GONE);
                        }
                        break;
                    // Stopped and no-state both hide the indicator and restore the info line with
                    // originInfo. With a null originInfo the info line is shown empty.
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        playFlag.setVisibility(View.GONE);
                        if (tvTitle != null) {
                            int titleColor = ContextCompat.getColor(CoreApplication.getContext(),
                                    R.color.common_audio_text_color_unselected);
                            tvTitle.setTextColor(titleColor);
                        }
                        if (tvInfo != null) {
                            tvInfo.setVisibility(View.VISIBLE);
                            tvInfo.setText(originInfo);
                        }
                        break;
                    // Every other state, such as paused or buffering, keeps the indicator visible
                    // but frozen and the title highlighted, so the item still reads as current.
                    default:
                        playFlag.setVisibility(View.VISIBLE);
                        playingAnim.stop();
                        if (tvTitle != null) {
                            int titleColor = ContextCompat.getColor(CoreApplication.getContext(),
                                    R.color.common_audio_text_color_selected);
                            tvTitle.setTextColor(titleColor);
                        }
                        if (tvInfo != null) {
                            tvInfo.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }
    }
}
