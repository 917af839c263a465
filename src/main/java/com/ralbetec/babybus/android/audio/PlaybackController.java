/*
 * Connects MediaSession commands to Playback and QueueManager. MediaSessionCallback turns play,
 * skip, seek and repeat requests into queue moves and calls to handlePlayRequest().
 * handlePlayRequest() picks a local file, a cache-proxy URL or the plain network URL and hands it
 * to Playback. Playback reports back through the Callback methods, which rebuild the
 * PlaybackStateCompat for the service and use repeatMode and the queue to decide what follows a
 * finished track. The current track always comes from queueManager, so the queue must be set
 * before a play request.
 */
package com.ralbetec.babybus.android.audio;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.android.audio.parentcheck.ParentCheckCallback;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.android.listen.audio.cache.AudioProxyCacheHolder;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;
import com.ralbetec.babybus.core.util.LogUtils;
import com.video.cache.VideoCacheListener;
import com.video.cache.VideoCacheServer;

import java.io.File;

/**
 * 播放控制：接收 MediaSession 的播放指令，按队列驱动 Playback，把播放状态和播放事件回调给播放服务
 */
public class PlaybackController implements Playback.Callback {

    private static final String TAG = "PlaybackController";

    /**
     * 播放页改变定时后发来的指令
     */
    public static final String COMMAND_WATCH_TIME_CHANGED = "command_watch_time_changed";

    public interface PlaybackCallbacks {
        void onPlaybackStart(MediaSessionCompat.QueueItem queueItem);

        void onPlaybackStop();

        void onPlaybackStateChanged(PlaybackStateCompat newState);

        /**
         * 定时改变
         */
        void onTimerStart();

        /**
         * 开始播放，继续计时
         */
        void onTimerPause();

        /**
         * 停止播放
         */
        void onTimerStop();

        void onSecondaryProgress(File currentFile, String itemId, String mediaId, int progress);

        /**
         * 一首播完；返回 true 表示已按定时停止
         */
        boolean onTrackCompletion();
    }

    private final PlaybackCallbacks serviceCallback;
    private final QueueManager queueManager;
    private final ParentCheckCallback parentCheck;
    private final Playback playback;
    private final MediaSessionCallback mediaSessionCallback = new MediaSessionCallback();
    /**
     * Changed only by onSetRepeatMode and read when a track completes.
     */
    private int repeatMode = PlaybackStateCompat.REPEAT_MODE_NONE;
    /**
     * 经缓存代理播放的这首，缓存完成后存入 AudioCacheStore
     */
    private MediaSessionCompat.QueueItem cachingItem;
    /**
     * One listener instance is shared by all tracks. It reads cachingItem, which getCacheUrl
     * replaces before each registration, so progress is always tagged with the last track sent
     * through the proxy.
     */
    private final VideoCacheListener cacheListener = new VideoCacheListener() {
        @Override
        public void onCacheAvailable(File cacheFile, String sourceKey, String url, int percentsAvailable) {
            serviceCallback.onSecondaryProgress(cacheFile, String.valueOf(cachingItem.getQueueId()),
                    cachingItem.getDescription().getMediaId(), percentsAvailable);
            // Only a complete file is recorded, with its path and length, so the next
            // findLocalFile for this audio returns it and the proxy is bypassed; the listener then
            // removes itself.
            if (percentsAvailable == 100) {
                AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(cachingItem);
                AudioCacheStore.saveCache(new AudioCacheBean().setAudioId(bean.getAudioId())
                        .setAudioName(bean.getAudioName()).setAudioImage(bean.getAudioImage())
                        .setAudioUrlSourceType(bean.getAudioUrlSourceType()).setAudioContentUrl(bean.getAudioContentUrl())
                        .setAudioPlayLen(bean.getAudioPlayLen()).setAudioSecondName(bean.getAudioSecondName())
                        .setAudioAlbumId(bean.getAudioAlbumId()).setAudioAlbumName(bean.getAudioAlbumName())
                        .setAudioCachePath(cacheFile.getAbsolutePath()).setAudioFileLength(cacheFile.length())
                        .setAudioPlayUrl(url).setDate(System.currentTimeMillis()));
                AudioProxyCacheHolder.getInstance().getProxyCache().unregisterCacheListener(this);
            }
        }
    };

    public PlaybackController(PlaybackCallbacks serviceCallback, Context context, Resources resources,
                              QueueManager queueManager, PlaybackInfoProvider playbackInfoProvider,
                              ParentCheckCallback parentCheck) {
        this.serviceCallback = serviceCallback;
        this.queueManager = queueManager;
        this.parentCheck = parentCheck;
        // Playback reports back to this object through Playback.Callback.
        this.playback = new Playback(context, this);
    }

    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    public Playback getPlayback() {
        return playback;
    }

