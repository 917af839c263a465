/*
 * Holds, set once in the constructor, a page code and an integer 1 or 0 telling subscribers
 * whether that cache page has any content.
 */
package com.ralbetec.babybus.android.downloadmanager.event;

/**
 * 自动缓存页是否有内容：page 页面（1 音频），hasAny 1 有，0 无
 */
public class CacheStatusEvent {

    private int page;
    private int hasAny;

    public CacheStatusEvent(int page, int hasAny) {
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
