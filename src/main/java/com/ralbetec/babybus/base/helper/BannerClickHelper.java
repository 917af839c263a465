/*
 * Reports one analytics event with fixed arguments through AnalysisManager, using the application
 * context, whenever a banner click is reported.
 */
package com.ralbetec.babybus.base.helper;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

/**
 * 播放页横幅广告点击
 */
public class BannerClickHelper {

    /**
     * 点击播放页横幅广告时统计
     */
    public static void onBannerClick() {
        AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), "c004", "play_page", "横幅广告点击");
    }
}
