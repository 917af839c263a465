/*
 * Read-only order record with no setters, so its values come only from parsing the server
 * response. Its trade number, merchant number and Vip start and end times match the four fields of
 * SearchVipOrderReq.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 创建成功的Vip订单：ProviderCode 决定支付方式，PayData 为对应支付SDK的参数
 */
public class TradeBean {

    private String ProviderCode;
    private String TradeNo;
    private String MerchantNo;
    /**
     * Primitive longs, so a value missing from the response reads as 0 rather than null.
     */
    private long VipStartTime;
    private long VipEndTime;
    private PayDataBean PayData;

    public String getProviderCode() {
        return ProviderCode;
    }

    public String getTradeNo() {
        return TradeNo;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public long getVipStartTime() {
        return VipStartTime;
    }

    public long getVipEndTime() {
        return VipEndTime;
    }

    public PayDataBean getPayData() {
        return PayData;
    }
}
