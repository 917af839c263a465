/*
 * Holds the settings and content for one recommendation banner block: a title, subtitle and icon
 * URL, a "more" link with its text, padding on four sides, item width, height and spacing, a
 * display type, a source id and the list of RecommendMeta items. It extends AppDownloadInfoBean,
 * so it also carries whatever that base class holds. The members are plain accessors with no
 * checks or conversions, and displayType and itemWidth have setters but no getters here.
 */
package com.ralbetec.babybus.android.recommend.recommend.bean;

import com.ralbetec.babybus.core.service.apk.AppDownloadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendBannerSet extends AppDownloadInfoBean{
    private String title;
    private String iconUrl;
    private int paddingStart;
    private int paddingEnd;
    private int paddingTop;
    private int paddingBottom;
    private String moreUrl;
    private String moreText;
    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;
    /**
     * Starts as an empty list, so getItems returns a non-null list until setItems is given null.
     */
    private List<RecommendMeta> items = new ArrayList<>();
    private int displayType;
    private String subTitle;
    private int sourceId;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public void setPaddingStart(int paddingStart) {
        this.paddingStart = paddingStart;
    }

    public void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }
    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public int getItemSpacing() {
        return itemSpacing;
    }

    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public List<RecommendMeta> getItems() {
        return items;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show through getItems.
     */
    public void setItems(List<RecommendMeta> items) {
        this.items = items;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
