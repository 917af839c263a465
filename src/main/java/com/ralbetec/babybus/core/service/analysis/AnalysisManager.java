/*
 * Passes session, page and custom event calls to an AnalysisService found through the router at a
 * fixed path. The service is looked up once, when the singleton is built; if that lookup yields
 * null, every method does nothing. The recordEvent and recordEventWithValue methods only delegate
 * to onEventLabel or onEventValue.
 */
package com.ralbetec.babybus.core.service.analysis;

import android.content.Context;

import com.ralbetec.babybus.android.analysis.AnalysisService;
import com.ralbetec.babybus.core.service.ARouterManager;

public class AnalysisManager {

    /**
     * The holder class defers construction, and with it the router lookup, until getInstance is
     * first called; the JVM runs this initializer only once.
     */
    private static class Holder {
        private static final AnalysisManager INSTANCE = new AnalysisManager();
    }

    public static AnalysisManager getInstance() {
        return AnalysisManager.Holder.INSTANCE;
    }

    private final AnalysisService service;

    private AnalysisManager() {
        // Stores the cast result of navigation() as it is; a null result is checked by each method
        // before use.
        service = (AnalysisService) ARouterManager.getInstance().build("/analysis/submit").navigation();
    }

    /**
     * 开始Activity会话统计
     */
    public void onResume(Context context) {
        if (service != null) {
            service.startSession(context);
        }
    }

    /**
     * Ends the session that onResume started; BaseActivity calls both from its own onResume and
     * onPause.
     */
    public void onPause(Context context) {
        if (service != null) {
            service.endSession(context);
        }
    }

    /**
     * 自定义页面打开统计
     */
    public void onPageStart(String activityName) {
        if (service != null) {
            service.beginPage(activityName);
        }
    }

    /**
     * Pairs with onPageStart and takes the same activityName.
     */
    public void onPageEnd(String activityName) {
        if (service != null) {
            service.endPage(activityName);
        }
    }

    /**
     * 自定义事件
     */
    public void onEvent(Context context, String eventID, String label) {
        if (service != null) {
            service.onEvent(context, eventID, label);
        }
    }

    /**
     * 自定义事件，带键
     */
    public void onEventLabel(Context context, String eventID, String key, String label) {
        if (service != null) {
            service.onKeyEvent(context, eventID, key, label);
        }
    }

    /**
     * 自定义事件，带数量
     */
    public void onEventValue(Context context, String eventID, String key, String label, int value) {
        if (service != null) {
            service.onKeyEventCount(context, eventID, key, label, value);
        }
    }

    /**
     * 自定义事件，带键（同 onEventLabel）
     */
    public void recordEvent(Context context, String eventID, String key, String label) {
        onEventLabel(context, eventID, key, label);
    }

    /**
     * 自定义事件，带数量（同 onEventValue）
     */
    public void recordEvent(Context context, String eventID, String key, String label, int value) {
        onEventValue(context, eventID, key, label, value);
    }

    /**
     * Does the same as the five-argument recordEvent.
     */
    public void recordEventWithValue(Context context, String eventID, String key, String label, int value) {
        onEventValue(context, eventID, key, label, value);
    }

}
