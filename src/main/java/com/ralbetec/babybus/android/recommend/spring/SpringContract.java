/*
 * Pairs the QR view with its presenter. The view can show either a cached Bitmap or a fresh
 * ImageQRBean, and the presenter loads by benefit id and type.
 */
package com.ralbetec.babybus.android.recommend.spring;

import android.graphics.Bitmap;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

public class SpringContract {
    interface SpringView extends MvpView {

        void showQRBitmap(Bitmap bitmap);

        void showImageQR(ImageQRBean imageQR);
    }

    interface Presenter extends IPresenter<SpringView>{
        void loadImageQR(String joinBenefitId, int benefitType);
    }
}
