/*
 * Holds one in-house ad record. Its public non-static fields become the columns of the AdInfoBean
 * table in AdDatabaseHelper, so renaming, adding or retyping a field changes the schema. Because
 * the database version stays fixed, onUpgrade does not run for such a change, and CREATE TABLE IF
 * NOT EXISTS keeps an older table layout as it was. This table is one of the configuration tables
 * that AdDatabaseHelper.clear empties.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告信息（自有广告），字段与数据库表列同名
 */
public class AdInfoBean {

    /**
     * Each int and long field is stored as an INTEGER column under the same name.
     */
    public int adid; // 广告ID
    public int placeID; // 广告位ID
    public int adFillID; // 填充ID
    public int showType; // 展示类型
    /**
     * Stored as TEXT holding AdDetailBean JSON, which callers parse when needed.
     */
    public String adConfig; // 广告配置（AdDetailBean JSON）
    /**
     * startDate and endDate are longs, so they are stored as INTEGER and compared as numbers.
     */
    public long startDate; // 开始时间
    public long endDate; // 结束时间
    public int showSecond; // 展示秒数
    /**
     * Values other than 1 to 4 are stored as given.
     */
    public int invokType; // 1 网页 2 下载 3 无 4 外部浏览器
    /**
     * viewUrl and clickUrl are the addresses used to report views and clicks.
     */
    public String viewUrl; // 展示统计地址
    public String clickUrl; // 点击统计地址
    public int materielID; // 素材ID
    public int fillCompanyID; // 填充公司ID

    public int getAdid() {
        return adid;
    }

    public void setAdid(int adid) {
        this.adid = adid;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getAdFillID() {
        return adFillID;
    }

    public void setAdFillID(int adFillID) {
        this.adFillID = adFillID;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(String adConfig) {
        this.adConfig = adConfig;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getShowSecond() {
        return showSecond;
    }

    public void setShowSecond(int showSecond) {
        this.showSecond = showSecond;
    }

    public int getInvokType() {
        return invokType;
    }

    public void setInvokType(int invokType) {
        this.invokType = invokType;
    }

    public String getViewUrl() {
        return viewUrl;
    }

    public void setViewUrl(String viewUrl) {
        this.viewUrl = viewUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }
}
