/*
 * Read-only pay channel entry. ChannelID has the same type as CreateVipReq's ChannelID, and
 * ChannelCode is matched against the fixed provider names listed above.
 */
package com.ralbetec.babybus.account.bean;

/**
 * Vip支付通道：ChannelCode 为 Alipay、Weixinpay、Hmspay
 */
public class VipPayChannelInfo {

    private long ChannelID;
    private String ChannelName;
    private String ChannelCode;
    private String ChannelUrl;

    public long getChannelID() {
        return ChannelID;
    }

    public String getChannelName() {
        return ChannelName;
    }

    public String getChannelCode() {
        return ChannelCode;
    }

    public String getChannelUrl() {
        return ChannelUrl;
    }
}
