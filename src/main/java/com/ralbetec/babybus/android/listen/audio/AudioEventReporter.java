/*
 * Each method logs a tagged line and sends one labelled analytics event through the shared
 * AnalysisManager, always using the application context and an empty first argument. The four
 * named methods each fix the event name, and submitEventByCode maps a numeric code onto one of
 * them.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.content.Context;
import android.util.Log;

import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

public class AudioEventReporter {
    public static final String TAG = AudioEventReporter.class.getSimpleName();


    /**
     * 播放页事件
     */
    public static void submitPlayPage(Context context, String pageName) {
        Log.i(TAG, "submitEvent:  code = c018  play_page  " + pageName);
        // The application context is passed rather than the caller's context, so the analytics
        // call holds no reference to an Activity; the same holds in the three methods below.
        AnalysisManager.getInstance().onEventLabel(context.getApplicationContext(), "", "play_page", pageName);
    }

    /**
     * 听听页事件
     */
    public static void submitAudioPage(Context context, String markName) {
        Log.i(TAG, "submitEvent:  code = p019  audio_page  " + markName);
        AnalysisManager.getInstance().onEventLabel(context.getApplicationContext(), "", "audio_page", markName);
    }

    /**
     * 锁屏事件
     */
    public static void submitLockScreen(Context context, String contentName) {
        // The lock-screen event and the notice-board event below carry the same code tag in the
        // log, so only the event name tells them apart in logcat.
        Log.i(TAG, "submitEvent:  code = c022  Lock screen  " + contentName);
        AnalysisManager.getInstance().onEventLabel(context.getApplicationContext(), "", "Lock screen", contentName);
    }

    /**
     * 通知栏事件
     */
    public static void submitNoticeBoard(Context context, String contentName) {
        Log.i(TAG, "submitEvent:  code = c022  Notice board  " + contentName);
        AnalysisManager.getInstance().onEventLabel(context.getApplicationContext(), "", "Notice board", contentName);
    }


    /**
     * Each code from 0 to 7 reports a play_page event with an empty label, so they give the same
     * event; any other code, including negative ones, sends nothing.
     */
    public static void submitEventByCode(Context context, int eventcode) {

        switch (eventcode) {
            case 0:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            case 1:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            case 2:
                submitPlayPage(context.getApplicationContext(), "");
                break;

            case 3:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            case 4:
                submitPlayPage(context.getApplicationContext(), "");
                break;

            case 5:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            case 6:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            case 7:
                submitPlayPage(context.getApplicationContext(), "");

                break;

            default:
                break;
        }

    }
}
