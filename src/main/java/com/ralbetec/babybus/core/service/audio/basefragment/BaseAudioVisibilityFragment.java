/*
 * Follows the same connection flow as the other audio base fragment, but for visibility-aware
 * fragments and with a smaller set of hooks: one for connecting, and one each for playback state,
 * the current audio and the queue. loadData builds the browser once and connects it. onConnected
 * creates a controller from the session token, binds it to the activity, registers
 * controllerCallback and seeds lastAudioToken before calling onMediaConnected. Subclasses must
 * supply getPageName, which tags both the browser extras and the queue sent by play.
 */
package com.ralbetec.babybus.core.service.audio.basefragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.service.baseview.BaseVisibilityFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.List;

/**
 * 音乐Fragment基类（带可见性回调）：连接MusicService，把播放状态、音频、队列的变化分发给子类
 */
public abstract class BaseAudioVisibilityFragment extends BaseVisibilityFragment {

    /**
     * 音乐浏览器对象，封装了到MediaBrowserService的连接和查询等
     */
    private MediaBrowserCompat browser;

    /**
     * 播放服务（android.audio.MusicService）
     */
    private static final String MUSIC_SERVICE = "com.ralbetec.babybus.android.audio.MusicService";

    /**
     * Media controller对象，操作MediaSession
     */
    protected MediaControllerCompat mediaController;

    /**
     * Seeded on connect and updated on each metadata change; isNew is computed by comparing
     * against it.
     */
    private String lastAudioToken;

    /**
     * 连接MediaBrowser的回调
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() { // 成功连接
            LogUtils.d("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment onConnected------");
            // Nothing is subscribed here, unlike the other base fragment, so no children are
            // loaded.
            if (browser.isConnected()) {
                try {
                    // 通过MediaSession Token创建MediaController
                    MediaControllerCompat controller = new MediaControllerCompat(activity, browser.getSessionToken());
                    MediaControllerCompat.setMediaController(activity, controller);
                    if (mediaController != null) {
                        // Removes the callback from a controller left by an earlier connection so
                        // that controller stops calling into this fragment.
                        mediaController.unregisterCallback(controllerCallback);
                    }
                    mediaController = controller;
                    controller.registerCallback(controllerCallback); // 注册控制器回调接口
                    AudioDetailBean current = AudioProviderUtil.getCurrentAudioDetailBean(controller);
                    // Seeding means the first metadata event for the audio already playing gives
                    // isNew false.
                    lastAudioToken = current == null ? null : current.getAudioToken();
                    // 连接成功时调用
                    onMediaConnected();
                } catch (RemoteException e) {
                    // After a RemoteException, onMediaConnected is not called.
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onConnectionFailed() { // 连接失败
            // A failed connection is only logged; no hook fires.
            LogUtils.d("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment 连接失败！");
        }
    };

    /**
     * 播放控制回调
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                // The third argument tells whether the playing audio belongs to this page.
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // 播放状态改变
                    AudioDetailBean bean = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
                    // A null state or bean drops the event. isBelongPage is true only when the
                    // page name is non-null and matches the audio's owning page.
                    if (state != null && bean != null) {
                        String page = getPageName();
                        BaseAudioVisibilityFragment.this.onPlaybackStateChanged(state, bean,
                                page != null && page.equals(bean.getAudioBelongPage()));
                    }
                }

                // The second argument tells whether the audio differs from the one before.
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // 正在播放的媒体数据改变
                    AudioDetailBean bean = metadata == null ? null
                            : AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
                    if (bean != null) {
                        // With last token "a", new token "a" gives isNew false and "b" gives true;
                        // the new token is then stored for the next comparison.
                        boolean isNew = !bean.getAudioToken().equals(lastAudioToken);
                        lastAudioToken = bean.getAudioToken();
                        onAudioDetailChanged(bean, isNew);
                    }
                }

                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> q) {
                    // 播放队列改变
                    BaseAudioVisibilityFragment.this.onQueueChanged(q);
                }
            };

    /**
     * 获取所属页面
     */
    protected abstract String getPageName();

    /**
     * 连接成功时调用
     */
    protected void onMediaConnected() {
    }

    /**
     * 播放状态改变，isBelongPage：正在播放的音频属于本页面
     */
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetail, boolean isBelongPage) {
    }

    /**
     * 正在播放的音频改变，isNew：与上一个音频不同
     */
    protected void onAudioDetailChanged(AudioDetailBean audioDetail, boolean isNew) {
    }

    /**
     * 播放队列改变
     */
    protected void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    /**
     * 播放本页面队列里的音频
     *
     * @param audioToken 音频token（前缀 + 音频ID）
     * @param prefix     token前缀
     * @param needResume 是否要服务重新向提供者取队列
     */
    protected void play(String audioToken, String prefix, boolean needResume) {
        // Does nothing before the first connection has set mediaController.
        if (mediaController != null) {
            LogUtils.d("BaseAudioVisibilityFragment", "play " + audioToken + " prefix " + prefix);
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_queue_type",
                    AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageName(), getPageName()));
            // needResume is sent as the retake-queue flag, unlike playAudio in the other base
            // fragment, which always sends true.
            bundle.putBoolean("bundle_key_is_retake_queue", needResume);
            mediaController.getTransportControls().playFromMediaId(audioToken, bundle);
        }
    }

    /**
     * 连接播放服务（加载数据时）
     */
    @Override
    public void loadData() {
        if (browser == null) {
            // The extras stay local here because nothing subscribes with them later; getPageName
            // is read once per browser.
            Bundle extras = new Bundle();
            extras.putString("bundle_key_page_type", getPageName());
            browser = new MediaBrowserCompat(activity, new ComponentName(activity, MUSIC_SERVICE),
                    connectionCallback, extras); // 创建Media浏览器
        }
        if (!browser.isConnected()) {
            try {
                // The IllegalStateException from connecting while the browser isn't disconnected
                // is logged and ignored.
                browser.connect();
            } catch (IllegalStateException e) {
                // 正在连接
                LogUtils.d("BaseAudioVisibilityFragment", "connect: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callback is unregistered before the browser is disconnected.
        if (mediaController != null) { // 注销控制器回调
            mediaController.unregisterCallback(controllerCallback);
        }
        if (browser != null) { // 断开浏览器连接
            browser.disconnect();
            // Dropping the browser makes the next loadData build and connect a new one.
            browser = null;
        }
    }

}
