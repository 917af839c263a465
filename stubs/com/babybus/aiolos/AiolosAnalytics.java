// Stand-in for the vendor analytics SDK (com.babybus.aiolos.AiolosAnalytics): sends nothing anywhere; each call is written to the debug log only.
package com.babybus.aiolos;

import android.util.Log;

import java.util.Map;

public class AiolosAnalytics {

    private static final String TAG = "AiolosAnalytics";
    private static final AiolosAnalytics INSTANCE = new AiolosAnalytics();

    private AiolosAnalytics() {
    }

    public static AiolosAnalytics getInstance() {
        return INSTANCE;
    }

    /** The app is about to close. */
    public void onAppExit() {
        Log.d(TAG, "onAppExit");
    }

    /** An event on a page. */
    public void recordEvent(String page, Map<String, String> params) {
        Log.d(TAG, "recordEvent " + page + " " + params);
    }

    /** An event at a position within a page. */
    public void recordPositionEvent(String page, String position, Map<String, String> params) {
        Log.d(TAG, "recordPositionEvent " + page + "/" + position + " " + params);
    }
}
