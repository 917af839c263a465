/*
 * Holds one integer switch from the app config for the 2019 activity section.
 */
package com.ralbetec.babybus.core.service.appconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ActiveConfigBean extends BaseBean {

    private int IsOpenActive;

    public int getIsOpenActive() {
        return IsOpenActive;
    }

    public void setIsOpenActive(int IsOpenActive) {
        this.IsOpenActive = IsOpenActive;
    }
}
