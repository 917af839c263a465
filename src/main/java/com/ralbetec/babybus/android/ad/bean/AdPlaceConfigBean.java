/*
 * Top-level holder pairing the list of AdPlaceBean places with an ip string; ip is public while
 * the place list is reached only through its accessors.
 */
package com.ralbetec.babybus.android.ad.bean;

import java.util.List;

public class AdPlaceConfigBean {
    private List<AdPlaceBean> adPlaceData;
    public String ip;

    public List<AdPlaceBean> getAdPlaceData() {
        return adPlaceData;
    }

    public void setAdPlaceData(List<AdPlaceBean> adPlaceData) {
        this.adPlaceData = adPlaceData;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
