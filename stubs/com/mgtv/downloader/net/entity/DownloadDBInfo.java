// Stand-in for the MG video downloader SDK (com.mgtv.downloader.net.entity.DownloadDBInfo): the task description the app hands to DownloadManager (video id, definition 0/1/2 = 270/360/540, target path, saved progress and file data).
package com.mgtv.downloader.net.entity;

import java.util.List;

public class DownloadDBInfo {

    private String videoId;
    private String filePath;
    private Long completeSize;
    private Long totalSize;
    private Integer status;
    private Integer speed;
    private String idc;
    private String nid;
    private List<String> domains;
    private Integer definition;
    private String fileSize;
    private String fileMD5;
    private String fileMD5Calc;
    private String fileID;
    private Integer mediaType;
    private String cxid;
    private boolean clickContinueDownload;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(Long completeSize) {
        this.completeSize = completeSize;
    }

    public Long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(Long totalSize) {
        this.totalSize = totalSize;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSpeed() {
        return speed;
    }

    public void setSpeed(Integer speed) {
        this.speed = speed;
    }

    public String getIdc() {
        return idc;
    }

    public void setIdc(String idc) {
        this.idc = idc;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public List<String> getDomains() {
        return domains;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public Integer getDefinition() {
        return definition;
    }

    public void setDefinition(Integer definition) {
        this.definition = definition;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getFileMD5Calc() {
        return fileMD5Calc;
    }

    public void setFileMD5Calc(String fileMD5Calc) {
        this.fileMD5Calc = fileMD5Calc;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public String getCxid() {
        return cxid;
    }

    public void setCxid(String cxid) {
        this.cxid = cxid;
    }

    public boolean isClickContinueDownload() {
        return clickContinueDownload;
    }

    public void setClickContinueDownload(boolean clickContinueDownload) {
        this.clickContinueDownload = clickContinueDownload;
    }
}
