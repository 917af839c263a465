/*
 * Pairs a video id with its name. The setters return this, so both can be set in one chained
 * expression on a new instance.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class CastVideoBean extends BaseBean {


    /**
     * videoId
     */
    private int videoId;

    /**
     * videoName
     */
    private String videoName;


    public int getVideoId() {
        return videoId;
    }

    public CastVideoBean setVideoId(int videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getVideoName() {
        return videoName;
    }

    public CastVideoBean setVideoName(String videoName) {
        this.videoName = videoName;
        return this;
    }

}
