/*
 * One picture of a home-column animation, with its URL and a sort position, listed inside a
 * ColumnConfigBean.
 */
package com.ralbetec.babybus.core.service.appconfig.column;

import android.support.annotation.Keep;

/**
 * 描述:栏目动画图片数据
 */
@Keep
public class AnimationPicBean {

    private String PicUrl;
    private int SortIndex;

    public String getPicUrl() {
        return PicUrl;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }

    public int getSortIndex() {
        return SortIndex;
    }

    public void setSortIndex(int sortIndex) {
        SortIndex = sortIndex;
    }
}
