/*
 * Default playback policy that pairs a VideoPlayControl as primary with an AudioPlayControl as
 * secondary, each reporting back to this object. It sends a url to the current control, with or
 * without a cover, and counts errors since the last url. It releases its player when the facade
 * switches away from it.
 */
package com.ralbetec.babybus.android.videocore.player;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.babybus.android.videocore.VideoLog;
import com.ralbetec.babybus.android.videocore.contract.PlayerControl;
import com.ralbetec.babybus.android.videocore.control.BasePlaybackPolicy;
import com.ralbetec.babybus.android.videocore.error.PlayerError;

public class PlayControlSwitcher extends BasePlaybackPolicy {

    private static final String TAG = PlayControlSwitcher.class.getSimpleName();
    /**
     * Counts errors since the last playInternal call. It replaces whatever count the controls
     * report.
     */
    private int errorCount = 0;

    /**
     * @param context the context
     */
    public PlayControlSwitcher(Context context) {
        super(context);
    }

    @Override
    protected PlayerControl createPrimaryControl(Context context) {
        VideoLog.i(TAG, "initVideoPlayControl");
        return new VideoPlayControl(context, this);
    }

    @Override
    protected PlayerControl createSecondaryControl(Context context) {
        VideoLog.i(TAG, "initAudioPlayControl");
        return new AudioPlayControl(context, this);
    }


    /**
     * play a url
     *
     * @param url 媒体播放地址
     */
    @Override
    protected void playInternal(String url, String cover, String subTitle) {
        errorCount = 0;//播放地址已改变，重置错误计数
        // A null or empty cover uses plain playUrl; any other value plays the cover url alongside
        // the video.
        if (TextUtils.isEmpty(cover)) {
            getCurrent().playUrl(url);
        } else {
            getCurrent().playUrlWithCover(url, cover);
        }
    }

    @Override
    public void onPlaybackError(int errorCount, PlayerError error) {
        VideoLog.i(TAG, "onPlayerError: " + error.getMessage() + "_" + error);
        // The incoming count is ignored. For example, two errors after one url pass 1 and then 2
        // upward.
        this.errorCount += 1;
        super.onPlaybackError(this.errorCount, error);
    }


    /**
     * 切换播放策略时释放当前播放器
     */
    @Override
    public void onPlayerChanged() {
        // The base handler runs before the player is released.
        super.onPlayerChanged();
        VideoLog.i(TAG, "----onChangePlayer");
        this.releasePlayer();
    }

    @Override
    public boolean isCompleted() {
        return getCurrent().isCompleted();
    }

}
