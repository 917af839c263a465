/*
 * Serves as the TT SDK's global download listener and keeps only the application context, so it
 * does not hold on to a passed Activity.
 */
package com.ralbetec.babybus.android.ad.tt.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTGlobalAppDownloadListener;

/**
 * TT SDK 全局下载监听（下载通知的操作由 AppDownloadService 处理）
 */
public class AppDownloadListener implements TTGlobalAppDownloadListener {

    private Context context;

    public AppDownloadListener(Context context) {
        this.context = context.getApplicationContext();
    }
}
