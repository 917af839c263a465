/*
 * Reports one analytics event with fixed arguments through AnalysisManager whenever a special
 * topic is opened.
 */
package com.ralbetec.babybus.base.topic;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

/**
 * 专题
 */
public class TopicHelper {

    /**
     * 打开特殊专题（专辑ID 57）时统计
     */
    public static void onSpecialTopicOpen() {
        AnalysisManager.getInstance().onEventLabel(AppContext.getContext(), "c004", "play_page", "特殊专题");
    }
}
