/*
 * Holds one ad fill's identifiers (fill, placement, ad, material and fill company) and its view
 * and click counters as public ints with plain accessors.
 */
package com.ralbetec.babybus.android.ad.bean;

public class AdVisitInfoBean {

    /**
     * Every ID here is an int, while AdPlaceIdBean keeps the placement ID as a String, so a value
     * must be converted when it moves between the two.
     */
    public int adFillID; // 填充id
    public int placeID; // 广告位ID
    public int adID; // 广告ID
    public int materielID; // 素材ID
    /**
     * Both counters start at 0 and nothing in this class increments them; callers set them through
     * setViewCount and setClickCount.
     */
    public int viewCount; // 填充展示次数
    public int clickCount; // 填充点击次数
    public int fillCompanyID; // 填充公司ID

    public int getAdFillID() {
        return adFillID;
    }

    public void setAdFillID(int adFillID) {
        this.adFillID = adFillID;
    }

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getAdID() {
        return adID;
    }

    public void setAdID(int adID) {
        this.adID = adID;
    }

    public int getMaterielID() {
        return materielID;
    }

    public void setMaterielID(int materielID) {
        this.materielID = materielID;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }
}
