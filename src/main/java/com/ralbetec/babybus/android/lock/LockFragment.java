/*
 * Drives the lock-screen player UI. It shows the clock and date, refreshed by a time-tick
 * broadcast registered in initView and unregistered in onDestroy. It also mirrors the current
 * track's name, album, cover and play/pause icon from callbacks the base audio fragment delivers.
 * The start button reads the controller's state and then plays, pauses, skips to the next track
 * once after a required skip, or restarts the track by token and queue string after an error.
 * playbackEnded and pendingSkipNext are the state shared between those callbacks and the clicks.
 */
package com.ralbetec.babybus.android.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 锁屏页面Fragment
 */

public class LockFragment extends BaseAudioFragment {

    /**
     * Last detail received from the controller or a change callback; it may be null, and the start
     * button does nothing while it is.
     */
    private AudioDetailBean audioDetail;
    private final BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute and only to receivers registered in code,
            // which is why it is registered in initView.
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                updateTime();
            }
        }
    };

    @BindView(R.id.audio_tv_name)
    TextView audioTvName;
    @BindView(R.id.audio_tv_album)
    TextView audioTvAlbum;
    @BindView(R.id.audio_iv_pre)
    ImageView audioIvPre;
    @BindView(R.id.audio_iv_start)
    ImageView audioIvStart;
    @BindView(R.id.audio_iv_next)
    ImageView audioIvNext;
    @BindView(R.id.audio_iv_img)
    ImageView audioIvImg;
    @BindView(R.id.audio_uv)
    UnderView audioUv;
    @BindView(R.id.audio_rl_move)
    RelativeLayout audioRlMove;
    @BindView(R.id.audio_tv_time)
    TextView audioTvTime;
    @BindView(R.id.audio_tv_date)
    TextView audioTvDate;
    private RequestOptions glideOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.replaceable_drawable_audio_lock_notify_default)
            .error(R.drawable.replaceable_drawable_audio_lock_notify_default);
    // 跳过下一首
    private boolean pendingSkipNext = false;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_fragment_lock;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        //绑定控件
        audioUv.bind(audioRlMove, getActivity());

        //设置时间和日期
        updateTime();

        //注册广播接收
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        // Registered on the host activity, and onDestroy unregisters it on the same object; the
        // pair must stay balanced because unregistering a receiver that is not registered throws.
        mActivity.registerReceiver(timeTickReceiver, filter);
    }

    private void updateTime() {
        // Views are null before binding and after unbind, and the receiver can fire at either
        // time.
        if (audioTvDate != null && audioTvTime != null) {
            Date date = new Date(System.currentTimeMillis());
            // MM and dd are zero-padded and EEEE is the full weekday name in the default locale;
            // HH:mm gives a 24-hour time such as 09:05.
            SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 EEEE");
            audioTvDate.setText(sdf.format(date));
            sdf = new SimpleDateFormat("HH:mm");
            audioTvTime.setText(sdf.format(date));
        }
    }

    /**
     * Set only by an ERROR state and cleared by any later non-null state or by the restart click;
     * while it is true, the start button restarts the track instead of resuming it.
     */
    private boolean playbackEnded = false;

    /**
     * 播放状态变化
     *
     * @param playbackState playbackState
     * @param audioDetail   audioDetail
     * @param isForceUpdate isForceUpdate
     */
    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat playbackState, AudioDetailBean audioDetail, boolean isForceUpdate) {
        if (playbackState != null) {
            playbackEnded = false;
            boolean showStopIcon;
            // Example: PAUSED shows audio_lock_stop and PLAYING shows audio_lock_play; ERROR also
            // shows the stop drawable, through playbackEnded.
            switch (playbackState.getState()) {
                case PlaybackStateCompat.STATE_NONE:
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                    showStopIcon = true;
                    break;
                case PlaybackStateCompat.STATE_ERROR:
                    showStopIcon = false;
                    playbackEnded = true;
                    break;
                default:
                    showStopIcon = false;
            }
            if (audioIvStart != null) {
                if (showStopIcon || playbackEnded) {
                    audioIvStart.setImageResource(R.drawable.audio_lock_stop);
                } else {
                    audioIvStart.setImageResource(R.drawable.audio_lock_play);
                }
            }
        }
    }

    @Override
    protected void onAudioDetailChanged(AudioDetailBean audioDetail, boolean isForceUpdate) {
        this.audioDetail = audioDetail;
        if (audioDetail != null) {
            updateDisplay();
        }
    }

    private void updateDisplay() {
        if (audioTvName != null && audioIvImg != null) {
            audioTvName.setText(audioDetail.getAudioName());
            // For these three source types the album label is not touched, so it can keep a
            // previous track's album.
            switch (audioDetail.getAudioSourceType()) {
                case "page_download":
                case "page_recent":
                case "page_cache":
                    break;
                default:
                    audioTvAlbum.setText(audioDetail.getAudioAlbumName());
                    break;
            }
            // Glide caches the decoded resource on disk and shows the default lock drawable while
            // loading or on failure.
            Glide.with(getActivity()).load(audioDetail.getAudioImage()).apply(glideOptions).into(audioIvImg);
        }
    }

    @Override
    protected void onPlayQueueChanged(List audioDetails) {

    }

    @Override
    protected void onPlayQueueUpdated(List audioDetails) {

    }

    @Override
    protected void onSkipToNextRequired() {
        // Only records the request; the skip happens on the next start click made while stopped,
        // idle or paused.
        super.onSkipToNextRequired();
        pendingSkipNext = true;
    }

    @Override
    protected String getPageName() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onMediaControllerConnected() {
        // Fills the display from the controller as soon as it connects, without waiting for a
        // change callback.
        audioDetail = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
        if (audioDetail != null) {
            updateDisplay();
        }
    }


    @OnClick(R.id.audio_iv_pre)
    public void onPreViewClicked() {
        if (transportControls != null) {
            transportControls.skipToPrevious();
            AudioEventReporter.submitLockScreen(mActivity, "上一首");
        }
    }

    @OnClick(R.id.audio_iv_next)
    public void onNextViewClicked() {
        if (transportControls != null) {
            transportControls.skipToNext();
            AudioEventReporter.submitLockScreen(mActivity, "下一首");
        }
    }

    @OnClick(R.id.audio_iv_start)
    public void onStartViewClicked() {
        // The fast-click check comes first, and the click also requires a connected controller and
        // a known track.
        if (!ClickGuard.isFastClick() && mediaController != null && transportControls != null && audioDetail != null) {
            PlaybackStateCompat playbackState = mediaController.getPlaybackState();
            // A missing state counts as NONE, so the button then tries to play.
            int state = playbackState != null ? playbackState.getState() : PlaybackStateCompat.STATE_NONE;
            if (playbackEnded) {
                // 播放结束，重新播放当前音频
                playbackEnded = false;
                playAudio(audioDetail.getAudioToken(), audioDetail.getAudioBelongPlayQueueBeanString());
                AudioEventReporter.submitLockScreen(mActivity, "播放");
            } else {
                switch (state) {
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                    case PlaybackStateCompat.STATE_PAUSED:
                        // 按一次跳转，多次无效
                        if (pendingSkipNext) {
                            transportControls.skipToNext();
                            pendingSkipNext = false;
                        } else {
                            transportControls.play();
                        }
                        AudioEventReporter.submitLockScreen(mActivity, "播放");
                        break;
                    case PlaybackStateCompat.STATE_ERROR:
                        // After an error, playback is rebuilt from the track's token and its
                        // owning queue string rather than resumed.
                        playAudio(audioDetail.getAudioToken(), audioDetail.getAudioBelongPlayQueueBeanString());
                        AudioEventReporter.submitLockScreen(mActivity, "播放");
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        transportControls.pause();
                        AudioEventReporter.submitLockScreen(mActivity, "暂停");
                        break;
                    default:
                        break;
                }
            }

        }
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver added in initView, which ends the minute updates.
        super.onDestroy();
        //取消广播接收
        mActivity.unregisterReceiver(timeTickReceiver);
    }

}
