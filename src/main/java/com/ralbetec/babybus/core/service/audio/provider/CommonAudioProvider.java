/*
 * Base provider that owns the two lookup maps IAudioProvider exposes. Subclasses fill them and
 * then call markDataReady, which hands this provider to the shared AudioProvider.
 */
package com.ralbetec.babybus.core.service.audio.provider;

import android.content.Context;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.MediaMetadataCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音频提供者基类：子类把音频元数据放进mediaMap（按token）、把队列放进playQueueMap（按播放队列串），
 * 然后markDataReady()通知播放服务
 */
public abstract class CommonAudioProvider implements IAudioProvider {

    /**
     * Returned directly by getMediaMetadataMap, so changes made after that call are visible to
     * whoever holds the map.
     */
    protected Map<String, MediaMetadataCompat> mediaMap = new HashMap<>();

    protected Map<String, List<MediaMetadataCompat>> playQueueMap = new HashMap<>();

    @Override
    public void init(Context context) {
    }

    @Override
    public Map<String, MediaMetadataCompat> getMediaMetadataMap() {
        return mediaMap;
    }

    @Override
    public Map<String, List<MediaMetadataCompat>> getPlayQueueMap() {
        return playQueueMap;
    }

    /**
     * 数据已就绪，通知播放服务的音频来源
     */
    protected void markDataReady() {
        AudioProvider.getInstance().notify(this);
    }
}
