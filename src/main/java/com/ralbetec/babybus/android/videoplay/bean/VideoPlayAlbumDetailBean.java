/*
 * Holds one album as parsed by Gson: its name, image, info text, image type and the list of its
 * videos.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

public class VideoPlayAlbumDetailBean extends BaseBean {

    /**
     * The JSON keys are capitalised ("Name", "Img", "Info", "ImgType"), while the field names
     * differ.
     */
    @SerializedName("Name")
    private String albumName;

    @SerializedName("Img")
    private String albumImg;

    @SerializedName("Info")
    private String summary;

    @SerializedName("ImgType")
    private int albumImgType;

    /**
     * This field has no SerializedName, so it is filled from a JSON key spelled exactly "list". It
     * stays null when that key is absent.
     */
    private List<VideoPlayDetailBean> list;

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

    public int getAlbumImgType() {
        return albumImgType;
    }

    public void setAlbumImgType(int albumImgType) {
        this.albumImgType = albumImgType;
    }

    public List<VideoPlayDetailBean> getList() {
        return list;
    }

    public void setList(List<VideoPlayDetailBean> list) {
        this.list = list;
    }

    /**
     * The list's entries are printed through their own toString.
     */
    @Override
    public String toString() {
        return "VideoPlayAlbumDetailBean{" +
                "albumName='" + albumName + '\'' +
                ", albumImg='" + albumImg + '\'' +
                ", summary='" + summary + '\'' +
                ", albumImgType=" + albumImgType +
                ", list=" + list +
                '}';
    }
}
