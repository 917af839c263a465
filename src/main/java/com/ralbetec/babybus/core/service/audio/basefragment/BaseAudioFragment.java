/*
 * Connects a fragment to the music playback service through a MediaBrowserCompat and sends each
 * connection, playback-state, metadata, queue and extras event to several empty protected hooks,
 * so a subclass overrides whichever name its page uses. loadData builds the browser once and
 * connects it. onConnected subscribes to the root, builds a MediaController from the session
 * token, binds it to the activity, registers controllerCallback and then fires the connected
 * hooks. The controller callback keeps the last audio token so metadata hooks can report whether
 * the audio is new, and it tags playback states with whether the audio belongs to this page.
 * onDestroyView unregisters the callback and drops the browser, so the next loadData builds a
 * fresh one.
 */
package com.ralbetec.babybus.core.service.audio.basefragment;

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
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralbetec.babybus.android.audio.PlaybackControlsFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 音乐Fragment基类：连接MusicService，把播放状态、音频、队列的变化分发给子类
 * 各页面用不同的名字接收同一类回调，子类重写所需的即可
 */
public abstract class BaseAudioFragment<P extends IPresenter<V>, V extends MvpView> extends BaseFragment<P, V> {

    /**
     * Child fragment looked up in initialize; when present, it is resynced with the new controller
     * on each successful connection.
     */
    protected PlaybackControlsFragment controlsFragment;

    /**
     * 音乐浏览器对象，封装了到MediaBrowserService的连接和查询等
     */
    private MediaBrowserCompat browser;

    /**
     * 播放服务（android.audio.MusicService）
     */
    private static final String MUSIC_SERVICE = "com.ralbetec.babybus.android.audio.MusicService";

    /**
     * Media controller对象，操作MediaSession（两个名字指向同一对象）
     */
    protected MediaControllerCompat mediaController;
    /**
     * Alias of mediaController, assigned together with it in onConnected so subclasses reading
     * either name get the same controller.
     */
    protected MediaControllerCompat mMediaController;
    /**
     * Taken from the current controller; it stays null until the first connection, so playAudio
     * does nothing before then.
     */
    protected MediaControllerCompat.TransportControls transportControls;

    /**
     * Extra信息
     */
    private Bundle extras;

    /**
     * 上次收到的音频token，用于判断是否换了音频
     */
    private String lastAudioToken;

    /**
     * 连接MediaBrowser的回调
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() { // 成功连接
            LogUtils.d("BaseAudioFragment", "BaseAudioFragment onConnected------");
            // When the browser is not connected here, the subscription and controller setup are
            // skipped, but the dispatch below still runs if a controller from an earlier
            // connection exists.
            if (browser.isConnected()) {
                String mediaId = browser.getRoot(); // 获取MediaID
                // Dropping any earlier subscription on the root before subscribing again keeps a
                // reconnect from leaving the old subscription in place.
                browser.unsubscribe(mediaId); // 先注销MediaID
                // extras holds the page type set in loadData and is sent as the subscription
                // options.
                browser.subscribe(mediaId, extras, subscriptionCallback); // 订阅MediaID

                try {
                    // 通过MediaSession Token创建MediaController
                    MediaControllerCompat controller = new MediaControllerCompat(activity, browser.getSessionToken());
                /*
                 * 将Media Controller绑定到当前Activity中，这样系统就会自动把音量按钮事件引导至该 MediaSession，
                 * 否则，需要在Activity或Fragment里重写onKeyDown()方法，判断当前是否需要处理MediaSession
                 * 的音量控制事件并手动处理
                 */
                    MediaControllerCompat.setMediaController(activity, controller);
                    // On a reconnect the previous controller still holds controllerCallback;
                    // unregistering it stops that controller from calling into this fragment as
                    // well.
                    if (mediaController != null) {
                        mediaController.unregisterCallback(controllerCallback);
                    }
                    mediaController = controller;
                    mMediaController = controller;
                    transportControls = controller.getTransportControls();
                    controller.registerCallback(controllerCallback); // 注册控制器回调接口

