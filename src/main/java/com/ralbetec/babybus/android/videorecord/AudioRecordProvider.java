/*
 * Supplies play-history audio to the shared audio player. buildPlayQueue turns stored records into
 * the list the record screen shows and fills the inherited mediaMap and playQueueMap. prepareMedia
 * fills them for a single-track item when playback starts from a JSON media ID. createAudioDetail
 * converts a record into the AudioDetailBean both paths use, tagging it with this provider's page
 * name, and markDataReady is called once the maps are filled.
 */
package com.ralbetec.babybus.android.videorecord;

import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.CommonAudioProvider;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;
import com.ralbetec.babybus.core.service.record.AudioRecordNewBean;
import com.ralbetec.babybus.core.service.record.AudioRecordNewDao;
import com.ralbetec.babybus.core.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:播放记录的音频数据提供类
 */
@Route(path = "/videorecord/audioprovider")
public class AudioRecordProvider extends CommonAudioProvider {

    /**
     * Page name stamped on every detail built here, and so part of every play-queue key.
     */
    public String getBelongPage() {
        return "page_record";
    }

    @Override
    public void prepareMedia(String mediaId, IAudioProvider.ReadyCallback mCallback) {
        // mediaId is a JSON AudioBelongPlayQueueBean. Only the three single-track source types are
        // handled; for any other type this method calls neither markDataReady nor the callback.
        AudioBelongPlayQueueBean audioBelongPlayQueueBean = JsonUtil.fromJson(mediaId, AudioBelongPlayQueueBean.class);
        if ("page_download".equals(audioBelongPlayQueueBean.getAudioSourceType())
                || "page_recent".equals(audioBelongPlayQueueBean.getAudioSourceType())
                || "page_cache".equals(audioBelongPlayQueueBean.getAudioSourceType())) {
            // An album ID needs no lookup, but the data is still marked ready and the callback
            // still fires below.
            if (!audioBelongPlayQueueBean.isAlbumID()) {
                //获取点击的单曲数据
                List<MediaMetadataCompat> mediaList = new ArrayList<>();
                // On a hit the queue is keyed by the freshly built queue string, which for these
                // types is built from the audio ID.
                AudioRecordNewBean audioRecordNewBean = AudioRecordNewDao.findRecordByAudioSourceType((int) audioBelongPlayQueueBean.getID(), audioBelongPlayQueueBean.getAudioSourceType());
                if (audioRecordNewBean != null) {
                    AudioDetailBean audioDetailBean = createAudioDetail(audioRecordNewBean, audioBelongPlayQueueBean.getAudioSourceType());
                    MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                    mediaMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                    mediaList.add(mediaMetadataCompat);

                    playQueueMap.put(audioDetailBean.getAudioBelongPlayQueueBeanString(), mediaList);
                } else {
                    // With no stored record, falls back to the last played detail and keys its
                    // one-item queue by the incoming mediaId, so the player finds it under the ID
                    // it asked for.
                    AudioDetailBean audioDetailBean = AudioLastRecordStore.getInstance().getLastObject();
                    if (audioDetailBean != null) {
                        MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                        mediaList.add(mediaMetadataCompat);
                        mediaMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);

                        playQueueMap.put(mediaId, mediaList);
                    }
                }
            }
            markDataReady();
            mCallback.ready();
        }
    }

    /**
     * Copies the display and URL fields, uses the caller's source type, and builds the queue key:
     * home-column items share one key per album (flag true), every other type gets one key per
     * audio ID (flag false).
     */
    private AudioDetailBean createAudioDetail(AudioRecordNewBean audioRecordNewBean, String audioSourceType) {
        AudioDetailBean audioDetailBean = new AudioDetailBean();
        audioDetailBean.setAudioId(audioRecordNewBean.getAudioId());
        audioDetailBean.setAudioName(audioRecordNewBean.getName());
        audioDetailBean.setAudioPlayLen(audioRecordNewBean.getPlayLen() + "");
        audioDetailBean.setAudioAlbumId(audioRecordNewBean.getAlbumId());
        audioDetailBean.setAudioAlbumName(audioRecordNewBean.getAlbumName());
        audioDetailBean.setAudioBelongPage(getBelongPage());
        audioDetailBean.setAudioImage(audioRecordNewBean.getAudioImage());
        audioDetailBean.setAudioContentUrl(audioRecordNewBean.getAudioContentUrl());
        audioDetailBean.setAudioSecondName(audioRecordNewBean.getAudioSecondName());
        audioDetailBean.setAudioSourceType(audioSourceType);
        audioDetailBean.setAudioUrlSourceType(audioRecordNewBean.getAudioUrlSourceType());
        if ("page_home_column".equals(audioSourceType)) {
            audioDetailBean.setAudioBelongPlayQueueBeanString(AudioProviderUtil.createAudioBelongPlayQueueBeanString(
                    audioDetailBean.getAudioBelongPage(), audioDetailBean.getAudioSourceType(), audioDetailBean.getAudioAlbumId(), true));
        } else {
            audioDetailBean.setAudioBelongPlayQueueBeanString(AudioProviderUtil.createAudioBelongPlayQueueBeanString(
                    audioDetailBean.getAudioBelongPage(), audioDetailBean.getAudioSourceType(), audioDetailBean.getAudioId(), false));
        }
        return audioDetailBean;
    }

    /**
     * Reads all records, keeps at most 30 usable ones, rewrites each kept record's routing fields
     * from its detail so the list and the player use the same keys, and registers its media.
     * Records of other source types are dropped.
     */
    public List<AudioRecordNewBean> buildPlayQueue(MediaControllerCompat mediaController) {
        List<AudioRecordNewBean> mData = AudioRecordNewDao.findAllRecords();
        List<AudioRecordNewBean> mNewData = new ArrayList<>();
        if (mData != null) {
            List<Long> albumIdList = new ArrayList<>();
            String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mediaController);
            int i = 0;
            for (AudioRecordNewBean audioRecordNewBean : mData) {
                // i counts only records added to the result, so skipped duplicates and unknown
                // types don't use up any of the 30 slots.
                if (i == 30) {
                    //最多放队列30首歌
                    break;
                }

                AudioDetailBean audioDetailBean;
                //如果专辑属于一种类型，列表只显示本类型数据的第一条
                if ("page_home_column".equals(audioRecordNewBean.getAudioSourceType())) {
                    // Only the first record met for each album ID is kept, e.g. three records from
                    // album 7 give one row.
                    if (albumIdList.contains(audioRecordNewBean.getAlbumId())) {
                        continue;
                    } else {
                        albumIdList.add(audioRecordNewBean.getAlbumId());
                        audioDetailBean = createAudioDetail(audioRecordNewBean, "page_home_column");
                    }
                } else if ("page_download".equals(audioRecordNewBean.getAudioSourceType())) {
                    audioDetailBean = createAudioDetail(audioRecordNewBean, "page_download");
                } else if ("page_recent".equals(audioRecordNewBean.getAudioSourceType())) {
                    audioDetailBean = createAudioDetail(audioRecordNewBean, "page_recent");
                } else if ("page_cache".equals(audioRecordNewBean.getAudioSourceType())) {
                    audioDetailBean = createAudioDetail(audioRecordNewBean, "page_cache");
                } else {
                    continue;
                }
                // The original token is saved before it is overwritten with the detail's token, so
                // the playback check below can match either one.
                audioRecordNewBean.setRecordOriginAudioToken(audioRecordNewBean.getAudioToken());
                audioRecordNewBean.setAudioSourceType(audioDetailBean.getAudioSourceType());
                audioRecordNewBean.setAudioBelongPage(audioDetailBean.getAudioBelongPage());
                audioRecordNewBean.setAudioBelongPlayQueueBeanString(audioDetailBean.getAudioBelongPlayQueueBeanString());
                audioRecordNewBean.setAudioToken(audioDetailBean.getAudioToken());

                // Only a record matching the controller's current media gets the live playback
                // state; the others keep whatever state they already had.
                if (currentAudioTaken != null && (currentAudioTaken.equals(audioDetailBean.getAudioToken())
                        || currentAudioTaken.equals(audioRecordNewBean.getRecordOriginAudioToken()))) {
                    audioRecordNewBean.setPlaybackState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
                }
                mNewData.add(audioRecordNewBean);
                i++;

                MediaMetadataCompat mediaMetadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                mediaMap.put(audioDetailBean.getAudioToken(), mediaMetadataCompat);
                // Home-column records get a mediaMap entry but no queue here, because their queue
                // key is shared per album.
                if ("page_download".equals(audioDetailBean.getAudioSourceType())
                        || "page_recent".equals(audioDetailBean.getAudioSourceType())
                        || "page_cache".equals(audioDetailBean.getAudioSourceType())) {
                    //单曲类型的播放队列只包含当前单曲
                    List<MediaMetadataCompat> mediaList = new ArrayList<>();
                    mediaList.add(mediaMetadataCompat);
                    playQueueMap.put(audioDetailBean.getAudioBelongPlayQueueBeanString(), mediaList);
                }
            }
        }

        // Also reached when findAllRecords returns null, in which case an empty list is returned.
        markDataReady();
        return mNewData;
    }
}
