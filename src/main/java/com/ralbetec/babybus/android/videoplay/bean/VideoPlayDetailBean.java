/*
 * Holds one video entry as parsed by Gson: its id, name, image, URL, media type, number, play
 * length, resolution and policy list. The token is not read from a capitalised key. getVideoToken
 * derives it from the URL when called and stores the result in the field, so toString shows a
 * token only after that getter or the setter has run.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.babybus.core.mvp.BaseBean;

import java.util.Arrays;
import java.util.List;

public class VideoPlayDetailBean extends BaseBean {

    @SerializedName("ID")
    private int videoId;

    @SerializedName("Name")
    private String videoName;

    @SerializedName("Img")
    private String videoImg;

    @SerializedName("Url")
    private String url;

    private String videoToken;//视频播放唯一标识 由url中解析

    @SerializedName("MediaType")
    private int videoType;

    /**
     * The "No" value is kept as a string, not a number.
     */
    @SerializedName("No")
    private String videoAllNo;

    @SerializedName("PlayLen")
    private String videoPlayLen;

    /**
     * An int array; toString prints it with Arrays.toString so that its values appear, not the
     * array reference.
     */
    @SerializedName("Resolution")
    private int[] videoResolution;

    @SerializedName("PolicyList")
    private List<VideoPlayPolicyBean> videoPlayPolicyBeanList;


    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVideoToken() {
        if(!TextUtils.isEmpty(url)){
            String[] str=url.split("://");
            if(str.length>1 && str[0].equals("VideoDetail")){
                videoToken = str[1];
            }
        }
        return videoToken;
    }

    /**
     * A value set here is overwritten by the next getVideoToken call whenever the URL has the
     * VideoDetail form.
     */
    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoAllNo() {
        return videoAllNo;
    }

    public void setVideoAllNo(String videoAllNo) {
        this.videoAllNo = videoAllNo;
    }

    public String getVideoPlayLen() {
        return videoPlayLen;
    }

    public void setVideoPlayLen(String videoPlayLen) {
        this.videoPlayLen = videoPlayLen;
    }

    public int[] getVideoResolution() {
        return videoResolution;
    }

    public void setVideoResolution(int[] videoResolution) {
        this.videoResolution = videoResolution;
    }

    public List<VideoPlayPolicyBean> getVideoPlayPolicyBeanList() {
        return videoPlayPolicyBeanList;
    }

    public void setVideoPlayPolicyBeanList(List<VideoPlayPolicyBean> videoPlayPolicyBeanList) {
        this.videoPlayPolicyBeanList = videoPlayPolicyBeanList;
    }

    @Override
    public String toString() {
        return "VideoPlayDetailBean{" +
                "videoId=" + videoId +
                ", videoName='" + videoName + '\'' +
                ", videoImg='" + videoImg + '\'' +
                ", url='" + url + '\'' +
                ", videoToken='" + videoToken + '\'' +
                ", videoType=" + videoType +
                ", videoAllNo='" + videoAllNo + '\'' +
                ", videoPlayLen='" + videoPlayLen + '\'' +
                ", videoResolution=" + Arrays.toString(videoResolution) +
                ", videoPlayPolicyBeanList=" + videoPlayPolicyBeanList +
                '}';
    }
}
