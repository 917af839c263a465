/*
 * One entry of the newest-audio response, filled from JSON by Gson through the TypeToken in
 * RecentPresenter. Gson matches JSON keys to field names by default, so the capitalised names are
 * the expected keys. Getters and setters pass values through unchanged.
 */
package com.ralbetec.babybus.android.listen.recent;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class RecentServerBean extends BaseBean {

    private int AlbumID;
    private String AlbumName;
    private int AudioID;
    private String AudioName;
    private String SubTitle;
    /**
     * Read as seconds by RecentAdapter, and turned into a string for AudioDetailBean.
     */
    private int Duration;
    private int IsNew;
    private String CoverUrl;
    private String ContentUrl;
    /**
     * Goes to the AudioDetailBean's URL source type. RecentAudioData's own sourceType instead
     * receives AlbumID.
     */
    private int SourceType;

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

    public void setSourceType(int SourceType) {
        this.SourceType = SourceType;
    }
}
