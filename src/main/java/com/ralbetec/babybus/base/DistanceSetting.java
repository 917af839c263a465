/*
 * Lazily created singleton over a PrefsHelper that stores two values: the distance-check switch,
 * which defaults to false, and the cancel count, which defaults to 0. Each getter reads
 * preferences on every call, so the object caches nothing. isCameraAvailable asks the package
 * manager whether the device has a front camera.
 */
package com.ralbetec.babybus.base;

import android.content.pm.PackageManager;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 护眼距离检测的设置：开关（家长控制里设置，"video_open_distance"）和播放时拒绝摄像头权限的次数
 */
public class DistanceSetting {

    private static final String KEY_OPEN = "video_open_distance";
    private static final String KEY_CANCEL_COUNT = "video_distance_cancel_count";

    /**
     * volatile together with the double-checked lock in getInstance ensures that only one instance
     * is built and that other threads see it fully constructed.
     */
    private static volatile DistanceSetting instance;
    private final PrefsHelper prefsHelper;

    private DistanceSetting() {
        // AppContext.getContext() must already return a context when getInstance is first called.
        prefsHelper = new PrefsHelper(AppContext.getContext());
    }

    public static DistanceSetting getInstance() {
        if (instance == null) {
            synchronized (DistanceSetting.class) {
                if (instance == null) {
                    instance = new DistanceSetting();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return prefsHelper.getBoolean(KEY_OPEN, false);
    }

    public void setEnabled(boolean enabled) {
        prefsHelper.putBoolean(KEY_OPEN, enabled);
    }

    public int getCancelCount() {
        return prefsHelper.getInt(KEY_CANCEL_COUNT, 0);
    }

    public void setCancelCount(int count) {
        prefsHelper.putInt(KEY_CANCEL_COUNT, count);
    }

    /**
     * 距离检测用前置摄像头
     */
    public boolean isCameraAvailable() {
        return AppContext.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}
