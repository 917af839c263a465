/*
 * Serializable holder for four lists of ResourceBean: two button-image lists with the suffixes _2x
 * and _3x and two background-image lists with the suffixes _1440 and _1200, each reached through
 * its own getter and setter.
 */
package com.ralbetec.babybus.core.service.appconfig;

import java.io.Serializable;
import java.util.List;

public class LaunchAdvertImageBean implements Serializable {

    /**
     * Unlike the other beans here, these field names start with a lowercase letter; each list is
     * held and returned by reference and stays null until its setter runs, so callers must check
     * each one separately.
     */
    private List<ResourceBean> launchAdvertButtonImage_2x;
    private List<ResourceBean> launchAdvertButtonImage_3x;
    private List<ResourceBean> launchAdvertBgImage_1440;
    private List<ResourceBean> launchAdvertBgImage_1200;

    public List<ResourceBean> getLaunchAdvertButtonImage_2x() {
        return launchAdvertButtonImage_2x;
    }

    public void setLaunchAdvertButtonImage_2x(List<ResourceBean> launchAdvertButtonImage_2x) {
        this.launchAdvertButtonImage_2x = launchAdvertButtonImage_2x;
    }

    public List<ResourceBean> getLaunchAdvertButtonImage_3x() {
        return launchAdvertButtonImage_3x;
    }

    public void setLaunchAdvertButtonImage_3x(List<ResourceBean> launchAdvertButtonImage_3x) {
        this.launchAdvertButtonImage_3x = launchAdvertButtonImage_3x;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1440() {
        return launchAdvertBgImage_1440;
    }

    public void setLaunchAdvertBgImage_1440(List<ResourceBean> launchAdvertBgImage_1440) {
        this.launchAdvertBgImage_1440 = launchAdvertBgImage_1440;
    }

    public List<ResourceBean> getLaunchAdvertBgImage_1200() {
        return launchAdvertBgImage_1200;
    }

    public void setLaunchAdvertBgImage_1200(List<ResourceBean> launchAdvertBgImage_1200) {
        this.launchAdvertBgImage_1200 = launchAdvertBgImage_1200;
    }

}
