/*
 * Payment parameters for three channels, exposed only through getters. With no setters and no
 * constructor, each field keeps its default (null, or 0 for sdkChannel) unless it is filled
 * reflectively.
 */
package com.ralbetec.babybus.account.bean;

/**
 * 支付参数：支付宝只用sign；微信用appid至sign；华为用productName至serviceCatalog和sign
 */
public class PayDataBean {

    private String sign;

    //微信
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String packageValue;

    //华为
    private String productName;
    private String productDesc;
    private String merchantId;
    private String applicationID;
    /**
     * Kept as a String, so the value is returned exactly as it was stored, with no numeric parsing
     * or rounding here.
     */
    private String amount;
    private String requestId;
    private String country;
    private String currency;
    /**
     * The only int field, so a missing value reads as 0 rather than null.
     */
    private int sdkChannel;
    private String urlVer;
    private String merchantName;
    private String serviceCatalog;

    public String getSign() {
        return sign;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public String getAmount() {
        return amount;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCountry() {
        return country;
    }

    public String getCurrency() {
        return currency;
    }

    public int getSdkChannel() {
        return sdkChannel;
    }

    public String getUrlVer() {
        return urlVer;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getServiceCatalog() {
        return serviceCatalog;
    }
}
