/*
 * Derives build and environment flags from the package name and developer settings. Most of the
 * flags simply mirror whether this is the collection build.
 */
package com.ralbetec.babybus.core.service.config;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.core.CoreApplication;

/**
 * 运行环境判断：当前产品（童谣 / 大全合集）与开发者选项中的接口环境
 */
public class EnvironmentChecker {

    /**
     * 当前包是否为童谣（chants）
     */
    private static boolean isChantsApp() {
        // Matches only the suffix: a package ending in .chants is the chants build, and any other
        // name is the collection build.
        return CoreApplication.getContext().getPackageName().endsWith(".chants");
    }

    /**
     * 是否为大全合集包
     */
    public static boolean isCollectionApp() {
        return !isChantsApp();
    }

    public static boolean isDaquan() {
        return isCollectionApp();
    }

    public static boolean isEnabled() {
        return isCollectionApp();
    }

    public static boolean isReady() {
        return isCollectionApp();
    }

    /**
     * 合集包使用蓝色主题
     */
    public static boolean isBlueTheme() {
        return isCollectionApp();
    }

    /**
     * 童谣包使用新版接口
     */
    public static boolean isNewVersion() {
        return isChantsApp();
    }

    /**
     * 媒体接口是否指向测试域名
     */
    public static boolean isTestEnvironment() {
        // Compares the configured media domain with the debug constant, so any other value,
        // including a custom one, counts as not test.
        return DeveloperHelper.DEBUG_MEDIA_DOMAIN.equals(DeveloperHelper.getDefault().getMediaDomainUrl());
    }

    /**
     * 是否使用动态域名配置
     */
    public static boolean isDynamic() {
        return DeveloperHelper.getDefault().isOpenedHostReplace();
    }

    /**
     * 动态域名配置下接口使用XXTea加密
     */
    public static boolean shouldUseXXTea() {
        // Follows isDynamic, so turning off host replacement also turns off XXTea.
        return isDynamic();
    }

    /**
     * 应用详情页是否展示广告
     */
    public static boolean isAdEnabled() {
        return true;
    }

    public static boolean isAvailable() {
        return true;
    }
}
