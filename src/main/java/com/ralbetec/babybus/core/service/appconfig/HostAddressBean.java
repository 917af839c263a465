/*
 * Serializable holder for three strings, a base host URL, a business host URL and a base IP
 * address, with plain accessors that store and return values unchanged.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;

public class HostAddressBean implements Serializable {

    private String BaseHostUrl;
    private String BusinessHostUrl;

    /**
     * The same three fields also appear in HostConfigBean, which adds a product id, a config file
     * URL and a file type value.
     */
    private String HostBaseIpAddress;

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
}
