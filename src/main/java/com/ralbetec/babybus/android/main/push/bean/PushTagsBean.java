/*
 * Holds the four tag values built by PushUtils.getPushTags; they are set once in the constructor
 * and have no setters.
 */
package com.ralbetec.babybus.android.main.push.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 推送Tags：版本、渠道、系统、设备
 */
public class PushTagsBean extends BaseBean {
    /**
     * The version code is kept as text, e.g. "105" for version code 105.
     */
    private String versionCode;
    private String channelTag;
    private String systemTag;
    private String deviceTag;

    public PushTagsBean(String versionCode, String channelTag, String systemTag, String deviceTag) {
        this.versionCode = versionCode;
        this.channelTag = channelTag;
        this.systemTag = systemTag;
        this.deviceTag = deviceTag;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public String getSystemTag() {
        return systemTag;
    }

    public String getDeviceTag() {
        return deviceTag;
    }
}
