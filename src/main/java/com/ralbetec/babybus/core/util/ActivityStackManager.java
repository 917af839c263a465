/*
 * Tracks live activities in creation order through lifecycle callbacks that the Application must
 * register. Created activities are appended to one static list and destroyed ones are removed,
 * with every access locked on that list. Queries read from the end, so the most recently created
 * activity counts as the top even when an older one was resumed later.
 */
package com.ralbetec.babybus.core.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理：按创建顺序记录存活的Activity，栈顶为最后创建的一个
 */
public class ActivityStackManager {

    private static final List<Activity> sActivities = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks sCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (sActivities) {
                sActivities.add(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (sActivities) {
                sActivities.remove(activity);
            }
        }
    };

    /**
     * Application注册这些回调后栈才会被记录
     */
    public static Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        // Until an Application registers these callbacks the list stays empty, so getTopActivity
        // returns null and findActivity finds nothing.
        return sCallbacks;
    }

    /**
     * 获取栈顶Activity，栈为空时返回null
     */
    public static Activity getTopActivity() {
        synchronized (sActivities) {
            return sActivities.isEmpty() ? null : sActivities.get(sActivities.size() - 1);
        }
    }

    /**
     * 按类名查找存活的Activity，正在finish的不算，找不到返回null
     */
    public static Activity findActivity(String className) {
        synchronized (sActivities) {
            // Searching from the end returns the newest match when several instances of the same
            // class are alive.
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity activity = sActivities.get(i);
                // The match is an exact comparison of fully qualified class names, so subclasses
                // don't match and activities that are already finishing are passed over.
                if (activity.getClass().getName().equals(className) && !activity.isFinishing()) {
                    return activity;
                }
            }
        }
        return null;
    }

    /**
     * 关闭所有Activity
     */
    public static void finishAll() {
        List<Activity> copy;
        synchronized (sActivities) {
            // The list is copied and cleared under the lock, and finish is called outside it. When
            // the destroy callbacks arrive later they find nothing left to remove, and the loop
            // never walks a list that is being modified.
            copy = new ArrayList<>(sActivities);
            sActivities.clear();
        }
        for (Activity activity : copy) {
            // Activities that are already finishing are skipped rather than finished a second
            // time.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
