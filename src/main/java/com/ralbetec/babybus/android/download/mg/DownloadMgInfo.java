/*
 * Plain data holder for one MG video download: its IDs, storage path, byte progress, status,
 * speed, server details, and the expected and calculated MD5 values. Nothing here computes or
 * checks values. Every field has a getter and a setter. All setters except
 * setIsClickContinueDownload and setId return this, so calls can be chained. @Keep stops Android
 * code shrinking from removing or renaming the class and its members.
 */
package com.ralbetec.babybus.android.download.mg;

import android.support.annotation.Keep;

import java.util.List;

/**
 * MG下载
 */
@Keep
public class DownloadMgInfo {

    public String videoId;             // MG发行的VideoID
    public String filePath;            // 文件存储路径

    /**
     * Boxed Long, so it is null until set, unlike a primitive; readers must check for null before
     * unboxing.
     */
    public Long completeSize;          // 当前已经下载大小
    /**
     * Compared with completeSize, this gives progress, for example 25 of 100 bytes; nothing in
     * this class does that division.
     */
    public Long totalSize;             // 当前下载的总大小
    /**
     * Stored as a plain Integer; the meaning of each code is set by whatever writes it, not by
     * this class.
     */
    public Integer status;             // 当前状态
    public Integer speed;             // 当前速度

    public String idc;
    public String nid;
    /**
     * Holds whatever list reference is passed in; the class neither copies nor checks it.
     */
    public List<String> domains;

    public Integer definition;         // 清晰度
    /**
     * Kept as a String, unlike the Long size fields above, so it is not used in any arithmetic
     * here.
     */
    public String fileSize;
    public String fileMD5;
    /**
     * Separate from fileMD5, so an expected hash and a calculated one can be kept side by side;
     * this class never compares them.
     */
    public String fileMD5Calc;
    public String fileID;
    public Integer mediaType;           // 文件媒体类型
    /**
     * A primitive boolean, so it defaults to false and cannot be null, unlike the boxed fields.
     */
    public boolean isClickContinueDownload; // 是否点击了继续下载
    public String cxid;

    /**
     * The only private field, so it can be reached only through getId and setId.
     */
    private Long id;

    /**
     * Takes id first, although id is declared last, and assigns every argument unchanged, so
     * domains keeps the caller's own list.
     */
    public DownloadMgInfo(Long id, String videoId, String filePath, Long completeSize, Long totalSize, Integer status, Integer speed, String idc, String nid, List<String> domains, Integer definition, String fileSize, String fileMD5, String fileMD5Calc, String fileID, Integer mediaType, boolean isClickContinueDownload, String cxid) {
        this.id = id;
        this.videoId = videoId;
        this.filePath = filePath;
        this.completeSize = completeSize;
        this.totalSize = totalSize;
        this.status = status;
        this.speed = speed;
        this.idc = idc;
        this.nid = nid;
        this.domains = domains;
        this.definition = definition;
        this.fileSize = fileSize;
        this.fileMD5 = fileMD5;
        this.fileMD5Calc = fileMD5Calc;
        this.fileID = fileID;
        this.mediaType = mediaType;
        this.isClickContinueDownload = isClickContinueDownload;
        this.cxid = cxid;
    }

    /**
     * Leaves every object field null and isClickContinueDownload false, so callers fill it through
     * the chaining setters.
     */
    public DownloadMgInfo() {
    }

    public String getVideoId() {
        return videoId;
    }

    public DownloadMgInfo setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getFilePath() {
        return filePath;
    }

    public DownloadMgInfo setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public Long getCompleteSize() {
        return completeSize;
    }

    public DownloadMgInfo setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
        return this;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public DownloadMgInfo setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
        return this;
    }

    public Integer getStatus() {
        return status;
    }

    public DownloadMgInfo setStatus(Integer status) {
        this.status = status;
        return this;
    }

    public Integer getSpeed() {
        return speed;
    }

    public DownloadMgInfo setSpeed(Integer speed) {
        this.speed = speed;
        return this;
    }

    public String getIdc() {
        return idc;
    }

    public DownloadMgInfo setIdc(String idc) {
        this.idc = idc;
        return this;
    }

    public String getNid() {
        return nid;
    }

    public DownloadMgInfo setNid(String nid) {
        this.nid = nid;
        return this;
    }

    public List<String> getDomains() {
        return domains;
    }

    public DownloadMgInfo setDomains(List<String> domains) {
        this.domains = domains;
        return this;
    }

    public Integer getDefinition() {
        return definition;
    }

    public DownloadMgInfo setDefinition(Integer definition) {
        this.definition = definition;
        return this;
    }

    public String getFileSize() {
        return fileSize;
    }

    public DownloadMgInfo setFileSize(String fileSize) {
        this.fileSize = fileSize;
        return this;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public DownloadMgInfo setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
        return this;
    }

    public String getFileMD5Calc() {
        return fileMD5Calc;
    }

    public DownloadMgInfo setFileMD5Calc(String fileMD5Calc) {
        this.fileMD5Calc = fileMD5Calc;
        return this;
    }

    public String getFileID() {
        return fileID;
    }

    public DownloadMgInfo setFileID(String fileID) {
        this.fileID = fileID;
        return this;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public DownloadMgInfo setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /**
     * First of two accessor pairs for the same field. This pair's setter returns this for
     * chaining.
     */
    public boolean isClickContinueDownload() {
        return isClickContinueDownload;
    }

    public DownloadMgInfo setClickContinueDownload(boolean clickContinueDownload) {
        isClickContinueDownload = clickContinueDownload;
        return this;
    }

    public String getCxid() {
        return cxid;
    }

    public DownloadMgInfo setCxid(String cxid) {
        this.cxid = cxid;
        return this;
    }

    /**
     * Second accessor pair for isClickContinueDownload. It reads and writes the same field as
     * isClickContinueDownload and setClickContinueDownload, but its setter returns void.
     */
    public boolean getIsClickContinueDownload() {
        return this.isClickContinueDownload;
    }

    public void setIsClickContinueDownload(boolean isClickContinueDownload) {
        this.isClickContinueDownload = isClickContinueDownload;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
