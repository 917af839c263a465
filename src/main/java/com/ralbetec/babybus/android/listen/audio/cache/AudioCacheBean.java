/*
 * LitePal persists one row per cached audio track, mapping each private field to a column.
 * AudioCacheStore looks rows up by audioId, orders them by date and checks audioCachePath and
 * audioPlayLen to decide whether a cached file is still usable. Every setter returns the bean, so
 * a row can be built in one chained expression before save().
 */
package com.ralbetec.babybus.android.listen.audio.cache;

import org.litepal.crud.DataSupport;

public class AudioCacheBean extends DataSupport {

    /**
     * Lookup key used by the store; a save for an id that already has a row replaces that row.
     */
    private int audioId;
    private String audioName;
    private String audioImage;
    private int audioUrlSourceType;
    private String audioContentUrl;
    /**
     * Stored as text but parsed as a long when the cache is loaded; a value that is not a positive
     * number, such as "0", causes the row and its file to be dropped, and text that does not parse
     * makes the whole load fail.
     */
    private String audioPlayLen;
    private String audioSecondName;
    private long audioAlbumId;
    private String audioAlbumName;
    /**
     * Path of the cached file on disk; if no file exists there the row is removed on load, and the
     * file is deleted whenever its row is replaced or dropped.
     */
    private String audioCachePath;
    /**
     * Time in milliseconds; rows are listed newest first, and touchCacheTime sets it to the
     * current time to move a track to the top.
     */
    private long date;

    private long audioFileLength;
    private String audioPlayUrl;

    public int getAudioId() {
        return audioId;
    }

    /**
     * Returning this allows chained calls such as new
     * AudioCacheBean().setAudioId(5).setAudioName(name).
     */
    public AudioCacheBean setAudioId(int audioId) {
        this.audioId = audioId;
        return this;
    }

    public String getAudioName() {
        return audioName;
    }

    public AudioCacheBean setAudioName(String audioName) {
        this.audioName = audioName;
        return this;
    }

    public String getAudioImage() {
        return audioImage;
    }

    public AudioCacheBean setAudioImage(String audioImage) {
        this.audioImage = audioImage;
        return this;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public AudioCacheBean setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
        return this;
    }

    public String getAudioContentUrl() {
        return audioContentUrl;
    }

    public AudioCacheBean setAudioContentUrl(String audioContentUrl) {
        this.audioContentUrl = audioContentUrl;
        return this;
    }

    public String getAudioPlayLen() {
        return audioPlayLen;
    }

    public AudioCacheBean setAudioPlayLen(String audioPlayLen) {
        this.audioPlayLen = audioPlayLen;
        return this;
    }

    public String getAudioSecondName() {
        return audioSecondName;
    }

    public AudioCacheBean setAudioSecondName(String audioSecondName) {
        this.audioSecondName = audioSecondName;
        return this;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public AudioCacheBean setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
        return this;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public AudioCacheBean setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
        return this;
    }

    public String getAudioCachePath() {
        return audioCachePath;
    }

    public AudioCacheBean setAudioCachePath(String audioCachePath) {
        this.audioCachePath = audioCachePath;
        return this;
    }

    public long getDate() {
        return date;
    }

    public AudioCacheBean setDate(long date) {
        this.date = date;
        return this;
    }

    public long getAudioFileLength() {
        return audioFileLength;
    }

    public AudioCacheBean setAudioFileLength(long audioFileLength) {
        this.audioFileLength = audioFileLength;
        return this;
    }

    public String getAudioPlayUrl() {
        return audioPlayUrl;
    }

    public AudioCacheBean setAudioPlayUrl(String audioPlayUrl) {
        this.audioPlayUrl = audioPlayUrl;
        return this;
    }
}