                    // 同步控制器Fragment
                    if (controlsFragment != null) {
                        controlsFragment.syncWithController();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // This sits outside the try, so after a RemoteException the hooks still fire with a
            // controller left from an earlier connection; with no controller at all, no connected
            // hook fires.
            if (mediaController != null) {
                AudioDetailBean current = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
                // Seeding lastAudioToken with the audio already playing means the first
                // onMetadataChanged for that same audio reports isNew false.
                lastAudioToken = current == null ? null : current.getAudioToken();
                // 连接成功时调用
                onMediaControllerConnected();
                // The connected hooks fire in this fixed order, and loadAudioData comes after them
                // so it can rely on mMediaController. The queue is fetched separately for each of
                // the two queue hooks.
                onMediaConnected();
                loadAudioData();
                onBrowserConnect(mediaController.getQueue());
                onQueueLoaded(mediaController.getQueue());
            }
        }

        @Override
        public void onConnectionSuspended() {
            LogUtils.d("BaseAudioFragment", "BaseAudioFragment 连接中断！");
            // Suspension, failure and session destruction all go through the same dispatch, so
            // subclasses see one disconnected event for each.
            dispatchDisconnected();
        }

        @Override
        public void onConnectionFailed() { // 连接失败
            LogUtils.d("BaseAudioFragment", "BaseAudioFragment 连接失败！");
            dispatchDisconnected();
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
                    LogUtils.d("BaseAudioFragment", "BaseAudioFragment: onPlaybackStateChanged " + state);
                    // 播放状态改变
                    AudioDetailBean bean = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
                    // Without a state or a current audio bean nothing is dispatched, not even
                    // onAudioStatus.
                    if (state == null || bean == null) {
                        return;
                    }
                    String page = getPageName();
                    // isBelongPage is true only when getPageName is non-null and equals the
                    // audio's owning page. For example, page "home" with audio belonging to "home"
                    // gives true, and a null page always gives false.
                    BaseAudioFragment.this.onPlaybackStateChanged(state, bean,
                            page != null && page.equals(bean.getAudioBelongPage()));
                    // Only paused, stopped and none reach a dedicated hook, and STATE_NONE is
                    // handled as a stop. Every state, including these, also reaches onAudioStatus
                    // below.
                    switch (state.getState()) {
                        case PlaybackStateCompat.STATE_PAUSED:
                            onAudioPaused();
                            break;
                        case PlaybackStateCompat.STATE_STOPPED:
                        case PlaybackStateCompat.STATE_NONE:
                            onAudioStop();
                            break;
                        default:
                            break;
                    }
                    // The error message is handed on as a String, or as null when the state
                    // carries none.
                    onAudioStatus(state.getState(),
                            state.getErrorMessage() == null ? null : state.getErrorMessage().toString());
                }

