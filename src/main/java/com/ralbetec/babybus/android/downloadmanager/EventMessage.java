/*
 * Carries a string tag, and optionally a boolean, between the offline page and its tabs over
 * EventBus.
 */
package com.ralbetec.babybus.android.downloadmanager;

/**
 * 离线页内部消息（EventBus）：message 形如 "title_delete_1"、"tv_select_0"，flag 为附带的开关
 */
public class EventMessage {

    private String message;
    private boolean flag;

    public EventMessage(String message) {
        this.message = message;
    }

    public EventMessage(String message, boolean flag) {
        this.message = message;
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }
}
