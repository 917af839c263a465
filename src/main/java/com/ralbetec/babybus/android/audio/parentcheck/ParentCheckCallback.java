package com.ralbetec.babybus.android.audio.parentcheck;

/**
 * 播放前的流量检查（家长验证）
 */
public interface ParentCheckCallback {
    /**
     * @param isPause true 时只检查，不暂停播放
     * @return 移动网络下未允许播放时返回 true
     */
    boolean check(boolean isPause);
}
