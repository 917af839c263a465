/*
 * LitePal-persisted record of one video download statistics event. A single constructor sets every
 * field, and the class holds no logic beyond getters and setters.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 下载点播数据统计实体
 */

public class VideoDownloadCountBean extends DataSupport {
    private int topicId;
    private int videoId;
    /**
     * Stored as an int, not a boolean; its values are not interpreted here.
     */
    private int iscomplete;
    /**
     * Kept as a String, so its format is whatever the caller passes.
     */
    private String createtime;
    /**
     * Text values copied as given, with no check on their content.
     */
    private String definitionKey;
    private String policyID;
    /**
     * Plain int; no meaning is assigned to its values in this class.
     */
    private int mediaType;

    public VideoDownloadCountBean(int topicId, int videoId, int iscomplete, String createtime,
                                  String definitionKey, String policyID, int mediaType) {
        this.topicId = topicId;
        this.videoId = videoId;
        this.iscomplete = iscomplete;
        this.createtime = createtime;
        this.definitionKey = definitionKey;
        this.policyID = policyID;
        this.mediaType = mediaType;
    }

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

    public int getIscomplete() {
        return iscomplete;
    }

    public void setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public String getPolicyID() {
        return policyID;
    }

    public void setPolicyID(String policyID) {
        this.policyID = policyID;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
