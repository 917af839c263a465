/*
 * Wraps one ad placement ID string, set through the constructor.
 */
package com.ralbetec.babybus.android.ad.bean;

/**
 * 广告位实体类
 */

public class AdPlaceIdBean {

    public String PlaceID;

    public AdPlaceIdBean(String placeID) {
        PlaceID = placeID;
    }
}
