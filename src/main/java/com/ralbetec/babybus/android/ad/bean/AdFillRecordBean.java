/*
 * Links a place ID and a fill ID with a timestamp-and-MD5 string; the setters store values without
 * checks.
 */
package com.ralbetec.babybus.android.ad.bean;

public class AdFillRecordBean {

    public int placeId;          // 位置标识的ID
    /**
     * Kept as one String; this class never splits or verifies it.
     */
    public String timeStampMd5; // 时间戳和MD5
    public int fillId;           // 广告商标识的ID

    public int getPlaceId() {
        return placeId;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public String getTimeStampMd5() {
        return timeStampMd5;
    }

    public void setTimeStampMd5(String timeStampMd5) {
        this.timeStampMd5 = timeStampMd5;
    }

    public int getFillId() {
        return fillId;
    }

    public void setFillId(int fillId) {
        this.fillId = fillId;
    }

}
