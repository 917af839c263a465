/*
 * Turns connectivity broadcasts into one of four NetworkStateListener callbacks that say whether
 * Wi-Fi and mobile data are connected. Below API 21 it reads the Wi-Fi and mobile NetworkInfo
 * directly and calls the listener at once. From API 21 it sums a state code over all networks and
 * posts that code to NetworkChangeHandler with a one-second delay, first cancelling the code it
 * posted last. A burst of broadcasts therefore reaches the listener only as its final state, which
 * the handler maps back to a callback.
 */
package com.ralbetec.babybus.android.listen.audio.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * 网络状态变化监听
 */
public class NetworkChangedReceiver extends BroadcastReceiver {
    private final String tag = "NetworkChangedReceiver";
    private NetworkStateListener listener;
    private NetworkChangedReceiver.NetworkChangeHandler handler;
    /**
     * Code of the message posted last, kept so the next broadcast can remove it before it fires;
     * starts at 0.
     */
    private int lastNetworkState;

    public NetworkChangedReceiver(NetworkStateListener listener) {
        this.listener = listener;
        // The handler is created here with no Looper argument, so it binds to the Looper of the
        // thread that constructs the receiver.
        handler = new NetworkChangedReceiver.NetworkChangeHandler(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(tag, "网络状态发生变化");
        // With no listener nothing is posted either, which is why handleMessage can call the
        // listener without a null check.
        if (listener == null) {
            return;
        }
        if (Build.VERSION.SDK_INT < 21) {
            Log.i(tag, "API level 小于21");
            // 获得connectivity管理器
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            // 获得WIFI网络信息状态
            NetworkInfo wifiNetworkInfo = connectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // 获得移动数据网络信息状态
            NetworkInfo mobileNetworkInfo = connectivityManager.
                    getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // If the device reports no Wi-Fi or no mobile NetworkInfo, this broadcast produces no
            // callback.
            if (wifiNetworkInfo == null || mobileNetworkInfo == null) {
                return;
            }
            // wifi已连接，移动数据已连接
            if (wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
                Log.i(tag, "WIFI已连接,移动数据已连接");
                listener.onWifiAndMobileConnected();
                // wifi已连接，移动数据已断开
            } else if (wifiNetworkInfo.isConnected() && !mobileNetworkInfo.isConnected()) {
                Log.i(tag, "WIFI已连接,移动数据已断开");
                listener.onWifiConnectedMobileDisconnected();
                // wifi已断开，移动数据已连接
            } else if (!wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
                Log.i(tag, "WIFI已断开,移动数据已连接");
                listener.onWifiDisconnectedMobileConnected();
            } else {// wifi已断开，移动数据已断开
                listener.onAllDisconnected();
                Log.i(tag, "WIFI已断开,移动数据已断开");
            }
        } else {
            Log.i(tag, "API level 大于21");
            // 获得connectivity管理器
            int s = 0;
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(context.CONNECTIVITY_SERVICE);
            Network[] networks = connectivityManager.getAllNetworks();
            for (int i = 0; i < networks.length; i++) {
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                if (networkInfo != null) {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
                        s += 1;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
                        s += 2;
                    }
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        s += 4;
                    }
                }
            }
            // Only the latest message is ever pending and its what equals lastNetworkState, so
            // removing it and posting the new code after 1000 ms delivers only the last state of a
            // quick series.
            handler.removeMessages(lastNetworkState);
            handler.sendEmptyMessageDelayed(s, 1000);
            lastNetworkState = s;

        }
    }

    static class NetworkChangeHandler extends Handler {
        WeakReference<NetworkChangedReceiver> receiverRef;

        private NetworkChangeHandler(NetworkChangedReceiver receiver) {
            receiverRef = new WeakReference<>(receiver);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The receiver is held weakly so a pending message does not keep it alive; once it has
            // been collected, the message is dropped.
            NetworkChangedReceiver receiver = receiverRef.get();
            if (receiver != null) {
                // A connected Wi-Fi adds 4, a connected mobile network 2 and a disconnected one 1.
                switch (msg.what) {
                    // 0 means no network was counted and 1 only a disconnected mobile one; sums
                    // not listed, such as 3 (connected plus disconnected mobile) or 8 (two Wi-Fi
                    // entries), give no callback.
                    case 0:
                    case 1:
                        Log.i(receiver.tag, "WIFI已断开,移动数据已断开");
                        receiver.listener.onAllDisconnected();
                        break;
                    case 2:
                        Log.i(receiver.tag, "WIFI已断开,移动数据已连接");
                        receiver.listener.onWifiDisconnectedMobileConnected();
                        break;
                    // 5 is Wi-Fi plus a disconnected mobile network and is handled like Wi-Fi
                    // alone.
                    case 4:
                    case 5:

                        Log.i(receiver.tag, "WIFI已连接,移动数据已断开");
                        receiver.listener.onWifiConnectedMobileDisconnected();
                        break;
                    case 6:
                        Log.i(receiver.tag, "WIFI已连接,移动数据已连接");
                        receiver.listener.onWifiAndMobileConnected();
                        break;
                }
            }
        }
    }
}
