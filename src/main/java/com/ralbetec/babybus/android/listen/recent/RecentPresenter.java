/*
 * Loads the newest-audio list and serves it in two forms. For the view, each server entry becomes
 * a RecentAudioData row. For playback, each becomes a MediaMetadataCompat stored by audio token
 * and grouped into one queue under a shared queue string, after which AudioProvider is notified.
 * As an IAudioProvider reachable by route, loadPlayQueue rebuilds that queue for a given queue
 * string. If the request fails, it falls back to the last played record. Both loads share the same
 * request, cache mode and cache key.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最新专区
 */
@Route(path = "/audio/recent/audioprovider")
public class RecentPresenter extends BasePresenter<RecentContract.RecentView> implements RecentContract.Presenter, IAudioProvider {

    private RecentAudioService repository = new RecentAudioService();

    /**
     * Maps audio token to metadata. Entries are added or overwritten by each load and never
     * removed here.
     */
    private Map<String, MediaMetadataCompat> mediaMetadataCache = new HashMap<>();
    /**
     * Maps queue string to metadata in list order. A load replaces the whole queue for its key.
     */
    private Map<String, List<MediaMetadataCompat>> playQueueCache = new HashMap<>();


    public RecentPresenter() {
        LogUtils.log("test", "RecentPresenter()");
    }

    @Override
    public void init(Context mContext) {
        LogUtils.log("test", "RecentPresenter  init");
    }

