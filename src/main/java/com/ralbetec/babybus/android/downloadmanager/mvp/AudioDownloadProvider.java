/*
 * Builds the download page's single play queue from the download manager's audio entries.
 * prepareMedia turns each finished DownloadInfo into an AudioDetailBean, converts it to
 * MediaMetadataCompat, and registers it in two places: the inherited mediaMap, keyed by token, and
 * playQueueMap, under one queue key. Only after both maps are filled does it mark the data ready
 * and fire the callback. The route annotation lets the provider be looked up by path.
 */
package com.ralbetec.babybus.android.downloadmanager.mvp;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.CommonAudioProvider;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:我的下载页的音频数据提供类，已下载完成的音频组成一个播放队列
 */
@Route(path = "/downloadmanager/audioprovider")
public class AudioDownloadProvider extends CommonAudioProvider {

    /**
     * The same page tag is used as belong page, source type and both parts of the queue key, so
     * every item from this provider carries it.
     */
    public String getBelongPage() {
        return "page_download";
    }

    @Override
    public void prepareMedia(String mediaId, IAudioProvider.ReadyCallback mCallback) {
        List<MediaMetadataCompat> mediaList = new ArrayList<>();
        // One queue key is shared by all items, and each bean stores it so playback can find the
        // queue the item came from.
        String queueString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getBelongPage(), getBelongPage());
        List<DownloadInfo> infos = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
        if (infos != null) {
            for (DownloadInfo info : infos) {
                // Entries in any state other than FINISHED are skipped, so only completed files
                // enter the queue.
                if (info.getState() != DownloadState.FINISHED) {
                    continue;
                }
                AudioDetailBean audioDetailBean = new AudioDetailBean();
                audioDetailBean.setAudioId(Integer.parseInt(info.getAudioId()));
                audioDetailBean.setAudioName(info.getAudioName());
                audioDetailBean.setAudioPlayLen(info.getAudioPlayLength());
                audioDetailBean.setAudioAlbumId(info.getAudioAlbumId());
                audioDetailBean.setAudioAlbumName(info.getAudioAlbumName());
                audioDetailBean.setAudioBelongPage(getBelongPage());
                audioDetailBean.setAudioImage(info.getIconPath());
                audioDetailBean.setAudioContentUrl(info.getAudioContentUrl());
                audioDetailBean.setAudioSecondName(info.getAudioSecondName());
                audioDetailBean.setAudioSourceType(getBelongPage());
                audioDetailBean.setAudioUrlSourceType(info.getAudioUrlSourceType());
                audioDetailBean.setAudioBelongPlayQueueBeanString(queueString);
                MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                // Indexed by token so that a later lookup of a single audio finds its metadata
                // without scanning the queue.
                mediaMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                mediaList.add(mediaMetadataCompat);
            }
        }
        // Stored even when the list is empty or the manager returned null, so the queue key always
        // maps to a list before the ready callback runs.
        playQueueMap.put(queueString, mediaList);
        // Called after both maps are filled and before the callback, so the caller never sees a
        // half-built provider.
        markDataReady();
        mCallback.ready();
    }
}