                // The second argument tells whether the audio differs from the one before.
                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    LogUtils.d("BaseAudioFragment", "BaseAudioFragment: onMetadataChanged " + metadata);
                    // 正在播放的媒体数据改变
                    AudioDetailBean bean = metadata == null ? null
                            : AudioProviderUtil.createAudioDetailBean(metadata.getBundle());
                    // Null metadata, or metadata no bean could be built from, is ignored and
                    // leaves lastAudioToken unchanged.
                    if (bean == null) {
                        return;
                    }
                    // With lastAudioToken "a", metadata for "a" gives isNew false and metadata for
                    // "b" gives true. The new token is then stored, so the next call compares
                    // against "b".
                    boolean isNew = !bean.getAudioToken().equals(lastAudioToken);
                    lastAudioToken = bean.getAudioToken();
                    BaseAudioFragment.this.onMetadataChanged(bean, isNew);
                    onAudioDetailChanged(bean, isNew);
                    onAudioChanged(bean, isNew);
                    // All four metadata hooks receive the same bean and the same isNew value.
                    onAudioStart(bean, isNew);
                }

                @Override
                public void onQueueChanged(List<MediaSessionCompat.QueueItem> q) {
                    LogUtils.d("BaseAudioFragment", "BaseAudioFragment: onQueueChanged " + q);
                    // 播放队列改变
                    BaseAudioFragment.this.onQueueChanged(q);
                    // These queue hooks receive the list exactly as delivered, which may be null.
                    onPlayQueueChanged(q);
                    onAudioListUpdated(q);
                    // Each item is converted for onPlayQueueUpdated; a null queue yields an empty
                    // list rather than null.
                    List<AudioDetailBean> details = new ArrayList<>();
                    if (q != null) {
                        for (MediaSessionCompat.QueueItem item : q) {
                            details.add(AudioProviderUtil.createAudioDetailBeanFromQueueItem(item));
                        }
                    }
                    onPlayQueueUpdated(details);
                }

                @Override
                public void onExtrasChanged(Bundle extras) {
                    // The keys are checked in a fixed order and only the first match acts.
                    // audio_play_finish_key fires onAudioFinish and then onSkipToNextRequired,
                    // audio_local_keep_time_finish_key fires only the skip, and
                    // audio_keep_time_finish_key navigates only while this fragment is resumed.
                    super.onExtrasChanged(extras);
                    // 单曲播完（或定时到本曲结束）后，下次播放应跳到下一首
                    if (extras != null && extras.containsKey("audio_play_finish_key")) {
                        onAudioFinish();
                        onSkipToNextRequired();
                    } else if (extras != null && extras.containsKey("audio_local_keep_time_finish_key")) {
                        onSkipToNextRequired();
                    } else if (extras != null && extras.containsKey("audio_keep_time_finish_key") && isResumed()) {
                        // 观看时长用完：前台页面打开观看时间锁屏（与睡眠锁屏一样禁用返回键）
                        Bundle bundle = new Bundle();
                        // Type 1 is passed to the /main/watchTime route; because of the isResumed
                        // check, a fragment that is not resumed does not navigate.
                        bundle.putInt("type", 1);
                        ARouterManager.getInstance().build("/main/watchTime").with(bundle).navigation();
                    }
                }

                @Override
                public void onSessionDestroyed() {
                    // A destroyed session is reported the same way as a lost connection.
                    super.onSessionDestroyed();
                    // 播放会话被撤销
                    dispatchDisconnected();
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
                    LogUtils.d("BaseAudioFragment", "BaseAudioFragment onChildrenLoaded------" + parentId);
                    // 加载子MediaID
                    BaseAudioFragment.this.onChildrenLoaded(children);
                    // The loaded children reach both hooks unchanged.
                    onAudioListLoaded(children);
                }
            };

    /**
     * Both disconnect hooks fire, in this order, for every kind of disconnect.
     */
    private void dispatchDisconnected() {
        onMediaDisconnected();
        onBrowserDisconnect();
    }

    /**
     * 所属页面（三个名字，子类重写其一）
     */
    protected String getPageName() {
        // The page name resolves through a chain: getPageName calls getPageTag, which calls
        // getAudioPage, which returns null. Overriding any link changes the result; a null result
        // makes isBelongPage false and sends a null page type to the service.
        return getPageTag();
    }

    protected String getPageTag() {
        return getAudioPage();
    }

    protected String getAudioPage() {
        return null;
    }

    /**
     * 连接成功时调用
     */
    protected void onMediaControllerConnected() {
    }

    protected void onMediaConnected() {
    }

    /**
     * 连接成功后加载页面数据（此时已有mMediaController）
     */
    protected void loadAudioData() {
    }

    /**
     * 连接成功，带当前播放队列
     */
    protected void onBrowserConnect(List<MediaSessionCompat.QueueItem> queue) {
    }

    protected void onQueueLoaded(List<MediaSessionCompat.QueueItem> queue) {
    }

    /**
     * 连接断开或失败
     */
    protected void onMediaDisconnected() {
    }

    protected void onBrowserDisconnect() {
    }

    /**
     * 媒体子项加载完成
     */
    protected void onChildrenLoaded(List<MediaBrowserCompat.MediaItem> children) {
    }

    protected void onAudioListLoaded(List<MediaBrowserCompat.MediaItem> children) {
    }

    /**
     * 播放队列改变
     */
    protected void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    protected void onPlayQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
    }

    protected void onAudioListUpdated(List<MediaSessionCompat.QueueItem> queue) {
    }

    protected void onPlayQueueUpdated(List<AudioDetailBean> audioDetails) {
    }

    /**
     * 播放状态改变，isBelongPage：正在播放的音频属于本页面
     */
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetail, boolean isBelongPage) {
    }

    protected void onAudioPaused() {
    }

    protected void onAudioStop() {
    }

    protected void onAudioStatus(int status, String message) {
    }

    /**
     * 正在播放的音频改变，isNew：与上一个音频不同
     */
    protected void onMetadataChanged(AudioDetailBean audioDetail, boolean isNew) {
    }

    protected void onAudioDetailChanged(AudioDetailBean audioDetail, boolean isNew) {
    }

    protected void onAudioChanged(AudioDetailBean audioDetail, boolean isNew) {
    }

    protected void onAudioStart(AudioDetailBean audioDetail, boolean isNew) {
    }

    /**
     * 当前音频播放结束
     */
    protected void onAudioFinish() {
    }

    /**
     * 当前音频已播完，下次播放应跳到下一首
     */
    protected void onSkipToNextRequired() {
    }

    /**
     * 播放音频
     *
     * @param mediaId   音频token
     * @param queueType 音频所属播放队列（AudioBelongPlayQueueBean JSON）
     */
    protected void playAudio(String mediaId, String queueType) {
        // Does nothing until a connection has set transportControls.
        if (transportControls != null) {
            Bundle bundle = new Bundle();
            bundle.putString("bundle_key_queue_type", queueType);
            // This always asks for the queue to be taken again, whereas play in the visibility
            // fragment lets the caller choose the flag.
            bundle.putBoolean("bundle_key_is_retake_queue", true);
            // 根据MediaID开始播放
            transportControls.playFromMediaId(mediaId, bundle);
        }
    }

    @Override
    protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initialize(inflater, container, savedInstanceState);
        try {
            // Looked up once the layout (which holds it) is inflated; stays null when no child
            // fragment has this tag or the cast fails.
            controlsFragment = (PlaybackControlsFragment) getChildFragmentManager()
                    .findFragmentByTag("asdd"); // 查找控制器Fragment
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接播放服务（加载数据时）
     */
    @Override
    public void loadData() {
        // The browser is built on the first load, after subclasses have set up what
        // getPageName() reads.
        if (browser == null) {
            // Kept in a field because onConnected reuses it as the subscription options.
            extras = new Bundle();
            extras.putString("bundle_key_page_type", getPageName());
            // getPageName is read only once per browser, so a later change to it reaches the
            // service only after onDestroyView drops this browser and loadData builds a new one.
            browser = new MediaBrowserCompat(activity, new ComponentName(activity, MUSIC_SERVICE),
                    connectionCallback, extras); // 创建Media浏览器
        }
        // Skipped when the browser is already connected, so repeated loadData calls don't
        // reconnect.
        if (!browser.isConnected()) {
            try {
                // MediaBrowserCompat.connect throws IllegalStateException when the browser isn't
                // disconnected, for example while a connect is under way; the exception is logged
                // and the pending connect is left to finish.
                browser.connect();
            } catch (IllegalStateException e) {
                // 正在连接
                LogUtils.d("BaseAudioFragment", "BaseAudioFragment connect: " + e.getMessage());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering first stops controller events from reaching a fragment whose view is gone.
        if (mediaController != null) { // 注销控制器回调
            mediaController.unregisterCallback(controllerCallback);
        }
        if (browser != null) { // 断开浏览器连接
            browser.disconnect();
            // Nulling the browser makes the next loadData build a new one with a freshly read page
            // type.
            browser = null;
        }
    }

}
