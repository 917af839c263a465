/*
 * Row type for a table of play-count entries, mapped through LitePal's DataSupport base class so
 * instances can be saved and queried. Each entry holds the audio and album ids, a completion flag,
 * the time actually played, creation time text and several logging fields. Setters return the bean
 * itself so a record can be built with chained calls, and toString prints every field for logging.
 */
package com.ralbetec.babybus.core.service.record;

import org.litepal.crud.DataSupport;

/**
 * 播放次数记录Bean
 */
public class AudioPlayCountBean extends DataSupport {
    /**
     * 音频ID
     */
    private int audioId;

    /**
     * 是否播放完成
     */
    private int iscomplete;

    /**
     * 实际播放的时间
     */
    private int playtime;

    /**
     * 专辑id
     */
    private long albumId;

    /**
     * 播放时间
     */
    private String createtime;

    /**
     * 音频的日志Key
     */
    private String rateKey;

    /**
     * Kept as text, unlike the numeric flag and counter fields that follow.
     */
    private String policyID;

    /**
     * Plain int column, filled only through the constructor or its chained setter.
     */
    private int oneOfThree;

    private int twoOfThree;

    /**
     * Stored as an int code; its meaning is set by whoever fills the bean.
     */
    private int netUsage;

    private int soundmode;

    /**
     * Empty constructor for building a record step by step with the chained setters, and for the
     * persistence library to create instances when it reads rows.
     */
    public AudioPlayCountBean() {
    }

    /**
     * Arguments follow the field order; many are ints of the same type (iscomplete, playtime,
     * oneOfThree, twoOfThree, netUsage, soundmode), so swapping two of them compiles without
     * error.
     */
    public AudioPlayCountBean(int audioId, int iscomplete, int playtime, long albumId,
                              String createtime, String rateKey, String policyID, int oneOfThree, int twoOfThree, int netUsage, int soundmode) {
        this.audioId = audioId;
        this.iscomplete = iscomplete;
        this.playtime = playtime;
        this.albumId = albumId;
        this.createtime = createtime;
        this.rateKey = rateKey;
        this.policyID = policyID;
        this.oneOfThree = oneOfThree;
        this.twoOfThree = twoOfThree;
        this.netUsage = netUsage;
        this.soundmode = soundmode;
    }

    public int getAudioId() {
        return audioId;
    }

    /**
     * Returns this so calls can chain, for example new
     * AudioPlayCountBean().setAudioId(5).setAlbumId(2L) yields one bean with both fields set.
     */
    public AudioPlayCountBean setAudioId(int audioId) {
        this.audioId = audioId;
        return this;
    }

    public int getIscomplete() {
        return iscomplete;
    }

    public AudioPlayCountBean setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
        return this;
    }

    public int getPlaytime() {
        return playtime;
    }

    public AudioPlayCountBean setPlaytime(int playtime) {
        this.playtime = playtime;
        return this;
    }

    public long getAlbumId() {
        return albumId;
    }

    public AudioPlayCountBean setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    public String getCreatetime() {
        return createtime;
    }

    public AudioPlayCountBean setCreatetime(String createtime) {
        this.createtime = createtime;
        return this;
    }

    public String getRateKey() {
        return rateKey;
    }

    public AudioPlayCountBean setRateKey(String rateKey) {
        this.rateKey = rateKey;
        return this;
    }

    public String getPolicyID() {
        return policyID;
    }

    public AudioPlayCountBean setPolicyID(String policyID) {
        this.policyID = policyID;
        return this;
    }

    public int getOneOfThree() {
        return oneOfThree;
    }

    public AudioPlayCountBean setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
        return this;
    }

    public int getTwoOfThree() {
        return twoOfThree;
    }

    public AudioPlayCountBean setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
        return this;
    }

    public int getNetUsage() {
        return netUsage;
    }

    public AudioPlayCountBean setNetUsage(int netUsage) {
        this.netUsage = netUsage;
        return this;
    }

    public int getSoundmode() {
        return soundmode;
    }

    public AudioPlayCountBean setSoundmode(int soundmode) {
        this.soundmode = soundmode;
        return this;
    }

    /**
     * Quotes the string fields so a null value shows as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "AudioPlayCountBean{" +
                "audioId=" + audioId +
                ", iscomplete=" + iscomplete +
                ", playtime=" + playtime +
                ", albumId=" + albumId +
                ", createtime='" + createtime + '\'' +
                ", rateKey='" + rateKey + '\'' +
                ", policyID='" + policyID + '\'' +
                ", oneOfThree=" + oneOfThree +
                ", twoOfThree=" + twoOfThree +
                ", netUsage=" + netUsage +
                ", soundmode=" + soundmode +
                '}';
    }
}
