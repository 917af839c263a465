/*
 * Holds one album's JSON data: name, cover image, info text, tag string, the album's videos and an
 * image-type number. Each field is read and written only through plain getters and setters.
 */
package com.ralbetec.babybus.android.video.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;
import com.ralbetec.babybus.core.service.video.VideoDetailBean;

import java.util.List;

/**
 * Desc : 专辑数据bean
 */
public class VideoAlbumDetailBean extends BaseBean {

    /**
     * These SerializedName keys map the capitalized JSON keys Name, Img, Info and TagsSystem onto
     * fields with other names. Renaming one of these fields keeps its JSON key, but editing an
     * annotation changes what is parsed.
     */
    @SerializedName("Name")
    private String albumName;
    @SerializedName("Img")
    private String albumImg;
    @SerializedName("Info")
    private String summary;
    @SerializedName("TagsSystem")
    private String tagsSystem;
    /**
     * list and ImgType carry no annotation, so with Gson's default naming they are matched by
     * field name and the JSON keys must read exactly list and ImgType.
     */
    private List<VideoDetailBean> list;
    private int ImgType;

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumImg() {
        return albumImg;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTagsSystem() {
        return tagsSystem;
    }

    public void setTagsSystem(String tagsSystem) {
        this.tagsSystem = tagsSystem;
    }

    public List<VideoDetailBean> getList() {
        return list;
    }

    public void setList(List<VideoDetailBean> list) {
        this.list = list;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }
}
