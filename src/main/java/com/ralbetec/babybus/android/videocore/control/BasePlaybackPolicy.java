/*
 * Sits between the app and two players. The constructor builds the primary and secondary players
 * through subclass factories, and initialize hands them to a PlayModeControl; after that every
 * playback call goes to that control's current player. Around the forwarding it starts and stops a
 * NetworkMonitor's speed sampling and releases or queries an InterruptScheduler, so
 * setNetworkMonitor, setInterruptScheduler and initialize must all run before any play, pause,
 * stop or player callback. Player callbacks are passed on to the PlayerListener given to
 * initialize when it is non-null.
 */
package com.ralbetec.babybus.android.videocore.control;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.view.View;

import com.ralbetec.babybus.AppGlobals;
import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.error.PlayerError;
import com.ralbetec.babybus.android.videocore.contract.InterruptPoint;
import com.ralbetec.babybus.android.videocore.contract.InterruptScheduler;
import com.ralbetec.babybus.android.videocore.contract.NetworkMonitor;
import com.ralbetec.babybus.android.videocore.contract.PlayModeControl;
import com.ralbetec.babybus.android.videocore.contract.PlayerControl;
import com.ralbetec.babybus.android.videocore.contract.PlaybackPolicy;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;

import java.io.InputStream;

public abstract class BasePlaybackPolicy implements PlaybackPolicy {
    private final static String TAG = BasePlaybackPolicy.class.getSimpleName();
    private PlayerControl primaryControl;
    private PlayerControl secondaryControl;
    private PlayModeControl modeControl;
    private InterruptScheduler interruptScheduler;
    private NetworkMonitor networkMonitor;
    private PlayerListener playerListener;
    private boolean initialized = false;
    private Context context;

    public BasePlaybackPolicy(Context context) {
        this.context = context;

        // These abstract factories run inside the superclass constructor, so a subclass's own
        // field initializers have not run yet; they should rely only on the context argument.
        this.primaryControl = createPrimaryControl(this.context);
        this.secondaryControl = createSecondaryControl(this.context);
        // Turns logging for the whole video module on in test mode and off otherwise, each time a
        // policy is built.
        if (AppGlobals.isTestMode()) {
            VideoLog.enableAll();
        } else {
            VideoLog.disableAll();
        }
    }

    protected abstract PlayerControl createPrimaryControl(Context context);

    protected abstract PlayerControl createSecondaryControl(Context context);

    @Override
    @CallSuper
    public void onPlayerChanged() {
        VideoLog.i(TAG, "onChangePlayer");
        // A player switch ends speed sampling and releases the scheduler, which saves elapsed time
        // into active interrupt points and stops the countdown.
        networkMonitor.stopNetSpeedMonitor();
        interruptScheduler.release();
    }

    @Override
    public void setInterruptScheduler(InterruptScheduler interruptScheduler) {
        this.interruptScheduler = interruptScheduler;
    }

    @Override
    public void setNetworkMonitor(NetworkMonitor networkMonitor) {
        this.networkMonitor = networkMonitor;
    }

    @Override
    public void initialize(PlayModeControl control, PlayerListener listener) {
        this.playerListener = listener;
        modeControl = control;
        // The policy keeps the players it built, while the mode control decides which one is
        // current, starting with the primary.
        modeControl.initModes(primaryControl, secondaryControl);
    }

    @Override
    public PlayerControl getCurrent() {
        return modeControl.getCurrent();
    }

    /**
     * Empty and final: the players are installed only through initialize, so a call here cannot
     * replace them.
     */
    @Override
    public final void initModes(PlayerControl primary, PlayerControl secondary) {
    }


    @Override
    public void onInterrupt(InterruptPoint pauseHandler) {
        if (pauseHandler != null) {
            pauseHandler.pauseNow();//中断时，如果不允许播放，应先强制暂停
        }
    }

    @Override
    public void setDisplayView(View displayView) {
         getCurrent().setDisplayView(displayView);
    }

    @Override
    public void setSubtitles(View displayView, InputStream... subtitles) {
        getCurrent().setSubtitles(displayView, subtitles);
    }

    @Override
    public boolean isPlaying() {
        return getCurrent().isPlaying();
    }

    @Override
    public int getBufferedPercent() {
        return getCurrent().getBufferedPercent();
    }

