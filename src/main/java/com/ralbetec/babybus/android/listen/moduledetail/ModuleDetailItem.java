/*
 * A plain bean for one entry of a module-detail listing. It pairs an album's id and name with one
 * audio's id, name, content URL and cover URL. Each field has a getter and a setter that store and
 * return the value unchanged. Nothing here checks, copies or derives a value, so a null string or
 * a zero id passes through as given.
 */
package com.ralbetec.babybus.android.listen.moduledetail;

/**
 * 主模块详情数据项
 */
public class ModuleDetailItem {
    /**
     * 专辑ID
     */
    private int albumId;
    /**
     * 专辑名称
     */
    private String albumName;
    private int audioId;
    private String audioName;
    private String contentUrl;
    private String coverUrl;

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
