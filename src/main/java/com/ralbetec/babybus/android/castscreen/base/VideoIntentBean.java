/*
 * Carries the options a video playback screen is opened with. These are the source page, column,
 * topic and album context, list position, push id, episode number and video id. It also holds
 * flags for offline, local playback, next-video, blue filtering and cast-screen origin. Every
 * setter returns this, so callers build one instance in a single chained expression. Primitive
 * fields start at Java defaults, and isOffLinePage is boxed, so it stays null until set.
 */
package com.ralbetec.babybus.android.castscreen.base;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class VideoIntentBean extends BaseBean {
    /**
     * 页面来源搜索：search
     */
    private String page;

    /**
     * Boxed Boolean, so getOffLinePage returns null when it was never set, and unboxing that into
     * a boolean throws NullPointerException.
     */
    private Boolean isOffLinePage;

    /**
     * 是否离线播放
     *
     * @param offLinePage
     */
    public VideoIntentBean setOffLinePage(Boolean offLinePage) {
        // Accepts null, which leaves the flag reading as unset.
        isOffLinePage = offLinePage;
        return this;
    }

    /**
     * 是否蓝光过滤
     */
    private boolean isBlueFilterByIntent;

    /**
     * 栏目的id
     */
    private int columnId;

    /**
     * 专题的id
     */
    private int topicId;

    /**
     * 专辑名称
     */
    private String albumName;

    /**
     * 搜索的列表演示填入演示的当前position
     */
    private int currentListPosition;

    /**
     * 是否可能播放下一个
     */
    private boolean isCanPlayNext;

    /**
     * 推送id：点击推送直接进行视频播放
     */
    private long pushId;

    /**
     * 视频集数
     */
    private int no;

    /**
     * 视频Id
     */
    private int videoId;

    /**
     * 是否播放本地视频
     */
    private boolean isPlaLyLocalVideo;

    public String getPage() {
        return page;
    }

    public VideoIntentBean setPage(String page) {
        this.page = page;
        return this;
    }

    /**
     * Returns the boxed value, which may be null, so callers must check it before using it as a
     * boolean.
     */
    public Boolean getOffLinePage() {
        return isOffLinePage;
    }

    /**
     * Returns the title kept in tag, which is null until setTag is called.
     */
    public String getTag() {
        return tag;
    }

    /**
     * 标题
     */
    private String tag;

    public VideoIntentBean setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getColumnId() {
        return columnId;
    }

    public VideoIntentBean setColumnId(int columnId) {
        this.columnId = columnId;
        return this;
    }

    public int getTopicId() {
        return topicId;
    }

    public VideoIntentBean setTopicId(int topicId) {
        this.topicId = topicId;
        return this;
    }

    public String getAlbumName() {
        return albumName;
    }

    public VideoIntentBean setAlbumName(String albumName) {
        this.albumName = albumName;
        return this;
    }

    public int getCurrentListPosition() {
        return currentListPosition;
    }

    public VideoIntentBean setCurrentListPosition(int currentListPosition) {
        this.currentListPosition = currentListPosition;
        return this;
    }

    public boolean isCanPlayNext() {
        return isCanPlayNext;
    }

    public VideoIntentBean setCanPlayNext(boolean canPlayNext) {
        isCanPlayNext = canPlayNext;
        return this;
    }

    /**
     * Defaults to 0 until setPushId is called.
     */
    public long getPushId() {
        return pushId;
    }

    public VideoIntentBean setPushId(long pushId) {
        this.pushId = pushId;
        return this;
    }

    public int getNo() {
        return no;
    }

    /**
     * Stores any int as given, with no range check.
     */
    public VideoIntentBean setNo(int no) {
        this.no = no;
        return this;
    }

    public int getVideoId() {
        return videoId;
    }

    public VideoIntentBean setVideoId(int videoId) {
        this.videoId = videoId;
        return this;
    }

    public boolean isPlaLyLocalVideo() {
        return isPlaLyLocalVideo;
    }

    public VideoIntentBean setPlaLyLocalVideo(boolean playLyLocalVideo) {
        isPlaLyLocalVideo = playLyLocalVideo;
        return this;
    }

    public boolean isBlueFilterByIntent() {
        return isBlueFilterByIntent;
    }

    public VideoIntentBean setBlueFilterByIntent(boolean blueFilterByIntent) {
        isBlueFilterByIntent = blueFilterByIntent;
        return this;
    }

    /**
     * url串是从投屏中获取得到
     */
    private boolean isFromCastScreen;

    public boolean isFromCastScreen() {
        return isFromCastScreen;
    }

    public VideoIntentBean setFromCastScreen(boolean fromCastScreen) {
        isFromCastScreen = fromCastScreen;
        return this;
    }
}
