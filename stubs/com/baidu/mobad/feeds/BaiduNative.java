// Stand-in for the Baidu mobads SDK: reports no fill.
package com.baidu.mobad.feeds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Native ad loader. makeRequest fetches nothing and reports no fill, later on the main looper,
 * unless destroy came first.
 */
public class BaiduNative {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BaiduNativeNetworkListener listener;

    public BaiduNative(Context context, String placeId, BaiduNativeNetworkListener listener) {
        this.listener = listener;
    }

    /** Sets the app id; the stand-in has no use for it. */
    public static void setAppSid(Context context, String appId) {
    }

    public void makeRequest(RequestParameters parameters) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaiduNativeNetworkListener l = listener;
                if (l != null) {
                    l.onNativeFail(new NativeErrorCode(204, "no ad: the stand-in SDK fetches nothing"));
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> responses);

        void onNativeFail(NativeErrorCode error);
    }
}