    /**
     * 播放队列当前这首，position 为开始位置（毫秒）；移动网络下未允许播放在线音频时打开家长验证
     */
    private void handlePlayRequest(long position) {
        MediaSessionCompat.QueueItem item = queueManager.getCurrentMusic();
        AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(item);
        // Without a bean nothing is played and no state is reported.
        if (bean == null) {
            return;
        }
        // A file on disk always wins, so cached or downloaded audio skips both the network check
        // and the proxy.
        String localFile = findLocalFile(bean);
        // The check applies only to online playback, when netUsage is neither 2 nor 3 and
        // parentCheck.check(true) returns true. In that case the current state is reported and the
        // parent-check page opens instead of playing.
        if (localFile == null && bean.getNetUsage() != 2 && bean.getNetUsage() != 3
                && parentCheck != null && parentCheck.check(true)) {
            LogUtils.d(TAG, "mobile network: parent check");
            updatePlaybackState(null);
            ARouterManager.getInstance().build("/audio/parentcheck").navigation();
            return;
        }
        // onPlaybackStart is sent before Playback.play(), so the service hears of the item before
        // any state change for it.
        serviceCallback.onPlaybackStart(item);
        playback.play(item.getDescription().getMediaId(),
                localFile != null ? localFile : getCacheUrl(item, bean), position);
    }

    /**
     * 网络音频经缓存代理播放（代理不可用时直接播放网络地址）
     */
    private String getCacheUrl(MediaSessionCompat.QueueItem item, AudioDetailBean bean) {
        VideoCacheServer proxyCache = AudioProxyCacheHolder.getInstance().getProxyCache();
        if (proxyCache == null) {
            return bean.getAudioContentUrl();
        }
        // The audio id serves as the proxy's cache key for this URL.
        String sourceKey = String.valueOf(bean.getAudioId());
        // Unregistering first keeps a single registration of the shared listener while cachingItem
        // moves to the new track.
        proxyCache.unregisterCacheListener(cacheListener);
        cachingItem = item;
        proxyCache.registerCacheListener(cacheListener, sourceKey, bean.getAudioContentUrl());
        return proxyCache.getProxyUrl(sourceKey, bean.getAudioContentUrl());
    }

    /**
     * 已缓存或已下载完成的文件路径，没有则 null
     */
    private String findLocalFile(AudioDetailBean bean) {
        // The cache record is checked before downloads; either path is returned only if the file
        // still exists, so a deleted file falls back to streaming.
        AudioCacheBean cache = AudioCacheStore.findByAudioId(bean.getAudioId());
        if (cache != null && cache.getAudioCachePath() != null && new File(cache.getAudioCachePath()).exists()) {
            return cache.getAudioCachePath();
        }
        DownloadInfo download = DownloadManager.getInstance().getDownloadInfo(bean.getAudioId() + "");
        if (download != null && download.getState() == DownloadState.FINISHED && download.getFileSavePath() != null
                && new File(download.getFileSavePath()).exists()) {
            return download.getFileSavePath();
        }
        return null;
    }

