/*
 * Holds, set once in the constructor, a page code and mode for switching edit state;
 * VideoDownloadFragment posts it with page 2 and mode 1 or 2.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 编辑状态切换事件：pageType 页面（2 我的下载），mode 1 进入编辑，2 退出编辑
 */
public class EditModeEvent {

    private int pageType;
    private int mode;

    public EditModeEvent(int pageType, int mode) {
        this.pageType = pageType;
        this.mode = mode;
    }

    public int getPageType() {
        return pageType;
    }

    public int getMode() {
        return mode;
    }
}
