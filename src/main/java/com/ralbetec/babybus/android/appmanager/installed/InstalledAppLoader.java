/*
 * Builds the list of other installed apps whose package names contain "com.ralbetec", leaving out
 * this app and three named packages. For each match it reads label and icon from the package
 * manager, adds server details from AppInfoCache when the cache holds that package, and records
 * the last update time. The cache is only read here, so callers wanting server fields must fill it
 * first.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.ralbetec.babybus.android.appmanager.AppManagerBean;
import com.ralbetec.babybus.core.service.apk.appinfo.AppInfoBean;
import com.ralbetec.babybus.core.service.cache.AppInfoCache;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用信息加载器
 */
public class InstalledAppLoader {

  /**
   * 加载已安装的应用信息
   * @param context 上下文
   * @return 应用信息集合
   */
  public static List<AppManagerBean> loadInstalledApps(Context context){
    long startTime=System.currentTimeMillis();
    //获取包管理器
    PackageManager manager = context.getPackageManager();
    List<AppManagerBean> appList = new LinkedList<AppManagerBean>();
    //获取设备上已安装的应用
    List<ApplicationInfo> apks = null;
    // A failure to list packages is only logged; the method then returns an empty list.
    try {
      apks = manager.getInstalledApplications(PackageManager.GET_META_DATA);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (apks != null && apks.size() > 0) {
      //遍历已安装的应用
      for (ApplicationInfo applicationInfo : apks) {
        // The checks use contains, so any package whose name merely contains this app's own
        // package name is skipped too.
        String pakageName = applicationInfo.packageName;
        //筛选出同系列的其它正式应用
        if (pakageName.contains("com.ralbetec")
            && !pakageName.contains(context.getPackageName())
            && !pakageName.contains("com.ralbetec.babybus.babysongfm")
            && !pakageName.contains("com.ralbetec.babybus.babystory")
            && !pakageName.contains("com.ralbetec.babybus.recommendInter")) {
          AppManagerBean appBean = new AppManagerBean();
          //设置应用的图标
          appBean.setIcon(applicationInfo.loadIcon(context.getPackageManager()));
          //设置应用的应用名称
          appBean.setAppname(applicationInfo.loadLabel(context.getPackageManager()).toString());
          //设置应用的包名
          appBean.setPname(pakageName);
          //使用包名从应用信息缓存中读取应用的其它信息
          AppInfoBean appInfo=AppInfoCache.getInstance().get(pakageName);
          // Without a cache entry the bean keeps only name, icon, package and install date.
          if(appInfo!=null){
            //设置应用的年龄
            appBean.setAge(appInfo.getAgePlus());
            //设置应用大小 为MB
            appBean.setAppSizeByMB(appInfo.getSize()+"B");
            //设置应用的下载url
            appBean.setDownloadUrl(appInfo.getTargetUrl());
            //设置应用的分类
            appBean.setSortType(appInfo.getKnowledgePoint());
            //设置应用的logo
            appBean.setLogo(appInfo.getLogo());
            //设置应用的大小
            try{
              // The last character is dropped and the rest read in units of 1,000,000 bytes, so
              // "25M" gives 25000000; a size that fails to parse leaves size unset.
              long size= (long) (Float.parseFloat(appInfo.getSize().substring(0,appInfo.getSize().length()-1))*1000*1000);
              appBean.setSize(size);
            }catch (Exception e){
              e.printStackTrace();
            }
            //设置统计用的页面位置
            appBean.setAppOwnAnalysisPosition4Page("已安装");
          }

          //获取安装包的最后更新时间
          long installDate = 0;
          try {
            PackageInfo pckInfo = context.getPackageManager().getPackageInfo(applicationInfo.packageName, 0);
            // lastUpdateTime equals the first install time for an app never updated; 0 is kept
            // when the package cannot be read.
            installDate =  pckInfo.lastUpdateTime ;

          } catch (Exception e) {
            installDate=0;
          }
          appBean.setInstallDate(installDate);

          appList.add(appBean);
        }
      }
    }
    // Logs the elapsed milliseconds of the whole scan.
    Log.e("refreshUpdateBtn","getOwnAppPackage ="+(System.currentTimeMillis()-startTime));

    return appList;
  }
}