    @Override
    public void playUrl(String uri) {
        // Each play variant starts speed sampling first, then passes playInternal null for the
        // parts it lacks; for example playUrl(u) becomes playInternal(u, null, null).
        networkMonitor.startNetSpeedMonitor();
        playInternal(uri, null, null);
    }

    @Override
    public void playUrlWithCover(String uri, String cover) {
        networkMonitor.startNetSpeedMonitor();
        playInternal(uri, cover, null);
    }

    @Override
    public void startPlayback() {
        VideoLog.i(TAG, "-----playStart-----");
        getCurrent().startPlayback();
    }

    @Override
    public void pausePlayback() {
        VideoLog.i(TAG, "-----playPause-----");
        networkMonitor.stopNetSpeedMonitor();
        getCurrent().pausePlayback();
    }

    @Override
    public void stopPlayback() {
        VideoLog.i(TAG, "-----playStop-----");
        networkMonitor.stopNetSpeedMonitor();
        getCurrent().stopPlayback();
    }

    @Override
    public boolean isPaused() {
        return getCurrent().isPaused();
    }

    @Override
    public void seekTo(long pos) {
        getCurrent().seekTo(pos);
    }

    @Override
    public long getCurrentPosition() {
        return getCurrent().getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return getCurrent().getDuration();
    }

    @Override
    public void releasePlayer() {
        VideoLog.i(TAG, "-----releasePlayer-----");
        // Unlike releaseAll, this releases only the current player, and it also stops sampling and
        // the interrupt countdown.
        networkMonitor.stopNetSpeedMonitor();
        interruptScheduler.release();
        getCurrent().releasePlayer();
    }

    @Override
    public void playUrlWithSubtitle(String url, String subtitle) {
        networkMonitor.startNetSpeedMonitor();
        playInternal(url, null, subtitle);
    }

    @Override
    public void prepare() {
    }

    @Override
    public void releaseAll() {
        // Releases both players through the mode control, checking each for null; the speed
        // monitor and the interrupt scheduler are left running as they were.
        if (getPrimary() != null) {
            getPrimary().releasePlayer();
        }

        if (getSecondary() != null) {
            getSecondary().releasePlayer();
        }
    }

    protected abstract void playInternal(String uri, String cover, String subtitle);


    @Override
    public void onConnectStateChanged() {

    }

    @Override
    @CallSuper
    public void onPlayingChanged(boolean isPlaying) {
        if (playerListener != null) {
            playerListener.onPlayingChanged(isPlaying);
        }
    }

    @Override
    @CallSuper
    public void onNetSpeed(double kbCount) {
        if (playerListener != null) {
            playerListener.onNetSpeed(kbCount);
        }
    }


    @Override
    @CallSuper
    public void onPlaybackError(int extra,PlayerError error) {
        if (playerListener != null) {
            playerListener.onPlaybackError(extra,error);
        }
    }

    @Override
    @CallSuper
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // When play is wanted, state 2 starts speed sampling and state 3 starts or resumes the
        // countdown and stops sampling; other states only log. When play is not wanted, the
        // scheduler is released and stores elapsed time in the points, so the next ready state
        // counts on from there. The listener is told in every case.
        if (playWhenReady) {
            VideoLog.i(TAG, "-----onPlayerStateChanged-----");
            // 缓冲中，开始加载
            if (playbackState == 2) {
                networkMonitor.startNetSpeedMonitor();
            }
            // 就绪后，去中断调度器里查询下一个中断点并开始计时
            if (playbackState == 3) {
                // The returned point is ignored; the call is made to start the one-second timer
                // when no countdown is running.
                interruptScheduler.getNextInterrupt();
                networkMonitor.stopNetSpeedMonitor();
            }

        } else {
            interruptScheduler.release();
        }
        if (playerListener != null) {
            playerListener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    @CallSuper
    public void onPlaybackComplete() {
        if (playerListener != null) {
            playerListener.onPlaybackComplete();
        }
    }

    @Override
    public void switchToSecondary() {
        modeControl.switchToSecondary();
    }

    @Override
    public void switchToPrimary() {
        modeControl.switchToPrimary();
    }

    @Override
    public boolean isPrimaryMode() {
        return modeControl.isPrimaryMode();
    }

    @Override
    public boolean isDefaultMode() {
        return modeControl.isDefaultMode();
    }

    @Override
    public PlayerControl getPrimary() {
        return modeControl.getPrimary();
    }

    @Override
    public PlayerControl getSecondary() {
        return modeControl.getSecondary();
    }
}
