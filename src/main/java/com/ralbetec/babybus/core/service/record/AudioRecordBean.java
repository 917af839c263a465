/*
 * Records one played audio as a LitePal row, saved and queried through the DataSupport base class,
 * and orders records by their play date. Fields marked with Column ignore are kept only in memory:
 * they are not written to the table and come back as null or false when a record is loaded. The
 * persisted columns are the ids, names, play length, date and belonging page.
 */
package com.ralbetec.babybus.core.service.record;

import android.support.annotation.NonNull;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * 描述：  记录播放的音频
 */

public class AudioRecordBean extends DataSupport implements Comparable<AudioRecordBean> {
    private int audioId;
    private String name;
    /**
     * Not stored, so a record read back from the database has no token until one is set again.
     */
    @Column(ignore = true)
    private String audioToken;
    private long albumId;
    private String albumName;
    private int playLen;
    /**
     * Sort key used by compareTo; larger values sort later.
     */
    private long date;
    private String audioBelongPage;

    @Column(ignore = true)
    private String audioBelongPlayQueueBeanString;
    @Column(ignore = true)
    private String audioSourceType;
    /**
     * The selection and click-to-play flags are in-memory state only and are false again on every
     * load.
     */
    @Column(ignore = true)
    private boolean isSelected;
    @Column(ignore = true)
    private boolean isClick2Play;

    @Column(ignore = true)
    private String position;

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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Orders records by date, ascending. No other field is compared, so two records with the same
     * date compare as equal.
     */
    @Override
    public int compareTo(@NonNull AudioRecordBean bean) {
        // Uses explicit branches rather than subtracting the two long dates, which could overflow;
        // for dates 5 and 9 the result is -1.
        return date > bean.date ? 1 : (date < bean.date ? -1 : 0);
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

    public boolean isClick2Play() {
        return isClick2Play;
    }

    public void setClick2Play(boolean click2Play) {
        isClick2Play = click2Play;
    }

    public String getAudioSourceType() {
        return audioSourceType;
    }

    public void setAudioSourceType(String audioSourceType) {
        this.audioSourceType = audioSourceType;
    }
}
