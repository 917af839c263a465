/*
 * Keeps the local host setup: base and business host URLs, a base IP address and an integer use
 * type, with toString for logging.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class HostLocalConfig extends BaseBean {

  private String BaseHostUrl;
  private String BusinessHostUrl;
  private String HostBaseIpAddress;
  private int useType;

  public String getBaseHostUrl() {
    return BaseHostUrl;
  }

  public void setBaseHostUrl(String baseHostUrl) {
    BaseHostUrl = baseHostUrl;
  }

  public String getBusinessHostUrl() {
    return BusinessHostUrl;
  }

  public void setBusinessHostUrl(String businessHostUrl) {
    BusinessHostUrl = businessHostUrl;
  }

  public String getHostBaseIpAddress() {
    return HostBaseIpAddress;
  }

  public void setHostBaseIpAddress(String hostBaseIpAddress) {
    HostBaseIpAddress = hostBaseIpAddress;
  }

  public int getUseType() {
    return useType;
  }

  public void setUseType(int useType) {
    this.useType = useType;
  }

  /**
   * Prints every field; strings are wrapped in single quotes and null shows as 'null', e.g.
   * HostLocalConfig{BaseHostUrl='null', BusinessHostUrl='null', HostBaseIpAddress='null',
   * useType=0}.
   */
  @Override
  public String toString() {
    return "HostLocalConfig{" +
            "BaseHostUrl='" + BaseHostUrl + '\'' +
            ", BusinessHostUrl='" + BusinessHostUrl + '\'' +
            ", HostBaseIpAddress='" + HostBaseIpAddress + '\'' +
            ", useType=" + useType +
            '}';
  }
}
