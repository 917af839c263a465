/*
 * Small helpers: a non-empty string check, and a translation of NetworkUtil2's network type code
 * into a display label.
 */
package com.ralbetec.babybus.android.videoplay.util;

import android.content.Context;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.NetworkUtil2;

public class NetworkUtils {

    public static boolean isNotEmpty(String arg) {
        // Only the empty string counts as empty. A null argument returns true, so PlayStatsTracker
        // treats a null albumId as present.
        return !"".equals(arg);
    }

    public static String getNetworkType(Context context) {
        String networkType;
        // Codes "4", "3", "2" and "1" map to 4G, 3G, 2G and Wi-Fi. "0" and any unknown code both
        // fall back to the localized no-network string.
        switch (NetworkUtil2.getNetworkTypeCode(context)) {
            case "4"://4g
                networkType = "4G";
                break;
            case "3"://3g
                networkType = "3G";
                break;
            case "2"://2g
                networkType = "2G";
                break;
            case "1"://wifi
                networkType = "Wi-Fi";
                break;
            case "0"://无网络
                networkType = AppContext.getContext().getString(R.string.video_no_net);
                break;
            default:
                networkType = AppContext.getContext().getString(R.string.video_no_net);
                break;
        }
        return networkType;
    }
}
