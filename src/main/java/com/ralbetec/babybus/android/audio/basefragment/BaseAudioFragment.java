package com.ralbetec.babybus.android.audio.basefragment;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;

import com.ralbetec.babybus.android.audio.MusicService;
import com.ralbetec.babybus.android.audio.PlaybackControlsFragment;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.List;

/**
 * 音乐Fragment基类
 */
public abstract class BaseAudioFragment extends BaseFragment {

    protected PlaybackControlsFragment controlsFragment;

    protected boolean refreshOnConnect = true;

    /**
     * 音乐浏览器对象，封装了到MediaBrowserService的连接和查询等
     */
    private MediaBrowserCompat browser;

    /**
     * Media controller对象，操作MediaSession
     */
    private MediaControllerCompat controller;

    /**
     * Extra信息
     */
    private Bundle extras;

    /**
     * 连接MediaBrowser的回调
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        // Runs on every successful connect, including each reconnect, so the root is resubscribed
        // and a new controller is built each time. onBrowserConnected is still called when the
        // browser no longer reports connected or the controller could not be made.
        @Override
        public void onConnected() { // 成功连接
            LogUtils.d("BaseAudioVisibilityFragment",
                    "BaseAudioVisibilityFragment onConnected------");
            if (browser.isConnected()) {
                String mediaId = browser.getRoot(); // 获取MediaID
                // Dropping the old subscription first means a refresh or reconnect leaves the root
                // subscribed once, with the current extras.
                browser.unsubscribe(mediaId); // 先注销MediaID
                browser.subscribe(mediaId, extras, subscriptionCallback); // 订阅MediaID

                // Get a MediaController for the MediaSession.
                try {
                    // 通过MediaSession Token创建MediaController
                    controller = new MediaControllerCompat(activity, browser.getSessionToken());
                /*
                 * 将Media Controller绑定到当前Activity中，这样系统就会自动把音量按钮事件引导至该 MediaSession，
                 * 否则，需要在Activity或Fragment里重写onKeyDown()方法，判断当前是否需要处理MediaSession
                 * 的音量控制事件并手动处理
                 */
                    MediaControllerCompat.setMediaController(activity, controller);
                    // The controller is set on the activity just before this. playMedia and
                    // onPlaybackStateChanged read it back from the activity, not from the field,
                    // so they only work after this point.
                    controller.registerCallback(controllerCallback); // 注册控制器回调接口