    @Override
    public void loadRecent(boolean refresh, MediaControllerCompat mediaController) {
        // Only a first load shows the full loading view. Pull-to-refresh relies on the list's own
        // header.
        if (refresh) {
            getView().showLoadingView();
        }

        // The arguments after the observer are the cache mode, the cache key "Audio/LastestArea"
        // and a Gson TypeToken. The TypeToken is needed because the generic response type is
        // erased at runtime.
        subscribe(repository.fetchRecent(),
                new ApiObserver<List<RecentServerBean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(NetworkError throwable) {
                        handleError(refresh, throwable);
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<RecentServerBean>> response) {
                        List<RecentAudioData> list = buildItems(response, mediaController);
                        // The content view is swapped in before the list arrives, and only for a
                        // first load.
                        if (refresh) getView().showContentView();
                        getView().showRecentList(list);
                    }
                }, CacheMode.FIRSTREMOTE,
                "Audio/LastestArea",
                new TypeToken<ApiResponse<List<RecentServerBean>>>() {
                }.getType());
    }

    /**
     * showErr runs for every failure. The full error view replaces content only on a first load.
     */
    private void handleError(boolean refresh, NetworkError throwable) {
        getView().showErr(throwable);
        if (refresh) getView().showErrorView();
    }

    private List<RecentAudioData> buildItems(ApiResponse<List<RecentServerBean>> response, MediaControllerCompat mediaController) {
        List<RecentAudioData> list = new ArrayList<>();
        // The current token is read once, so the whole list is marked against one moment of
        // playback.
        String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mediaController);
        if (response.getData() != null) {
            List<MediaMetadataCompat> playQueue = new ArrayList<>();
            // The page name serves as both arguments, so every item of this list shares one queue
            // string. That string is also the playQueueCache key.
            String audioBelongPlayQueueBeanString = AudioProviderUtil.createAudioBelongPlayQueueBeanString(getPageName(), getPageName());
            AudioDetailBean audioDetailBean;

            for (RecentServerBean bean : response.getData()) {
                RecentAudioData item = new RecentAudioData();
                // The row fields take values under other names: sourceType gets the album id,
                // pageNo the audio id, albumName the cover URL, cover the audio name and date the
                // subtitle. RecentAdapter reads them back by these same names.
                item.setSourceType(bean.getAlbumID());
                item.setName(bean.getAlbumName());
                item.setPageNo(bean.getAudioID());
                item.setUrl(bean.getContentUrl());
                item.setAlbumName(bean.getCoverUrl());
                item.setCover(bean.getAudioName());
                item.setDate(bean.getSubTitle());
                item.setDuration(bean.getDuration());

                audioDetailBean = toAudioDetail(bean, audioBelongPlayQueueBeanString);
                item.setToken(audioDetailBean.getAudioToken());
                item.setPlayQueue(audioDetailBean.getAudioBelongPlayQueueBeanString());

                // Only the row matching the current token gets the live playback state. Others
                // keep their default progress.
                if (currentAudioTaken != null && currentAudioTaken.equals(audioDetailBean.getAudioToken())) {
                    item.setProgress(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
                }

                list.add(item);

                // Metadata is added in server order, so the queue order matches the row order.
                MediaMetadataCompat mediaMetadata = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                playQueue.add(mediaMetadata);
                mediaMetadataCache.put(audioDetailBean.getAudioToken(), mediaMetadata);
            }
            // Queue storing and notification happen only when data is non-null. An empty data list
            // stores an empty queue.
            playQueueCache.put(audioBelongPlayQueueBeanString, playQueue);
            notifyProvider();
        }
        return list;
    }

    /**
     * This matches RecentFragment's page tag and feeds the queue string, source type and page
     * fields of every AudioDetailBean.
     */
    public String getPageName() {
        return "page_recent";
    }

    @Override
    public Map<String, MediaMetadataCompat> getMediaMetadataMap() {
        return mediaMetadataCache;
    }

    @Override
    public Map<String, List<MediaMetadataCompat>> getPlayQueueMap() {
        return playQueueCache;
    }

    public void notifyProvider() {
        AudioProvider.getInstance().notify(this);

    }

    @Override
    public void loadPlayQueue(final String audioBelongPlayQueueBeanString, final IAudioProvider.Callback callback) {
        // This is the same request as loadRecent but without view calls. callback.ready is reached
        // on both success and failure.
        subscribe(repository.fetchRecent(),
                new ApiObserver<List<RecentServerBean>>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(NetworkError throwable) {
                        // 请求失败时用最近一次播放记录组成播放队列
                        AudioDetailBean lastObject = AudioLastRecordStore.getInstance().getLastObject();
                        // With no last record, nothing is stored, but the provider is still
                        // notified and the callback still fires.
                        if (lastObject != null) {
                            List<MediaMetadataCompat> audioQueue = new ArrayList<>();
                            MediaMetadataCompat mediaMetadata = AudioProviderUtil.createMediaMetadataCompat(lastObject);
                            audioQueue.add(mediaMetadata);
                            mediaMetadataCache.put(lastObject.getAudioToken(), mediaMetadata);
                            playQueueCache.put(audioBelongPlayQueueBeanString, audioQueue);
                        }
                        notifyProvider();
                        callback.ready();
                    }

                    @Override
                    public void onSuccess(ApiResponse<List<RecentServerBean>> response) {
                        // Null data leaves both caches as they were. The callback still fires.
                        if (response.getData() != null) {
                            List<MediaMetadataCompat> audioQueue = new ArrayList<>();
                            for (RecentServerBean bean : response.getData()) {
                                AudioDetailBean audioDetailBean = toAudioDetail(bean, audioBelongPlayQueueBeanString);
                                MediaMetadataCompat mediaMetadata = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                                audioQueue.add(mediaMetadata);
                                mediaMetadataCache.put(audioDetailBean.getAudioToken(), mediaMetadata);
                            }
                            playQueueCache.put(audioBelongPlayQueueBeanString, audioQueue);
                            notifyProvider();
                        }
                        callback.ready();
                    }
                }, CacheMode.FIRSTREMOTE,
                "Audio/LastestArea",
                new TypeToken<ApiResponse<List<RecentServerBean>>>() {
                }.getType());
    }

    /**
     * The queue string comes from the caller, so metadata built by loadPlayQueue carries the
     * string it was asked for. The int duration becomes a string, so 125 becomes "125". Source
     * type and owning page are both the page name, while the URL source type comes from the bean's
     * SourceType.
     */
    private AudioDetailBean toAudioDetail(RecentServerBean mModuleDetailItem, String audioBelongPlayQueueBeanString) {
        AudioDetailBean audioDetailBean = new AudioDetailBean();

        audioDetailBean.setAudioAlbumId(mModuleDetailItem.getAlbumID());
        audioDetailBean.setAudioAlbumName(mModuleDetailItem.getAlbumName());
        audioDetailBean.setAudioId(mModuleDetailItem.getAudioID());
        audioDetailBean.setAudioName(mModuleDetailItem.getAudioName());
        audioDetailBean.setAudioPlayLen(mModuleDetailItem.getDuration() + "");
        audioDetailBean.setAudioContentUrl(mModuleDetailItem.getContentUrl());
        audioDetailBean.setAudioImage(mModuleDetailItem.getCoverUrl());
        audioDetailBean.setAudioSourceType(getPageName());
        audioDetailBean.setAudioBelongPage(getPageName());
        audioDetailBean.setAudioBelongPlayQueueBeanString(audioBelongPlayQueueBeanString);
        audioDetailBean.setAudioSecondName(mModuleDetailItem.getSubTitle());
        audioDetailBean.setAudioUrlSourceType(mModuleDetailItem.getSourceType());

        return audioDetailBean;
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        super.onDestroy(lifecycleOwner);
    }
}
