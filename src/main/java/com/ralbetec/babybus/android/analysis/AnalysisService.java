/*
 * Declares the analytics operations as an ARouter provider: session start and end, page begin and
 * end, and events carrying a label, a key and type pair, or a count.
 */
package com.ralbetec.babybus.android.analysis;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AnalysisService extends IProvider {

    void startSession(Context context);

    void endSession(Context context);

    void beginPage(String pageName);

    void endPage(String pageName);

    void onEvent(Context context, String eventId, String label);

    void onKeyEvent(Context context, String eventId, String key, String type);

    void onKeyEventCount(Context context, String eventId, String key, String type, int count);

}
