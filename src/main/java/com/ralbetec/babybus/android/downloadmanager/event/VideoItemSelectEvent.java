/*
 * Holds, set once in the constructor, a type string and the list position of the downloaded-video
 * item whose selection changed.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 下载视频列表项选中事件
 */
public class VideoItemSelectEvent {

    private String type;
    private int position;

    public VideoItemSelectEvent(String type, int position) {
        this.type = type;
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }
}
