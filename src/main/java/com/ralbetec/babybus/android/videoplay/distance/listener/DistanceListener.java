package com.ralbetec.babybus.android.videoplay.distance.listener;

/**
 * 距离回调
 */
public interface DistanceListener {
    /**
     * @param distance 人脸到屏幕的距离（毫米）
     */
    void onDistance(int distance);
}
