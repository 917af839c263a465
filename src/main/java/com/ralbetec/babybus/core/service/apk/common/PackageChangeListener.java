package com.ralbetec.babybus.core.service.apk.common;

/**
 * Callbacks from PackageChangeReceiver after a package other than this app is installed or
 * removed.
 */
public interface PackageChangeListener {

  /**
   * 包安装后回调
   * @param appLabel  app名称
   * @param packageName 包名
   */
  void onPackageInstalled(String appLabel, String packageName);

  /**
   * 包卸载后回调
   * @param packageName 包名
   */
  void onPackageRemoved(String packageName);
}
