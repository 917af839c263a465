/*
 * Reads the Wi-Fi and mobile states from ConnectivityManager on each broadcast and picks one of
 * three handlers from them. The three if-blocks are independent but mutually exclusive, so at most
 * one handler runs per broadcast. The Wi-Fi and mobile handlers make the same DownloadManager
 * call, and the disconnected handler is empty.
 */
package com.ralbetec.babybus.android.video.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralbetec.babybus.android.download.DownloadManager;

/**
 * Reacts to connectivity broadcasts. When Wi-Fi connects, or only the mobile network, it retries
 * every download.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent == null)
            return;

        // Both states stay null when the service or a network type is missing. A null mobile state
        // blocks the first two branches, so such a device reacts only to Wi-Fi connecting.
        NetworkInfo.State wifiInfo = null;
        NetworkInfo.State mobileInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getNetworkInfo is called twice per type: once for the null check and once to read
            // the state.
            if (connectivityManager.getNetworkInfo((ConnectivityManager.TYPE_WIFI)) != null) {
                wifiInfo = connectivityManager.getNetworkInfo(
                        (ConnectivityManager.TYPE_WIFI)).getState();
            }
            if (connectivityManager
                    .getNetworkInfo((ConnectivityManager.TYPE_MOBILE)) != null) {
                mobileInfo = connectivityManager.getNetworkInfo(
                        (ConnectivityManager.TYPE_MOBILE)).getState();
            }
        }
        // Only the mobile network is connected
        if (wifiInfo != null && mobileInfo != null
                && NetworkInfo.State.CONNECTED != wifiInfo
                && NetworkInfo.State.CONNECTED == mobileInfo) {
            onMobileConnected();
        }

        // Neither Wi-Fi nor the mobile network is connected
        if (wifiInfo != null && mobileInfo != null
                && NetworkInfo.State.CONNECTED != wifiInfo
                && NetworkInfo.State.CONNECTED != mobileInfo) {
            onAllDisconnected();
        }

        // Wi-Fi is connected
        if (wifiInfo != null && NetworkInfo.State.CONNECTED == wifiInfo) {
            onWifiConnected();
        }

    }

    private void onWifiConnected() {
        DownloadManager.getInstance().retryAll();
    }

    private void onMobileConnected() {
        DownloadManager.getInstance().retryAll();
    }

    /**
     * Does nothing, so a broadcast with both networks down leaves downloads as they are.
     */
    private void onAllDisconnected() {
    }
}
