/*
 * Holds one ad API response payload: the client IP the server reports and the list of ad entries,
 * each an ApiAdResponseBean, with plain getters and setters and no checks.
 */
package com.ralbetec.babybus.android.ad.api.bean;

import java.util.List;

public class AdInfoConfigBean {

    private String ip;

    private List<ApiAdResponseBean> adInfo;

    public List<ApiAdResponseBean> getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(List<ApiAdResponseBean> adInfo) {
        this.adInfo = adInfo;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}
