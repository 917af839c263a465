/*
 * Download states, each with a fixed integer that is stored in the database.
 */
package com.ralbetec.babybus.android.download;

/**
 * 下载状态，value() 存入数据库（见 DownloadStateConverter）
 */
public enum DownloadState {
    WAITING(0), STARTED(1), ERROR(3), STOPPED(4), FINISHED(5);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a reverse lookup by stored integer. Values with
     * no state, such as 2, map to STOPPED instead of failing.
     */
    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}
