/*
 * Order query body with the same four fields as TradeBean, so a created order's values can be
 * copied across. Unlike TradeBean it has getters and setters, which lets it be written to JSON and
 * read back later.
 */
package com.ralbetec.babybus.account.req;

/**
 * 支付订单查询请求，微信支付时以JSON放在extData中带回
 */
public class SearchVipOrderReq {

    /**
     * TradeNo is also the number that PayErrorDialog shows to the user.
     */
    private String TradeNo;
    private String MerchantNo;
    /**
     * Primitive longs, so start and end default to 0 if they are never copied in.
     */
    private long VipStartTime;
    private long VipEndTime;

    public String getTradeNo() {
        return TradeNo;
    }

    public void setTradeNo(String tradeNo) {
        TradeNo = tradeNo;
    }

    public String getMerchantNo() {
        return MerchantNo;
    }

    public void setMerchantNo(String merchantNo) {
        MerchantNo = merchantNo;
    }

    public long getVipStartTime() {
        return VipStartTime;
    }

    public void setVipStartTime(long vipStartTime) {
        VipStartTime = vipStartTime;
    }

    public long getVipEndTime() {
        return VipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        VipEndTime = vipEndTime;
    }
}
