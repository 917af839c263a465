/*
 * Application base class that keeps a static reference to itself, set in onCreate, and registers
 * ActivityStackManager's lifecycle callbacks so that the activity stack can be queried and closed.
 * getInstance and getApplication return that reference, which is null before onCreate, while get
 * delegates to the inherited getContext. exit finishes every tracked activity and then ends the
 * process.
 */
package com.ralbetec.babybus.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ralbetec.babybus.core.util.ActivityStackManager;

/**
 * Description：应用上下文，持有Application实例与Activity栈
 * <p>
 * 由应用的Application继承（MainApplication extends AppContext extends CoreApplication），
 * getContext()沿用CoreApplication在attachBaseContext中保存的Context。
 */
@SuppressLint("Registered")
public class AppContext extends CoreApplication {

    /**
     * 首页Activity的类名，首页存活时getMainActivity()返回它
     */
    private static final String MAIN_ACTIVITY = "com.ralbetec.babybus.android.main.MainActivity";

    /**
     * Assigned once in onCreate and never cleared; it points to the application object, which
     * lives as long as the process.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 记录Activity栈，供getMainActivity、exit及ActivityStackManager使用
        registerActivityLifecycleCallbacks(ActivityStackManager.getLifecycleCallbacks());
    }

    /**
     * 获取Application实例，onCreate之前为null
     */
    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 获取Application
     */
    public static Application getApplication() {
        return instance;
    }

    /**
     * 获取全局Context
     */
    public static Context get() {
        return getContext();
    }

    /**
     * 获取首页Activity，首页未打开或已销毁时返回null
     */
    public static Activity getMainActivity() {
        // The lookup uses the MAIN_ACTIVITY class-name string, so it finds the home screen only
        // while that name matches the real activity class.
        return ActivityStackManager.findActivity(MAIN_ACTIVITY);
    }

    /**
     * 退出应用：关闭所有Activity并结束进程
     */
    public static void exit() {
        // Activities are finished first so they go through their normal finish path before
        // killProcess ends the process.
        ActivityStackManager.finishAll();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
