/*
 * Holds a native ad's confirm flag, display place ID and switch type, each with a plain getter and
 * setter.
 */
package com.ralbetec.babybus.android.ad.bean;

public class AdFillNativeBean {
    private int isConfirm;
    private String showPlaceID;
    /**
     * The setter accepts any int; a bean never given a value reads 0, which is neither 1 nor 2.
     */
    private int switchType;  //以加强广告为主时的数据返回这个字段  返回值 1,只显示加强广告，2 只显示常规广告

    public int getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(int isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getShowPlaceID() {
        return showPlaceID;
    }

    public void setShowPlaceID(String showPlaceID) {
        this.showPlaceID = showPlaceID;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }
}
