/*
 * Database row for one remembered audio play, stored through LitePal. It holds ids, display names
 * and image, the content address, source type, play length, token, and the page and queue text the
 * audio was played from. Fields marked Column(ignore = true) (the selection flag, playback state
 * and original token) exist only in memory and come back at their defaults after a row is read.
 * compareTo orders records by date ascending, so sorting a list puts the oldest first.
 */
package com.ralbetec.babybus.core.service.record;

import android.support.annotation.NonNull;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 声音记忆记录Bean
 */
public class AudioRecordNewBean extends DataSupport implements Comparable<AudioRecordNewBean> {
    private int audioId;
    private long albumId;
    /**
     * Epoch milliseconds; AudioRecordNewDao sets it on insert and on update, and both compareTo
     * and the newest-first query sort on it.
     */
    private long date;
    private String name;
    private String albumName;
    private String audioImage;
    private String audioContentUrl;
    private String audioSecondName;
    /**
     * Part of the lookup key together with audioId and albumId in AudioRecordNewDao.
     */
    private String audioSourceType;
    private int playLen;
    private String audioToken;

    /**
     * Not a column, so it is false on every record loaded from the database.
     */
    @Column(ignore = true)
    private boolean isSelected;         //是否是被选中

    private String audioBelongPage;
    /**
     * Queue held as text; AudioRecordNewDao rewrites it each time an existing record is updated.
     */
    private String audioBelongPlayQueueBeanString;
    /**
     * Not stored; loaded records always start at 0.
     */
    @Column(ignore = true)
    private int playbackState = 0;

    /**
     * Unlike the original token below, this type is saved with the row.
     */
    private int audioUrlSourceType;               //资源地址来源类型
    /**
     * Not stored, so it is null after a record is read back and must be set again in memory.
     */
    @Column(ignore = true)
    private String recordOriginAudioToken;        //记录最原始的token，不存库

    public int getAudioId() {
        return audioId;
    }

    public void setAudioId(int audioId) {
        this.audioId = audioId;
    }

    public long getAlbumId() {
        return albumId;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPlayLen() {
        return playLen;
    }

    public void setPlayLen(int playLen) {
        this.playLen = playLen;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAudioToken() {
        return audioToken;
    }

    public void setAudioToken(String audioToken) {
        this.audioToken = audioToken;
    }

    public String getAudioBelongPage() {
        return audioBelongPage;
    }

    public void setAudioBelongPage(String audioBelongPage) {
        this.audioBelongPage = audioBelongPage;
    }

    public String getAudioBelongPlayQueueBeanString() {
        return audioBelongPlayQueueBeanString;
    }

    public void setAudioBelongPlayQueueBeanString(String audioBelongPlayQueueBeanString) {
        this.audioBelongPlayQueueBeanString = audioBelongPlayQueueBeanString;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public void setAudioImage(String audioImage) {
        this.audioImage = audioImage;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public void setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public void setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }

    public String getRecordOriginAudioToken() {
        return recordOriginAudioToken;
    }

    public void setRecordOriginAudioToken(String recordOriginAudioToken) {
        this.recordOriginAudioToken = recordOriginAudioToken;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    /**
     * Compares explicitly instead of subtracting, so the long difference is never cut down to int
     * and cannot overflow; for dates 1000 and 2000 the result is -1, and equal dates give 0.
     */
    @Override
    public int compareTo(@NonNull AudioRecordNewBean o) {
        if (date > o.date) return 1;
        if (date < o.date) return -1;
        return 0;
    }
}
