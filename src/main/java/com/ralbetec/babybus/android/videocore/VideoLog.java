/*
 * Wraps Android's Log behind static flags shared by the whole process. Only info output has a
 * logging method, and it checks its flag before calling Log.i. enableAll and disableAll set every
 * flag at once, and all flags start as true.
 */
package com.ralbetec.babybus.android.videocore;

import android.util.Log;

public class VideoLog {

    private static boolean verboseEnabled = true;
    private static boolean infoEnabled = true;
    private static boolean warnEnabled = true;
    private static boolean errorEnabled = true;

    public static void i(String tag, String msg) {
        if (infoEnabled) {
            Log.i(tag, msg);
        }
    }

    public static void enableAll() {
        verboseEnabled = true;
        infoEnabled = true;
        warnEnabled = true;
        errorEnabled = true;
    }

    public static void disableAll() {
        verboseEnabled = false;
        infoEnabled = false;
        warnEnabled = false;
        errorEnabled = false;
    }
}
