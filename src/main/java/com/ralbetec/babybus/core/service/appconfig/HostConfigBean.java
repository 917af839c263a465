/*
 * Serializable holder for host settings: a product id, base and business host URLs, a base IP
 * address, a base config file URL and an int file type value, with plain accessors and a toString
 * that lists every field.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

/**
 * Description:服务器地址
 */
public class HostConfigBean implements Serializable {

    /**
     * ProductID and FileEncryType are primitive ints and read 0 until set.
     */
    private int ProductID;
    private String BaseHostUrl;
    private String BusinessHostUrl;
    private String HostBaseIpAddress;
    private String BaseConfigFileUrl;

    private int FileEncryType;

    public int getProductID() {
        return ProductID;
    }

    public void setProductID(int ProductID) {
        this.ProductID = ProductID;
    }

    public String getBaseHostUrl() {
        return BaseHostUrl;
    }

    public void setBaseHostUrl(String BaseHostUrl) {
        this.BaseHostUrl = BaseHostUrl;
    }

    public String getBusinessHostUrl() {
        return BusinessHostUrl;
    }

    public void setBusinessHostUrl(String BusinessHostUrl) {
        this.BusinessHostUrl = BusinessHostUrl;
    }

    public String getHostBaseIpAddress() {
        return HostBaseIpAddress;
    }

    public void setHostBaseIpAddress(String HostBaseIpAddress) {
        this.HostBaseIpAddress = HostBaseIpAddress;
    }

    public String getBaseConfigFileUrl() {
        return BaseConfigFileUrl;
    }

    public void setBaseConfigFileUrl(String BaseConfigFileUrl) {
        this.BaseConfigFileUrl = BaseConfigFileUrl;
    }

    public int getFileEncryType() {
        return FileEncryType;
    }

    public void setFileEncryType(int FileEncryType) {
        this.FileEncryType = FileEncryType;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are not; a null string prints as
        // 'null', so an empty bean renders as HostConfig{ProductID=0, BaseHostUrl='null',
        // BusinessHostUrl='null', ... , FileEncryType=0}.
        return "HostConfig{" +
                "ProductID=" + ProductID +
                ", BaseHostUrl='" + BaseHostUrl + '\'' +
                ", BusinessHostUrl='" + BusinessHostUrl + '\'' +
                ", HostBaseIpAddress='" + HostBaseIpAddress + '\'' +
                ", BaseConfigFileUrl='" + BaseConfigFileUrl + '\'' +
                ", FileEncryType=" + FileEncryType +
                '}';
    }
}
