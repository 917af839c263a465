/*
 * Defines the recommend screen's presenter and view contract. The presenter loads recommendations
 * with a refresh flag, and the view receives the list, an int and a banner set.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBannerSet;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class RecommendContract {
    interface Presenter extends IPresenter<RecommendView> {
        void loadRecommends(boolean refresh);
    }

    interface RecommendView extends MvpView {
        void showRecommends(List<RecommendBean> data, int py, RecommendBannerSet bannerSetBean);
    }
}
