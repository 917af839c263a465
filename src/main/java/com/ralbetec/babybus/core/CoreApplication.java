/*
 * An Application subclass that keeps a static reference to itself so that any code can get an
 * application Context through getContext.
 */
package com.ralbetec.babybus.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

/**
 * Description：项目中任何地方获取Application的Context
 */
@SuppressLint("Registered")
public class CoreApplication extends Application {
    /**
     * 静态内存释放不掉Application
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, the earliest hook, so getContext returns null before this
        // runs.
        context = this;
    }
}
