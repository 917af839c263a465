/*
 * Exposes the three share values through getters only; nothing in the class sets them, so each
 * stays null until filled from outside.
 */
package com.ralbetec.babybus.android.recommend.prize;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 页面JS（jsShare）传来的分享内容：链接、标题、描述
 */
public class ShareBean extends BaseBean {

    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
