/*
 * Carries the QR reply. imageQR holds Base64 image text that SpringPresenter decodes.
 * JoinBenefitID is set by the presenter to the requested id after the reply arrives.
 */
package com.ralbetec.babybus.android.recommend.spring;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ImageQRBean extends BaseBean {

    private String imageQR;
    private String JoinBenefitID;

    public String getImageQR() {
        return imageQR;
    }

    public void setImageQR(String imageQR) {
        this.imageQR = imageQR;
    }

    public String getJoinBenefitID() {
        return JoinBenefitID;
    }

    public void setJoinBenefitID(String JoinBenefitID) {
        this.JoinBenefitID = JoinBenefitID;
    }
}
