/*
 * Holds three int flags from the app's own config. The getters and setters pass values through
 * unchanged, with no range checks.
 */
package com.ralbetec.babybus.android.main.ownconfig;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class OwnConfigBean extends BaseBean {
    private int IsShowNew4BabyStudy;
    private int IsShowBabyStudy;
    //播放器证书校验
    private int IsPlayerCheckHttpsCertificate;

    /**
     * Each getter returns the stored value, which is 0 until its setter is called.
     */
    public int getIsShowNew4BabyStudy () {
        return IsShowNew4BabyStudy;
    }

    public void setIsShowNew4BabyStudy (int isShowNew4BabyStudy) {
        IsShowNew4BabyStudy = isShowNew4BabyStudy;
    }

    public int getIsShowBabyStudy () {
        return IsShowBabyStudy;
    }

    public void setIsShowBabyStudy (int isShowBabyStudy) {
        IsShowBabyStudy = isShowBabyStudy;
    }

    public int getIsPlayerCheckHttpsCertificate () {
        return IsPlayerCheckHttpsCertificate;
    }

    public void setIsPlayerCheckHttpsCertificate (int isPlayerCheckHttpsCertificate) {
        IsPlayerCheckHttpsCertificate = isPlayerCheckHttpsCertificate;
    }
}
