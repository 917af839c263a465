/*
 * Wraps the ARouter library in a lazily created singleton: the static init, openDebug and openLog
 * go straight to ARouter, while inject and build use the ARouter instance captured when
 * getInstance first constructs the manager.
 */
package com.ralbetec.babybus.core.service;

import android.app.Application;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 阿里路由跳转管理类
 */
public class ARouterManager {

    /**
     * volatile together with the double null check in getInstance means only one manager is ever
     * constructed and other threads see it fully built.
     */
    private volatile static ARouterManager instance = null;
    private static ARouter router;

    private ARouterManager() {
        // Assigns the static router field, so inject and build work only on an instance obtained
        // from getInstance.
        router = ARouter.getInstance();
    }

    /**
     * 获取路由管理器单例
     */
    public static ARouterManager getInstance() {

        if (null == instance) {
            synchronized (ARouterManager.class) {
                if (null == instance) {
                    instance = new ARouterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化路由
     */
    public static void init(Application application) {
        ARouter.init(application);
    }

    /**
     * 开启调试模式
     */
    public synchronized static void openDebug() {
        ARouter.openDebug();
    }

    /**
     * 显示Log
     */
    public synchronized static void openLog() {
        ARouter.openLog();
    }

    /**
     * 注入路由参数
     */
    public void inject(Object thiz) {
        router.inject(thiz);
    }

    /**
     * 通过路径跳转
     */
    public Postcard build(String path) {
        return router.build(path);
    }

}
