/*
 * One row of the search result list, told apart by itemType, which the adapter reads through
 * MultiItemEntity. A row fills only the fields its kind needs and leaves the rest at 0 or null.
 * Header text and topic name share one field, so a header row is made with the two-argument
 * constructor and read with getHeader.
 */
package com.ralbetec.babybus.android.search.video.bean;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

/**
 * 搜索结果列表的一行：分隔线、标题、专辑、视频、更多、无更多结果
 * 标题行的文字存于专辑名
 */
public class SearchVideoResultBean implements MultiItemEntity {

    /**
     * No type constants are defined here; callers supply the values that stand for divider,
     * header, album, video, more and no-more rows.
     */
    private int itemType;
    private int topicId;
    private String topicName;
    private String topicImg;
    private String topicDescribe;
    private int topicType;
    private int topicCurrentNo;
    private int videoId;
    private int videoType;
    private String videoName;
    /**
     * Only ever set by callers; the bean never works out on its own whether it is last.
     */
    private boolean lastItem;

    /**
     * Leaves itemType at 0 until setItemType is called.
     */
    public SearchVideoResultBean() {
    }

    /**
     * Sets only topicName and itemType; every id and every other text stays empty.
     */
    public SearchVideoResultBean(String header, int itemType) {
        this.topicName = header;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Reads topicName, so calling setTopicName on a header row also changes its header text.
     */
    public String getHeader() {
        return topicName;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public void setTopicImg(String topicImg) {
        this.topicImg = topicImg;
    }

    public String getTopicDescribe() {
        return topicDescribe;
    }

    public void setTopicDescribe(String topicDescribe) {
        this.topicDescribe = topicDescribe;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicCurrentNo() {
        return topicCurrentNo;
    }

    public void setTopicCurrentNo(int topicCurrentNo) {
        this.topicCurrentNo = topicCurrentNo;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
