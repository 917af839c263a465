/*
 * Request body posted to the ad endpoint, filled in by AdRequestBuilder.buildRequest from the
 * slot's fill settings and the device state. Fields are plain values with no validation. netName
 * holds the carrier code after the builder has remapped it, and that builder leaves extendData
 * null.
 */
package com.ralbetec.babybus.android.ad.api.bean;

public class ApiAdRequestBean {

    private int placeID;
    private int adFillID;
    private int fillConfigID;
    private int placeType;
    private String bundleID;
    private String packageName;
    private String appName;
    private String iP;
    /**
     * Carrier code after AdRequestBuilder's remapping: 0 for an unmatched provider, otherwise 1, 2
     * or 3.
     */
    private int netName;
    private ApiExtendBean extendData;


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

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

    public int getFillConfigID() {
        return fillConfigID;
    }

    public void setFillConfigID(int fillConfigID) {
        this.fillConfigID = fillConfigID;
    }

    public String getBundleID() {
        return bundleID;
    }

    public void setBundleID(String bundleID) {
        this.bundleID = bundleID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getiP() {
        return iP;
    }

    public void setiP(String iP) {
        this.iP = iP;
    }

    public int getNetName() {
        return netName;
    }

    public void setNetName(int netName) {
        this.netName = netName;
    }

    public ApiExtendBean getExtendData() {
        return extendData;
    }

    public void setExtendData(ApiExtendBean extendData) {
        this.extendData = extendData;
    }

    /**
     * Inner, non-static class, so an instance can only be created through an ApiAdRequestBean
     * instance; its single field is the capitalized Key1, which setKey1 writes.
     */
    public class ApiExtendBean {
        private String Key1;
        public String getKey1() {
            return Key1;
        }

        public void setKey1(String key1) {
            Key1 = key1;
        }
    }

}
