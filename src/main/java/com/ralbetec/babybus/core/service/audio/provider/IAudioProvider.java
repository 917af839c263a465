/*
 * Defines the provider contract as chains of default methods. Each chain ends in one method that
 * an implementation overrides, so a caller using any alias reaches that override.
 */
package com.ralbetec.babybus.core.service.audio.provider;

import android.support.v4.media.MediaMetadataCompat;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;
import java.util.Map;

/**
 * 音频队列提供者（ARouter PROVIDER）：按 token 的音频元数据，按播放队列串的队列，及按需加载队列。
 * 各提供者以不同名字实现同一件事，默认方法把这些名字连到一起。
 */
public interface IAudioProvider extends IProvider {

    interface Callback {
        void ready();
    }

    interface ReadyCallback extends Callback {
    }

    /**
     * getMetadataMap and getPlayQueueMetadata delegate to the overridable getters, which return
     * null unless a provider supplies maps.
     */
    default Map<String, MediaMetadataCompat> getMetadataMap() {
        return getMediaMetadataMap();
    }

    default Map<String, MediaMetadataCompat> getMediaMetadataMap() {
        return null;
    }

    default Map<String, List<MediaMetadataCompat>> getPlayQueueMetadata() {
        return getPlayQueueMap();
    }

    default Map<String, List<MediaMetadataCompat>> getPlayQueueMap() {
        return null;
    }

    /**
     * 加载队列 belongPlayQueueJson，完成后 callback.ready()
     */
    default void prepareAudio(String belongPlayQueueJson, ReadyCallback callback) {
        prepareMedia(belongPlayQueueJson, callback);
    }

    default void prepareMedia(String belongPlayQueueJson, ReadyCallback callback) {
        loadPlayQueue(belongPlayQueueJson, callback);
    }

    /**
     * The default completes immediately by calling ready on the caller's thread; a null callback
     * throws NullPointerException.
     */
    default void loadPlayQueue(String belongPlayQueueJson, Callback callback) {
        callback.ready();
    }
}
