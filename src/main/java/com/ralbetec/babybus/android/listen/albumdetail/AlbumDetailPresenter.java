/*
 * Loads album detail for the album screen and also serves as an audio provider that other code
 * reaches through the ARouter path. loadAlbumDetail fetches through AlbumDetailApi with
 * CacheMode.FIRSTREMOTE and turns the response into a head row plus one row per track. In the same
 * pass it builds a MediaMetadataCompat per track. These go into two shared maps, one keyed by
 * audio token and one keyed by play-queue string, and then AudioProvider is notified. prepareAudio
 * fills the same maps for a queue described as JSON and falls back to the last played record on
 * error. The maps are never cleared: entries pile up across loads, and a repeated key replaces its
 * old value.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.content.Context;
import android.support.v4.media.AudioProvider;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.bean.AudioBelongPlayQueueBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.audio.provider.IAudioProvider;
import com.ralbetec.babybus.core.service.record.AudioLastRecordStore;
import com.ralbetec.babybus.core.service.record.AudioRecordNewDao;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The route path lets ARouter locate this class as the provider behind that path.
 */
@Route(path = "/audio/albumdetail/audioprovider")
public class AlbumDetailPresenter extends BasePresenter<AlbumDetailContract.AlbumDetailView>
    implements AlbumDetailContract.Presenter, IAudioProvider {

  private AlbumDetailApi repository = new AlbumDetailApi();
  // key是MediaID，关联媒体信息
  private Map<String, MediaMetadataCompat> metadataByToken = new HashMap<>();
  //key是歌曲资源所属的播放列表信息字符串，关联播放列表中的所有媒体信息
  private Map<String, List<MediaMetadataCompat>> playQueueMetadata = new HashMap<>();

  /**
   * Injection happens in the constructor. init only logs, so nothing else has to run before use.
   */
  public AlbumDetailPresenter() {
    ARouterManager.getInstance().inject(this);
    LogUtils.log("test", "AlbumDetailPresenter()");
  }

  /**
   * isLoad controls whether the full-page loading, content and error views are toggled. When it is
   * false, only showAlbumDetail or showErr reaches the view.
   */
  @Override
  public void loadAlbumDetail(final boolean isLoad, final int albumID,
      final MediaControllerCompat mediaController) {
    if (isLoad) {
      getView().showLoadingView();
    }
    //拼接缓存key
    String cacheKey = "Audio/GetAlbumDetail/" + albumID;

    subscribe(repository.fetchAlbumDetail(albumID), new ApiObserver<AlbumDetailServerBean>() {
      @Override
      public void onSuccess(ApiResponse<AlbumDetailServerBean> response) {
        // The rows are built before the content view is shown, so the maps and the provider
        // notification are updated before the list is displayed.
        List<AlbumDetailItem> values = buildAlbumItems(response, mediaController);
        if (isLoad) {
          getView().showContentView();
        }
        getView().showAlbumDetail(values);
      }

      @Override
      public void onError(NetworkError error) {
        handleLoadError(isLoad, error);
      }

      @Override
      public void onComplete() {

      }
    }, CacheMode.FIRSTREMOTE, cacheKey, new TypeToken<ApiResponse<AlbumDetailServerBean>>() {

    }.getType());
  }

  /**
   * showErr runs on every failure, while the error page replaces the screen only on a full load.
   */
  private void handleLoadError(boolean isLoad, NetworkError networkError) {
    getView().showErr(networkError);
    if (isLoad)
      getView().showErrorView();
  }

  /**
   * Returns an empty list when the response has no data, and only the head row when the track list
   * is null. The maps change only when a list is present. For three tracks the result holds four
   * rows: the head row at index 0 and the tracks at 1 to 3.
   */
  private List<AlbumDetailItem> buildAlbumItems(ApiResponse<AlbumDetailServerBean> response,
      MediaControllerCompat mediaController) {

    List<AlbumDetailItem> values = new ArrayList<>();
    AlbumDetailServerBean data = response.getData();
    if (data != null) {
      AlbumDetailItem headItem = new AlbumDetailItem();
      headItem.setItemType(0);
      headItem.setAlbumCoverUrl(data.getCoverUrl());
      headItem.setAlbumName(data.getAlbumName());
      headItem.setSubTitle(data.getSubTitle());
      headItem.setSerialInfo(data.getSerialInfo());
      headItem.setAlbumDes(data.getAlbumDes());
      headItem.setAlbumId(data.getAlbumID());

      values.add(headItem);

      if (data.getList() != null) {
        // Downloads are keyed by the record's audio id string, which the lookup below forms as ""
        // + audioID: audio 57 looks up "57". If two records share an id, the later one wins.
        Map<String, DownloadInfo> downloadInfoList = new HashMap<>(64);
        List<DownloadInfo> downloads = DownloadManager.getInstance()
            .getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
        for (DownloadInfo it : downloads) {
          downloadInfoList.put(it.getAudioId(), it);
        }

        // The token of whatever the media controller is playing now. Each track's token is
        // compared with it below.
        String currentTocken = AudioProviderUtil.getCurrentAudioTaken(mediaController);

        List<MediaMetadataCompat> datas = new ArrayList<>();
        // One queue string is built from the page name, the album id and true. Every track shares
        // it, and it also becomes the key for this album's list in playQueueMetadata.
        String audioBelongPlayQueueBeanString = AudioProviderUtil
            .createAudioBelongPlayQueueBeanString(getPageName(), getPageName(),
                data.getAlbumID(), true);
        AlbumDetailItem value;
        // i counts tracks so that the head row takes the first track's token and queue string. An
        // album with no tracks leaves the head row with neither.
        int i = 0;
        for (AlbumDetailServerBean.ListBean listBean : data.getList()) {
          value = new AlbumDetailItem();
          value.setItemType(1);
          value.setAlbumId(data.getAlbumID());
          value.setAlbumName(data.getAlbumName());
          value.setAudioId(listBean.getAudioID());
          value.setAudioName(listBean.getAudioName());
          value.setAudioCoverUrl(listBean.getCoverUrl());
          value.setContentUrl(listBean.getContentUrl());
          value.setDuration(listBean.getDuration());
          value.setDownloadInfo(downloadInfoList.get("" + listBean.getAudioID()));
          value.setSubTitleCopy(listBean.getSubTitle());
          value.setSourceType(listBean.getSourceType());
          //显示最近更新
          if (listBean.getIsNew() == 1) {
            if (AudioRecordNewDao.findRecord(value.getAudioId(), value.getAlbumId(),
                getPageName()) == null) {
              value.setNew(true);
            }
          }

          AudioDetailBean audioDetailBean =
              buildAudioDetail(data.getAlbumName(), data.getAlbumID(),
                  audioBelongPlayQueueBeanString, getPageName(), listBean);
          // The token is read back from the built AudioDetailBean, and the row, the metadata map
          // and the current-track check all use this same value.
          String token = audioDetailBean.getAudioToken();
          value.setAudioToken(token);
          value.setBelongPlayQueueString(
              audioDetailBean.getAudioBelongPlayQueueBeanString());
          if (i == 0) {
            headItem.setAudioToken(token);
            headItem.setBelongPlayQueueString(
                audioDetailBean.getAudioBelongPlayQueueBeanString());
          }
          //当前曲目刷新播放状态
          if (currentTocken != null && currentTocken.equals(token)) {
            value.setPlaybackState(AudioProviderUtil.getCurrentAudioPlayBackState(mediaController));
          }
          // A row and its metadata are added in the same step, so datas keeps the same order as
          // the track rows.
          values.add(value);
          MediaMetadataCompat media = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
          datas.add(media);
          //存入map
          metadataByToken.put(token, media);

          // Each track adds one entry to metadataByToken, so a repeated token keeps only the last
          // track's metadata.
          i++;
        }
        //存入map
        playQueueMetadata.put(audioBelongPlayQueueBeanString, datas);
        //通知变化
        notifyProviderChanged();
      }
    }
    return values;
  }

  /**
   * The same constant serves as both page names in the queue string, as the record lookup page and
   * as the audio source type in each AudioDetailBean.
   */
  public String getPageName() {
    return "page_home_column";
  }

  @Override
  public Map<String, MediaMetadataCompat> getMetadataMap() {
    return metadataByToken;
  }

  @Override
  public Map<String, List<MediaMetadataCompat>> getPlayQueueMetadata() {
    return playQueueMetadata;
  }

  /**
   * Passes this presenter to AudioProvider after the maps change, so the provider can read both
   * maps again.
   */
  public void notifyProviderChanged() {
    AudioProvider.getInstance().notify(this);
  }

  /**
   * The JSON is parsed into a queue bean whose ID serves as the album id, cast from long to int
   * for the request. The JSON string itself, not a rebuilt one, becomes the map key, so the key
   * matches exactly what the caller passed.
   */
  @Override
  public void prepareAudio(final String belongPlayQueueJson, final ReadyCallback callback) {
    final AudioBelongPlayQueueBean audioBelongPlayQueueBean = JsonUtil
        .fromJson(belongPlayQueueJson, AudioBelongPlayQueueBean.class);
    //拼接缓存key
    String cacheKey = "Audio/GetAlbumDetail/" + audioBelongPlayQueueBean.getID();
    subscribe(repository.fetchAlbumDetail((int) audioBelongPlayQueueBean.getID()),
        new ApiObserver<AlbumDetailServerBean>() {
          @Override
          public void onSuccess(ApiResponse<AlbumDetailServerBean> response) {

            // When data or its list is null the maps stay untouched and no notification is sent,
            // but callback.ready still fires.
            if (response.getData() != null && response.getData().getList() != null) {
              List<MediaMetadataCompat> mediaMetadataCompats = new ArrayList<>();
              AudioDetailBean audioDetailBean;
              MediaMetadataCompat metadataCompat;
              String albumName = response.getData().getAlbumName();
              long albumId = response.getData().getAlbumID();
              // Each track's bean carries the caller's JSON as its queue string and the page taken
              // from that JSON, unlike loadAlbumDetail, which uses this class's page name.
              for (AlbumDetailServerBean.ListBean listBean : response.getData().getList()) {
                audioDetailBean =
                    buildAudioDetail(albumName, albumId,
                        belongPlayQueueJson, audioBelongPlayQueueBean.getAudioBelongPage(),
                        listBean);
                metadataCompat = AudioProviderUtil.createMediaMetadataCompat(audioDetailBean);
                mediaMetadataCompats.add(metadataCompat);
                metadataByToken.put(audioDetailBean.getAudioToken(), metadataCompat);
              }
              playQueueMetadata.put(belongPlayQueueJson, mediaMetadataCompats);
              notifyProviderChanged();
            }
            callback.ready();
          }

          @Override
          public void onError(NetworkError networkError) {
            // On failure, the last stored record, if there is one, becomes a one-item queue under
            // the requested key. Notification and callback.ready happen even when no record
            // exists.
            AudioDetailBean mAudioDetailBean = AudioLastRecordStore.getInstance().getLastObject();
            if (mAudioDetailBean != null) {
              List<MediaMetadataCompat> mediaMetadataCompats = new ArrayList<>();
              MediaMetadataCompat audioMetaData = AudioProviderUtil
                  .createMediaMetadataCompat(mAudioDetailBean);
              mediaMetadataCompats.add(audioMetaData);
              metadataByToken.put(mAudioDetailBean.getAudioToken(), audioMetaData);
              playQueueMetadata.put(belongPlayQueueJson, mediaMetadataCompats);
            }
            notifyProviderChanged();
            callback.ready();
          }

          @Override
          public void onComplete() {

          }
        }, CacheMode.FIRSTREMOTE, cacheKey, new TypeToken<ApiResponse<AlbumDetailServerBean>>() {

        }.getType());
  }

  /**
   * The duration is stored as a string: 125 becomes "125". The audio source type gets the page
   * name, while the server's numeric source type goes to the URL source type.
   */
  private AudioDetailBean buildAudioDetail(String albumName, long albumId, String belongPlayQueue,
      String audioPlayQueuePage,
      AlbumDetailServerBean.ListBean listBean) {
    AudioDetailBean audioDetailBean = new AudioDetailBean();
    audioDetailBean.setAudioAlbumId(albumId);
    audioDetailBean.setAudioAlbumName(albumName);
    audioDetailBean.setAudioId(listBean.getAudioID());
    audioDetailBean.setAudioName(listBean.getAudioName());
    audioDetailBean.setAudioPlayLen("" + listBean.getDuration());
    audioDetailBean.setAudioContentUrl(listBean.getContentUrl());
    audioDetailBean.setAudioImage(listBean.getCoverUrl());

    audioDetailBean.setAudioSourceType(getPageName());
    audioDetailBean.setAudioBelongPage(audioPlayQueuePage);
    audioDetailBean.setAudioBelongPlayQueueBeanString(belongPlayQueue);
    audioDetailBean.setAudioSecondName(listBean.getSubTitle());
    audioDetailBean.setAudioUrlSourceType(listBean.getSourceType());

    return audioDetailBean;
  }

  /**
   * Only logs; all setup is done in the constructor and the field initialisers.
   */
  @Override
  public void init(Context context) {
    LogUtils.log("test", "AlbumDetailPresenter   init");
  }
}
