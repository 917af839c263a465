/*
 * Holds one playable quality option: a definition label plus a play type that is meant to be one
 * of the three constants below (network, downloaded or cached). Each setter returns the bean
 * itself, so a caller can chain the calls when building an option.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * 视频画质
 */
public class VideoDefinitionBean extends BaseBean {
    /**
     * 网络
     */
    public static final int DEFINITION_NET = 0;
    /**
     * 本地下载的
     */
    public static final int DEFINITION_DOWNLOAD = 1;
    /**
     * 本地缓存的
     */
    public static final int DEFINITION_CACHE = 2;
    /**
     * Definition label. BitrateResolver maps "270", "360" and "540" to bitrates and any other
     * label to 0.
     */
    private String definition;
    private int playType;

    public String getDefinition() {
        return definition;
    }

    public VideoDefinitionBean setDefinition(String definition) {
        this.definition = definition;
        return this;
    }

    public int getPlayType() {
        return playType;
    }

    public VideoDefinitionBean setPlayType(int playType) {
        this.playType = playType;
        return this;
    }

    @Override
    public String toString() {
        return "VideoDefinitionBean{" +
                "definition='" + definition + '\'' +
                ", playType=" + playType +
                '}';
    }
}
