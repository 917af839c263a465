/*
 * Holds the playing queue as parallel lists of metadata and QueueItems, plus the current index,
 * and tells the listener whenever the queue, index or metadata change. setQueueFromMediaId keeps
 * the current queue when it already holds the track. Otherwise it asks audioProvider for the named
 * queue; if that fails, it routes to a page provider to load the queue and retries once that
 * provider is ready. The two lists are always replaced together, so an index into one is valid for
 * the other.
 */
package com.ralbetec.babybus.android.audio;

import android.content.res.Resources;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放队列：按音频所属的播放队列串取队列（先在 AudioProvider 已通知的提供者里找，
 * 找不到再让队列所属页面的提供者加载），记录当前播放的位置
 */
public class QueueManager {

    private static final String TAG = "QueueManager";

    public interface MetadataUpdateListener {
        void onMetadataChanged(MediaMetadataCompat metadata);

        void onMetadataRetrieveError();

        void onCurrentQueueIndexUpdated(int queueIndex);

        void onQueueUpdated(String title, List<MediaSessionCompat.QueueItem> newQueue);
    }

    private final AudioProvider audioProvider;
    private final MetadataUpdateListener listener;
    private List<MediaMetadataCompat> queueMetadata = new ArrayList<>();
    private List<MediaSessionCompat.QueueItem> playingQueue = new ArrayList<>();
    /**
     * Index into both lists; a value out of range is treated as no current item.
     */
    private int currentIndex;

    public QueueManager(AudioProvider audioProvider, Resources resources, MetadataUpdateListener listener) {
        this.audioProvider = audioProvider;
        this.listener = listener;
    }

    /**
     * 播放 mediaId：retakeQueue 为 false 且当前队列里有这首时沿用当前队列，否则按 belongPlayQueue 取队列，
     * 队列就绪后 onReady.run()
     */
    void setQueueFromMediaId(final String mediaId, final String belongPlayQueue, boolean retakeQueue,
                             final Runnable onReady) {
        // Reusing the queue skips onQueueUpdated and only moves the index.
        if (!retakeQueue && indexOf(playingQueue, mediaId) >= 0) {
            setCurrentQueueIndex(indexOf(playingQueue, mediaId));
            onReady.run();
            return;
        }
        // Without a queue string nothing can be looked up, so the error goes to the listener and
        // onReady is never run.
        if (belongPlayQueue == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        // First attempt: a queue that audioProvider already has and that contains mediaId.
        if (setCurrentQueue(mediaId, audioProvider.getPlayQueue(belongPlayQueue))) {
            onReady.run();
            return;
        }
        IAudioProvider provider = findProvider(belongPlayQueue);
        if (provider == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        // ready() may come after this method returns; it retries the same lookup once and reports
        // an error if the track is still absent.
        provider.prepareAudio(belongPlayQueue, new IAudioProvider.ReadyCallback() {
            @Override
            public void ready() {
                if (setCurrentQueue(mediaId, audioProvider.getPlayQueue(belongPlayQueue))) {
                    onReady.run();
                } else {
                    listener.onMetadataRetrieveError();
                }
            }
        });
    }

    /**
     * 队列所属页面的提供者：专辑队列由专辑详情加载，其余按页面
     */
    private IAudioProvider findProvider(String belongPlayQueue) {
        // belongPlayQueue is parsed as JSON; a string that yields no bean gives no provider.
        AudioBelongPlayQueueBean bean = JsonUtil.fromJson(belongPlayQueue, AudioBelongPlayQueueBean.class);
        if (bean == null) {
            return null;
        }
        String path;
        // The album flag is checked before the page, so an album queue always goes to the
        // album-detail provider.
        if (bean.isAlbumID()) {
            path = "/audio/albumdetail/audioprovider";
        } else if ("page_recent".equals(bean.getAudioBelongPage())) {
            path = "/audio/recent/audioprovider";
        } else if ("page_download".equals(bean.getAudioBelongPage())) {
            path = "/downloadmanager/audioprovider";
        } else if ("page_cache".equals(bean.getAudioBelongPage())) {
            path = "/downloadmanager/cache/audioprovider";
        } else if ("page_record".equals(bean.getAudioBelongPage())) {
            path = "/videorecord/audioprovider";
        } else {
            LogUtils.d(TAG, "no provider for " + belongPlayQueue);
            return null;
        }
        return (IAudioProvider) ARouter.getInstance().build(path).navigation();
    }

    private boolean setCurrentQueue(String mediaId, List<MediaMetadataCompat> metadataList) {
        if (metadataList == null) {
            return false;
        }
        List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
        for (MediaMetadataCompat metadata : metadataList) {
            // extras 带上 AudioDetailBean，播放服务据此取出当前音频
            MediaDescriptionCompat description = new MediaDescriptionCompat.Builder()
                    .setMediaId(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID))
                    .setTitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE))
                    .setSubtitle(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM))
                    .setExtras(metadata.getBundle())
                    .build();
            // Queue ids are positions 0 to n-1, so an item's id equals its index in playingQueue.
            queue.add(new MediaSessionCompat.QueueItem(description, queue.size()));
        }
        int index = indexOf(queue, mediaId);
        // If mediaId is not in the new list, the current queue and index stay as they were.
        if (index < 0) {
            return false;
        }
        // A copy is kept, so later changes to the provider's list do not shift the indices.
        queueMetadata = new ArrayList<>(metadataList);
        playingQueue = queue;
        // The queue title is the album of the track being played.
        listener.onQueueUpdated(queueMetadata.get(index).getString(MediaMetadataCompat.METADATA_KEY_ALBUM), playingQueue);
        setCurrentQueueIndex(index);
        return true;
    }

    private static int indexOf(List<MediaSessionCompat.QueueItem> queue, String mediaId) {
        for (int i = 0; i < queue.size(); i++) {
            if (queue.get(i).getDescription().getMediaId().equals(mediaId)) {
                return i;
            }
        }
        return -1;
    }

    private void setCurrentQueueIndex(int index) {
        currentIndex = index;
        listener.onCurrentQueueIndexUpdated(index);
    }

    /**
     * 前后移动 amount 首：第一首再往前仍是第一首，最后一首往后回到第一首
     */
    boolean skipQueuePosition(int amount) {
        if (playingQueue.isEmpty()) {
            return false;
        }
        // Example with 5 items: from index 4, +1 gives 5 % 5 = 0; from index 0, -1 gives -1, which
        // is clamped to 0.
        int index = currentIndex + amount;
        if (index < 0) {
            index = 0;
        } else {
            index %= playingQueue.size();
        }
        setCurrentQueueIndex(index);
        return true;
    }

    boolean hasNext() {
        // False on the last item and also for an empty queue.
        return currentIndex < playingQueue.size() - 1;
    }

    MediaSessionCompat.QueueItem getCurrentMusic() {
        // Also null before any queue is set, since the starting index 0 is out of range for an
        // empty list.
        if (currentIndex < 0 || currentIndex >= playingQueue.size()) {
            return null;
        }
        return playingQueue.get(currentIndex);
    }

    void updateMetadata() {
        if (getCurrentMusic() == null) {
            listener.onMetadataRetrieveError();
            return;
        }
        // Uses the same index into queueMetadata, which is valid because both lists are set
        // together.
        listener.onMetadataChanged(queueMetadata.get(currentIndex));
    }
}
