/*
 * Holds, set once in the constructor, which cache page an edit switch targets and whether editing
 * starts or ends; VideoCacheFragment posts it with type 1.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 自动缓存页编辑状态切换事件：type 页面（1 音频），action 1 进入编辑，2 退出编辑
 */
public class CacheEditEvent {

    private int type;
    private int action;

    public CacheEditEvent(int type, int action) {
        this.type = type;
        this.action = action;
    }

    public int getType() {
        return type;
    }

    public int getAction() {
        return action;
    }
}
