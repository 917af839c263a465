/*
 * Read-only row mapping for the legacy download table through the xUtils ORM annotations. Each
 * field is bound to the column its annotation names, and the class has only getters, so instances
 * are filled by the ORM when queried and are never written by this code. The table name is fixed
 * by the annotation rather than derived from the class, so moving or renaming the class does not
 * change which table is read.
 */
package com.ralbetec.babybus.core.base.download;

import com.ralbetec.babybus.android.download.DownloadState;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 旧版下载表（v7 之前），只在启动时迁移到新的 DownloadInfo 表后删除
 */
@Table(name = "com_ralbetec_babybus_core_base_download_DownloadInfo")
public class DownloadInfo {

    /**
     * Primary key; isId marks this column as the row identifier for the ORM.
     */
    @Column(name = "id", isId = true)
    private long id;
    @Column(name = "type")
    private int type;
    @Column(name = "state")
    private DownloadState state;
    @Column(name = "downloadUrl")
    private String downloadUrl;
    @Column(name = "fileName")
    private String fileName;
    @Column(name = "fileSavePath")
    private String fileSavePath;
    @Column(name = "fileLength")
    private long fileLength;
    @Column(name = "progress")
    private long progress;
    @Column(name = "speed")
    private long speed;
    @Column(name = "autoResume")
    private boolean autoResume;
    @Column(name = "autoRename")
    private boolean autoRename;
    @Column(name = "iconPath")
    private String iconPath;
    @Column(name = "sourceId")
    private String sourceId;
    @Column(name = "packageName")
    private String packageName;
    /**
     * Field, column and getter keep the underscored name banner_position as it stands.
     */
    @Column(name = "banner_position")
    private int banner_position;
    @Column(name = "style")
    private int style;
    @Column(name = "videoName")
    private String videoName;
    @Column(name = "videoToken")
    private String videoToken;
    @Column(name = "videoType")
    private int videoType;

    /**
     * There are no setters and no constructor with arguments, so values reach these getters only
     * through the ORM filling the private fields.
     */
    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public DownloadState getState() {
        return state;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public long getFileLength() {
        return fileLength;
    }

    public long getProgress() {
        return progress;
    }

    public long getSpeed() {
        return speed;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getBanner_position() {
        return banner_position;
    }

    public int getStyle() {
        return style;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoToken() {
        return videoToken;
    }

    public int getVideoType() {
        return videoType;
    }
}
