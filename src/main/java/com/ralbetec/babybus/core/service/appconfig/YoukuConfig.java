/*
 * Extends BaseBean with two strings, a client ID and a client secret; the accessors store and
 * return them unchanged.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

/**
 * Description:优酷的token信息配置
 */
public class YoukuConfig extends BaseBean {

    private String ClientID;
    private String ClientSecret;

    public String getClientID() {
        return ClientID;
    }

    public void setClientID(String ClientID) {
        this.ClientID = ClientID;
    }

    public String getClientSecret() {
        return ClientSecret;
    }

    public void setClientSecret(String ClientSecret) {
        this.ClientSecret = ClientSecret;
    }
}
