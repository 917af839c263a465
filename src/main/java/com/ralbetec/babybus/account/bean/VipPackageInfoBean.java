/*
 * Read-only package description with getters only, so every value comes from parsing the server
 * response. VipBean has a matching field for each of these.
 */
package com.ralbetec.babybus.account.bean;

/**
 * Vip套餐
 */
public class VipPackageInfoBean {

    private long PackageID;
    private String Name;
    private String Description;
    /**
     * Original and current price arrive as strings; parse them before comparing or computing.
     */
    private String Original_Price;
    private String Price;
    private int IsRecommend;
    private String Live_Time;
    /**
     * 时长单位，见DateUtil.addPeriod
     */
    private int Live_Time_Type;
    /**
     * Number of Live_Time_Type units that make up the package duration.
     */
    private int Live_Time_Num;
    /**
     * ProcessID and ProcessObjectID are carried through unchanged; VipBean has fields of the same
     * name and type.
     */
    private long ProcessID;
    private String ProcessObjectID;
    private String MarkText;

    public long getPackageID() {
        return PackageID;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }

    public String getOriginal_Price() {
        return Original_Price;
    }

    public String getPrice() {
        return Price;
    }

    public int getIsRecommend() {
        return IsRecommend;
    }

    public String getLive_Time() {
        return Live_Time;
    }

    public int getLive_Time_Type() {
        return Live_Time_Type;
    }

    public int getLive_Time_Num() {
        return Live_Time_Num;
    }

    public long getProcessID() {
        return ProcessID;
    }

    public String getProcessObjectID() {
        return ProcessObjectID;
    }

    public String getMarkText() {
        return MarkText;
    }
}
