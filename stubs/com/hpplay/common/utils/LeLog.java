// Stand-in for the Hpplay cast SDK (com.hpplay.common.utils.LeLog): the SDK's log helper, writing to android.util.Log.
package com.hpplay.common.utils;

import android.util.Log;

public final class LeLog {

    private LeLog() {
    }

    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }
}
