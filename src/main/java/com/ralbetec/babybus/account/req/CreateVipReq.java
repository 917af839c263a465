/*
 * Write-only request body holding the chosen package id and channel id; an unset id is sent as 0.
 */
package com.ralbetec.babybus.account.req;

/**
 * 创建Vip订单请求：套餐和支付通道
 */
public class CreateVipReq {

    private long PackageID;
    private long ChannelID;

    public void setPackageID(long packageID) {
        PackageID = packageID;
    }

    public void setChannelID(long channelID) {
        ChannelID = channelID;
    }
}
