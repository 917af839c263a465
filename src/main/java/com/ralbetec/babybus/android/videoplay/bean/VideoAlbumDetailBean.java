/*
 * Gson model of an album detail response: name, summary and source are read from the capitalised
 * JSON keys, and the video list is settable so callers can replace it.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.List;

/**
 * 专辑详情（IndexV2/GetBriefTopicDetail）
 */
public class VideoAlbumDetailBean extends BaseBean {

    @SerializedName("Name")
    private String albumName;

    @SerializedName("Info")
    private String summary;

    @SerializedName("Source")
    private String source;

    private List<VideoDetailBean> list;

    public String getAlbumName() {
        return albumName;
    }

    public String getSummary() {
        return summary;
    }

    public String getSource() {
        return source;
    }

    public List<VideoDetailBean> getList() {
        return list;
    }

    public void setList(List<VideoDetailBean> list) {
        this.list = list;
    }
}
