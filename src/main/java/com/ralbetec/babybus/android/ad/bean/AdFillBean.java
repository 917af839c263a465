/*
 * Data holder for one ad fill: a single ad source configured for a place, with its codes,
 * third-party identifiers, weight, flags and the list of AdInfoBean entries it carries. Most
 * fields are public and also have getters and setters that only read or assign, so writing a field
 * directly and calling its setter have the same effect. Nothing is validated or defaulted, so an
 * unset int reads 0 and an unset String or list reads null.
 */
package com.ralbetec.babybus.android.ad.bean;

import java.util.List;

/**
 *  填充广告商数据bean，包含配置相关
 */
public class AdFillBean {
    /**
     * adFillID names this fill, while placeID and fillConfigID tie it to its place and to the
     * configuration it is bound to.
     */
    public int adFillID;// 填充ID
    public int placeID;// 广告位ID
    /**
     * Takes the 1 to 4 place-type codes listed on AdPlaceBean.placeType.
     */
    public int placeType;// 广告位类型
    public int fillConfigID;// 当前填充所绑定的	配置ID
    public int fillCompanyID;// 广告公司ID
    public int fillStyle;// 第三方广告样式
    public int fillAdType;// 广告类型
    /**
     * Stored as given; nothing here checks that it is positive or relates it to the weights of
     * other fills.
     */
    public int fillWeightValue;// 权重比例
    public int fillProvideType;// 提供来源
    /**
     * These string fields hold settings as text, and this class never parses them, so any
     * structure inside is read elsewhere.
     */
    public String fillKey;// 填充配置，第三方代码位，所有涉及到的其他参数
    public String fillPlaceID;// 第三方代码位ID
    public String fillPackage;// 自有包名/自有小说id/巴巴广告id
    public String fillNet;// 网络类型
    public String fillConfig;// 广告配置
    public String fillSize;// 广告尺寸
    public String fillUpdateMd5;// 更新md5
    public int fillLevel;// 广告级别
    public int isRepairCount;// 统计量修复值
    /**
     * The distinct, repair and close values are ints rather than booleans, so the reading code
     * decides which numbers mean on.
     */
    public int fillViewDistinct;// 是否进行展示去重
    public int fillClickDistinct;// 是否进行点击去重
    public int closeIsShow;// 激活码/关闭按钮ID
    /**
     * The only private field; it starts null, and getAdInfo returns the stored list itself, so
     * changes made through that list are seen by this bean.
     */
    private List<AdInfoBean> adInfo;

    public int getPlaceType() {
        return placeType;
    }

    public void setPlaceType(int placeType) {
        this.placeType = placeType;
    }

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

    public int getFillCompanyID() {
        return fillCompanyID;
    }

    public void setFillCompanyID(int fillCompanyID) {
        this.fillCompanyID = fillCompanyID;
    }

    public int getFillConfigID() {
        return fillConfigID;
    }

    public void setFillConfigID(int fillConfigID) {
        this.fillConfigID = fillConfigID;
    }

    public int getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(int fillStyle) {
        this.fillStyle = fillStyle;
    }

    public String getFillKey() {
        return fillKey;
    }

    public void setFillKey(String fillKey) {
        this.fillKey = fillKey;
    }

    public String getFillPlaceID() {
        return fillPlaceID;
    }

    public void setFillPlaceID(String fillPlaceID) {
        this.fillPlaceID = fillPlaceID;
    }

    public String getFillPackage() {
        return fillPackage;
    }

    public void setFillPackage(String fillPackage) {
        this.fillPackage = fillPackage;
    }

    public int getFillProvideType() {
        return fillProvideType;
    }

    public void setFillProvideType(int fillProvideType) {
        this.fillProvideType = fillProvideType;
    }

    public String getFillSize() {
        return fillSize;
    }

    public void setFillSize(String fillSize) {
        this.fillSize = fillSize;
    }

    public String getFillConfig() {
        return fillConfig;
    }

    public void setFillConfig(String fillConfig) {
        this.fillConfig = fillConfig;
    }

    public int getFillAdType() {
        return fillAdType;
    }

    public void setFillAdType(int fillAdType) {
        this.fillAdType = fillAdType;
    }

    public int getFillWeightValue() {
        return fillWeightValue;
    }

    public void setFillWeightValue(int fillWeightValue) {
        this.fillWeightValue = fillWeightValue;
    }

    public String getFillNet() {
        return fillNet;
    }

    public void setFillNet(String fillNet) {
        this.fillNet = fillNet;
    }

    public String getFillUpdateMd5() {
        return fillUpdateMd5;
    }

    public void setFillUpdateMd5(String fillUpdateMd5) {
        this.fillUpdateMd5 = fillUpdateMd5;
    }

    public int getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(int fillLevel) {
        this.fillLevel = fillLevel;
    }

    public int getIsRepairCount() {
        return isRepairCount;
    }

    public void setIsRepairCount(int isRepairCount) {
        this.isRepairCount = isRepairCount;
    }

    public int getFillViewDistinct() {
        return fillViewDistinct;
    }

    public void setFillViewDistinct(int fillViewDistinct) {
        this.fillViewDistinct = fillViewDistinct;
    }

    public int getFillClickDistinct() {
        return fillClickDistinct;
    }

    public void setFillClickDistinct(int fillClickDistinct) {
        this.fillClickDistinct = fillClickDistinct;
    }

    public int getCloseIsShow() {
        return closeIsShow;
    }

    public void setCloseIsShow(int closeIsShow) {
        this.closeIsShow = closeIsShow;
    }

    public List<AdInfoBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<AdInfoBean> adInfo) {
        this.adInfo = adInfo;
    }
}
