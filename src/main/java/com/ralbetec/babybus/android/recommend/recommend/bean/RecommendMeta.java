/*
 * Plain getter and setter bean layered on AppDownloadInfoBean. Unset fields read as null or 0, so
 * an item whose count is never set reads as count 0.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

/**
 * 轮播横幅中的一项：图片、角标和所属推荐位，下载字段继承自AppDownloadInfoBean
 * text为图片地址，count为是否显示角标，note为角标文字，rank为角标样式，size为推荐位
 */
public class RecommendMeta extends AppDownloadInfoBean {
    /**
     * Holds an image address even though the field is named text.
     */
    private String text;
    private int count;
    private String note;
    private int rank;
    private int size;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
