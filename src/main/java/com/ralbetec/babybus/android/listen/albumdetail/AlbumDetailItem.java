/*
 * One row of the album-detail list, and also the audio task the download code reads. Rows come in
 * two kinds, told apart by itemType through MultiItemEntity: the presenter builds one head row
 * with the album fields and one row per track with the audio fields. The AudioTask methods mostly
 * return existing fields under other names. getAudioImage returns the cover, getPlayLen the
 * duration, getSecondName the subtitle and getUrlSourceType the source type. Play state is kept in
 * two separate fields, playbackState and playState.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.support.v4.media.session.PlaybackStateCompat;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;
import com.ralbetec.babybus.core.service.audio.download.AudioTask;

public class AlbumDetailItem  implements MultiItemEntity, AudioTask {

  /**
   * The presenter sets 0 for the head row and 1 for each track row. Any other value is left to the
   * adapter's own handling.
   */
  private int itemType;

  /**
   * 专辑图片url
   */
  private String albumCoverUrl;

  //专辑id
  private int albumId;

  /**
   * 专辑名称
   */
  private String albumName;

  /**
   * The presenter fills this field only on the head row. getSecondName returns it.
   */
  private String subTitle;

  //专辑简介
  private String albumDes;

  /**
   * Set only on the head row from the server's album data.
   */
  private String serialInfo;

  /**
   * 音频id
   */
  private int audioId;

  /**
   * 音频封面url
   */
  private String audioCoverUrl;

  /**
   * 音频名称
   */
  private String audioName;

  /**
   * 播放时长
   */
  private int duration;

  /**
   * 音频地址
   */
  private String contentUrl;

  /**
   * 音频唯一标识
   */
  private String audioToken;

  /**
   * 播放列表，从所属的播放列表中获取媒体信息
   */
  private String belongPlayQueueString;


  /**
   * 播放状态
   */
  private int playbackState = PlaybackStateCompat.STATE_NONE;

  /**
   * 播放状态
   */
  private int playState = 0;

  /**
   * Matched by audio id from DownloadManager's audio downloads when the rows are built. It stays
   * null when the track has no download record, and isDownloading then returns false.
   */
  private DownloadInfo downloadInfo;

  public int getAlbumId() {
    return albumId;
  }

  public void setAlbumId(int albumId) {
    this.albumId = albumId;
  }

  public String getAlbumCoverUrl() {
    return albumCoverUrl;
  }

  public void setAlbumCoverUrl(String albumCoverUrl) {
    this.albumCoverUrl = albumCoverUrl;
  }

  public String getAlbumName() {
    return albumName;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }

  public String getSubTitle() {
    return subTitle;
  }

  public void setSubTitle(String subTitle) {
    this.subTitle = subTitle;
  }

  public String getAlbumDes() {
    return albumDes;
  }

  public void setAlbumDes(String albumDes) {
    this.albumDes = albumDes;
  }

  public String getSerialInfo() {
    return serialInfo;
  }

  public void setSerialInfo(String serialInfo) {
    this.serialInfo = serialInfo;
  }

  @Override
  public int getAudioId() {
    return audioId;
  }

  public String getAudioCoverUrl() {
    return audioCoverUrl;
  }

  @Override
  public String getAudioName() {
    return audioName;
  }

  public void setAudioId(int audioId) {
    this.audioId = audioId;
  }

  public void setAudioCoverUrl(String audioCoverUrl) {
    this.audioCoverUrl = audioCoverUrl;
  }

  /**
   * Returns the audio name, the same value as getAudioName.
   */
  public String getDisplayName() {
    return audioName;
  }

  public void setAudioName(String audioName) {
    this.audioName = audioName;
  }

  public int getDuration() {
    return duration;
  }

  /**
   * Returns the album name, not the audio name. Every track row of one album therefore has the
   * same title.
   */
  public String getTitle() {
    return albumName;
  }

  /**
   * Kept apart from playbackState and starts at 0. The presenter writes only playbackState.
   */
  public int getPlayState() {
    return playState;
  }

  public void setPlayState(int playState) {
    this.playState = playState;
  }

  @Override
  public DownloadInfo getDownloadInfo() {
    return downloadInfo;
  }

  public void setDownloadInfo(DownloadInfo downloadInfo) {
    this.downloadInfo = downloadInfo;
  }

  /**
   * Returns false on every row, whatever its fields hold.
   */
  public boolean isPlayable() {
    return false;
  }

  public void setDuration(int duration) {
    this.duration = duration;
  }

  @Override
  public String getContentUrl() {
    return contentUrl;
  }

  /**
   * The same albumId, widened to long for callers that need a long id.
   */
  public long getAlbumIdLong() {
    return albumId;
  }

  public void setContentUrl(String contentUrl) {
    this.contentUrl = contentUrl;
  }

  public String getAudioToken() {
    return audioToken;
  }

  public void setAudioToken(String audioToken) {
    this.audioToken = audioToken;
  }

  public String getBelongPlayQueueString() {
    return belongPlayQueueString;
  }

  public void setBelongPlayQueueString(String belongPlayQueueString) {
    this.belongPlayQueueString = belongPlayQueueString;
  }

  public int getPlaybackState() {
    return playbackState;
  }

  public void setPlaybackState(int playbackState) {
    this.playbackState = playbackState;
  }

  @Override
  public int getItemType() {
    return itemType;
  }

  public void setItemType(int itemType) {
    this.itemType = itemType;
  }

  /**
   * The presenter sets this only when the server marks the track as new and no record for that
   * audio, album and page exists yet.
   */
  private boolean isNew;

  public boolean isNew() {
    return isNew;
  }

  public void setNew(boolean aNew) {
    isNew = aNew;
  }

  /**
   * Track rows carry the server entry's subtitle here rather than in subTitle.
   */
  private String subTitleCopy;

  public String getSubTitleCopy() {
    return subTitleCopy;
  }

  public void setSubTitleCopy(String subTitleCopy) {
    this.subTitleCopy = subTitleCopy;
  }

  /**
   * Copied from the server entry and returned again through getUrlSourceType.
   */
  private int sourceType;

  public int getSourceType() {
    return sourceType;
  }

  public void setSourceType(int sourceType) {
    this.sourceType = sourceType;
  }

  /**
   * Download status for AudioDownloadUtil (0 none ... 5 finished).
   */
  private int status;

  @Override
  public String getAudioImage() {
    return audioCoverUrl;
  }

  @Override
  public int getUrlSourceType() {
    return sourceType;
  }

  /**
   * Returns the duration unchanged, in whatever unit the server sends.
   */
  @Override
  public int getPlayLen() {
    return duration;
  }

  @Override
  public String getSecondName() {
    return subTitle;
  }

  @Override
  public int getStatus() {
    return status;
  }

  @Override
  public void setStatus(int status) {
    this.status = status;
  }

  /**
   * True only while a download record exists and its state equals DownloadState.STARTED. Every
   * other state, or no record, gives false.
   */
  @Override
  public boolean isDownloading() {
    return downloadInfo != null && downloadInfo.getState() == DownloadState.STARTED;
  }
}
