// Stand-in for the ByteDance (Pangle) open ad SDK: reports no fill.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** SDK settings and the source of loaders; TTAdManagerFactory.getInstance gives the one object. */
public interface TTAdManager {
    TTAdManager setAppId(String appId);

    TTAdManager setName(String name);

    TTAdManager setTitleBarTheme(int theme);

    TTAdManager setAllowShowNotifiFromSDK(boolean allow);

    TTAdManager setGlobalAppDownloadListener(TTGlobalAppDownloadListener listener);

    TTAdNative createAdNative(Context context);

    TTGlobalAppDownloadController getGlobalAppDownloadController(Context context);
}
