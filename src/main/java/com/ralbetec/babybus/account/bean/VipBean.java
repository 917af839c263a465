/*
 * One row type for the purchase list, carrying both package fields and pay-channel fields.
 * getItemType tells the multi-type adapter which half applies. Rows are filled through setters
 * whose fields mirror VipPackageInfoBean and VipPayChannelInfo one to one. The half that does not
 * apply to a row keeps Java defaults: 0, false or null.
 */
package com.ralbetec.babybus.account.bean;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

/**
 * 购买页列表条目：0套餐标题，1套餐，2最后一个套餐，3支付方式标题，4支付通道，5最后一个支付通道
 */
public class VipBean implements MultiItemEntity {

    /**
     * Row kind from 0 to 5, as listed above. Package fields apply to kinds 1 and 2, and channel
     * fields to kinds 4 and 5.
     */
    private int itemType;
    /**
     * Selection state kept only on the client; neither VipPackageInfoBean nor VipPayChannelInfo
     * has a matching field.
     */
    private boolean select;

    //套餐
    private long id;
    private String name;
    private String description;
    /**
     * Both prices are kept as the strings received, so any comparison or arithmetic needs parsing
     * first.
     */
    private String original_Price;
    private String price;
    private int isRecommend;
    private String live_Time;
    /**
     * Unit code and count of the package duration, copied from VipPackageInfoBean, where the unit
     * is tied to DateUtil.addPeriod.
     */
    private int live_Time_Type;
    private int live_Time_Num;
    private long processID;
    private String processObjectID;
    private String markText;

    //支付通道
    private long channelID;
    private String channelName;
    private String channelCode;
    private String channelUrl;

    /**
     * Required by MultiItemEntity; the adapter reads this value to choose the layout for each row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOriginal_Price() {
        return original_Price;
    }

    public void setOriginal_Price(String original_Price) {
        this.original_Price = original_Price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * isRecommend and live_Time have setters but no getters, so values stored through these two
     * cannot be read back from this class.
     */
    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setLive_Time(String live_Time) {
        this.live_Time = live_Time;
    }

    public int getLive_Time_Type() {
        return live_Time_Type;
    }

    public void setLive_Time_Type(int live_Time_Type) {
        this.live_Time_Type = live_Time_Type;
    }

    public int getLive_Time_Num() {
        return live_Time_Num;
    }

    public void setLive_Time_Num(int live_Time_Num) {
        this.live_Time_Num = live_Time_Num;
    }

    public long getProcessID() {
        return processID;
    }

    public void setProcessID(long processID) {
        this.processID = processID;
    }

    public String getProcessObjectID() {
        return processObjectID;
    }

    public void setProcessObjectID(String processObjectID) {
        this.processObjectID = processObjectID;
    }

    public String getMarkText() {
        return markText;
    }

    public void setMarkText(String markText) {
        this.markText = markText;
    }

    public long getChannelID() {
        return channelID;
    }

    public void setChannelID(long channelID) {
        this.channelID = channelID;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * Holds the provider code copied from VipPayChannelInfo, which lists the expected values, so
     * matching must use the exact spelling.
     */
    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }
}
