/*
 * EventBus payload carrying a DownloadInfo plus two flags. The setters return this so they can be
 * chained after the constructor, and isStateChanged is true when either flag is set.
 */
package com.ralbetec.babybus.android.download;

/**
 * 下载任务变化时通过 EventBus 发出
 */
public class DownloadEvent {

    /**
     * Public and mutable, and it holds the same DownloadInfo object the constructor received.
     */
    public DownloadInfo downloadInfo;

    private boolean removed;
    private boolean deleted;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadEvent setRemoved(boolean removed) {
        this.removed = removed;
        return this;
    }

    /**
     * 任务被移除或删除时为 true
     */
    public boolean isStateChanged() {
        return removed || deleted;
    }

    public DownloadEvent setDeleted(boolean deleted) {
        this.deleted = deleted;
        return this;
    }
}
