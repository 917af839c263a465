/*
 * Row object for one download task, mapped by xUtils annotations to a table whose name is fixed on
 * the class. A single class covers video, apk and audio downloads: the type enum says which kind
 * it is, and the column groups for each kind (the video fields with youkuId and mgVideoId, appName
 * with packageName, and the audio fields) sit side by side in the same row. Every field with a
 * @Column annotation has a plain getter and setter. speed, audioPolicyId and audioRateKey carry no
 * annotation.
 */
package com.ralbetec.babybus.android.download;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 下载任务（视频、apk、音频），存在 xUtils 数据库中。
 * 列名与 SplashPresenter 中各版本的升级语句一致。
 */
@Table(name = "com_ralbetec_babybus_android_download_DownloadInfo")
public class DownloadInfo {

    /**
     * 下载类型，value() 存入数据库
     */
    public enum DownloadType {
        /**
         * Keep these numbers stable, because valueOf(int) maps a stored number back by matching
         * it, and a changed number would no longer match rows written earlier.
         */
        VIDEO(0), APK(1), AUDIO(2);

        private final int value;

        DownloadType(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        /**
         * Sits beside the enum's built-in valueOf(String) and performs a linear search over
         * values().
         */
        public static DownloadType valueOf(int value) {
            for (DownloadType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            // Any unknown number, such as 5 or -1, falls back to VIDEO instead of throwing, so a
            // bad stored value reads as a video task.
            return VIDEO;
        }
    }

    /**
     * isId marks this field as the primary key. Each column name comes from its annotation string
     * rather than the field name, so a field can be renamed safely but a name string cannot.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "state")
    private DownloadState state;
    @Column(name = "type")
    private DownloadType type;
    /**
     * A String column set by its own setter, separate from the type enum. Nothing in this class
     * derives one from the other.
     */
    @Column(name = "downloadType")
    private String downloadType;
    @Column(name = "downloadUrl")
    private String downloadUrl;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    /**
     * Both lengths are long so that values beyond Integer.MAX_VALUE (about 2.1 billion) still fit.
     */
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "progress")
    private long progress;
    /**
     * These two switches are persisted columns, so they are stored and read back with the rest of
     * the row.
     */
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "iconPath")
    private String iconPath;
    @Column(name = "sourceId")
    private String sourceId;
    @Column(name = "videoToken")
    private String videoToken;
    @Column(name = "videoName")
    private String videoName;
    @Column(name = "videoType")
    private int videoType;
    @Column(name = "videoDefinition")
    private String videoDefinition;
    @Column(name = "youkuId")
    private String youkuId;
    @Column(name = "mgVideoId")
    private String mgVideoId;
    /**
     * The column name keeps the field's is prefix while the accessors are isNeedResumeDown and
     * setNeedResumeDown. The annotation fixes the column name whatever the field is called.
     */
    @Column(name = "isNeedResumeDown")
    private boolean isNeedResumeDown;
    @Column(name = "appName")
    private String appName;
    @Column(name = "packageName")
    private String packageName;
    /**
     * These two int columns have setters here but are persisted like every other annotated field.
     */
    @Column(name = "banner_position")
    private int banner_position;
    @Column(name = "style")
    private int style;
    @Column(name = "page")
    private String page;
    @Column(name = "audioId")
    private String audioId;
    @Column(name = "audioName")
    private String audioName;
    /**
     * The album id is a long column while audioId is stored as a String, so the two ids are not
     * interchangeable.
     */
    @Column(name = "audioAlbumId")
    private long audioAlbumId;
    @Column(name = "audioAlbumName")
    private String audioAlbumName;
    @Column(name = "audioContentUrl")
    private String audioContentUrl;
    @Column(name = "audioSecondName")
    private String audioSecondName;
    @Column(name = "audioPlayLength")
    private String audioPlayLength;
    /**
     * Integer code for where the audio URL comes from. This class assigns no meaning to the
     * values.
     */
    @Column(name = "audioUrlSourceType")
    private int audioUrlSourceType;

    /** 下载速度（byte/s），只在内存中 */
    private long speed;
    /** 音频下载地址的播放策略和码率，只在内存中 */
    private String audioPolicyId;
    private String audioRateKey;

    /**
     * Setting id ties this object to that primary key, and setId is the only way to change it from
     * outside.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setBanner_position(int banner_position) {
        this.banner_position = banner_position;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns whatever was last set or loaded, and is null if the state was never set.
     */
    public DownloadState getState() {
        return state;
    }

    public void setState(DownloadState state) {
        this.state = state;
    }

    public DownloadType getType() {
        return type;
    }

    public void setType(DownloadType type) {
        this.type = type;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public void setVideoToken(String videoToken) {
        this.videoToken = videoToken;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public String getVideoDefinition() {
        return videoDefinition;
    }

    public void setVideoDefinition(String videoDefinition) {
        this.videoDefinition = videoDefinition;
    }

    public String getYoukuId() {
        return youkuId;
    }

    public void setYoukuId(String youkuId) {
        this.youkuId = youkuId;
    }

    public String getMgVideoId() {
        return mgVideoId;
    }

    public void setMgVideoId(String mgVideoId) {
        this.mgVideoId = mgVideoId;
    }

    public boolean isNeedResumeDown() {
        return isNeedResumeDown;
    }

    /**
     * The setter name drops the is prefix, so a bean-style lookup of the field by accessor names
     * sees the property as needResumeDown.
     */
    public void setNeedResumeDown(boolean isNeedResumeDown) {
        this.isNeedResumeDown = isNeedResumeDown;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public long getAudioAlbumId() {
        return audioAlbumId;
    }

    public void setAudioAlbumId(long audioAlbumId) {
        this.audioAlbumId = audioAlbumId;
    }

    public String getAudioAlbumName() {
        return audioAlbumName;
    }

    public void setAudioAlbumName(String audioAlbumName) {
        this.audioAlbumName = audioAlbumName;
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

    public String getAudioPlayLength() {
        return audioPlayLength;
    }

    public void setAudioPlayLength(String audioPlayLength) {
        this.audioPlayLength = audioPlayLength;
    }

    public int getAudioUrlSourceType() {
        return audioUrlSourceType;
    }

    public void setAudioUrlSourceType(int audioUrlSourceType) {
        this.audioUrlSourceType = audioUrlSourceType;
    }

    /**
     * Holds only an in-memory value, so a task read back from the database starts at 0 until it is
     * set again.
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * Nothing here computes the speed. Callers store the current rate directly.
     */
    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setAudioPolicyId(String audioPolicyId) {
        this.audioPolicyId = audioPolicyId;
    }

    public void setAudioRateKey(String audioRateKey) {
        this.audioRateKey = audioRateKey;
    }
}
