/*
 * Holds the parameters for a download handed to the system download manager: name, URL,
 * description, whether to confirm first and whether to show a notification. The only derived value
 * is the title of the confirmation dialog.
 */
package com.ralbetec.babybus.android.ad.bean;

import android.text.TextUtils;

/**
 * 系统下载管理器的下载参数
 */
public class SystemDownloadBean {

    private String name;
    private String url;
    private String desc;
    /**
     * downloadConfirm and showNotification default to false until they are set.
     */
    private boolean downloadConfirm;
    private boolean showNotification;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean isDownloadConfirm() {
        return downloadConfirm;
    }

    public void setDownloadConfirm(boolean downloadConfirm) {
        this.downloadConfirm = downloadConfirm;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public void setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
    }

    /**
     * 下载确认框标题，格式为 "名称,描述"（无描述时只有名称）
     */
    public String getDownloadDialogTitle() {
        // TextUtils.isEmpty treats both null and "" as empty. For example, name "Game" with desc
        // "Fun" gives "Game,Fun", while the same name with a null desc gives "Game". A null name
        // is concatenated as the text "null" when desc is present.
        return TextUtils.isEmpty(desc) ? name : name + "," + desc;
    }
}
