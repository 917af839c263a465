/*
 * Initialises app-wide services in the main process only. Other processes, such as those started
 * by SDKs, stop right after the base class setup. Initialisation then runs in a fixed order:
 * routing first, then databases, crash reporting, ads, push, the keep-alive service and the
 * runtime broadcast receivers.
 */
package com.ralbetec.babybus.android.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.back.KeepLiveManager;
import com.ralbetec.babybus.android.main.util.ProcessUtil;
import com.ralbetec.babybus.android.push.PushDataHelper;
import com.ralbetec.babybus.android.push.PushInitUtil;
import com.ralbetec.babybus.android.video.receiver.NetworkChangeReceiver;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.apk.common.PackageChangeReceiver;
import com.tencent.bugly.crashreport.CrashReport;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * 应用入口：继承AppContext（Activity栈、全局Context），在主进程中初始化路由、数据库、崩溃上报与广告环境
 */
public class MainApplication extends AppContext {

    /**
     * 全局Context，同CoreApplication.getContext()
     */
    public static Context getAppContext() {
        return getContext();
    }

    @Override
    public void onCreate() {
        // The base setup runs in every process; only the steps below are limited to the main
        // process.
        super.onCreate();
        // 推送等SDK会拉起子进程，子进程不做以下初始化
        if (!ProcessUtil.isMainProcess(this)) {
            return;
        }
        // ARouterManager的构造会调用ARouter.getInstance()，所以先初始化ARouter
        ARouterManager.init(this);
        LitePal.initialize(this);
        // 下载数据库（DownloadManager的DbManager）需要xUtils
        x.Ext.init(this);
        CrashReport.initCrashReport(this);
        BbAd.initEnvironment(this);
        // 先按上次的推送通道注册推送，启动页取到app配置后再按配置的推送类型初始化
        PushInitUtil.initPush(PushDataHelper.getInstance().getPushTokenType());
        // 保活Service（android.back）
        KeepLiveManager.getInstance().start(this);
        // 安装、卸载与网络变化是隐式广播，Android 8起清单里声明的接收者收不到，在此注册
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        packages.addDataScheme("package");
        // Both receivers are registered on the application context and are not unregistered here,
        // so they stay active for the life of the process.
        registerReceiver(new PackageChangeReceiver(), packages);
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
