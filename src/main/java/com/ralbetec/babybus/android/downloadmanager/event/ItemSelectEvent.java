/*
 * Holds, set once in the constructor, an action string and the list position of the cached-audio
 * item whose selection changed.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 缓存音频列表项选中事件
 */
public class ItemSelectEvent {

    private String action;
    private int position;

    public ItemSelectEvent(String action, int position) {
        this.action = action;
        this.position = position;
    }

    public String getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }
}
