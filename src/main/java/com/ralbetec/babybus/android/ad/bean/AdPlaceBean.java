/*
 * One ad place as received with its configuration: place ID, owning product, place type, config
 * string and update MD5, plus the list of AdFillBean sources that can fill it. Fields are public
 * and also have pass-through accessors.
 */
package com.ralbetec.babybus.android.ad.bean;

import java.util.List;

public class AdPlaceBean {
    public int placeID;// 	配置网络广告位ID
    public int productID;// 	产品ID
    public int placeType;// 	请求类型：1 开屏广告 2 banner广告 3 插屏广告 4 原生广告
    public String fillConfig;// 	广告配置
    public String fillUpdateMd5;// 	更新md5
    /**
     * Null unless set; getAdFillInfo hands back the stored list, not a copy.
     */
    public List<AdFillBean> adFillInfo;

    public int getPlaceID() {
        return placeID;
    }

    public void setPlaceID(int placeID) {
        this.placeID = placeID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public String getFillConfig() {
        return fillConfig;
    }

    public void setFillConfig(String fillConfig) {
        this.fillConfig = fillConfig;
    }

    public String getFillUpdateMd5() {
        return fillUpdateMd5;
    }

    public void setFillUpdateMd5(String fillUpdateMd5) {
        this.fillUpdateMd5 = fillUpdateMd5;
    }

    public List<AdFillBean> getAdFillInfo() {
        return adFillInfo;
    }

    public void setAdFillInfo(List<AdFillBean> adFillInfo) {
        this.adFillInfo = adFillInfo;
    }
}
