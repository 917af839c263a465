/*
 * Hands out the SDK's TTAdManager and configures it only on the first call in the process. That
 * first call sets the app id, name, title bar theme, SDK notifications and a global download
 * listener.
 */
package com.ralbetec.babybus.android.ad.tt.util;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdManagerFactory;
import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.util.AdLog;

public class TTAdManagerProvider {
    //config TTAdManager
    private static boolean initialized = false;

    public static TTAdManager getAdManager(Context context) {
        TTAdManager ttAdManager = TTAdManagerFactory.getInstance(context);
        //合理的调用下面的配置信息
        if (!initialized) {
            // The flag is checked again inside the lock so two threads racing on the first call
            // configure only once.
            synchronized (TTAdManagerProvider.class) {
                if (!initialized) {
                    initAdManager(ttAdManager, context);
                    initialized = true;
                }
            }
        }
        return ttAdManager;
    }

    private static void initAdManager(TTAdManager ttAdManager, Context context) {
        String appId;
        // A null or empty stored id falls back to a fixed literal. The name below uses the same
        // rule.
        if (TextUtils.isEmpty(BbAd.Builder.getDefault().getTtAppId())) {
            appId = "YOUR_TT_APP_ID";
        } else {
            appId = BbAd.Builder.getDefault().getTtAppId();
        }

        String appName;
        if (TextUtils.isEmpty(BbAd.Builder.getDefault().getTtAppName())) {
            appName = "示例应用";
        } else {
            appName = BbAd.Builder.getDefault().getTtAppName();
        }
        AdLog.e("BbAd", "TT_appId: " + appId);

        ttAdManager.setAppId(appId)
                .setName(appName)
                .setTitleBarTheme(-1)
                .setAllowShowNotifiFromSDK(true)
                .setGlobalAppDownloadListener(new AppDownloadListener(context));
    }
}
