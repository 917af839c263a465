/*
 * The full-screen audio player. It hosts PlayAudioListFragment, which connects to the media
 * browser and reports back through PlayAudioCallback. Once connected, the presenter is told to
 * attach, and it then pushes track details and playback states into this view. The last state is
 * cached, and the seek bar position is extrapolated from it once a second while playing. Button
 * handlers forward to the presenter, and the sleep-timer popup calls back through
 * WatchTimePlayerCallback.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.babybus.android.audio.PlaybackController;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.listen.audio.list.PlayAudioCallback;
import com.ralbetec.babybus.android.listen.audio.list.PlayAudioListFragment;
import com.ralbetec.babybus.android.listen.audio.time.WatchTimePlayerCallback;
import com.ralbetec.babybus.android.listen.audio.time.WatchTimePopup;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDownloadBean;
import com.ralbetec.babybus.core.service.audio.download.AudioDownloadCallback;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.widget.RoundedImageView;

/**
 * 音频播放页：封面、标题、进度、上一首/播放/下一首、单曲/顺序、播放列表、定时关闭、下载
 */
@Route(path = "/audioplay/main")
public class PlayAudioActivity extends BaseActivity<PlayAudioContract.Presenter, PlayAudioContract.PlayAudioView>
        implements PlayAudioContract.PlayAudioView, PlayAudioCallback, WatchTimePlayerCallback {

    ConstraintLayout mParentLayout;
    RoundedImageView mRoundImg;
    TextView mAudioSingleTitleTv;
    ImageView mAudioWordIv;
    ImageView mAudioDownloadIv;
    ImageView mAudioCounterIv;
    TextView mAudioTimeStart;
    SeekBar mAudioSeekBar;
    TextView mAudioTimeEnd;
    ImageView mAudioControlModeIv;
    ImageView mAudioControlPreIv;
    ImageView mAudioControlPlayIv;
    ImageView mAudioControlNextIv;
    ImageView mAudioControlListIv;
    FrameLayout mAudioListLayout;
    ImageView mBackIv;
    TextView mSongNameTv;
    View mDiverLeft;
    View mDiverRight;
    LinearLayout mLoadingLayout;
    ImageView mLoaingView;

    /**
     * Created once in initWidget and reused for every timer tap.
     */
    private WatchTimePopup watchTimePopup;
    /**
     * The last state received; it is null until the first one arrives, and every position and play
     * check treats null as not playing at position 0.
     */
    private PlaybackStateCompat playbackState;
    /**
     * 单曲循环（否则顺序播放）
     */
    private boolean singleMode;
    /**
     * Created on the thread that builds the activity, so the ticker updates views on the UI
     * thread.
     */
    private final Handler progressHandler = new Handler();
    /**
     * Re-posts itself every second and stops only through removeCallbacks. That happens on pause,
     * stop, the start of a seek drag and every state update.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.audio_activity_play;
    }

    @Override
    protected PlayAudioContract.Presenter initPresenter() {
        return new PlayAudioPresenter(this);
    }

    @Override
    protected boolean isUseToolbar() {
        return false;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        PlayAudioListFragment listFragment;
        // On a restore the fragment manager has already recreated the list fragment, so it is
        // looked up rather than added twice.
        if (savedInstanceState == null) {
            listFragment = new PlayAudioListFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_audio_list_layout, listFragment)
                    .commitAllowingStateLoss();
        } else {
            listFragment = (PlayAudioListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_audio_list_layout);
        }
        // 列表连接播放服务后通知本页
        listFragment.setCallback(this);
        watchTimePopup = new WatchTimePopup(this, this);
        mAudioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds while formatElapsedTime takes seconds; e.g. 83500
                // shows as 01:23.
                mAudioTimeStart.setText(DateUtils.formatElapsedTime(progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticker while dragging so it does not pull the thumb back to the played
                // position.
                progressHandler.removeCallbacks(progressTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks to the dragged position in milliseconds; the ticker restarts only when
                // updatePlaybackState receives a playing state.
                mPresenter.seekTo2(seekBar.getProgress());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops ticking while the page is hidden; a new playing state restarts it.
        progressHandler.removeCallbacks(progressTask);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so the presenter stops pushing updates into a view being
        // destroyed.
        mPresenter.unregisterCallback();
        super.onDestroy();
    }

    @Override
    public void showAudioDetail(AudioDetailBean audioDetail) {
        // Null details leave the previous track's display as it is.
        if (audioDetail == null) {
            return;
        }
        mAudioSingleTitleTv.setText(audioDetail.getAudioName());
        // 下载、最新、缓存来的单曲不显示专辑名
        boolean showAlbum = !"page_download".equals(audioDetail.getAudioSourceType())
                && !"page_recent".equals(audioDetail.getAudioSourceType())
                && !"page_cache".equals(audioDetail.getAudioSourceType());
        // Download, recent and cache sources hide the album name and both dividers; any other
        // source, including null, shows them.
        mSongNameTv.setText(showAlbum ? audioDetail.getAudioAlbumName() : "");
        mDiverLeft.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        mDiverRight.setVisibility(showAlbum ? View.VISIBLE : View.GONE);
        long duration = 0;
        try {
            // The play length is text in seconds; text that does not parse leaves the duration at
            // 0, giving a bar maximum of 0 and an end time of 00:00.
            duration = Long.parseLong(audioDetail.getAudioPlayLen());
        } catch (NumberFormatException e) {
            //时长未知
        }
        // The seek bar works in milliseconds to match playback positions; e.g. 180 seconds gives a
        // maximum of 180000.
        mAudioSeekBar.setMax((int) duration * 1000);
        mAudioTimeEnd.setText(DateUtils.formatElapsedTime(duration));
        Glide.with(this).load(audioDetail.getAudioImage())
                .apply(new RequestOptions().placeholder(R.drawable.common_audio_default).error(R.drawable.common_audio_default))
                .into(mRoundImg);
    }

    @Override
    public void initPlaybackState(PlaybackStateCompat state) {
        // The first state goes through the same path as later ones.
        updatePlaybackState(state);
    }

    @Override
    public void updatePlaybackState(PlaybackStateCompat state) {
        if (state == null) {
            return;
        }
        playbackState = state;
        // Only STATE_PLAYING counts as playing; STATE_BUFFERING instead shows the loading layout.
        boolean playing = state.getState() == PlaybackStateCompat.STATE_PLAYING;
        mAudioControlPlayIv.setImageResource(playing ? R.drawable.audio_ic_white_pause : R.drawable.audio_ic_white_play);
        mLoadingLayout.setVisibility(state.getState() == PlaybackStateCompat.STATE_BUFFERING ? View.VISIBLE : View.GONE);
        // The bar is repositioned at once. Then any queued tick is removed before at most one new
        // tick is posted, so ticks never pile up across updates.
        updateProgress();
        progressHandler.removeCallbacks(progressTask);
        if (playing) {
            progressHandler.postDelayed(progressTask, 1000);
        }
    }

    private void updateProgress() {
        mAudioSeekBar.setProgress(getPlayPosition());
    }

    /**
     * 当前播放位置（毫秒），播放中按上次状态更新后走过的时间推算
     */
    @Override
    public int getPlayPosition() {
        // The session state holds the position at its last update, so while playing the elapsed
        // time is added. E.g. a position of 10000 ms updated 2500 ms ago at speed 1.0 gives 12500
        // ms.
        if (playbackState == null) {
            return 0;
        }
        long position = playbackState.getPosition();
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            position += (long) ((SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime())
                    * playbackState.getPlaybackSpeed());
        }
        // Narrowed to int because the seek bar takes int progress.
        return (int) position;
    }

    @Override
    public boolean isPlaying() {
        return playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING;
    }

    @Override
    public boolean isBottomBarVisible() {
        // Counts the bar only when the device defines one and this window has not hidden it with
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        return AudioScreenUtils.getBottomBarHeight(this) > 0
                && (getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }

    /**
     * 定时改变后通知播放服务重新计时
     */
    public void sendChangeTimeEvent() {
        // Sent with no extras and no result receiver; the command name alone carries the event.
        mPresenter.sendCommand(PlaybackController.COMMAND_WATCH_TIME_CHANGED, null, null);
    }

    public void clickAudioWord() {
        // 音频数据里没有歌词
    }

    public void clickAudioDownload() {
        // Nothing happens before track details have arrived.
        AudioDetailBean detail = mPresenter.getAudioDetail();
        if (detail == null) {
            return;
        }
        AudioDownloadBean task = new AudioDownloadBean();
        task.setAudioId(detail.getAudioId());
        task.setAudioName(detail.getAudioName());
        task.setAlbumId(detail.getAudioAlbumId());
        task.setAlbumName(detail.getAudioAlbumName());
        task.setContentUrl(detail.getAudioContentUrl());
        int playLength = 0;
        try {
            // A play length that does not parse is sent as 0.
            playLength = Integer.parseInt(detail.getAudioPlayLen());
        } catch (NumberFormatException e) {
            //时长未知
        }
        task.setPlayLength(playLength);
        task.setSecondName(detail.getAudioSecondName());
        AudioDownloadUtil.syncDownloadState(task, false);
        // The immediate start and the wait-for-Wi-Fi path show the same toast.
        AudioDownloadUtil.startDownload(this, task, new AudioDownloadCallback() {
            @Override
            public void onStart() {
                ToastUtil.showToast(mActivity, "已加入下载");
            }

            @Override
            public void onWifiReady() {
                ToastUtil.showToast(mActivity, "已加入下载");
            }
        }, "play_page");
    }

    public void clickCountTimer() {
        watchTimePopup.show();
    }

    public void clickControlMode() {
        // singleMode starts false, so the first tap switches to single-track repeat. The icon's
        // selected state mirrors the flag, and the presenter is told which mode to use.
        singleMode = !singleMode;
        mAudioControlModeIv.setSelected(singleMode);
        if (singleMode) {
            mPresenter.setSingleMode();
        } else {
            mPresenter.setOrderMode();
        }
    }

    public void clickControlPre() {
        mPresenter.playPrevious();
    }

    public void clickControlPlay() {
        // Rapid repeat taps are dropped so one gesture cannot toggle twice.
        if (ClickGuard.isFastClick()) {
            return;
        }
        onTogglePlay();
    }

    public void clickControlNext() {
        mPresenter.playNext();
    }

    public void clickControlList() {
        // Toggles the list panel; the list itself closes it through onHide.
        mAudioListLayout.setVisibility(mAudioListLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void clickAudioBack() {
        finish();
    }

    @Override
    public void onHide() {
        mAudioListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoading() {
        // 列表自己显示数据，本页不用处理
    }

    /**
     * 播放中暂停；暂停时继续；停止或出错后从队列重新播放当前这首
     */
    @Override
    public void onTogglePlay() {
        // Playing pauses and paused resumes. Any other state falls to playCurrent: e.g. stopped,
        // error, buffering, or no state yet.
        if (isPlaying()) {
            mPresenter.pause2();
        } else if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PAUSED) {
            mPresenter.play2();
        } else {
            mPresenter.playCurrent();
        }
    }

    @Override
    public void onBrowserConnected() {
        // Presenter set-up waits for the list fragment's browser connection.
        mPresenter.onConnect();
    }

    @Override
    public void onEmptyQueue() {
        // 队列稍后由播放服务给出（onPlayQueueChanged）
    }

    @Override
    public void onBrowserDisconnected() {
        // Same cleanup as onDestroy, so no more states arrive once the browser is gone.
        mPresenter.unregisterCallback();
    }

    @Override
    public void onPaused() {
        // The ticker stops as soon as the list reports a pause, without waiting for a new state.
        progressHandler.removeCallbacks(progressTask);
    }

    @Override
    public void onAudioStatusChanged(int status, String message) {
        // Only errors that carry a message are shown; other statuses are ignored here.
        if (status == PlaybackStateCompat.STATE_ERROR && message != null) {
            ToastUtil.showToast(this, message);
        }
    }
}
