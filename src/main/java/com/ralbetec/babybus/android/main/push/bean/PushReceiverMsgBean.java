/*
 * Carries one push message's title, description, image address and action link, filled by setters
 * or by JSON parsing.
 */
package com.ralbetec.babybus.android.main.push.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 推送消息内容（极光的EXTRA为此结构的json，小米由透传消息的extra组装）
 */
public class PushReceiverMsgBean extends BaseBean {
    /**
     * 标题
     */
    private String title;
    /**
     * 描述
     */
    private String description;
    /**
     * 图片地址
     */
    private String imageUrl;
    /**
     * 操作链接（songviewcode指定操作类型）
     */
    private String urlAction;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * imageUrl is neither checked by PushUtils.isValidPush nor shown by
     * PushUtils.showNotification.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The action link goes to PushPopupActivity as the push_popup_activity_urlAction extra and
     * must be non-empty for the message to count as valid.
     */
    public String getUrlAction() {
        return urlAction;
    }

    public void setUrlAction(String urlAction) {
        this.urlAction = urlAction;
    }
}
