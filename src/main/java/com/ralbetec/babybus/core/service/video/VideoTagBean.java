/*
 * LitePal-persisted row that pairs a topicId and a videoId with three independent display flags.
 * LitePal maps each field to a column, and nothing here enforces one row per topic and video pair.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 视频标签（LitePal）：某主题下某视频的 NEW / HOT / 推荐 标记，false 表示已看过、不再显示
 */
public class VideoTagBean extends DataSupport {
    private int topicId;
    private int videoId;
    /**
     * Boolean fields start as false, so a new bean has no tags showing until its setters are
     * called.
     */
    private boolean videoFlagNew;
    private boolean videoFlagHot;
    private boolean videoFlagRecommend;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public boolean isVideoFlagNew() {
        return videoFlagNew;
    }

    public void setVideoFlagNew(boolean videoFlagNew) {
        this.videoFlagNew = videoFlagNew;
    }

    public boolean isVideoFlagHot() {
        return videoFlagHot;
    }

    public void setVideoFlagHot(boolean videoFlagHot) {
        this.videoFlagHot = videoFlagHot;
    }

    public boolean isVideoFlagRecommend() {
        return videoFlagRecommend;
    }

    public void setVideoFlagRecommend(boolean videoFlagRecommend) {
        this.videoFlagRecommend = videoFlagRecommend;
    }
}
