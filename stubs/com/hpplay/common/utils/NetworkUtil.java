// Stand-in for the Hpplay cast SDK (com.hpplay.common.utils.NetworkUtil): names the active network from Android's ConnectivityManager: "WIFI", "MOBILE", "ETHERNET", another type's name, or NETWORK_NONE ("No network") when there is no connected network.
package com.hpplay.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtil {

    /** Returned by getNetWorkName when no network is connected (the app compares it with its cast_screen_net_fail text). */
    public static final String NETWORK_NONE = "No network";

    private NetworkUtil() {
    }

    @SuppressWarnings("deprecation")
    public static String getNetWorkName(Context context) {
        if (context == null) {
            return NETWORK_NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WIFI";
            case ConnectivityManager.TYPE_MOBILE:
                return "MOBILE";
            case ConnectivityManager.TYPE_ETHERNET:
                return "ETHERNET";
            default:
                return info.getTypeName();
        }
    }
}
