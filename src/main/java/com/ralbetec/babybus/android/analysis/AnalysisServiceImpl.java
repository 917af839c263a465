/*
 * Sessions and page views go straight to MobclickAgent. The three event methods first check their
 * strings, then build a map with at most one entry and pass it to both destinations.
 */
package com.ralbetec.babybus.android.analysis;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Registered at "/analysis/submit". Each call goes to MobclickAgent and is mirrored to AnalysisLogger, which
 * only writes when enabled.
 */
@Route(path = "/analysis/submit")
public class AnalysisServiceImpl implements AnalysisService {
    /**
     * Left empty: no state is prepared before the other methods run.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startSession(Context context) {
        MobclickAgent.onResume(context);
    }

    @Override
    public void endSession(Context context) {
        MobclickAgent.onPause(context);
    }

    @Override
    public void beginPage(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void endPage(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onEvent(Context context, String eventId, String label) {
        // For the local log, the label becomes the only map key with value "1" and a count of 0,
        // while MobclickAgent receives the label directly.
        if (!TextUtils.isEmpty(eventId)) {
            MobclickAgent.onEvent(context, eventId, label);

            Map<String, String> map = new HashMap<>();
            map.put(label, "1");
            AnalysisLogger.getInstance().record(context, eventId, map, 0);
        }
    }

    @Override
    public void onKeyEvent(Context context, String eventId, String key, String type) {
        // All three strings must be non-empty, otherwise nothing is reported; the same key-to-type
        // map goes to both destinations with a count of 0.
        if (!TextUtils.isEmpty(eventId)
                && !TextUtils.isEmpty(key)
                && !TextUtils.isEmpty(type)) {
            Map<String, String> map = new HashMap<>();
            map.put(key, type);
            MobclickAgent.onEvent(context, eventId, map);
            AnalysisLogger.getInstance().record(context, eventId, map, 0);
        }

    }

    @Override
    public void onKeyEventCount(Context context, String eventId, String key, String type, int count) {
        // With a non-empty ID the count is always reported. When the key or type is empty, the map
        // passed is null and the event is recorded with the count alone.
        if (!TextUtils.isEmpty(eventId)) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(type)) {
                Map<String, String> map = new HashMap<>();
                map.put(key, type);
                MobclickAgent.onEventValue(context, eventId, map, count);
                AnalysisLogger.getInstance().record(context, eventId, map, count);
            } else {
                MobclickAgent.onEventValue(context, eventId, null, count);
                AnalysisLogger.getInstance().record(context, eventId, null, count);
            }

        }
    }
}
