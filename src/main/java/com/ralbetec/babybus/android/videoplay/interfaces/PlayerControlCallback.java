package com.ralbetec.babybus.android.videoplay.interfaces;

/**
 * 中断策略触发回调
 * type: 0 观看时长, 1 夜间睡眠, 2 午间睡眠, 3 网络变化
 */
public interface PlayerControlCallback {
    void onPolicyTriggered(int type);
}
