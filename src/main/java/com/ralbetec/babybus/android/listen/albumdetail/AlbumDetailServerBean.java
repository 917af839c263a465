/*
 * Holds the album-detail response data: album fields and a list of track entries. The presenter
 * reads it to build the list rows and the media metadata. Fields are named with capitals, matching
 * keys such as AlbumID and List, and the presenter passes a Gson TypeToken for this type. Under
 * Gson's default name mapping, renaming a field would change the JSON key it reads.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

public class AlbumDetailServerBean extends BaseBean {

  /**
   * Kept as int here. The presenter widens it to long for AudioDetailBean, and prepareAudio casts
   * a long id back to int when requesting.
   */
  private int AlbumID;
  private String AlbumName;
  private String SubTitle;
  private String CoverUrl;
  private String SerialInfo;
  private String AlbumDes;
  /**
   * A field named List does not clash with the java.util.List type, because Java resolves the name
   * as a type or as a variable from context.
   */
  private List<ListBean> List;

  public int getAlbumID() {
    return AlbumID;
  }

  public void setAlbumID(int AlbumID) {
    this.AlbumID = AlbumID;
  }

  public String getAlbumName() {
    return AlbumName;
  }

  public void setAlbumName(String AlbumName) {
    this.AlbumName = AlbumName;
  }

  public String getSubTitle() {
    return SubTitle;
  }

  public void setSubTitle(String SubTitle) {
    this.SubTitle = SubTitle;
  }

  public String getCoverUrl() {
    return CoverUrl;
  }

  public void setCoverUrl(String CoverUrl) {
    this.CoverUrl = CoverUrl;
  }

  public String getSerialInfo() {
    return SerialInfo;
  }

  public void setSerialInfo(String SerialInfo) {
    this.SerialInfo = SerialInfo;
  }

  public String getAlbumDes() {
    return AlbumDes;
  }

  public void setAlbumDes(String AlbumDes) {
    this.AlbumDes = AlbumDes;
  }

  public List<ListBean> getList() {
    return List;
  }

  public void setList(List<ListBean> List) {
    this.List = List;
  }

  /**
   * One track of the album. Its AudioID, turned into a string, matches download records, and its
   * Duration is turned into a string for AudioDetailBean.
   */
  public static class ListBean extends BaseBean {

    private int AudioID;
    private String AudioName;
    private String SubTitle;
    private int Duration;
    /**
     * The presenter checks only for 1. Any other value, including the default 0, means the track
     * is not flagged new.
     */
    private int IsNew;
    private String CoverUrl;
    private String ContentUrl;
    private int SourceType;

    public int getAudioID() {
      return AudioID;
    }

    public void setAudioID(int AudioID) {
      this.AudioID = AudioID;
    }

    public String getAudioName() {
      return AudioName;
    }

    public void setAudioName(String AudioName) {
      this.AudioName = AudioName;
    }

    public String getSubTitle() {
      return SubTitle;
    }

    public void setSubTitle(String SubTitle) {
      this.SubTitle = SubTitle;
    }

    public int getDuration() {
      return Duration;
    }

    public void setDuration(int Duration) {
      this.Duration = Duration;
    }

    public int getIsNew() {
      return IsNew;
    }

    public void setIsNew(int IsNew) {
      this.IsNew = IsNew;
    }

    public String getCoverUrl() {
      return CoverUrl;
    }

    public void setCoverUrl(String CoverUrl) {
      this.CoverUrl = CoverUrl;
    }

    public String getContentUrl() {
      return ContentUrl;
    }

    public void setContentUrl(String ContentUrl) {
      this.ContentUrl = ContentUrl;
    }

    public int getSourceType() {
      return SourceType;
    }

    /**
     * Unlike the other setters, the parameter is lower-case and the field is assigned without
     * this, but it still sets SourceType.
     */
    public void setSourceType(int sourceType) {
      SourceType = sourceType;
    }
  }
}
