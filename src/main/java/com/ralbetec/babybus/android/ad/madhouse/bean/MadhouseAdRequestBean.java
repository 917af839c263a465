/*
 * Request body that MadhouseAdModel.getMadhouseAd POSTs, filled field by field in
 * MadhouseUtil.getMadhouseAdRequestBean. The accessors are plain and do no validation, so int
 * fields stay 0 and references stay null until set.
 */
package com.ralbetec.babybus.android.ad.madhouse.bean;

public class MadhouseAdRequestBean {

    /**
     * placeID : 0
     * adFillID : 0
     * fillConfigID : 0
     * placeType : 0
     * bundleID :
     * packageName :
     * appName :
     * iP :
     * netName : 0
     * extendData : {"Key1":""}
     */

    private int placeID;
    /**
     * Both ids are copied unchanged from the AdFillBean inside AdParamBean.
     */
    private int adFillID;
    private int fillConfigID;
    /**
     * Filled from the fill bean's ad type, not from AdParamBean's own place data.
     */
    private int placeType;
    /**
     * MadhouseUtil always sets this to the empty string.
     */
    private String bundleID;
    /**
     * Holds the fill bean's package when that is non-empty, otherwise the host app's own package
     * name.
     */
    private String packageName;
    private String appName;
    /**
     * Device address from NetworkUtil2; the accessors keep the odd casing getiP/setiP.
     */
    private String iP;
    /**
     * Carrier code 0 to 3 after MadhouseUtil remaps the provider value: 1 stays 1, 2 and 3 trade
     * places, and anything else becomes 0.
     */
    private int netName;
    /**
     * MadhouseUtil sets this to null, so the request carries no extend data.
     */
    private MadhouseExtendBean extendData;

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

    public MadhouseExtendBean getExtendData() {
        return extendData;
    }

    public void setExtendData(MadhouseExtendBean extendData) {
        this.extendData = extendData;
    }

    /**
     * This is a non-static inner class, so an instance can only be built through an enclosing
     * request, e.g. request.new MadhouseExtendBean(); it holds a single Key1 string.
     */
    public class MadhouseExtendBean {
        /**
         * Key1 : value1
         */

        private String Key1;

        public String getKey1() {
            return Key1;
        }

        public void setKey1(String Key1) {
            this.Key1 = Key1;
        }
    }
}
