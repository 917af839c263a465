/*
 * Request body for the QR endpoint, holding the benefit id and benefit type passed to loadImageQR.
 */
package com.ralbetec.babybus.android.recommend.spring;

import com.ralbetec.babybus.core.mvp.BaseBean;

public class ImageQRReq extends BaseBean {
    public ImageQRReq(String joinBenefitID, int benefitType) {
        JoinBenefitID = joinBenefitID;
        BenefitType = benefitType;
    }

    public String JoinBenefitID;

    public int BenefitType;
}
