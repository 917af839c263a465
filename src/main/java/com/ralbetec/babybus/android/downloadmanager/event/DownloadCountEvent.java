/*
 * Holds, set once in the constructor, a page code and an integer 1 or 0 reporting whether that
 * download page has any content.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 我的下载页是否有内容：page 页面（2 视频），hasAny 1 有，0 无
 */
public class DownloadCountEvent {

    private int page;
    private int hasAny;

    public DownloadCountEvent(int page, int hasAny) {
        this.page = page;
        this.hasAny = hasAny;
    }

    public int getPage() {
        return page;
    }

    public int getHasAny() {
        return hasAny;
    }
}