                    // 同步控制器Fragment
                    if (controlsFragment != null) {
                        controlsFragment.syncWithController();
                    }
                } catch (RemoteException e) {
                    // On failure no callback is registered and the controls fragment is not
                    // synced, but onBrowserConnected still runs below.
                    e.printStackTrace();
                }
            }
            // 连接成功时调用
            onBrowserConnected();
        }

        @Override
        public void onConnectionFailed() { // 连接失败
            LogUtils.d("BaseAudioVisibilityFragment", "BaseAudioVisibilityFragment 连接失败！");
            onBrowserConnectionFailed(); // 连接失败时调用
        }
    };

    /**
     * 连接失败时调用
     */
    public void onBrowserConnectionFailed() {}

    /**
     * 连接成功时调用
     */
    public void onBrowserConnected() {}

    /**
     * 播放控制回调
     */
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                // Forwards the state only when the current metadata holds an audio detail JSON
                // under "bundle_key_audio_detail" whose belong page equals getBelongPage(). Audio
                // started from another page is ignored, and getBelongPage() must not return null.
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    LogUtils.d("BaseAudioFragment", "BaseAudioVisibilityFragment: " +
                            "onPlaybackStateChanged " + state);
                    // 播放状态改变
                    MediaControllerCompat mediaController
                            = MediaControllerCompat.getMediaController(activity);
                    if (mediaController != null) {
                        MediaMetadataCompat mediaMetadata = mediaController.getMetadata();
                        if (mediaMetadata != null && mediaMetadata.getBundle() != null) {
                            AudioDetailBean bean = JsonUtil.fromJson(
                                    mediaMetadata.getBundle().getString
                                            ("bundle_key_audio_detail"), AudioDetailBean.class
                            );
                            if (bean != null) {
                                if (getBelongPage().equals(bean.getAudioBelongPage())) {
                                    onPlaybackStateUpdated(state, bean);
                                }
                            }
                        }
                    }
                }

                // Uses the same page filter as the state callback, but the bean is built from the
                // metadata bundle instead of parsed from JSON.
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    LogUtils.d("BaseAudioFragment", "BaseAudioVisibilityFragment:" +
                            " onMetadataChanged " + metadata);
                    // 正在播放的媒体数据改变
                    AudioDetailBean bean = AudioProviderUtil.createAudioDetailBean
                            (metadata.getBundle());
                    if (bean != null) {
                        if (getBelongPage().equals(bean.getAudioBelongPage())) {
                            onMetadataUpdated(bean);
                        }
                    }
                }

                // Unlike state and metadata, queue changes reach subclasses with no page filter.
                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> q) {
                    LogUtils.d("BaseAudioFragment", "BaseAudioVisibilityFragment:" +
                            " onQueueChanged " + q);
                    // 播放队列改变
                    onQueueUpdated(q);
                }

                // The remaining callbacks only call the default implementation and pass nothing on
                // to subclasses.
                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    // 播放会话被撤销
                }

                @Override
                public void onSessionEvent(String event, Bundle extras) {
                    super.onSessionEvent(event, extras);
                    // 会话事件
                }

                @Override
                public void onQueueTitleChanged(CharSequence title) {
                    super.onQueueTitleChanged(title);
                    // 队列标题改变
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    super.onExtrasChanged(extras);
                    // Extra数据改变
                }

                @Override
                public void onAudioInfoChanged(MediaControllerCompat.PlaybackInfo info) {
                    super.onAudioInfoChanged(info);
                    // 播放信息改变
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    super.onRepeatModeChanged(repeatMode);
                    // 重复模式改变
                }

                @Override
                public void onShuffleModeChanged(boolean shuffleMode) {
                    super.onShuffleModeChanged(shuffleMode);
                    // 随机播放模式改变
                }

                @Override
                public void binderDied() {
                    super.binderDied();
                    // MediaSession Service died
                }
            };

    /**
     * 订阅MediaID回调
     */
    private final MediaBrowserCompat.SubscriptionCallback subscriptionCallback =
            new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId,
                                             @NonNull List<MediaBrowserCompat.MediaItem> children,
                                             @NonNull Bundle options) {
                    LogUtils.d("BaseAudioVisibilityFragment",
                            "BaseAudioVisibilityFragment onChildrenLoaded------" + parentId);
                    // 加载子MediaID
                    onChildrenUpdated(parentId, children, options);
                }

                @Override
                public void onError(@NonNull String parentId, @NonNull Bundle options) {
                    LogUtils.d("BaseAudioVisibilityFragment",
                            "BaseAudioVisibilityFragment onError------" + options.getString("asd"));
                    // 订阅MediaID失败
                    onSubscriptionError(parentId, options);
                }
            };

    /**
     * 正在加载媒体子项
     */
    public abstract void onChildrenUpdated(@NonNull String parentId,
                                           @NonNull List<MediaBrowserCompat.MediaItem> children,
                                           @NonNull Bundle options);

    /**
     * 正在播放的队列更新
     */
    public abstract void onQueueUpdated(List<MediaSessionCompat.QueueItem> q);

    /**
     * 加载播放状态
     */
    public abstract void onPlaybackStateUpdated(PlaybackStateCompat state, AudioDetailBean data);

    public abstract void onMetadataUpdated(AudioDetailBean metadata);

    public abstract void onSubscriptionError(@NonNull String parentId, @NonNull Bundle options);

    protected abstract void initArguments(Bundle args);

    /**
     * 重连
     */
    protected void reconnect(boolean refresh) {
        // Disconnecting a live browser before connecting again makes onConnected run anew, which
        // resubscribes and rebuilds the controller.
        if (!browser.isConnected()) {
            browser.connect();
        } else {
            browser.disconnect();
            browser.connect();
        }
        // Set after the connect request is issued, since connection results arrive later through
        // the callback. Here the flag only decides whether the loading view is shown.
        this.refreshOnConnect = refresh;
        if (refreshOnConnect) {
            showLoading();
        }
    }

    /**
     * 重新加载
     */
    protected void refresh(boolean refresh) {
        // When already connected, only the subscription is renewed and the controller is kept.
        // Otherwise this falls back to a full reconnect.
        this.refreshOnConnect = refresh;
        if (browser.isConnected()) {
            String mediaId = browser.getRoot();
            browser.unsubscribe(mediaId);
            browser.subscribe(mediaId, extras, subscriptionCallback);
        } else {
            if (refreshOnConnect) {
                showLoading();
            }
            reconnect(refresh);
        }
    }

    /**
     * 播放音频
     *
     * @param mediaId   音频ID
     * @param queueType 音频队列类型，举例：主题的分类ID
     */
    protected void playMedia(String mediaId, String queueType) {
        // The queue type reaches the service in the play extras. The controller is looked up on
        // the activity, so this needs a completed connection.
        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_queue_type", queueType);
        // 根据MediaID开始播放
        MediaControllerCompat.getMediaController(activity)
                .getTransportControls().playFromMediaId(mediaId, bundle);
    }

    /**
     * 获取所属页面
     */
    public abstract String getBelongPage();

    @Override
    protected boolean isFeatureEnabled() {
        return false;
    }

    @Override
    protected void initView(View mainView, Bundle savedInstanceState) {
        // This one bundle is both the browser's root hints and the options of every subscription,
        // so entries added by initArguments reach both. It must be filled before the browser is
        // created. getBelongPage() runs here before any connection exists.
        extras = new Bundle();
        extras.putString("bundle_key_page_type", getBelongPage());
        initArguments(extras);
        browser = new MediaBrowserCompat(activity, new ComponentName(activity, MusicService.class),
                connectionCallback, extras); // 创建Media浏览器
        try {
            // Stays null when no child fragment has this tag or the cast fails; its use in
            // onConnected checks for null.
            controlsFragment = (PlaybackControlsFragment) getChildFragmentManager()
                    .findFragmentByTag("asdd"); // 查找控制器Fragment
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadData() {
        // Every load reconnects and shows the loading view.
        reconnect(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks into this fragment once its view is gone; the controller set on the
        // activity is left in place.
        if (controller != null) { // 注销控制器回调
            controller.unregisterCallback(controllerCallback);
        }
        // browser is created in initView, which must have run before this.
        if (browser.isConnected()) { // 断开浏览器连接
            browser.disconnect();
        }
    }

}
