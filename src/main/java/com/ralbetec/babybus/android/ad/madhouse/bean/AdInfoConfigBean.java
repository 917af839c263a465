/*
 * Payload of the ad POST response, carried inside AdConfigBean: a list of MadhouseAdResponseBean
 * entries plus an ip string, with plain accessors only.
 */
package com.ralbetec.babybus.android.ad.madhouse.bean;

import java.util.List;

public class AdInfoConfigBean {

    private List<MadhouseAdResponseBean> adInfo;
    private String ip;

    public List<MadhouseAdResponseBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<MadhouseAdResponseBean> adInfo) {
        this.adInfo = adInfo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
