/*
 * Builds a playback source for the cache page from every record in AudioCacheStore. Each record
 * becomes an AudioDetailBean and then media metadata, stored in the inherited mediaMap under its
 * audio token. All of them together form one queue in playQueueMap, keyed by a string built from
 * the page name. prepareMedia ignores the requested id and rebuilds everything before signalling
 * ready. The same method also returns list items for the UI and marks the one the controller is
 * currently playing.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.downloadmanager.model.CacheAudioItem;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheBean;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.CommonAudioProvider;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:自动缓存页的音频数据提供类，所有已缓存音频组成一个播放队列
 */
@Route(path = "/downloadmanager/cache/audioprovider")
public class AudioCacheProvider extends CommonAudioProvider {

    /**
     * This value becomes the page parts of the queue key and the belong page and source type of
     * every bean, so changing it moves all items under a different queue key.
     */
    public String getBelongPage() {
        return "page_cache";
    }

    @Override
    public void prepareMedia(String mediaId, IAudioProvider.ReadyCallback mCallback) {
        // A null controller means no item gets a playback status; mediaId is unused because the
        // whole cache is loaded as one queue.
        getCacheAudioItems(null);
        mCallback.ready();
    }

    /**
     * 读取已缓存的音频，填充mediaMap和playQueueMap，当前播放的那一条带上播放状态
     */
    public List<CacheAudioItem> getCacheAudioItems(MediaControllerCompat mediaController) {
        List<CacheAudioItem> items = new ArrayList<>();
        List<MediaMetadataCompat> mediaList = new ArrayList<>();
        // The same string is written into every bean and used as the playQueueMap key, which ties
        // each item to this one queue.
        String queueString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getBelongPage(), getBelongPage());
        String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mediaController);
        for (AudioCacheBean cacheBean : AudioCacheStore.loadAllCache()) {
            AudioDetailBean audioDetailBean = createAudioDetail(cacheBean, queueString);
            MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
            // A token seen again replaces its earlier metadata in mediaMap.
            mediaMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
            mediaList.add(mediaMetadataCompat);

            CacheAudioItem item = new CacheAudioItem();
            item.setIndex(cacheBean.getAudioId());
            // The prefix is the album id followed by an underscore; for example, album 12 gives
            // "12_".
            item.setPrefix(cacheBean.getAudioAlbumId() + "_");
            item.setName(cacheBean.getAudioName());
            item.setTitle(cacheBean.getAudioName());
            item.setSubtitle(cacheBean.getAudioSecondName());
            item.setImageUrl(cacheBean.getAudioImage());
            item.setSize(cacheBean.getAudioFileLength());
            item.setFileLength(cacheBean.getAudioFileLength());
            item.setPath(cacheBean.getAudioCachePath());
            // Only the item whose key equals the current token gets a playback state; all other
            // items keep CacheAudioItem's default status.
            if (currentAudioTaken != null && currentAudioTaken.equals(item.getKey())) {
                item.setStatus(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
            }
            items.add(item);
        }
        // The list replaces any earlier one under the same key, so after each call the queue
        // reflects the store as just read. Data is marked ready only once both maps are filled.
        playQueueMap.put(queueString, mediaList);
        markDataReady();
        return items;
    }

    /**
     * Copies the stored fields and stamps the page, source type and queue string, so metadata
     * built from this bean belongs to the cache queue.
     */
    private AudioDetailBean createAudioDetail(AudioCacheBean cacheBean, String queueString) {
        AudioDetailBean audioDetailBean = new AudioDetailBean();
        audioDetailBean.setAudioId(cacheBean.getAudioId());
        audioDetailBean.setAudioName(cacheBean.getAudioName());
        audioDetailBean.setAudioPlayLen(cacheBean.getAudioPlayLen());
        audioDetailBean.setAudioAlbumId(cacheBean.getAudioAlbumId());
        audioDetailBean.setAudioAlbumName(cacheBean.getAudioAlbumName());
        audioDetailBean.setAudioBelongPage(getBelongPage());
        audioDetailBean.setAudioImage(cacheBean.getAudioImage());
        audioDetailBean.setAudioContentUrl(cacheBean.getAudioContentUrl());
        audioDetailBean.setAudioSecondName(cacheBean.getAudioSecondName());
        audioDetailBean.setAudioSourceType(getBelongPage());
        audioDetailBean.setAudioUrlSourceType(cacheBean.getAudioUrlSourceType());
        audioDetailBean.setAudioBelongPlayQueueBeanString(queueString);
        return audioDetailBean;
    }
}
