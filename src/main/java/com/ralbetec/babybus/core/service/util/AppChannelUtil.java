/*
 * Reads the app's channel code once from manifest meta-data, caches it, and answers channel
 * questions from that cached value. Every market-related check comes down to isUseMarket, which
 * tests membership in MARKET_CHANNELS. openApp and tryOpenApp start either the store details page
 * or the installed app's launcher activity, and return false instead of throwing when the target
 * is missing.
 */
package com.ralbetec.babybus.core.service.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.babybus.core.CoreApplication;

import java.util.Arrays;
import java.util.List;

/**
 * 渠道工具：渠道号取自清单 meta-data "UMENG_CHANNEL"（如 A001 百度、A016 oppo）。
 * 应用市场渠道（小米、oppo、vivo、华为）下应用经由市场打开，不在应用内直接下载。
 */
public class AppChannelUtil {
    private static final String CHANNEL_META_KEY = "UMENG_CHANNEL";
    private static final String CHANNEL_OPPO = "A016";
    /**
     * Includes CHANNEL_OPPO, so isOppoChannel being true implies isUseMarket is true.
     */
    private static final List<String> MARKET_CHANNELS = Arrays.asList("A004", "A016", "A017", "A023");

    /**
     * Lazily filled cache: null means not read yet, while an empty string means read but absent,
     * so a missing key or a failed lookup is never retried.
     */
    private static String channel;

    /**
     * @return 渠道号，未配置时为空串
     */
    public static String getChannel() {
        if (channel == null) {
            String value = null;
            try {
                Context context = CoreApplication.getContext();
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object raw = metaData.get(CHANNEL_META_KEY);
                    // String.valueOf turns non-string meta-data values, such as a value the
                    // manifest stored as a number, into usable text.
                    value = raw == null ? null : String.valueOf(raw);
                }
            } catch (Exception e) {
                // Any failure, including a missing package entry, leaves value null, and the
                // channel then becomes the empty string.
                e.printStackTrace();
            }
            channel = value == null ? "" : value;
        }
        return channel;
    }

    public static String getChannelCode() {
        return getChannel();
    }

    public static boolean hasChannel() {
        return !TextUtils.isEmpty(getChannel());
    }

    public static boolean isOppoChannel() {
        return CHANNEL_OPPO.equals(getChannel());
    }

    /**
     * 应用市场渠道：通过市场打开应用
     */
    public static boolean isUseMarket() {
        return MARKET_CHANNELS.contains(getChannel());
    }

    /**
     * 市场渠道下点击应用直接打开，不进详情页
     */
    public static boolean isDirectDownloadChannel() {
        // Like isSpecialChannel, isNeedDownloadConfirm and needCheckCameraPermission, this returns
        // isUseMarket unchanged, so editing MARKET_CHANNELS changes all of them together.
        return isUseMarket();
    }

    public static boolean isSpecialChannel() {
        return isUseMarket();
    }

    /**
     * 市场渠道下下载前需要再次确认
     */
    public static boolean isNeedDownloadConfirm() {
        return isUseMarket();
    }

    public static boolean isNeedCheckDownload() {
        // Goes through isNeedDownloadConfirm, so it also ends at isUseMarket.
        return isNeedDownloadConfirm();
    }

    /**
     * 市场渠道在6.0以上也检查摄像头权限
     */
    public static boolean needCheckCameraPermission() {
        return isUseMarket();
    }

    /**
     * 打开应用
     *
     * @param isUIPlatform true:打开应用市场中的详情页；false:直接启动已安装的应用
     * @return 是否打开成功
     */
    public static boolean openApp(Context context, String packageName, boolean isUIPlatform) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        if (!isUIPlatform) {
            return tryOpenApp(context, packageName);
        }
        // Any installed store app that handles the market scheme opens this URI; if none does,
        // startActivity throws ActivityNotFoundException and the method returns false.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // Needed because context may not be an Activity, and a non-Activity context cannot start
        // an activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 启动已安装的应用
     *
     * @return 未安装或启动失败时返回false
     */
    public static boolean tryOpenApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Null when the package is not installed or has no launcher entry, so a false result here
        // covers "not installed".
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Alias for tryOpenApp with the same null and empty checks.
     */
    public static boolean tryOpen(Context context, String packageName) {
        return tryOpenApp(context, packageName);
    }
}