    public void handlePauseRequest() {
        int state = playback.getState();
        // Other states are left alone, and onPlaybackStop is then not sent.
        if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_BUFFERING) {
            playback.pause();
            serviceCallback.onPlaybackStop();
        }
    }

    /**
     * A null withError reports plain STOPPED; a non-null message turns the reported state into
     * STATE_ERROR.
     */
    public void handleStopRequest(String withError) {
        playback.stop();
        serviceCallback.onPlaybackStop();
        serviceCallback.onTimerStop();
        updatePlaybackState(withError);
    }

    /**
     * 定时到本曲结束时停止
     */
    public void stopPlayback() {
        // Unlike handleStopRequest, this does not tell the timer to stop.
        playback.stop();
        serviceCallback.onPlaybackStop();
        updatePlaybackState(null);
    }

    public void release() {
        playback.release();
    }

    /**
     * 把播放器的状态（或错误）报给播放服务
     */
    public void updatePlaybackState(String error) {
        int state = playback.getState();
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE
                        | PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID
                        | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        | PlaybackStateCompat.ACTION_SEEK_TO | PlaybackStateCompat.ACTION_STOP);
        // An error overrides whatever state Playback holds.
        if (error != null) {
            stateBuilder.setErrorMessage(PlaybackStateCompat.ERROR_CODE_UNKNOWN_ERROR, error);
            state = PlaybackStateCompat.STATE_ERROR;
        }
        // The elapsedRealtime stamp lets readers such as PlaybackInfoProvider extrapolate the
        // position while playing.
        stateBuilder.setState(state, playback.getCurrentStreamPosition(), 1.0f, SystemClock.elapsedRealtime());
        MediaSessionCompat.QueueItem item = queueManager.getCurrentMusic();
        if (item != null) {
            stateBuilder.setActiveQueueItemId(item.getQueueId());
        }
        serviceCallback.onPlaybackStateChanged(stateBuilder.build());
    }

    private void skip(int amount) {
        // skipQueuePosition fails only on an empty queue, which ends playback with an error;
        // otherwise the new item's metadata goes out before it plays from 0.
        if (queueManager.skipQueuePosition(amount)) {
            queueManager.updateMetadata();
            handlePlayRequest(0);
        } else {
            handleStopRequest("Cannot skip");
        }
    }

    @Override
    public void onCompletion() {
        // A true return means the timer has already stopped playback, so no next track is chosen.
        if (serviceCallback.onTrackCompletion()) {
            return;
        }
        // 单曲循环重播本曲，顺序播放播下一首，队列末尾停止
        if (repeatMode == PlaybackStateCompat.REPEAT_MODE_ONE) {
            // Playback left this track STOPPED in onCompletion, so play() with the same mediaId
            // reloads it from 0 instead of ignoring the request.
            handlePlayRequest(0);
        } else if (queueManager.hasNext()) {
            skip(1);
        } else {
            // After the last item, every mode other than REPEAT_MODE_ONE stops here without
            // wrapping to the start.
            handleStopRequest(null);
        }
    }

    @Override
    public void onPlaybackStatusChanged(int state) {
        // Every Playback state change is republished to the service; reaching PLAYING also calls
        // onTimerPause.
        updatePlaybackState(null);
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            serviceCallback.onTimerPause();
        }
    }

    @Override
    public void onError(String error) {
        // Playback has already released its player and set STATE_ERROR before this runs.
        serviceCallback.onPlaybackStop();
        updatePlaybackState(error);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        MediaSessionCompat.QueueItem item = queueManager.getCurrentMusic();
        if (item != null) {
            // No file is known for plain buffering progress, so null is passed.
            serviceCallback.onSecondaryProgress(null, String.valueOf(item.getQueueId()),
                    item.getDescription().getMediaId(), percent);
        }
    }

    @Override
    public void onFocusLoss() {
        // Focus loss pauses the same way as a pause command, including onPlaybackStop.
        handlePauseRequest();
    }

    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // Position 0 matters only when Playback reloads; a paused copy of the same track
            // resumes where it was.
            handlePlayRequest(0);
        }

        /**
         * extras：bundle_key_queue_type 所属播放队列串，bundle_key_is_retake_queue 是否重新取队列，
         * bundle_key_is_reenter_play_last_record 从上次记录的进度继续
         */
        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            LogUtils.d(TAG, "playFromMediaId mediaId:" + mediaId + "  extras=" + extras);
            // Any of the three extras may be absent. An absent queue key leaves belongPlayQueue
            // null, which QueueManager reports as a retrieve error.
            String belongPlayQueue = extras == null ? null : extras.getString("bundle_key_queue_type");
            boolean retakeQueue = extras != null && extras.getBoolean("bundle_key_is_retake_queue");
            // The position is read now, before the queue is ready, and captured by the Runnable.
            final long position = extras != null && extras.getBoolean("bundle_key_is_reenter_play_last_record")
                    ? AudioLastRecordStore.getInstance().getProgress() : 0;
            // onReady may run at once or later, after a provider loads the queue; on failure it
            // never runs.
            queueManager.setQueueFromMediaId(mediaId, belongPlayQueue, retakeQueue, new Runnable() {
                @Override
                public void run() {
                    queueManager.updateMetadata();
                    handlePlayRequest(position);
                }
            });
        }

        @Override
        public void onPause() {
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            handleStopRequest(null);
        }

        @Override
        public void onSkipToNext() {
            skip(1);
        }

        @Override
        public void onSkipToPrevious() {
            skip(-1);
        }

        @Override
        public void onSeekTo(long position) {
            // Playback stores or applies the position and then republishes the state through
            // onPlaybackStatusChanged.
            playback.seekTo(position);
        }

        @Override
        public void onSetRepeatMode(int mode) {
            repeatMode = mode;
        }

        @Override
        public void onCommand(String command, Bundle extras, ResultReceiver cb) {
            // Other commands are ignored.
            if (COMMAND_WATCH_TIME_CHANGED.equals(command)) {
                serviceCallback.onTimerStart();
            }
        }
    }
}
